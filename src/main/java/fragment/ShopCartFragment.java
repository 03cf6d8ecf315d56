/*
 * Shows the shopping cart as a flat list of goods grouped by activity and keeps it in step with
 * the server. Each cart action (load, select one item, a whole activity or everything, change a
 * quantity, move goods to another activity, delete one or the selected goods) posts to the server
 * and, on a reply with code 100, refills the list from the returned cart through getshopcartgoods.
 * That method flattens the groups into mordersDetailList on the UI thread and, after a 300 ms
 * timer, installs a new ShopcartAdapter, reattaches the item listeners and recomputes the totals
 * and the item count. Totals and counts are saved to SharedPreferences and announced through
 * MyListenerManager, which also delivers messages back into notifyAllActivity. Views are bound in
 * onCreateView and unbound in onDestroyView, so late callbacks test views for null.
 */
package fragment;

import adapter.ShopcartAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetia.taidaehome.MyApplication;
import com.seltetia.taidaehome.OrderVegetableActivity;

import http.BaseResponse;

import info.MyListener;
import info.MyListenerManager;
import info.OnItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import loader.ShopCartLoader;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.CartBean;
import widget.OrdersDetail;

/**
 * Registered as a MyListener in onCreateView and unregistered in onDestroyView, so
 * notifyAllActivity is reached only while the views exist.
 */
public class ShopCartFragment extends BaseFragment implements MyListener{

	@Bind(com.seltetia.taidaehome.R.id.shopcar_price)
	TextView shopcarPrice;
	@Bind(com.seltetia.taidaehome.R.id.relative)
	RelativeLayout relative;
	@Bind(R.id.checkbox)
	CheckBox checkbox;
	@Bind(com.seltetia.taidaehome.R.id.shopcart_recycler)
	RecyclerView shopcartRecycler;
	@Bind(com.seltetia.taidaehome.R.id.order_text)
	Button orderText;
	@Bind(com.seltetia.taidaehome.R.id.delete_text)
	TextView deleteText;
	@Bind(com.seltetia.taidaehome.R.id.rela_progressbar)
	RelativeLayout relaProgressbar;

	/**
	 * The cart as the server last returned it, one CartBean per activity; each reply replaces it
	 * whole and it is never edited locally.
	 */
	List<CartBean> mycartbeanlist = new ArrayList<>();
	ShopCartLoader shopCartLoader;
	ShopcartAdapter mshopCarAdapter;
	private boolean isSelectAll;
	MaterialDialog alert;
	/**
	 * Set by deletegoods from the chosen row; when the position is out of range they keep the
	 * values of the previous delete.
	 */
	Long goodsId;
	Integer actId;
	private LinearLayoutManager manager;
	/**
	 * The flattened rows the adapter shows; the same instance is cleared and refilled, and every
	 * listener position indexes into it.
	 */
	List<OrdersDetail> mordersDetailList = new ArrayList<>();
	/**
	 * The "actId-goodsId" entries of one batch delete; deleteSelect fills it afresh each time.
	 */
	List<String> selectIds = new ArrayList<String>();
	private boolean isPrepared;
	/**
	 * Filled from the server's minimumCharge in getDeliveryFee on each onStart; null until a reply
	 * with code 100 arrives.
	 */
	Double deliveryFee;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(com.seltetia.taidaehome.R.layout.activity_shopcart, container, false);
		shopCartLoader = new ShopCartLoader();
		MyListenerManager.getInstance(MyApplication.getContext()).RegisterListener(this);
		ButterKnife.bind(this, view);
		manager = new LinearLayoutManager(getActivity());
		shopcartRecycler.setLayoutManager(manager);
		isPrepared = true;
		// Views are bound and the layout manager set before this, since init shows the progress
		// overlay at once.
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// init runs before the visibility check, so each call starts a cart load whether or not
		// the fragment is visible.
		init();
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	private void init() {
		relaProgressbar.setVisibility(View.VISIBLE);
		selectgoods();
	}

