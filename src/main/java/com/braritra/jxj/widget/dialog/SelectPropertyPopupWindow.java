/*
 * Shows a product's spec options, price, image and a quantity picker, and posts an add-to-cart
 * event for the chosen spec. ButterKnife binds the views, the quantity starts at 1, and a
 * PropertyAdapter lists the SKUs vertically. Callers run init first to set the title and the
 * fallback image and price, then setPropertyItem to load the SKUs; that call preselects the first
 * SKU and shows its price and image. The add button posts a ProductPropertyAddEvent on the default
 * EventBus with the amount and the adapter's selected SKU id.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.product.adapter.PropertyAdapter;
import com.braritra.jxj.product.model.ProductPropertyAddEvent;
import com.braritra.jxj.product.model.bean.Sku;
import com.braritra.jxj.product.view.AmountView;
import com.braritra.jxj.utils.ResourcesFetcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPropertyPopupWindow extends BasePopWindow {

    @BindView(R.id.productImg) ImageView productImg;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.addToCart) LinearLayout addToCart;
    @BindView(R.id.specTitle) TextView specTitle;

    @BindView(R.id.specRecycleView) RecyclerView specRecycleView;
    @BindView(R.id.headContainer) RelativeLayout headContainer;
    @BindView(R.id.amountView) AmountView amountView;


    private PropertyAdapter propertyAdapter;
    /**
     * Fallback price, set only by init, that setPrice shows when it is given 0.
     */
    private double defaultPrice;
    /**
     * Fallback image URL, set only by init, that setProductImg loads when it is given null.
     */
    private String defaultImg;

    public SelectPropertyPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_select_property, null);

        // Must run before any use of the @BindView fields, which stay null until this call.
        ButterKnife.bind(this, contentView);
        amountView.setAmount(1);
        propertyAdapter = new PropertyAdapter(context);
        specRecycleView.setLayoutManager(new LinearLayoutManager(context));
        specRecycleView.setAdapter(propertyAdapter);

        initWindowforProduct(context, contentView);

    }

    /**
     * Only toggles the button's activated look; the click handler checks the adapter's selected
     * SKU id, not this state.
     */
    public void setAddToCartActive(boolean active) {
        addToCart.setActivated(active);
    }

    /**
     * 设置默认商品属性
     */
    public double setPropertyItem(List<Sku> skuList) {
        // The first SKU is the default, so skuList must hold at least one entry; an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        Sku defaultSku = skuList.get(0);
        propertyAdapter.setItems(skuList,defaultSku);
        // A promote price of 0 means there is none. For example, promotePrice 0 and price 99.0
        // give 99.0, while promotePrice 79.0 gives 79.0.
        double  promotePrice = defaultSku.getPromotePrice()!=0?defaultSku.getPromotePrice():defaultSku.getPrice();
        // If both prices are 0, setPrice shows defaultPrice, which is why init should come first.
        setPrice(promotePrice);
        // When there is no image map, the image already loaded stays.
        if (defaultSku.getImgMap()!=null){
            setProductImg(defaultSku.getImgMap().getList());
        }
        // Returns the price chosen above, not the text shown, so it is 0 when both SKU prices are
        // 0 even though defaultPrice is displayed.
        return  promotePrice;
    }

    /**
     * 初始化商品属性PopupWindow
     */
    public void init(String title, String imgUrl, double price) {
        this.defaultImg = imgUrl;
        this.defaultPrice = price;
        specTitle.setText(title);
        tvPrice.setText(ResourcesFetcher.getString(R.string.count_money, CommonMethod.getPriceString(price)));
    }

    public void setPrice(double price) {
        // A price of 0 falls back to defaultPrice. For example, setPrice(0) with defaultPrice 120
        // shows 120, and setPrice(85) shows 85.
        tvPrice.setText(ResourcesFetcher.getString(R.string.count_money, price != 0 ? CommonMethod.getPriceString(price)
                : CommonMethod.getPriceString(defaultPrice)));
    }

    public void setProductImg(String url) {
        // mContext comes from BasePopWindow. A null url loads defaultImg, and the same small
        // default image serves as both the placeholder and the error image.
        Glide.with(mContext)
                .load(url == null ? defaultImg : url)
                .placeholder(R.mipmap.iv_default_product_sm)
                .error(R.mipmap.iv_default_product_sm)
                .into(productImg);
    }

    /**
     * 获取选中规格属性
     */
    public String getSelectSkuName() {
        // Read straight from the adapter's field, so it reflects whatever spec the adapter last
        // recorded.
        return propertyAdapter.selectSkuName;
    }

    @OnClick({R.id.closeImage, R.id.addToCart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeImage:
                dismiss();
                break;
            case R.id.addToCart:
                // With no SKU selected, the tap does nothing and the window stays open.
                if (propertyAdapter.selectSkuId!=null){
                    // The quantity is read from AmountView at tap time, so changes made just
                    // before the tap are included.
                    EventBus.getDefault().post(new ProductPropertyAddEvent(amountView.getAmount(), propertyAdapter.selectSkuId));
                    dismiss();
                }

                break;
        }
    }
}
