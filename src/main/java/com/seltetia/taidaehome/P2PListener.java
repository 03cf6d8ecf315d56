package com.seltetia.taidaehome;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.p2p.core.P2PInterface.IP2P;

import utils.LogUtil;

/**
 * Hears the camera calls that P2PHandler reports (ChefDescActivity hands it to p2pInit) and passes
 * each on to the app as a local broadcast, with the device id and the nickname or refusal reason.
 */
public class P2PListener implements IP2P {

    public static final String ACTION_CALL_ACCEPTED = "com.seltetia.taidaehome.P2P_CALL_ACCEPTED";
    public static final String ACTION_CALL_REJECTED = "com.seltetia.taidaehome.P2P_CALL_REJECTED";
    public static final String ACTION_HANG_UP = "com.seltetia.taidaehome.P2P_HANG_UP";

    @Override
    public void onCallAccepted(String deviceId, String nickname) {
        LogUtil.e("P2PListener", "accepted " + deviceId);
        send(new Intent(ACTION_CALL_ACCEPTED).putExtra("deviceId", deviceId).putExtra("nickname", nickname));
    }

    @Override
    public void onCallRejected(String deviceId, int reason) {
        LogUtil.e("P2PListener", "rejected " + deviceId + " reason " + reason);
        send(new Intent(ACTION_CALL_REJECTED).putExtra("deviceId", deviceId).putExtra("reason", reason));
    }

    @Override
    public void onHangUp(String deviceId) {
        LogUtil.e("P2PListener", "hang up " + deviceId);
        send(new Intent(ACTION_HANG_UP).putExtra("deviceId", deviceId));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
    }
}
