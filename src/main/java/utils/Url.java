/*
 * Builds the server endpoint strings from one base. BaseAddress comes from the taidaehome.server
 * system property, or from its fallback when the property is unset, and gets "/ehome/app/"
 * appended. Each module prefix (user/, goods/, orders/, cart/ and the rest) adds its folder, and
 * each final constant adds an action name. All fields are static and are computed once when the
 * class initializes, in declaration order.
 */
package utils;

/**
 * The module prefixes are non-final statics, but the final endpoints copy their values at class
 * initialization; reassigning BaseAddress or a prefix afterwards changes no endpoint already
 * built.
 */
public class Url {
    // The server's address is the setting "taidaehome.server"; the address written here is its default.
    public static String BaseAddress = System.getProperty("taidaehome.server", "http://203.0.113.10") + "/ehome/app/";
    // The daily-special picture, through the same setting.
    public static String SpecialPicture = System.getProperty("taidaehome.server", "http://203.0.113.10:8080") + "/TendaEHome/img/special_price.png";
    //用户相关操作
    public static String BaseUrl = BaseAddress +"user/";
    //蔬菜接口
    public static String GoodsUrL = BaseAddress +"goods/";
    //订单
    public static String OrderUrl = BaseAddress +"orders/";
    //购物车
    public static String CatAddress = BaseAddress +"cart/";

    //轮播图
    public static String Carousel = BaseAddress +"carousel/";
    //首页电视
    public static String TVList = BaseAddress +"tv/";
    //维修接口
    public static String repair = BaseAddress +"repair/";

    //活动
    public static String Activity = BaseAddress +"activity/";

    //跑马灯
    public static String Scroll = BaseAddress +"scrollNews/";

    //评论
    public static String Comment = BaseAddress +"comment/";

    // 售后
    public static String AfterSale = BaseAddress +"afterSale/";
    //加盟
    public static String Franchisee = BaseAddress +"franchisee/";
    //菜谱
    public static String Dish = BaseAddress +"dish/";
    // 积分
    public static String Integral = BaseAddress +"integral/";

