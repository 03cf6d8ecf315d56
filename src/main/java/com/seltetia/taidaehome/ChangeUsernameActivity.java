/*
 * Edits the user's avatar and nickname and links to the password screen. onCreate loads the
 * current profile through getuserinfo and sends all four clickable views to one handler,
 * onViewClicked. The avatar path runs through the image selector, which is opened with
 * REQUEST_CODE; onActivityResult passes the first chosen file to uploadhead. The nickname goes out
 * as an OkHttp form post, and its callbacks switch to the UI thread before showing anything. The
 * activity registers with ActivityCollector in onCreate and unregisters in onDestroy.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import http.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import loader.MainLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.ActivityCollector;
import utils.GlideLoader;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

/**
 * The profile editor opened from the Me tab: the avatar (picked with the image selector and sent
 * as the multipart part "file" to user/updateHead), the nickname (user/updateUserInfo) and the way
 * to ChangePwdViewActivity. MyFragment reloads the profile when this screen closes.
 */
public class ChangeUsernameActivity extends Activity {

    /**
     * onActivityResult uses this code to recognise results that come from the image selector.
     */
    private static final int REQUEST_CODE = 1001;

    private Context mContext;
    private MainLoader mainLoader;
    private ImageView changeHeadImg;
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        ActivityCollector.addActivity(this);
        mContext = this;
        mainLoader = new MainLoader();
        changeHeadImg = (ImageView) findViewById(R.id.change_head_img);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        // One listener serves all four views; onViewClicked tells them apart by view id.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        };
        findViewById(R.id.leftback).setOnClickListener(onClick);
        findViewById(R.id.change_head).setOnClickListener(onClick);
        findViewById(R.id.save_nickname).setOnClickListener(onClick);
        findViewById(R.id.change_pwd).setOnClickListener(onClick);
        getuserinfo();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.change_head:
                // The request code set here comes back in onActivityResult; the colors only style
                // the selector's title bar.
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                        .steepToolBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        .titleBgColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                        .titleSubmitTextColor(ContextCompat.getColor(mContext, R.color.white))
                        .titleTextColor(ContextCompat.getColor(mContext, R.color.white))
                        .filePath("/ImageSelector/Pictures")
                        .requestCode(REQUEST_CODE)
                        .build();
                ImageSelector.open(this, imageConfig);
                break;
            case R.id.save_nickname:
                // The text is trimmed first, so a nickname made only of spaces counts as empty and
                // is never sent.
                String nickname = nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ShowToast.ShowToast(mContext, "昵称不能为空");
                } else {
                    updatenickname(nickname);
                }
                break;
            case R.id.change_pwd:
                startActivity(new Intent(mContext, ChangePwdViewActivity.class));
                break;
        }
    }

    /**
     * Fills the nickname field and the avatar from user/getUserInfo (data.user.nickname, url).
     */
    private void getuserinfo() {
        mainLoader.getuserinfo().subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // 400 means the login has expired: the user is sent to LoginActivity and this
                // screen closes. Any other code except 100 is ignored silently.
                if (baseResponse.code == 400) {
                    ShowToast.ShowToast(mContext, "用户登录信息已过期请重新登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                    return;
                }
                if (baseResponse.code != 100) {
                    return;
                }
                try {
                    // `data` is serialized back to JSON with Gson so JSONObject can reach
                    // data.user. A missing key throws JSONException, which is only printed, and
                    // the fields keep whatever they held before.
                    JSONObject user = new JSONObject(new Gson().toJson(baseResponse.data)).getJSONObject("user");
                    nicknameEdit.setText(user.getString("nickname"));
                    // Moves the cursor to the end of the loaded nickname.
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                    // The placeholder drawable stays in place until the URL has loaded.
                    Glide.with(mContext).load(user.getString("url")).placeholder(R.drawable.plugin_pictures)
                            .dontAnimate().into(changeHeadImg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Load errors are only logged; the fields stay empty.
                LogUtil.e("getuserinfo", throwable.getMessage());
            }
        });
    }

    private void updatenickname(String nickname) {
        RequestBody requestBody = new FormBody.Builder()
                .add("nickname", nickname)
                .build();
        // The callbacks below post their work with runOnUiThread, because they touch toasts, which
        // need the UI thread.
        OkHttpUtil.sendOkhttpPost(Url.UpdateUserInfo, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's thread, and only the resulting string is
                // passed to the UI thread.
                final String result = response.body().string();
                LogUtil.e("updatenickname", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The server's msg is shown for success and failure alike; a reply
                            // that is not JSON is only printed.
                            ShowToast.ShowToast(mContext, new JSONObject(result).getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the selector with data is handled; a cancelled pick does nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null && !pathList.isEmpty()) {
                // Only the first selected path is used; any further picks are ignored.
                uploadhead(new File(pathList.get(0)));
            }
        }
    }

    private void uploadhead(final File file) {
        // The part is named "file" and always declared image/png, whatever the picked file's real
        // format is.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));
        mainLoader.getfilepost(part).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // The server's msg is shown in every case, but the preview switches to the local
                // file only on code 100.
                ShowToast.ShowToast(mContext, baseResponse.msg);
                if (baseResponse.code == 100) {
                    Glide.with(mContext).load(file).dontAnimate().into(changeHeadImg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("uploadhead", throwable.getMessage());
                ShowToast.ShowToast(mContext, "上传失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps ActivityCollector from holding this activity after it is destroyed.
        ActivityCollector.removeActivity(this);
    }
}
