package com.seltetia.taidaehome;

import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once on a free loopback port and points the app's setting at it,
 * before any app class reads utils.Url. Also waits for answers that reach the main thread.
 */
public final class Backend {

    public static final StubServer server = start();

    private static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("taidaehome.server", server.address());
        return server;
    }

    private Backend() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Registers the phone once through LoginActivity (password "secret1"), then logs in there: the
     * session cookie and the prefs land as the app writes them.
     */
    public static void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        if (!registered(phone)) {
            click(login, R.id.get_code);
            waitUntil(() -> server.verificationCode(phone) != null);
            ((EditText) login.findViewById(R.id.login_code)).setText(server.verificationCode(phone));
            click(login, R.id.register_button);
            waitUntil(() -> registered(phone));
        }
        click(login, R.id.login_button);
        waitUntil(login::isFinishing);
        shadowOf(login).getNextStartedActivity();
    }

    private static boolean registered(String phone) {
        try {
            server.user(phone);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
