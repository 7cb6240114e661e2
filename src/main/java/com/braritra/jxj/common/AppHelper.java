/*
 * Builds request URLs and turns JSON response text into typed beans. getUrl puts the server root
 * in front of an endpoint path from AppConstants.URL, and getUrlParams appends a URL-encoded query
 * string. Every other method passes the text to JsonHelper.fromJson together with a Gson TypeToken
 * that describes one full response type. The TypeToken is an anonymous subclass, so generic
 * arguments such as List<ProductBean> survive erasure and nested payloads are parsed into those
 * bean classes. All methods are static and keep no state.
 */
package com.braritra.jxj.common;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.bean.AliPayInfoBean;
import com.braritra.jxj.bean.AppointmentListBean;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.FavorProductBean;
import com.braritra.jxj.bean.FavorStoreBean;
import com.braritra.jxj.bean.FilterScreenPropertyBean;
import com.braritra.jxj.bean.GuiderBean;
import com.braritra.jxj.bean.MainBannerBean;
import com.braritra.jxj.bean.MainDataBean;
import com.braritra.jxj.bean.OpenAreaBean;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.bean.ProductBrandBean;
import com.braritra.jxj.bean.RefundReasonBean;
import com.braritra.jxj.bean.ShareMessageBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.SortLeftBean;
import com.braritra.jxj.bean.SortRightBean;
import com.braritra.jxj.bean.StoreProductGroup;
import com.braritra.jxj.bean.UpdateVersionBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.bean.WXPayInfoBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static com.braritra.jxj.common.AppConstants.URL;

public class AppHelper {

    //获取url，拼接统一的服务器前缀。
    public static final String getUrl(String url, Object... _objs) {
        // String.format fills any format specifiers in url from _objs. The shown paths have none,
        // so extra arguments are ignored: getUrl(URL.TO_LOGIN) gives PRE_URL + "/member/login". A
        // literal '%' in a path would be read as a specifier.
        return URL.PRE_URL + String.format(url, _objs);
    }

