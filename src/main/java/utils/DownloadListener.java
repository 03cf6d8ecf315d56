package utils;

public interface DownloadListener {

    /**
     * 每次任务有进度变化时，可通过进度显示在通知上。
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 当下载成功时，前台服务就应该关闭，并创建一个下载成功的通知
     */
    void onSuccess();

    /**
     * 当下载失败时，前台服务就应该关闭，并创建一个下载失败的通知
     */
    void onFailed();

    /**
     * 当下载暂停时调用
     */
    void onPaused();

    /***
     * 当下载取消时，应该关闭前台服务
     */
    void onCanceled();
}
