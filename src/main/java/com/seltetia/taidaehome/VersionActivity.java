/*
 * Shows the installed version and checks for a newer one through MainLoader. onCreate shows the
 * version name, then starts and binds DownloadService, keeping the returned binder in
 * downloadBinder for later downloads. Tapping the update button runs getversion, which shows a
 * "latest version" dialog on code 100 or an update dialog on code 101 that may be forced.
 * Confirming an update deletes an earlier download with the same file name, asks for storage write
 * permission if it is missing, and otherwise starts the download. onDestroy unbinds the service.
 */
package com.seltetia.taidaehome;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lljjcoder.citylist.Toast.ToastUtils;

import http.BaseResponse;

import java.io.File;

import loader.MainLoader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import service.DownloadService;

import utils.LogUtil;
import utils.PackageInfoUtil;

public class VersionActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.update_version)
    Button updateVersion;
    @Bind(R.id.version_text)
    TextView versionText;
    private Context mContext;
    MainLoader mainLoader;
    /**
     * Stays empty until onCreate reads the package version name; the same value is shown in the
     * label and sent with the update check.
     */
    private String version = "";
    /**
     * Null until the service connection callback runs; both confirm handlers do nothing while it
     * is null, and the dialog stays open.
     */
    private DownloadService.DownloadBinder downloadBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only if the service returns a DownloadBinder; any other binder type
            // throws ClassCastException here.
            downloadBinder = (DownloadService.DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        mContext = this;
        mainLoader = new MainLoader();
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // For example, a version name of 1.2 shows as 当前版本:V1.2.
        version = PackageInfoUtil.getVersionName(mContext);
        versionText.setText("当前版本:V" + version);
        Intent intent = new Intent(this, DownloadService.class);
        // Starting the service as well as binding it means unbindService in onDestroy does not
        // stop it; it runs until it is stopped.
        startService(intent);
        // Binding is asynchronous, so downloadBinder can still be null right after this call.
        bindService(intent, connection, BIND_AUTO_CREATE);
    }


    @OnClick({R.id.leftback, R.id.update_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;

            case R.id.update_version:
                getversion();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request that both update dialogs make for storage write permission.
        switch (requestCode) {
            case 1:
                // On denial the screen shows a toast and closes. An empty result (a cancelled
                // request) or a grant starts nothing, so the user has to tap confirm again on the
                // dialog that is still open.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShortToast(mContext, "更新需要读取存储权限，否则不能更新");
                    finish();
                }
                break;
        }
    }


    /**
     * Sends the current version through MainLoader and handles the response in the first Action1;
     * errors go to the second Action1. Only codes 100 and 101 lead to a dialog.
     */
    private void getversion() {
        mainLoader.getversion(version)
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // Code 100 means no newer version, and both buttons of this dialog only
                        // dismiss it.
                        if (baseResponse.code == 100) {
                            final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText("提示")
                                    .setContentText("已是最新版本")
                                    .setConfirmText("确定");
                            dialog.setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismissWithAnimation();
                                }
                            }).show();
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismissWithAnimation();
                                }
                            }).show();
                        }
                        if (baseResponse.code == 101) {
                            Gson gson = new Gson();
                            // The response data is turned back into JSON text with Gson so that
                            // its fields can be read by key with JSONObject.
                            String json = gson.toJson(baseResponse.data);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json);
                                // "version" holds an object; here it is read as text and only
                                // logged, while the next lines read downloadUrl and forceUpdate
                                // from inside it. Any missing key throws JSONException, so no
                                // dialog appears.
                                final String version_new = jsonObject.getString("version");
                                final String downloadUrl = jsonObject.getJSONObject("version").getString("downloadUrl");
                                final String forceUpdate = jsonObject.getJSONObject("version").getString("forceUpdate");
                                LogUtil.e("version", version_new);
                                LogUtil.e("downloadUrl", downloadUrl);
                                // This is a text comparison: "1.0" forces the update, while "1" or
                                // "0.0" take the optional path.
                                if (forceUpdate.equals("1.0")) {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText("提示")
                                            .setContentText(baseResponse.msg)
                                            .setConfirmText("立即更新");
                                    // The dialog can't be cancelled and has no cancel button, so
                                    // it stays until the download starts, when confirm dismisses
                                    // it.
                                    dialog.setCancelable(false);
                                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The old file is removed before the permission check
                                            // and even while the binder is null.
                                            RemoveFile(downloadUrl);
                                            if (downloadBinder != null) {
                                                //存储权限
                                                if (ContextCompat.checkSelfPermission(VersionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                                        PackageManager.PERMISSION_GRANTED) {
                                                    // The dialog stays open, and the answer comes back
                                                    // through onRequestPermissionsResult with code 1.
                                                    ActivityCompat.requestPermissions(VersionActivity.this, new String[]{Manifest.permission.
                                                            WRITE_EXTERNAL_STORAGE}, 1);
                                                } else {
                                                    downloadBinder.startDownload(downloadUrl);
                                                    dialog.dismissWithAnimation();
                                                }
                                            }

                                        }
                                    }).show();
                                } else {
                                    // Optional path: "暂不更新" just dismisses, and the confirm button
                                    // follows the same steps as the forced path.
                                    final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText("提示")
                                            .setContentText(baseResponse.msg)
                                            .setConfirmText("更新");
                                    dialog.setCancelText("暂不更新").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    }).show();
                                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            RemoveFile(downloadUrl);
                                            if (downloadBinder != null) {
                                                //存储权限
                                                if (ContextCompat.checkSelfPermission(VersionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                                        PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(VersionActivity.this, new String[]{Manifest.permission.
                                                            WRITE_EXTERNAL_STORAGE}, 1);
                                                } else {
                                                    downloadBinder.startDownload(downloadUrl);
                                                    dialog.dismissWithAnimation();
                                                }
                                            }

                                        }
                                    }).show();
                                }

                            } catch (JSONException e) {
                                // Parse failures are only printed, and the user sees nothing.
                                e.printStackTrace();
                            }


                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Loader errors are only logged, and no dialog is shown.
                        LogUtil.e("TAg", throwable.getMessage());

                    }
                });

    }

    /**
     * The file name is taken from the last "/" and keeps the slash: "files/app.apk" gives
     * "/app.apk", which is looked up in the public Downloads directory and deleted if it exists. A
     * URL with no "/" makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public void RemoveFile(String downloadUrl) {
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        LogUtil.e("fileName", fileName);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File file = new File(path + fileName);
        LogUtil.e("file", file + "");
        if (file.exists()) {
            file.delete();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press (repeat count 0) goes to the default handling. If the key is held until it
        // repeats, the second event (count 1) finishes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // This matches the bindService call in onCreate; the started service is not stopped here.
        unbindService(connection);
        super.onDestroy();

    }
}
