/*
 * Collects a franchise application (nickname, name, address, phone and description) and posts it
 * to the server. onCreate binds the views, fills the one-entry spinner and attaches a text watcher
 * that checks the nickname with the server as it is typed. Submitting validates the fields in a
 * fixed order and, only if all pass, calls addFranchisee, which reads the description from the
 * field set by that same click. Server replies arrive in OkHttp callbacks and are shown through
 * runOnUiThread. A code of "100" means success, after which the activity opens
 * MutualAidRestaurantActivity and finishes.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityCollector;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

public class JoinActivity extends Activity {

	@Bind(R.id.leftback) ImageView leftback;
	@Bind(R.id.submit_btn) Button submit;
	@Bind(R.id.tv_title) TextView tvTitle;
	@Bind(R.id.nickname) EditText Nickname;
	@Bind(R.id.address) EditText address;
	@Bind(R.id.phone) EditText phone;
	@Bind(R.id.spinner) Spinner spinner;
	@Bind(R.id.tvResult) TextView tvResult;
	private Context mContext;
	/**
	 * The *_join fields hold the text read at the last submit press. They start empty and are
	 * overwritten on each press, whether or not validation then passes.
	 */
	private String nickname_join="";
	private String address_join="";
	private String phone_join="";
	private String fenqu="";
	private String name_join="";
	@Bind(R.id.name) EditText name;
	@Bind(R.id.description) EditText description;
	private String description_join="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		// ButterKnife.bind must run after setContentView and before any bound field is touched,
		// since the fields are null until then.
		ButterKnife.bind(this);
		mContext=this;
		// The title comes from the caller's "title" extra, which JoinApplyActivity supplies.
		// Without it, getStringExtra returns null and the title shows empty.
		tvTitle.setText(getIntent().getStringExtra("title"));
		// Registered here and removed in onDestroy, so the collector lists this activity only
		// while it is alive.
		ActivityCollector.addActivity(this);
		List<String> list = new ArrayList<String>();
	        list.add("妈妈的味道");
	       
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
	        adapter.setDropDownViewResource(android
	                .R.layout.simple_list_item_single_choice);
	        spinner.setAdapter(adapter);
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
	               // With a single entry the position is always 0, so fenqu becomes that label.
	               fenqu = adapter.getItem(position);
	                LogUtil.e("fenqu",fenqu);
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {
	            }
	        });        
	      Nickname.addTextChangedListener(watcher);

	}
	/**
	 * Warns as soon as the nickname field becomes empty, such as after the last character is
	 * deleted, and asks the server whether a non-empty one is taken. It does not block anything;
	 * submit checks again.
	 */
	TextWatcher watcher=new TextWatcher() {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp=s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			  String  nickname = Nickname.getText().toString();
			  if (TextUtils.isEmpty(nickname)){
				     ShowToast.ShowToast(mContext,"昵称不能为空");
			  }else {
				     // Every non-empty edit sends its own request, so typing "abc" checks "a",
				     // "ab" and "abc" in turn.
				     judgenickname(nickname);
			  }
		}
	};

	@OnClick({ R.id.leftback, R.id.submit_btn })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.leftback:	
			finish();	
			break;
		case R.id.submit_btn:
			 // All five values are copied into fields before validation, because addFranchisee
			 // reads description_join from its field.
			 nickname_join = Nickname.getText().toString();
			 address_join = address.getText().toString();
			 phone_join = phone.getText().toString();
			 name_join = name.getText().toString();
			 description_join = description.getText().toString();
			 // Checks run in the order nickname, name, address, description, phone, and only the
			 // first failure's toast appears. For example, an empty name and an empty address show
			 // just the name message.
			 if (TextUtils.isEmpty(nickname_join)){
				 ShowToast.ShowToast(mContext,"昵称不能为空");
			 } else if(TextUtils.isEmpty(name_join)){
				 ShowToast.ShowToast(mContext,"姓名不能为空");
			 }else if(TextUtils.isEmpty(address_join)){
				 ShowToast.ShowToast(mContext,"地址不能为空");
			 }else if (TextUtils.isEmpty(description_join)){
				 ShowToast.ShowToast(mContext,"简介不能为空");
			 }else {
				 // judgePhoneNums shows its own toast when the number is rejected, including when
				 // it is empty, since an empty string fails the length check.
				 if(judgePhoneNums(phone_join)) {
					 if (TextUtils.isEmpty(phone_join)) {
						 ShowToast.ShowToast(mContext, "电话号码不能为空");
					 } else {
						 addFranchisee(name_join,nickname_join, address_join, phone_join);
					 }
				 }
			 }
			 
			
			break;
		}
	}

	/**
	 * 验证手机格式
	 */
	private boolean judgePhoneNums(String phoneNums) {
		boolean flag=false;
		// Both tests must pass. "13812345678" has 11 digits and a second digit of 3, so it is
		// accepted; "12812345678" fails on its second digit and "1381234567" on its length.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			flag=true;
		} else {
			ShowToast.ShowToast(mContext, "请输入正确的手机号");
		}
		return flag;
	}

	/**
	 * 判断字符串长度是否为指定位数
	 */
	private boolean isMatchLength(String str, int length) {
		// An empty string returns false before its length is compared.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * 验证手机号码
	 */
	private boolean isMobileNO(String mobiles) {
		// String.matches must cover the whole string, so this pattern alone demands exactly 11
		// digits: a 1, then 3 to 9, then nine more.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);
	}
	//昵称判重
	private void judgenickname(String nickname) {
		// catalogId is fixed at "6", the same value addFranchisee sends.
		RequestBody requestBody = new FormBody.Builder()
				.add("catalogId","6")
				.add("nickname",nickname)
				.build();
		OkHttpUtil.sendOkhttpPost(Url.checkNickname,requestBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
			// The body can be read only once. A reply that is not JSON, or one without "code",
			// ends in the JSONException branch with no toast.
			final 	String result=response.body().string();
			LogUtil.e("result",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					final String code=jsonObject.getString("code");
					// runOnUiThread puts the toast on the main thread whichever thread runs this
					// callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						// Any code other than "100" is treated as a taken nickname.
						if (!code.equals("100")){
								ShowToast.ShowToast(mContext,"昵称已存在，换一个吧");
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
 //添加加盟商
	private void addFranchisee(final String name_join, final String nickname_join, String address_join, String phone_join) {
		// description comes from the description_join field, not a parameter, so this call must
		// follow the submit handler's copy of the fields.
		RequestBody requestBody = new FormBody.Builder()
				.add("name",name_join)
				.add("nickname",nickname_join)
				.add("address",address_join)
				.add("catalogId","6")
				.add("description",description_join)
				.add("phone",phone_join)
				.build();
		OkHttpUtil.sendOkhttpPost(Url.addFranchisee,requestBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final 	String result=response.body().string();
				LogUtil.e("result",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					final String code=jsonObject.getString("code");
					final String msg=jsonObject.getString("msg");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any code other than "100" only shows msg and leaves the form as it
							// was.
							if (code.equals("100")) {
								name.setText("");
								Nickname.setText("");
								address.setText("");
								phone.setText("");
								// After the clearing: the emptied nickname's "昵称不能为空" would replace it.
								ShowToast.ShowToast(mContext, msg);
								Intent intent = new Intent(mContext, MutualAidRestaurantActivity.class);
								startActivity(intent);
								finish();
							}else {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityCollector.removeActivity(this);
	}
}
