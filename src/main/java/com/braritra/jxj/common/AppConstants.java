/*
 * Holds the app's shared constants: preference keys, integer and string codes grouped by topic in
 * nested classes, relative server endpoint paths, list sort keys, and a few mutable static fields
 * that act as process-wide state. AppHelper.getUrl puts PRE_URL in front of a path from URL, and
 * getUrlParams can add a query string to one. Most values are compile-time constants, so classes
 * that read them get the value copied in when they are compiled, and changing one means rebuilding
 * those classes.
 */
package com.braritra.jxj.common;

import android.os.Environment;

public class AppConstants {

    /**
     * A static nested holder of string keys; the class itself carries no data and needs no
     * AppConstants instance.
     */
    public static final class Preferences {
        public static final String AREA_ID = "area_id";
        public static final String LOCATE_CITY = "locate_city";
        public static final String ISFIRST_OPEN = "isfirst_open";
        public static final String CONNTE_SWITCH = "connte_switch";
        public static final String VERSION = "version";
    }

    /**
     * Declared as an inner (non-static) class, but its fields are still read as
     * AppConstants.MainType.ITEM_BANNER, because compile-time constant fields may be static inside
     * inner classes. The same pattern holds for every int and String group below. Values 1 to 5
     * are distinct, so a switch over them has no overlapping cases.
     */
    public class MainType {
        public static final int ITEM_BANNER    = 1;
        public static final int ITEM_TYPE      = 2;
        public static final int ITEM_TOPIC     = 3;
        public static final int ITEM_SECKILL   = 4;
        public static final int ITEM_STOREACT  = 5;
    }

    /**
     * Message type codes 1 to 6, each distinct within this group.
     */
    public class Msg {
        public static final int MSG_TYPE_SYSTEM = 1;
        public static final int MSG_TYPE_APPOINT = 2;
        public static final int MSG_TYPE_ORDER = 3;
        public static final int MSG_TYPE_DELEVER = 4;
        public static final int MSG_TYPE_MKTG = 5;
        public static final int MSG_TYPE_USER_CONNECT = 6;

    }

    /**
     * SECRET is 0, the default value of an int, which is why LoginHelper calls
     * setToDefault("gender") for it before updateAll.
     */
    public class GenderType {
        public static final int SECRET = 0;
        public static final int MAN = 1;
        public static final int FEMALE = 3;
    }

    public class VenderState {
        /**
         * Vendor states use 5 and 6, the same numbers as BuyerState.BUYER_COMMNET_PENDING and
         * BUYER_HAVE_COMMNET_PENDING, so a raw number alone does not show which group it belongs
         * to.
         */
        public static final int VENDER_WAIT_GOODS = 5;
        public static final int VENDER_ALREA_SEND = 6;
    }

    public class BuyerState {
        public static final int BUYER_PAY_PENDING = 1;
        public static final int BUYER_CANCELED = 2;
        public static final int BUYER_DELIVER_PENDING = 3;
        public static final int BUYER_CONFIRM_PENDING = 4;
        public static final int BUYER_COMMNET_PENDING = 5;
        public static final int BUYER_HAVE_COMMNET_PENDING = 6;
        public static final int BUYER_DEAL_PENDING = 7;
    }

    public class ServiceState {
        /**
         * SERVICE_NONE is 0, which is also the default of an int, so an int that was never
         * assigned compares equal to it.
         */
        public static final int SERVICE_NONE           = 0;
        public static final int SERVICE_CONFIRM_PENDING = 1;
        public static final int SERVICE_RETURN_PENDING = 2;
        public static final int SERVICE_REFUND_PENDING = 3;
        public static final int SERVICE_CLOSE          = 4;
    }

    public class CartAct {
        //类型 1-加购物车，2-购物车减商品，3-修改购物车商品,4-清空购物车
        public static final int CART_ACT_NEW = 0;
        public static final int CART_ACT_INCREASE = 1;
        public static final int CART_ACT_MINUS = 2;
        public static final int CART_ACT_UPDATE = 3;
        public static final int CART_ACT_CLEAR = 4;
    }

    public class StoreType {
        /**
         * Store kind codes 0 to 2; STORE_SOLO takes 0, the int default.
         */
        public static final int STORE_SOLO = 0;
        public static final int STORE_BRAND = 1;
        public static final int STORE_RESLLER = 2;
    }

