/*
 * RoundedImageView with a smaller corner radius.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品小图：较小圆角的圆角图片
 */
public class OvalImageView extends RoundedImageView {

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadiusDp() {
        // 4 dp instead of the base 6 dp; read once by the base constructor.
        return 4;
    }
}
