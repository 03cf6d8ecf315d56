/*
 * Shows one chef's title, name and description from the launching intent and, when a device string
 * is supplied, lets the user open its video feed. onCreate splits the "ipc" extra into a device id
 * and password. Tapping the monitoring icon logs in through HttpSend; on success it connects and
 * initialises P2PHandler, saves the login id to the "data" preferences, and starts
 * MonitoerActivity with the device details. The back arrow and the back key both disconnect P2P
 * before finishing.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydara.entity.LoginResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PSpecial.HttpSend;

import utils.LogUtil;
import utils.ShowToast;

public class ChefDescActivity extends Activity {
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.introduce)
    TextView introduce;
    @Bind(R.id.monitoring)
    ImageView monitoring;
    @Bind(R.id.equipment_linear)
    LinearLayout equipmentLinear;
    private Context mContext;
    private String name = "";
    private String ipc = "";
    private String description="";
    private String equipmentid="";
    private String equipmentpwd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_desc);
        ButterKnife.bind(this);
        mContext = this;
        tvTitle.setText(getIntent().getStringExtra("title"));
        name = getIntent().getStringExtra("nickname");
        ipc = getIntent().getStringExtra("ipc");
        description=getIntent().getStringExtra("description");
        LogUtil.e("name",name);
        LogUtil.e("description",description);
        nickname.setText(name);
        introduce.setText(description);

        // Without a device string the monitoring row is hidden, and equipmentid stays empty.
        if (TextUtils.isEmpty(ipc)){
            equipmentLinear.setVisibility(View.GONE);
        }else {
            // "ipc" holds the device id and password separated by whitespace
            String[] arr = ipc.split("\\s");
            // Each pass assigns the same two values, so the outcome is just the first two tokens.
            // "123 abc" gives id "123" and password "abc", while "123" alone gives an empty
            // password. Two spaces in a row, as in "123  abc", split into "123", "" and "abc", so
            // the password is empty.
            for (int v=0;v<arr.length;v++){
                equipmentid=arr[0];
                equipmentpwd=arr.length>1?arr[1]:"";
            }
        }
    }

    @OnClick({R.id.leftback, R.id.monitoring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                // Disconnecting first stops the P2P session from outliving this screen; onKeyDown
                // does the same for the back key.
                P2PHandler.getInstance().p2pDisconnect();
                finish();
                break;
            case R.id.monitoring:
                // Both parts are required, so a device string without a password stops here with a
                // toast.
                if (TextUtils.isEmpty(equipmentid)||TextUtils.isEmpty(equipmentpwd)){
                    ShowToast.ShowToast(mContext,"设备信息为空");
                }else {
                    dologin2();
                }

                break;
        }
    }

    private void dologin2() {
        SubscriberListener<LoginResult> subscriberListener = new SubscriberListener<LoginResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // The error code is compared as a string. "0" means success, three known codes
                // show specific toasts, and any other code is only logged.
                switch (loginResult.getError_code()) {
                    case "0":
                        // The verify codes arrive as strings and must be decimal integers, or
                        // parseInt throws NumberFormatException.
                        int code1 = Integer.parseInt(loginResult.getP2PVerifyCode1());
                        int code2 = Integer.parseInt(loginResult.getP2PVerifyCode2());
                        boolean connect = P2PHandler.getInstance().p2pConnect(loginResult.getUserID(), code1, code2);
                        LogUtil.e("code1", "" + code1);
                        LogUtil.e("code2", "" + code2);
                        LogUtil.e("connect","" + connect);
                        P2PListener p2PListener = new P2PListener();
                        if (connect) {
                            // Init runs only after a successful connect and registers listeners
                            // for P2P events and settings.
                            P2PHandler.getInstance().p2pInit(mContext, p2PListener, new SettingListener());
                            String LoginID = loginResult.getUserID();
                            LogUtil.e("LoginID", LoginID);
                            // apply writes to disk in the background, but the new LoginID is
                            // visible at once to reads of the same "data" preferences in this
                            // process.
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
                            editor.putString("LoginID", LoginID);
                            editor.apply();
                            Intent intent = new Intent(mContext, MonitoerActivity.class);
                            intent.putExtra("id", equipmentid);
                            intent.putExtra("pwd", equipmentpwd);
                            intent.putExtra("nickname", name);
                            intent.putExtra("TAG", "6");
                            startActivity(intent);
                        } else {
                            // A failed connect shows only the boolean as text, through the
                            // application context.
                            Toast.makeText(MyApplication.app, "" + connect, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "10901025":
                        Toast.makeText(mContext, "参数错误", Toast.LENGTH_LONG).show();
                        break;
                    case "10902003":
                        Toast.makeText(mContext, "密码错误", Toast.LENGTH_LONG).show();
                        break;
                    case "10901050":
                        Toast.makeText(mContext, "APP信息不正确", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        String msg = String.format("注册测试版(%s)", loginResult.getError_code());
                        LogUtil.e("msg", msg);
                        break;
                }
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                // Every error is reduced to one generic toast; error_code is not shown or used.
                Toast.makeText(mContext, "视频监控出现了未知的错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        };
        // The login uses the fixed account and password given in this call, not the device
        // credentials. The outcome is delivered to subscriberListener.
        HttpSend.getInstance().login("86-13800000000", "PASSWORD_PLACEHOLDER", subscriberListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Only the first back event (repeat count 0) disconnects and finishes, returning true. Key
        // repeats and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            P2PHandler.getInstance().p2pDisconnect();
            finish();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.view_null);
        super.onDestroy();
    }
}
