/*
 * Queries TV programme data: a search by name and a plain list, both paged by start and limit. Two
 * Retrofit interfaces declare the form-encoded POST calls, and their proxies are built from the
 * RetrofitServiceManager singleton when the loader is created. Each method pipes its call through
 * the inherited observe, then a map that logs the reply as JSON and passes it on unchanged.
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

public class TvLoader extends ObjectLoader {

    private Tvservice mtvservice= RetrofitServiceManager.getInstance()
            .create(Tvservice.class);

    private Tvgetlistservice mtvgetlistservice= RetrofitServiceManager.getInstance()
            .create(Tvgetlistservice.class);

    /**
     * name, start and limit are posted as given; for example, ("news", "0", "20") sends name=news,
     * start=0, limit=20 to tv/getTvByName.
     */
    public Observable<BaseResponse> searchprogram(String name,String start,String limit){
        return observe(mtvservice.program(name, start, limit))
                .map(new Func1<BaseResponse, BaseResponse>() {
                         @Override
                         public BaseResponse call(BaseResponse baseResponse) {
                             // Both methods log under the same tag, baseResponse, so their log
                             // lines differ only in content.
                             LogUtil.e("baseResponse",new Gson().toJson(baseResponse));
                             return baseResponse;
                         }
                     }
                );
    }

    public Observable<BaseResponse> gettvlist(String start,String limit){
        return observe(mtvgetlistservice.gettvlist(start, limit))
                .map(new Func1<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse call(BaseResponse baseResponse) {
                                LogUtil.e("baseResponse",new Gson().toJson(baseResponse));
                                return baseResponse;
                            }
                    });
    }

    public interface Tvservice{
        @FormUrlEncoded
        @POST("tv/getTvByName")
        Observable<BaseResponse> program(@Field("name") String name,
                                             @Field("start") String start,
                                             @Field("limit") String limit);
    }

    public interface Tvgetlistservice{
        @FormUrlEncoded
        @POST("tv/getTvList")
        Observable<BaseResponse> gettvlist(@Field("start")String start,
                                           @Field("limit") String limit);
    }


}
