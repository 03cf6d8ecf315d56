/*
 * Shows the account page: the user's avatar, nickname and phone, a version line, and a set of rows
 * that each open another screen. onCreateView inflates and binds the layout, builds the loader and
 * the version text, then tries lazyLoad. onStart and lazyLoad both call changeheadimg, which
 * requests the profile and, depending on the response code, fills the header views or shows a
 * dialog leading to the login screen. Each request is held in subscriptions until onDestroyView
 * clears it, just before the bound views are released. onViewClicked routes every row click by
 * view id to an activity, passing title and state extras.
 */
package fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.seltetia.taidaehome.AboutActivity;
import com.seltetia.taidaehome.ChangeUsernameActivity;
import com.seltetia.taidaehome.CustomerServiceActivity;
import com.seltetia.taidaehome.GeneralizeActivity;
import com.seltetia.taidaehome.LoginActivity;
import com.seltetia.taidaehome.MyAddressActivity;
import com.seltetia.taidaehome.MyIntgralActivity;
import com.seltetia.taidaehome.MyOrderActivity;
import com.seltetia.taidaehome.R;
import com.seltetia.taidaehome.ShowOrderActivity;
import com.seltetia.taidaehome.VersionActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import http.BaseResponse;

import loader.MainLoader;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import utils.LogUtil;
import utils.PackageInfoUtil;

public class MyFragment extends BaseFragment {

    @Bind(R.id.ll_address)
    RelativeLayout llAddress;
    @Bind(R.id.page03_user_img)
    CircleImageView page03UserImg;
    @Bind(R.id.relative_image)
    RelativeLayout relativeImage;
    @Bind(R.id.ll_about)
    RelativeLayout llAbout;
    @Bind(R.id.ll_version)
    RelativeLayout llVersion;
    @Bind(R.id.myorder_rel)
    RelativeLayout myorderRel;
    @Bind(R.id.version_text)
    TextView versionText;
    /**
     * Set once the views are bound, so lazyLoad can refuse to run before onCreateView has created
     * the views and the loader.
     */
    private boolean isPrepared;
    View view;

    /**
     * Created in onCreateView. It is non-null by the time onStart or lazyLoad call changeheadimg,
     * because a fragment always creates its view before it starts.
     */
    MainLoader mainLoader;
    /**
     * Holds the avatar address from the last successful profile response. While it is still empty,
     * lazyLoad triggers a profile request; once it is filled, lazyLoad skips the request.
     */
    String url = "";
    String nickname = "";
    String phone = "";
    @Bind(R.id.nickname)
    TextView nicknametext;
    @Bind(R.id.phone)
    TextView phonetext;
    @Bind(R.id.edit_userinfoimg)
    ImageView editUserinfoimg;
    @Bind(R.id.ll_service)
    RelativeLayout llService;
    @Bind(R.id.ll_awaiting_payimg)
    LinearLayout llAwaitingPayimg;
    @Bind(R.id.ll_waiting_receiving)
    LinearLayout llWaitingReceiving;
    @Bind(R.id.ll_waiting_delivery)
    LinearLayout llWaitingDelivery;
    @Bind(R.id.ll_waiting_refound)
    LinearLayout llWaitingRefound;

    String version = "";
    /**
     * The profile requests under way. onDestroyView drops them, so no answer reaches the unbound
     * views.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Lays out the page and prepares state used by later lifecycle steps. Binding must come before
     * any use of versionText or the other fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my, container, false);
        ButterKnife.bind(this, view);

        isPrepared = true;
        mainLoader = new MainLoader();
        // The name of the installed build, compared below with the value stored under the key
        // "version".
        version = PackageInfoUtil.getVersionName(getActivity());
        LogUtil.e("version",version);
        SharedPreferences pref = getActivity().getSharedPreferences("version", getActivity().MODE_PRIVATE);
        String version_state = pref.getString("version", "");
        LogUtil.e("version_state",version_state);
        // An empty stored value counts as up to date. For example, with installed 1.2 and stored
        // 1.2 or nothing, the current-version text shows v1.2; with stored 1.3 the text offers
        // v1.3 as an update.
        if(version_state.equals(version) || TextUtils.isEmpty(version_state)){
            versionText.setText("当前版本:v" + version);
        }else{
            versionText.setText("有新版本:v" + version_state+"可以更新");
        }
        // Runs the visibility check now, in case the fragment is already visible when its view is
        // created.
        lazyLoad();
        return view;
    }

    /**
     * Reloads the profile each time the fragment starts, so a nickname changed in
     * ChangeUsernameActivity shows up on return. On first creation this can overlap with the
     * request from lazyLoad.
     */
    @Override
    public void onStart() {
        super.onStart();
        changeheadimg();
    }