    public class OrderState {
        /**
         * Unlike the int groups, these order filters are strings, "90" to "95". Compare them with
         * equals, because == only matches when both sides are the same String object.
         */
        public static final String BUYER_ORDER_ALL = "90";
        public static final String BUYER_ORDER_ON_SERVICE = "91";
        public static final String BUYER_ORDER_TO_PAY = "92";
        public static final String BUYER_ORDER_TO_SHIP = "93";
        public static final String BUYER_ORDER_TO_RECEIVE = "94";
        public static final String BUYER_ORDER_TO_COMMENT = "95";
    }

    public class WX {
        public static final String WX_APPID = "YOUR_WX_APP_ID";
        /**
         * The value of DEVICE_INFO_MALL_APP_ANDROID is its own name as text.
         */
        public static final String DEVICE_INFO_MALL_APP_ANDROID = "DEVICE_INFO_MALL_APP_ANDROID";
    }

    public class ALIPAY {
        /**
         * The value 1 is also used by Msg.MSG_TYPE_SYSTEM, MainType.ITEM_BANNER and others, so it
         * only tells cases apart inside the code that checks this flag.
         */
        public static final int SDK_PAY_FLAG = 1;
    }

    /**
     * One minute in milliseconds: 60 * 1000 = 60000.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000;
    /**
     * Mutable and never written to storage here, so it holds 0 after each process start until some
     * code assigns it.
     */
    public static long GET_QUI_CODE_TIME = 0; //上次获取验证码的时间！（毫秒）

    /**
     * Null until some code assigns it, so any reader must handle null.
     */
    public static String INITPASS = null;

    /**
     * Paths are relative to PRE_URL. The six that end in "=" (GET_USERINFO, QUICK_LOGIN_CODE,
     * GET_AREAID, GET_INITPASS, INDEX_MAIN, GET_RESETPASS) take their single value appended
     * straight after them. The rest are bare paths that getUrlParams can extend with "?key=value"
     * pairs. None of them contains '%', so passing them through String.format in getUrl leaves
     * them unchanged.
     */
    final static public class URL {

