/*
 * Shows the gifts listed for the actId passed in and lets the user pick one. onCreate reads actId,
 * actName and title from the starting intent and sets up a vertical list. Each onStart shows a
 * loading dialog and posts actId and actName to the gift endpoint. A reply with code "100" turns
 * "data" into OrdersDetail rows and builds the adapter before hooking the item listener, because
 * setListener reads both adapter and mvGoodsIdList. Tapping a row posts that row's fields to the
 * set-gift endpoint; code "100" closes the screen with a toast.
 */
package com.seltetia.taidaehome;

import adapter.GoodsGiftAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.OnButtonClickListener;

import java.io.IOException;
import java.util.List;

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

import widget.OrdersDetail;

//赠品列表
public class GoodsGiftListActivity extends Activity {

	private Context mContext;
	@Bind(R.id.leftback)
	ImageView leftback;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.gift_recycler)
	RecyclerView giftRecycler;
	/**
	 * A new dialog is made on each onStart. The list request's success, refusal and failure paths
	 * each dismiss it.
	 */
	SweetAlertDialog adialog;
    GoodsGiftAdapter adapter;
    /**
     * The "" defaults are replaced in onCreate by the intent extras, which are null when the
     * intent lacks them.
     */
    private String actId = "";
    private String actName = "";
    /**
     * Rows from the last list reply. Adapter positions index into this same list, so it is
     * replaced together with the adapter.
     */
    List<OrdersDetail> mvGoodsIdList = null;
	/**
	 * The extras are read once here. The request waits for onStart, so it runs again each time the
	 * screen becomes visible.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_gift_list);
		ButterKnife.bind(this);
		ActivityCollector.addActivity(this);
		mContext = this;
		actId  = getIntent().getStringExtra("actId");
		actName = getIntent().getStringExtra("actName");
		LogUtil.e("actId",actId);
		LogUtil.e("actName",actName);
		tvTitle.setText(getIntent().getStringExtra("title"));
		LinearLayoutManager manager = new LinearLayoutManager(this);
		giftRecycler.setLayoutManager(manager);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The dialog is rebuilt on every onStart, so coming back to this screen reloads the list
		// from the server.
		adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
		adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
		adialog.show();
		getgiftlist();
	}

	private void getgiftlist() {
		RequestBody requestBody = new FormBody.Builder()
				.add("actId", actId)
	            .add("actName",actName)
		        .build();
		// OkHttp calls back on a background thread, so all view changes are posted with
		// runOnUiThread. Only a "code" of "100" fills the list; any other answer, an unreadable
		// one or no answer closes the loading dialog with a message.
		OkHttpUtil.sendOkhttpPost(Url.getGiftById, requestBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adialog.dismissWithAnimation();
						ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body once. Parsing stays on this background thread, and
				// only list and dialog changes go to the UI thread.
				String result = response.body().string();
				LogUtil.e("goods_result",result);
				try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				if(code.equals("100")){
					final String data = jsonObject.getString("data");
					LogUtil.e("data",data);
					final Gson gson = new Gson();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.e("100","赠品");
							// data must be a JSON array of OrdersDetail objects. The anonymous
							// TypeToken subclass gives Gson the full List<OrdersDetail> type.
							mvGoodsIdList = gson.fromJson(data, new TypeToken<List<OrdersDetail>>() {
	    					}.getType());

							adapter = new GoodsGiftAdapter(mContext,mvGoodsIdList);
							giftRecycler.setAdapter(adapter);
							// setListener calls adapter.setOnclickListener, so it must follow the
							// line that assigns adapter.
							setListener();
							adialog.dismissWithAnimation();

						}
					});

				} else {
					// A refusal closes the loading dialog and shows the server's message.
					final String msg = jsonObject.getString("msg");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adialog.dismissWithAnimation();
							ShowToast.ShowToast(mContext, msg);
						}
					});
				}
				} catch (JSONException e) {
					e.printStackTrace();
					// Wrapping the JSONException in an IOException lets this reply reuse
					// onFailure's dialog and toast handling.
					onFailure(call, new IOException(e));
				}
			} 
		});
	}
	
	/**
	 * The position given to OnItemClickListener indexes mvGoodsIdList, the list the adapter was
	 * built from. The post carries each field of that row as form text.
	 */
	public void setListener(){
		adapter.setOnclickListener(new OnButtonClickListener() {

			@Override
			public void OnItemClickListener(int position) {
				OrdersDetail ordersDetail = mvGoodsIdList.get(position);
				RequestBody requestBody = new FormBody.Builder()
						.add("goodsId",ordersDetail.getGoodsId()+"")
						.add("num",ordersDetail.getNum()+"")
						.add("prices",ordersDetail.getPrices()+"")
						.add("goodsUrl",ordersDetail.getGoodsUrl())
						.add("name",ordersDetail.getName())
						.add("price",ordersDetail.getPrice()+"")
						.add("description",ordersDetail.getDescription()+"")
						.add("isGift",ordersDetail.getIsGift()+"")
						.add("actId",ordersDetail.getActId()+"")
						.build();
				// Only a reply with code "100" has a visible effect. A failure prints its stack
				// trace, and any other code does nothing further.
				OkHttpUtil.sendOkhttpPost(Url.setGift, requestBody, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String result = response.body().string();
						LogUtil.e("result", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String cResult = jsonObject.getString("code");
							if(cResult.equals("100")){
								finish();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ShowToast.ShowToast(mContext,"选择赠品成功");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				} });
	}

	@OnClick(R.id.leftback)
	public void onViewClicked(View view) {
		// Only the back arrow is bound to this handler, so the switch has one case.
		switch (view.getId()) {
		case R.id.leftback:
			finish();
			break;
		}
	}
	@Override 
	protected void onDestroy() { 
		super.onDestroy();
		// This pairs with addActivity in onCreate, so the collector drops this screen once it is
		// destroyed.
		ActivityCollector.removeActivity(this);
	}
}