    /**
     * url参数
     */
    public static final String ProcessUrl = "http://api.avatardata.cn/Weather/Query?key=YOUR_API_KEY";
    /**
     * With the setting S, Login resolves to S + "/ehome/app/user/login"; when the property is
     * unset, S is the fallback written in BaseAddress.
     */
    public static final String Login = BaseUrl+"login";
    public static final String Verify = BaseUrl+"phoneVerify";
    public static final String UpdatePassword = BaseUrl+"updatePassword";
    public static final String UpdateUserInfo = BaseUrl+"updateUserInfo";
    public static final String Register = BaseUrl+"register";
    /**
     * Sits among the user endpoints but resolves under the carousel/ folder.
     */
    public static final String getCarousels = Carousel+"getCarousels";
    public static final String getaddress = BaseUrl+"getAddresses";
    public static final String getdefaultaddress = BaseUrl+"getDefaultAddress";
    public static final String updateaddress = BaseUrl+"updateAddress";
    public static final String updateDefaultAddress = BaseUrl+"updateDefaultAddress";
    public static final String insertAddress = BaseUrl+"insertAddress";
    public static final String getUserinfo = BaseUrl+"getUserInfo";
    public static final String deleteAddress = BaseUrl+"deleteAddress";
    public static final String getnewarrival = GoodsUrL+"getNewArrival";
    public static final String getnewarrival1 = GoodsUrL+"getNewArrival1";
    public static final String Getgoodslist = GoodsUrL+"getGoodsList";
    /**
     * Resolves to the same string as Getgoodslist, goods/getGoodsList.
     */
    public static final String Getgoodslist2 = GoodsUrL+"getGoodsList";
    public static final String searchGoods = GoodsUrL+"searchGoods";
    public static final String getDiscounts = GoodsUrL+"getDiscounts";
    public static final String getBestSell = GoodsUrL+"getBestSell";
    public static final String getCatalog = GoodsUrL+"getCatalog";
    public static final String getCataGoods = GoodsUrL+"getCataGoods";
    /**
     * Goes to the user/ folder, as updateHead, not to goods/.
     */
    public static final String updatehead = BaseUrl+"updateHead";
    public static final String addOrder = OrderUrl+"addOrder";
    /**
     * The action name on the server is checkGoods, under goods/.
     */
    public static final String getcheckgoods = GoodsUrL+"checkGoods";
    public static final String getOrdersList = OrderUrl +"getOrdersList";
    public static final String getRefundList = OrderUrl +"getRefundList";
    public static final String getOrdersDetailList = OrderUrl +"getOrdersDetailList";
    public static final String sumIntegral = Integral+"sumIntegral";
    public static final String getIntegral = Integral+"getIntegral";
    public static final String sumIntegralMonthly = Integral+"sumIntegralMonthly";
    /**
     * The constant name is plural, but the path ends in the singular action changeIntegral.
     */
    public static final String changeIntegrals = Integral+"changeIntegral";
    public static final String getIntegralCash = Integral+"getIntegralCash";
    public static final String cancelorder = OrderUrl +"cancelOrder";
    public static final String refundOrder = OrderUrl +"refundOrder";
    public static final String deleteOrder = OrderUrl +"deleteOrder";
    /**
     * Resolves to user/addFeedback.
     */
    public static final String feedback = BaseUrl+"addFeedback";
    public static final String getTvList = TVList+"getTvList";
    /**
     * Resolves to tv/getTvByName.
     */
    public static final String searchTV = TVList+"getTvByName";
    public static final String getRepairOrderList = repair +"getRepairOrderList";
    /**
     * Belongs to the repair module, repair/addRepairOrder, not to orders/.
     */
    public static final String submitorder = repair +"addRepairOrder";
    public static final String getLastNews = Scroll +"getLastNews";
    public static final String submitRepairComment = repair +"addRepairComment";
    /**
     * The version check lives under user/, as checkVersion.
     */
    public static final String getversion = BaseUrl+"checkVersion";
    public static final String doPay = OrderUrl +"doPay";
    public static final String addAfterSale = AfterSale +"addAfterSale";
    public static final String getAfterSaleOrder = AfterSale +"getAfterSaleOrder";
    public static final String addFranchisee = Franchisee +"addFranchisee";
    /**
     * The dish catalog, dish/getCatalog, is separate from the goods catalog in getCatalog.
     */
    public static final String getCatalogdish = Dish +"getCatalog";
    /**
     * Nickname checks go to the franchisee/ folder, not user/.
     */
    public static final String checkNickname = Franchisee +"checkNickname";
    public static final String getFranchiseeNameList = Franchisee +"getFranchiseeNameList";
    public static final String getDishes = Dish +"getDishes";
    public static final String getFranchiseeList = Franchisee+"getFranchiseeList";
    public static final String getNearFranchiseeList = Franchisee+"getNearFranchiseeList";
    /**
     * Resolves to comment/addComment.
     */
    public static final String getAppComment = Comment + "addComment";
    public static final String getCommentsByCatalogId = Comment + "getCommentsByCatalogId";
    public static final String getOrdersListByIsComment = OrderUrl + "getOrdersListByIsComment";
    public static final String getNewsForCook = Scroll + "getNewsForCook";
    /**
     * Cart actions use different server names: this one is cart/addObj.
     */
    public static final String addgoods = CatAddress+"addObj";
    public static final String getCart = CatAddress+"getCart";
    public static final String getCart2 = CatAddress+"getCart2";
    /**
     * Resolves to cart/subObj.
     */
    public static final String replacegoods = CatAddress+"subObj";
    public static final String deletegoods = CatAddress+"delete";
    public static final String batchesdelete = CatAddress+"deleteSelect";
    public static final String modifygoodscat = CatAddress+"modifyGoods";
    public static final String modifygoodsnum = CatAddress+"modifyNum";
    public static final String modifygoodsnum2 = CatAddress+"modifyNum2";
    public static final String selectAllOrNot = CatAddress+"selectAllOrNot";
    /**
     * Uses the activity/ folder, unlike the cart endpoints around it.
     */
    public static final String getActivityById = Activity + "getActivityById";
    public static final String selectGoods = CatAddress+"selectGoods";
    public static final String selectActivity = CatAddress+"selectActivity";
    public static final String getGiftById = Activity + "getGiftById";
    public static final String setGift = CatAddress+"setGift";
    public static final String getTotalPrice = CatAddress+"getTotalPrice";
    public static final String addVegetableOrder = OrderUrl + "addVegetableOrder";
    /**
     * The server action carries the longer name getGoodsByOriginAndCatalogId.
     */
    public static final String getGoodsByOrigin = GoodsUrL + "getGoodsByOriginAndCatalogId";
    /**
     * Resolves to cart/getMinimumCharge.
     */
    public static final String getMinimumCharge = CatAddress+"getMinimumCharge";
}
