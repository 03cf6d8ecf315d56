/*
 * Wraps the shopping-cart endpoints: reading the cart, selecting one item or all items, deleting
 * one item or the selected ones, and changing an item's quantity. Six Retrofit interfaces declare
 * the form-encoded POST calls, and their proxies are created from the RetrofitServiceManager
 * singleton when the loader is built. Each public method runs its call through the inherited
 * observe, then through a map that logs the reply as JSON and passes it on unchanged. The loader
 * holds no cart state of its own; each method returns only the reply to its own request.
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

public class ShopCartLoader extends ObjectLoader {

    /**
     * Each proxy is created once per ShopCartLoader instance at construction, so reusing one
     * loader avoids building them again.
     */
    private SelectService selectService = RetrofitServiceManager.getInstance()
            .create(SelectService.class);

    private ChangecheckboxService changechekboxService=
            RetrofitServiceManager.getInstance().create(ChangecheckboxService.class);

    private DeleteGoodsService deleteGoodsService=
            RetrofitServiceManager.getInstance().create(DeleteGoodsService.class);

    private SelectAllService selectAllService=
            RetrofitServiceManager.getInstance().create(SelectAllService.class);

    private DeleteSelectService deleteSelectService=
            RetrofitServiceManager.getInstance().create(DeleteSelectService.class);

    private ChangegoodsnumService changegoodsnumService=
            RetrofitServiceManager.getInstance().create(ChangegoodsnumService.class);


    /**
     * Takes no input, and the single field it sends has an argument fixed here, so callers cannot
     * filter or page the cart through this method.
     */
    public Observable<BaseResponse> getselect(){
        return observe(selectService.selectlist(""))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Logs under the tag getselect and returns the reply untouched, so logging
                        // cannot change what subscribers receive.
                        LogUtil.e("getselect",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * A cart line is identified by the pair actId and goodsId, and Retrofit writes the int, long
     * and Boolean as their string forms. For example, (3, 1024L, true) posts actId=3,
     * goodsId=1024, isSelect=true, and a null isSelect omits that field.
     */
    public Observable<BaseResponse> changecheckbox(int actId, long goodsId, Boolean isSelect){
        return observe(changechekboxService.change(actId, goodsId, isSelect))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("changecheckbox",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });

    }


    /**
     * Uses the same actId and goodsId pair as changecheckbox to choose the line to remove.
     */
    public Observable<BaseResponse> delete(int actId,long goodsId){

        return observe(deleteGoodsService.delete(actId, goodsId))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("delete",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * One request sets the selection of the whole cart, sent as the text true or false.
     */
    public Observable<BaseResponse> selectall(Boolean selectAll){

        return observe(selectAllService.selectalllist(selectAll))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("selectall",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * selectIds is posted unchanged as one field value, so several ids must already be joined into
     * this single string by the caller.
     */
    public Observable<BaseResponse> deleteselectall(String selectIds){
        return observe(deleteSelectService.deletselect(selectIds))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("deleteselectall",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }

    /**
     * Unlike changecheckbox and delete, every argument here is a String, and the item goes under
     * the field name id rather than goodsId. num is passed through with no range check; for
     * example, changenum("3", "1024", "2") posts actId=3, id=1024, num=2 to cart/modifyNum.
     */
    public Observable<BaseResponse> changenum(String actId,String id ,String num){
        return observe(changegoodsnumService.changegoodsnum(actId, id, num))
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        LogUtil.e("changenum",""+new Gson().toJson(baseResponse));
                        return baseResponse;
                    }
                });
    }


    public interface SelectService{
        @FormUrlEncoded
        @POST("cart/getCart")
        Observable<BaseResponse> selectlist(@Field("") String ss);
    }

    public interface ChangecheckboxService{
        @FormUrlEncoded
        @POST("cart/selectGoods")
        Observable<BaseResponse> change(@Field("actId") int actId,
                                        @Field("goodsId") long goodsId,
                                        @Field("isSelect") Boolean isSelect);
    }

    public interface DeleteGoodsService{
        @FormUrlEncoded
        @POST("cart/delete")
        Observable<BaseResponse> delete(@Field("actId") int actId,
                                        @Field("goodsId") long goodsId);
    }

    public interface SelectAllService{
        @FormUrlEncoded
        @POST("cart/selectAllOrNot")
        Observable<BaseResponse> selectalllist(@Field("selectAll") Boolean selectAll);
    }

    public interface DeleteSelectService{
        @FormUrlEncoded
        @POST("cart/deleteSelect")
        Observable<BaseResponse> deletselect(@Field("selectIds") String selectIds);
    }

    public interface ChangegoodsnumService{
        @FormUrlEncoded
        @POST("cart/modifyNum")
        Observable<BaseResponse> changegoodsnum(@Field("actId") String actId,
                                                @Field("id") String id,
                                                @Field("num") String num);
    }


}
