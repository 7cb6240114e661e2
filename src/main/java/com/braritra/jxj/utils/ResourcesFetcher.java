/*
 * Static shortcuts that resolve string, color and drawable resources against the application
 * object from AppApplication.getInstance(), so callers need no Context of their own.
 */
package com.braritra.jxj.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.braritra.jxj.base.AppApplication;

public class ResourcesFetcher {

    public static String getString(@StringRes int id) {
        return AppApplication.getInstance().getString(id);
    }

    /**
     * formatArgs fill the string resource's format placeholders in order.
     */
    public static String getString(@StringRes int id, @NonNull Object... formatArgs) {
        return AppApplication.getInstance().getString(id, formatArgs);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppApplication.getInstance(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppApplication.getInstance(), id);
    }
}
