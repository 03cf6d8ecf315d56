/*
 * Shows the live state of one camera call. onCreate reads the device extras and stores the id and
 * password in prefs "equipment". It then registers callReceiver for three call actions and places
 * the call, but only if a LoginID is stored. The receiver ignores broadcasts for other devices and
 * changes the background and status text for accepted, rejected and hung-up calls. Both the
 * toolbar back and the hang-up button go through onBackPressed, which ends the call before
 * finishing. The receiver is unregistered in onDestroy.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.p2p.core.P2PHandler;

import utils.LogUtil;

/**
 * Live view of one camera (extras id, pwd, nickname), opened once the P2P network is joined
 * (ChefDescActivity, EquipmentAdapter). The device is kept in prefs "equipment" for SettingActivity,
 * which "设备设置" opens. The call's answers come from P2PListener as local broadcasts.
 */
public class MonitoerActivity extends Activity {

    private Context mContext;
    private TextView monitorState;
    private FrameLayout monitorVideo;
    private String equipmentid = "";
    private String password = "";
    private String nickname = "";

    /**
     * Broadcasts for any other device id are dropped, so only the camera this screen called can
     * change its state.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!equipmentid.equals(intent.getStringExtra("deviceId"))) {
                return;
            }
            String action = intent.getAction();
            if (P2PListener.ACTION_CALL_ACCEPTED.equals(action)) {
                // A colored background marks a live call; a rejected or ended call turns it black.
                monitorVideo.setBackgroundColor(0xFF1B5E20);
                monitorState.setText("实时画面：" + nickname);
            } else if (P2PListener.ACTION_CALL_REJECTED.equals(action)) {
                monitorVideo.setBackgroundColor(0xFF000000);
                // A rejection without a reason extra reads as 0 and gets the generic failure text.
                if (intent.getIntExtra("reason", 0) == P2PHandler.REASON_PASSWORD_ERROR) {
                    monitorState.setText("设备密码错误");
                } else {
                    monitorState.setText("连接失败，请返回重试");
                }
            } else if (P2PListener.ACTION_HANG_UP.equals(action)) {
                monitorVideo.setBackgroundColor(0xFF000000);
                monitorState.setText("已断开");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoer);
        mContext = this;
        Intent intent = getIntent();
        equipmentid = intent.getStringExtra("id");
        password = intent.getStringExtra("pwd");
        nickname = intent.getStringExtra("nickname");
        ((TextView) findViewById(R.id.tv_title)).setText(nickname);
        ((TextView) findViewById(R.id.monitor_equipid)).setText("设备ID：" + equipmentid);
        monitorState = (TextView) findViewById(R.id.monitor_state);
        monitorVideo = (FrameLayout) findViewById(R.id.monitor_video);

        // AlarmActivity reads these two keys later to address the same camera without intent
        // extras.
        SharedPreferences.Editor editor = getSharedPreferences("equipment", MODE_PRIVATE).edit();
        editor.putString("equipid", equipmentid);
        editor.putString("password", password);
        editor.apply();

        ImageView leftback = (ImageView) findViewById(R.id.leftback);
        leftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button hangup = (Button) findViewById(R.id.monitor_hangup);
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button setting = (Button) findViewById(R.id.monitor_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(mContext, SettingActivity.class);
                settingIntent.putExtra("title", "设备设置");
                startActivity(settingIntent);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(P2PListener.ACTION_CALL_ACCEPTED);
        filter.addAction(P2PListener.ACTION_CALL_REJECTED);
        filter.addAction(P2PListener.ACTION_HANG_UP);
        // The receiver is registered before the call is placed, so an early answer is not missed.
        // It uses the application context's manager, the same one that unregisters it in
        // onDestroy.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(callReceiver, filter);

        // The call goes out as the user ChefDescActivity or EquipmentAdapter signed in.
        String loginID = getSharedPreferences("data", MODE_PRIVATE).getString("LoginID", "");
        LogUtil.e("LoginID", loginID);
        // With no LoginID stored, no call is made and the status tells the user why.
        if (TextUtils.isEmpty(loginID)) {
            monitorState.setText("未登录视频监控，请返回重试");
        } else {
            P2PHandler.getInstance().call(equipmentid, password, nickname);
        }
    }

    @Override
    public void onBackPressed() {
        // The call is hung up before the activity finishes, whichever control led here.
        P2PHandler.getInstance().hangUp();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same manager it was registered with, so no broadcast reaches this
        // activity after it is destroyed.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(callReceiver);
        super.onDestroy();
    }
}