        /**
         * Read once, when URL is initialized: the jxj.mall.url system property if it is set,
         * otherwise the built-in default. Setting the property later has no effect. It is not a
         * compile-time constant, so it is not copied into other classes at compile time.
         */
        public static final String PRE_URL              = System.getProperty("jxj.mall.url", "https://mall-api.example");
        public static final String GET_USERINFO         = "/member/member?id=";/**获取用户信息**/
        public static final String UPDATA_USERINFO      = "/member/userProfile";/**更新用户信息**/
        public static final String TO_LOGIN             = "/member/login";/**登录**/
        public static final String QUICK_LOGIN          = "/member/loginByCheckCode";/**验证码登录**/
        public static final String QUICK_LOGIN_CODE     = "/member/loginSMSCode?mobile=";/**获取登录验证码**/
        public static final String GET_AREAID           = "/index/areaId?mapCode=";/**获取服务区**/
        public static final String INDEX_BANNER         = "/index/indexBanner";/**首页banner**/
        public static final String PRODUCT_LIST         = "/product/productList";/**首页商品展示**/
        public static final String PRODUCT_FILTER       = "/product/filterList";/**品牌与排序条件**/
        public static final String ADD_ADDRESS          = "/member/address";/**添加收货地址**/
        public static final String GET_INITPASS         = "/member/registerSMSCode?mobile=";/**获取初始密码短信接口：手机号注册，前置条件 **/
        public static final String TO_REGISTER          = "/member/register";/**注册**/
        public static final String CLASS_MAINLIST       = "/product/mainClassList";/**分类：一级目录**/
        public static final String PRODUCT_FAVOR        = "/product/favorProductList";/**"我的关注"--普通商品**/
        public static final String STORE_FAVOR          = "/store/favorStoreList";/**"我的关注"--服务商**/
        public static final String CLASS_LIST           = "/product/subClassList";/**商城----分类：子目录（二级或三级菜单）**/
        public static final String CHANGE_PASSWORD      = "/member/password";/**修改密码**/
        public static final String SAVE_AVATAR          = "/member/avatar";/**上传头像**/
        public static final String STORE_PRO_GROUP      = "/store/storeProductGroup";/**精选服务商**/
        public static final String INDEX_MAIN           = "/index/getHomePageExhibition?areaId=";/**首页主体**/
        public static final String PRODUCT_BRAND_LIST   = "/product/productBrandList";/**系列详情**/
        public static final String CART_PRODUCT         = "/product/cartProductList";/**购物车选择服务标签**/
        public static final String APPOINT_STORE        = "/store/appointmentList";/**提交订单--获取服务商预约时间**/
        public static final String APPOINT_PRODUCT      = "/store/productAppointmentList";/**提交订单--获取自营预约时间**/
        public static final String Ali_PAY              = "/order/aliPayment";/**支付宝**/
        public static final String CREATE_ORDER         = "/order/order";/**订单按钮：结算**/
        public static final String DEFAULT_ADDRESS      = "/member/defaultAddress";/**获取收货地址**/
        public static final String CANCEL_ORDER         = "/order/orderCancellation";/**订单按钮：取消订单**/
        public static final String CREATE_APPOINT       = "/store/appointment";/**订单按钮：立即预约**/
        public static final String CONFIRM_ORDER        = "/order/orderConfirmation";/**确认收货**/
        public static final String COMMENT_ORDER        = "/order/orderComment";/**订单评论**/
        public static final String DETAIL_ORDER         = "/order/orderDetail";/**订单详情**/
        public static final String DELAY_ORDER          = "/order/orderDelay";/**延长收货时间**/
        public static final String REFUND_GOODS         = "/order/orderRefund";/**退货流程**/
        public static final String WX_PAY               = "/order/wxPayment";/**微信支付**/
        public static final String ORDER_LIST           = "/order/orderList";/**订单—-列表**/
        public static final String RESET_PASSWORD       = "/member/pwdReset";/**重置密码**/
        public static final String FEED_BACK            = "/member/feedBack";/**意见反馈**/
        public static final String UPDATA_VERSION       = "/system/MemberAppUpdate";/**App版本更新验证接口**/
        public static final String DELETE_ADDRESS       = "/member/addressOption";/**编辑、删除地址**/
        public static final String GET_RESETPASS        = "/member/resetPwdSMSCode?mobile=";/**获取"重置密码"短信！**/
        public static final String GUIDER_LIST          = "/order/serviceGuiderList";/**选择服务人员**/
        public static final String REASON_LIST          = "/order/refundReasonList";/**申请售后原因**/
        public static final String GET_SHAREURL         = "/index/generalizedUrl";/**获取分享地址！**/
        public static final String GET_AREALIST         = "/temp/areaList";/**获取开通区域列表（用户选择当前页面）！**/
        public static final String UPDATA_ACCOUNT       = "/member/account";/**修改绑定账号**/
    }

    /**
     * A string, not an int, so compare it with equals.
     */
    public static final String opType = "7";

    /**
     * Evaluated once at class initialization. The concatenation uses the File's path text, so a
     * storage root of /storage/emulated/0 gives "/storage/emulated/0/Jxj/Apk/". The trailing slash
     * lets callers append a file name directly.
     */
    final static public String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/Jxj/Apk/";

    final static public float MAG_BANNER = 0.46875f;
    /**
     * Sort keys run as the strings "0" to "7", from weighting to descending price. Being Strings,
     * they can go straight into the Map<String, String> that getUrlParams takes.
     */
    final static public String LIST_ORDER_BY_WEIGHTING = "0";
    final static public String LIST_ORDER_BY_SALES = "1";
    final static public String LIST_ORDER_BY_COMMENT_CNT = "2";
    final static public String LIST_ORDER_BY_RATE = "3";
    final static public String LIST_ORDER_BY_UV = "4";
    final static public String LIST_ORDER_BY_AGE = "5";
    final static public String LIST_ORDER_BY_PRICE_ASC = "6";
    final static public String LIST_ORDER_BY_PRICE_DESC = "7";
    final static public int cnt = 8;
    /**
     * Plain static booleans shared by the whole process; both are false at each start and are not
     * saved anywhere here.
     */
    public static boolean issingle = false;
    public static boolean isUpdata = false;
}
