/*
 * Runs a screen for filling in and submitting a maintenance request. `onCreate` binds the views
 * and creates the two loaders. Each `onStart` resets the time picker to the current minute and
 * reloads the two service phone numbers shown on screen. Clicks reach `onViewClicked`, which dials
 * a number, opens a region picker or the records screen, folds or unfolds a notice section, or
 * validates the form. A valid form shows a progress dialog, sends the order through
 * `MainTainLoader`, and on result code 100 clears the form and opens the records activity.
 */
package com.seltetia.taidaehome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;

import http.BaseResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loader.MainLoader;
import loader.MainTainLoader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.ShowToast;

import widget.CustomDatePicker;

/**
 * Implements `View.OnClickListener` only for the time-selection row, which is wired by hand in
 * `onCreate`; the other clickable views come through the generated binder.
 */
public class MainTainActivity extends AppCompatActivity implements View.OnClickListener {


  @Bind(R.id.leftback)
  ImageView leftback;
  @Bind(R.id.tv_title)
  TextView tvTitle;
  @Bind(R.id.maintain_contentedit)
  EditText maintainContentedit;
  @Bind(R.id.maintain_address)
  EditText amaintainAddress;
  @Bind(R.id.maintain_phone)
  EditText maintainPhone;
  @Bind(R.id.phone_textview)
  TextView phoneTextview;
  @Bind(R.id.timer_selector)
  TextView timerSelector;
  @Bind(R.id.maintain_log)
  ImageView maintainLog;
  @Bind(R.id.phone_textview2)
  TextView phoneTextview2;
  @Bind(R.id.submit_btn)
  Button submitBtn;
  @Bind(R.id.select_city)
  TextView selectCity;
  @Bind(R.id.attemtion_relative)
  RelativeLayout attemtionRelative;
  @Bind(R.id.attention_linearlayout)
  LinearLayout attentionLinearlayout;
  @Bind(R.id.attention_arrow)
  ImageView attentionArrow;
  @Bind(R.id.attention_arrow_right)
  ImageView attentionArrowRight;
  @Bind(R.id.maintain_relative)
  RelativeLayout maintainRelative;
  /**
   * The time row and its text view are found with `findViewById` rather than ButterKnife. They
   * must therefore be set in `onCreate` before `onStart` calls `initDatePicker`, which writes into
   * `maintaintime`.
   */
  private RelativeLayout linearSelectime;
  private CustomDatePicker customDatePicker;
  private TextView maintaintime;
  private Context mContext;
  /**
   * These four hold a snapshot of the form taken when submit is pressed; `maintainsubmit` sends
   * these copies, not the live view text.
   */
  private String maintain_time = "";
  private String maintain_content = "";
  private String maintain_address = "";
  private String maintain_phone = "";
  /**
   * Start at 0 and are overwritten only by `getaddress`. A submit sends whatever they hold at that
   * moment.
   */
  private double latitude = 0, longitude = 0;
  ProgressDialog progressDialog;
  private MainTainLoader mainTainLoader;
  private MainLoader mainLoader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_tain);
    // Must follow `setContentView`, because the binder looks up the views in the inflated layout.
    ButterKnife.bind(this);
    // Paired with `removeActivity` in `onDestroy`.
    ActivityCollector.addActivity(this);
    mainLoader = new MainLoader();
    mContext = this;
    Intent intent = getIntent();
    // A missing "title" extra yields null, which shows as an empty title.
    tvTitle.setText(intent.getStringExtra("title"));
    maintainLog.setVisibility(View.VISIBLE);
    linearSelectime = ((RelativeLayout) findViewById(R.id.relative_selecttime));
    linearSelectime.setOnClickListener(this);
    maintaintime = ((TextView) findViewById(R.id.maintain_time));
    mainTainLoader = new MainTainLoader();

  }

  /**
   * Flipped on each click of the notice row. While false, a click hides the list and the left
   * arrow and shows the right arrow, then sets it to true.
   */
  boolean attention = false;
  private String phone1 = "";
  private String phone2 = "";
  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including a return from the records screen, so the shown time is reset
    // to now each time and any earlier choice is replaced.
    initDatePicker();
    customernum();

  }

  private void customernum() {
    // The response `data` is re-serialized with Gson and parsed as JSON. `list` must hold at least
    // two entries, each with a `phone` key. Otherwise the `JSONException` is only printed, and
    // `phone1` and `phone2` keep their previous values, empty on first load.
    mainLoader.getcustomernum("").subscribe(new Action1<BaseResponse>() {
      @Override
      public void call(BaseResponse baseResponse) {
        Gson gson = new Gson();
        String result = gson.toJson(baseResponse.data);
        LogUtil.e("result", result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          JSONObject jsonObject1 = jsonObject.getJSONArray("list").getJSONObject(0);
          JSONObject jsonObject2 = jsonObject.getJSONArray("list").getJSONObject(1);
          phone1 = jsonObject1.getString("phone");
          phone2 = jsonObject2.getString("phone");
          phoneTextview.setText(phone1);
          phoneTextview2.setText(phone2);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // Only an error whose message is exactly "timeout" produces a toast; every other failure
        // is ignored silently.
        if ("timeout".equals(throwable.getMessage())) {
          ShowToast.ShowToast(mContext, "服务器繁忙请稍后重试");
        }
      }
    });
  }

  private void initDatePicker() {
    //会覆盖xml里的内容
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
      Locale.CHINA);
    // Both this text and the end bound use the "yyyy-MM-dd HH:mm" pattern that the picker receives
    // as its range.
    String now = sdf.format(new Date());
    Log.e("noew", now);
    String endtime = "2080-12-31 00:00";
    // Seeds the shown time, so the empty-time check in submit passes unless a successful submit
    // has cleared it since the last `onStart`.
    maintaintime.setText(now);
    customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
      @Override
      public void handle(String time) {
        maintaintime.setText(time);
      }
    }, now, endtime);

    customDatePicker.showSpecificTime(true);
    customDatePicker.setIsLoop(true);
  }

  /**
   * Accepts 11 characters: a 1, then 3 to 9, then nine digits. Numbers starting 12, for example,
   * are rejected.
   */
  private boolean judgePhoneNums(String phoneNums) {
    return isMatchLength(phoneNums, 11) && isMobileNO(phoneNums);

  }

  /**
   * 判断一组字符串是否为指定长度
   */
  private boolean isMatchLength(String str, int length) {
    // A null `str` is not handled and throws here. Worked case: "12345678901" has length 11 and
    // passes this check, but fails `isMobileNO`.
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
    // `String.matches` requires the whole string to fit the pattern, so surrounding spaces or a
    // "+86" prefix fail.
    if (TextUtils.isEmpty(mobileNums)) return false;
    else return mobileNums.matches(telRegex);
  }

  /**
   * The generated binder calls this for the seven listed ids, and the switch picks the action by
   * view id.
   */
  @OnClick({R.id.leftback, R.id.phone_textview, R.id.phone_textview2, R.id.submit_btn, R.id.maintain_relative, R.id.attemtion_relative, R.id.maintain_log})
  public void onViewClicked(View view) {
    CityPickerView cityPickerView;
    CityConfig cityConfig;
    Uri uri;
    Intent intent;
    switch (view.getId()) {
      case R.id.leftback:
        // Sets the exit animation pair, then closes this screen.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
        break;
      case R.id.phone_textview:
        // `ACTION_DIAL` only opens the dialer with the number filled in and needs no call
        // permission. If the numbers never loaded, the dialer opens with "tel:" and no number.
        uri = Uri.parse("tel:" + phone1);
        intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
        break;
      case R.id.phone_textview2:
        uri = Uri.parse("tel:" + phone2);
        intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
        break;
      case R.id.submit_btn:
        // Fields are read first and then checked in order: time, content, address, phone. The
        // first failing check shows its toast and returns, so at most one message appears per tap.
        maintain_time = maintaintime.getText().toString();
        maintain_content = maintainContentedit.getText().toString();
        maintain_address = amaintainAddress.getText().toString();
        maintain_phone = maintainPhone.getText().toString();
        if (TextUtils.isEmpty(maintain_time)) {
          ShowToast.ShowToast(mContext, "请选择时间");
          return;
        }
        if (TextUtils.isEmpty(maintain_content)) {
          ShowToast.ShowToast(mContext, "维护报修内容不能为空");
          return;
        }
        if (TextUtils.isEmpty(maintain_address)) {
          ShowToast.ShowToast(mContext, "家庭地址不能为空");
          return;
        }
        if (!judgePhoneNums(maintain_phone)) {
          ShowToast.ShowToast(mContext, "请填写正确的手机号");
          return;
        }
        // `latitude` and `longitude` are sent as they stand; here they are only what `getaddress`
        // last stored, or 0.
        showProgressDialog(latitude, longitude);
        break;
      case R.id.maintain_relative:
        // A new config and picker are built on every tap, with the listed province, city and
        // district preselected.
        cityConfig = new CityConfig.Builder(mContext)
          .title("选择地区")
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

        cityPickerView = new CityPickerView(cityConfig);
        cityPickerView.show();
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
          @Override
          public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            // With a district the label reads "city district"; otherwise only the city is shown.
            if (district != null)
              selectCity.setText(city.toString() + " " + district.toString());
            else
              selectCity.setText(city.toString());
          }

          @Override
          public void onCancel() {
            super.onCancel();
          }
        });
        break;
      case R.id.attemtion_relative:
        if (!attention) {
          attentionArrow.setVisibility(View.GONE);
          attentionArrowRight.setVisibility(View.VISIBLE);
          attentionLinearlayout.setVisibility(View.GONE);
          attention = true;
        } else {
          attentionArrow.setVisibility(View.VISIBLE);
          attentionArrowRight.setVisibility(View.GONE);
          attentionLinearlayout.setVisibility(View.VISIBLE);
          attention = false;
        }
        break;
      case R.id.maintain_log:
        // Opens the records screen with its title passed as the "title" extra, as `onCreate` here
        // reads it.
        Intent intent_maintain = new Intent(mContext, MainTainLogActivity.class);
        intent_maintain.putExtra("title", "维修记录");
        startActivity(intent_maintain);
        break;
      default:
        break;
    }
  }

  /**
   * The dialog is created on first use and reused afterwards. It is shown before `maintainsubmit`
   * starts, so it is on screen while the request runs. The two doubles are boxed to `Double` on
   * the way in.
   */
  private void showProgressDialog(Double latitude, Double longitude) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage("正在加载...");
      progressDialog.setCanceledOnTouchOutside(false);
    }
    progressDialog.show();
    maintainsubmit(latitude, longitude);
  }

  /**
   * Null-safe, so it can run on a result path even if no dialog was ever created.
   */
  private void closeProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Asks the platform `Geocoder` for at most one match. On a hit it stores the coordinates and
   * goes through `showProgressDialog`, which also submits. An empty list closes the dialog and
   * shows a toast. An `IOException` is only printed, so an already open dialog stays up.
   */
  private void getaddress(String maintain_address) {

    Geocoder geocoder = new Geocoder(this, Locale.CHINA);
    List<Address> addressList;
    try {
      addressList = geocoder.getFromLocationName(maintain_address, 1);
      if (!addressList.isEmpty()) {
        Address address_temp = addressList.get(0);
        latitude = address_temp.getLatitude();
        longitude = address_temp.getLongitude();
        Log.e("Latitude", "" + latitude);
        Log.e("Longitude", "" + longitude);
        showProgressDialog(latitude, longitude);
      } else {
        closeProgressDialog();
        ShowToast.ShowToast(mContext, "地址找不到，请重新输入");
        LogUtil.e("status", "找不到这个地址");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void maintainsubmit(Double latitude, Double longitude) {
    // Sends the snapshot fields taken at submit time together with the coordinates passed in.
    mainTainLoader.maintainorder(maintain_time, maintain_address, maintain_content, maintain_phone, latitude, longitude).subscribe(new Action1<BaseResponse>() {
      @Override
      public void call(BaseResponse baseResponse) {
        // Code 100 is treated as success. Any other code closes the dialog and shows the server's
        // `msg`, while the form keeps its contents.
        if (baseResponse.code == 100) {
          closeProgressDialog();
          ShowToast.ShowToast(mContext, baseResponse.msg);
          // Clearing the time empties the shown value. Opening the records activity next stops
          // this one, so returning runs `onStart` and refills the time with now.
          maintaintime.setText("");
          maintainContentedit.setText("");
          amaintainAddress.setText("");
          maintainPhone.setText("");
          //如果成功就跳转维修记录界面
          Intent intent_maintain = new Intent(mContext, MainTainLogActivity.class);
          intent_maintain.putExtra("title", "维修记录");
          startActivity(intent_maintain);
        } else {
          closeProgressDialog();
          ShowToast.ShowToast(mContext, baseResponse.msg);
        }

      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // Network or parse errors log the message, close the dialog and show one fixed toast
        // regardless of the cause.
        LogUtil.e("TAg", throwable.getMessage());
        closeProgressDialog();
        ShowToast.ShowToast(mContext, "服务器繁忙请稍后重试");
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in `onCreate`.
    ActivityCollector.removeActivity(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.relative_selecttime:
        // Opens the picker at the currently shown time, which is the current minute after
        // `onStart` or the last chosen value.
        customDatePicker.show(maintaintime.getText().toString());
        break;
      default:
        break;
    }
  }
}
