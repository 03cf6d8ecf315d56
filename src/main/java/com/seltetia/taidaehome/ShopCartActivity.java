/*
 * Shows the shopping cart: it fetches cart groups from the server, flattens them into one row list
 * for a RecyclerView adapter, and keeps the total, item count, select-all box and empty view in
 * step. Every server action (select, select-all, change activity, change quantity, delete) answers
 * with the whole cart, which replaces mycartbeanlist and, on code 100, goes through
 * getshopcartgoods to rebuild the rows and a new adapter on the UI thread. After the adapter is
 * set, setListener routes row events back to these actions, getprices recomputes totals and group
 * flags, and getshopcartnum stores the item count and broadcasts it.
 */
package com.seltetia.taidaehome;

import adapter.ShopcartAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
 * 购物车
 */

public class ShopCartActivity extends AppCompatActivity implements MyListener {

    /**
     * These bound views are filled by ButterKnife.bind in onCreate and set to null by
     * ButterKnife.unbind in onDestroy, so code that runs after a reply checks them for null first.
     */
    @Bind(R.id.shopcar_price)
    TextView shopcarPrice;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.shopcart_recycler)
    RecyclerView shopcartRecycler;
    @Bind(R.id.order_text)
    Button orderText;
    @Bind(R.id.delete_text)
    TextView deleteText;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;
    @Bind(R.id.leftback)
    ImageView leftback;
    /**
     * Set to this activity in onCreate; server callbacks use it for toasts, dialogs and the
     * adapter.
     */
    private Context mContext;
    private LinearLayoutManager manager;


    /**
     * The last select-all state sent to the server by selectAll.
     */
    private boolean isSelectAll;

    /**
     * A server reply's data replaces this list whatever its code, save a single delete's, which
     * does only on code 100. The adapter only ever shows mordersDetailList, rebuilt from this list.
     */
    List<CartBean> mycartbeanlist = new ArrayList<>();//购物车列表信息 CartBean
    /**
     * Rows are the same OrdersDetail objects that mycartbeanlist holds, so setters on a row also
     * change the parsed cart until the next reply replaces it.
     */
    List<OrdersDetail> mordersDetailList = new ArrayList<>();//购物车单品信息  OrdersDetail .setIsFirst  用于截取同类型产品中的第一个作为编辑者
    /**
     * A new adapter is made on every rebuild, and the row listener lives on the adapter, so
     * setListener has to run again after each one.
     */
    ShopcartAdapter mshopCarAdapter;

    /**
     * Entries have the form actId-goodsId. deleteSelect fills it afresh for each batch delete.
     */
    List<String> selectIds = new ArrayList<>();

    /**
     * Ids of the row last passed to deletegoods; a position outside the row list leaves the
     * previous ids in place for the request.
     */
    Integer actId;
    Long goodsId;
    /**
     * The activity-choice dialog built in getactivitylist; both its item clicks and its close
     * button dismiss it through this field.
     */
    MaterialDialog alert;

    private boolean isPrepared;
    /**
     * Minimum order total from getDeliveryFee. It stays null until a reply with code 100 arrives,
     * and while it is null onViewClicked skips the minimum check.
     */
    Double deliveryFee;

    /**
     * Order matters: shopCartLoader must exist before init calls selectgoods, and ButterKnife.bind
     * must run before the layout manager is set on shopcartRecycler. Registering here means
     * notifyAllActivity can be called from now until onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart2);

        mContext = this;
        shopCartLoader = new ShopCartLoader();
        MyListenerManager.getInstance(mContext).RegisterListener(this);

        ButterKnife.bind(this);
        manager = new LinearLayoutManager(mContext);
        shopcartRecycler.setLayoutManager(manager);

        init();
    }

    /**
     * Shows the spinner and asks for the cart. onStart does the same again, so a first launch
     * sends two cart requests.
     */
    private void init() {
        relaProgressbar.setVisibility(View.VISIBLE);
        selectgoods();

    }

    /**
     * Reloads the cart and the delivery fee each time the screen comes back into view, so changes
     * made on other screens show up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        relaProgressbar.setVisibility(View.VISIBLE);
        selectgoods();

        getDeliveryFee();

    }

    /**
     * Flattens mycartbeanlist into mordersDetailList, one row per item, grouped by activity in
     * server order. Example: activities with 2 and 1 items give 3 rows, and rows 0 and 2 get
     * isFirst. Server callbacks call this off the UI thread, so the rows are rebuilt and the view
     * work done on the UI thread, where the adapter reads them.
     */
    private void getshopcartgoods() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply that comes after the screen is gone finds its views unbound and is
                // dropped.
                if (relaProgressbar == null) {
                    return;
                }
                // Clearing in place keeps the same list object, and the new adapter below is built
                // on that same list.
                mordersDetailList.clear();
                try {
                    for (CartBean cartbean : mycartbeanlist) {
                        // An activity with an empty item list adds no rows. A null item list, or a
                        // null mycartbeanlist from a reply whose data was null, throws; the catch
                        // then keeps whatever rows were built so far.
                        for (int i = 0; i < cartbean.getList().size(); i++) {
                            OrdersDetail od = cartbean.getList().get(i);
                            // Only the first row of each activity is marked here; getprices finds
                            // group heads by getIsFirst() being non-null.
                            if (i == 0) {
                                od.setIsFirst(true);
                            }
                            od.setActName(cartbean.getName());//设置活动名称
                            od.setActId(cartbean.getActId());//设置活动id
                            mordersDetailList.add(od);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                relaProgressbar.setVisibility(View.VISIBLE);
                // The 300 ms timer (empty ticks every 100 ms) holds the spinner briefly before the
                // adapter swap. It is started inside the UI-thread runnable, so onFinish runs on
                // the UI thread too.
                new CountDownTimer(300, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The screen may have been left (views unbound) before the delay ended.
                        if (shopcartRecycler == null) {
                            return;
                        }
                        LogUtil.e("aaaaaa", new Gson().toJson(mordersDetailList));
                        // The fresh adapter carries no earlier listener, so setListener follows.
                        // getprices then sets the group and select-all boxes and the totals, and
                        // getshopcartnum publishes the new count.
                        mshopCarAdapter = new ShopcartAdapter(mContext, mordersDetailList);
                        shopcartRecycler.setAdapter(mshopCarAdapter);
                        mshopCarAdapter.notifyDataSetChanged();
                        relaProgressbar.setVisibility(View.GONE);
                        setListener();
                        getprices();
                        getshopcartnum();


                    }
                }.start();
            }
        });
    }

    /**
     * Created in onCreate. Each of its calls returns an observable, and the subscribe calls here
     * pass one action for the reply and one for errors.
     */
    ShopCartLoader shopCartLoader;

    /**
     * Fetches the whole cart. BaseResponse.data is serialised back to JSON and parsed again as
     * List<CartBean> so that it becomes typed CartBean objects.
     */
    public void selectgoods() {

        shopCartLoader.getselect().subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                LogUtil.e("shopcartresult", result);
                int code = baseResponse.code;
                mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
                }.getType());
                if (code == 100) {
                    getshopcartgoods();

                }
                // This runnable is queued after the one getshopcartgoods posts, and that one
                // refills the rows synchronously, so on code 100 the empty check sees the new
                // rows.
                isemptyShopcart();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only an error whose message is exactly "timeout" shows a toast; any other error
                // is only dropped.
                if ("timeout".equals(throwable.getMessage())) {
                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                }
            }
        });

    }

    /**
     * 购物车是否为空
     */
    public void isemptyShopcart() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // relative is null once ButterKnife.unbind has run in onDestroy, and a late reply
                // then does nothing.
                if (relative == null) {
                    return;
                }
                if (mordersDetailList == null || mordersDetailList.size() == 0) {
                    relative.setVisibility(View.VISIBLE);


                } else {
                    relative.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Maps the adapter's row events to cart actions. Each position indexes mordersDetailList, the
     * list the adapter was built on.
     */
    private void setListener() {

        mshopCarAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void checkBoxClick(int position, Boolean isSelect) {
                int actId = mordersDetailList.get(position).getActId();
                long goodsId = mordersDetailList.get(position).getGoodsId();
                // Only the new state of one row is sent; the rows change when the server's cart
                // comes back through changechekbox.
                changechekbox(actId, goodsId, isSelect);
            }

            @Override
            public void checkshopbox(int position, Boolean isSelect) {
                int actId = mordersDetailList.get(position).getActId();
                // Every row sharing the clicked row's actId, the clicked row included, takes the
                // group box state read from isShopSelect. This makes the rows match before the
                // reply rebuilds them.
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
                // The line total is rounded to two decimals through a US-locale string, so the
                // decimal point is always '.' for the Double parse. For example, price 3.333 with
                // num 3 gives 9.999, which is formatted as "10.00" and stored as 10.0.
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

                // The num the adapter passes in is replaced by the row's own count plus one, so a
                // row at 2 is sent as 3. The local line total and getprices then update without
                // waiting for the reply.
                num = mordersDetailList.get(position).getNum();
                num = num + 1;
                mordersDetailList.get(position).setNum(num);
                changegoodsnum(actId, id, num);
                Double price = mordersDetailList.get(position).getPrice();
                Double d = new Double(String.format(Locale.US, "%.2f", price * num));
                LogUtil.e("d", "" + d);
                mordersDetailList.get(position).setPrices(d);
                getprices();

            }

            @Override
            public void removeClick(int position, int num) {
                Integer actId = mordersDetailList.get(position).getActId();
                Long id = mordersDetailList.get(position).getGoodsId();
                // As in addClick, the count comes from the row itself and drops by one, e.g. 3
                // becomes 2, before the request and the local total update.
                num = mordersDetailList.get(position).getNum();
                num = num - 1;
                mordersDetailList.get(position).setNum(num);
                changegoodsnum(actId, id, num);


                Double price = mordersDetailList.get(position).getPrice();
                Double d = new Double(String.format(Locale.US, "%.2f", price * num));
                mordersDetailList.get(position).setPrices(d);
                getprices();
            }
        });
    }

    /**
     * 切换选中
     */
    private void changechekbox(int actId, long goodsId, Boolean isSelect) {
        // Sends one row's selection; the cart in the reply goes through getshopcartgoods, which
        // also recomputes totals and the group boxes.
        shopCartLoader.changecheckbox(actId, goodsId, isSelect).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                LogUtil.e("shopcartresult", result);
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
                if ("timeout".equals(throwable.getMessage())) {
                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                }
            }
        });
    }

    private void selectActivity(int actId, Boolean isSelect) {
        // The Boolean is sent as the text "true" or "false".
        RequestBody requestBody = new FormBody.Builder()
                .add("actId", "" + actId)//
                .add("isSelect", "" + isSelect)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.selectActivity, requestBody, new Callback() {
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
                    // JSONObject.getString coerces a numeric value, so both 100 and "100" match
                    // the check below.
                    String code = jsonObject.getString("code");
                    Gson gson = new Gson();
                    // The data array is turned back into text by string concatenation and parsed
                    // with Gson. A reply without a data array throws JSONException here, before
                    // the code is checked, so nothing is rebuilt.
                    mycartbeanlist = gson.fromJson("" + jsonObject.getJSONArray("data"), new TypeToken<List<CartBean>>() {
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
     * 切换活动
     */
    private void getactivitylist(final int actId, final long goodsId) {

        // Only goodsId is sent. actId is kept in the click handler so modifygoodsact can name the
        // activity the item leaves.
        RequestBody requestBody = new FormBody.Builder()
                .add("goodsId", goodsId + "")//
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getActivityById, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                // The dialog has to be built on the UI thread, so the JSON parsing moves there
                // with it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Declared final so the item-click listener can map the clicked
                            // position back to the same entry's id and title; positions line up
                            // because the titles were added in array order.
                            final JSONArray jsonArray = jsonObject.getJSONArray("data");
                            String code = jsonObject.getString("code");
                            if (code.equals("100")) {
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String title = jsonArray.getJSONObject(i).getString("title").toString();


                                    arrayAdapter.add(title);
                                }


                                ListView listView = new ListView(mContext);
                                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                float scale = getResources().getDisplayMetrics().density;
                                // Converts 8 dp to pixels and rounds to the nearest pixel. At
                                // density 2.0 this gives 8 * 2 + 0.5 = 16.5, which the cast cuts
                                // to 16 px.
                                int dpAsPixels = (int) (8 * scale + 0.5f);
                                listView.setPadding(0, dpAsPixels, 0, dpAsPixels);
                                listView.setDividerHeight(0);
                                listView.setAdapter(arrayAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//将选择的活动覆盖原来的活动
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            int newActId = jsonArray.getJSONObject(position).getInt("id");
                                            String newActName = jsonArray.getJSONObject(position).getString("title");
                                            // alert is assigned only after this listener is
                                            // created, but it is set by the time a click can
                                            // happen.
                                            alert.dismiss();
                                            LogUtil.e("newActId", newActId + "");
                                            LogUtil.e("actId", actId + "");
                                            LogUtil.e("goodsId", goodsId + "");
                                            LogUtil.e("newActName", newActName);
                                            modifygoodsact(actId, goodsId, newActId, newActName);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Each reply with code 100 builds a new dialog and overwrites
                                // alert, so the close button and item clicks dismiss the most
                                // recent one.
                                alert = new MaterialDialog(mContext)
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
     * 修改产品所属活动
     */
    private void modifygoodsact(int actId, Long id, int newActId, String newActName) {
        // Moves one goods item from actId to newActId and sends the new activity's title with it.
        // The reply is handled like the other cart updates.
        RequestBody requestBody = new FormBody.Builder()
                .add("actId", actId + "")//
                .add("goodsId", id + "")
                .add("newActId", newActId + "")//
                .add("newActName", newActName)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.modifygoodscat, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("modifygoodsact", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    Gson gson = new Gson();
                    mycartbeanlist = gson.fromJson("" + jsonObject.getJSONArray("data"), new TypeToken<List<CartBean>>() {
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
     * 删除购物车中某个商品
     */
    private void deletegoods(Integer position) {
        // The ids are only updated when position is inside the current row list.
        if (mordersDetailList.size() > position) {
            actId = mordersDetailList.get(position).getActId();
            goodsId = mordersDetailList.get(position).getGoodsId();
        }

        // Called both from row delete clicks and from notifyAllActivity with a parsed position.
        shopCartLoader.delete(actId, goodsId).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                LogUtil.e("result", result);
                if (baseResponse.code == 100) {
                    mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
                    }.getType());
                    getshopcartgoods();

                }
                isemptyShopcart();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if ("timeout".equals(throwable.getMessage())) {
                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                }
            }
        });
    }


    /**
     * Reads the box after the click has toggled it and asks the server to select or clear
     * everything. getprices runs at once on the current rows and runs again when getshopcartgoods
     * rebuilds them from the reply.
     */
    @OnClick(R.id.checkbox)
    void selectAll() {
        if (checkbox.isChecked()) {
            isSelectAll = true;
            selectAllOrNot(isSelectAll);
        } else {
            isSelectAll = false;
            selectAllOrNot(isSelectAll);
        }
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
                if ("timeout".equals(throwable.getMessage())) {
                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                }
            }
        });
    }

    /**
     * 移除已选中的商品
     */
    public void deleteSelect() {
        // Collects the selected rows in table order; ids of an earlier, failed batch are dropped.
        selectIds.clear();
        for (int i = 0; i < mordersDetailList.size(); i++) {//获取已经选中的商品Ids

            if (mordersDetailList.get(i).getIsSelect()) {
                selectIds.add(mshopCarAdapter.getItem(i).getActId() + "-" + mshopCarAdapter.getItem(i).getGoodsId());

            }
        }
        // Joins the ids with commas, so three selected rows give e.g. "3-101,3-102,5-7". With
        // nothing selected, an empty string is sent.
        StringBuilder s1 = new StringBuilder();
        for (String s : selectIds) {
            if (s1.length() == 0) {
                s1.append(s);
            } else {
                s1.append("," + s);
            }
        }
        LogUtil.e("selectIds", selectIds.toString());
        shopCartLoader.deleteselectall(s1.toString()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                String result = gson.toJson(baseResponse.data);
                int code = baseResponse.code;
                mycartbeanlist = gson.fromJson(result, new TypeToken<List<CartBean>>() {
                }.getType());
                if (code == 100) {
                    // Cleared only on success; after a failed reply the ids stay until the next
                    // call clears them at its start.
                    selectIds.clear();
                    getshopcartgoods();


                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if ("timeout".equals(throwable.getMessage())) {
                    ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                }
            }
        });
    }

    @OnClick(R.id.delete_text)
    void delete() {

        shopcartRecycler.clearFocus();

        // Not cancelable, so the dialog closes only through its confirm or cancel button.
        final SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        pdialog.setTitleText("清空购物车？")
                .setContentText("清空购物车会删除所有已选中的商品")
                .setConfirmText("确定")
                .setCancelable(false);
        // deleteSelect only sends the request, so the dialog closes without waiting for the
        // server.
        pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                deleteSelect();
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setCancelText("取消").show();

    }

    /**
     * 获取所有已选中商品总价
     */
    public void getprices() {

        // One pass over the rows in order does two jobs. It ANDs the selection within each run of
        // rows sharing an actId and writes the result to that run's head row, found by getIsFirst
        // being non-null. It also sums the selected rows' totals and counts. Example: rows A1
        // (selected, prices 0, price 2.5, num 1), A2 (selected, prices 6.0, num 2) and B1 (not
        // selected) give A's head true, B's head false, a total of 8.5 and a count of 3.
        Double total = 0.00;
        Integer number = 0;
        boolean isShopSelect = true;

        int tempIndex = -1;

        for (int i = 0; i < mordersDetailList.size(); i++) {

            if (mordersDetailList.get(i).getIsFirst() != null) {//遍历一次给index赋值，未遍历前index为-1
                tempIndex = i;
            }


            // The last row always ends a run. Unlike the mid-list run end below, the flag is not
            // reset afterwards.
            if (i == mordersDetailList.size() - 1) {
                if (isShopSelect && mordersDetailList.get(i).getIsSelect()) {
                    isShopSelect = true;
                } else {
                    isShopSelect = false;
                }
                mordersDetailList.get(tempIndex).setIsShopSelect(isShopSelect);
            } else if (mordersDetailList.get(i + 1).getActId() == mordersDetailList.get(i).getActId()) {
                if (isShopSelect && mordersDetailList.get(i).getIsSelect()) {
                    isShopSelect = true;
                } else {
                    isShopSelect = false;
                }
            } else {
                LogUtil.e("isShopSelect", isShopSelect + "-----------" + tempIndex);
                if (isShopSelect && mordersDetailList.get(i).getIsSelect()) {
                    isShopSelect = true;
                } else {
                    isShopSelect = false;
                }

                mordersDetailList.get(tempIndex).setIsShopSelect(isShopSelect);
                tempIndex = -1;
                isShopSelect = true;
            }


            if (mordersDetailList.get(i).getIsSelect()) {
                // A line total of 0 falls back to the row's unit price.
                if (mordersDetailList.get(i).getPrices() == 0.00) {
                    total += mordersDetailList.get(i).getPrice();
                } else {
                    total += mordersDetailList.get(i).getPrices();
                }
                number += mordersDetailList.get(i).getNum();
            }
        }


        //设置是否全选
        try {
            // The box is set on every pass, so it ends at the value after the last row. The catch
            // covers a NullPointerException, such as one from a box already unbound in onDestroy.
            for (OrdersDetail od : mordersDetailList) {


                if (isShopSelect && od.getIsSelect()) {//所有商品都是选中状态 才设置全选框选中
                    isShopSelect = true;
                } else {
                    isShopSelect = false;
                }
                checkbox.setChecked(isShopSelect);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        shopcarPrice.setText(String.format("%.2f", total));
        orderText.setText("结算(" + number + ")");
        Log.e("getpricesnumber", number + "");
        Log.e("getshopcarPrice", total + "");


        // An empty cart overrides the texts just set and shows the empty view.
        if (mordersDetailList == null || mordersDetailList.size() == 0) {
            shopcarPrice.setText("0.0");
            orderText.setText("结算(0)");
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取购物车商品数量，保存并通知其他页面
     */
    public void getshopcartnum() {
        // Sums num over every row, selected or not. commit writes synchronously before the
        // "shop_num" broadcast, so listeners that read the "num" preference see the new count.
        Integer number = 0;
        for (int i = 0; i < mordersDetailList.size(); i++) {
            number += mordersDetailList.get(i).getNum();
        }
        //保存数量
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putInt("num", number);
        editor.commit();
        MyListenerManager.getInstance(mContext).sendBroadCast("shop_num");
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

    public void changegoodsnum(Integer actId, Long id, Integer num) {
        // Sends the row's new quantity as given. Here the catch takes any Exception, so Gson parse
        // errors are caught as well as JSONException.
        RequestBody requestBody = new FormBody.Builder()
                .add("actId", actId + "")//
                .add("goodsId", id + "")
                .add("num", num + "")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.modifygoodsnum, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("changegoodsnumresult", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    Gson gson = new Gson();
                    mycartbeanlist = gson.fromJson("" + jsonObject.getJSONArray("data"), new TypeToken<List<CartBean>>() {
                    }.getType());

                    // getshopcartgoods refills the rows in place and builds a new adapter. With a
                    // code other than 100 the rows on screen stay as they are.
                    if (code.equals("100")) {
                        getshopcartgoods();

                    }
                    // Queued after getshopcartgoods's runnable, so on code 100 it checks the
                    // rebuilt rows.
                    isemptyShopcart();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unbinding sets to null the view fields that pending callbacks test, and unregistering stops
     * further notifyAllActivity calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        MyListenerManager.getInstance(MyApplication.getContext()).UnRegisterListener(this);
    }

    /**
     * 获取起送费
     */
    public void getDeliveryFee() {
        // The request has no fields. The reply's minimumCharge is read as text and parsed, so "10"
        // becomes 10.0.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getMinimumCharge, requestBody, new Callback() {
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
                        deliveryFee = Double.parseDouble(jsonObject.getJSONObject("data").getString("minimumCharge"));
                        LogUtil.e("minimumCharge", "" + deliveryFee);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.leftback, R.id.order_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The total and count are recomputed from the selected rows the same way getprices
            // does, rather than read back from the labels.
            case R.id.order_text://结算
                Double total = 0.00;
                Integer number = 0;
                for (int i = 0; i < mordersDetailList.size(); i++) {
                    if (mordersDetailList.get(i).getIsSelect()) {
                        if (mordersDetailList.get(i).getPrices() == 0.00) {
                            total += mordersDetailList.get(i).getPrice();
                        } else {
                            total += mordersDetailList.get(i).getPrices();
                        }
                        number += mordersDetailList.get(i).getNum();
                    }
                }
                LogUtil.e("total", String.format("%.2f", total));
                LogUtil.e("number", number + "");
                // Checks run in order: nothing selected, then below the delivery fee, and only
                // then the order screen opens.
                if (total == 0.00 || number == 0) {
                    ShowToast.ShowToast(mContext, "请选择商品");
                } else if (deliveryFee != null && total < deliveryFee) {
                    ShowToast.ShowToast(mContext, "满10元才能起送哦，快去选购吧!");
                } else {

                    Intent intent = new Intent(mContext, OrderVegetableActivity.class);
                    // Both extras are passed as strings, the total formatted to two decimals, e.g.
                    // 8.5 becomes "8.50".
                    intent.putExtra("total", String.format("%.2f", total));
                    intent.putExtra("number", String.valueOf(number));
                    startActivity(intent);
                }
                break;

            case R.id.leftback:
                finish();
                break;
        }
    }
}
