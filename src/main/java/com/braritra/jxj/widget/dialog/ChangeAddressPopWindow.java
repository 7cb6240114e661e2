/*
 * Three linked wheels pick a province, city and district from a tree loaded from
 * assets/region.json with Gson. Changing the province refills the cities and resets to the first,
 * which in turn refills the districts. Each wheel's adapter holds the list it shows, so the next
 * level and the final pick are read back from the adapters. Confirm reports each level as
 * "name#code", or "" where a level has no entries, and both buttons close the popup.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.widget.wheelview.OnWheelChangedListener;
import com.braritra.jxj.widget.wheelview.WheelView;
import com.braritra.jxj.widget.wheelview.adapter.WheelViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级滚轮选择，地区数据来自 assets/region.json；确定时每级回传 "名称#代码"，没有的级回传 ""
 */
public class ChangeAddressPopWindow extends PopupWindow implements View.OnClickListener {

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    /**
     * Top of the region tree; empty if the asset could not be read.
     */
    private List<Region> provinces;
    /**
     * Optional; without it, confirm just closes the popup.
     */
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopWindow(Activity context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_change_address, null);
        wvProvince = (WheelView) contentView.findViewById(R.id.wv_province);
        wvCity = (WheelView) contentView.findViewById(R.id.wv_city);
        wvDistrict = (WheelView) contentView.findViewById(R.id.wv_district);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(this);

        // Must be loaded before the first adapter and before updateCities, which both read it.
        provinces = readRegions(context);
        // Five rows visible per wheel.
        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvDistrict.setVisibleItems(5);
        wvProvince.setViewAdapter(new RegionAdapter(context, provinces));
        // 省变了换市，市变了换区
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        // A city change refills only the districts; the chosen province stays.
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
        // Fills the city and district wheels for the initial province, item 0.
        updateCities();

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.black100)));
    }

    private static List<Region> readRegions(Context context) {
        try {
            // Read as UTF-8 so the Chinese names decode correctly.
            Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8");
            try {
                // The anonymous TypeToken subclass keeps the generic List<Region> type for Gson.
                // Fields are matched by name, so the JSON keys must be name, code and children.
                return new Gson().fromJson(reader, new TypeToken<List<Region>>() {
                }.getType());
            } finally {
                // Closed whether parsing succeeds or throws.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file yields empty wheels instead of a crash.
            return new ArrayList<>();
        }
    }

    private void updateCities() {
        // Children of the selected province, or an empty list when it has none.
        wvCity.setViewAdapter(new RegionAdapter(wvCity.getContext(), children(provinces, wvProvince.getCurrentItem())));
        // Resets to the first city so an index from the old province never points past the new
        // list.
        wvCity.setCurrentItem(0);
        // Districts must follow the new city list, so this always refreshes them too.
        updateDistricts();
    }

    private void updateDistricts() {
        // Reads the city list back from the adapter set by updateCities, which must therefore run
        // first.
        List<Region> cities = ((RegionAdapter) wvCity.getViewAdapter()).regions;
        wvDistrict.setViewAdapter(new RegionAdapter(wvDistrict.getContext(), children(cities, wvCity.getCurrentItem())));
        wvDistrict.setCurrentItem(0);
    }

    private static List<Region> children(List<Region> regions, int index) {
        // Guards both an index past the end, such as 0 on an empty list, and a leaf with no
        // children in the JSON.
        if (index < regions.size() && regions.get(index).children != null) {
            return regions.get(index).children;
        }
        return new ArrayList<>();
    }

    /**
     * 当前项的 "名称#代码"，这一级没有数据时为 ""
     */
    private static String picked(WheelView wheel) {
        List<Region> regions = ((RegionAdapter) wheel.getViewAdapter()).regions;
        int index = wheel.getCurrentItem();
        // An empty level, such as a city with no districts, gives "".
        if (index < regions.size()) {
            // For example, name "P" and code "1" give "P#1", which AddGoodsAddressPopuWindow
            // splits at the #.
            return regions.get(index).name + "#" + regions.get(index).code;
        }
        return "";
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel and any other click only dismiss.
        if (v.getId() == R.id.tv_sure && onAddressCListener != null) {
            onAddressCListener.onClick(picked(wvProvince), picked(wvCity), picked(wvDistrict));
        }
        dismiss();
    }

    public interface OnAddressCListener {
        /**
         * Each argument is "name#code" or "".
         */
        void onClick(String province, String city, String county);
    }

    /**
     * assets/region.json 的一项：省、市或区，下级放在 children
     */
    static class Region {
        /**
         * Filled by Gson from JSON keys of the same names.
         */
        String name;
        String code;
        /**
         * Null or absent for leaves; children() treats that as no entries.
         */
        List<Region> children;
    }

    /**
     * 滚轮上每项显示地区名称
     */
    private static class RegionAdapter implements WheelViewAdapter {
        private final Context context;
        /**
         * Readable by the outer class, which reads it back in updateDistricts and picked.
         */
        private final List<Region> regions;

        RegionAdapter(Context context, List<Region> regions) {
            this.context = context;
            this.regions = regions;
        }

        @Override
        public int getItemsCount() {
            return regions.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Reuses the empty-item styling so filled and empty rows have the same height.
            TextView textView = (TextView) getEmptyItem(cachedView, parent);
            textView.setText(regions.get(index).name);
            return textView;
        }

        /**
         * 空项与有字的项同高，滚轮按它们的高度排列
         */
        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent) {
            // A cached TextView is recycled; anything else is replaced with a new one.
            TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // 20 px padding top and bottom; the 15 passed to setTextSize below is in sp, the
            // TextView default unit.
            textView.setPadding(0, 20, 0, 20);
            textView.setTextSize(15);
            textView.setTextColor(0xff333333);
            textView.setSingleLine(true);
            textView.setText("");
            return textView;
        }

        // 地区数据不会变，不用通知滚轮
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
