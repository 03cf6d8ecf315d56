/*
 * Lists goods from the loader and lets the user add them to a cart kept in the local LitePal
 * database. onStart fetches only while goodsIdList is empty and shows a loading dialog while it
 * does. A numeric code of 100 turns data.list into VGoodsId rows and builds ClassIfyAdapter before
 * attaching the item listener. Adding a row raises the stored count for that goodsId by one, or
 * saves a new row with count 1, and then flashes a short confirmation. The cart icon opens the
 * cart screen, the floating button opens the order list, and onDestroy unsubscribes from the
 * request before clearing the views.
 */
package com.seltetia.taidaehome;

import adapter.ClassIfyAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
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

import http.BaseResponse;

import info.ShopItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import loader.IntelligentSecurityLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Subscription;
import rx.functions.Action1;

import utils.LogUtil;
import utils.ShowToast;

import widget.IntelligentSecurity;
import widget.VGoodsId;

//智能安防
public class IntelligentSecurityActivity extends Activity {
	@Bind(R.id.leftback)
	ImageView leftback;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.shoping_cart)
	ImageView shopingCart;
	@Bind(R.id.equipment_recycler)
	RecyclerView equipmentRecycler;
	private Context mContext;
	private IntelligentSecurityLoader intelligentSecurityLoader;
	private SweetAlertDialog adialog;
	/**
	 * This is kept so onDestroy can unsubscribe and stop a late reply from reaching the views of a
	 * destroyed screen.
	 */
	private Subscription subscription;
	 /**
	  * It starts empty rather than null, so onStart's size check triggers the first load. An empty
	  * reply leaves it empty, so the next onStart asks the server again.
	  */
	 private List<VGoodsId> goodsIdList = new ArrayList<>();
	ClassIfyAdapter adapter;
	@Bind(R.id.fab)
	FloatingActionButton fab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_security);
		ButterKnife.bind(this);
		mContext = this;
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		equipmentRecycler.setLayoutManager(manager);
		Intent intent = getIntent();
		tvTitle.setText(intent.getStringExtra("title"));
		intelligentSecurityLoader = new IntelligentSecurityLoader();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Once rows are loaded, returning to the screen keeps them and makes no new request.
		if(goodsIdList==null||goodsIdList.size()==0){
			adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading....");
			adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
			adialog.show();
			getgoods();
		}
	}

	@OnClick({R.id.leftback, R.id.shoping_cart, R.id.fab})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.leftback:
			finish();
			break;
		case R.id.shoping_cart:
			Intent intent1 = new Intent(mContext, IntellignShopCartActivity.class);
			startActivity(intent1);
			break;
		case R.id.fab:
			Intent intent2 = new Intent(mContext, MyOrderActivity.class);
			intent2.putExtra("title","我的订单");
			intent2.putExtra("TAG","1");
			startActivity(intent2);
			break;
		}
	}
	/**
	 * Needs adapter to be set, so getgoods calls it right after setAdapter. The positions the
	 * adapter reports index goodsIdList.
	 */
	public void setListener2(){
		adapter.setShopItemListener(new ShopItemListener() {
			@Override
			public void addshopingcart(int position) {
				// As a dish is added to the restaurant cart: a goods already in the local cart
				// gets one more, otherwise a new selected row with quantity 1 is saved.
				VGoodsId goods = goodsIdList.get(position);
				// LitePal returns the stored rows whose goodsId matches. Only the first match is
				// updated, so one row per goods is expected.
				List<IntelligentSecurity> intelligentSecurityList = DataSupport.where("goodsId=?", goods.getGoodsId() + "").find(
						IntelligentSecurity.class);
				if (intelligentSecurityList.size() > 0) {
					IntelligentSecurity intelligentSecurity = intelligentSecurityList.get(0);
					Integer newNum = intelligentSecurity.getNum() + 1;
					intelligentSecurity.setNum(newNum);
					// The line total is count times unit price, rounded to two places. With price
					// 12.5 and a stored count of 2, newNum is 3 and prices becomes 37.50.
					// Locale.US keeps a dot as the decimal mark, so new Double can parse the text.
					intelligentSecurity.setPrices(new Double(String.format(Locale.US, "%.2f", newNum * goods.getPrice())));
					intelligentSecurity.save();
				} else {
					IntelligentSecurity intelligentSecurity = new IntelligentSecurity();
					intelligentSecurity.setGoodsId(goods.getGoodsId());
					intelligentSecurity.setName(goods.getName());
					intelligentSecurity.setGoodsUrl(goods.getGoodsUrl());
					intelligentSecurity.setPrice(goods.getPrice());
					intelligentSecurity.setDescription(goods.getDescription());
					intelligentSecurity.setNum(1);
					intelligentSecurity.setTime(goods.getTime());
					// A new row starts out selected, and its total equals one unit's price.
					intelligentSecurity.setIsSelect(true);
					intelligentSecurity.setPrices(goods.getPrice());
					intelligentSecurity.save();
				}
				final SweetAlertDialog SHOW = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
				SHOW.setTitleText("添加购物车成功").show();
				SHOW.setCancelable(false);
				// The timer exists only to dismiss the confirmation after 600 ms, and onTick does
				// nothing. setCancelable(false) keeps the user from closing the dialog sooner.
				new CountDownTimer(600, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						SHOW.dismissWithAnimation();
					}
				}.start();
			}

			@Override
			public void changeOnclick(int position, int num) {
				
			}
		});
	}
	private void getgoods() {
		// subscribe's first action receives the parsed reply and the second receives any error.
		subscription = intelligentSecurityLoader.intelligentSecurity("1")
		.subscribe(new Action1<BaseResponse>() {
			@Override
			public void call(BaseResponse baseResponse) {
				// Here code is compared as a number, 100. Any other code leaves the list as it is and
				// shows the server's msg.
				if (baseResponse.code == 100) {
					Gson gson = new Gson();
					try {
						// data is turned back into JSON text with Gson so that its "list" array
						// can be read with org.json and then parsed into VGoodsId rows.
						String result = gson.toJson(baseResponse.data);
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						goodsIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VGoodsId>>() {
	    					}.getType());
						adapter = new ClassIfyAdapter(mContext,goodsIdList);
						equipmentRecycler.setAdapter(adapter);
						setListener2();
						adialog.dismissWithAnimation();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					adialog.dismissWithAnimation();
					ShowToast.ShowToast(mContext, baseResponse.msg);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// On failure the error message is logged and the user is told.
				LogUtil.e("TAg", throwable.getMessage());
				adialog.dismissWithAnimation();
				ShowToast.ShowToast(mContext, "网络错误，请稍后重试");
			}
		});
	}

	@Override 
	protected void onDestroy() {
		// Unsubscribing first keeps a late reply from calling into the views that are cleared
		// below.
		if (subscription != null) subscription.unsubscribe();
		// Replacing the layout with view_null and nulling the fields drops this activity's
		// references to the old views.
		setContentView(R.layout.view_null);
		equipmentRecycler=null;
		adialog = null;
		tvTitle = null;
		super.onDestroy(); 
	}

	@OnClick(R.id.fab)
	public void onViewClicked() {
	}
}