    /**
     * Requests the profile only when the views are bound, the fragment is visible (the flag
     * inherited from BaseFragment), and no avatar address has been received yet.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            if (url.equals("") || url == null) {
                changeheadimg();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the pending profile requests but leaves the composite usable, so a
        // view created again later can add new requests. It runs before unbind nulls the fields
        // that the callbacks write to.
        subscriptions.clear();
        ButterKnife.unbind(this);
    }


    /**
     * One handler for every clickable row, chosen by view id. page03_user_img is in the id list
     * but has no case below, so clicking the avatar takes no action.
     */
    @OnClick({R.id.edit_userinfoimg, R.id.page03_user_img, R.id.myorder_rel, R.id.ll_waiting_delivery, R.id.ll_waiting_refound, R.id.ll_waiting_receiving, R.id.ll_awaiting_payimg, R.id.ll_address, R.id.ll_generalizecode, R.id.ll_intgral, R.id.ll_service, R.id.ll_about, R.id.ll_version})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.edit_userinfoimg:
                Intent intent_nickname = new Intent(getActivity(), ChangeUsernameActivity.class);
                startActivity(intent_nickname);
                break;
            case R.id.myorder_rel:
                Intent intentorder = new Intent(getActivity(), MyOrderActivity.class);
                intentorder.putExtra("title", "我的订单");
                intentorder.putExtra("TAG", "0");
                startActivity(intentorder);
                break;
            // The four order-status rows all open ShowOrderActivity and differ only in their title
            // and a state string: 1, 2, 3 or 6.
            case R.id.ll_awaiting_payimg:
                 intent = new Intent(getActivity(), ShowOrderActivity.class);
                 intent.putExtra("title","待付款");
                 intent.putExtra("state", "1");
                 startActivity(intent);
                break;

            case R.id.ll_waiting_delivery:
                intent = new Intent(getActivity(), ShowOrderActivity.class);
                intent.putExtra("title","待发货");
                intent.putExtra("state", "2");
                startActivity(intent);
                break;
            case R.id.ll_waiting_receiving:
                intent = new Intent(getActivity(), ShowOrderActivity.class);
                intent.putExtra("title","待收货");
                intent.putExtra("state", "3");
                startActivity(intent);
                break;
            case R.id.ll_waiting_refound:
                intent = new Intent(getActivity(), ShowOrderActivity.class);
                intent.putExtra("title","售后申请");
                intent.putExtra("state", "6");
                startActivity(intent);
                break;
            case R.id.ll_generalizecode:
                Intent intentge = new Intent(getActivity(), GeneralizeActivity.class);
                intentge.putExtra("title", "我的推广码");
                startActivity(intentge);
                break;
            case R.id.ll_intgral:
                intent = new Intent(getActivity(), MyIntgralActivity.class);
                intent.putExtra("title", "我的积分");
                startActivity(intent);
                break;
            case R.id.ll_address:
                intent = new Intent(getActivity(), MyAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service:
                Intent intentservice = new Intent(getActivity(), CustomerServiceActivity.class);
                intentservice.putExtra("title", "联系客服");
                startActivity(intentservice);
                break;
            case R.id.ll_version:
                Intent intentupdate = new Intent(getActivity(), VersionActivity.class);
                intentupdate.putExtra("title", "版本信息");
                startActivity(intentupdate);
                break;
            case R.id.ll_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
        }
    }
    /**
     * Starts one profile request and adds it to subscriptions. Success with code 100 fills the
     * header, code 400 leads to the login screen, and any other code changes nothing.
     */
    private void changeheadimg(){
        subscriptions.add(mainLoader.getuserinfo().
                subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse.code == 100){
                            Gson gson = new Gson();
                            // The data payload arrives as an untyped object, so it is written back
                            // to JSON text with Gson and reparsed with org.json to reach the
                            // nested user object by key.
                            String result = gson.toJson(baseResponse.data);
                            LogUtil.e("userinforesult", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                LogUtil.e("jsonObject",""+jsonObject);
                                int code = baseResponse.code;
                                if (code == 100){
                                    // Any missing key throws JSONException, which is only printed.
                                    // Values already read stay applied: if user lacks phone, the
                                    // url and avatar and the nickname text are set, but the phone
                                    // text keeps its old value.
                                    JSONObject josnobject2 = jsonObject.getJSONObject("user");
                                    LogUtil.e("josnobject2",""+josnobject2);
                                    url = josnobject2.getString("url");
                                    LogUtil.e("url", url);
                                    Glide.with(getActivity()).load(url).into(page03UserImg);
                                    nicknametext.setText("昵称    "+josnobject2.getString("nickname"));
                                    phonetext.setText("电话   "+josnobject2.getString("phone"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // runOnUiThread lets the dialog be shown whatever thread delivers the
                        // response. The dialog cannot be cancelled, so the user can only confirm,
                        // which opens LoginActivity and finishes the host activity.
                        if (baseResponse.code == 400){
                            //登录信息过期时提示并跳转到登录页
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText("警告").setContentText("用户登录信息已过期请重新登录").setConfirmText("确定").setCancelable(false);
                                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    }).show();
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an error whose message is exactly "timeout" shows a toast. Every
                        // other failure is ignored, leaving the header as it was.
                        if ("timeout".equals(throwable.getMessage())) {
                            ToastUtils.showShortToast(getActivity(), "服务器连接超时请稍后重试");
                        }
                    }
                }));
    }
}
