/*
 * Shows an intro step before smart-link network setup, titled from the launching intent's "title"
 * extra. It registers itself with ActivityCollector in onCreate and removes itself in onDestroy,
 * so the collector holds it only while it is alive. The back icon closes the screen and the next
 * button opens SmartLinkActivity.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.ActivityCollector;

public class SmartLink_PlanActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_next)
    Button btnNext;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link__plan);

        mContext = this;
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and tvTitle is still null before this call.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        ActivityCollector.addActivity(this);
    }


    @OnClick({R.id.leftback, R.id.btn_next})
    public void onViewClicked(View view) {
        // Both bound views share this handler, so the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.btn_next:
                Intent intentnext = new Intent(mContext, SmartLinkActivity.class);
                // The next screen's title is passed under the same "title" key that this screen
                // reads its own title from.
                intentnext.putExtra("title", "智能联机网络连接");
                startActivity(intentnext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);


    }
}
