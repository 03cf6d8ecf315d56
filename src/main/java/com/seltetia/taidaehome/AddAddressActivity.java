/*
 * Collects a delivery address from a form, checks it, and posts it to a server endpoint. Click
 * handling for all buttons and option boxes is routed by id through one method; the save path
 * reads the form, validates recipient, phone, area and street in a fixed order, builds one address
 * string, and hands it to the progress-dialog helper, which starts the upload and shows a loading
 * dialog. The upload's reply is parsed on the UI thread; a success code closes the screen,
 * anything else leaves the form for another try. Form state is kept in fields that the click
 * handler, the picker callback and the upload method all share.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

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

public class AddAddressActivity extends Activity {

    /**
     * Kept so anonymous listeners and callbacks can pass this activity as a Context without
     * qualifying it.
     */
    private Context mContext;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.add_username)
    EditText addUsername;
    @Bind(R.id.addusernameWrapper)
    TextInputLayout addusernameWrapper;
    @Bind(R.id.username_delet)
    ImageView usernameDelet;
    @Bind(R.id.ll_username)
    RelativeLayout llUsername;
    @Bind(R.id.checkbox_sir)
    CheckBox checkboxSir;
    @Bind(R.id.tv_sir)
    TextView tvSir;
    @Bind(R.id.checkbox_lady)
    CheckBox checkboxLady;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.add_phone)
    EditText addPhone;
    @Bind(R.id.addphonewrapper)
    TextInputLayout addphonewrapper;
    @Bind(R.id.phone_delet)
    ImageView phoneDelet;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.add_address)
    EditText addAddress;
    @Bind(R.id.address_wrapper)
    TextInputLayout addressWrapper;
    @Bind(R.id.changeaddress_save)
    Button changeaddressSave;
    @Bind(R.id.checkbox_kaifaqu)
    CheckBox checkboxKaifaqu;
    @Bind(R.id.checkbox_shengtaic)
    CheckBox checkboxShengtaic;
    @Bind(R.id.select_address)
    TextView selectAddress;
    /**
     * Recipient, phone and street text, filled from the inputs when save is tapped and then read
     * by doaddress when it builds the request.
     */
    private String username = "";
    private String phone = "";
    private String address = "";
    /**
     * Starts as the first gender option, so the form submits that value if neither gender box is
     * ever tapped.
     */
    private String sex = "先生";
    /**
     * Area prefix set by the two area boxes; it stays empty until one of them is checked, and save
     * refuses to proceed while it is empty.
     */
    private String consigneeaddress = "";
    /**
     * Coordinates written only by getaddress from the first geocoding hit; the request built in
     * doaddress does not send them.
     */
    private double longitude;
    private double latitude;
    /**
     * Region text chosen in the picker, inserted between the area prefix and the street when the
     * final address is built; empty if the picker was never used.
     */
    private String select_address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mContext = this;
        ButterKnife.bind(this);
        // Registers the screen with the shared activity list; onDestroy removes it again, keeping
        // the two calls paired.
        ActivityCollector.addActivity(this);

    }

    /**
     * Created lazily on first use and reused for every later save, so the same dialog instance is
     * shown and dismissed each time.
     */
    ProgressDialog progressDialog;


    @OnClick({R.id.leftback, R.id.username_delet, R.id.checkbox_sir, R.id.checkbox_lady,
            R.id.phone_delet, R.id.changeaddress_save, R.id.checkbox_kaifaqu, R.id.checkbox_shengtaic,
            R.id.select_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.username_delet:
                addUsername.setText(null);
                break;
            // The box has already toggled when the click arrives, so isChecked is the new state;
            // checking one gender box sets sex and unchecks the other, while unchecking a box
            // leaves sex at its last value.
            case R.id.checkbox_sir:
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
            // Same pattern for the area boxes: checking one sets the prefix and clears the other,
            // and unchecking keeps the earlier prefix, so once set the prefix cannot return to
            // empty.
            case R.id.checkbox_kaifaqu:
                if (checkboxKaifaqu.isChecked()) {
                    consigneeaddress = "滨海开发区-";
                    checkboxShengtaic.setChecked(false);
                    LogUtil.e("consigneeaddress", consigneeaddress);
                }
                break;
            case R.id.checkbox_shengtaic:
                if (checkboxShengtaic.isChecked()) {
                    consigneeaddress = "生态城-";
                    checkboxKaifaqu.setChecked(false);
                    LogUtil.e("consigneeaddress", consigneeaddress);
                }
                break;
            case R.id.select_address:

                // A new picker is built on every tap, preset to the given province, city and
                // district and showing province, city and district wheels, so earlier picks are
                // not remembered in the wheels.
                CityConfig cityConfig = new CityConfig.Builder(mContext).title("选择地区")
                        .titleBackgroundColor("#E9E9E9")
                        .textSize(18)
                        .titleTextColor("#585858")
                        .textColor("#59c4bb")
                        .confirTextColor("#ff2c9990")
                        .cancelTextColor("#000000")
                        .province("直辖市")
                        .city("天津")
                        .district("滨海新区")
                        .visibleItemsCount(5)
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .showBackground(true)
                        .districtCyclic(true)
                        .itemPadding(5)
                        .setCityInfoType(CityConfig.CityInfoType.BASE)
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                        .build();

                CityPickerView cityPickerView = new CityPickerView(cityConfig);
                cityPickerView.show();
                // The listener is attached right after show; the selection arrives later, when the
                // user confirms.
                cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // With a district the stored region becomes city and district separated by
                        // a space; without one only the label changes, and select_address keeps
                        // whatever it held before.
                        if (district != null) {
                            select_address = city.toString() + " " + district.toString();
                            selectAddress.setText(select_address);
                            LogUtil.e("select_address", select_address);
                        } else {
                            selectAddress.setText(city.toString());
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });

                break;

            case R.id.changeaddress_save:
                // Text is read through each wrapper's EditText at save time, so edits made after
                // earlier failed saves are always picked up.
                username = addusernameWrapper.getEditText().getText().toString();
                phone = addphonewrapper.getEditText().getText().toString();
                address = addressWrapper.getEditText().getText().toString();
                LogUtil.e("address", address);
                // Checks run in order and stop at the first failure: recipient, then phone format
                // via judgePhoneNums, which shows its own error, then area prefix, then street, so
                // only one error is raised per tap.
                if (TextUtils.isEmpty(username)) {
                    addusernameWrapper.setError("收货人不能为空");
                } else {
                    if (judgePhoneNums(phone)) {
                        if (TextUtils.isEmpty(phone)) {
                            addphonewrapper.setError("电话号码不能为空");
                        } else {
                            if (TextUtils.isEmpty(consigneeaddress)) {
                                ShowToast.ShowToast(mContext, "所在地区不能为空");
                            } else {
                                if (TextUtils.isEmpty(address)) {
                                    addressWrapper.setError("地址不能为空");
                                } else {
                                    // Turns off error display on all three wrappers, clearing
                                    // messages left from earlier failed attempts.
                                    addusernameWrapper.setErrorEnabled(false);
                                    addphonewrapper.setErrorEnabled(false);
                                    addressWrapper.setErrorEnabled(false);
                                    LogUtil.e("end_address", address);
                                    // Worked example: prefix P, picked region R and typed street S
                                    // give P + R + S with no extra separator, so only the trailing
                                    // dash in the prefix divides area from region; without a
                                    // picked region the result is P + S.
                                    address = consigneeaddress + select_address + addressWrapper.getEditText().getText().toString();
                                    showProgressDialog(address);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the request first and then shows the dialog; the dialog is closed later by the upload
     * callbacks through closeProgressDialog.
     */
    private void showProgressDialog(String mainaddress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCanceledOnTouchOutside(false);

        }

        doaddress(mainaddress);
        progressDialog.show();
    }

    /**
     * The null check lets this run even when no dialog has been created yet.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Expects an address built with one of the two area prefixes; only the text after the prefix
     * is geocoded, asking for a single result. A hit stores the coordinates and submits through
     * showProgressDialog; no hit closes the dialog and tells the user the address was not found.
     */
    private void getaddress(String mainAddress) {
        LogUtil.e("gets", mainAddress);
        Geocoder gc = new Geocoder(this, Locale.CHINA);
        String location;
        if (mainAddress.contains("生态城")) {
            location = mainAddress.split("生态城-")[1];
        } else {
            location = mainAddress.split("开发区-")[1];
        }
        List<Address> addressList = null;
        try {
            addressList = gc.getFromLocationName(location, 1);
            if (!addressList.isEmpty()) {
                Address address_temp = addressList.get(0);
                latitude = address_temp.getLatitude();
                longitude = address_temp.getLongitude();
                Log.e("Latitude", latitude + "");
                Log.e("Longitude", longitude + "");
                showProgressDialog(mainAddress);
            } else {
                closeProgressDialog();
                ShowToast.ShowToast(mContext, "地址找不到，请重新输入");
                LogUtil.e("status", "找不到这个地址");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * The address field of the form body comes from the parameter, which holds the full combined
     * address, while receiver, tel and sex come from the fields set by the save path.
     */
    private void doaddress(String mainaddress) {
        RequestBody requestBody = new FormBody.Builder()
                .add("receiver", username)
                .add("tel", phone)
                .add("address", mainaddress)
                .add("sex", sex)
                .build();

        LogUtil.e("username", username);
        LogUtil.e("phone", phone);
        LogUtil.e("address", address);
        LogUtil.e("sex", sex);
        // The outcome handlers touch views and the dialog, so each posts its work through
        // runOnUiThread before doing so.
        OkHttpUtil.sendOkhttpPost(Url.insertAddress, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("e", e + "");
                AddAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here, before switching threads, so the UI runnable
                // only parses text that is already in memory.
                final String result = response.body().string();
                LogUtil.e("result", result);

                AddAddressActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply must be a JSON object with string fields code and msg; msg
                            // is shown to the user on both paths below.
                            JSONObject jsonObject = new JSONObject(result);
                            LogUtil.e("jsonObject", jsonObject + "");
                            String code = jsonObject.getString("code");
                            LogUtil.e("code", code);
                            String msg = jsonObject.getString("msg");
                            LogUtil.e("msg", msg);
                            // Only code "100" counts as success. It shows the server msg, closes
                            // the screen and dismisses the dialog. Any other code shows the msg,
                            // dismisses the dialog and keeps the form for another try.
                            if (code.equals("100")) {
                                ShowToast.ShowToast(mContext, msg);
                                finish();
                                closeProgressDialog();
                            } else {
                                ShowToast.ShowToast(mContext, msg);
                                closeProgressDialog();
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
     * 判断手机号码是否合理
     */
    private boolean judgePhoneNums(String phoneNums) {
        // A number passes only if it has exactly 11 characters and fits the mobile pattern; on
        // failure the phone wrapper shows an error and false is returned, for example 12812345678
        // fails because its second digit is below 3.
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            return true;
        }
        addphonewrapper.setError("请输入正确的手机号");
        return false;
    }

    /**
     * 判断一个字符串的位数
     */
    private boolean isMatchLength(String str, int length) {
        // Empty input returns false before the length test, so an empty phone field is rejected
        // here as a wrong-length number.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 验证手机格式
     */
    private boolean isMobileNO(String mobileNums) {
        /*
         * 第一位必定为1，第二位为3至9，其他位置的可以为0-9
         */
        String telRegex = "[1][3-9]\\d{9}";
        // matches() tests the whole string, so the pattern accepts exactly 11 digits: 1, then 3 to
        // 9, then nine more.
        if (TextUtils.isEmpty(mobileNums)) { return false; } else { return mobileNums.matches(telRegex); }
    }


    /**
     * Removes this screen from the shared activity list, matching the add in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
