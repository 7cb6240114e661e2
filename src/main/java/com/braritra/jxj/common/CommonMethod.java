/*
 * Static helpers with no state of their own: area and city kept in one preferences file, money
 * formatting and price ranges, phone and emoji checks, package version lookup, device and network
 * queries, window dimming, an expired-login prompt and QR code images. Each method stands alone
 * and needs no other call first.
 */
package com.braritra.jxj.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.braritra.jxj.interfaces.DialogClickListener;
import com.braritra.jxj.widget.dialog.CommonDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 应用内通用的方法
 */
public class CommonMethod {

    /**
     * The area id and city helpers all share this one preferences file.
     */
    private static final String PREFERENCES_NAME = "user_config_preferences";

    //手机号：1开头的11位数字
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    //固定电话：可带0开头的区号（可用-隔开），号码7到8位
    private static final Pattern FIXED_PHONE = Pattern.compile("^(0\\d{2,3}-?)?[2-9]\\d{6,7}$");
    //价格区间最多分几段
    private static final int PRICE_SECTION_COUNT = 5;

    /**
     * 当前选择的区域id，未选择时为空字符串
     */
    public static String getAreaId() {
        return PreferencesHelper.getInstance(PREFERENCES_NAME).getString(AppConstants.Preferences.AREA_ID, "");
    }

    public static void setAreaId(String areaId) {
        PreferencesHelper.getInstance(PREFERENCES_NAME).putString(AppConstants.Preferences.AREA_ID, areaId);
    }

    /**
     * 当前选择的城市名，未选择时为空字符串
     */
    public static String getLocateCity() {
        return PreferencesHelper.getInstance(PREFERENCES_NAME).getString(AppConstants.Preferences.LOCATE_CITY, "");
    }

    public static void setLocateCity(String city) {
        PreferencesHelper.getInstance(PREFERENCES_NAME).putString(AppConstants.Preferences.LOCATE_CITY, city);
    }

    /**
     * 价格以分为单位，显示为保留两位小数的元，如1250显示为"12.50"
     */
    public static String getPriceString(int price) {
        // movePointLeft keeps exact cents: 5 becomes "0.05" and -1250 becomes "-12.50".
        return BigDecimal.valueOf(price).movePointLeft(2).toPlainString();
    }

    public static String getPriceString(double price) {
        // The double first becomes its shortest decimal form, so 1234.5 turns into 12.345 and then
        // rounds half up to "12.35", while 1250.0 gives "12.50".
        return BigDecimal.valueOf(price).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 已经是元的金额，四舍五入保留两位小数，如28显示为"28.00"
     */
    public static String getPriceDouble(double price) {
        // Rounds half up on the decimal form, e.g. 2.345 gives "2.35" and 1.004 gives "1.00".
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 把0到最高价（分）分成最多5段，每段宽度取整到元，返回每段的上限（分），最后一段的上限不小于最高价。
     * 如最高价10000分成2000、4000、6000、8000、10000
     */
    public static long[] getPriceSection(long maxPrice) {
        // step is maxPrice divided by 5, rounded up to whole hundreds and at least 100; for 12345
        // that is (12345+499)/500 = 25, so 2500. The length is maxPrice divided by step, rounded
        // up, so 12345 gives 5 sections ending at 12500, 250 gives 100, 200, 300, and 0 gives an
        // empty array.
        long step = Math.max(100, (maxPrice + PRICE_SECTION_COUNT * 100 - 1) / (PRICE_SECTION_COUNT * 100) * 100);
        long[] section = new long[(int) ((maxPrice + step - 1) / step)];
        for (int i = 0; i < section.length; i++) {
            section[i] = step * (i + 1);
        }
        return section;
    }

    public static boolean isCellPhone(String phone) {
        // matches() tests the whole string, so spaces or a leading plus sign fail, and a null
        // phone throws NullPointerException.
        return CELL_PHONE.matcher(phone).matches();
    }

    public static boolean isFixedPhone(String phone) {
        // E.g. 010-62345678 and 62345678 pass, while 12345678 fails because the number cannot
        // start with 0 or 1.
        return FIXED_PHONE.matcher(phone).matches();
    }

    /**
     * 是否含有表情符号（表情、杂项符号、装饰符号等区段的字符）
     */
    public static boolean containsEmoji(String source) {
        // Steps by code point, so a surrogate pair such as U+1F600 is read as one character rather
        // than two halves; a null source throws.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if ((codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                    || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info gives 0 instead of an exception.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机品牌或厂商是否为brand（不区分大小写）
     */
    public static boolean isBrand(String brand) {
        // True if either Build field equals brand ignoring case; a null brand throws
        // NullPointerException.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 本机网卡的IPv4地址，没有时为"127.0.0.1"
     */
    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            // The first non-loopback IPv4 address in interface enumeration order
                            // wins, so with several active interfaces the result depends on that
                            // order.
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address qualifies, when the interface list is null, or after a
        // SocketException.
        return "127.0.0.1";
    }

    /**
     * 设置窗口透明度，弹窗时调暗背景，1为恢复
     */
    public static void setBgAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Covers the whole activity window and stays until another call sets it back.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 登录过期提示框，确定后去登录
     */
    public static void toLoginDialog(final Activity activity) {
        new CommonDialog(activity, "", "确定", "登录已过期，请重新登录", new DialogClickListener() {
            @Override
            public void confirmClick() {
                // Only confirm acts; cancel does nothing.
                LoginHelper.toLogin(activity);
            }

            @Override
            public void cancelClick() {
            }
        }, false, false, true, false, 0.86f, 17.0f).show();
    }

    /**
     * 把内容生成width*height的二维码图片，生成失败时返回null
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // BitMatrix is read as (x, y) while pixels is row-major, hence y*width+x; set
                    // modules become black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
