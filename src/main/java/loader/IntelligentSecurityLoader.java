/*
 * Requests the goods list for a type string from the goods/getGoodsList endpoint and hands the
 * response on as an Observable. The constructor builds the Retrofit service once.
 * intelligentSecurity wraps its call with the inherited observe, logs the response as JSON, and
 * passes it on unchanged.
 */
package loader;

import com.google.gson.Gson;

import http.BaseResponse;
import http.ObjectLoader;
import http.RetrofitServiceManager;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.functions.Func1;

import utils.LogUtil;

public class IntelligentSecurityLoader extends ObjectLoader {

    private IntelligentSecurityService intelligentSecurityService;

    public IntelligentSecurityLoader() {
        intelligentSecurityService= RetrofitServiceManager.getInstance().create(IntelligentSecurityService.class);
    }
    public Observable<BaseResponse>intelligentSecurity(String type){
        // The response goes on whatever its code, so subscribers must check isSuccess.
        return observe(intelligentSecurityService.getgoods(type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse  ));
                        return baseResponse;
                    }
                });
    }

    public interface IntelligentSecurityService{
        @FormUrlEncoded
        @POST("goods/getGoodsList")
        Observable<BaseResponse>getgoods(@Field("type")String type);
    }

}
