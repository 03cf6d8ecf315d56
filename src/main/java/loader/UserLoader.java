/*
 * Handles account requests: login and registration by phone and password, and a phone verification
 * request. Three Retrofit interfaces define the calls, and their proxies are created from the
 * RetrofitServiceManager singleton when the loader is constructed. Each method runs its call
 * through the inherited observe, then a map that logs the reply as JSON and returns it unchanged.
 * The methods share no state, so any order between the calls is left to the caller.
 */
package loader;

import com.google.gson.Gson;

import http.BaseResponse;
import http.ObjectLoader;
import http.RetrofitServiceManager;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

import utils.LogUtil;

public class UserLoader extends ObjectLoader{

        private LoginService mloginService= RetrofitServiceManager.getInstance().create(LoginService.class);

        private RegisterService mregisterService= RetrofitServiceManager.getInstance().create(RegisterService.class);

        private VerifyService mverifyService= RetrofitServiceManager.getInstance().create(VerifyService.class);

        public Observable<BaseResponse> userlogin(String phone, String password){
            return observe(mloginService.login(phone, password))
                    .map(new Func1<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse call(BaseResponse baseResponse) {
                            // The whole reply is written to the log as JSON. The registration and
                            // verification replies below are logged under the shared tag
                            // baseResponse instead of their method names.
                            LogUtil.e("userlogin" ,""+ new Gson().toJson(baseResponse));
                            return baseResponse;
                        }
                    });
        }

        /**
         * The code argument is sent as a third form field next to phone and password, and this
         * method does not check it against anything.
         */
        public Observable<BaseResponse> userregister(String phone,String password,String code){
            return observe(mregisterService.register(phone, password, code))
                    .map(new Func1<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse call(BaseResponse baseResponse) {
                            LogUtil.e("baseResponse" ,""+ new Gson().toJson(baseResponse));
                            return baseResponse;
                        }
                    });
        }

        /**
         * Unlike login and register this is a GET, so the phone number is added to the URL as the
         * query parameter phone; for example, userverify("123") requests
         * user/phoneVerify?phone=123.
         */
        public Observable<BaseResponse> userverify(String phone){
            return observe(mverifyService.verify(phone))
                    .map(new Func1<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse call(BaseResponse baseResponse) {
                            LogUtil.e("baseResponse" ,""+ new Gson().toJson(baseResponse));
                            return baseResponse;
                        }
                    });
        }


        public interface LoginService{
            @FormUrlEncoded
            @POST("user/login")
            Observable<BaseResponse> login(@Field("phone") String phone,
                                           @Field("password") String password);

        }

        public interface RegisterService{
            @FormUrlEncoded
            @POST("user/register")
            Observable<BaseResponse> register(@Field("phone") String phone,
                                              @Field("password") String password,
                                              @Field("code") String code);

        }

        public interface VerifyService{
            @GET("user/phoneVerify")
            Observable<BaseResponse> verify(@Query("phone") String phone);
        }

}
