/*
 * Lists the comments for one catalog item, filtered by rating, and shows a count per rating on
 * each filter button. onCreate binds the views, reads the title and catalogId from the intent, and
 * sets up the radio-group listener and a linear layout manager. Each load goes through
 * showProgressDialog, which shows a shared dialog and asks MutualAidRestaurantLoader for the first
 * 15 comments of one type ("0" all, "1" good, "2" center, "3" bad). The response callback updates
 * the four counts, swaps in a new adapter and closes the dialog.
 */
package com.seltetia.taidaehome;

import adapter.GetCommentsAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import loader.MutualAidRestaurantLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import utils.LogUtil;
import utils.ShowToast;

import widget.VCommentId;

public class GetCommentActivity extends AppCompatActivity {
    private Context mContext;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.all_evaluation)
    RadioButton allEvaluation;
    @Bind(R.id.good_evaluation)
    RadioButton goodEvaluation;
    @Bind(R.id.center_evaluation)
    RadioButton centerEvaluation;
    @Bind(R.id.bad_evaluation)
    RadioButton badEvaluation;
    @Bind(R.id.evaluation_radiogroup)
    RadioGroup evaluationRadiogroup;
    @Bind(R.id.evaluation_recycler)
    RecyclerView evaluationRecycler;
    private ProgressDialog progressDialog;
    private int catalogId;
    private  String type="0";
    MutualAidRestaurantLoader mutualAidRestaurantLoader;
    GetCommentsAdapter adapter;
    /**
     * Each successful response replaces this list, and the callback reads it afterwards to detect
     * an empty result.
     */
    private List<VCommentId> vCommentIdList = new ArrayList<>();
    LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_comment);
        ButterKnife.bind(this);
        mContext = this;
        mutualAidRestaurantLoader=new MutualAidRestaurantLoader();
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The field's own starting value is the fallback, so without the extra catalogId stays 0
        // and the loader receives "0".
        catalogId = getIntent().getIntExtra("catalogId", catalogId);
        LogUtil.e("catalogid", "" + catalogId);
        // The listener starts a new load on every change of the checked button, including the
        // change made in onStart.
        evaluationRadiogroup.setOnCheckedChangeListener(new RadioGroupListener());
        //设置线性列表显示
        manager=new LinearLayoutManager(mContext);
        evaluationRecycler.setLayoutManager(manager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If this changes which button is checked, the group listener runs and starts its own type
        // "0" load as well as the one below.
        allEvaluation.setChecked(true);
        //全部评价显示出来
        showProgressDialog("0");
    }

    private void getCommentsByCatalogId(String type, String start, String limit) {
        // The loader takes its arguments in the order catalogId, start, limit, type, which differs
        // from this method's own parameter order.
        mutualAidRestaurantLoader.getrestaurantcommentlist(catalogId+"",start,limit,type).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                Gson gson = new Gson();
                // Only code 100 counts as success; for any other code the server's msg is toasted.
                if (baseResponse.code == 100) {
                    String result = gson.toJson(baseResponse.data);
                    LogUtil.e("result",result);
                    JSONObject jsonObject = null;
                    try {
                        // getInt and getJSONArray throw JSONException when a key is missing, which
                        // skips the rest of this block.
                        jsonObject = new JSONObject(result);
                        int all = jsonObject.getInt("all");
                        int bad = jsonObject.getInt("bad");
                        int center = jsonObject.getInt("center");
                        int good = jsonObject.getInt("good");
                        // Every response carries all four counts, so each filter change refreshes
                        // all four labels, not just the chosen one.
                        allEvaluation.setText("全部评价(" + all + ")");
                        goodEvaluation.setText("好评(" + good + ")");
                        centerEvaluation.setText("中评(" + center + ")");
                        badEvaluation.setText("差评(" + bad + ")");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // The TypeToken keeps the generic element type, so Gson builds VCommentId
                        // objects rather than maps.
                        vCommentIdList = gson.fromJson(jsonArray.toString(), new TypeToken<List<VCommentId>>() {
                        }.getType());
                        // Each load builds a fresh adapter over the new list, and setAdapter below
                        // makes the RecyclerView show it.
                        adapter = new GetCommentsAdapter(mContext, vCommentIdList);
                        adapter.notifyDataSetChanged();
                        // Worked example: with limit "15", |15 - 14| = 1, which is not above 13,
                        // so nothing scrolls. The branch runs only for limits below 1 or above 27,
                        // scrolling to limit - 14 and stacking from the end.
                        if(Math.abs(Integer.parseInt(limit)-14)>13) {
                            manager.scrollToPositionWithOffset(Integer.parseInt(limit)-14, 0);//让第一条显示出来
                            manager.setStackFromEnd(true);
                        }
                        evaluationRecycler.setAdapter(adapter);
                        closeProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ShowToast.ShowToast(getApplicationContext(),baseResponse.msg);
                    closeProgressDialog();
                }
                // This runs after either branch, so a null or empty list also shows the server msg
                // and closes the dialog, even after a code-100 response.
                if(vCommentIdList==null||vCommentIdList.size()==0){
                    ShowToast.ShowToast(getApplicationContext(),baseResponse.msg);
                    closeProgressDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error from the request lands here; it is logged, a fixed connection-timeout
                // toast is shown and the dialog is dismissed.
                LogUtil.e("throwable",throwable.getMessage());
                ShowToast.ShowToast(getApplicationContext(),"服务器连接超时，请稍后重试");
                closeProgressDialog();
            }
        });
    }

    /**
     * One dialog is created on first use and reused by every later load. start is always "0" and
     * limit "15", so each filter fetches only the first page of its type.
     */
    private void showProgressDialog(String type){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(mContext);
            progressDialog.setMessage("loading....");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        getCommentsByCatalogId(type,"0","15");
    }

    /**
     * The null check covers a close that comes before any load has created the dialog.
     */
    private void closeProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.leftback)
    public void onViewClicked() {//返回键
        finish();
    }
    //单选按钮
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch colors the chosen button orangered and the other three blackmin, then
            // loads that button's type; an id matching none of the four does nothing.
            if (checkedId == allEvaluation.getId()) {
                LogUtil.e("checkid", "选择了allEvaluation");
                allEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.orangered));
                goodEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                centerEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                badEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                showProgressDialog("0");
            } else if (checkedId == goodEvaluation.getId()) {
                goodEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.orangered));
                allEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                centerEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                badEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                showProgressDialog("1");
            } else if (checkedId == centerEvaluation.getId()) {
                centerEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.orangered));
                goodEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                allEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                badEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                showProgressDialog("2");
            } else if (checkedId == badEvaluation.getId()) {
                badEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.orangered));
                centerEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                goodEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                allEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
                showProgressDialog("3");
            }
        }
    }
}
