/*
 * Shows an update dialog built from an UpdateInfo and, once the user confirms, downloads the APK
 * through the shared DownloadThreadPool and passes the saved file to AppUtil.installApk. doUpdate
 * asks for storage write permission when Constants.isM is set, builds a forced or optional dialog,
 * and attaches a listener. That listener checks the permission again, switches the dialog to its
 * progress view, and queues a DownloadApkRequest. The download callbacks push percentages back
 * into that same dialog, and on failure they show a toast and dismiss it.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.download.DownloadApkRequest;
import com.melrirex.project628all_tablet_overseas.download.DownloadInfoBean;
import com.melrirex.project628all_tablet_overseas.download.DownloadThreadPool;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

import java.text.NumberFormat;

import kr.co.namee.permissiongen.PermissionGen;

public class AppUpdateUtil {
    static final String TAG = AppUpdateUtil.class.getSimpleName();

    private UpdateInfo updateInfo;

    /**
     * Passed to CustomDialogFragment.newInstance, so it must be set before doUpdate to have any
     * effect.
     */
    private boolean fromAboutUs = false;

    /**
     * True only after the most recent callback was onDownloadFailed; wait, start and progress
     * callbacks clear it.
     */
    boolean isDownFailure;

    BaseActivity activity;

    public AppUpdateUtil(BaseActivity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    public void setFromAboutUs(boolean fromAboutUs) {
        this.fromAboutUs = fromAboutUs;
    }

    /**
     * Returns with no dialog when updateInfo is null, even after a permission request has been
     * sent.
     */
    public void doUpdate() {
        //判断无权限，申请权限
        if (Constants.isM && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.i(TAG,"doUpdate --- 无权限");
            // The permission request runs asynchronously, so the dialog below is still shown while
            // the user is answering it.
            PermissionGen.with(activity).addRequestCode(100)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        }
        if (updateInfo == null) {
            return;
        }
        LogUtils.i(TAG, "showUpdateDialog --- updateInfo = " + updateInfo);
        Resources res = activity.getResources();

        // Only an isforce value of exactly 1 makes the update forced; any other value gives dialog
        // type 15 instead of 16.
        boolean flag = updateInfo.getIsforce() == 1;
        // A final copy so the listener and download callbacks can capture it.
        final boolean forceFlag = flag;
        final CustomDialogFragment fragment = CustomDialogFragment.newInstance(
                flag ? 16 : 15,
                updateInfo,fromAboutUs);
        fragment.setUpdateListener(() -> {
            //判断无权限，申请权限
            if (Constants.isM && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                AppUtil.permissionFailure(activity);
                return;
            }
            if (forceFlag) {
                fragment.updateForceView();
            } else {
                fragment.updateView();

            }
            //开始下载
            DownloadApkRequest request = new DownloadApkRequest(activity,
                    updateInfo.getUrl(), new DownloadApkRequest.DownloadApkListener() {

                        @Override
                        public void onDownloadWait(DownloadInfoBean downloadInfoBean) {
                            isDownFailure=false;

                        }

                        @Override
                        public void onDownloadStart(DownloadInfoBean downloadInfoBean) {
                            isDownFailure=false;
                        }

                        @Override
                        public void onDownloadProgress(DownloadInfoBean downloadInfoBean) {
                            isDownFailure=false;
                            NumberFormat numberFormat = NumberFormat.getPercentInstance();
                            numberFormat.setMinimumFractionDigits(2);
                            // The fraction of bytes received; for example, 2,500,000 of 10,000,000
                            // gives 0.25, which is sent to the dialog as 25.
                            float result = downloadInfoBean.getCurrentPos() / (float) downloadInfoBean.getEndPos();
                            fragment.refreshView(forceFlag, (int) (result * 100));

                        }

                        @Override
                        public void onDownloadEnd(DownloadInfoBean info) {
                            Log.e(TAG, "onDownloadEnd --- path =  " + info.getSavePath());
                            AppUtil.installApk(activity, info.getSavePath());
                        }

                        @Override
                        public void onDownloadFailed(DownloadInfoBean info,
                                                     String error) {
                            Log.e(TAG, "onDownloadFailed --- errMsg = " + error);
                            isDownFailure=true;
                            Toast.makeText(activity,
                                    res.getString(R.string.download_error),
                                    Toast.LENGTH_SHORT).show();
                            // Any exception from dismiss is swallowed, so failure handling still
                            // ends quietly after the toast.
                            try {
                                fragment.dismiss();
                            }catch (Exception e){}
                        }
                    });
            DownloadThreadPool.getInstance().addTask(request);
        });
        // The user cannot close the dialog with Back or an outside tap; only its own controls
        // close it.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

}
