/*
 * Shows the join agreement and lets the user continue to the application form only after ticking
 * its checkbox. On next, a checked box opens JoinActivity with the title "申请加盟" and finishes this
 * screen, so going back from the form does not return here. An unchecked box only shows a toast.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.ShowToast;

public class JoinApplyActivity extends Activity {

	@Bind(R.id.leftback) ImageView leftback;
	@Bind(R.id.tv_title)  TextView tvTitle;
	@Bind(R.id.checkbox_join) CheckBox checkboxJoin;
	@Bind(R.id.next_join) TextView nextJoin;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_apply);
		ButterKnife.bind(this);
		mContext = this;
		tvTitle.setText(getIntent().getStringExtra("title"));
		
	}

	@OnClick({R.id.leftback, R.id.next_join, R.id.checkbox_join})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.leftback:
			finish();
			break;
		case R.id.checkbox_join:
			// Clicking the box needs no handling here, because its checked state is read when next
			// is pressed.
			break;
		case R.id.next_join:
			if (checkboxJoin.isChecked()){
				Intent intent=new Intent(mContext,JoinActivity.class);
				intent.putExtra("title","申请加盟");
				startActivity(intent);
				finish();
			}else {
				ShowToast.ShowToast(mContext,"同意以上协议才能进行下一步");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Swaps in the view_null layout and drops the title reference before the base class tears
		// the activity down.
		setContentView(R.layout.view_null);
		tvTitle=null;
		super.onDestroy();
	}
}
