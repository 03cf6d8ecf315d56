/*
 * Shows a two-slide intro on launch unless a user is already signed in. onStart checks the "phone"
 * value in the "data" preferences and, when it is non-empty, jumps to MainActivity and finishes;
 * otherwise the slides show and Done leads to LoginActivity.
 */
package com.seltetia.taidaehome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;

import utils.LogUtil;

public class AppStartActivity extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {

        addSlide(AppIntroFragment.newInstance("维护报修","有线网络报修服务", R.drawable.yindao, Color.parseColor("#86e38a")));
        addSlide(AppIntroFragment.newInstance("e生活超市","新鲜蔬菜配送到家", R.drawable.yindao2, Color.parseColor("#ffcd9a")));
    }

    @Override
    public void onDonePressed() {
        // Finishing after starting the next screen removes the intro from the back stack.
        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSlideChanged() {
        // Reapplies the flow transition each time the slide changes.
        setFlowAnimation();
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    protected void onStart() {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        String phone = pref.getString("phone", "");
        LogUtil.e("phone", phone);
        //判断是否登录，已经登录进入主页
        if (!pref.getString("phone", "").equals("")) {
            Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onStart();
    }
}