	private void getshopcartgoods() {
		// Callers include OkHttp callbacks on background threads, so the rows are rebuilt and all
		// view work is done on the UI thread. A reply that comes after the user has left the cart
		// (no activity, or the views unbound) is dropped.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (relaProgressbar == null) {
					return;
				}
				mordersDetailList.clear();
				// Example: groups with two goods and one goods give three rows, and rows 0 and 2
				// are marked as the first of their group.
				for (int i1 = 0; i1 < mycartbeanlist.size(); i1++) {
					CartBean mycartbeanlists = mycartbeanlist.get(i1);
					for (int i = 0; i < mycartbeanlists.getList().size(); i++) {
						OrdersDetail orderDetail = mycartbeanlists.getList().get(i);
						// Only a group's first row is marked here; getprices treats a non-null
						// isFirst as the start of a group.
						if (i == 0) {
							orderDetail.setIsFirst(true);
						}
						// Each row carries its group's name and actId, which the listeners and
						// getprices use to find rows of the same activity.
						orderDetail.setActName(mycartbeanlists.getName());
						orderDetail.setActId(mycartbeanlists.getActId());
						mordersDetailList.add(orderDetail);
					}
				}
				relaProgressbar.setVisibility(View.VISIBLE);
				// The adapter swap waits 300 ms with the progress overlay shown; ticks every 100
				// ms do nothing.
				new CountDownTimer(300, 100) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						// The views may have been unbound while the timer ran.
						if (shopcartRecycler == null) {
							return;
						}
						LogUtil.e("aaaaaa", new Gson().toJson(mordersDetailList));
						// A new adapter is built on each refresh, so setListener has to be called
						// again after every swap.
						mshopCarAdapter = new ShopcartAdapter(getActivity(), mordersDetailList);
						shopcartRecycler.setAdapter(mshopCarAdapter);
						mshopCarAdapter.notifyDataSetChanged();
						relaProgressbar.setVisibility(View.GONE);
						setListener();
						// Totals and the checkbox are recomputed from the new rows, then the
						// overall quantity is saved and broadcast.
						getprices();
						getshopcartnum();
					}
				}.start();
			}
		});
	}

	public void selectgoods() {

		shopCartLoader.getselect().subscribe(new Action1<BaseResponse>() {
			@Override
			public void call(BaseResponse baseResponse) {
				Gson gson = new Gson();
				String result = gson.toJson(baseResponse.data);
				LogUtil.e("shopcartresult", result);
				int code = baseResponse.code;
				// The list is replaced before the code is checked, so even a non-100 reply changes
				// mycartbeanlist, though the rows on screen are rebuilt only on 100.
				mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
				}.getType());
				if (code == 100) {
					getshopcartgoods();

				}
				// getshopcartgoods has already refilled mordersDetailList on this (UI) thread, so
				// this check sees the new rows even though the adapter swap is delayed.
				isemptyShopcart();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Only an error whose message is exactly "timeout" shows a toast; other failures
				// are dropped.
				if (("timeout").equals(throwable.getMessage())) {
					ShowToast.ShowToast(getActivity(), "服务器连接超时，请稍后重试");
				}
			}
		});
	}

	public void isemptyShopcart() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (relative == null) {
					return;
				}
				// The empty-cart view is shown exactly when there are no rows.
				if (mordersDetailList == null || mordersDetailList.size() == 0) {
					relative.setVisibility(View.VISIBLE);


				} else {
					relative.setVisibility(View.GONE);

				}

			}
		});
	}

	private void setListener() {
		mshopCarAdapter.setOnItemListener(new OnItemListener() {
			@Override
			public void checkBoxClick(int position, Boolean isSelect) {
				// One item's selection is sent to the server; its reply carries the updated cart
				// and triggers the rebuild.
				int actId = mordersDetailList.get(position).getActId();
				long goodsId = mordersDetailList.get(position).getGoodsId();
				changechekbox(actId, goodsId, isSelect);
			}

			@Override
			public void checkshopbox(int position, Boolean isSelect) {
				int actId = mordersDetailList.get(position).getActId();
				// The shop-level flag of the tapped row is copied to every row with the same actId
				// before the whole activity is sent to the server.
				mordersDetailList.get(position).setIsSelect(mordersDetailList.get(position).getIsShopSelect());
				for (int i = 0; i < mordersDetailList.size(); i++) {
					if (mordersDetailList.get(i).getActId() == mordersDetailList.get(position).getActId()) {
						mordersDetailList.get(i).setIsSelect(mordersDetailList.get(position).getIsShopSelect());
					}
				}
				selectActivity(actId, mordersDetailList.get(position).getIsShopSelect());
			}

			@Override
			public void deleteClick(int position) {
				deletegoods(position);
			}

			@Override
			public void changegoodsactivity(int actId, long goodsId) {
				getactivitylist(actId, goodsId);
			}

			@Override
			public void changeOnclick(int position, int num) {
				Double price = mordersDetailList.get(position).getPrice();
				mordersDetailList.get(position).setNum(num);
				// The line total is rounded to two decimals by formatting with Locale.US, so the
				// string has a dot that the Double constructor parses; price 3.5 with num 3 gives
				// "10.50", stored as 10.5.
				Double d = new Double(String.format(Locale.US, "%.2f", price * num));
				mordersDetailList.get(position).setPrices(d);
				Integer actId = mordersDetailList.get(position).getActId();
				Long id = mordersDetailList.get(position).getGoodsId();
				changegoodsnum(actId, id, num);
			}

			@Override
			public void addClick(int position, int num) {
				Integer actId = mordersDetailList.get(position).getActId();
				Long id = mordersDetailList.get(position).getGoodsId();
				// The num argument is ignored; the stored count goes up by one, for example 2 to
				// 3, and 3 is what the server receives.
				int i = mordersDetailList.get(position).getNum();
				i++;
				mordersDetailList.get(position).setNum(i);
				changegoodsnum(actId, id, i);
				Double price = mordersDetailList.get(position).getPrice();
				// The line total is recomputed from the unit price and the new count before
				// getprices refreshes the footer.
				Double d = new Double(String.format(Locale.US, "%.2f", price * i));
				LogUtil.e("d", d + "");
				mordersDetailList.get(position).setPrices(d);
				getprices();

			}

			@Override
			public void removeClick(int position, int num) {
				Integer actId = mordersDetailList.get(position).getActId();
				Long id = mordersDetailList.get(position).getGoodsId();
				int i = mordersDetailList.get(position).getNum();
				// The stored count goes down by one, for example 3 to 2, and the new value is
				// posted and used for the line total.
				i--;
				mordersDetailList.get(position).setNum(i);
				changegoodsnum(actId, id, i);
				Double price = mordersDetailList.get(position).getPrice();
				Double d = new Double(String.format(Locale.US, "%.2f", price * i));
				mordersDetailList.get(position).setPrices(d);
				getprices();
			}
		});




	}

	/**
	 * Posts one item's selection as form fields; the reply's data array becomes the new cart and,
	 * with code 100, the rows are rebuilt.
	 */
	private void changechekbox(int actId, long goodsId, Boolean isSelect) {
		RequestBody formbody = new FormBody.Builder()
				.add("actId", actId + "")
				.add("goodsId", goodsId + "")
				.add("isSelect", isSelect + "")
				.build();
		OkHttpUtil.sendOkhttpPost(Url.selectGoods, formbody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				LogUtil.e("result", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					Gson gson = new Gson();
					// A reply with no data array throws JSONException here, which is only printed,
					// leaving the cart as it was.
					mycartbeanlist = gson.fromJson(jsonObject.getJSONArray("data") + "", new TypeToken<List<CartBean>>() {
					}.getType());
					if (code.equals("100")) {
						getshopcartgoods();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Posts the selection of a whole activity; the reply is handled as in changechekbox.
	 */
	private void selectActivity(int actId, Boolean isSelect) {
		RequestBody formbody = new FormBody.Builder()
				.add("actId", actId + "")
				.add("isSelect", isSelect + "")
				.build();
		OkHttpUtil.sendOkhttpPost(Url.selectActivity, formbody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				LogUtil.e("result", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					Gson gson = new Gson();
					mycartbeanlist = gson.fromJson(jsonObject.getJSONArray("data") + "", new TypeToken<List<CartBean>>() {
					}.getType());
					if (code.equals("100")) {
						getshopcartgoods();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the activities a goods can belong to and lists their titles in a dialog; picking one
	 * moves the goods from actId to the chosen activity through modifygoodsact.
	 */
	private void getactivitylist(final int actId, final long goodsId) {
		RequestBody formbody = new FormBody.Builder()
				.add("goodsId", goodsId + "")
				.build();
		OkHttpUtil.sendOkhttpPost(Url.getActivityById, formbody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				LogUtil.e("result", result);
				// The dialog and its views are built here, so the work is moved to the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(result);
							final JSONArray jsonArray = jsonObject.getJSONArray("data");
							String code = jsonObject.getString("code");
							if (code.equals("100")) {
								ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									String aName = jsonObject1.getString("title");
									arrayAdapter.add(aName.toString());
								}
								ListView listView = new ListView(getActivity());
								// -1 by -1 is MATCH_PARENT in both directions.
								listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
								float scale = getResources().getDisplayMetrics().density;
								// 8 dp converted to pixels and rounded: density 2.0 gives 16 px,
								// density 1.5 gives 12 px.
								int dpAsPixels = (int) (8 * scale + 0.5f);
								listView.setPadding(0, dpAsPixels, 0, dpAsPixels);
								listView.setDividerHeight(0);
								listView.setAdapter(arrayAdapter);
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										try {
											// The clicked position indexes the same data array the
											// titles were added from, so id and title belong to
											// the chosen row.
											int newActId = jsonArray.getJSONObject(position).getInt("id");
											final String newActName = jsonArray.getJSONObject(position).getString("title");
											// alert is assigned below before show, so it refers to
											// this dialog by the time an item can be clicked.
											alert.dismiss();
											LogUtil.e("newActId", "" + newActId);
											LogUtil.e("actId", actId + "");
											LogUtil.e("goodsId", goodsId + "");
											LogUtil.e("newActName", newActName);
											modifygoodsact(actId, goodsId, newActId, newActName);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
								// The dialog is kept in a field so the item click and the close
								// button can dismiss it.
								alert = new MaterialDialog(getActivity())
										.setTitle("选择活动")
										.setContentView(listView);
								alert.setPositiveButton("关闭", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alert.dismiss();
									}
								});
								alert.show();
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
	 * Sends the old and new activity for one goods; the returned cart replaces mycartbeanlist and
	 * rows are rebuilt on code 100.
	 */
	private void modifygoodsact(int actId, Long goodsId, int newActId, String newActName) {
		RequestBody formbody = new FormBody.Builder()
				.add("actId", actId + "")
				.add("goodsId", goodsId + "")
				.add("newActId", newActId + "")
				.add("newActName", newActName)
				.build();
		OkHttpUtil.sendOkhttpPost(Url.modifygoodscat, formbody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				LogUtil.e("modifygoodsact", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					Gson gson = new Gson();
					mycartbeanlist = gson.fromJson(jsonObject.getJSONArray("data") + "", new TypeToken<List<CartBean>>() {
					}.getType());
					if (code.equals("100")) {
						getshopcartgoods();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}



	private void deletegoods(Integer position) {
		if (mordersDetailList.size() > position)

		{
			OrdersDetail orderDetail = mordersDetailList.get(position);
			actId = orderDetail.getActId();
			goodsId = orderDetail.getGoodsId();
		}
		// Unlike the select calls, the cart is replaced only on code 100; the empty-cart check
		// runs in either case.
		shopCartLoader.delete(actId, goodsId).subscribe(new Action1<BaseResponse>() {
			@Override
			public void call(BaseResponse baseResponse) {
				Gson gson = new Gson();
				String result = gson.toJson(baseResponse.data);
				LogUtil.e("result", result);
				int code = baseResponse.code;
				if (code == 100) {
					mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
					}.getType());
					getshopcartgoods();
				}
				isemptyShopcart();

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (("timeout").equals(throwable.getMessage())) {
					ShowToast.ShowToast(getActivity(), "服务器连接超时，请稍后重试");
				}
			}
		});

	}

	@OnClick(R.id.checkbox)
	void selectAll() {
		// The checkbox state is read after the click has toggled it, so it is the requested
		// selection.
		if (checkbox.isChecked()) {
			isSelectAll = true;
			selectAllOrNot(isSelectAll);
		} else {
			isSelectAll = false;
			selectAllOrNot(isSelectAll);
		}
		// Runs at once on the current rows; the server's reply triggers another rebuild that
		// recomputes the footer again.
		getprices();
	}

	private void selectAllOrNot(Boolean isSelectAll) {
		shopCartLoader.selectall(isSelectAll).subscribe(new Action1<BaseResponse>() {
			@Override
			public void call(BaseResponse baseResponse) {
				Gson gson = new Gson();
				String result = gson.toJson(baseResponse.data);
				LogUtil.e("selectAllOrNotresult", result);
				int code = baseResponse.code;
				mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
				}.getType());

				if (code == 100) {
					getshopcartgoods();

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (("timeout").equals(throwable.getMessage())) {
					ShowToast.ShowToast(getActivity(), "服务器连接超时，请稍后重试");
				}
			}
		});
	}

	public void deleteSelect() {
		// Ids of an earlier batch whose delete failed are not sent again.
		selectIds.clear();
		for (int i = 0; i < mordersDetailList.size(); i++) {
			if (mordersDetailList.get(i).getIsSelect()) {
				// Each selected row becomes an "actId-goodsId" entry read from the adapter's item
				// at the same position.
				selectIds.add(mshopCarAdapter.getItem(i).getActId() + "-" + mshopCarAdapter.getItem(i).getGoodsId());
			}
		}
		// Comma-separated list of "actId-goodsId" entries
		StringBuilder s1 = new StringBuilder();
		for (String s : selectIds) {
			// Entries are joined with commas, for example "3-17" and "3-20" become "3-17,3-20";
			// with nothing selected an empty string is sent.
			if (s1.length() == 0) {
				s1.append(s);
			} else {
				s1.append("," + s);
			}
		}
		shopCartLoader.deleteselectall(s1.toString()).subscribe(new Action1<BaseResponse>() {
			@Override
			public void call(BaseResponse baseResponse) {
				Gson gson = new Gson();
				String result = gson.toJson(baseResponse.data);
				int code = baseResponse.code;
				mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
				}.getType());
				if (code == 100) {
					// On success the batch is cleared; on any other code the ids stay until the
					// next deleteSelect.
					selectIds.clear();

					getshopcartgoods();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (("timeout").equals(throwable.getMessage())) {
					ShowToast.ShowToast(getActivity(), "服务器连接超时，请稍后重试");
				}
			}
		});
	}

	@OnClick(com.seltetia.taidaehome.R.id.delete_text)
	void delete() {
		// Focus is cleared first so the recycler rows lose focus before the dialog opens.
		shopcartRecycler.clearFocus();
		final SweetAlertDialog pdialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
		pdialog.setTitleText("清空购物车？")
				.setContentText("清空购物车会删除所有已选中的商品")
				.setConfirmText("确定")
				.setCancelable(false);
		pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Confirm starts the batch delete and closes the dialog without waiting for the
				// server.
				deleteSelect();
				sweetAlertDialog.dismissWithAnimation();
			}
		}).setCancelText("取消")
				.show();
	}

	/**
	 * One pass over the rows sets each group's shop-selected flag and sums the selected goods; iss
	 * tracks whether every row of the current group so far is selected, and k holds the index of
	 * that group's first row.
	 */
	public void getprices() {
		Double total = 0.00;
		Integer number = 0;
		int k = -1;
		boolean iss = true;
		try {
			// A group's first item is shop-selected only when every item of that activity is selected
			for (int i = 0; i < mordersDetailList.size(); i++) {
				// Example: rows A1 selected, A2 not, B1 selected. A1 keeps iss true; A2 ends group
				// A with iss false, so A1 gets false and iss resets; B1 is last with iss true, so
				// B1 gets true.
				if (mordersDetailList.get(i).getIsFirst() != null) {
					k = i;
				}
				if (i == mordersDetailList.size() - 1) {
					if (iss && mordersDetailList.get(i).getIsSelect()) {
						iss = true;
					} else {
						iss = false;
					}
					mordersDetailList.get(k).setIsShopSelect(iss);
				} else if (mordersDetailList.get(i + 1).getActId() == mordersDetailList.get(i).getActId()) {
					if (iss && mordersDetailList.get(i).getIsSelect()) {
						iss = true;
					} else {
						iss = false;
					}
				} else {
					LogUtil.e("isShopSelect", iss + "" + "-----------" + k);
					if (iss && mordersDetailList.get(i).getIsSelect()) {
						iss = true;
					} else {
						iss = false;
					}
					mordersDetailList.get(k).setIsShopSelect(iss);
					iss = true;
					k = -1;
				}

				if (mordersDetailList.get(i).getIsSelect()) {
					// A selected row whose line total is 0 adds its unit price instead; the count
					// adds its quantity.
					if (mordersDetailList.get(i).getPrices() == 0) {
						total += mordersDetailList.get(i).getPrice();
					} else {
						total += mordersDetailList.get(i).getPrices();
					}
					number = number + mordersDetailList.get(i).getNum();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// This pass continues from the iss left by the first, so the select-all checkbox ends
		// checked only if that value is true and every row is selected; with no rows it is left as
		// it was.
		for (int i = 0; i < mordersDetailList.size(); i++) {
			if (iss && mordersDetailList.get(i).getIsSelect()) {
				iss = true;
			} else {
				iss = false;
			}
			checkbox.setChecked(iss);
		}
		shopcarPrice.setText(String.format("%.2f", total));
		orderText.setText("结算(" + number + ")");
		Log.e("getpricesnumber", number + "");
		Log.e("getshopcarPrice", total + "");
		SharedPreferences sp = getActivity().getSharedPreferences("total", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The two-decimal total is saved under "total" before "gettotal" is broadcast to the
		// registered listeners.
		edit.putString("total", String.format("%.2f", total));
		edit.commit();
		MyListenerManager.getInstance(getActivity()).sendBroadCast("gettotal");
		LogUtil.e("total", total + "");
		LogUtil.e("getpricesnumber", number + "");
		LogUtil.e("getshopcarPrice", total + "");
		// With no rows the footer is reset and the empty-cart view shown, overriding the texts set
		// above.
		if (mordersDetailList == null || mordersDetailList.size() == 0) {
			shopcarPrice.setText("0.0");
			orderText.setText("结算(0)");
			relative.setVisibility(View.VISIBLE);
		}
	}




	/**
	 * Sums the quantity of all rows, selected or not, saves it as "num" in the "data" preferences
	 * and broadcasts "shop_num".
	 */
	public void getshopcartnum() {
		Integer number = 0;
		for (int i = 0; i < mordersDetailList.size(); i++) {
			number = number + mordersDetailList.get(i).getNum();
		}
		SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putInt("num", number);
		edit.commit();
		MyListenerManager.getInstance(getActivity()).sendBroadCast("shop_num");
		LogUtil.e("num", number + "");
	}

	@Override
	public void notifyAllActivity(String str) {
		try {
			LogUtil.e("str", str);
			int position = Integer.parseInt(str);
			deletegoods(position);
		} catch (NumberFormatException e) {
			if (str.equals("deletenumber")) {
				deleteSelect();
			}
			return;
		}
		if (str.equals("shopcart_add")) {
			getshopcartgoods();
		}
		if (str.equals("gettotal")) {
			getshopcartgoods();
		}

	}



	/**
	 * Posts the new quantity of one goods; the reply's cart replaces mycartbeanlist and, on code
	 * 100, the rows are rebuilt.
	 */
	public void changegoodsnum(Integer actId, Long id, int num) {
		RequestBody formbody = new FormBody.Builder()
				.add("actId", actId + "")
				.add("goodsId", id + "")
				.add("num", num + "")
				.build();
		OkHttpUtil.sendOkhttpPost(Url.modifygoodsnum, formbody, new Callback() {


			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String result = response.body().string();
				LogUtil.e("changegoodsnumresult", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					Gson gson = new Gson();
					mycartbeanlist = gson.fromJson(jsonObject.getJSONArray("data") + "", new TypeToken<List<CartBean>>() {
					}.getType());
					// getshopcartgoods refills the rows in place; with any code other than 100 the
					// rows on screen stay as they are.
					if (code.equals("100")) {
						getshopcartgoods();
					}
					isemptyShopcart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// The minimum charge is fetched again each time the fragment starts.
		getDeliveryFee();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are unbound before the listener is removed; callbacks still in flight see null
		// views and return early.
		ButterKnife.unbind(this);
		MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(this);
	}

	@OnClick(com.seltetia.taidaehome.R.id.order_text)
	public void onViewClicked() {


		// Totals are recomputed from the rows with the same rule as getprices rather than read
		// back from the footer text.
		Double total = 0.00;
		Integer number = 0;
		for (int i = 0; i < mordersDetailList.size(); i++) {
			if (mordersDetailList.get(i).getIsSelect()) {
				if (mordersDetailList.get(i).getPrices() == 0) {
					total += mordersDetailList.get(i).getPrice();
				} else {
					total += mordersDetailList.get(i).getPrices();
				}
				number = number + mordersDetailList.get(i).getNum();
			}
		}
		LogUtil.e("total", String.format("%.2f", total));
		LogUtil.e("number", number + "");


		// The order screen opens only when both the total and the count are nonzero; otherwise a
		// toast is shown.
		if (total != 0.00 && number != 0) {

			Intent intent = new Intent(getActivity(), OrderVegetableActivity.class);
			// Total and count are passed to the order screen as strings, the total with two
			// decimals.
			intent.putExtra("total", String.format("%.2f", total));
			intent.putExtra("number", String.valueOf(number));
			startActivity(intent);
		} else {
			ShowToast.ShowToast(getActivity(), "商品不能为空");
		}
	}


	public void getDeliveryFee() {
		RequestBody formBody = new FormBody.Builder().build();
		OkHttpUtil.sendOkhttpPost(Url.getMinimumCharge, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				LogUtil.e("getDeliveryFee", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("100")) {
						JSONObject object = jsonObject.getJSONObject("data");
						// minimumCharge is read as a string and parsed; the field keeps its old
						// value when the code is not 100.
						deliveryFee = Double.parseDouble(object.getString("minimumCharge"));
						LogUtil.e("deliveryFee", deliveryFee + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
