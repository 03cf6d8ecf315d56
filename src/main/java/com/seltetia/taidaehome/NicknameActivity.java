/*
 * Renames one piece of equipment: the caller passes a screen title and an equipment id in the
 * intent, the user types a nickname, and save writes it to Equipment records selected by that id,
 * then closes the screen. Back closes without saving. The activity registers itself with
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.ShowToast;

import widget.Equipment;

public class NicknameActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.nickname_editext)
    EditText nicknameEditext;
    @Bind(R.id.save)
    Button save;

    private Context mContext;
    String equipmentname = "";
    /**
     * Stays 0 when the intent has no "equipid" extra, and save still runs its update with 0.
     */
    int equipid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        mContext = this;
        // Binding must follow setContentView and come before tvTitle is used, or the bound fields
        // are still null.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        equipid = intent.getIntExtra("equipid", 0);
        LogUtil.e("equipid", equipid+"");
        ActivityCollector.addActivity(this);
    }

    @OnClick({R.id.leftback, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.save:
                equipmentname = nicknameEditext.getText().toString();
                // isEmpty rejects only a zero-length string; a nickname made of spaces is saved.
                if (TextUtils.isEmpty(equipmentname)) {
                    ShowToast.ShowToast(mContext, "昵称不能为空");
                } else {
                    Equipment equipment = new Equipment();
                    equipment.setNickname(equipmentname);
                    // Only the nickname is set, and the "?" is filled with the id as text, so id 5
                    // becomes "5"; the screen finishes whether or not any row matched.
                    equipment.updateAll("equipid=?", "" + equipid + "");
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
