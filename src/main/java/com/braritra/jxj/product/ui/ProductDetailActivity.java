package com.braritra.jxj.product.ui;

import android.app.Activity;

/**
 * 商品详情：这里只有各列表点击时打开的目标（extra "product_id"）；
 * 页面本身由商品详情的issue编写，合并时以它为准
 */
public class ProductDetailActivity extends Activity {
}
