package com.seltetia.taidaehome;

import com.p2p.core.P2PInterface.ISetting;

import utils.LogUtil;

/**
 * Hears the cameras' answers to settings (ChefDescActivity and EquipmentAdapter hand it to p2pInit)
 * and logs each, with the device id and the result (P2PHandler.RESULT_SUCCESS or
 * RESULT_PASSWORD_ERROR). The setting screens toast at once (ChangeEquipmentpwd after reading the
 * device's password back), so nothing waits for these.
 */
public class SettingListener implements ISetting {

    @Override
    public void onSetDevicePassword(String deviceId, int result) {
        LogUtil.e("SettingListener", "device password " + deviceId + " result " + result);
    }

    @Override
    public void onSetNetType(String deviceId, int netType, int result) {
        LogUtil.e("SettingListener", "net type " + deviceId + " " + netType + " result " + result);
    }
}
