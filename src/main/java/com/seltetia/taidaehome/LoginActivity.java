/*
 * Handles three buttons in one onClick: request a code, register, and log in. The phone number is
 * checked before the button is identified, so every action needs one. Register and login send
 * hash(password), never the typed text, and all three requests report network errors through the
 * shared onError. On login code 100, loggedIn stores the user fields in two prefs files and opens
 * MainActivity. If the reply cannot be parsed, it stays on this screen.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponse;
import loader.UserLoader;
import rx.functions.Action1;
import utils.ActivityCollector;
import utils.LogUtil;
import utils.MD5;

/**
 * Log in, or register with the code that user/phoneVerify sends. The password is sent hashed the
 * way ChangePwdViewActivity hashes it. A successful login stores the phone, the invitation code and
 * the free-order flag, then opens MainActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private UserLoader userLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityCollector.addActivity(this);
        userLoader = new UserLoader();
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        codeEdit = (EditText) findViewById(R.id.login_code);
        ((Button) findViewById(R.id.login_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.register_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.get_code)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed, so leading or trailing spaces never reach the hash or the
        // server.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // This check runs before the switch, so a missing phone blocks all three buttons alike.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.get_code:
                userLoader.userverify(phone).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Toast.makeText(LoginActivity.this, baseResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }, onError);
                break;
            case R.id.register_button:
                String code = codeEdit.getText().toString().trim();
                // Registering needs both the password and the code; requesting a code needs
                // neither.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入密码和验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                userLoader.userregister(phone, hash(password), code).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // Code 100 only prompts the user to log in; registration itself does not
                        // log the user in.
                        Toast.makeText(LoginActivity.this, baseResponse.code == 100 ? "注册成功，请登录" : baseResponse.msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }, onError);
                break;
            case R.id.login_button:
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                userLoader.userlogin(phone, hash(password)).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse.code == 100) {
                            loggedIn(baseResponse);
                        } else {
                            Toast.makeText(LoginActivity.this, baseResponse.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, onError);
                break;
        }
    }

    private void loggedIn(BaseResponse baseResponse) {
        try {
            // `data` is serialized back to JSON with Gson so JSONObject can reach data.user. Any
            // missing field throws, and nothing after the failing put is written.
            JSONObject user = new JSONObject(new Gson().toJson(baseResponse.data)).getJSONObject("user");
            // The phone goes to prefs "data"; the invitation code and the free flag go to prefs
            // "userinfo".
            getSharedPreferences("data", MODE_PRIVATE).edit()
                    .putString("phone", user.getString("phone")).apply();
            SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
            editor.putString("invitationCode", user.getString("invitationCode"));
            // The free flag arrives as an int and is stored as its string form; for example, 1 is
            // stored as "1".
            editor.putString("isFree", String.valueOf(user.getInt("isFree")));
            editor.apply();
        } catch (JSONException e) {
            LogUtil.e("login", e.getMessage());
            // Returning here skips opening MainActivity, so a reply that cannot be parsed leaves
            // the user on the login screen.
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Appends a fixed suffix and takes the MD5 twice. The same password always gives the same
     * string, which is what lets the server compare it with the stored value.
     */
    private static String hash(String password) {
        return new MD5().string2MD5(new MD5().string2MD5(password + "SALT_PLACEHOLDER"));
    }

    /**
     * Shared by all three requests: it logs the error and shows a generic network toast.
     */
    private final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LogUtil.e("login", throwable.getMessage());
            Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        // Keeps ActivityCollector from holding this activity after it is destroyed.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
