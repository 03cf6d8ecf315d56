/*
 * Shows a settings menu for the stored equipment. onCreate inflates the layout, binds the views,
 * registers the activity with ActivityCollector, and then reads the caller's title and the saved
 * equipment id and password. Tapping a row opens another screen with a fixed title; the network,
 * password and sensor screens also receive the id and password. The recording row only shows a
 * toast. onDestroy removes the activity from ActivityCollector, pairing with the registration in
 * onCreate.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.ActivityCollector;
import utils.LogUtil;

public class SettingActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.networking)
    RelativeLayout networking;
    @Bind(R.id.changeequipmentpwd)
    RelativeLayout changeequipmentpwd;
    @Bind(R.id.alarmsetting)
    RelativeLayout alarmsetting;
    @Bind(R.id.recordsetting)
    RelativeLayout recordsetting;
    @Bind(R.id.sensors)
    RelativeLayout sensors;
    /**
     * Set to this in onCreate and used as the Context for every intent and toast.
     */
    private Context mContext;
    /**
     * Stays an empty string until init overwrites it from the "equipment" preferences.
     */
    private String equipmentid = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required views cannot be found
        // and binding throws.
        setContentView(R.layout.activity_setting);
        mContext = this;
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing "title" extra yields null, which TextView shows as empty text.
        tvTitle.setText(intent.getStringExtra("title"));
        SharedPreferences sharedPreferences = getSharedPreferences("equipment", MODE_PRIVATE);
        // Both keys default to "" when nothing is stored, so later screens receive empty strings
        // rather than null.
        equipmentid = sharedPreferences.getString("equipid", "");
        password = sharedPreferences.getString("password", "");
        LogUtil.e("SettingActivityequipmentid", equipmentid + "");
    }

    @OnClick(R.id.leftback)
    public void onViewClicked() {
        // Only closes this screen; the resulting onDestroy removes it from ActivityCollector.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @OnClick({R.id.networking, R.id.changeequipmentpwd, R.id.alarmsetting, R.id.recordsetting, R.id.sensors})
    public void onViewClicked(View view) {
        // Ids outside the annotation's list match no case, so nothing happens for them.
        switch (view.getId()) {
            //设置网络类型
            case R.id.networking:
                Intent internet = new Intent(mContext, InternetActivity.class);
                internet.putExtra("equipmentid", equipmentid);
                internet.putExtra("password", password);
                internet.putExtra("title", "设置网络类型");
                mContext.startActivity(internet);
                break;
            //修改管理密码
            case R.id.changeequipmentpwd:
                Intent intent = new Intent(mContext, ChangeEquipmentpwd.class);
                intent.putExtra("equipmentid", equipmentid);
                intent.putExtra("password", password);
                intent.putExtra("title", "修改管理密码");
                mContext.startActivity(intent);
                break;
            //报警设置
            case R.id.alarmsetting:
                // The alarm screen receives only a title, without the equipment id or password.
                Intent alarmint = new Intent(mContext, AlarmActivity.class);
                alarmint.putExtra("title", "报警设置");
                mContext.startActivity(alarmint);
                break;
            //录像设置
            case R.id.recordsetting:
                // Recording has no screen yet, so this row only shows a short toast.
                Toast.makeText(mContext, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
            //传感器
            case R.id.sensors:
                // Extras are keyed by name, so putting the title first here has no effect on what
                // the sensor screen reads.
                Intent sensorIntent = new Intent(mContext, AddSensorActivity.class);
                sensorIntent.putExtra("title", "添加传感器");
                sensorIntent.putExtra("equipmentid", equipmentid);
                sensorIntent.putExtra("password", password);
                mContext.startActivity(sensorIntent);
                break;
        }
    }
}
