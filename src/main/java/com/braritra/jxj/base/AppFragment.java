/*
 * Base for the app's fragments; lazyLoad gets an empty body, so subclasses need not override it.
 */
package com.braritra.jxj.base;

import com.jalnoren.android.fw.base.BaseLazyFragment;

/**
 * 应用Fragment的基类
 */
public abstract class AppFragment extends BaseLazyFragment {

    @Override
    protected void lazyLoad() {
    }
}
