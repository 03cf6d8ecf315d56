/*
 * Stand-in for the P2P camera SDK's cloud sign-in, com.p2p.core.P2PSpecial.HttpSend, which no
 * registry serves (it talks to the camera vendor's service). login answers on the main thread, as
 * the real request does once the network replies: error_code "10901025" (bad parameters) when the
 * account or password is empty, otherwise "0" with the account's user id and two fresh verify codes
 * for P2PHandler.p2pConnect.
 */
package com.p2p.core.P2PSpecial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydara.entity.LoginResult;
import com.cydara.subscribers.SubscriberListener;

import java.util.Random;

public class HttpSend {

    public static final String ERROR_NONE = "0";
    public static final String ERROR_PARAMETER = "10901025";

    private static final HttpSend INSTANCE = new HttpSend();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    public static HttpSend getInstance() {
        return INSTANCE;
    }

    public void login(String account, String password, final SubscriberListener<LoginResult> listener) {
        listener.onStart();
        final LoginResult result;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            result = new LoginResult(ERROR_PARAMETER, "", "", "");
        } else {
            String userId = String.valueOf(account.hashCode() & Integer.MAX_VALUE);
            result = new LoginResult(ERROR_NONE, userId, String.valueOf(1 + random.nextInt(Integer.MAX_VALUE - 1)),
                    String.valueOf(1 + random.nextInt(Integer.MAX_VALUE - 1)));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNext(result);
            }
        });
    }
}
