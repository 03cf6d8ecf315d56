/*
 * Lets the user edit one saved address, with a name, phone, address text and a two-way sex choice,
 * all prefilled from intent extras, and then save it to the server or delete it there. One
 * onViewClicked switch handles the back arrow, the two clear buttons, the two checkboxes, save and
 * delete. Save checks name, phone and address in that order, shows the first failure on its
 * wrapper, and posts the form only when all pass; delete first asks for confirmation in a dialog.
 * Both requests answer on a background thread and switch back with runOnUiThread before touching
 * views.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

public class EditAddressActivity extends Activity {


    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.add_username)
    EditText addUsername;
    @Bind(R.id.addusernameWrapper)
    TextInputLayout addusernameWrapper;
    @Bind(R.id.username_delet)
    ImageView usernameDelet;
    @Bind(R.id.checkbox_sir)
    CheckBox checkboxSir;
    @Bind(R.id.checkbox_lady)
    CheckBox checkboxLady;
    @Bind(R.id.add_phone)
    EditText addPhone;
    @Bind(R.id.addphonewrapper)
    TextInputLayout addphonewrapper;
    @Bind(R.id.phone_delet)
    ImageView phoneDelet;
    @Bind(R.id.add_address)
    EditText addAddress;
    @Bind(R.id.address_wrapper)
    TextInputLayout addressWrapper;
    @Bind(R.id.address_save)
    Button addressSave;
    @Bind(R.id.address_delete)
    Button addressDelete;
    private Context mContext;
    /**
     * Hold the values sent by the update request; username, phone and address are read again from
     * the inputs on every save tap.
     */
    private String username = "";
    private String phone = "";
    private String address = "";
    private String sex = "";
    /**
     * id and default_ are taken only from the intent and sent back as they are; id selects the
     * record for both update and delete.
     */
    private String id = "";
    private String default_ = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        mContext = this;
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        // The extra keys must match the ones the opening screen puts in the intent; a missing text
        // extra leaves its input empty.
        Intent intent = getIntent();
        addUsername.setText(intent.getStringExtra("adName"));
        addPhone.setText(intent.getStringExtra("adPhone"));
        addAddress.setText(intent.getStringExtra("addressTextview"));
        id = intent.getStringExtra("id");
        sex = intent.getStringExtra("adSex");
        default_ = intent.getStringExtra("default_");
        LogUtil.e("sex",sex);
        LogUtil.e("id",id);
        // Any sex value other than this literal checks the lady box, so exactly one box starts
        // checked.
        if (sex.equals("先生")) {
            checkboxLady.setChecked(false);
            checkboxSir.setChecked(true);
        } else {
            checkboxLady.setChecked(true);
            checkboxSir.setChecked(false);
        }
    }





    @OnClick({R.id.leftback, R.id.username_delet, R.id.checkbox_sir, R.id.checkbox_lady, R.id.phone_delet, R.id.address_save, R.id.address_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.username_delet:
                addUsername.setText(null);
                break;
            case R.id.checkbox_sir:
                // The box has already toggled when this runs; only a click that leaves it checked
                // sets sex and clears the other box, and unchecking it changes nothing else.
                if (checkboxSir.isChecked()) {
                    sex = "先生";
                    LogUtil.e("sex", sex);
                    checkboxLady.setChecked(false);
                }
                break;
            case R.id.checkbox_lady:
                if (checkboxLady.isChecked()) {
                    sex = "女士";
                    LogUtil.e("sex", sex);
                    checkboxSir.setChecked(false);
                }
                break;
            case R.id.phone_delet:
                addPhone.setText(null);
                break;
            case R.id.address_save:
                // Read fresh on each tap, so edits made after a failed check are used on the next
                // try.
                username = addusernameWrapper.getEditText().getText().toString();
                phone = addphonewrapper.getEditText().getText().toString();
                address = addressWrapper.getEditText().getText().toString();
                // Checks stop at the first failure: with both name and phone empty, only the name
                // error is shown.
                if (TextUtils.isEmpty(username)) {
                    addusernameWrapper.setError("联系人不能为空");
                } else if (TextUtils.isEmpty(phone)) {
                    addphonewrapper.setError("电话号码不能为空");
                }else if (judgePhoneNums(phone)){
                    if (TextUtils.isEmpty(address)) {
                        addressWrapper.setError("用户地址不能为空");
                    } else {
                        // Errors from earlier taps stay visible until all three checks pass, and
                        // then they are cleared together.
                        addusernameWrapper.setErrorEnabled(false);
                        addphonewrapper.setErrorEnabled(false);
                        addressWrapper.setErrorEnabled(false);
                        doupdateaddress();
                    }
                }

                break;
            case R.id.address_delete:
                SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                // Not cancelable, so the dialog closes only through its confirm or cancel button.
                dialog.setTitleText("提示")
                        .setContentText("确定删除此地址？")
                        .setConfirmText("确定")
                        .setCancelable(false);
                // Confirming starts the delete request and closes the screen at once, without
                // waiting for the reply.
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dodeleteaddress();
                        dialog.dismissWithAnimation();
                        finish();
                    }
                })
                        .setCancelText("取消")
                        .show();
                break;
        }
    }

    /**
     * Sends only the id; on code "100" the server's msg is shown as a toast, and other codes are
     * ignored.
     */
    private void dodeleteaddress() {
        RequestBody requestBody=new FormBody.Builder()
                .add("id",id)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.deleteAddress, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",""+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            String code=jsonObject.getString("code");
                            String msg=jsonObject.getString("msg");
                            if (code.equals("100")){
                                ShowToast.ShowToast(mContext,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private void doupdateaddress() {
        // Fields go out as read at save time; sex keeps its intent value unless a checkbox click
        // changed it.
        RequestBody requestBody=new FormBody.Builder()
                .add("id",id)
                .add("address",address)
                .add("receiver",username)
                .add("tel",phone)
                .add("sex",sex)
                .add("default_",default_)
                .build();
        LogUtil.e("username",username);
        LogUtil.e("phone",phone);
        LogUtil.e("address",address);
        LogUtil.e("sex",sex);
        LogUtil.e("id",id);
        LogUtil.e("default",default_);

        // The screen closes only when the server returns code "100"; otherwise it stays open with
        // the entered values.
        OkHttpUtil.sendOkhttpPost(Url.updateaddress, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e",""+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            LogUtil.e("jsonObject",""+jsonObject);
                            String code=jsonObject.getString("code");
                            LogUtil.e("code",code);
                            String msg=jsonObject.getString("msg");
                            LogUtil.e("msg",msg);
                            if (code.equals("100")){
                                ShowToast.ShowToast(mContext,msg);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Needs exactly 11 characters that match the mobile pattern: "13812345678" passes,
     * "12812345678" fails on its second digit and "1381234567" fails on length. On failure it sets
     * the phone error itself.
     */
    private boolean judgePhoneNums(String phoneNums) {
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        addphonewrapper.setError("请输入正确的手机号");
        return false;
    }
    private boolean isMatchLength(String text, int length) {
        // With length 11, a 10-character string such as "1381234567" returns false, as does an
        // empty one.
        if (!text.isEmpty() && text.length() == length) {
            return true;
        }
        return false;
    }

    private boolean isMobileNO(String mobileNums) {
		/*
		 * 第一位必定为1，第二位为3至9，其他位置的可以为0-9
		 */
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // matches needs the whole string to fit the pattern, so any extra leading or trailing
        // character rejects the number.
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        ActivityCollector.removeActivity(this);
    }
}
