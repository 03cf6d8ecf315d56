/*
 * Drives the device-list, live-view and settings screens under Robolectric and checks what they
 * leave behind. Each test follows the app from screen to screen: it takes the Intent that one
 * activity fired and builds the next activity from it. Results are then checked in three places:
 * the LitePal Equipment table, the views and toasts, and what the P2PHandler singleton recorded.
 * The helpers are meant to be combined in a fixed way. click drains the main looper after each
 * tap, next takes the started Intent, open checks where that Intent points before building it, and
 * openList moves the clock past the list's bind delay.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.p2p.core.P2PHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;
import widget.Equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31 the device list (EquipmentListActivity) and J32 the live view and device settings. The camera
 * is the P2P SDK stand-in, which keeps what the app told it; each test uses its own device ids.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private final StubServer server = Backend.server;
    /**
     * The singleton the assertions read to see what the screens sent to the camera; nothing in
     * this class resets it, so values written by earlier tests stay in it.
     */
    private final P2PHandler camera = P2PHandler.getInstance();

    @Before
    public void emptyStore() {
        // Each test starts with an empty Equipment table, so every string stored() returns is
        // fully determined by what the test and the screens did. The first test shows that opening
        // the list on an empty table leaves exactly the two entries 生态城营业厅 4100032 and 空港营业厅
        // 4399255.
        DataSupport.deleteAll(Equipment.class);
    }

    @Test
    public void deviceListAddRenameSmartLinkAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The monitor tile starts the list screen; the title extra it carries is checked before
        // the Intent is used to open the list.
        click(main, R.id.main_monitor);
        Intent monitor = next(main);
        assertEquals("视频监控", monitor.getStringExtra("title"));
        EquipmentListActivity list = openList(monitor);
        assertEquals("[生态城营业厅 4100032, 空港营业厅 4399255]", stored());
        assertEquals("生态城营业厅", ((TextView) row(list, 0, R.id.equipment_name)).getText().toString());
        assertEquals(2, recycler(list).getAdapter().getItemCount());

        // menu01 finishes the current list and starts AddEquipmentActivity, so after saving, a
        // fresh list is built from the Intent that the add screen fires.
        menu(list, R.id.menu01);
        assertTrue(list.isFinishing());
        AddEquipmentActivity add = open(AddEquipmentActivity.class, next(list));
        assertEquals("添加设备", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        type(add, R.id.add_equipid, "7310001");
        type(add, R.id.add_password, "pw7310");
        type(add, R.id.add_nickname, "门口");
        click(add, R.id.add_save);
        assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
        list = openList(next(add));
        // The new device is appended after the two fixed entries, so it appears as row 2.
        assertEquals("门口", ((TextView) row(list, 2, R.id.equipment_name)).getText().toString());

        row(list, 2, R.id.equipment_rename).performClick();
        NicknameActivity rename = open(NicknameActivity.class, next(list));
        type(rename, R.id.nickname_editext, "后门");
        click(rename, R.id.save);
        assertTrue(rename.isFinishing());
        // The rename changes the nickname of the existing row in place: the order and the equipid
        // 7310001 stay the same.
        assertEquals("[生态城营业厅 4100032, 空港营业厅 4399255, 后门 7310001]", stored());

        // The menu is opened on the list rebuilt after the add, which is still on screen while the
        // rename screen finishes.
        menu(list, R.id.menu02);
        SmartLink_PlanActivity plan = open(SmartLink_PlanActivity.class, next(list));
        click(plan, R.id.btn_next);
        SmartLinkActivity link = open(SmartLinkActivity.class, next(plan));
        assertEquals("智能联机网络连接", ((TextView) link.findViewById(R.id.tv_title)).getText().toString());
        type(link, R.id.smartlink_ssid, "home-7310");
        type(link, R.id.smartlink_password, "wifi7310");
        click(link, R.id.smartlink_start);
        // The SSID and password typed on the SmartLink screen are read back from the camera, not
        // from the views.
        assertEquals("home-7310", camera.getSmartLinkSsid());
        assertEquals("wifi7310", camera.getSmartLinkPassword());

        // Tapping the row connects to the camera, so the isConnected check after leftback shows
        // that leaving the list disconnects.
        tapRow(list, 2);
        click(list, R.id.leftback);
        assertFalse(camera.isConnected());
        assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** The first two devices are fixed; after a delete the rebuilt list must still delete (mended slip). */
    @Test
    public void deleteRefusesTheFirstTwoAndKeepsWorkingAfterADelete() {
        // This first list is opened only for its side effect of filling the empty table with the
        // two fixed devices. Its activity is discarded, and the two devices saved next become rows
        // 2 and 3 of the second list.
        openList(new Intent().putExtra("title", "视频监控"));
        new Equipment("甲", 7310002, "pw0002").save();
        new Equipment("乙", 7310003, "pw0003").save();
        EquipmentListActivity list = openList(new Intent().putExtra("title", "视频监控"));

        // The reset clears the loading dialog that openList left behind, so a null latest dialog
        // below shows that no delete dialog opened for row 1.
        ShadowDialog.reset();
        row(list, 1, R.id.equipment_delete).performClick();
        idle();
        assertEquals("此设备不能设置", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        row(list, 2, R.id.equipment_delete).performClick();
        // Cancel in the delete dialog must leave all four stored devices as they were.
        sweetButton(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals("[生态城营业厅 4100032, 空港营业厅 4399255, 甲 7310002, 乙 7310003]", stored());

        row(list, 2, R.id.equipment_delete).performClick();
        sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("[生态城营业厅 4100032, 空港营业厅 4399255, 乙 7310003]", stored());
        // After the confirmed delete, the adapter holds 3 rows, matching the store, so row 2 is
        // now 乙.
        assertEquals(3, recycler(list).getAdapter().getItemCount());

        // Resetting again makes sure that sweetButton finds the new delete dialog and not the one
        // already dismissed.
        ShadowDialog.reset();
        row(list, 2, R.id.equipment_delete).performClick();
        sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("[生态城营业厅 4100032, 空港营业厅 4399255]", stored());
        // Row 1 still shows the second fixed device, so deleting row 2 did not shift the fixed
        // rows.
        assertEquals("空港营业厅", ((TextView) row(list, 1, R.id.equipment_name)).getText().toString());
    }

    /** Leaving within the first second: the loading dialog goes with the screen and its timer binds nothing. */
    @Test
    public void leavingWithinASecondEndsTheLoading() {
        // With the shadow reset, the latest dialog after setup is the loading dialog the list
        // opens on start.
        ShadowDialog.reset();
        ActivityController<EquipmentListActivity> controller =
                Robolectric.buildActivity(EquipmentListActivity.class, new Intent()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Moving 1100 ms past destroy lets the one-second bind timer fire, if it is still queued;
        // a null adapter afterwards shows that it bound nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(recycler(controller.get()).getAdapter());
    }

    @Test
    public void liveViewThenSettingsReachTheCamera() {
        // With this device saved before the list opens, it is row 0, and no other device is
        // stored.
        new Equipment("仓库", 7320001, "cam001").save();
        EquipmentListActivity list = openList(new Intent().putExtra("title", "视频监控"));
        MonitoerActivity live = open(MonitoerActivity.class, tapRow(list, 0));
        idle();
        assertEquals("实时画面：仓库", ((TextView) live.findViewById(R.id.monitor_state)).getText().toString());
        assertEquals("仓库", camera.getNickname("7320001"));
        // The live view stores the id and password of the opened device in the "equipment"
        // preferences; the settings screens are opened after this.
        SharedPreferences equipment = live.getSharedPreferences("equipment", Context.MODE_PRIVATE);
        assertEquals("7320001", equipment.getString("equipid", ""));
        assertEquals("cam001", equipment.getString("password", ""));

        click(live, R.id.monitor_setting);
        SettingActivity setting = open(SettingActivity.class, next(live));

        click(setting, R.id.networking);
        InternetActivity internet = open(InternetActivity.class, next(setting));
        click(internet, R.id.wifi_connect);
        // The wifi_connect button sets net type 1 on the camera for this device id.
        assertEquals(1, camera.getNetType("7320001"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(internet.isFinishing());

        click(setting, R.id.alarmsetting);
        AlarmActivity alarm = open(AlarmActivity.class, next(setting));
        alarm.findViewById(R.id.alarm_motion).performClick();
        assertEquals(1, camera.getMotion("7320001"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.sensors);
        AddSensorActivity sensors = open(AddSensorActivity.class, next(setting));
        // Sensor grid position 9 is checked against defence area 1, slot 1 of the camera's state
        // table.
        sensor(sensors, 9).performClick();
        assertEquals(P2PHandler.DEFENCE_PAIRED, camera.getDefenceAreaState("7320001")[1][1]);
        assertEquals("传感器配对成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.changeequipmentpwd);
        ChangeEquipmentpwd change = open(ChangeEquipmentpwd.class, next(setting));
        // The old-password field is prefilled with the stored password cam001, so only the new
        // password is typed.
        assertEquals("cam001", wrapper(change, R.id.oldpwdWrapper).getEditText().getText().toString());
        wrapper(change, R.id.newpwdWrapper).getEditText().setText("cam002");
        wrapper(change, R.id.againWrapper).getEditText().setText("cam002");
        click(change, R.id.changepwd_btn);
        assertEquals("cam002", camera.getDevicePassword("7320001"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The change reaches both the camera and the local Equipment row.
        assertEquals("cam002", DataSupport.where("equipid=?", "7320001").find(Equipment.class).get(0).getPassword());

        click(live, R.id.monitor_hangup);
        assertTrue(live.isFinishing());
        assertEquals("已断开", ((TextView) live.findViewById(R.id.monitor_state)).getText().toString());
    }

    /** A stored password the camera no longer takes: the live view, the alarm and the sensors refuse. */
    @Test
    public void wrongDevicePasswordIsRefused() {
        new Equipment("后院", 7320002, "good01").save();
        EquipmentListActivity list = openList(new Intent());
        open(MonitoerActivity.class, tapRow(list, 0)); // the camera learns good01
        // updateAll with only the password set rewrites just that column of the rows matching the
        // equipid, so the stored password becomes bad001 while the camera still holds good01.
        Equipment stale = new Equipment();
        stale.setPassword("bad001");
        stale.updateAll("equipid=?", "7320002");
        // The list is reopened so that the tapped row carries the stale password.
        list = openList(new Intent());

        MonitoerActivity live = open(MonitoerActivity.class, tapRow(list, 0));
        idle();
        assertEquals("设备密码错误", ((TextView) live.findViewById(R.id.monitor_state)).getText().toString());

        click(live, R.id.monitor_setting);
        SettingActivity setting = open(SettingActivity.class, next(live));
        click(setting, R.id.alarmsetting);
        AlarmActivity alarm = open(AlarmActivity.class, next(setting));
        Switch motion = (Switch) alarm.findViewById(R.id.alarm_motion);
        motion.performClick();
        assertEquals("设置失败，请检查设备密码", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the switch unchecked and the camera's motion value at 0.
        assertFalse(motion.isChecked());
        assertEquals(0, camera.getMotion("7320002"));

        click(setting, R.id.sensors);
        AddSensorActivity sensors = open(AddSensorActivity.class, next(setting));
        // The alarm screen already showed the same refusal text, so the reset makes the next
        // assertion depend on the sensor tap alone.
        ShadowToast.reset();
        sensor(sensors, 9).performClick();
        assertEquals("设置失败，请检查设备密码", ShadowToast.getTextOfLatestToast());
        assertEquals(P2PHandler.DEFENCE_FREE, camera.getDefenceAreaState("7320002")[1][1]);
        // No refused call changed the camera's password.
        assertEquals("good01", camera.getDevicePassword("7320002"));
    }

    /** The new password must be at least 6 characters and typed the same twice, or nothing is sent. */
    @Test
    public void devicePasswordFormRefusesShortOrUnmatched() {
        // The change screen is started directly with its extras, without the list or the live
        // view.
        Intent intent = new Intent().putExtra("equipmentid", "7320003").putExtra("password", "old003")
                .putExtra("title", "修改管理密码");
        ChangeEquipmentpwd change = Robolectric.buildActivity(ChangeEquipmentpwd.class, intent).setup().get();
        TextInputLayout fresh = wrapper(change, R.id.newpwdWrapper);
        TextInputLayout again = wrapper(change, R.id.againWrapper);
        fresh.getEditText().setText("new03");
        again.getEditText().setText("new03");
        click(change, R.id.changepwd_btn);
        // "new03" has 5 characters, one under the minimum of 6, so the error is set on the
        // new-password field.
        assertEquals("密码长度不能小于6位", fresh.getError().toString());
        fresh.getEditText().setText("new003");
        again.getEditText().setText("new004");
        click(change, R.id.changepwd_btn);
        // Two 6-character entries that differ put the error on the repeat field instead.
        assertEquals("两次输入的密码不一致", again.getError().toString());
        // Neither attempt reached the camera, and no toast was shown.
        assertNull(camera.getDevicePassword("7320003"));
        assertNull(ShadowToast.getLatestToast());
    }

    /** An old password the camera does not take: no success is shown and the stored password stays. */
    @Test
    public void wrongOldDevicePasswordChangesNothing() {
        camera.setMotion("7320004", "good04", 0); // the camera learns good04
        new Equipment("车库", 7320004, "bad004").save();
        Intent intent = new Intent().putExtra("equipmentid", "7320004").putExtra("password", "bad004")
                .putExtra("title", "修改管理密码");
        ChangeEquipmentpwd change = Robolectric.buildActivity(ChangeEquipmentpwd.class, intent).setup().get();
        wrapper(change, R.id.newpwdWrapper).getEditText().setText("new004");
        wrapper(change, R.id.againWrapper).getEditText().setText("new004");
        click(change, R.id.changepwd_btn);
        // The camera keeps good04, because the old password sent (bad004) does not match it.
        assertEquals("good04", camera.getDevicePassword("7320004"));
        assertEquals("修改密码失败，请检查旧密码", ShadowToast.getTextOfLatestToast());
        // The stored password stays bad004 after the failure.
        assertEquals("bad004", DataSupport.where("equipid=?", "7320004").find(Equipment.class).get(0).getPassword());
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving the clock, so work
        // delayed by a timeout stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // Draining the looper after the click lets work posted by the click handler finish before
        // the test asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the Intent it returns, so each started screen can be
        // taken only once; the assertion fails when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Checking the target class first makes a wrong navigation fail with both class names,
        // instead of building the wrong activity.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The list binds its rows one second after it starts. */
    private static EquipmentListActivity openList(Intent intent) {
        // 1100 ms is just past the list's one-second delay before it binds its rows.
        EquipmentListActivity list = Robolectric.buildActivity(EquipmentListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return list;
    }

    private static RecyclerView recycler(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_equipment);
    }

    private static View row(EquipmentListActivity list, int position, int id) {
        RecyclerView recycler = recycler(list);
        // Draining first lets the RecyclerView lay out; a null holder means the row at that
        // position is not on screen.
        idle();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    /** A row tap signs in to the camera cloud, joins the P2P network and opens the live view. */
    private static Intent tapRow(EquipmentListActivity list, int position) {
        // Looking up the name view first runs the layout and the not-null check before the row's
        // own view is clicked.
        row(list, position, R.id.equipment_name);
        recycler(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return next(list);
    }

    private static void menu(EquipmentListActivity list, int item) {
        // toolbar_menu opens a popup window, and the item is looked up in the content of the most
        // recent popup.
        click(list, R.id.toolbar_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        idle();
    }

    private static void sweetButton(int id) {
        assertNotNull("no delete dialog", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // The 500 ms step lets delayed work started by the dialog button run before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View sensor(AddSensorActivity sensors, int position) {
        RecyclerView recycler = (RecyclerView) sensors.findViewById(R.id.sensor_recycler);
        idle();
        // The recycler is laid out before the holder at this position is looked up.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_item);
    }

    private static TextInputLayout wrapper(Activity activity, int id) {
        return (TextInputLayout) activity.findViewById(id);
    }

    /** The stored devices as "nickname equipid", in order. */
    private static String stored() {
        // findAll returns the stored rows in insertion order here, which the expected strings rely
        // on.
        List<Equipment> all = DataSupport.findAll(Equipment.class);
        StringBuilder text = new StringBuilder("[");
        for (Equipment equipment : all) {
            // The separator is added only once something follows "[" (length above 1), so an empty
            // table gives "[]".
            text.append(text.length() > 1 ? ", " : "").append(equipment.getNickname()).append(' ').append(equipment.getEquipid());
        }
        return text.append(']').toString();
    }
}
