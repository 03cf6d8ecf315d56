/*
 * Fetches cook news for a usage value, catalog tags by type, paged order lists (all, or filtered
 * by a comment flag) and paged comments for a catalog. The constructor builds five Retrofit
 * services, one per nested interface. Every public method wraps its service call with the
 * inherited observe and a map that logs the response as JSON under the tag baseResponse and
 * returns it unchanged. All five endpoints are form-encoded POSTs whose string arguments become
 * form fields.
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

public class MutualAidRestaurantLoader extends ObjectLoader {
    private RestaurantgetbannerService restaurantgetbannerService;//获取大厨说的服务
    private RestaurantgetlistService restaurantgetlistService;//获取食材集市tag
    private RestaurantgetorderService restaurantgetorderService;//获取订单列表
    private RestaurantgetcommentService restaurantgetcommentService;//根据评论状态查询订单
    private RestaurantgetcommentlistService restaurantgetcommentlistService;//根据目录获取评论列表

    /**
     * Services are created eagerly, so building the loader does the Retrofit setup for all five
     * endpoints at once.
     */
    public MutualAidRestaurantLoader(){
        restaurantgetbannerService = RetrofitServiceManager.getInstance().create(RestaurantgetbannerService.class);
        restaurantgetlistService = RetrofitServiceManager.getInstance().create(RestaurantgetlistService.class);
        restaurantgetorderService = RetrofitServiceManager.getInstance().create(RestaurantgetorderService.class);
        restaurantgetcommentService = RetrofitServiceManager.getInstance().create(RestaurantgetcommentService.class);
        restaurantgetcommentlistService = RetrofitServiceManager.getInstance().create(RestaurantgetcommentlistService.class);
    }

    public Observable<BaseResponse>getrestaurantbanner(String usage){
        // usage becomes the single form field usage of scrollNews/getNewsForCook.
        return observe(restaurantgetbannerService.banner(usage))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Every method in this class logs under the same tag, so log lines from
                        // different calls cannot be told apart by tag.
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * type goes to goods/getCatalog as the form field type; the loader keeps no result between
     * calls.
     */
    public Observable<BaseResponse>getrestaurantlist(String type){
        return observe(restaurantgetlistService.restaurangetlist(type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public Observable<BaseResponse>getrestaurantorder(String start,String limit,String type){
        // All three are strings sent unparsed; for start 0, limit 10 and type 1, the body is
        // start=0&limit=10&type=1.
        return observe(restaurantgetorderService.restaurangetorder(start,limit,type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public Observable<BaseResponse>getrestaurantcommentorder(String start,String limit,String type,String iscomment){
        // It uses the same paging fields as getrestaurantorder plus iscomment, which is sent under
        // the camel-case name isComment.
        return observe(restaurantgetcommentService.restaurangetcomment(start,limit,type,iscomment))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public Observable<BaseResponse>getrestaurantcommentlist(String catalogId,String start,String limit,String type){
        // Here catalogId comes first, before start and limit, unlike the order methods; arguments
        // map to the service by position.
        return observe(restaurantgetcommentlistService.usercomment(catalogId,start,limit,type))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("baseResponse",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    public interface RestaurantgetbannerService{
        @FormUrlEncoded
        @POST("scrollNews/getNewsForCook")
        Observable<BaseResponse>banner(@Field("usage")String usage);
    }
    public interface RestaurantgetlistService{
        @FormUrlEncoded
        @POST("goods/getCatalog")
        Observable<BaseResponse>restaurangetlist(@Field("type") String type);
    }
    public interface RestaurantgetorderService{
        /**
         * The three fields are sent in declaration order; a null value is dropped from the body
         * rather than sent empty.
         */
        @FormUrlEncoded
        @POST("orders/getOrdersList")
        Observable<BaseResponse>restaurangetorder(@Field("start")String start,
                                                  @Field("limit")String limit,
                                                  @Field("type")String type);
    }
    public interface RestaurantgetcommentService{
        /**
         * isComment is the only field that differs from the plain order list endpoint.
         */
        @FormUrlEncoded
        @POST("orders/getOrdersListByIsComment")
        Observable<BaseResponse>restaurangetcomment(@Field("start")String start,
                                                    @Field("limit")String limit,
                                                    @Field("type")String type,
                                                    @Field("isComment")String iscomment);
    }
    public interface RestaurantgetcommentlistService{
        /**
         * Comments are looked up by catalog id and paged by the same start and limit fields.
         */
        @FormUrlEncoded
        @POST("comment/getCommentsByCatalogId")
        Observable<BaseResponse>usercomment(@Field("catalogId")String catalogId,
                                            @Field("start")String start,
                                            @Field("limit")String limit,
                                            @Field("type")String type);
    }
}
