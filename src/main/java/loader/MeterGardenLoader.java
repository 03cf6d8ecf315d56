/*
 * Calls the shop endpoints for new arrivals, carousels, goods by origin and catalog, order
 * creation, reading and adding to the cart, and a notice feed at the base URL. The constructor
 * creates seven Retrofit services, one per nested interface. Each public method wraps its call
 * with the inherited observe and a map that logs the response JSON and returns it unchanged.
 * Several endpoints are POSTs that pass their arguments as URL query parameters instead of a form
 * body, so those values appear in the request URL.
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

public class MeterGardenLoader extends ObjectLoader {
    private Getnewarrivalservice mgetnewarrivalservice;//获取新品上市的服务
    private Getbannerservice mgetbannerservice;//获取轮播图的服务
    private Getgoodsclasservice mgetgoodsclasservice;//获取商品分类
    private Goorderservice mgorderservice;//生成订单
    private Getshopcart2Service getshopcart2Service;//获取购物车
    private AddShopcartService addShopcartService;//添加到购物车
    private VegetableNoticeBoardService vegetableNoticeBoardService;//获取蔬菜公告栏消息

    /**
     * Every service comes from the shared RetrofitServiceManager instance and is created once per
     * loader.
     */
    public MeterGardenLoader(){
        mgetnewarrivalservice = RetrofitServiceManager.getInstance().create(Getnewarrivalservice.class);
        mgetbannerservice = RetrofitServiceManager.getInstance().create(Getbannerservice.class);
        mgetgoodsclasservice = RetrofitServiceManager.getInstance().create(Getgoodsclasservice.class);
        mgorderservice = RetrofitServiceManager.getInstance().create(Goorderservice.class);
        getshopcart2Service = RetrofitServiceManager.getInstance().create(Getshopcart2Service.class);
        addShopcartService = RetrofitServiceManager.getInstance().create(AddShopcartService.class);
        vegetableNoticeBoardService = RetrofitServiceManager.getInstance().create(VegetableNoticeBoardService.class);
    }

    public Observable<BaseResponse>getnewarrival(){
        return observe(mgetnewarrivalservice.newarrival())
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("getnewarrivalbaseresponse",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * catalogid is sent as a query parameter on a POST, while MainLoader.getbanner posts to the
     * same endpoint with catalogId as a form field.
     */
    public Observable<BaseResponse>getbanner(int catalogid){
        return observe(mgetbannerservice.banner(catalogid))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // This is logged under the generic tag baseresponse, which getgoodslist
                        // also uses.
                        LogUtil.e("baseresponse",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    //获取商品列表的服务
    public Observable<BaseResponse>getgoodslist(String origin,String catalogId,String start,String limit){
        // All four arguments are strings put into the form as they are; for origin o, catalogId 3,
        // start 0 and limit 20, the body is origin=o&catalogId=3&start=0&limit=20.
        return observe(mgetgoodsclasservice.getgoods(origin,catalogId,start,limit))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseresponse",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    //生成订单的服务
    public Observable<BaseResponse>goorder(String total, String addressId, String remarks){
        // total, addressId and remarks travel in the URL query; remarks is free text, so Retrofit
        // percent-encodes spaces and non-ASCII characters.
        return observe(mgorderservice.goorder(total,addressId,remarks))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("goorder",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    //获取购物车的服务
     public Observable<BaseResponse>getshopcart(String type){
        // The caller's type value is bound by the only @Query parameter of getshopcart.
        return observe(getshopcart2Service.getshopcart(type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("getshopcart",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
     }

    //添加到购物车
    public Observable<BaseResponse>addshopcart(long goodsId, String actId){
        // goodsId is a long and actId a string; both go into the query, giving
        // cart/addObj?goodsId=12&actId=3 for goodsId 12 and actId 3.
        return observe(addShopcartService.add(goodsId,actId))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // The log tag is the same as getshopcart's, so the two responses share one
                        // tag in the log.
                        LogUtil.e("getshopcart",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    //获取蔬菜公告栏消息的服务
    public Observable<BaseResponse>getnewvegetablenotice(){
        // The relative path "." makes Retrofit request the base URL itself.
        return observe(vegetableNoticeBoardService.newvegetablenotice())
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("getnewvegetablenotice",new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * This is a GET with no parameters; goods/getNewArrival1 is resolved against the manager's
     * base URL.
     */
    public interface Getnewarrivalservice{
        @GET("goods/getNewArrival1")
        Observable<BaseResponse>newarrival();
    }

    public interface Getbannerservice{
        @POST("carousel/getCarousels")
        Observable<BaseResponse>banner(@Query("catalogId") int catalogid);
    }

    public interface Getgoodsclasservice{
        /**
         * This is a form-encoded POST; a null string among the four fields is left out of the
         * body.
         */
        @FormUrlEncoded
        @POST("goods/getGoodsByOriginAndCatalogId")
        Observable<BaseResponse>getgoods(@Field("origin")String origin,
                                                  @Field("catalogId") String catalogId,
                                                  @Field("start") String start,
                                                  @Field("limit") String limit);
    }

    public interface Goorderservice{
        /**
         * This is a query-only POST: the request body is empty and all order data rides in the
         * URL.
         */
        @POST("orders/addVegetableOrder")
        Observable<BaseResponse>goorder(@Query("total") String total,
                                        @Query("addressId") String addressId,
                                        @Query("remarks") String remarks);
    }

    public interface Getshopcart2Service{
        @POST("cart/getCart2")
        Observable<BaseResponse>getshopcart(@Query("")String a);
    }

    public interface AddShopcartService{
        /**
         * There are two query parameters; a null actId is omitted, while goodsId, being primitive,
         * is always sent.
         */
        @POST("cart/addObj")
        Observable<BaseResponse>add(@Query("goodsId")long goodsId,@Query("actId") String actId);
    }

    public interface VegetableNoticeBoardService{
        @GET(".")
        Observable<BaseResponse>newvegetablenotice();
    }

}
