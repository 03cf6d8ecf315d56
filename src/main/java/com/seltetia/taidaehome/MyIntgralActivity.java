/*
 * Shows a points account with two panels, a paged record list and a withdrawal form, and two
 * buttons switch between them. On each start it opens a loading dialog and sends three POST
 * requests: one fetches the total shown in myIntegral, one fetches a monthly map kept for the
 * adapter, and one fetches the first 15 records of the current filter. Record pages are appended
 * to mintegralList and the adapter is rebuilt; stopping a scroll at the bottom requests the next
 * page with the same filter, and the popup menu on allIntegral changes the filter and reloads. The
 * withdrawal form checks its fields according to the selected tab's payout type, then posts a
 * withdrawal and refreshes the total on success. Request callbacks hand their view changes to
 * runOnUiThread.
 */
package com.seltetia.taidaehome;

import adapter.IntegralRecordAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

import widget.Integral;
import widget.PopupMenu;

public class MyIntgralActivity extends Activity {

    @Bind(R.id.integral_record)
    Button integralRecord;
    @Bind(R.id.withdraw)
    Button withdraw;
    @Bind(R.id.my_integral)
    TextView myIntegral;
    @Bind(R.id.integral_recycler)
    RecyclerView integralRecycler;
    @Bind(R.id.all_integral)
    TextView allIntegral;
    @Bind(R.id.tab_intgral_layout)
    TabLayout tabIntgralLayout;
    @Bind(R.id.integral_recode)
    RelativeLayout integralRecode;
    @Bind(R.id.my_withdraw_relative)
    RelativeLayout myWithdrawRelative;
    @Bind(R.id.wachat_address)
    TextView wachatAddress;
    @Bind(R.id.bankaccount)
    Button bankaccount;
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.withdraw_edit)
    EditText withdrawEdit;
    @Bind(R.id.bankaccount_edit)
    EditText bankaccountEdit;
    @Bind(R.id.withdrawal_relative)
    RelativeLayout withdrawalRelative;
    @Bind(R.id.wathdrawal_text1)
    TextView wathdrawalText1;
    @Bind(R.id.wathdrawal_text2)
    TextView wathdrawalText2;
    @Bind(R.id.attention_arrow)
    ImageView attentionArrow;
    @Bind(R.id.attention_arrow_right)
    ImageView attentionArrowRight;
    @Bind(R.id.layout_bankaccount)
    LinearLayout layoutBankaccount;
    @Bind(R.id.maintain_log)
    ImageView maintainLog;
    /**
     * The flag is static, so the state of the withdrawal notice is shared by every instance and
     * outlives this activity. While it is false, the next click hides the notice texts.
     */
    static boolean flag = false;
    @Bind(R.id.leftback)
    ImageView leftback;
    private Context mContext;
    private PopupMenu mPopupMenu;
    /**
     * These three values are read from the form on each click of the bankaccount button and passed
     * to withdrawalalipay.
     */
    private String payeeRealName = "";
    private String score = "";
    private String payeeAccount = "";
    /**
     * Payout type sent with a withdrawal. Tab 0 sets "1" and tab 1 sets "0". It starts as "1", the
     * type of tab 0, which is selected before the tab listener exists.
     */
    private String type = "1";
    /**
     * Record filter, "0", "1" or "2", set by the three popup menu items and by 积分记录 ("0").
     * Scroll paging reuses it so that later pages match the first one.
     */
    private String integraltype = "0";
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rela_progressbar)
    RelativeLayout relaProgressbar;
    @Bind(R.id.integral_relative)
    RelativeLayout integralRelative;
    /**
     * Holds every page loaded so far. Responses append to it; onStart and a popup menu choice clear
     * it.
     */
    List<Integral> mintegralList = new ArrayList<>();
    /**
     * Holds the "data" member of the monthly reply. sumIntegralMonthly writes it on its callback
     * thread, and each new adapter reads it; it stays null until that reply arrives.
     */
    Map jsonObjectmouth = null;
    /**
     * A new adapter covering the whole list replaces this one for every page that arrives.
     */
    IntegralRecordAdapter adapter;
    /**
     * The most recent loading dialog. onStart and each menu choice create a new one, and the
     * record callbacks dismiss whichever one is current.
     */
    SweetAlertDialog adialog;
    /**
     * The dialog at the bottom of the screen used for scroll paging, created once by
     * showProgressDialog.
     */
    ProgressDialog progressDialog;
    /**
     * Nothing in this class changes start, so onStart and the menu items always load from the
     * first record; only scroll paging passes a later position.
     */
    private String start = "0";
    /**
     * The scroll listener also reads this manager to find the last visible row.
     */
    LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intgral);
        ButterKnife.bind(this);
        mContext = this;
        tvTitle.setText(getIntent().getStringExtra("title"));
        manager = new LinearLayoutManager(mContext);
        integralRecycler.setLayoutManager(manager);
        initTab();
        final View menu = findViewById(R.id.all_integral);
        // The menu is inflated without a parent and measured with both specs 0, which means
        // MeasureSpec.UNSPECIFIED. That lets getMeasuredWidth below return the menu's natural
        // width before it has ever been shown.
        View menuLayout = getLayoutInflater().inflate(R.layout.myintegral_menu, null);
        menuLayout.measure(0, 0);
        mPopupMenu = new PopupMenu((ViewGroup) menuLayout);
        mPopupMenu.setMenuItemBackgroundColor(ContextCompat.getColor(mContext, R.color.whitesmoke));
        mPopupMenu.setMenuItemHoverBackgroundColor(ContextCompat.getColor(mContext, R.color.head_text2));
        // Paging is checked only when a scroll comes to rest; onScrolled does nothing beyond the
        // base call.
        integralRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    LogUtil.e("lastVisiblePosition", "" + lastVisiblePosition);
                    // The next page is requested when the last visible row is the final item and
                    // its position is at least 7. With 15 rows loaded, stopping on row 14 requests
                    // start "15"; a list of 7 rows or fewer never pages.
                    if (lastVisiblePosition >= manager.getItemCount() - 1 && lastVisiblePosition >= 7) {
                        showProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Because the last visible row is the last item,
                                // lastVisiblePosition + 1 equals the row count, which is the
                                // offset of the next record.
                                searchintergral((lastVisiblePosition + 1) + "", integraltype);
                            }
                        });

                    }
                }
            }
        });
        // Each item sets the filter before clearing the list, so a page still in flight for the
        // old filter is dropped by the check in searchintergral. The label on allIntegral changes
        // only when a page of the new filter arrives.
        mPopupMenu.setOnMenuItemSelectedListener(new PopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(View menuItem) {
                switch (menuItem.getId()) {
                    case R.id.my_integral1: {
                        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("Loading....");
                        adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
                        adialog.show();
                        integraltype = "0";
                        mintegralList.clear();
                        searchintergral(start, "0");
                    }
                    break;
                    case R.id.my_integral2: {
                        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("Loading....");
                        adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
                        adialog.show();
                        integraltype = "1";
                        mintegralList.clear();
                        searchintergral(start, "1");
                    }
                    break;
                    case R.id.my_integral3: {
                        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("Loading....");
                        adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
                        adialog.show();
                        integraltype = "2";
                        mintegralList.clear();
                        searchintergral(start, "2");
                    }
                    break;
                }
            }
        });
        final float menuWidth = menuLayout.getMeasuredWidth();
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking allIntegral opens the popup, and clicking it again closes it.
                if (mPopupMenu.isShowing()) {
                    mPopupMenu.dismiss();
                } else {
                    // The x offset is the anchor's width minus the menu's measured width; for
                    // example, an anchor 300 px wide with a menu 200 px wide gives 100.
                    mPopupMenu.show(menu, (int) (menu.getWidth() - 0.0f - menuWidth), 0);
                }
            }
        });

    }

    /**
     * Each tab sets both the form and the payout type: position 0 shows the account row and sends
     * "1", position 1 hides it and sends "0". Reselecting a tab does nothing, so type changes only
     * when the user switches tabs.
     */
    private void initTab() {
        tabIntgralLayout.addTab(tabIntgralLayout.newTab().setText("提现到支付宝"));
        tabIntgralLayout.addTab(tabIntgralLayout.newTab().setText("提现到微信"));
        tabIntgralLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        layoutBankaccount.setVisibility(View.VISIBLE);
                        type = "1";
                        break;
                    case 1:
                        layoutBankaccount.setVisibility(View.GONE);
                        type = "0";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The dialog is built once and reused, so later calls only show it again. It sits at the
     * bottom of the window, raised by params.y = 100 px, and a touch outside does not close it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            params.y = 100;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if showProgressDialog has never run.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the total, the monthly figures and the
        // current filter's records are fetched again each time, in place of the ones shown.
        adialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading....");
        adialog.getProgressHelper().setBarColor(Color.parseColor("#59c4bb"));
        adialog.show();
        // The three requests run at the same time and may answer in any order, so a records page
        // can reach the adapter before the monthly map does.
        sumIntegral();
        sumIntegralMonthly();
        mintegralList.clear();
        searchintergral(start, integraltype);
    }

    /**
     * Requests 15 records from start for one filter kind. Network failure, a non-"100" code or a
     * parse error closes the loading views and says so.
     */
    private void searchintergral(final String start, final String intrgraltype) {
        // start and the filter are sent as strings, and limit is fixed at 15 records per page.
        RequestBody requestBody = new FormBody.Builder()
                .add("start", start)
                .add("limit", "15")
                .add("type", intrgraltype)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.getIntegral, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showFailure("服务器连接超时，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as one string. The HTTP status is not checked; the JSON
                // code field alone decides whether the call succeeded.
                String result = response.body().string();
                LogUtil.e("result", result);
                // The date pattern applies only to Date values that Gson meets while filling each
                // Integral.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").create();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "100" counts as success. A reply without code, data or data.list
                    // throws a JSONException, which ends in showFailure.
                    if (jsonObject.getString("code").equals("100")) {
                        final JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Records are parsed on the worker thread and appended on the UI thread,
                        // where the adapter reads the list and a filter choice clears it. A page of
                        // a filter chosen before the current one is dropped there.
                        final List<Integral> page = gson.fromJson(jsonArray.toString(), new TypeToken<List<Integral>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!intrgraltype.equals(integraltype)) {
                                    return;// a page of a filter no longer chosen
                                }
                                mintegralList.addAll(page);
                                // After the page has been appended, the view update waits about
                                // 500 ms and then runs in onFinish; onTick does nothing.
                                new CountDownTimer(500, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // The label follows the filter that requested the page:
                                        // "0", "1" and "2" give 全部, 获取 and 使用, and any other value
                                        // leaves the label as it was.
                                        if (intrgraltype.equals("0")) {
                                            allIntegral.setText("全部");
                                        } else if (intrgraltype.equals("1")) {
                                            allIntegral.setText("获取");
                                        } else if (intrgraltype.equals("2")) {
                                            allIntegral.setText("使用");
                                        }
                                        LogUtil.e("jsonarray", jsonArray.length() + "");
                                        // An empty page shows the no-more-data toast and closes
                                        // adialog. If earlier records are still in the list, the
                                        // else branch below still rebuilds the adapter.
                                        if (jsonArray.length() == 0) {
                                            ShowToast.ShowToast(mContext, "没有更多数据咯");
                                            adialog.dismissWithAnimation();
                                        }
                                        // An empty list here means this page was empty too, so
                                        // adialog was already dismissed above; the empty-state
                                        // view integralRelative then takes the place of the
                                        // progress bar.
                                        if (mintegralList == null || mintegralList.size() == 0) {
                                            integralRelative.setVisibility(View.VISIBLE);
                                            relaProgressbar.setVisibility(View.GONE);
                                        } else {
                                            // The adapter is handed the whole list and whatever
                                            // value jsonObjectmouth holds at this moment.
                                            adapter = new IntegralRecordAdapter(mContext, mintegralList, jsonObjectmouth);
                                            // Sets where the list scrolls to. Start "15" gives
                                            // scrollToPosition(14), the last record of the
                                            // previous page. Starts of 13 or below, including "0",
                                            // go through scrollToPositionWithOffset with start - 1
                                            // as both the position and the offset.
                                            if (Integer.parseInt(start) > 13) {
                                                manager.scrollToPosition(Integer.parseInt(start) - 1);
                                            } else
                                                manager.scrollToPositionWithOffset(Integer.parseInt(start) - 1, Integer.parseInt(start) - 1);
                                            integralRecycler.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // Both loading dialogs close here, whichever one was
                                            // opened for this request.
                                            closeProgressDialog();
                                            adialog.dismissWithAnimation();
                                            relaProgressbar.setVisibility(View.GONE);
                                            integralRelative.setVisibility(View.GONE);

                                        }
                                    }
                                }.start();
                            }
                        });
                    } else {
                        // The server's msg becomes the toast text.
                        showFailure(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("服务器连接超时，请稍后重试");
                }
            }
        });
    }

    /**
     * Records that did not load: the loading dialogs and progress bar go, and the toast says why.
     */
    private void showFailure(final String msg) {
        // This is called from the request callbacks, so the view changes are passed to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
                adialog.dismissWithAnimation();
                relaProgressbar.setVisibility(View.GONE);
                ShowToast.ShowToast(mContext, msg);
            }
        });
    }

    /**
     * Posts an empty form and writes data.total into myIntegral on the UI thread. A failure, a
     * code other than "100" or bad JSON is only printed and leaves the old number on screen.
     */
    private void sumIntegral() {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        OkHttpUtil.sendOkhttpPost(Url.sumIntegral, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("result", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("100")) {
                                // getInt also accepts a numeric string such as "120".
                                int total = jsonObject.getJSONObject("data").getInt("total");
                                LogUtil.e("total", total + "");
                                myIntegral.setText(total + "");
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
     * Posts type "0" and keeps the "data" member of the reply in jsonObjectmouth. The field is set
     * on the callback's thread without runOnUiThread, and nothing on screen changes until the next
     * adapter is built.
     */
    private void sumIntegralMonthly() {
        RequestBody requestBody = new FormBody.Builder()
                .add("type", "0")
                .build();
        OkHttpUtil.sendOkhttpPost(Url.sumIntegralMonthly, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                // A body that is not JSON, or an empty one, is printed and changes nothing.
                try {
                    Map<String, Map<String, Integer>> map = new Gson().fromJson(result, Map.class);
                    if (map != null) {
                        // A reply that has no "data" member sets the field to null.
                        jsonObjectmouth = map.get("data");
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One handler serves all seven click-bound views and tells them apart by id; the binder
     * attaches it to each of them.
     */
    @OnClick({R.id.leftback, R.id.integral_record, R.id.withdraw, R.id.wachat_address, R.id.withdrawal_relative, R.id.bankaccount, R.id.maintain_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.maintain_log:
                Intent intent_wathdrawal = new Intent(mContext, WithdrawalRecordActivity.class);
                intent_wathdrawal.putExtra("title", "积分提现记录");
                startActivity(intent_wathdrawal);
                break;
            // Switches to the records panel. It swaps the two buttons' backgrounds, left icons and
            // text colors so the records button looks selected, shows the list views and hides the
            // withdrawal form.
            case R.id.integral_record:
                withdraw.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mywithdraw_white));
                Drawable drawable_withdraw = ContextCompat.getDrawable(mContext, R.drawable.withdraw_green);
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set to its minimum size first; without that the icon would have zero size.
                drawable_withdraw.setBounds(0, 0, drawable_withdraw.getMinimumWidth(),
                        drawable_withdraw.getMinimumHeight());
                withdraw.setCompoundDrawables(drawable_withdraw, null, null, null);
                withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                integralRecord.setBackground(ContextCompat.getDrawable(mContext, R.drawable.integralrecord_green));
                Drawable drawable_alway = ContextCompat.getDrawable(mContext, R.drawable.intgral_white);
                drawable_alway.setBounds(0, 0, drawable_alway.getMinimumWidth(),
                        drawable_alway.getMinimumHeight());
                integralRecord.setCompoundDrawables(drawable_alway, null, null, null);
                integralRecord.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                integralRecode.setVisibility(View.VISIBLE);
                integralRecycler.setVisibility(View.VISIBLE);
                myWithdrawRelative.setVisibility(View.GONE);
                // Reloads from position 0 with filter "0", in place of the records shown.
                sumIntegralMonthly();
                integraltype = "0";
                mintegralList.clear();
                searchintergral("0", "0");
                break;
            // The reverse of the records case: the withdraw button looks selected and the form
            // appears, and no request is sent.
            case R.id.withdraw:
                integralRecord.setBackground(ContextCompat.getDrawable(mContext, R.drawable.integralrecord_white));
                Drawable drawable_integral = ContextCompat.getDrawable(mContext, R.drawable.intgral_green);
                drawable_integral.setBounds(0, 0, drawable_integral.getMinimumWidth(),
                        drawable_integral.getMinimumHeight());
                integralRecord.setCompoundDrawables(drawable_integral, null, null, null);
                integralRecord.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                withdraw.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mywithdraw_green));
                Drawable drawable_with = ContextCompat.getDrawable(mContext, R.drawable.withdraw_white);
                drawable_with.setBounds(0, 0, drawable_with.getMinimumWidth(),
                        drawable_with.getMinimumHeight());
                withdraw.setCompoundDrawables(drawable_with, null, null, null);
                withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                integralRecode.setVisibility(View.GONE);
                integralRecycler.setVisibility(View.GONE);
                myWithdrawRelative.setVisibility(View.VISIBLE);
                break;
            // The fields are read exactly as typed, with no trimming, so a single space passes the
            // empty check. Tab 0 (type "1") needs a name, an amount and an account; tab 1 (type
            // "0") needs only a name and an amount, and sends the account text even when it is
            // blank.
            case R.id.bankaccount:
                payeeRealName = username.getText().toString();
                score = withdrawEdit.getText().toString();
                payeeAccount = bankaccountEdit.getText().toString();
                LogUtil.e("提现", "payeeRealName" + payeeRealName + "score" + score + "payeeAccount" + payeeAccount + "type" + type);
                if (type.equals("1")) {
                    if (payeeRealName.equals("")) {
                        ShowToast.ShowToast(mContext, "真实姓名不能为空");
                        break;
                    }
                    if (score.equals("")) {
                        ShowToast.ShowToast(mContext, "提现金额不能为空");
                        break;
                    }
                    if (payeeAccount.equals("")) {
                        ShowToast.ShowToast(mContext, "提现账户不能为空");
                        break;
                    }
                    withdrawalalipay(score, payeeAccount, payeeRealName, type);
                    break;
                } else {
                    if (payeeRealName.equals("")) {
                        ShowToast.ShowToast(mContext, "真实姓名不能为空");
                        break;
                    }
                    if (score.equals("")) {
                        ShowToast.ShowToast(mContext, "提现金额不能为空");
                        break;
                    }
                    withdrawalalipay(score, payeeAccount, payeeRealName, type);
                    break;
                }
            // Opens another app's launcher activity by package and class name in a new task. If
            // that activity is not installed, startActivity throws ActivityNotFoundException and a
            // toast asks the user to install the app.
            case R.id.wachat_address:
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ShowToast.ShowToast(mContext, "检查到您手机没有安装微信，请安装后使用该功能");
                }
                break;
            // Toggles the notice. When flag is false, both texts and the down arrow are hidden and
            // the right arrow is shown; when it is true, they are restored. flag flips on each
            // click.
            case R.id.withdrawal_relative:
                if (flag == false) {
                    wathdrawalText1.setVisibility(View.GONE);
                    attentionArrowRight.setVisibility(View.VISIBLE);
                    attentionArrow.setVisibility(View.GONE);
                    wathdrawalText2.setVisibility(View.GONE);
                    flag = true;
                } else {
                    wathdrawalText1.setVisibility(View.VISIBLE);
                    attentionArrowRight.setVisibility(View.GONE);
                    attentionArrow.setVisibility(View.VISIBLE);
                    wathdrawalText2.setVisibility(View.VISIBLE);
                    flag = false;
                }
                break;
        }
    }

    /**
     * Posts the four form values and toasts the server's msg whatever the code; code 100 also
     * reloads the total through sumIntegral. A network failure, or a reply missing msg or code, is
     * only printed and shows no toast.
     */
    private void withdrawalalipay(String score, String payeeAccount, String payeeRealName, String type) {
        RequestBody requestBody = new FormBody.Builder()
                .add("score", score)
                .add("payeeAccount", payeeAccount)
                .add("payeeRealName", payeeRealName)
                .add("type", type)
                .build();
        OkHttpUtil.sendOkhttpPost(Url.changeIntegrals, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // msg is read before code, so a reply without msg throws here before code is
                    // checked.
                    final String msg = jsonObject.getString("msg");
                    LogUtil.e("msg", msg);
                    final int code = jsonObject.getInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 100) {
                                ShowToast.ShowToast(mContext, msg);
                                sumIntegral();
                            } else {
                                ShowToast.ShowToast(mContext, msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
