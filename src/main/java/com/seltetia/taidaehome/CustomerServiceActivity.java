/*
 * Shows two customer service phone numbers fetched from the server and opens the dialer with the
 * tapped number. onStart asks MainLoader for the numbers each time the screen starts. The success
 * callback re-serializes the response data and reads the phone field of the first two list
 * entries. It stores them in fields that the click handler later dials.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import http.BaseResponse;

import loader.MainLoader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.ShowToast;

public class CustomerServiceActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.service_phone1)
    TextView servicePhone1;
    @Bind(R.id.service_phone2)
    TextView servicePhone2;
    private Context mContext;
    private MainLoader mainLoader;
    /**
     * These keep their previous values until a response parses, and the dial intents use whatever
     * is held when tapped.
     */
    private String phone1="";
    private String phone2="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
        mContext = this;
        mainLoader = new MainLoader();
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches the numbers again.
        customernum();
    }

    private void customernum() {
        mainLoader.getcustomernum("")
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Gson gson = new Gson();
                        // Turns baseResponse.data back into JSON text so org.json can navigate it.
                        String result = gson.toJson(baseResponse.data);
                        LogUtil.e("result", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Both entries are read before either field is set. A list with fewer
                            // than two entries throws JSONException, which is printed, and neither
                            // number changes.
                            JSONObject jsonObject1 = jsonObject.getJSONArray("list").getJSONObject(0);
                            JSONObject jsonObject2 = jsonObject.getJSONArray("list").getJSONObject(1);
                            phone1 = jsonObject1.getString("phone");
                            phone2 = jsonObject2.getString("phone");
                            servicePhone1.setText(phone1);
                            servicePhone2.setText(phone2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a Throwable whose message is exactly "timeout" produces a toast;
                        // other errors are not reported.
                        if ("timeout".equals(throwable.getMessage())) {
                            ShowToast.ShowToast(mContext, "服务器繁忙请稍后重试");

                        }
                    }
                });
    }

    @OnClick({R.id.leftback, R.id.service_phone1, R.id.service_phone2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.service_phone1:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Uri uri=Uri.parse("tel:"+phone1);
                Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
                break;
            case R.id.service_phone2:
                Uri phone2Uri=Uri.parse("tel:"+phone2);
                Intent intentservice=new Intent(Intent.ACTION_DIAL,phone2Uri);
                startActivity(intentservice);
                break;
        }
    }
}
