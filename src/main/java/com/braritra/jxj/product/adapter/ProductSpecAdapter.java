/*
 * Lists a product's specification as a flat sequence of header rows and name:value rows. setItems
 * builds mResultList from the header text, the brand row and the item-number row, followed by each
 * distinct property group name and that group's properties as name:value strings. getItemViewType
 * picks a row's type only by whether its string contains a colon. onBindViewHolder then splits
 * item strings at the colon into title and content.
 */
package com.braritra.jxj.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.product.model.bean.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 商品详情产品规格参数适配器
 */
public class ProductSpecAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Property> mPropertyList;
    private List<String> mResultList;

    /**
     * View types returned by getItemViewType: HEAD for strings without a colon, ITEM for all
     * others.
     */
    private final int HEAD = 1;
    private final int ITEM = 2;

    public ProductSpecAdapter(Context context) {
        this.context = context;
        mPropertyList = new ArrayList<>();
        mResultList = new ArrayList<>();
    }

    public void setItems(String tvhead, String tvbrand, String goodscode, List<Property> propertys) {
        mPropertyList.clear();
        if (propertys != null) {
            mPropertyList.addAll(propertys);
        }

        mResultList.clear();
        mResultList.add(tvhead);
        mResultList.add("品牌:" + tvbrand);
        mResultList.add("货号:" + goodscode);
        // Maps 0, 1, 2 and so on to group names in order of first appearance, so it works as an
        // ordered set. containsValue skips repeated names, and each new key is the current size.
        // For example, properties in groups A, B, A give {0:A, 1:B}.
        HashMap<Integer, String> tempMap = new HashMap<Integer, String>();
        for (Property property : mPropertyList) {
            if (!tempMap.containsValue(property.getPropGroupName())) {
                int tempSize = tempMap.size();
                tempMap.put(tempSize, property.getPropGroupName());
            }
        }

        // For each group in that order, adds the group name as a header row, then every property
        // of that group in original list order. For example, properties (A,x,1), (B,y,2), (A,z,3)
        // give the rows A, x:1, z:3, B, y:2.
        for (int i = 0; i < tempMap.size(); i++) {
            String tempValue = tempMap.get(i);
            mResultList.add(tempValue);
            for (Property property : mPropertyList) {
                if (property.getPropGroupName().equals(tempValue)) {
                    String result = property.getPropName() + ":" + property.getValue();
                    mResultList.add(result);
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD)
            return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec_head, parent, false));
        else
            return new SpecViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.headText.setText(mResultList.get(position));
        } else if (holder instanceof SpecViewHolder) {
            SpecViewHolder specViewHolder = (SpecViewHolder) holder;
            String value = mResultList.get(position);
            // String.split drops trailing empty strings. So a row such as 货号: with an empty item
            // number splits into one part, and its content shows empty.
            String[] val = value.split(":");
            specViewHolder.titleText.setText(val.length != 0 ? val[0] : "");
            specViewHolder.contentText.setText(val.length == 2 ? val[1] : "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The brand and item-number rows always contain a colon, so they are ITEM rows. The header
        // text and group names become HEAD rows only if they contain no colon.
        return mResultList.get(position).contains(":") ? ITEM : HEAD;
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }


    //规格信息
    private static class SpecViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;

        SpecViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.spec_title);
            contentText = (TextView) itemView.findViewById(R.id.spec_info);
        }
    }

    //规格信息头部
    private static class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView headText;

        HeadViewHolder(View itemView) {
            super(itemView);
            headText = (TextView) itemView.findViewById(R.id.headText);
        }
    }
}
