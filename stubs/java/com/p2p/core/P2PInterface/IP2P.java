/*
 * Stand-in for the P2P camera SDK's call listener, com.p2p.core.P2PInterface.IP2P, which no
 * registry serves: P2PHandler reports on it, on the main thread, what happens to a monitor call
 * (P2PHandler.call) to a camera. The app's com.seltetia.taidaehome.P2PListener implements it.
 */
package com.p2p.core.P2PInterface;

public interface IP2P {

    /** The camera took the call: its live view is open. */
    void onCallAccepted(String deviceId, String nickname);

    /** The camera refused the call; reason is one of P2PHandler's REASON_ values. */
    void onCallRejected(String deviceId, int reason);

    /** The call ended (P2PHandler.hangUp or p2pDisconnect). */
    void onHangUp(String deviceId);
}
