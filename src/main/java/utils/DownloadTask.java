/*
 * doInBackground takes the URL from params[0] and asks the server for the bytes after those
 * already saved. It appends them to the file and returns one of the four TYPE_ codes, which
 * onPostExecute turns into one listener call on the main thread. pauseDownload and cancelDownload
 * only set volatile flags that the read loop checks between chunks, so they act at the next chunk.
 * Resuming means running a new task with the same URL.
 */
package utils;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (the app update) into the public Downloads folder under the last path segment
 * of its URL, and reports progress and the outcome to a DownloadListener. A paused download goes on
 * from the bytes already saved when the same URL is downloaded again; a cancelled one deletes them.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_PAUSED = 2;
    public static final int TYPE_CANCELED = 3;

    private final DownloadListener listener;
    private volatile boolean isCanceled = false;
    private volatile boolean isPaused = false;
    private int lastProgress;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String downloadUrl = params[0];
        // lastIndexOf keeps the slash, so the name starts with "/" and can be joined straight to
        // the directory; ".../app.apk" gives "/app.apk".
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File file = new File(directory + fileName);
        // The size of the partial file is the resume point, or 0 when there is none.
        long downloadedLength = file.exists() ? file.length() : 0;
        InputStream is = null;
        RandomAccessFile savedFile = null;
        Response response = null;
        int status = TYPE_FAILED;
        try {
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                    .build();
            response = OkHttpUtil.getClient().newCall(request).execute();
            ResponseBody body = response.body();
            // A 416 means the requested start lies at or past the end of the file.
            if (response.code() == 416 && downloadedLength > 0) {
                // The saved bytes already are the whole file.
                status = TYPE_SUCCESS;
                return status;
            }
            if (!response.isSuccessful() || body == null) {
                return TYPE_FAILED;
            }
            // A 200 means the server ignored the Range header.
            if (response.code() != 206) {
                // The server sent the whole file: start again from its first byte.
                downloadedLength = 0;
            }
            long contentLength = body.contentLength();
            // For example, with 1000 bytes saved and a 206 of 4000 bytes, the total is 5000. It is
            // -1 when the server gives no length, and then no progress is published.
            long totalLength = contentLength < 0 ? -1 : downloadedLength + contentLength;
            file.getParentFile().mkdirs();
            savedFile = new RandomAccessFile(file, "rw");
            // Cuts off any old bytes past the resume point, such as the whole old file when a 200
            // restarts from 0.
            savedFile.setLength(downloadedLength);
            savedFile.seek(downloadedLength);
            is = body.byteStream();
            byte[] b = new byte[8192];
            long total = downloadedLength;
            int len;
            while ((len = is.read(b)) != -1) {
                // The flags are checked after a read and before the write, so that chunk is
                // dropped. The next run asks again from the file's length, which leaves it out.
                if (isCanceled) {
                    status = TYPE_CANCELED;
                    return status;
                } else if (isPaused) {
                    status = TYPE_PAUSED;
                    return status;
                }
                savedFile.write(b, 0, len);
                total += len;
                if (totalLength > 0) {
                    // For example, 2500 of 5000 bytes gives 50.
                    publishProgress((int) (total * 100 / totalLength));
                }
            }
            status = TYPE_SUCCESS;
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (response != null) {
                    response.close();
                }
                // Only a cancel deletes the file, after it is closed. Pause and failure keep the
                // bytes for a later resume.
                if (status == TYPE_CANCELED && file.exists()) {
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, when status is still TYPE_FAILED.
        return status;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // lastProgress starts at 0, so 0 % is never passed on. Each percent is forwarded once,
        // though many 8 KB chunks report it.
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_FAILED:
                listener.onFailed();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
