/*
 * Downloads the app's APK over HTTP into a fixed local file and reports each stage to a listener.
 * A pool worker thread calls execute, which streams the response to disk and posts stage messages
 * through a Handler. The Handler delivers those messages to the listener on the Looper of the
 * thread that constructed the request, so construction must happen on a thread with a Looper. The
 * constructor already posts the wait stage. exit() lets another thread stop the copy loop through
 * the volatile running flag.
 */
package com.melrirex.project628all_tablet_overseas.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkRequest extends IRequest {
    /**
     * Message codes for the stages; DownloadHandler switches on them to pick the listener
     * callback.
     */
    private final static int DOWNLOAD_WAIT = 0x01;
    private final static int DOWNLOAD_START = 0x02;
    private final static int DOWNLOAD_PROGRESS = 0x03;
    private final static int DOWNLOAD_END = 0x04;
    private final static int DOWNLOAD_FAILED = 0x05;

    /**
     * IRequest.compareTo compares these priorities, and larger values leave the pool queue first;
     * this request always reports the lowest.
     */
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_MEDIUM = 4;
    public static final int PRIORITY_HIGH = 8;
    public static final int PRIORITY_MOST = 16;

    /**
     * Time and byte position of the last progress report. Because the time starts at zero, the
     * first chunk of the first run reports at once, since the elapsed time from epoch far exceeds
     * 300 ms.
     */
    private long mProgressUpdateTime = 0;
    private long mProgressUpdatePos = 0;
    private long mCurrentTime;
    private long mDateTime;
    private Context mContext;
    private String apkName;
    private String mUrl;
    private int mFrom;
    /**
     * execute writes this on the worker and exit writes it from other threads, so it is volatile
     * to keep the copy loop seeing a stop.
     */
    private volatile boolean mIsRunning = false;


    private DownloadHandler downloadHandler;
    private DownloadApkListener downloadApkListener;

    public DownloadApkRequest(Context context, String url, DownloadApkListener listener) {
        this.mContext = context;
        // The saved file is named after the app_name string plus .apk, the same path that init and
        // execute both build.
        apkName = context.getResources().getString(R.string.app_name);
        this.mUrl = url;
        this.downloadApkListener = listener;
        init();
    }

    /**
     * Deletes any APK left at the save path and creates the Handler, which binds to the calling
     * thread's Looper. The WAIT message carries a bean with only the save path set.
     */
    private void init() {
        DownloadInfoBean downloadInfo = new DownloadInfoBean();
        downloadInfo.setSavePath(AppUtil.getApkPath(mContext, apkName + ".apk"));
        File file = new File(downloadInfo.getSavePath());
        file.delete();

        downloadHandler = new DownloadHandler(this);
        downloadHandler.obtainMessage(DOWNLOAD_WAIT, downloadInfo).sendToTarget();
    }

    /**
     * Restarts from byte zero on every call. Posts START once the response stream opens, PROGRESS
     * at most about every 300 ms, and END only if exit() was not called; any exception posts
     * FAILED instead. Returns false on every path.
     */
    @Override
    public boolean execute() throws Exception {
        mIsRunning = true;

        /* 初始化下载信息 */
        DownloadInfoBean downloadInfo = new DownloadInfoBean();
        downloadInfo.setSavePath(AppUtil.getApkPath(mContext, apkName + ".apk"));

        downloadInfo.setCurrentPos(0);
        File file = new File(downloadInfo.getSavePath());
        // Deleting and then recreating the file means a previous partial download is never
        // resumed.
        file.delete();
        downloadInfo.setSpeed(0L);
        BufferedRandomAccessFile fos = null;
        InputStream is = null;
        try {
            File file2 = new File(downloadInfo.getSavePath());
            if (!file2.exists()) {
                file2.createNewFile();
            }
            //1.获取url对象
            URL mUrlObj = new URL(mUrl);
            //2.获取HttpURLConnection连接对象
            HttpURLConnection urlConnection = (HttpURLConnection) mUrlObj.openConnection();
            //3.设置连接信息
            urlConnection.setConnectTimeout(5000);
            //4.设置请求方式
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            urlConnection.setRequestProperty("Accept-Language", "zh-CN");
            urlConnection.setRequestProperty("Referer", mUrl);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Connection", "identity");
            // A range starting at 0 asks for the whole file, which matches the currentPos of 0.
            StringBuilder rangeValue = new StringBuilder();
            rangeValue.append("bytes=").append(0L).append("-");
            urlConnection.setRequestProperty("Range", rangeValue.toString());
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");

            is = urlConnection.getInputStream();

            // With currentPos at 0 this is just the Content-Length, e.g. 10485760 for a 10 MiB
            // APK.
            downloadInfo.setEndPos(urlConnection.getContentLength() + downloadInfo.getCurrentPos());
            downloadInfo.setCurrentPos(0);

            // The same bean object goes with every later message and this thread keeps changing
            // it, so the listener reads whatever values it holds when the message is handled.
            downloadHandler.obtainMessage(DOWNLOAD_START, downloadInfo).sendToTarget();

            byte[] buffer = new byte[32 * 1024];
            int length = -1;
            fos = new BufferedRandomAccessFile(file2, "rwd");
            fos.seek(0);
            mProgressUpdatePos = 0;
            // Checking mIsRunning before each read lets exit() stop the copy after at most one
            // more 32 KiB buffer.
            while (mIsRunning && (length = is.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, length); //写入本地文件
                mCurrentTime = System.currentTimeMillis();
                downloadInfo.setCurrentPos(downloadInfo.getCurrentPos() + length);
                mDateTime = mCurrentTime - mProgressUpdateTime;
                if (mDateTime > 300) { // 0.3秒更新一次
                    // Scales the bytes since the last report to bytes per second: 98304 bytes over
                    // 400 ms gives 98304*1000/400 = 245760.
                    long speed = (downloadInfo.getCurrentPos() - mProgressUpdatePos) * 1000 / mDateTime;
                    if (speed < 0) {
                        speed = 0;
                    }
                    downloadInfo.setSpeed(speed);
                    mProgressUpdatePos = downloadInfo.getCurrentPos();
                    mProgressUpdateTime = mCurrentTime;
                    downloadHandler.obtainMessage(DOWNLOAD_PROGRESS, downloadInfo).sendToTarget();
                }
            }
            // A stop from exit() ends the loop silently, with no END and no FAILED posted.
            if(mIsRunning){
                downloadHandler.obtainMessage(DOWNLOAD_END, downloadInfo).sendToTarget();
            }
            fos.close();
            is.close();

        } catch (Exception e) {
            // Any failure, such as a connect timeout after 5000 ms or a write error, posts FAILED.
            // The listener gets the download_error string, not the exception.
            downloadHandler.obtainMessage(DOWNLOAD_FAILED, downloadInfo).sendToTarget();
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public int getPriority() {
        return PRIORITY_LOW;
    }

    /**
     * Only clears the flag; the worker finishes its current write before it leaves the loop and
     * returns.
     */
    public void exit() {
        mIsRunning = false;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }


    /**
     * Callbacks run on the Looper of the thread that built the request, not on the download
     * thread.
     */
    public interface DownloadApkListener {
        void onDownloadWait(DownloadInfoBean downloadInfo);

        void onDownloadStart(DownloadInfoBean downloadInfo);

        void onDownloadProgress(DownloadInfoBean downloadInfo);

        void onDownloadFailed(DownloadInfoBean downloadInfo, String netState);

        void onDownloadEnd(DownloadInfoBean downloadInfo);
    }

    /**
     * Static, with a WeakReference, so queued messages do not keep the request alive. Messages
     * arriving after the request is collected, or when there is no listener, are dropped.
     */
    private static class DownloadHandler extends Handler {
        private WeakReference<DownloadApkRequest> downloadApkRequest;

        private DownloadHandler(DownloadApkRequest downloadApkRequest) {
            this.downloadApkRequest = new WeakReference<>(downloadApkRequest);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadApkRequest apkRequest = downloadApkRequest.get();
            if (apkRequest == null) {
                return;
            }
            DownloadApkListener listener = apkRequest.downloadApkListener;
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case DOWNLOAD_WAIT:
                    listener.onDownloadWait((DownloadInfoBean) msg.obj);
                    break;
                case DOWNLOAD_START:
                    listener.onDownloadStart((DownloadInfoBean) msg.obj);
                    break;
                case DOWNLOAD_PROGRESS:
                    listener.onDownloadProgress((DownloadInfoBean) msg.obj);
                    break;
                case DOWNLOAD_END:
                    listener.onDownloadEnd((DownloadInfoBean) msg.obj);
                    break;
                case DOWNLOAD_FAILED:
                    // FAILED carries no reason of its own; the text always comes from the
                    // download_error resource.
                    String failedReason = apkRequest.mContext.getResources().getString(R.string.download_error);
                    listener.onDownloadFailed((DownloadInfoBean) msg.obj, failedReason);
                    break;
            }
        }
    }
}
