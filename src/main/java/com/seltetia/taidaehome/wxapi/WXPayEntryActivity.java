/*
 * Shows the outcome of a WeChat payment along with a list of recommended goods. onCreate builds
 * the screen and passes the launching intent to the WeChat API, which reports the result through
 * onResp into the code field. onCreate then picks the title and image from that code and, on
 * success, empties the local order tables; the order total is read from shared preferences.
 * onStart shows a loading dialog and fetches recommendations over HTTP, filling the RecyclerView
 * on the UI thread. Back navigation leads to the main screen, to MeterGardenActivity or simply
 * closes the activity.
 */
package com.seltetia.taidaehome.wxapi;

import adapter.RecommendAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetia.taidaehome.MainActivity;
import com.seltetia.taidaehome.MeterGardenActivity;
import com.seltetia.taidaehome.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.Url;

import widget.IntelligentSecurity;
import widget.MutualAidRestaurant;
import widget.OrdersDetail;
import widget.VGoodsId;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Context mContext;
	private RecommendAdapter adapter;
	/**
	 * Replaced wholesale by the parsed list in onResponse on the network thread; the adapter is
	 * built from it later, on the UI thread.
	 */
	private List<VGoodsId> mvGoodsIdList = new ArrayList<>();
	// Stays -1 (error) unless WeChat's answer in the intent sets it, so only a confirmed payment
	// shows success and clears the carts.
	private int code = -1;

	@Bind(R.id.leftback)
	ImageView    leftback;
	@Bind(R.id.recommend_recycler)
	RecyclerView recommendRecycler;
	@Bind(R.id.tv_title)
       TextView      tvTitle;
	@Bind(R.id.ordersuccessimg)
    ImageView    ordersuccessimg;
	@Bind(R.id.order_total)
	TextView      orderTotal;
	@Bind(R.id.order_backhome)
    Button       orderBackhome;
	/**
	 * Created anew in each onStart and dismissed by whichever request callback handles the
	 * response.
	 */
	SweetAlertDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		 ButterKnife.bind(this);
		// handleIntent must run before the code checks below, since WeChat reports the payment
		// result through onResp, which writes code.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
		mContext=this;
		// Registered here and removed in onDestroy, so the collector stops holding this activity
		// once it is destroyed.
		ActivityCollector.addActivity(this);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		recommendRecycler.setLayoutManager(manager);
		//获取上个界面传过来的订单总价
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("ordertotal", Context.MODE_PRIVATE);
		// If no total was stored under that key, the label shows only the currency sign.
		orderTotal.setText("¥"+sharedPreferences.getString("total",""));
		
		//0:成功， -1：错误， -2：用户取消操作
		/**
		 *
		 * 设置文本（付款成功图片，文字信息）
		 * 当订单付款成功清空数据库的表信息
		 */
		if(code ==0) {
			// A confirmed payment deletes all rows of the three order tables, so the paid items do
			// not remain in the local carts.
			tvTitle.setText("订单支付成功");
			ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.success));
			DataSupport.deleteAll(OrdersDetail.class);
			DataSupport.deleteAll(IntelligentSecurity.class);
			DataSupport.deleteAll(MutualAidRestaurant.class);
			
		}
		// A code outside 0, -1 and -2 matches none of these branches and leaves the layout's
		// default title and image.
		if(code ==-1){
			tvTitle.setText("支付发生错误");
			ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.cancle));
		}
		if(code ==-2){
			tvTitle.setText("支付已取消");
			ordersuccessimg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.fail));
		}
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, so the dialog and the
		// recommendation request repeat after returning from another screen.
		dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText("Loading....");
		dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		dialog.show();
		request();
		
	}
	
	/**
	 * 获取推荐代码
	 */
	private void request() {
		// OkHttp runs this callback off the UI thread, so every view, dialog and toast change
		// below is posted through runOnUiThread.
		OkHttpUtil.sendOkHttpRequest(Url.getnewarrival1, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogUtil.e("e", "" + e);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismissWithAnimation();
						Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String     result = response.body().string();
				LogUtil.e("result", result);
				Gson       gson   = new Gson();
				JSONObject jsonObject1;
				try {
					jsonObject1 = new JSONObject(result);
					LogUtil.e("jsonObject_data", "" + jsonObject1);
					// This local String shadows the int field code: it holds the server's status,
					// not the payment result, and only "100" counts as success.
					String code = jsonObject1.getString("code");
					LogUtil.e("code", code);
					final String msg = jsonObject1.getString("msg");
					if (code.equals("100")) {
						JSONObject jsonObject  = jsonObject1.getJSONObject("data");
						// Recommendations are read from the array under key "1" inside data, then
						// mapped by Gson into VGoodsId objects.
						JSONArray  jsonArray = jsonObject.getJSONArray("1");
						
						mvGoodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
						}.getType());
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The list is shown only when this 300 ms timer finishes; its
								// ticks every 20 ms do nothing.
								new CountDownTimer(300, 20) {
									public void onTick(long millisUntilFinished) {
										
									}
									public void onFinish() {
										
										//设置适配器
										 adapter = new RecommendAdapter(mContext, mvGoodsIdList);
										recommendRecycler.setAdapter(adapter);
										dialog.dismissWithAnimation();
									}
								}.start();
								
							}
						});
						
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismissWithAnimation();
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
					
					
				} catch (JSONException e) {
					// A malformed body or a missing key ends here with only a printed stack trace.
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent; passing that intent to WeChat may
		// call onResp again and overwrite code.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e(TAG, "errCode=" + resp.errCode);
		      // Only writes the field; the screen reads it in onCreate, after handleIntent
		      // returns.
		      code = resp.errCode;
		
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	
	@OnClick({R.id.leftback, R.id.order_backhome})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// The back icon only closes this screen, while order_backhome first opens
			// MainActivity.
			case R.id.leftback:
				finish();
				break;
			case R.id.order_backhome:
				//回到首页
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
				break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
      // Only the first back event of a press is handled here, sending the user to
      // MeterGardenActivity instead of the previous screen; repeats from a held key and all other
      // keys fall through to the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          //当前返回键被捕获，返回true,否则返回false
          Intent intent = new Intent(mContext, MeterGardenActivity.class);
          startActivity(intent);
          finish();
          consumed = true;
      } else {
          consumed = super.onKeyDown(keyCode, event);
      }
  return consumed;
	}
}
