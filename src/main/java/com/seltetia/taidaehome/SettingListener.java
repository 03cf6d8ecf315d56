package com.seltetia.taidaehome;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.p2p.core.P2PInterface.ISetting;

import utils.LogUtil;

/**
 * Hears the cameras' answers to settings (ChefDescActivity hands it to p2pInit) and passes each on
 * to the app as a local broadcast with the device id and the result (P2PHandler.RESULT_SUCCESS or
 * RESULT_PASSWORD_ERROR). The setting screens toast success at once, so nothing waits for these.
 */
public class SettingListener implements ISetting {

    public static final String ACTION_SET_DEVICE_PASSWORD = "com.seltetia.taidaehome.ACK_SET_DEVICE_PASSWORD";
    public static final String ACTION_SET_NET_TYPE = "com.seltetia.taidaehome.ACK_SET_NET_TYPE";

    @Override
    public void onSetDevicePassword(String deviceId, int result) {
        LogUtil.e("SettingListener", "device password " + deviceId + " result " + result);
        send(new Intent(ACTION_SET_DEVICE_PASSWORD).putExtra("deviceId", deviceId).putExtra("result", result));
    }

    @Override
    public void onSetNetType(String deviceId, int netType, int result) {
        LogUtil.e("SettingListener", "net type " + deviceId + " " + netType + " result " + result);
        send(new Intent(ACTION_SET_NET_TYPE).putExtra("deviceId", deviceId).putExtra("netType", netType)
                .putExtra("result", result));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
    }
}
