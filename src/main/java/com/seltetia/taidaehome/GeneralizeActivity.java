/*
 * Shows the user's stored invitation code under a title passed in by the caller, and lets the user
 * collapse or expand a section. onCreate binds the views, sets the title from the intent, then
 * reads the code from the "userinfo" preferences into the label. onViewClicked either closes the
 * screen or swaps the two arrows and the section's visibility, with flag recording which of the
 * two states is showing.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class GeneralizeActivity extends Activity {
    private Context mContext;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.attention_arrow)
    ImageView attentionArrow;
    @Bind(R.id.attention_arrow_right)
    ImageView attentionArrowRight;
    @Bind(R.id.attention_linearlayout)
    LinearLayout attentionLinearlayout;
    //记录推广码
    @Bind(R.id.generali_code)
    TextView generaliCode;
    @Bind(R.id.generalize_relative)
    RelativeLayout generalizeRelative;

    private String generalizecode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize);
        // Binding must follow setContentView so the ids can be found, and must come before tvTitle
        // and generaliCode are used below.
        ButterKnife.bind(this);
        mContext = this;
        tvTitle.setText(getIntent().getStringExtra("title"));

        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Because the default is "", a missing key and a stored empty code both take the fallback
        // message branch.
        generalizecode = sharedPreferences.getString("invitationCode", "");
        if (generalizecode.equals("")) {
            generaliCode.setText("没有推广码");
        } else {
            generaliCode.setText(generalizecode);
        }
    }

    /**
     * While false, the next tap on generalizeRelative hides the section and shows the right arrow;
     * while true, it shows attentionArrow and the section again. The flag is not saved, so a
     * recreated activity starts at false.
     */
    boolean flag = false;

    @OnClick({R.id.leftback, R.id.generalize_relative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.generalize_relative:
                if (!flag) {
                    attentionArrow.setVisibility(View.GONE);
                    attentionArrowRight.setVisibility(View.VISIBLE);
                    attentionLinearlayout.setVisibility(View.GONE);
                    flag = true;
                } else {
                    attentionArrow.setVisibility(View.VISIBLE);
                    attentionArrowRight.setVisibility(View.GONE);
                    attentionLinearlayout.setVisibility(View.VISIBLE);
                    flag = false;
                }
                break;
        }
    }
}
