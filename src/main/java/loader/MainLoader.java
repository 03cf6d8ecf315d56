/*
 * Wraps seven endpoints for user info, version checks, carousels, feedback, news, avatar upload
 * and customer service, each declared as a small Retrofit interface at the end of the file. The
 * constructor creates one service per interface. Each public method calls its service, passes the
 * Observable through the inherited observe, and maps every response to itself after logging it as
 * JSON under its own tag. Nothing here checks the response code, so subscribers read
 * BaseResponse.isSuccess themselves. The request runs when the returned Observable is subscribed.
 */
package loader;

import com.google.gson.Gson;

import http.BaseResponse;
import http.ObjectLoader;
import http.RetrofitServiceManager;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

import utils.LogUtil;

public class MainLoader extends ObjectLoader {
    private MainVerSionService mainVerSionService;
    private MainUserInfoService mainUserInfoService;
    private MainGetCarouselsService mainGetCarouselsService;
    private MainAdviceService mainAdviceService;
    private MainLastViewsService mainLastViewsService;
    private MainDoFileService mainDoFileService;
    private MainCustomerService mainCustomerService;
    /**
     * All services come from the same RetrofitServiceManager instance, so they share whatever base
     * URL and client it configures.
     */
    public MainLoader(){
        mainVerSionService= RetrofitServiceManager.getInstance().create(MainVerSionService.class);
        mainUserInfoService=RetrofitServiceManager.getInstance().create(MainUserInfoService.class);
        mainGetCarouselsService=RetrofitServiceManager.getInstance().create(MainGetCarouselsService.class);
        mainAdviceService=RetrofitServiceManager.getInstance().create(MainAdviceService.class);
        mainLastViewsService=RetrofitServiceManager.getInstance().create(MainLastViewsService.class);
        mainDoFileService=RetrofitServiceManager.getInstance().create(MainDoFileService.class);
        mainCustomerService=RetrofitServiceManager.getInstance().create(MainCustomerService.class);
    }
    public Observable<BaseResponse>getuserinfo(){
        // The request takes no caller input; a constant argument fills the service's one form
        // field.
        return observe(mainUserInfoService.myuserinfo(""))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // map only sees delivered responses; transport or parse errors skip this
                        // logging and go to onError.
                        LogUtil.e("userinfo_baseResponse",""+new Gson().toJson(baseResponse  ));
                        return baseResponse;
                    }
                });
    }

    public Observable<BaseResponse>getversion(String version){
        return observe(mainVerSionService.getversion(version))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("version_baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }
    /**
     * cachelogId is sent as the catalogId form field of carousel/getCarousels.
     */
    public Observable<BaseResponse>getbanner(int cachelogId){
        return observe(mainGetCarouselsService.getcarousels(cachelogId))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("banner_baseResponse",""+new Gson().toJson(baseResponse  ));
                        return baseResponse;
                    }
                });
    }

    /**
     * message is posted as the form field message to user/addFeedback.
     */
    public Observable<BaseResponse>getadvice(String message){
        return observe(mainAdviceService.getmessage(message))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("advice_baseResponse",""+new Gson().toJson(baseResponse  ));
                        return baseResponse;
                    }
                });
    }
    public Observable<BaseResponse>getlastViews(){
        // As in getuserinfo, a constant argument fills the query parameter, so callers pass
        // nothing.
        return observe(mainLastViewsService.getLastNews(""))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("views_baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public Observable<BaseResponse>getfilepost(MultipartBody.Part part){
        return observe(mainDoFileService.dofilepost(part))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("getfilepost",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * number is sent as the form field of the same name.
     */
    public Observable<BaseResponse>getcustomernum(String number){
        return observe(mainCustomerService.getcustomer(number))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("getcustomernum",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public interface MainVerSionService{
        /**
         * For version abc, the request path is user/checkVersion?version=abc.
         */
        @GET("user/checkVersion")
        Observable<BaseResponse>getversion(@Query("version")String version);
    }

    public interface MainUserInfoService{
        @FormUrlEncoded
        @POST("user/getUserInfo")
        Observable<BaseResponse>myuserinfo(@Field("")String a);
    }

    public interface MainGetCarouselsService{
        @FormUrlEncoded
        @POST("carousel/getCarousels")
        Observable<BaseResponse>getcarousels(@Field("catalogId")int catalogId);
    }

    public interface MainAdviceService{
        /**
         * The feedback text is URL-encoded into the body, so characters outside ASCII are
         * percent-encoded.
         */
        @FormUrlEncoded
        @POST("user/addFeedback")
        Observable<BaseResponse>getmessage(@Field("message")String message);
    }

    public interface MainLastViewsService{
        @GET("scrollNews/getLastNews")
        Observable<BaseResponse>getLastNews(@Query("")String s);
    }

    public interface MainDoFileService{
        @Multipart
        @POST("user/updateHead")
        Observable<BaseResponse>dofilepost(@Part MultipartBody.Part requestbody);
    }
    //联系客服电话
    public interface MainCustomerService{
        /**
         * For number 42, the form body is number=42.
         */
        @FormUrlEncoded
        @POST("user/getCustomerService")
        Observable<BaseResponse>getcustomer(@Field("number")String number);
    }
}
