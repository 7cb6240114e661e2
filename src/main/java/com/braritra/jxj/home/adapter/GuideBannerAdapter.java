/*
 * Pages a ViewPager through an array of image resource ids, one page per entry, so the page count
 * is the array length. instantiateItem reuses a view stored in sparseArray for that position when
 * one exists. Otherwise it inflates a banner view, tags it with a holder and adds it to the
 * container. The page image is set from imgarray on every call.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braritra.jxj.R;

public class GuideBannerAdapter extends PagerAdapter {


    private SparseArrayCompat<View> sparseArray = new SparseArrayCompat<View>();
    private Activity context;
    private int[] imgarray;

    public GuideBannerAdapter(Activity context, int[] imgarray) {
        this.context = context;
        this.imgarray = imgarray;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the view itself, as returned by instantiateItem, so it can be removed
        // from the container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = sparseArray.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
            viewHolder.iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
            view.setTag(viewHolder);
            container.addView(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Runs for both new and reused views, so a page always shows the image for its own
        // position.
        viewHolder.iv_banner.setImageResource(imgarray[position]);

        return view;
    }

    @Override
    public int getCount() {
        return imgarray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }


    public class ViewHolder {
        ImageView iv_banner;

    }
}
