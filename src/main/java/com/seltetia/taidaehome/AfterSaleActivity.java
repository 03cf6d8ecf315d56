/*
 * Lets a user file an after-sale request for one order. It shows the order's title, time and
 * number taken from the launching Intent, and takes a problem description of up to 200 characters
 * and up to two images. A click on submit first checks that the text is non-empty and that the
 * order date is no more than three days old, then shows a progress dialog, which starts a
 * multipart upload. Picked image paths come back through onActivityResult into both pathList,
 * which the upload reads, and path, which the grid adapter shows. The network callback hops back
 * to the UI thread to clear the form, show the server's msg and close the dialog.
 */
package com.seltetia.taidaehome;

import adapter.SelectImageAdapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ChangeTime;
import utils.GlideLoader;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

/**
 * 申请售后
 */
public class AfterSaleActivity extends AppCompatActivity {
    /**
     * Every image part is labelled image/png, whatever the picked file's real format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @Bind(R.id.select_img)
    ImageView selectImg;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.order_time)
    TextView orderTime;
    @Bind(R.id.order_number)
    TextView orderNumber;
    @Bind(R.id.problemdescription_edit)
    EditText problemdescriptionEdit;
    @Bind(R.id.text_number)
    TextView textNumber;
    @Bind(R.id.phone_textview)
    TextView phoneTextview;
    @Bind(R.id.phone_textview2)
    TextView phoneTextview2;
    private Context mContext;
    private SelectImageAdapter myadapter;
    /**
     * The picker is opened with this code, and onActivityResult matches it before reading the
     * selection.
     */
    public static final int REQUEST_CODE = 1000;//图片选择返回码
    /**
     * Backing list shared with SelectImageAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Latest paths returned by the picker; null until a pick succeeds, and while null uploadImg
     * sends no files.
     */
    List<String> pathList;
    ProgressDialog progressDialog;
    /**
     * Set from the Intent in onCreate, where a missing extra gives 0.
     */
    private Long orderid = null;
    private Integer afterSaleState = null;
    /**
     * Refreshed on every edit by the watcher and again on submit, then handed to uploadImg as the
     * reason part.
     */
    private String reason = "";
    File file;
    /**
     * The order date string as passed in the Intent; the three-day check parses it with the
     * pattern yyyy-MM-dd.
     */
    private String ordertime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        // Binding has to come before any use of the views below, because every @Bind field is null
        // until this call.
        ButterKnife.bind(this);
        mContext = this;
        submit.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        ordertime = intent.getStringExtra("time");
        orderTime.setText("下单时间：" + ordertime);
        orderNumber.setText("订单编号：" + intent.getStringExtra("number"));
        orderid = intent.getLongExtra("orderid", 0);
        afterSaleState = intent.getIntExtra("afterSaleState", 0);
        LogUtil.e("orderid", orderid + "");
        LogUtil.e("afterSaleState", afterSaleState + "");

