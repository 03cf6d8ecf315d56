/*
 * Stand-in for the P2P camera SDK's com.p2p.core.P2PHandler, which no registry serves (it drives
 * real cameras over the vendor's P2P network). Here the cameras are simulated: the handler keeps
 * what it is told (the connection, each camera's password, net type, nickname, alarm settings and
 * sensors, the last smart link) and answers on the listeners given to p2pInit, on the main thread
 * as a camera's reply would come. A camera takes the first password it is given as its own; after
 * that a wrong password is refused.
 */
package com.p2p.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.p2p.core.P2PInterface.IP2P;
import com.p2p.core.P2PInterface.ISetting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class P2PHandler {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_PASSWORD_ERROR = 1;

    /** Call refused: the password does not match the camera's. */
    public static final int REASON_PASSWORD_ERROR = 1;
    /** Call refused: p2pConnect has not succeeded (or p2pDisconnect came since). */
    public static final int REASON_NOT_CONNECTED = 2;

    /** A camera's sensor places: DEFENCE_GROUPS groups of DEFENCE_ITEMS (group 0: remote controls). */
    public static final int DEFENCE_GROUPS = 9;
    public static final int DEFENCE_ITEMS = 8;
    /** State of a sensor place: a sensor is paired there, or the place is free. */
    public static final int DEFENCE_PAIRED = 0;
    public static final int DEFENCE_FREE = 1;

    private static final P2PHandler INSTANCE = new P2PHandler();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> netTypes = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    private final Map<String, Integer> motions = new HashMap<>();
    private final Map<String, Integer> buzzers = new HashMap<>();
    private final Map<String, int[][]> defenceAreas = new HashMap<>();
    private String smartLinkSsid;
    private String smartLinkPassword;

    private IP2P p2pListener;
    private ISetting settingListener;
    private String userId;
    private boolean connected;
    private String callingDevice;

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    /** Joins the P2P network as the signed-in user (HttpSend.login's user id and verify codes). */
    public synchronized boolean p2pConnect(String userId, int verifyCode1, int verifyCode2) {
        this.userId = userId;
        connected = !TextUtils.isEmpty(userId);
        return connected;
    }

    /** Keeps the listeners that hear the cameras' answers (the context is not needed here). */
    public synchronized void p2pInit(Context context, IP2P p2pListener, ISetting settingListener) {
        this.p2pListener = p2pListener;
        this.settingListener = settingListener;
    }

    /** Leaves the P2P network: an open call ends and the listeners are let go. */
    public synchronized void p2pDisconnect() {
        if (callingDevice != null) {
            hangUp();
        }
        connected = false;
        userId = null;
        p2pListener = null;
        settingListener = null;
    }

    /**
     * Opens the live view of a camera, shown under the given nickname: accepted when the password
     * is the camera's, refused otherwise or when not connected.
     */
    public synchronized void call(final String deviceId, String password, final String nickname) {
        final IP2P listener = p2pListener;
        if (!connected) {
            post(listener == null ? null : new Runnable() {
                @Override
                public void run() {
                    listener.onCallRejected(deviceId, REASON_NOT_CONNECTED);
                }
            });
            return;
        }
        if (!checkPassword(deviceId, password)) {
            post(listener == null ? null : new Runnable() {
                @Override
                public void run() {
                    listener.onCallRejected(deviceId, REASON_PASSWORD_ERROR);
                }
            });
            return;
        }
        nicknames.put(deviceId, nickname);
        callingDevice = deviceId;
        post(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onCallAccepted(deviceId, nickname);
            }
        });
    }

    /** Ends the open call, if any. */
    public synchronized void hangUp() {
        final String deviceId = callingDevice;
        final IP2P listener = p2pListener;
        callingDevice = null;
        if (deviceId != null) {
            post(listener == null ? null : new Runnable() {
                @Override
                public void run() {
                    listener.onHangUp(deviceId);
                }
            });
        }
    }

    /** Changes a camera's admin password, if the old one is right. */
    public synchronized void setDevicePassword(final String deviceId, String password, String newPassword) {
        final int result;
        if (checkPassword(deviceId, password)) {
            passwords.put(deviceId, newPassword);
            result = RESULT_SUCCESS;
        } else {
            result = RESULT_PASSWORD_ERROR;
        }
        final ISetting listener = settingListener;
        post(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onSetDevicePassword(deviceId, result);
            }
        });
    }

    /** Switches a camera between wired (0) and Wi-Fi (1) networking, if the password is right. */
    public synchronized void setNetType(final String deviceId, String password, final int netType) {
        final int result;
        if (checkPassword(deviceId, password)) {
            netTypes.put(deviceId, netType);
            result = RESULT_SUCCESS;
        } else {
            result = RESULT_PASSWORD_ERROR;
        }
        final ISetting listener = settingListener;
        post(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onSetNetType(deviceId, netType, result);
            }
        });
    }

    /** Turns a camera's motion-detection alarm on (1) or off (0), if the password is right. */
    public synchronized void setMotion(String deviceId, String password, int state) {
        if (checkPassword(deviceId, password)) {
            motions.put(deviceId, state);
        }
    }

    /** The camera's motion-detection alarm: 1 on, 0 off (off until set). */
    public synchronized int getMotion(String deviceId) {
        Integer state = motions.get(deviceId);
        return state == null ? 0 : state;
    }

    /** Turns a camera's alarm buzzer on (1) or off (0), if the password is right. */
    public synchronized void setBuzzer(String deviceId, String password, int state) {
        if (checkPassword(deviceId, password)) {
            buzzers.put(deviceId, state);
        }
    }

    /** The camera's alarm buzzer: 1 on, 0 off (off until set). */
    public synchronized int getBuzzer(String deviceId) {
        Integer state = buzzers.get(deviceId);
        return state == null ? 0 : state;
    }

    /** A copy of the camera's sensor places [group][item], each DEFENCE_PAIRED or DEFENCE_FREE. */
    public synchronized int[][] getDefenceAreaState(String deviceId) {
        int[][] areas = defenceAreas(deviceId);
        int[][] copy = new int[DEFENCE_GROUPS][];
        for (int group = 0; group < DEFENCE_GROUPS; group++) {
            copy[group] = areas[group].clone();
        }
        return copy;
    }

    /**
     * Pairs the sensor that is triggered next to a place (type 0; here one is at once) or clears the
     * place (type 1), if the password is right.
     */
    public synchronized void setDefenceAreaState(String deviceId, String password, int group, int item, int type) {
        if (checkPassword(deviceId, password)) {
            defenceAreas(deviceId)[group][item] = type == 0 ? DEFENCE_PAIRED : DEFENCE_FREE;
        }
    }

    /** Smart link: sends a Wi-Fi name and password to the cameras waiting to join a network. */
    public synchronized void startSmartLink(String ssid, String wifiPassword) {
        smartLinkSsid = ssid;
        smartLinkPassword = wifiPassword;
    }

    /** The Wi-Fi name the last smart link sent; null if none was sent. */
    public synchronized String getSmartLinkSsid() {
        return smartLinkSsid;
    }

    /** The Wi-Fi password the last smart link sent; null if none was sent. */
    public synchronized String getSmartLinkPassword() {
        return smartLinkPassword;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The user id p2pConnect joined with; null when not connected. */
    public synchronized String getUserId() {
        return connected ? userId : null;
    }

    /** The camera's password as it knows it; null for a camera not heard of yet. */
    public synchronized String getDevicePassword(String deviceId) {
        return passwords.get(deviceId);
    }

    /** The camera's net type from setNetType; -1 when it was never set. */
    public synchronized int getNetType(String deviceId) {
        Integer netType = netTypes.get(deviceId);
        return netType == null ? -1 : netType;
    }

    /** The nickname the camera was last called under; null if it was never called. */
    public synchronized String getNickname(String deviceId) {
        return nicknames.get(deviceId);
    }

    private int[][] defenceAreas(String deviceId) {
        int[][] areas = defenceAreas.get(deviceId);
        if (areas == null) {
            areas = new int[DEFENCE_GROUPS][DEFENCE_ITEMS];
            for (int[] group : areas) {
                Arrays.fill(group, DEFENCE_FREE);
            }
            defenceAreas.put(deviceId, areas);
        }
        return areas;
    }

    /** A camera not heard of before takes the given password as its own. */
    private boolean checkPassword(String deviceId, String password) {
        String known = passwords.get(deviceId);
        if (known == null) {
            passwords.put(deviceId, password);
            return true;
        }
        return known.equals(password);
    }

    private void post(Runnable answer) {
        if (answer != null) {
            mainHandler.post(answer);
        }
    }
}
