/*
 * Lets a user change their password. Three input fields are checked when the button is clicked,
 * the old and new passwords are hashed, and the pair is posted to the UpdateUserInfo endpoint. The
 * reply arrives on an OkHttp background thread and is passed to the UI thread. There its message
 * is shown as a toast, and a "100" code sends the user to the login screen. The fields password
 * and newPwd carry the hashed values from onViewClicked to doUpdateInfo.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.MD5;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

public class ChangePwdViewActivity extends Activity {

    @Bind(R.id.oldpwdWrapper)
    TextInputLayout oldpwdWrapper;
    @Bind(R.id.newpwdWrapper)
    TextInputLayout newpwdWrapper;
    @Bind(R.id.againWrapper)
    TextInputLayout againWrapper;
    @Bind(R.id.changepwd_btn)
    Button changepwdBtn;
    @Bind(R.id.scrollview_ameter)
    LinearLayout scrollviewAmeter;

    /**
     * These hold the raw input first and are then overwritten with hashed values before
     * doUpdateInfo reads them.
     */
    String password = "";
    String newPwd = "";
    String aganPwd = "";
    private Context mContext;
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd_view);

        ActivityCollector.addActivity(this);
        mContext = this;

        // Binding must follow setContentView, because the generated binder looks views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.changepwd_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changepwd_btn:
                password = oldpwdWrapper.getEditText().getText().toString();
                newPwd = newpwdWrapper.getEditText().getText().toString();
                aganPwd = againWrapper.getEditText().getText().toString();
                // Checks run in order and stop at the first failure, so each click marks at most
                // one field. For example, empty old and new passwords mark only the old one.
                if (TextUtils.isEmpty(password)) {
                    oldpwdWrapper.setError("旧密码不能为空");
                } else if (TextUtils.isEmpty(newPwd)) {
                    newpwdWrapper.setError("新密码不能为空");
                } else if (TextUtils.isEmpty(aganPwd)) {
                    againWrapper.setError("确认密码不能为空");
                } else if (!newPwd.equals(aganPwd)) {
                    againWrapper.setError("两次输入的密码不一致");
                } else {
                    // Errors are cleared only on a fully valid submission, so an earlier error
                    // stays visible until then.
                    oldpwdWrapper.setErrorEnabled(false);
                    newpwdWrapper.setErrorEnabled(false);
                    againWrapper.setErrorEnabled(false);
                    // Each value gets the fixed suffix and is then MD5-hashed twice, so the server
                    // must expect the same scheme. aganPwd is hashed too but is never sent.
                    password = new MD5().string2MD5(new MD5().string2MD5(password+"SALT_PLACEHOLDER"));
                    newPwd = new MD5().string2MD5(new MD5().string2MD5(newPwd+"SALT_PLACEHOLDER"));
                    aganPwd = new MD5().string2MD5(new MD5().string2MD5(aganPwd+"SALT_PLACEHOLDER"));
                    doUpdateInfo();
                }
                break;
            default:
                break;
        }
    }

    private void doUpdateInfo() {
        // Only the old and new hashes are posted; the confirmation field is checked locally only.
        RequestBody requestBody = new FormBody.Builder()
                .add("password", password)
                .add("newPwd", newPwd)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.UpdateUserInfo, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged and shows the user nothing, so they can tap
                // again.
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; OkHttp lets it be consumed only
                // once.
                final String result = response.body().string();
                // Toasts, startActivity and finish run on the main thread, so JSON handling moves
                // there with the result string.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException if "code" or "msg" is missing, which
                            // skips both the toast and the navigation.
                            code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            ShowToast.ShowToast(mContext, msg);
                            // Any code other than "100" leaves the user on this screen with the
                            // server's message shown.
                            if (code.equals("100")) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so the collector lists only activities that have
        // not been destroyed.
        ActivityCollector.removeActivity(this);
    }

}
