/*
 * Declares the HTTP endpoints that Retrofit implements. Each method maps to a relative path under
 * the base URL and sends its arguments as query parameters, except getProductList, which posts a
 * prebuilt RequestBody that skips the Gson converter. Responses decode either into BaseResBean,
 * handled by BaseRequestObserver, or into BaseEntity wrapping a typed payload, handled by
 * BaseObserver<T>. Each returned Observable is cold: the request goes out on subscribe, once per
 * subscription, on an io thread chosen by CommonRetrofit.
 */
package com.braritra.jxj.product.network;

import com.braritra.jxj.bean.BaseEntity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.Filter;
import com.braritra.jxj.bean.FilterScreenPropertyBean;
import com.braritra.jxj.bean.MessageBean;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.brand.model.bean.Brand;
import com.braritra.jxj.brand.model.bean.BrandHeadInfo;
import com.braritra.jxj.brand.model.bean.BrandName;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.model.bean.BrandStoreInfo;
import com.braritra.jxj.brand.model.bean.PersonalHeadInfo;
import com.braritra.jxj.product.model.bean.BrandClass;
import com.braritra.jxj.product.model.bean.BrandClassData;
import com.braritra.jxj.product.model.bean.ProductData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Boxed parameters (Integer offset and cnt, Long resellerId) and String parameters may be null, in
 * which case Retrofit leaves that query parameter out, while primitive long ids are always sent.
 * Several methods share an endpoint: both appointment methods post to store/appointment, both cart
 * updates put to product/cartProductList, and getBrandStoreInfo and getStoreInfo request storeInfo
 * with the same parameters but decode into different types. getBrandStoreInfo's path starts with
 * '/', so it resolves from the host root and drops any path in the base URL. getMessageList sends
 * its opId and opType as userId and userType.
 */
public interface RequestApi {

    /**
     * 收藏品牌店
     */
    @PUT("store/favorStore")
    Observable<BaseResBean> favorStore(@Query("opId") long opId, @Query("opType") long opType, @Query("sellerType") String sellerType,
                                       @Query("sellerId") long sellerId);

    /**
     * 收藏商品
     */
    @PUT("product/favorProduct")
    Observable<BaseResBean> favorProduct(@Query("opId") long opId, @Query("opType") long opType, @Query("spuId") long spuId);

    /**
     * 商品预约
     */
    @POST("store/appointment")
    Observable<BaseResBean> requestAppointmentProduct(@Query("opId") long opId, @Query("opType") long opType,
                                                      @Query("mobile") String mobile, @Query("storeId") long storeId,
                                                      @Query("spuId") long spuId);

    /**
     * 预约
     */
    @POST("store/appointment")
    Observable<BaseResBean> requestAppointment(@Query("opId") long opId, @Query("opType") long opType,
                                               @Query("mobile") String mobile, @Query("resellerId") Long resellerId, @Query("storeId") long storeId);

    /**
     * 获得商品详情
     */
    @GET("product/productDetail")
    Observable<BaseResBean> getProductDetail(@Query("opId") long opId, @Query("opType") long opType, @Query("detailsMobile") String detailsMobile,
                                             @Query("spuId") long spuId);

    /**
     * 分类
     */
    @GET("store/storeIndexMainClass")
    Observable<BaseEntity<List<BrandClass>>> getStoreMainClass();

    /**
     * 二级分类
     */
    @GET("store/storeIndexSubClass")
    Observable<BaseEntity<List<BrandClass>>> getStoreSubClass(@Query("uid") long uid);

    /**
     * 移动端品牌店列表
     */
    @GET("store/resellerList")
    Observable<BaseEntity<List<Brand>>> getBrandList(@Query("areaId") String areaId, @Query("brandId") String brandId, @Query("classId") long classId,
                                                     @Query("orderBy") String orderBy, @Query("name") String name, @Query("offset") Integer offset, @Query("cnt") Integer cnt);

    /**
     * 品牌名头
     */
    @GET("store/resellerBrandList")
    Observable<BaseEntity<List<BrandName>>> getBrandNameList(@Query("areaId") String areaId);

    /**
     * 品牌店头
     */
    @GET("store/resellerIndexHead")
    Observable<BaseEntity<BrandHeadInfo>> getResellerIndexHead(@Query("opId") long opId, @Query("opType") long opType,
                                                               @Query("resellerId") long resellerId, @Query("areaId") String areaId);