        // Grid of four columns for the chosen images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        myadapter = new SelectImageAdapter(this, path);
        recycler.setAdapter(myadapter);
        problemdescriptionEdit.addTextChangedListener(watcher);//限制字数输入
        problemdescriptionEdit.setFilters(new InputFilter[]{filter}); //禁止输入回车和空格
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick or a null Intent leaves the current selection
        // as it was.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    Log.e("imagepath", path);
                    file = new File(path);
                    Log.e("file", file.length() + "");
                }
                // The old contents of path are replaced, not appended to, and the list is refilled
                // rather than reassigned because the adapter holds this same object.
                path.clear();
                path.addAll(pathList);
                myadapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.leftback, R.id.submit, R.id.select_img, R.id.phone_textview, R.id.phone_textview2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.submit:
                reason = problemdescriptionEdit.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ShowToast.ShowToast(mContext,"内容不能为空");

                } else {
                    //订单时间戳（秒）
                    Long orderthreetime = Long.parseLong(ChangeTime.date2TimeStamp(ordertime, "yyyy-MM-dd"));
                    // Current time in seconds, the same unit as the order timestamp, so the two
                    // compare directly.
                    Long time = System.currentTimeMillis() / 1000;
                    //判断订单时间是否超过三天
                    if ((orderthreetime + (3 * 24 * 60 * 60)) < time) {
                        // The window is 3 × 24 × 60 × 60 = 259200 seconds after the parsed order
                        // time T: a submit at T + 259201 lands here, while one at T + 259200 still
                        // passes.
                        ShowToast.ShowToast(mContext,"订单时间已超过三天无法申请售后");
                    } else {
                        // Opening the dialog also starts the upload, so this branch is the only
                        // place the request is sent.
                        showProgressDialog();
                        // This toast appears as soon as the upload starts, before any server
                        // reply.
                        ShowToast.ShowToast(mContext,"可以申请售后");
                    }
                }
                break;
            case R.id.select_img:
                // Multi-select capped at two images, given the current path list, and returning
                // its result under REQUEST_CODE.
                ImageConfig imageConfig =
                        new ImageConfig.Builder(
                                new GlideLoader())

                                .steepToolBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))

                                .titleBgColor(ContextCompat.getColor(mContext, R.color.colorPrimary))

                                .titleSubmitTextColor(ContextCompat.getColor(mContext, R.color.white))

                                .titleTextColor(ContextCompat.getColor(mContext, R.color.white))

                                .mutiSelect()

                                // 最大选择图片数量
                                .mutiSelectMaxSize(2)

                                .pathList(path)

                                .filePath("/ImageSelector/Pictures")

                                .requestCode(REQUEST_CODE)

                                .build();

                //选择图片
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and up the camera permission is checked; the permission request
                    // and the picker launch both happen on the same click, without waiting for the
                    // user's answer.
                    int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                        ImageSelector.open(this, imageConfig);   // 自定义配置
                    } else {
                        ImageSelector.open(this, imageConfig);   // 自定义配置
                    }
                } else {
                    ImageSelector.open(this, imageConfig);   // 自定义配置
                }
                break;
            case R.id.phone_textview:
                // ACTION_DIAL only opens the dialer with the number filled in, so placing no call
                // needs no call permission.
                Uri uri = Uri.parse("tel:" + phoneTextview.getText().toString());
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
                break;
            case R.id.phone_textview2:
                Uri uri2 = Uri.parse("tel:" + phoneTextview2.getText().toString());
                Intent intent2 = new Intent(Intent.ACTION_DIAL,uri2);
                startActivity(intent2);
                break;
        }
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later submits; touches outside it do not
        // dismiss it while the request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("提交售后中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        uploadImg(orderid, afterSaleState, reason);
    }


    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a multipart form from pathList, orderid and reason and posts it to Url.addAfterSale;
     * the callbacks run off the UI thread, hence runOnUiThread for any view work.
     */
    private void uploadImg(Long orderid, Integer afterSaleState, String reason) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // With no picked images the form still goes out, carrying only orderId and reason.
        if (pathList == null || pathList.size() == 0) {
        } else {
            for (int i = 0; i < pathList.size(); i++) {
                File f = new File(pathList.get(i));
                Log.e("file_name", pathList.get(i));
                if (f != null) {
                    // Each file is sent under the same part name "file", so several images arrive
                    // as repeated parts.
                    builder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                } else {
                    return;
                }
            }
        }
        builder.addFormDataPart("orderId", orderid + "");
        builder.addFormDataPart("reason", reason);
        MultipartBody requestBody = builder.build();
        OkHttpUtil.sendOkhttpPost(Url.addAfterSale, requestBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // Failure arrives on OkHttp's thread, so closing the dialog and the toast
                        // are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressDialog();
                                ShowToast.ShowToast(mContext,"服务器连接超时，请稍后重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once as a string and parsed on the network thread; only
                        // the view updates are posted.
                        String result = response.body().string();
                        LogUtil.e("result", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Both keys are required, and if either is missing a JSONException is
                            // thrown and printed.
                            final String msg = jsonObject.getString("msg");
                            final String code = jsonObject.getString("code");
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                        // getString turns a JSON number into text, so a numeric
                                        // 100 matches as well; only this code counts as success,
                                        // and the activity finishes after showing msg.
                                        if (code.equals("100")) {
                                            problemdescriptionEdit.setText("");
                                            path.clear();
                                            recycler.setAdapter(myadapter);
                                            myadapter.notifyDataSetChanged();
                                            ShowToast.ShowToast(mContext,msg);
                                            closeProgressDialog();
                                            finish();
                                            }else {
                                                // On any other code the form is cleared the same
                                                // way, but the activity stays open for another
                                                // attempt.
                                                problemdescriptionEdit.setText("");
                                                path.clear();
                                                myadapter.notifyDataSetChanged();
                                                recycler.setAdapter(myadapter);
                                                ShowToast.ShowToast(mContext,msg);
                                                closeProgressDialog();
                                            }

                                        }
                                    }
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

//       EditText 文本变化的监听事件
    TextWatcher watcher = new TextWatcher() {

        // Set by onTextChanged to the whole current text, which afterTextChanged then measures.
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            // The selection is read before any trimming so the excess can be cut just before the
            // cursor.
            editStart = problemdescriptionEdit.getSelectionStart();
            editEnd = problemdescriptionEdit.getSelectionEnd();
            reason = problemdescriptionEdit.getText().toString();
            // Shows the length before trimming, for example 201/200, which becomes 200/200 when
            // the setText below fires the watcher again.
            textNumber.setText(temp.length() + "/" + "200");
            if (temp.length() > 200) {
                ShowToast.ShowToast(mContext,"你输入的字数已经超过了限制哦");
                // This removes the characters past 200 just before the cursor through the selection
                // end, all at once. For example, typing a 201st character with the cursor at 201
                // deletes the range 200..201, and pasting 10 characters at the end of 195 deletes
                // 200..205, leaving 200. The cursor goes where they began, taken before the delete,
                // whose own call of this watcher sets editStart again.
                int excess = temp.length() - 200;
                int tempSelection = editStart - excess;
                s.delete(tempSelection, editEnd);  //删除多余输入的字（不会显示出来）
                // Setting the text fires this watcher again, this time with 200 characters, so it
                // does not loop.
                problemdescriptionEdit.setText(s);
                problemdescriptionEdit.setSelection(tempSelection);
            }
        }
    };
    //禁止EditText输入回车空格
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only a source equal to a single space or a single newline is rejected, by returning
            // an empty replacement; null keeps the input unchanged, so pasted text with spaces
            // inside it passes.
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    //结束前换成空布局
    @Override
    protected void onDestroy() {
        // Replaces the activity's content with an empty layout before the base teardown runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }
}
