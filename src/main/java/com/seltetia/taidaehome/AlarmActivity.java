/*
 * Reads the device id and password that MonitoerActivity stored in prefs "equipment", then sets
 * both switches from the camera's current motion and buzzer values. Each toggle sends the new
 * value (1 for on, 0 for off) and reads it back at once. showResult compares the read value with
 * the requested one. On a mismatch it flips the switch back with its listener detached, so the
 * revert does not send another request.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.p2p.core.P2PHandler;

import utils.ShowToast;

/**
 * Alarm settings of the device kept in prefs "equipment" (written by MonitoerActivity): motion
 * detection and buzzer, each on or off on the camera.
 */
public class AlarmActivity extends Activity {

    private Context mContext;
    private Switch alarmMotion;
    private Switch alarmBuzzer;
    private String equipmentid = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mContext = this;
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // If MonitoerActivity never stored a device, both values fall back to empty strings and
        // are still passed to P2PHandler.
        SharedPreferences sharedPreferences = getSharedPreferences("equipment", MODE_PRIVATE);
        equipmentid = sharedPreferences.getString("equipid", "");
        password = sharedPreferences.getString("password", "");
        ((ImageView) findViewById(R.id.leftback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alarmMotion = (Switch) findViewById(R.id.alarm_motion);
        alarmBuzzer = (Switch) findViewById(R.id.alarm_buzzer);
        // Only a value of 1 shows as on; any other reading leaves the switch off.
        alarmMotion.setChecked(P2PHandler.getInstance().getMotion(equipmentid) == 1);
        alarmBuzzer.setChecked(P2PHandler.getInstance().getBuzzer(equipmentid) == 1);
        alarmMotion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                P2PHandler.getInstance().setMotion(equipmentid, password, isChecked ? 1 : 0);
                // `this` is the anonymous listener itself, passed in so showResult can reattach
                // the same listener after reverting.
                showResult(buttonView, this, P2PHandler.getInstance().getMotion(equipmentid) == (isChecked ? 1 : 0));
            }
        });
        alarmBuzzer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                P2PHandler.getInstance().setBuzzer(equipmentid, password, isChecked ? 1 : 0);
                showResult(buttonView, this, P2PHandler.getInstance().getBuzzer(equipmentid) == (isChecked ? 1 : 0));
            }
        });
    }

    /**
     * A setting the camera refused puts the switch back, without sending it again.
     */
    private void showResult(CompoundButton buttonView, CompoundButton.OnCheckedChangeListener listener, boolean success) {
        if (success) {
            ShowToast.ShowToast(mContext, "设置成功");
        } else {
            ShowToast.ShowToast(mContext, "设置失败，请检查设备密码");
            // Without detaching first, setChecked would call this listener again, which would send
            // the opposite value to the camera.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!buttonView.isChecked());
            buttonView.setOnCheckedChangeListener(listener);
        }
    }
}
