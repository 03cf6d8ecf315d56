/*
 * Robolectric tests drive the repair form, the repair log and the rating screen against a stub
 * server, then read the server's stored records to check what the screens sent. Tests that need a
 * session first call logIn, which registers and logs in a new phone number, so
 * server.repairs(phone) holds only that test's records. Screens are driven through shared static
 * helpers: click and type act on views, await and idle run the main looper so server replies and
 * toasts arrive, and open follows the Intent a click starts into the next built activity. After
 * every action the main looper must be run, or callbacks and toasts never show up.
 */
package com.seltetia.taidaehome;

import adapter.MainTainAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import utils.OkHttpUtil;
import utils.Url;
import widget.MainTainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: a repair request from MainActivity, its log, and rating the repair (EvaluteActivity). */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * The stub server comes from Backend and is shared by every test, so isolation between tests
     * rests on each logIn using a new phone number.
     */
    private final StubServer server = Backend.server;

    @Test
    public void repairRequestIsLoggedAndRated() throws Exception {
        // Logging in gives the app's client a session, and the repair and the rating sent below
        // are stored under this phone.
        String phone = logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTainActivity form = open(main, R.id.main_maintain, MainTainActivity.class);
        assertEquals("维护报修", text(form, R.id.tv_title));
        // The first number is filled in asynchronously, so the test waits for it before it reads
        // the second one.
        await(() -> "022-66668888".equals(text(form, R.id.phone_textview)));
        assertEquals("400-800-1234", text(form, R.id.phone_textview2));
        click(form, R.id.phone_textview2);
        // Clicking the second number should start a dial Intent, not a call, so only the action
        // and the tel: data are checked.
        Intent dial = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // Time: one year on with the picker's year wheel.
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar when = Calendar.getInstance();
        // The expected time starts from what the form shows, parsed to the minute, so the test
        // follows the screen and not the test machine's clock.
        when.setTime(minutes.parse(text(form, R.id.maintain_time)));
        click(form, R.id.relative_selecttime);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.beans_picker_year);
        // NumberPicker.setValue does not fire the change listener, so the listener is called
        // directly with the old value and that value plus one, which moves the year wheel one
        // step.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
        click(picker.findViewById(R.id.beans_date_confirm));
        // Adding one year to the parsed calendar and formatting it with the same pattern gives the
        // exact text the form must show after confirming.
        when.add(Calendar.YEAR, 1);
        String time = minutes.format(when.getTime());
        assertEquals(time, text(form, R.id.maintain_time));

        // Region: the picker opens on 天津 滨海新区; choose the first district.
        click(form, R.id.maintain_relative);
        // The region dialog gives the test no ids, so the layout is walked by position: the
        // content frame's first child is the root, its second child holds the lists, and the third
        // of those lists has the district clicked at index 0.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) ((ViewGroup) root.getChildAt(1)).getChildAt(2)).performItemClick(null, 0, 0);
        // The confirm button is found by the text it shows.
        click(find(root, "确定"));
        assertEquals("天津 和平区", text(form, R.id.select_city));

        type(form, R.id.maintain_contentedit, "厨房水龙头漏水");
        type(form, R.id.maintain_address, "中新天津生态城和畅路1号");
        type(form, R.id.maintain_phone, "13912345678");
        click(form, R.id.submit_btn);
        // The submit reply is asynchronous, so the test waits for the success toast before it
        // checks the started log screen and the cleared content field.
        await(() -> "报修成功，我们会尽快安排维修人员".equals(toast()));
        Intent log = shadowOf(form).getNextStartedActivity();
        assertEquals(MainTainLogActivity.class.getName(), log.getComponent().getClassName());
        assertEquals("", text(form, R.id.maintain_contentedit));
        // This phone was just created, so the record at index 0 is the request sent above.
        Map<String, Object> repair = server.repairs(phone).get(0);
        // The stored time must equal the string the picker produced, which shows that the form
        // sends the displayed text.
        assertEquals(time, repair.get("appointmentTime"));
        assertEquals("厨房水龙头漏水", repair.get("description"));
        assertEquals("中新天津生态城和畅路1号", repair.get("address"));
        assertEquals("13912345678", repair.get("phone"));

        // The log screen is built from the Intent the form started, so any extras it carries are
        // kept.
        Activity logScreen = Robolectric.buildActivity(MainTainLogActivity.class, log).setup().get();
        assertEquals("维修记录", text(logScreen, R.id.tv_title));
        RecyclerView list = logScreen.findViewById(R.id.mainlog_recy);
        // The adapter is set only after the log has loaded, so the wait checks for null before it
        // counts rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // row lays the list out first, since a RecyclerView has no view holders until it has been
        // measured and laid out.
        assertEquals("厨房水龙头漏水", ((TextView) row(list, 0).findViewById(R.id.maintain_content)).getText().toString());
        assertEquals(time, ((TextView) row(list, 0).findViewById(R.id.maintain_time)).getText().toString());

        EvaluteActivity rate = open(main, R.id.main_evalute, EvaluteActivity.class);
        assertEquals("服务评价", text(rate, R.id.tv_title));
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4.5f);
        // 4.5 stars must show as 90, which fits 20 points per star (4.5 × 20 = 90).
        assertEquals("90", text(rate, R.id.scores_text));
        type(rate, R.id.serviceer_number, "1001");
        type(rate, R.id.service_content, "更换水龙头");
        type(rate, R.id.evalute_edit, "来得很及时");
        click(rate, R.id.submit_layout);
        await(() -> "评价成功，感谢您的反馈".equals(toast()));
        // A successful rating clears the staff number field.
        assertEquals("", text(rate, R.id.serviceer_number));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> comments = (List<Map<String, Object>>) server.repairs(phone).get(0).get("comments");
        assertEquals(1, comments.size());
        // The point is compared with the Integer 90, so the server must store a number and not the
        // displayed string.
        assertEquals(90, comments.get(0).get("point"));
        // Only the number 1001 is typed, so the stored staff name is looked up by the server.
        assertEquals("张师傅", comments.get(0).get("staffName"));
        assertEquals("更换水龙头", comments.get(0).get("description"));
        assertEquals("来得很及时", comments.get(0).get("suggestion"));
    }

    /** The request cannot be sent (no connection): the loading dialog goes and the user is told. */
    @Test
    public void failedSubmitIsTold() {
        // The screen is built directly with a title extra, without logging in, because the request
        // is made to fail anyway.
        MainTainActivity form = Robolectric.buildActivity(MainTainActivity.class,
                new Intent().putExtra("title", "维护报修")).setup().get();
        type(form, R.id.maintain_contentedit, "空调不制冷");
        type(form, R.id.maintain_address, "和畅路3号");
        type(form, R.id.maintain_phone, "13912345678");
        // The stub server is told to fail this path; the finally block turns that off with null,
        // because the server is shared with later tests.
        Backend.server.fail("repair/addRepairOrder", 0);
        try {
            click(form, R.id.submit_btn);
            // The latest dialog right after the click is the loading dialog, which must be
            // dismissed once the failure is reported.
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> "服务器繁忙请稍后重试".equals(toast()));
            assertFalse(loading.isShowing());
            // The typed content stays, so the user can send again.
            assertEquals("空调不制冷", text(form, R.id.maintain_contentedit));
        } finally {
            Backend.server.fail("repair/addRepairOrder", null);
        }
    }

    /** A log row that showed a finished repair and is reused for an unhandled one keeps no later stage. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reusedLogRowShowsItsOwnStage() {
        // Gson's lenient parsing accepts the unquoted keys and single quotes, and gives two orders
        // with only state set: the first finished, the second unhandled.
        List<MainTainOrder> repairs = new Gson().fromJson("[{state:'处理完成'},{state:'未处理'}]",
                new TypeToken<List<MainTainOrder>>() {
                }.getType());
        // The raw adapter type lets the test call createViewHolder and bindViewHolder without
        // knowing the concrete holder class.
        RecyclerView.Adapter rows = new MainTainAdapter(RuntimeEnvironment.getApplication(), repairs);
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 0 and then position 1 into the same holder works like recycling, so a
        // view state set for the finished row must be undone for the unhandled one.
        rows.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageView_success).getVisibility());
        rows.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imageView_success).getVisibility());
        // After the rebind, the status text must have the colour asserted here and not one left
        // over from the finished row.
        assertEquals(0xFF8FBFA1, ((TextView) holder.itemView.findViewById(R.id.maintainsuccess_status)).getCurrentTextColor());
    }

    /** A sent rating clears the stars with the score, so the same stars picked for the next rating send their score. */
    @Test
    public void sameStarsAfterASentRatingSendTheirScore() throws Exception {
        String phone = logIn();
        // A repair is created directly so that the ratings have a repair record to attach to.
        post("repair/addRepairOrder", "appointmentTime", "2030-01-01 09:00", "address", "和畅路3号",
                "description", "灯不亮", "phone", "13912345678");
        EvaluteActivity rate = Robolectric.buildActivity(EvaluteActivity.class,
                new Intent().putExtra("title", "服务评价")).setup().get();
        // Each pass sets the same 4.5 stars, and the second stored comment must still carry 90, so
        // a score has to be sent again after the first success.
        for (int i = 0; i < 2; i++) {
            ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4.5f);
            type(rate, R.id.serviceer_number, "1001");
            type(rate, R.id.service_content, "更换灯泡");
            submitExpecting(rate, "评价成功，感谢您的反馈");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> comments = (List<Map<String, Object>>) server.repairs(phone).get(0).get("comments");
        assertEquals(90, comments.get(1).get("point"));
    }

    /** The form refuses a missing content, address or a bad phone itself; a user with none sees the empty log. */
    @Test
    public void formRefusesEmptyFieldsAndEmptyLogShowsPlaceholder() {
        String phone = logIn();
        MainTainActivity form = Robolectric.buildActivity(MainTainActivity.class,
                new Intent().putExtra("title", "维护报修")).setup().get();
        // Each submit leaves one more field valid, so the toasts show the checks in order:
        // content, then address, then phone (1391234567 has ten digits, one too few).
        click(form, R.id.submit_btn);
        assertEquals("维护报修内容不能为空", toast());
        type(form, R.id.maintain_contentedit, "灯不亮");
        click(form, R.id.submit_btn);
        assertEquals("家庭地址不能为空", toast());
        type(form, R.id.maintain_address, "和畅路1号");
        type(form, R.id.maintain_phone, "1391234567");
        click(form, R.id.submit_btn);
        assertEquals("请填写正确的手机号", toast());
        // Running the looper for a while gives any request sent by mistake time to reach the
        // server before the test checks that none is stored.
        idle();
        assertTrue(server.repairs(phone).isEmpty());

        click(form, R.id.maintain_log);
        Intent log = shadowOf(form).getNextStartedActivity();
        Activity logScreen = Robolectric.buildActivity(MainTainLogActivity.class, log).setup().get();
        // With no records the placeholder appears and the adapter stays null.
        await(() -> logScreen.findViewById(R.id.nomaintainorder_relative).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) logScreen.findViewById(R.id.mainlog_recy)).getAdapter());
    }

    /** Staff number and content are required by the screen; the server's refusals are shown and keep the input. */
    @Test
    public void ratingRefusalsShowTheirMessages() throws Exception {
        logIn();
        EvaluteActivity rate = Robolectric.buildActivity(EvaluteActivity.class,
                new Intent().putExtra("title", "服务评价")).setup().get();
        RatingBar bar = rate.findViewById(R.id.ratingbar);
        bar.setRating(5f);
        type(rate, R.id.service_content, "疏通下水道");
        // These checks read the toast without waiting, since the screen refuses the input before
        // sending anything.
        click(rate, R.id.submit_layout);
        assertEquals("员工工号不能为空", toast());
        type(rate, R.id.serviceer_number, "1002");
        type(rate, R.id.service_content, "");
        click(rate, R.id.submit_layout);
        assertEquals("服务内容不能为空", toast());
        type(rate, R.id.service_content, "疏通下水道");
        // This user has no repair yet, so the server refuses the rating with its own message.
        submitExpecting(rate, "您还没有维修记录");

        post("repair/addRepairOrder", "appointmentTime", "2030-01-01 09:00", "address", "和畅路2号",
                "description", "下水道堵塞", "phone", "13912345678");
        type(rate, R.id.serviceer_number, "9999");
        // Once a repair exists, an unknown staff number is refused by the server and stays in the
        // field.
        submitExpecting(rate, "服务人员工号不存在");
        assertEquals("9999", text(rate, R.id.serviceer_number));

        // A score is needed: a fresh screen whose bar was never moved sends none.
        rate = Robolectric.buildActivity(EvaluteActivity.class, new Intent()).setup().get();
        type(rate, R.id.serviceer_number, "1002");
        type(rate, R.id.service_content, "疏通下水道");
        submitExpecting(rate, "请为本次服务打分");
    }

    private static void submitExpecting(EvaluteActivity rate, String message) {
        // Toasts are reset first, so an identical message from an earlier step cannot end the wait
        // early.
        ShadowToast.reset();
        click(rate, R.id.submit_layout);
        await(() -> message.equals(toast()));
    }

    // ---- helpers (SecurityTest uses them too) ----

    /** Registers a fresh phone through LoginActivity and logs it in; returns the phone. */
    static String logIn() {
        // The number is 137 followed by the last eight digits of the time in microseconds, padded
        // with zeros; for example 123456789012 % 100000000 = 56789012 gives 13756789012.
        String phone = String.format(Locale.ROOT, "137%08d", (System.nanoTime() / 1000) % 100000000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.get_code);
        await(() -> "验证码已发送".equals(toast()));
        // The code is read from the stub server, which recorded it when get_code was clicked.
        type(login, R.id.login_code, Backend.server.verificationCode(phone));
        click(login, R.id.register_button);
        await(() -> "注册成功，请登录".equals(toast()));
        click(login, R.id.login_button);
        // A successful login finishes the activity, and that is the condition awaited.
        await(login::isFinishing);
        // Login's toasts are cleared so that later toast() checks start empty.
        ShadowToast.reset();
        return phone;
    }

    /** A form POST through the app's client (so with its session), for state a test needs beforehand. */
    static void post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name and value pairs, so an odd count throws at the last unpaired name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(Url.BaseAddress + path).post(form.build()).build();
        try (Response response = OkHttpUtil.getClient().newCall(request).execute()) {
            // Success is detected by the substring "code":100 in the body; try-with-resources
            // closes the response.
            assertTrue(response.body().string().contains("\"code\":100"));
        }
    }

    /** Clicks the entry of the starting screen and builds the screen it starts with that Intent. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The check fails if the click started a screen other than the expected one.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the main looper, moving the clock with it, until the condition holds (30 s: the machine is shared). */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                // The deadline is checked only when the condition is false, so a condition already
                // true returns without running the looper.
                assertTrue("condition not met in time", System.currentTimeMillis() < end);
                // idleFor moves the fake clock 20 ms and runs the tasks that are due; the real
                // sleep lets background network threads make progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Checked and runtime exceptions from the condition become assertion failures; the
            // timeout's AssertionError is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // 700 ms of fake time is run for steps where nothing can be awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static String toast() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Clicks, then runs the looper (ButterKnife ignores a second click until it ran). */
    static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        // The exact 1080 by 4000 size lays out enough rows that findViewHolderForAdapterPosition
        // finds the early positions instead of returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view under root showing exactly this text. */
    static View find(View root, String wanted) {
        // The search is depth-first and returns the first match in child order, or null when no
        // view under root shows exactly this text.
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
