/*
 * Robolectric tests that drive the Me-tab activities against the shared stub server and check both
 * what each screen shows and what the server stored. Most tests log in their own phone number
 * through Backend.logIn, build the activity with Robolectric, act through the private helpers
 * (type, click, clickText) and wait on the main looper or on server state before asserting. Server
 * state is read back through server.user, server.addresses and server.feedback. server.fail arms a
 * refusal or a dropped connection for one path and is cleared with null in a finally block. Toast
 * checks go through waitForToast, which resets the shadow toast so a later check cannot match an
 * old message.
 */
package com.seltetia.taidaehome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import service.DownloadService;
import utils.MD5;
import utils.OkHttpUtil;
import utils.Url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 (profile editor and password) to J23 (version and update): the screens of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Used as the correct old password, so it has to match the password the logged-in user already
     * has on the stub server.
     */
    private static final String PASSWORD = "secret1";

    /**
     * The one stub server held by Backend; tests use distinct phone numbers so the users and
     * addresses they create on it stay apart.
     */
    private final stubserver.StubServer server = Backend.server;

    /**
     * Edits the nickname, uploads a picked avatar and follows the password link, all on one
     * ChangeUsernameActivity.
     */
    @Test
    public void profileNicknameAvatarAndWayToPassword() throws Exception {
        String phone = "15877170001";
        Backend.logIn(phone);
        ChangeUsernameActivity me = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
        EditText nickname = me.findViewById(R.id.nickname_edit);
        // Waiting until the field shows the server's nickname makes sure the screen's load has
        // finished before the field is edited.
        Backend.waitUntil(() -> nickname.getText().toString().equals(server.user(phone).get("nickname")));

        nickname.setText("小王");
        click(me, R.id.save_nickname);
        waitForToast("修改成功");
        assertEquals("小王", server.user(phone).get("nickname"));

        Object oldHead = server.user(phone).get("url");
        click(me, R.id.change_head);
        // The avatar button starts the image picker for a result; the captured intent is reused
        // below to feed a result back on the same request.
        ShadowActivity.IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals("com.yancy.imageselector.ImageSelectorActivity", pick.intent.getComponent().getClassName());
        // A real 8x8 PNG is written to the cache directory so the upload has a readable image file
        // behind the chosen path.
        File picture = new File(me.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picker's result is a string list under select_result, here holding only the PNG's
        // path, as if the user had chosen it.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitForToast("头像修改成功");
        // Only a change of the stored url is checked, not its value.
        assertNotEquals(oldHead, server.user(phone).get("url"));

        click(me, R.id.change_pwd);
        assertEquals(ChangePwdViewActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong old password shows the server's refusal; a change sends to LoginActivity and ends the session (400). */
    @Test
    public void passwordChangeRefusedThenDoneEndsSession() {
        String phone = "15877170002";
        Backend.logIn(phone);
        ChangePwdViewActivity pwd = Robolectric.buildActivity(ChangePwdViewActivity.class).setup().get();
        // The old password is still wrong here, yet the error shown is the mismatch one, so the
        // repeat check runs before the old password is judged.
        setPasswords(pwd, "wrong99", "newpw1", "newpw2");
        click(pwd, R.id.changepwd_btn);
        assertEquals("两次输入的密码不一致", ((TextInputLayout) pwd.findViewById(R.id.againWrapper)).getError().toString());

        setPasswords(pwd, "wrong99", "newpw1", "newpw1");
        click(pwd, R.id.changepwd_btn);
        waitForToast("原密码错误");
        // After the refusal the screen stays and starts nothing, unlike the successful change
        // below.
        assertNull(shadowOf(pwd).getNextStartedActivity());

        setPasswords(pwd, PASSWORD, "newpw1", "newpw1");
        click(pwd, R.id.changepwd_btn);
        // Success finishes the screen and starts LoginActivity; the server must then hold the new
        // password in the form hash() computes.
        Backend.waitUntil(pwd::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        assertEquals(hash("newpw1"), server.user(phone).get("password"));

        // The server ended the session: the Me screens answer code 400 with LoginActivity.
        for (Class<? extends Activity> screen : new Class[]{ChangeUsernameActivity.class, MyAddressActivity.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // Each screen finishes on its own once the server rejects the ended session, and what
            // it starts is LoginActivity.
            Backend.waitUntil(a::isFinishing);
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addressesEditAddDefaultDeleteAndPick() throws Exception {
        String phone = "15877170003";
        Backend.logIn(phone);
        // Row 0 is 张三's address and row 1 王五's, in the order twoAddresses posts them; the steps
        // below rely on that.
        twoAddresses();
        ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.address_recycler);
        waitForRows(rows, 2);

        // Row 1 (王五's) is opened for editing and deleted from the edit screen through the
        // SweetAlert confirm button.
        row(rows, 1).findViewById(R.id.ll_address_edit).performClick();
        EditAddressActivity drop = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        click(drop, R.id.address_delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The edit screen finishes as soon as the confirm is pressed; the server list shrinking to
        // one is waited for separately.
        assertTrue(drop.isFinishing());
        Backend.waitUntil(() -> server.addresses(phone).size() == 1);

        row(rows, 0).findViewById(R.id.ll_address_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // Only the receiver changes, so the sex 女士 given at creation must survive the save.
        type(edit, R.id.add_username, "张三丰");
        click(edit, R.id.address_save);
        Backend.waitUntil(edit::isFinishing);
        assertEquals("张三丰", server.addresses(phone).get(0).get("receiver"));
        assertEquals("女士", server.addresses(phone).get(0).get("sex"));

        click(list.get(), R.id.add_address_btn);
        Intent toAdd = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused and stopped like a real navigation away, so the later
        // restart().resume() brings it back as a return from the add screen would.
        list.pause().stop();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        type(add, R.id.add_username, "李四");
        type(add, R.id.add_phone, "15812345678");
        type(add, R.id.add_address, "海旭道2号");
        // The eco-city checkbox and the region dialog confirmed with 确定 build the stored address:
        // 生态城-天津 滨海新区 followed by the typed street 海旭道2号, as asserted below.
        click(add, R.id.checkbox_shengtaic);
        click(add, R.id.select_address);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        click(add, R.id.changeaddress_save);
        Backend.waitUntil(add::isFinishing);
        // The new address comes second on the server, after the edited one.
        assertEquals("生态城-天津 滨海新区海旭道2号", server.addresses(phone).get(1).get("address"));

        list.restart().resume();
        // Row 0 showing the edited receiver after the return proves the list was reloaded.
        waitForRow(rows, 0, R.id.ad_name, "张三丰");
        // Ticking row 1's checkbox makes that address the default, which the server marks with
        // first = 1.
        row(rows, 1).findViewById(R.id.address_checkbox).performClick();
        waitForToast("已设为默认地址");
        Backend.waitUntil(() -> Integer.valueOf(1).equals(server.addresses(phone).get(1).get("first")));

        // Waiting for two laid-out rows again lets any redraw after the default change settle
        // before row 0 is deleted.
        waitForRows(rows, 2);
        row(rows, 0).findViewById(R.id.ll_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitForRows(rows, 1);
        assertEquals(1, server.addresses(phone).size());

        // Tapping a row, not its buttons, picks the address: the list finishes and writes its
        // fields into the address_order preferences under the keys asserted below.
        row(rows, 0).performClick();
        assertTrue(list.get().isFinishing());
        SharedPreferences chosen = list.get().getSharedPreferences("address_order", Context.MODE_PRIVATE);
        assertEquals("生态城-天津 滨海新区海旭道2号", chosen.getString("useraddress", ""));
        assertEquals(server.addresses(phone).get(0).get("id"), chosen.getString("id", ""));
        assertEquals("15812345678", chosen.getString("phone", ""));
        assertEquals("李四", chosen.getString("username", ""));
    }

    /** Mobiles beginning 19 and 16 are taken by the add and the edit form. */
    @Test
    public void addressFormsTakeNewerMobilePrefixes() throws Exception {
        String phone = "15877170011";
        Backend.logIn(phone);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.add_username, "赵六");
        // A mobile beginning 19 has to pass the add form's phone check; the stored tel shows it
        // was accepted.
        type(add, R.id.add_phone, "19912345678");
        type(add, R.id.add_address, "海旭道3号");
        click(add, R.id.checkbox_shengtaic);
        click(add, R.id.changeaddress_save);
        Backend.waitUntil(add::isFinishing);
        assertEquals("19912345678", server.addresses(phone).get(0).get("tel"));

        ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.address_recycler);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.ll_address_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The same check on the edit form, with a mobile beginning 16.
        type(edit, R.id.add_phone, "16612345678");
        click(edit, R.id.address_save);
        Backend.waitUntil(edit::isFinishing);
        assertEquals("16612345678", server.addresses(phone).get(0).get("tel"));
    }

    /** A save the server refuses, or the network drops, closes the dialog, says so and keeps the form. */
    @Test
    public void addressSaveThatFailsClosesItsDialogAndSaysSo() {
        Backend.logIn("15877170012");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.add_username, "赵六");
        type(add, R.id.add_phone, "15812345678");
        type(add, R.id.add_address, "海旭道3号");
        click(add, R.id.checkbox_shengtaic);
        // Code 101 expects the server-error toast and code 0 the connection-timeout toast, as the
        // wait below selects.
        for (int code : new int[]{101, 0}) {
            server.fail("user/insertAddress", code);
            try {
                click(add, R.id.changeaddress_save);
                waitForToast(code == 0 ? "服务器连接超时，请稍后重试" : "服务器出错");
                // Either way the progress dialog is dismissed and the form stays open for another
                // try.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertFalse(add.isFinishing());
            } finally {
                // Clearing in finally runs even when an assertion fails, so the next code and
                // later tests reach a working path.
                server.fail("user/insertAddress", null);
            }
        }
    }

    /** Two addresses for the logged-in user: 张三's, then 王五's. */
    private static void twoAddresses() throws Exception {
        // Sent through post(), which asserts code 100 for each reply, so a failed setup stops the
        // test at once.
        post(Url.insertAddress, new FormBody.Builder().add("receiver", "张三").add("tel", "13812345678")
                .add("address", "生态城-中新大道1号").add("sex", "女士").build());
        post(Url.insertAddress, new FormBody.Builder().add("receiver", "王五").add("tel", "13512345678")
                .add("address", "滨海开发区-第三大街5号").add("sex", "先生").build());
    }

    /** A row bound again for another address, as scrolling does, shows that address's default state and moves no default. */
    @Test
    @SuppressWarnings("unchecked")
    public void addressRowReusedShowsItsOwnDefault() throws Exception {
        String phone = "15877170013";
        Backend.logIn(phone);
        twoAddresses();
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_recycler);
        waitForRows(rows, 2);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // One fresh holder is bound to row 1, then row 0, then row 1 again, as a recycled view is
        // when scrolling.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        CheckBox box = reused.itemView.findViewById(R.id.address_checkbox);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        // Row 0 is the default, so its box must be ticked even though the holder was last bound to
        // a row that is not.
        assertTrue(box.isChecked());
        adapter.bindViewHolder(reused, 1);
        // Binding to row 1 again must clear the tick and restore the 设为默认 label.
        assertFalse(box.isChecked());
        assertEquals("设为默认", text(reused.itemView, R.id.default_address));
        // Once every call has been answered, the server still has row 0 as default (first 1) and
        // row 1 not (first 0), so no bind sent a default change.
        answered();
        assertEquals(1, server.addresses(phone).get(0).get("first"));
        assertEquals(0, server.addresses(phone).get(1).get("first"));
    }

    @Test
    public void pointsRecordsFilterWithdrawalAndHistory() {
        String phone = "15877170005";
        Backend.logIn(phone);
        ActivityController<MyIntgralActivity> points = Robolectric.buildActivity(MyIntgralActivity.class,
                new Intent().putExtra("title", "我的积分")).setup();
        MyIntgralActivity p = points.get();
        RecyclerView records = p.findViewById(R.id.integral_recycler);
        // The new user's balance of 10 is the registration bonus, the single record listed below.
        Backend.waitUntil(() -> "10".equals(text(p, R.id.my_integral)));
        waitForRows(records, 1);
        assertEquals("注册赠送积分", text(row(records, 0), R.id.integral_content));
        assertEquals("+10", text(row(records, 0), R.id.integral_num));

        // Back from the withdrawal history the records are not listed twice.
        click(p, R.id.maintain_log);
        Intent toHistory = shadowOf(p).getNextStartedActivity();
        assertEquals("积分提现记录", toHistory.getStringExtra("title"));
        // Leaving for the history and coming back; the list must still hold one record.
        points.pause().stop().restart().resume();
        waitForRows(records, 1);
        // 积分记录 reloads the records in place of those shown.
        answered();
        click(p, R.id.integral_record);
        // After the reload the list still has the one record, not two.
        answered();
        assertEquals(1, records.getAdapter().getItemCount());

        // 使用 picked while 积分记录's page is on its way: that page is not mixed into 使用's.
        p.findViewById(R.id.integral_record).performClick();
        p.findViewById(R.id.all_integral).performClick();
        // The filter opens a popup window; my_integral3 in it is the entry that sets the filter to
        // 使用, picked before the 积分记录 answer arrives.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.my_integral3).performClick();
        answered();
        assertEquals("使用", text(p, R.id.all_integral));
        // The user has spent nothing, so the 使用 list is empty while integral_relative is shown.
        assertEquals(0, records.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.integral_relative).getVisibility());

        // The Alipay tab is the one shown: its account goes with the withdrawal.
        click(p, R.id.withdraw);
        type(p, R.id.username, "王五");
        type(p, R.id.bankaccount_edit, "wangwu@example.com");
        type(p, R.id.withdraw_edit, "100");
        // The submit button has the id bankaccount; 100 points exceed the balance of 10 and are
        // refused with 积分不足.
        click(p, R.id.bankaccount);
        waitForToast("积分不足");
        // 4 points are accepted, leaving 10 - 4 = 6 as the balance waited for below.
        type(p, R.id.withdraw_edit, "4");
        click(p, R.id.bankaccount);
        waitForToast("提现申请已提交");
        Backend.waitUntil(() -> "6".equals(text(p, R.id.my_integral)));

        ActivityController<WithdrawalRecordActivity> history = Robolectric.buildActivity(WithdrawalRecordActivity.class, toHistory).setup();
        RecyclerView cash = history.get().findViewById(R.id.withdrawal_recycler);
        waitForRows(cash, 1);
        // The history row names the account typed above, showing that the shown Alipay tab's
        // account was the one sent.
        assertEquals("提现到支付宝 wangwu@example.com", text(row(cash, 0), R.id.remark));
        // Leaving and returning must not double the single history row.
        history.pause().stop().restart().resume();
        waitForRows(cash, 1);
    }

    /** Without the monthly totals the records still list, and the first month header names its month. */
    @Test
    public void pointsWithoutMonthlyTotalsListAndNameTheFirstMonth() throws Exception {
        Backend.logIn("15877170014");
        // A withdrawal of 3 posted through the app's client adds a second record beside the
        // registration bonus, so two rows are expected.
        post(Url.changeIntegrals, new FormBody.Builder().add("score", "3").add("payeeAccount", "")
                .add("payeeRealName", "王五").add("type", "0").build());
        server.fail("integral/sumIntegralMonthly", 101);
        try {
            MyIntgralActivity p = Robolectric.buildActivity(MyIntgralActivity.class,
                    new Intent().putExtra("title", "我的积分")).setup().get();
            RecyclerView records = p.findViewById(R.id.integral_recycler);
            waitForRows(records, 2);
            // The month header must equal the first seven characters of the first row's time.
            assertEquals(text(row(records, 0), R.id.integral_time).substring(0, 7), text(row(records, 0), R.id.id_month));
        } finally {
            server.fail("integral/sumIntegralMonthly", null);
        }
    }

    /** A withdrawal history or points records page the server refuses, or the network drops, closes the loading dialog and says so. */
    @Test
    public void withdrawalHistoryThatFailsClosesItsDialogAndSaysSo() {
        // paths[i] is the request of screens[i]; each screen is opened once per failure code.
        String[] paths = {"integral/getIntegralCash", "integral/getIntegral"};
        Class<?>[] screens = {WithdrawalRecordActivity.class, MyIntgralActivity.class};
        for (int i = 0; i < paths.length; i++) {
            for (int code : new int[]{101, 0}) {
                server.fail(paths[i], code);
                try {
                    // asSubclass lets the Class<?> array feed buildActivity; both screens get a
                    // title extra.
                    Robolectric.buildActivity(screens[i].asSubclass(Activity.class), new Intent().putExtra("title", "积分")).setup();
                    waitForToast(code == 0 ? "服务器连接超时，请稍后重试" : "服务器出错");
                    // Lets the remaining calls and posted timers run before the dialog is checked,
                    // since the points screen starts its list from a timer.
                    answered();
                    assertFalse(ShadowDialog.getLatestDialog().isShowing());
                } finally {
                    server.fail(paths[i], null);
                }
            }
        }
    }

    /**
     * The invitation code shown must equal the code the server holds for this user.
     */
    @Test
    public void invitationCodeFromLogin() {
        String phone = "15877170006";
        Backend.logIn(phone);
        GeneralizeActivity code = Robolectric.buildActivity(GeneralizeActivity.class,
                new Intent().putExtra("title", "我的推广码")).setup().get();
        assertEquals("我的推广码", text(code, R.id.tv_title));
        assertEquals(server.user(phone).get("invitationCode"), text(code, R.id.generali_code));
    }

    @Test
    public void customerServicePhonesDial() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent().putExtra("title", "联系客服")).setup().get();
        Backend.waitUntil(() -> "400-800-1234".equals(text(service, R.id.service_phone2)));
        assertEquals("022-66668888", text(service, R.id.service_phone1));
        click(service, R.id.service_phone2);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void aboutSendsFeedback() {
        String phone = "15877170007";
        Backend.logIn(phone);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("title", "关于我们")).setup().get();
        assertEquals("版本 V1.0", text(about, R.id.about_version));
        type(about, R.id.feedback_edit, "配送很快，希望增加水果品种");
        click(about, R.id.feedback_submit);
        waitForToast("感谢您的反馈");
        // A sent feedback clears the field; this test's message is taken as the last entry of the
        // server's feedback list.
        assertEquals("", text(about, R.id.feedback_edit));
        Map<String, Object> sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals(phone, sent.get("phone"));
        assertEquals("配送很快，希望增加水果品种", sent.get("message"));
    }

    @Test
    public void newerVersionDownloadsAndOffersInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission and an external storage root are set so DownloadService can save into
        // the public Downloads directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Binding to DownloadService yields this service instance's binder, so the activity drives
        // a real service inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        VersionActivity version = Robolectric.buildActivity(VersionActivity.class,
                new Intent().putExtra("title", "版本信息")).setup().get();
        assertEquals("当前版本:V1.0", text(version, R.id.version_text));
        click(version, R.id.update_version);
        // The update check offers the newer version in a SweetAlert dialog, and its confirm button
        // starts the download.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.findViewById(cn.pedant.SweetAlert.R.id.content_text)).startsWith("发现新版本V2.0"));
        offer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // The install intent is started through the application, not the activity, so the
        // application's shadow is polled until it appears.
        Backend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority.
        assertEquals("com.seltetia.taidaehome.fileprovider", install.getData().getAuthority());
        byte[] served;
        // The file saved in Downloads must match the stub server's packaged resource byte for
        // byte.
        try (InputStream in = stubserver.StubServer.class.getResourceAsStream("download/taidaehome.apk")) {
            served = readAll(in);
        }
        assertArrayEquals(served, Files.readAllBytes(new File(downloads, "taidaehome.apk").toPath()));
    }

    // ---- helpers ----



    private static String hash(String password) {
        // Appends the fixed suffix, takes the MD5 string, then the MD5 of that string; used to
        // check the password stored after a change.
        return new MD5().string2MD5(new MD5().string2MD5(password + "SALT_PLACEHOLDER"));
    }

    /** A call the way the app makes it (same client, same session), for setting up state. */
    private static void post(String url, FormBody body) throws Exception {
        // The response is closed by try-with-resources; any reply without code 100 fails the
        // setup.
        try (Response response = OkHttpUtil.getClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertTrue(response.body().string().contains("\"code\":100"));
        }
    }

    private static void setPasswords(ChangePwdViewActivity pwd, String old, String fresh, String again) {
        // Each id is a TextInputLayout; type() reaches the EditText inside it.
        type(pwd, R.id.oldpwdWrapper, old);
        type(pwd, R.id.newpwdWrapper, fresh);
        type(pwd, R.id.againWrapper, again);
    }

    private static void waitForToast(String text) {
        // Resetting afterwards means a later wait cannot be satisfied by this same toast.
        Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Runs the clock (the points screens fill after a 500 ms timer) until the list shows that many rows. */
    /** Every request the app sent is answered, and what the answers posted (timers too) has run. */
    private static void answered() {
        // Waits until the client's dispatcher has no running call, then advances the main looper
        // by a second so callbacks and timers due within 1000 ms run.
        Backend.waitUntil(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void waitForRows(RecyclerView list, int count) {
        Backend.waitUntil(() -> {
            // Each poll advances the clock 100 ms; both the adapter count and the laid-out child
            // count must match, so rows are bound and on screen before row() reads them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
    }

    private static void waitForRow(RecyclerView list, int position, int id, String text) {
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Null until a holder is laid out at that position, which keeps the poll going.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && text.equals(text(row.itemView, id));
        });
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when no holder is laid out at that position, so callers wait
        // for the rows first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // Takes either a TextInputLayout wrapper or a bare EditText.
        EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** A tap, then the looper runs (ButterKnife takes the next tap only after that). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs only the tasks already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void clickText(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // Searches the dialog's whole window for TextViews showing exactly this label; the first
        // match is clicked, and an empty result throws IndexOutOfBoundsException.
        collect(dialog.getWindow().getDecorView(), text, found);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, String text, List<View> found) {
        // A matching view is added before its children are searched, so matches come in
        // depth-first, parent-first order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies up to 8 KB per read until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
