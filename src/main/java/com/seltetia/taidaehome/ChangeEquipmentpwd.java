/*
 * Screen that changes the password of one device, named by the "equipmentid" extra, and records
 * the new password locally. onCreate fills the old-password box from the "password" extra. The
 * change button checks the three boxes in turn and stops at the first failure, showing an error on
 * that wrapper. When all checks pass it asks P2PHandler to set the new password, reads it back,
 * and only if it matches clears the boxes and updates the stored Equipment rows.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.p2p.core.P2PHandler;

import utils.LogUtil;
import utils.ShowToast;

import widget.Equipment;

//修改设备密码的界面
public class ChangeEquipmentpwd extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.oldpwdWrapper)
    TextInputLayout oldpwdWrapper;
    @Bind(R.id.newpwdWrapper)
    TextInputLayout newpwdWrapper;
    @Bind(R.id.againWrapper)
    TextInputLayout againWrapper;
    @Bind(R.id.changepwd_btn)
    Button changepwdBtn;
    private Context mContext;
    /**
     * Held as fields so the checks and the P2PHandler calls use the box contents read on the
     * latest click.
     */
    String equipmentid = "";
    String password = "";
    String newPwd = "";
    String aganPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_equipmentpwd);
        ButterKnife.bind(this);
        mContext = this;
        tvTitle.setText(getIntent().getStringExtra("title"));
        equipmentid = getIntent().getStringExtra("equipmentid");
        // The incoming password goes into newPwd only to prefill the old-password box;
        // onViewClicked overwrites it.
        newPwd = getIntent().getStringExtra("password");
        LogUtil.e("equipmentid", equipmentid + "");
        LogUtil.e("tvTitle", tvTitle + "");
        oldpwdWrapper.getEditText().setText(newPwd);
    }
    //检查密码的长度
    private boolean validatePassword(String password) {
        // True for six or more characters, so "12345" fails and "123456" passes.
        return password.length() >= 6;
    }

    @OnClick({R.id.leftback, R.id.changepwd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.changepwd_btn:
                password = oldpwdWrapper.getEditText().getText().toString();
                newPwd = newpwdWrapper.getEditText().getText().toString();
                aganPwd = againWrapper.getEditText().getText().toString();
                // Each break leaves the switch, so only the first failing box gets an error
                // message.
                if (TextUtils.isEmpty(password)) {
                    oldpwdWrapper.setError("旧密码不能为空");
                    break;
                }
                // An empty new password fails this length check first, so it gets the length
                // message.
                if (!validatePassword(newPwd)) {
                    newpwdWrapper.setError("密码长度不能小于6位");
                    break;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    newpwdWrapper.setError("新密码不能为空");
                    break;
                }
                if (!validatePassword(aganPwd)) {
                    againWrapper.setError("密码长度不能小于6位");
                    break;
                }
                if (TextUtils.isEmpty(aganPwd)) {
                    againWrapper.setError("确认密码不能为空");
                    break;
                }

                if (!newPwd.equals(aganPwd)) {
                    againWrapper.setError("两次输入的密码不一致");
                    break;
                } else {
                    // Errors are cleared only here, so a message set by an earlier click stays on
                    // its wrapper until every check passes.
                    oldpwdWrapper.setErrorEnabled(false);
                    newpwdWrapper.setErrorEnabled(false);
                    againWrapper.setErrorEnabled(false);
                    // Sends the device id, old password and new password. The toast and the local
                    // update follow only when the device then holds the new password.
                    P2PHandler.getInstance().setDevicePassword(equipmentid, password, newPwd);
                    if (!newPwd.equals(P2PHandler.getInstance().getDevicePassword(equipmentid))) {
                        ShowToast.ShowToast(mContext,"修改密码失败，请检查旧密码");
                        break;
                    }
                    ShowToast.ShowToast(mContext,"修改密码成功");
                    // Only the new and repeat boxes are emptied; the old-password box keeps its
                    // text.
                    newpwdWrapper.getEditText().setText("");
                    againWrapper.getEditText().setText("");
                    // The update carries only the new password and is keyed by the "equipid=?"
                    // condition with equipmentid as its argument.
                    Equipment equipment  = new Equipment();
                    equipment.setPassword(newPwd);
                    equipment.updateAll("equipid=?",equipmentid);
                }
        }

    }
}