    /**
     * 品牌店和品牌店详情
     */
    @GET("store/resellerInfo")
    Observable<BaseEntity<BrandStoreInfo>> getResellerStoreInfo(@Query("opId") long opId, @Query("opType") long opType, @Query("resellerId") long resellerId);

    /**
     * 品牌店展厅
     */
    @GET("store/brandStoreList")
    Observable<BaseEntity<List<BrandStoreData>>> getBrandStoreList(@Query("resellerId") long resellerId, @Query("areaId") String areaId);

    /**
     * 展厅和展厅详情
     */
    @GET("/store/storeInfo")
    Observable<BaseEntity<BrandStoreData>> getBrandStoreInfo(@Query("opId") long opId, @Query("opType") long opType, @Query("storeId") long storeId);

    /**
     * 个人品牌店
     */
    @GET("store/soloStoreList")
    Observable<BaseEntity<List<Brand>>> getPersonalStoreList(@Query("areaId") String areaId, @Query("classId") long classId, @Query("orderBy") String orderBy,
                                                             @Query("name") String name, @Query("offset") Integer offset, @Query("cnt") Integer cnt);

    /**
     * 个人品牌店头
     */
    @GET("store/storeIndexHead")
    Observable<BaseEntity<PersonalHeadInfo>> getStoreIndexHead(@Query("opId") long opId, @Query("opType") long opType, @Query("storeId") long storeId, @Query("areaId") String areaId);

    /**
     * 个人品牌店和品牌店详情
     */
    @GET("store/storeInfo")
    Observable<BaseEntity<BrandStoreInfo>> getStoreInfo(@Query("opId") long opId, @Query("opType") long opType, @Query("storeId") long storeId);

    /**
     * 搜索商品
     */
    @POST("product/productList")
    Observable<BaseEntity<List<ProductBean>>> getProductList(@Body RequestBody sku);

    /**
     * 添加购物车 storeId  spuId
     */
    @PUT("product/cartProductList")
    Observable<BaseEntity<ShopCartBean>> updateCartNoSkuList(@Query("opId") long opId, @Query("opType") long opType, @Query("storeId") long storeId,
                                                             @Query("spuId") long spuId, @Query("cnt") Integer cnt, @Query("act") String act);

    /**
     * 添加购物车 skuId
     */
    @PUT("product/cartProductList")
    Observable<BaseEntity<ShopCartBean>> updateCartProductList(@Query("opId") long opId, @Query("opType") long opType, @Query("storeId") long storeId,
                                                               @Query("spuId") long spuId, @Query("skuId") String skuId, @Query("cnt") Integer cnt, @Query("act") String act);

    /**
     * 购物车列表
     */
    @GET("product/cartProductList")
    Observable<BaseEntity<List<ShopCartBean>>> getCartProductList(@Query("opId") long opId, @Query("opType") long opType,
                                                                  @Query("offset") Integer offset, @Query("cnt") Integer cnt);

    /**
     * 消息
     */
    @GET("index/msgList")
    Observable<BaseEntity<List<MessageBean>>> getMessageList(@Query("userId") long opId, @Query("userType") long opType, @Query("msgType") int msgType,
                                                             @Query("offset") Integer offset, @Query("cnt") Integer cnt);

    /**
     * 商品页
     */
    @GET("product/product")
    Observable<BaseEntity<ProductData>> getProduct(@Query("areaId") String areaId, @Query("spuId") long spuId, @Query("opId") long opId, @Query("clientType") String clientType);

    /**
     * 推荐商品列表
     */
    @GET("product/recommendProductList")
    Observable<BaseEntity<List<ProductBean>>> getRecommendProductList(@Query("opId") long opId, @Query("opType") long opType, @Query("spuId") long spuId);

    /**
     * Unlike getStoreMainClass and getStoreSubClass, which receive the BrandClass list directly as
     * data, this call receives a BrandClassData object, and the list sits in its classList field.
     * fatherId is a primitive, so it is always sent, even when it is 0.
     */
    @GET("product/classList")
    Observable<BaseEntity<BrandClassData>> getClassList(@Query("fatherId") long fatherId);

    /**
     * Filter has no string converter here, since GsonConverterFactory converts only bodies, so
     * Retrofit puts Filter.toString() into the filter query parameter and the server receives
     * whatever that method returns. A null filter omits the parameter. areaId goes out as a
     * number, unlike the String areaId taken by most other methods.
     */
    @GET("product/filterList")
    Observable<BaseEntity<FilterScreenPropertyBean>> getFilterPropertyClass(@Query("filter")Filter filter, @Query("areaId") long areaId);

}
