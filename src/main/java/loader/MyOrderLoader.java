/*
 * Sends order requests to the server and hands each parsed reply back to the caller unchanged.
 * Five Retrofit interfaces declare the form-encoded POST endpoints, and a proxy for each is built
 * from the RetrofitServiceManager singleton when the loader is constructed. Each public method
 * passes its service call through the inherited observe and then a map step that logs the reply as
 * JSON. Callers subscribe to the returned Observable to get the BaseResponse. The methods share
 * nothing but these proxies.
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

public class MyOrderLoader extends ObjectLoader {

    /**
     * Built during field initialization, so every new MyOrderLoader creates its own proxies for
     * all five services before any method can run.
     */
    private GetOrderService getOrderService=
            RetrofitServiceManager.getInstance().create(GetOrderService.class);
    private CancelOrderService cancelOrderService=
            RetrofitServiceManager.getInstance().create(CancelOrderService.class);
    private DeleteOrderService deleteOrderService=
            RetrofitServiceManager.getInstance().create(DeleteOrderService.class);
    private RefundOrderService refundOrderService=
            RetrofitServiceManager.getInstance().create(RefundOrderService.class);
    private AffirmOrderService affirmOrderService=
            RetrofitServiceManager.getInstance().create(AffirmOrderService.class);


    /**
     * Fetches one page of orders, and all three values go out as text form fields with no checks
     * here. For example, getorder("0", "10", type) posts start=0, limit=10 and the given type to
     * orders/getOrdersList.
     */
    public Observable<BaseResponse> getorder(String start,String limit,String type){
        return observe(getOrderService.orderlist(start,limit,type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Logging is only a side effect: the same BaseResponse object is returned,
                        // so subscribers see exactly what was parsed, and a new Gson is built for
                        // every reply.
                        LogUtil.e("getorder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     *
     *取消订单
     */

    public Observable<BaseResponse> cancelorder( String id){
        return observe(cancelOrderService.cancelOrder(id))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("cancelorder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });

    }

    /**
     * 删除订单
     */
    public Observable<BaseResponse> deleteorder(String id){

        return observe(deleteOrderService.deleteOrder(id))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("deleteorder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * 退款
     */
    public Observable<BaseResponse> refundOrder(String id, String payWay,
                                                String reason, String totalFee){

        // All four values are posted as strings exactly as given, so totalFee is not parsed or
        // validated here; the caller must supply it in the form the server expects.
        return observe(refundOrderService.refundorder(id, payWay, reason,
                totalFee))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("refundOrder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });

    }

    /**
     * 确认收货
     */
    public Observable<BaseResponse> affirmorder(String id){

        // Like the other order actions this sends only the order id, and nothing here checks
        // whether the order can be confirmed.
        return observe(affirmOrderService.getaffirmorder(id))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("affirmorder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }



    public interface GetOrderService{
        @FormUrlEncoded
        @POST("orders/getOrdersList")
        Observable<BaseResponse> orderlist(@Field("start") String start,
                                           @Field("limit") String limit,
                                           @Field("type") String type);
    }

    public interface CancelOrderService{

        @FormUrlEncoded
        @POST("orders/cancelOrder")
        Observable<BaseResponse> cancelOrder(@Field("id") String id);
    }

    public interface DeleteOrderService{

        @FormUrlEncoded
        @POST("orders/deleteOrder")
        Observable<BaseResponse> deleteOrder(@Field("id") String id);
    }

    public interface RefundOrderService{

        @FormUrlEncoded
        @POST("orders/refundOrder")
        Observable<BaseResponse> refundorder(@Field("id") String id,
                                             @Field("payWay") String payWay,
                                             @Field("reason") String reason,
                                             @Field("totalFee") String totalFee);
    }

    public interface AffirmOrderService{

        @FormUrlEncoded
        @POST("orders/finishOrder")
        Observable<BaseResponse> getaffirmorder(@Field("id") String id);
    }
}
