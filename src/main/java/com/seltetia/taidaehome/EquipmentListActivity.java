/*
 * Shows the stored equipment records in a vertical list, seeding two default records when the
 * database is empty, and offers a toolbar popup menu for adding equipment or opening a connection
 * tips screen. onCreate only sets up views and the menu; the list is loaded in onStart, which
 * reads all Equipment rows, shows a progress dialog, and after one second builds the adapter and
 * attaches the delete listener. A delete goes through initdata, which reloads the same way without
 * the delay. Leaving by the back arrow or the back key disconnects P2P and returns to
 * MainActivity.
 */
package com.seltetia.taidaehome;

import adapter.EquipmentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.p2p.core.P2PHandler;

import info.DeleteEquipmentListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import utils.ActivityCollector;
import utils.GlideUtil;
import utils.LogUtil;
import utils.ShowToast;

import widget.Equipment;
import widget.PopupMenu;

public class EquipmentListActivity extends Activity {
    @Bind(R.id.toolbar_menu)
    LinearLayout toolbarMenu;
    @Bind(R.id.equipment_list)
    RelativeLayout lineequipmentList;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler_equipment)
    RecyclerView recyclerEquipment;
    private Context mContext;
    private PopupMenu mPopupMenu;
    /**
     * Replaced wholesale on each load; the adapter is handed this list, so a new adapter is built
     * whenever it is reloaded.
     */
    private List<Equipment> equipmentList = new ArrayList<>();
    private EquipmentAdapter adapter;
    private SweetAlertDialog adialog;
    /** The loading dialog and its one-second timer of the latest onStart; onDestroy ends them. */
    private SweetAlertDialog loadingDialog;
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_list);
        mContext = EquipmentListActivity.this;
        // Binding must follow setContentView, since the generated binder looks the views up in the
        // current layout.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerEquipment.setLayoutManager(manager);
        // Measuring with UNSPECIFIED gives the unattached menu layout a measured width, which is
        // read below to place the popup; before any measure pass that width is 0.
        View menuLayout = getLayoutInflater().inflate(R.layout.toolbar_menu, null);
        menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupMenu = new PopupMenu((ViewGroup) menuLayout);

//设置菜单背景色item默认背景色
        mPopupMenu.setMenuItemBackgroundColor(0x8ed2c9);

//设置菜单item被点击时的背景色
        mPopupMenu.setMenuItemHoverBackgroundColor(0x22000000);


//设置菜单item选中监听
        mPopupMenu.setOnMenuItemSelectedListener(new PopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(View menuItem) {
                switch (menuItem.getId()) {
                    case R.id.menu01:
                        Intent intent = new Intent(mContext, AddEquipmentActivity.class);
                        intent.putExtra("title", "添加设备");
                        startActivityForResult(intent, 1);
                        finish();
                        break;
                    case R.id.menu02:
                        Intent intent2 = new Intent(mContext, SmartLink_PlanActivity.class);
                        intent2.putExtra("title", "智能联机提示");
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });
        final float menuWidth = menuLayout.getMeasuredWidth();
        final View menu = findViewById(R.id.toolbar_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar button toggles the popup rather than showing it again while
                // it is open.
                if (mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();
                } else {
                    // The x offset passed to show is the anchor width minus the measured menu
                    // width, e.g. a 300 px anchor and a 200 px menu give 100.
                    mPopupMenu.show(menu, (int) (menu.getWidth() - 0 - menuWidth), 0);
                }
            }
        });

    }

    /**
     * Reloads the list after a delete: clears the Glide image caches, reads every Equipment row,
     * seeds the defaults if none remain, and installs a new adapter at once, without the progress
     * dialog onStart uses.
     */
    private void initdata() {
        GlideUtil.getInstance().clearImageAllCache(mContext);
        equipmentList = DataSupport.findAll(Equipment.class);
        if (equipmentList.isEmpty()) {
            LogUtil.e("isempty", equipmentList.isEmpty() + "");
            // 列表为空时写入两台默认设备
            Equipment equipment1 = new Equipment("生态城营业厅", 4100032, "123");
            equipment1.save();
            Equipment equipment2 = new Equipment("空港营业厅", 4399255, "123");
            equipment2.save();
            equipmentList.add(equipment1);
            equipmentList.add(equipment2);
        }
        adapter = new EquipmentAdapter(mContext, equipmentList);
        recyclerEquipment.setAdapter(adapter);
        // The delete listener is held by the adapter, so every new adapter needs setListener again
        // or its delete action is not connected to this activity.
        setListener();
    }

    /**
     * Registers the delete callback on the current adapter. Positions 0 and 1 are refused with a
     * toast; on the seeding path these are the two defaults, added at those indices. Any other
     * position opens a non-cancelable confirm dialog.
     */
    private void setListener() {
        adapter.setDeleteListener(new DeleteEquipmentListener() {
            @Override
            public void DeleteItem(int position) {
                if (position == 0 || position == 1) {
                    ShowToast.ShowToast(mContext, "此设备不能设置");
                } else {
                    adialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    adialog.setTitleText("删除此设备？")
                            .setCancelText("取消")
                            .setCancelable(false);
                    adialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            adialog.dismissWithAnimation();
                        }
                    })
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Every row whose equipid equals the chosen item's id is
                                    // deleted, so rows sharing that id go too; initdata then
                                    // rebuilds the list and adapter from the database.
                                    DataSupport.deleteAll(Equipment.class, "equipid=?", equipmentList.get(position).getEquipid() + "");
                                    initdata();
                                    adialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });
    }

    @OnClick({R.id.leftback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                // Disconnects the P2P session before returning to MainActivity; the key handler
                // below does the same, so both exits behave alike.
                P2PHandler.getInstance().p2pDisconnect();
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts, and returning true consumes it so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            P2PHandler.getInstance().p2pDisconnect();
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same load as initdata, repeated on every start, including a return from another
        // screen, so the list matches the database.
        GlideUtil.getInstance().clearImageAllCache(mContext);
        equipmentList = DataSupport.findAll(Equipment.class);
        if (equipmentList.isEmpty()) {
            // 列表为空时写入两台默认设备
            Equipment equipment1 = new Equipment("生态城营业厅", 4100032, "123");
            equipment1.save();
            Equipment equipment2 = new Equipment("空港营业厅", 4399255, "123");
            equipment2.save();
            equipmentList.add(equipment1);
            equipmentList.add(equipment2);
        }
        // 显示加载进度对话框，一秒后刷新列表
        final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("loading....");
        dialog.show();
        loadingDialog = dialog;
        // runOnUiThread runs the block at once here since onStart is already on the main thread,
        // where the timer's onFinish also runs and touches views. The 100 ms ticks do nothing;
        // only the finish after 1000 ms matters.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timer = new CountDownTimer(1000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        dialog.dismissWithAnimation();
                        LogUtil.e("equipmentList", equipmentList.size() + "");
                        // A fresh adapter is built from the list read above, then setListener
                        // attaches the delete callback to it.
                        adapter = new EquipmentAdapter(mContext, equipmentList);
                        recyclerEquipment.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        setListener();
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Cancelling the timer stops onFinish from touching views of a destroyed activity, and
        // dismissing the dialog keeps it from outliving its window.
        if (timer != null) timer.cancel();
        if (loadingDialog != null) loadingDialog.dismiss();
    }

}
