/*
 * Screen where the user rates an order, writes a comment and may attach up to four pictures, then
 * posts it all to the server. onCreate reads the order id and title from the Intent, sends rating
 * bar changes into ratings, and puts a filter and a watcher on the text box that keep description
 * and the character counter current. Picked images come back through onActivityResult into path,
 * which the grid shows, and pathList, which is uploaded. Submit checks the text, sets isVisable
 * from the checkbox, shows the progress dialog and calls dosubmit, whose OkHttp callback returns
 * to the UI thread to close the dialog.
 */
package com.seltetia.taidaehome;

import adapter.SelectImageAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import org.json.JSONObject;

import utils.GlideLoader;
import utils.LogUtil;
import utils.OkHttpUtil;
import utils.ShowToast;
import utils.Url;

//评价界面
public class AppraiseOrderActivity extends Activity {

    @Bind(R.id.leftback)
    ImageView leftback;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.appraise_edit)
    EditText appraiseEdit;
    @Bind(R.id.select_check)
    CheckBox selectCheck;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.select_img)
    ImageView selectImg;
    @Bind(R.id.text_number)
    TextView textNumber;
    @Bind(R.id.appraiseimgrecycler)
    RecyclerView appraiseimgrecycler;
    /**
     * Star count sent as rating; it starts at 5 and is cut from the bar's float value, so 3.5
     * stars gives 3.
     */
    private int ratings = 5;
    private Context mContext;
    /**
     * The list handed to SelectImageAdapter in onCreate and to the selector as the preselected
     * images; it is only changed with clear and addAll, never reassigned, each time followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * ImageSelector is opened with this code, and onActivityResult uses it to recognise the
     * picker's result.
     */
    public static final int REQUEST_CODE = 1000;
    private String description = "";
    /**
     * Taken from the "orderid" extra; 0 when the extra is absent.
     */
    private long orderId;
    /**
     * Paths from the last picker result; null until one arrives. dosubmit uploads this list, not
     * path.
     */
    List<String> pathList;
    private long catalogId;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    File file;
    private SelectImageAdapter myadapter;
    /**
     * 0 when the checkbox is checked, 1 otherwise; set just before showProgressDialog passes it
     * on.
     */
    int isVisable;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_order);
        ButterKnife.bind(this);
        mContext = this;

        submit.setVisibility(View.VISIBLE);
        orderId = getIntent().getLongExtra("orderid", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));
        LogUtil.e("orderId", orderId + "");
        LogUtil.e("title", getIntent().getStringExtra("title"));
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratings = (int) ratingBar.getRating();
                LogUtil.e("ratings", ratings + "");
            }
        });
        // Four columns, so up to four picked images fit on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        appraiseimgrecycler.setLayoutManager(gridLayoutManager);
        myadapter = new SelectImageAdapter(this, path);
        appraiseimgrecycler.setAdapter(myadapter);
        appraiseEdit.addTextChangedListener(watcher);
        // setFilters replaces any filter the EditText already had, such as one from a maxLength
        // attribute, with this one alone.
        appraiseEdit.setFilters(new InputFilter[]{filter});
    }

    /**
     * An insertion that is exactly one space or one newline is turned into an empty string;
     * returning null keeps the input as typed. A paste such as "a b" passes, because the whole
     * source is compared, not each character.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };
    /**
     * Keeps description and the "n/200" counter in step with the text and trims it back to 200
     * characters.
     */
    TextWatcher watcher = new TextWatcher() {

        private CharSequence temp;//输入后的文本内容
        private int editStart;//光标开始的位置
        private int editEnd;// 光标结束的位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole text after the change, so temp.length() is the full length, not the
            // number of characters just typed.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = appraiseEdit.getSelectionStart();
            editEnd = appraiseEdit.getSelectionEnd();
            description = appraiseEdit.getText().toString();
            textNumber.setText(temp.length() + "/200");
            // Over the limit, the characters past 200 just before the cursor are removed at once
            // and the text is set again, with the cursor where they began (taken before the delete,
            // whose own call of this watcher sets editStart again). setText fires this watcher
            // again with the shorter text.
            if (temp.length() > 200) {
                ShowToast.ShowToast(mContext, "你输入的字数已经超过了限制哦");
                //删除多余的输入的字符
                int excess = temp.length() - 200;
                // For example, a 3-character paste that leaves 203 characters with the cursor at
                // 50 gives excess 3, so characters 47 to 50 are deleted.
                int tempSelection = editStart - excess;
                s.delete(tempSelection, editEnd);
                //重新显示s的内容
                appraiseEdit.setText(s);
                appraiseEdit.setSelection(tempSelection);
            }
        }


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE that carries data is used; a cancelled pick
        // leaves the earlier images in place.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            pathList = data.getStringArrayListExtra("select_result");
            // Inside the loop, path is the loop's String and hides the list field. The loop only
            // logs each path and its file size, and file ends up holding the last one.
            for (String path : pathList) {
                Log.e("imagepath", path);
                file = new File(path);
                Log.e("file", file.length() + "");
            }
            // The shown images are replaced with the new selection, not added to.
            path.clear();
            path.addAll(pathList);
            myadapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached through the binder's debounced listeners for the three clickable views.
     */
    @OnClick({R.id.leftback, R.id.submit, R.id.select_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftback:
                finish();
                break;
            case R.id.submit:
                // The text is read again here instead of relying on what the watcher last stored.
                description = appraiseEdit.getText().toString();
                if (TextUtils.isEmpty(description)) {
                    ShowToast.ShowToast(mContext, "内容不能为空");
                    break;
                }
                if (selectCheck.isChecked()) {
                    isVisable = 0;
                } else {
                    isVisable = 1;
                }
                // showProgressDialog also starts the upload.
                showProgressDialog();
                break;
            case R.id.select_img:
                // Opens the picker with multi-select capped at four, the current path list
                // preselected and a camera button; its result comes back to onActivityResult under
                // REQUEST_CODE.
                ImageConfig imageConfig = new ImageConfig.Builder(
                        new GlideLoader())
                        // 修改状态栏颜色
                        .steepToolBarColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
                        // 修改标题背景颜色
                        .titleBgColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
                        // 修改标题文字颜色
                        .titleTextColor(ContextCompat.getColor(mContext,R.color.white))
                        //修改完成按钮文字颜色
                        .titleSubmitTextColor(ContextCompat.getColor(mContext, R.color.white))
                        // 开启多选
                        .mutiSelect()
                        //设置多选的数量
                        .mutiSelectMaxSize(4)
                        // 设置已选中的照片列表
                        .pathList(path)
                        // 拍照后存放的图片路径
                        .filePath("/ImageSelector/Pictures")
                        // 显示拍摄按钮
                        .showCamera()
                        // 打开相册的requestCode
                        .requestCode(REQUEST_CODE)
                        .build();
                ImageSelector.open(this, imageConfig);
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it. Touching outside cannot close it, and it is shown
     * before dosubmit so it covers the screen while the request runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("提交评价中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        dosubmit(description, ratings, orderId, isVisable);
    }

    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a multipart form with one "file" part per path in pathList, each sent as image/png,
     * plus description, rating, orderId and isVisable as text parts, and posts it to
     * Url.getAppComment.
     */
    private void dosubmit(String description, int rating, Long orderId, int isVisable) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (pathList != null && pathList.size() != 0) {
            for (String list : pathList) {
                final File file = new File(list);
                LogUtil.e("filename", list);
                if (file != null) {
                    builder.addFormDataPart(
                            "file",
                            file.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, file)
                    );
                } else {
                    return;
                }
            }
        }

        // Numbers are sent as their decimal text; for example a rating of 4 goes as "4".
        builder.addFormDataPart("description", description);
        builder.addFormDataPart("rating", rating + "");
        builder.addFormDataPart("orderId", orderId + "");
        builder.addFormDataPart("isVisable", isVisable + "");

        MultipartBody requestbody = builder.build();

        // OkHttp calls these methods on a background thread, so every dialog, toast and view
        // change is posted with runOnUiThread.
        OkHttpUtil.sendOkhttpPost(Url.getAppComment, requestbody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure the activity stays open with the form filled, so the
                // user can submit again.
                e.printStackTrace();
                AppraiseOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        ShowToast.ShowToast(mContext, "服务器连接超时，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and it can be read only once.
                final String result = response.body().string();
                LogUtil.e("result", result);
                try {
                    // The reply must be JSON with string values "msg" and "code"; a parse error or
                    // a missing key goes to the catch below, which only prints it.
                    JSONObject jsonObject = new JSONObject(result);
                    final String msg = jsonObject.getString("msg");
                    final String code = jsonObject.getString("code");
                    AppraiseOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Whatever the code, both branches clear the text and the images, show
                            // the server's msg, close the dialog and finish the activity.
                            if (code.equals("100")) {
                                appraiseEdit.setText("");
                                path.clear();
                                appraiseimgrecycler.setAdapter(myadapter);
                                myadapter.notifyDataSetChanged();
                                ShowToast.ShowToast(mContext, msg);
                                closeProgressDialog();
                                finish();
                            } else {
                                appraiseEdit.setText("");
                                path.clear();
                                appraiseimgrecycler.setAdapter(myadapter);
                                myadapter.notifyDataSetChanged();
                                ShowToast.ShowToast(mContext, msg);
                                closeProgressDialog();
                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The view_null layout takes the place of the form before the Activity's own teardown
        // runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }
}
