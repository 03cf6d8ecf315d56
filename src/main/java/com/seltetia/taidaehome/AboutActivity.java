/*
 * Shows the intent's title and the installed version name, and sends the trimmed feedback text
 * through MainLoader when submit is tapped. The request is asynchronous. advice subscribes with a
 * success action that toasts the server's message and clears the field only on code 100. An error
 * action logs the failure and shows a generic toast. The activity registers with ActivityCollector
 * in onCreate and removes itself in onDestroy.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import http.BaseResponse;

import loader.MainLoader;

import rx.functions.Action1;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.PackageInfoUtil;
import utils.ShowToast;

/**
 * "About us", opened from the Me tab with its title: the app, its version, and a feedback form
 * that MainLoader.getadvice sends to user/addFeedback.
 */
public class AboutActivity extends Activity {

    private Context mContext;
    private MainLoader mainLoader;
    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActivityCollector.addActivity(this);
        mContext = this;
        // One loader is created per activity and reused for every submit.
        mainLoader = new MainLoader();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.about_version)).setText("版本 V" + PackageInfoUtil.getVersionName(mContext));
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        findViewById(R.id.leftback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only feedback count as empty, so it is rejected before
                // any request is sent.
                String message = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ShowToast.ShowToast(mContext, "请输入反馈内容");
                } else {
                    advice(message);
                }
            }
        });
    }

    private void advice(String message) {
        mainLoader.getadvice(message).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                // The server's msg is shown whatever the code. Only code 100 also clears the text,
                // so a failed submit keeps it for another try.
                ShowToast.ShowToast(mContext, baseResponse.msg);
                if (baseResponse.code == 100) {
                    feedbackEdit.setText("");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("advice", throwable.getMessage());
                ShowToast.ShowToast(mContext, "提交失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate so the collector does not keep a destroyed activity.
        ActivityCollector.removeActivity(this);
    }
}
