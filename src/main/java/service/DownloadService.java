/*
 * Runs an APK download behind a bound service: clients get the DownloadBinder from onBind and call
 * startDownload, pauseDownload or cancelDownload on it. startDownload creates a DownloadTask wired
 * to the single listener field, which turns progress, success, failure, pause and cancel reports
 * into notification id 1, toasts and foreground state. downloadTask and downloadUrl are the shared
 * state, and a non-null task means a download is running. On success the file in the public
 * Downloads folder is opened with an ACTION_VIEW intent of the APK MIME type.
 */
package service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.seltetia.taidaehome.R;
import com.seltetia.taidaehome.VersionActivity;

import java.io.File;

import utils.DownloadListener;
import utils.DownloadTask;
import utils.LogUtil;

public class DownloadService extends Service {
 
    // 下载任务
    private DownloadTask downloadTask;
 
    /**
     * Set by startDownload and never cleared, so it still names the file after the task ends;
     * onSuccess and cancelDownload rebuild the local path from it.
     */
    private String downloadUrl;
 
    // 任务监听者 
    private DownloadListener listener = new DownloadListener() {
        // 进度监听
        @Override
        public void onProgress(int progress) {
            // 下载进度发生变化，更新通知栏的下载进度
            getNotificationManager().notify(1, getNOtification("正在下载...", progress));
        }
        // 下载成功
        @Override
        public void onSuccess() {
            // Clearing the task reopens startDownload, whose guard accepts a new download only
            // while downloadTask is null; each of the four end callbacks does the same.
            downloadTask = null ;
            // 下载成功时将前台服务通知关闭，并创建一个下载成功的通知。
            stopForeground(true);
            getNotificationManager().notify(1, getNOtification("下载成功", -1));
            Toast.makeText(DownloadService.this, "APP下载成功", Toast.LENGTH_SHORT).show();
            // Keeps the leading slash: for a URL ending in /app.apk this yields "/app.apk", which
            // is appended below to the Downloads path without another separator; a URL with no
            // slash makes substring(-1) throw.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            LogUtil.e("fileName",fileName);
            String u = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            File f = new File(u+fileName);
            Intent localIntent = new Intent();
            localIntent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                Log.d("-->最新apk下载完毕", "Android N及以上版本");
                //7.0及以上版本需要使用contentUri来代替
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The grants are added after setFlags, which replaces all flags; calling setFlags
                // after them would drop the read and write permissions.
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority string must match a provider declared in the manifest whose paths
                // cover the Downloads folder, otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(DownloadService.this,
                        "com.seltetia.taidaehome.fileprovider",f);
                localIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                Log.d("-->最新apk下载完毕", "Android N以下版本");
                localIntent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(localIntent);
        }
 
        @Override
        public void onFailed() {
            downloadTask = null ;
            // 下载失败时将前台服务通知关闭，并创建一个下载失败的通知。
            stopForeground(true);
            getNotificationManager().notify(1, getNOtification("下载失败", -1));
            Toast.makeText(DownloadService.this, "APP下载失败", Toast.LENGTH_SHORT).show();
        }
 
        @Override
        public void onPaused() {
            // Only the task is dropped: downloadUrl and the foreground notification with its last
            // progress stay in place.
            downloadTask = null ;
            // 暂停任务不必关闭通知
            Toast.makeText(DownloadService.this, "APP下载暂停", Toast.LENGTH_SHORT).show();
        }
 
        @Override
        public void onCanceled() {
            downloadTask = null ;
            // 取消任务
            stopForeground(true);
            Toast.makeText(DownloadService.this, "APP下载取消", Toast.LENGTH_SHORT).show();
        }
    };
 
    private DownloadBinder mBinder = new DownloadBinder();
 
    @Override
    public IBinder onBind(Intent intent){
        return mBinder;
    }
 
    // 获取通知管理器
    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
 
    // 构建Notification
    private Notification getNOtification(String title, int progress) {
        //设置点击事件
        Intent intent = new Intent(this, VersionActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
 
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this) ;
        builder.setSmallIcon(R.drawable.logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        builder.setContentIntent(pi);
        builder.setContentTitle(title);// 下载通知的标题
        // Progress 0 (start) and -1 (success, failure) show only the title; 37 shows the text
        // "37%" and a determinate bar at 37 of 100.
        if (progress > 0) {
            // 当progress大于0时才需显示下载进度
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }
 
    /**
     * 在onBind()中返回的Binder，提供开始、暂停及取消下载的方法
     */
    public class DownloadBinder extends Binder {
        // 开始下载
        public void startDownload(String url) {
            // One download at a time: a call while a task runs is ignored, even with a different
            // URL, and downloadUrl keeps the first address.
            if (downloadTask == null) {
                // 记录下载地址
                downloadUrl = url ;
                // 初始化任务，由于要传入一个下载监听器，所以将Service中的下载监听器传进去
                downloadTask = new DownloadTask(listener);
                // 下载
                downloadTask.execute(downloadUrl);
                // 设为前台服务并显示下载通知，提示用户下载即将开始
                startForeground(1, getNOtification("正在下载", 0));
                ToastUtils.showShortToast(DownloadService.this , "正在下载");
            }
        }
 
        // 暂停下载
        public void pauseDownload() {
            if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
        }
 
        // 取消下载
        public void cancelDownload() {
            if (downloadTask != null) {
                // 不为Null，取消下载任务
                downloadTask.cancelDownload();
            } else {
                // 当下载任务为null,将下载的文件删除，并将前台服务关闭，将通知消去，提示用户，已取消下载
                if (downloadUrl != null) {
                    // Reached once no task runs, such as after a pause: the file path is rebuilt
                    // from the kept URL exactly as onSuccess does, and the file is deleted if
                    // present.
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                    LogUtil.e("fileName",fileName);
                    String u = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                    File f = new File(u+fileName);
                    LogUtil.e("file",f+"");
                    if (f.exists()) {
                        f.delete();
                    }
                    getNotificationManager().cancel(1);
                    stopForeground(true);
                    Toast.makeText(DownloadService.this, "下载取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
