/*
 * Robolectric tests that drive the launch screen and the login screen, then check which activity
 * each one starts next. They talk to the server object held in Backend. The register-and-login
 * test has to run its steps in order: it requests a code, is refused with a wrong code, registers
 * with the issued code, is refused with a wrong password, and then logs in.
 */
package com.seltetia.taidaehome;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch and J2 log in and register, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The test reads the verification codes this server issues, so it can type a right or a wrong
     * one.
     */
    private final stubserver.StubServer server = Backend.server;

    @Test
    public void introDoneLeadsToLogin() {
        AppStartActivity intro = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void storedPhoneSkipsToMain() {
        // commit() writes the preference at once, so the stored phone is already there when
        // AppStartActivity reads it during setup().
        MyApplication.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000000").commit();
        AppStartActivity intro = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithCodeThenLogIn() {
        String phone = "13911112222";
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.get_code);
        Backend.waitUntil(() -> server.verificationCode(phone) != null);

        // This picks a code that surely differs from the issued one: if the server issued "000000"
        // it types "111111", otherwise "000000".
        type(login, R.id.login_code, "000000".equals(server.verificationCode(phone)) ? "111111" : "000000");
        click(login, R.id.register_button);
        // Any toast other than the registration-success text counts as the refusal.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null && !"注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the refusal toast means the next wait can only pass on a toast shown after it.
        ShadowToast.reset();

        type(login, R.id.login_code, server.verificationCode(phone));
        click(login, R.id.register_button);
        Backend.waitUntil(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_button);
        // The registration-success toast is still the latest one here, so only a different toast
        // shows the wrong password was refused.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null && !"注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_button);
        // The screen finishes only after a successful login, so this wait stands for it.
        Backend.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("phone", ""));
        assertEquals("0", login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("isFree", ""));
        assertTrue(!login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("invitationCode", "").isEmpty());
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
