/*
 * Lets the user pick one of two network types for a device through P2PHandler. onCreate reads the
 * title, device id and password from the starting intent. Each connect button passes the id and
 * password to setNetType with its own type value, shows a toast and closes the screen.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.p2p.core.P2PHandler;

public class InternetActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.line_connect)
    Button lineConnect;
    @Bind(R.id.wifi_connect)
    Button wifiConnect;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private Context mContext;
    /**
     * These empty defaults are overwritten in onCreate, where getStringExtra gives null for an
     * extra that is missing.
     */
    String equipmentid = "";
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        ButterKnife.bind(this);
        mContext = this;

        tvTitle.setText(getIntent().getStringExtra("title"));
        equipmentid = getIntent().getStringExtra("equipmentid");

        password = getIntent().getStringExtra("password");
    }

    @OnClick({R.id.leftback, R.id.line_connect, R.id.wifi_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.line_connect:
                // The line button sends type 0 and the wifi button type 1; the toast and finish
                // follow as soon as the call returns.
                P2PHandler.getInstance().setNetType(equipmentid, password, 0);
                ToastUtils.showShortToast(mContext, "修改成功");
                finish();

                break;
            case R.id.wifi_connect:
                P2PHandler.getInstance().setNetType(equipmentid, password, 1);
                ToastUtils.showShortToast(mContext, "修改成功");
                finish();
                break;
        }
    }
}
