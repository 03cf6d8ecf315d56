/*
 * Collects a service evaluation (a star rating shown as a score, a staff number, the service
 * content and a free comment) and submits it through MainTainLoader. The rating listener keeps the
 * score text in step with the stars, and the submit click reads all four inputs into fields,
 * checks two of them and calls dosubmit, which clears the form only on success.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import http.BaseResponse;

import loader.MainTainLoader;

import rx.functions.Action1;

import utils.LogUtil;
import utils.ShowToast;

public class EvaluteActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.serviceer_number)
    EditText serviceerNumber;
    @Bind(R.id.evalute_edit)
    EditText evaluteEdit;
    @Bind(R.id.submit_layout)
    RelativeLayout submitLayout;
    @Bind(R.id.scores_text)
    TextView scoresText;
    @Bind(R.id.submit_img)
    ImageView submitImg;
    @Bind(R.id.service_content)
    EditText serviceContent;
    /**
     * Copied from the four inputs on each submit click and read by dosubmit, which sends them in
     * this order.
     */
    private String result = "";
    private String number = "";
    private String content = "";
    private String evalute = "";

    private Context mContext;
    private MainTainLoader mainTainLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute);
        ButterKnife.bind(this);
        mContext = EvaluteActivity.this;
        mainTainLoader = new MainTainLoader();
        Intent intent = getIntent();
        // The title comes from the launching intent's extra; without that extra getStringExtra
        // gives null.
        tvTitle.setText(intent.getStringExtra("title"));

        // 设置ratingbar分数改变监听
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                float ratings = ratingbar.getRating();
                LogUtil.e("rating", "等级" + ratings);
                // The score is the star rating times 20, truncated to an int, e.g. 3.5 stars give
                // 70.
                scoresText.setText((int) (ratings * 20) + "");
            }
        });
    }

    /**
     * A ratingbar click reaches this method but matches no case, so it does nothing here.
     */
    @OnClick({R.id.leftback, R.id.submit_layout, R.id.ratingbar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            // The staff number is checked before the service content, so only the first missing
            // one is reported; the score and the comment may be empty.
            case R.id.submit_layout:
                result = scoresText.getText().toString();
                number = serviceerNumber.getText().toString();
                content = serviceContent.getText().toString();
                evalute = evaluteEdit.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    ShowToast.ShowToast(mContext, "员工工号不能为空");
                } else if (TextUtils.isEmpty(content)) {
                    ShowToast.ShowToast(mContext, "服务内容不能为空");
                } else {
                    dosubmit();
                    LogUtil.e("result", result);
                    LogUtil.e("number", number);
                    LogUtil.e("content", content);
                    LogUtil.e("evalute", evalute);
                }
                break;
        }
    }

    private void dosubmit() {
        mainTainLoader.submitRepairComment(result, number, content, evalute).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // Only code 100 counts as success, and only then are the inputs and the stars
                // cleared. Any other code just shows the server message.
                if (baseResponse.code == 100) {
                    ShowToast.ShowToast(mContext, baseResponse.msg);
                    serviceerNumber.setText("");
                    serviceContent.setText("");
                    evaluteEdit.setText("");
                    ratingbar.setRating(0);
                    scoresText.setText("");
                } else {
                    ShowToast.ShowToast(mContext, baseResponse.msg);
                }
            }
        }, new Action1<Throwable>() {
            // The error callback only logs the message; the form keeps its contents so the user
            // can submit again.
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable", throwable.getMessage());
            }
        });
    }
}
