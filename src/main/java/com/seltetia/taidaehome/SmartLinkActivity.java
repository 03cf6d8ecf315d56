/*
 * Fills the Wi-Fi name field from the phone's current connection when the screen opens, and leaves
 * the password for the user to type. On the start button, an empty name stops with a toast;
 * otherwise both values go to P2PHandler's smart link and the screen closes. The title comes from
 * the launching intent's "title" extra, and the activity is registered with ActivityCollector from
 * onCreate to onDestroy.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.p2p.core.P2PHandler;

import utils.ActivityCollector;
import utils.ShowToast;

/**
 * Smart link: sends the name and password of the phone's Wi-Fi to a camera waiting to join it
 * (SmartLink_PlanActivity explains the steps). The camera is added to the list afterwards.
 */
public class SmartLinkActivity extends Activity {

    private Context mContext;
    private EditText smartlinkSsid;
    private EditText smartlinkPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link);
        mContext = this;
        ActivityCollector.addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        smartlinkSsid = (EditText) findViewById(R.id.smartlink_ssid);
        smartlinkPassword = (EditText) findViewById(R.id.smartlink_password);
        // Only a starting value: the user may change it, and the click reads the field again, so
        // the edited name is what is sent.
        smartlinkSsid.setText(currentSsid());
        ((ImageView) findViewById(R.id.leftback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.smartlink_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed. The password is sent exactly as typed, spaces
                // included, and may be empty.
                String ssid = smartlinkSsid.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    ShowToast.ShowToast(mContext, "请输入无线网络名称");
                } else {
                    P2PHandler.getInstance().startSmartLink(ssid, smartlinkPassword.getText().toString());
                    ShowToast.ShowToast(mContext, "网络信息已发送，设备连网后请添加设备");
                    finish();
                }
            }
        });
    }

    /**
     * The name of the Wi-Fi the phone is on, without the quotes Android puts around it; "" when
     * there is none.
     */
    private String currentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports "<unknown ssid>" when the name of the network is not available to the
        // app, so it is treated like no Wi-Fi.
        if (ssid == null || ssid.equals("<unknown ssid>")) {
            return "";
        }
        // For example, the reported "\"Home\"" becomes "Home".
        return ssid.replace("\"", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