    //参数做URL编码后拼接到url上
    public static final String getUrlParams(String url, Map<String, String> map) {
        // sb is assigned by the first statement in the try, and that statement cannot throw the
        // caught exception, so sb is never null at the return.
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            // The '?' is added even for a null or empty map, so getUrlParams("/a", null) returns
            // "/a?".
            sb.append(url).append("?");
            if (map != null && map.size() != 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Only values are encoded; keys go in as they are. URLEncoder uses form
                    // encoding, so {"k": "a b"} yields "k=a+b". A null value makes encode throw a
                    // NullPointerException, which the catch below does not handle. Pairs appear in
                    // the map's iteration order.
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    sb.append("&");
                }
                // Removes the '&' after the last pair, turning "/a?k=a+b&" into "/a?k=a+b". It
                // runs only when the map had entries; otherwise it would remove the '?'.
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static BaseResBean getBaseData(String data){
        // Parses into BaseResBean, a different class from the BaseResponseBean that every other
        // parser here returns.
        Type type = new TypeToken<BaseResBean>(){}.getType();
        return (BaseResBean) JsonHelper.fromJson(data,type);
    }

    public static BaseResponseBean getBaseStatus(String data){
        // Uses the raw BaseResponseBean with no type argument, so unlike the typed parsers below,
        // no bean class is given for a generic payload.
        Type type = new TypeToken<BaseResponseBean>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //用户信息
    public static BaseResponseBean<UserInfoBean> getUserInfo(String data) {
        // The payload is a single UserInfoBean. The cast to the raw type, followed by an unchecked
        // conversion, lets the result be returned as BaseResponseBean<UserInfoBean> without a
        // compile error. The methods below use the same pattern.
        Type type = new TypeToken<BaseResponseBean<UserInfoBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //首页数据
    public static BaseResponseBean<MainDataBean> getMainData(String data) {
        Type type = new TypeToken<BaseResponseBean<MainDataBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //首页Banner
    public static BaseResponseBean<List<MainBannerBean>> getMainBanner(String data){
        // Putting List<MainBannerBean> in the token makes the payload parse as a list of banners,
        // so the JSON payload has to be an array.
        Type type = new TypeToken<BaseResponseBean<List<MainBannerBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //分类一级标题
    public static BaseResponseBean<List<SortLeftBean>> getSortLeft(String data){
        // Expects an array of SortLeftBean, while getSortRight below expects a single
        // SortRightBean object.
        Type type = new TypeToken<BaseResponseBean<List<SortLeftBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //分类二级标题
    public static BaseResponseBean<SortRightBean> getSortRight(String data){
        Type type = new TypeToken<BaseResponseBean<SortRightBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //地址列表
    public static BaseResponseBean<List<AddressBean>> getAddressList(String data){
        // An array of AddressBean; getDefaultAddress parses one object of the same class, so each
        // method must be used only for a response of its own shape.
        Type type = new TypeToken<BaseResponseBean<List<AddressBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //默认地址详情
    public static BaseResponseBean<AddressBean> getDefaultAddress(String data){
        Type type = new TypeToken<BaseResponseBean<AddressBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //商品列表
    public static BaseResponseBean<List<ProductBean>> getProductList(String data){
        Type type = new TypeToken<BaseResponseBean<List<ProductBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //购物车服务标签详情
    public static BaseResponseBean<List<ShopCartBean>> getCarProductList(String data){
        // Expects a list of ShopCartBean, while updataShopCar below parses a single ShopCartBean.
        // Using the wrong one for a response does not match the JSON shape.
        Type type = new TypeToken<BaseResponseBean<List<ShopCartBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //获取系列列表接口
    public static BaseResponseBean<List<ProductBrandBean>> getProductBrandList(String data){
        Type type = new TypeToken<BaseResponseBean<List<ProductBrandBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //加入购物车
    public static BaseResponseBean<ShopCartBean> updataShopCar(String data){
        Type type = new TypeToken<BaseResponseBean<ShopCartBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //版本更新接口
    public static BaseResponseBean<UpdateVersionBean> getUpdataVersionBean(String data){
        Type type = new TypeToken<BaseResponseBean<UpdateVersionBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //服务标签--我的关注
    public static BaseResponseBean<List<FavorProductBean>> getProductFavorList(String data){
        // The two "favor" parsers differ only in their element class: FavorProductBean here and
        // FavorStoreBean in getStoreFavorList.
        Type type = new TypeToken<BaseResponseBean<List<FavorProductBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //服务商--我的关注
    public static BaseResponseBean<List<FavorStoreBean>> getStoreFavorList(String data){
        Type type = new TypeToken<BaseResponseBean<List<FavorStoreBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //产品对应的屏蔽过滤
    public static BaseResponseBean<FilterScreenPropertyBean> getProductFilterBean(String data){
        Type type = new TypeToken<BaseResponseBean<FilterScreenPropertyBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //选择安装人员接口
    public static BaseResponseBean<List<GuiderBean>> getServiceGuiderList(String data){
        Type type = new TypeToken<BaseResponseBean<List<GuiderBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //订单--列表
    public static BaseResponseBean<List<OrderListBean>> getOrderList(String data){
        Type type = new TypeToken<BaseResponseBean<List<OrderListBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //订单--立即支付
    public static BaseResponseBean<WXPayInfoBean> getWXPayInfo(String data){
        // The payment parsers differ only in their payload class: WXPayInfoBean here and
        // AliPayInfoBean in getAliPayInfo.
        Type type = new TypeToken<BaseResponseBean<WXPayInfoBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    public static BaseResponseBean<AliPayInfoBean> getAliPayInfo(String data){
        Type type = new TypeToken<BaseResponseBean<AliPayInfoBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //订单详情
    public static BaseResponseBean<OrderDetailsBean> getOrderDetail(String data){
        // A single OrderDetailsBean, whereas getOrderList returns a list of OrderListBean.
        Type type = new TypeToken<BaseResponseBean<OrderDetailsBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //提交订单-产品预约时间
    public static BaseResponseBean<List<AppointmentListBean>> getAppointmentList(String data){
        Type type = new TypeToken<BaseResponseBean<List<AppointmentListBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //申请售后原因
    public static BaseResponseBean<List<RefundReasonBean>> getRefundReasonList(String data){
        Type type = new TypeToken<BaseResponseBean<List<RefundReasonBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //获取分享地址！
    public static BaseResponseBean<ShareMessageBean> getShareMessage(String data){
        Type type = new TypeToken<BaseResponseBean<ShareMessageBean>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //地区列表
    public static BaseResponseBean<List<OpenAreaBean>> getAreaList(String data){
        // As with the other list parsers, an empty JSON array gives an empty list rather than
        // null.
        Type type = new TypeToken<BaseResponseBean<List<OpenAreaBean>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }

    //服务商--精选服务商
    public static BaseResponseBean<List<StoreProductGroup>> getStoreProGroupList(String data){
        // Its element class StoreProductGroup has no Bean suffix, unlike the rest; it is parsed
        // the same way as the other list payloads.
        Type type = new TypeToken<BaseResponseBean<List<StoreProductGroup>>>(){}.getType();
        return (BaseResponseBean) JsonHelper.fromJson(data,type);
    }
}
