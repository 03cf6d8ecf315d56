package com.seltetia.taidaehome;

import adapter.MyAddressAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.AddressListener;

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

import widget.UserAddress;

/**
 * The user's delivery addresses (user/getAddresses), reloaded on every start. A row can be made
 * the default (user/updateDefaultAddress), deleted (user/deleteAddress) or edited
 * (EditAddressActivity, from the adapter); a tap on a row chooses it for an order: it is written
 * to prefs "address_order" (useraddress, id, phone, username), which OrderActivity and
 * OrderVegetableActivity read in onStart, and the screen closes. New addresses: AddAddressActivity.
 */
public class MyAddressActivity extends Activity {

    private Context mContext;
    private RecyclerView addressRecycler;
    private TextView noaddressText;
    private List<UserAddress> addressList = new ArrayList<>();
    private MyAddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ActivityCollector.addActivity(this);
        mContext = this;
        addressRecycler = (RecyclerView) findViewById(R.id.address_recycler);
        noaddressText = (TextView) findViewById(R.id.noaddress_text);
        addressRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.leftback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.add_address_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, AddAddressActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again after AddAddressActivity or EditAddressActivity, so their changes show.
        getaddress();
    }

    private void getaddress() {
        send(Url.getaddress, new FormBody.Builder().build());
    }

    /**
     * A new adapter for every answer, so each row's checkbox starts from the server's default.
     */
    private void showaddress() {
        noaddressText.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new MyAddressAdapter(mContext, addressList);
        adapter.setDeleteAddressListener(new AddressListener() {
            @Override
            public void deleteaddress(final int position) {
                final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("提示")
                        .setContentText("确定删除此地址？")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismissWithAnimation();
                                postaddress(Url.deleteAddress, addressList.get(position).getId().toString());
                            }
                        })
                        .show();
            }

            @Override
            public void oncheckChange(int position, Boolean tmp) {
                if (tmp) {
                    postaddress(Url.updateDefaultAddress, addressList.get(position).getId().toString());
                } else {
                    // The default can only be moved to another address, not cleared: show the
                    // server's state again.
                    getaddress();
                }
            }

            @Override
            public void addressonclick(int position) {
                UserAddress userAddress = addressList.get(position);
                SharedPreferences.Editor editor = getSharedPreferences("address_order", MODE_PRIVATE).edit();
                editor.putString("useraddress", userAddress.getAddress());
                editor.putString("id", userAddress.getId().toString());
                editor.putString("phone", userAddress.getTel());
                editor.putString("username", userAddress.getReceiver());
                editor.apply();
                finish();
            }
        });
        addressRecycler.setAdapter(adapter);
    }

    /**
     * Sends one address id to url (delete or make default).
     */
    private void postaddress(String url, String id) {
        send(url, new FormBody.Builder().add("id", id).build());
    }

    /**
     * Posts to url and handles the answer on the main thread. The list answer is shown; any other
     * answer shows its msg and, on code "100", reloads the list. Code "400" (login expired) leads
     * to LoginActivity.
     */
    private void send(final String url, RequestBody requestBody) {
        OkHttpUtil.sendOkhttpPost(url, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("e", "" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtil.e("addressresult", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (code.equals("400")) {
                                ShowToast.ShowToast(mContext, "用户登录信息已过期请重新登录");
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                            } else if (!url.equals(Url.getaddress)) {
                                ShowToast.ShowToast(mContext, jsonObject.getString("msg"));
                                if (code.equals("100")) {
                                    getaddress();
                                }
                            } else if (code.equals("100")) {
                                String list = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                                addressList = new Gson().fromJson(list, new TypeToken<List<UserAddress>>() {
                                }.getType());
                                showaddress();
                            } else {
                                ShowToast.ShowToast(mContext, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
