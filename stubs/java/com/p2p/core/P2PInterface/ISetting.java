/*
 * Stand-in for the P2P camera SDK's settings listener, com.p2p.core.P2PInterface.ISetting, which
 * no registry serves: P2PHandler acknowledges on it, on the main thread, each setting it sent to a
 * camera. result is P2PHandler.RESULT_SUCCESS or RESULT_PASSWORD_ERROR. The app's
 * com.seltetia.taidaehome.SettingListener implements it.
 */
package com.p2p.core.P2PInterface;

public interface ISetting {

    void onSetDevicePassword(String deviceId, int result);

    void onSetNetType(String deviceId, int netType, int result);
}
