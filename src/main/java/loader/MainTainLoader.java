/*
 * Submits repair orders, pages through repair orders and posts a repair comment, each through its
 * own Retrofit service built in the constructor. Every public method runs its service call through
 * the inherited observe. It then maps the response to itself after logging its JSON, which leaves
 * code checks to subscribers.
 */
package loader;

import com.google.gson.Gson;

import http.BaseResponse;
import http.ObjectLoader;
import http.RetrofitServiceManager;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

import utils.LogUtil;

public class MainTainLoader extends ObjectLoader {
    private MainTainService mainTainService;
    private MainTainRepairOrderService mainTainRepairOrderService;
    private MainTainSubmitRepairComment mainTainSubmitRepairComment;
    public MainTainLoader(){
        mainTainService= RetrofitServiceManager.getInstance().create(MainTainService.class);
        mainTainRepairOrderService=RetrofitServiceManager.getInstance().create(MainTainRepairOrderService.class);
        mainTainSubmitRepairComment=RetrofitServiceManager.getInstance().create(MainTainSubmitRepairComment.class);
    }
    /**
     * lat and lon are boxed Doubles, and Retrofit drops a query parameter whose value is null, so
     * a missing location is simply left out of the URL.
     */
    public Observable<BaseResponse>maintainorder(String appointmenttime, String address, String description, String phone, Double lat, Double lon){
        return observe(mainTainService.submitorder(appointmenttime,address,description,phone,lat,lon))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // The Gson dump goes to LogUtil.e under the tag baseResponse, the same tag
                        // the other two methods use.
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }
    /**
     * start and limit are strings passed straight into the form; for start 0 and limit 10, the
     * body is start=0&limit=10.
     */
    public Observable<BaseResponse>getRepairOrderList(String start,String limit){
        return observe(mainTainRepairOrderService.repairorderList(start,limit))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }
    /**
     * All four values go as form fields named point, staffId, description and suggestion, in that
     * order.
     */
    public Observable<BaseResponse>submitRepairComment(String point,String staffId,String description,String suggestion){
        return observe(mainTainSubmitRepairComment.submitRepairComment(point,staffId,description,suggestion))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });

    }

    public interface MainTainService{
        /**
         * For example, appointmentTime t and address a give ?appointmentTime=t&address=a and so
         * on, with each value URL-encoded.
         */
        @POST("repair/addRepairOrder")
        Observable<BaseResponse>submitorder(@Query("appointmentTime")String appointmenttime,
                                                 @Query("address") String address,
                                                 @Query("description") String description,
                                                 @Query("phone") String phone,
                                                 @Query("lat") Double lat,
                                                 @Query("lon") Double lon);
    }
    public interface MainTainRepairOrderService{
        @FormUrlEncoded
        @POST("repair/getRepairOrderList")
        Observable<BaseResponse>repairorderList(@Field("start")String start,
                                                @Field("limit")String limit);
    }

    public interface MainTainSubmitRepairComment{
        /**
         * Form encoding means a null field is skipped rather than sent empty.
         */
        @FormUrlEncoded
        @POST("repair/addRepairComment")
        Observable<BaseResponse>submitRepairComment(@Field("point") String point,
                                                @Field("staffId") String staffId,
                                                @Field("description")String description,
                                                @Field("suggestion")String suggestion);
    }
}
