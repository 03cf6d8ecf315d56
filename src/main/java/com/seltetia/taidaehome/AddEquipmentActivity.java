/*
 * Reads the device id, password and nickname from three fields, builds an Equipment and calls its
 * save, then returns to the list. The title-bar back button and the system back key both end in
 * backToList, which starts the list screen and finishes this one. The activity registers with
 * ActivityCollector in onCreate and removes itself in onDestroy.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import utils.ActivityCollector;
import utils.ShowToast;

import widget.Equipment;

/**
 * Adds a device to the stored list: id, password and nickname. EquipmentListActivity finishes
 * itself when it opens this screen, so saving and going back both start it again.
 */
public class AddEquipmentActivity extends Activity {

    private Context mContext;
    private EditText addEquipid;
    private EditText addPassword;
    private EditText addNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
        mContext = this;
        ActivityCollector.addActivity(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        addEquipid = (EditText) findViewById(R.id.add_equipid);
        addPassword = (EditText) findViewById(R.id.add_password);
        addNickname = (EditText) findViewById(R.id.add_nickname);
        ImageView leftback = (ImageView) findViewById(R.id.leftback);
        leftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the overridden onBackPressed, so the title-bar back takes the
                // same path as the system key.
                onBackPressed();
            }
        });
        Button addSave = (Button) findViewById(R.id.add_save);
        addSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String equipid = addEquipid.getText().toString().trim();
        // The password is not trimmed. Leading and trailing spaces are kept, and a password of
        // only spaces passes the empty check.
        String password = addPassword.getText().toString();
        String nickname = addNickname.getText().toString().trim();
        // Fields are checked in the order id, password, nickname, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(equipid)) {
            ShowToast.ShowToast(mContext, "设备ID不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ShowToast.ShowToast(mContext, "设备密码不能为空");
        } else if (TextUtils.isEmpty(nickname)) {
            ShowToast.ShowToast(mContext, "设备昵称不能为空");
        } else {
            // The id must parse as an int. parseInt throws on non-digits and on values above
            // 2147483647.
            Equipment equipment = new Equipment(nickname, Integer.parseInt(equipid), password);
            equipment.save();
            ShowToast.ShowToast(mContext, "添加设备成功");
            backToList();
        }
    }

    private void backToList() {
        // A new list screen is started, because the earlier one finished itself when it opened
        // this screen.
        startActivity(new Intent(mContext, EquipmentListActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called. The finish inside backToList closes this screen instead.
        backToList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
