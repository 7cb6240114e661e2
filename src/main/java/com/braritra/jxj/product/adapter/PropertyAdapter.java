/*
 * Shows a product's selectable properties as rows of tags and keeps the tag choices tied to real
 * SKUs. setItems must run first: it turns each SKU into a key such as "Color:Red;Size:M;" and
 * fills maps from that key to the SKU id, price and image. It then calls initSku, which records
 * every partial combination that some SKU contains. Binding a row enables only the tags that,
 * joined with the other rows' current choices, still match such a combination. Picking a tag
 * updates the shared selection, rebinds every row and posts a ProductPropertyChangeEvent on the
 * default EventBus.
 */
package com.braritra.jxj.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.product.model.ProductPropertyChangeEvent;
import com.braritra.jxj.product.model.bean.ProductPropertyInfo;
import com.braritra.jxj.product.model.bean.Sku;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.propertyViewHolder> {
    private Context mContext;
    /**
     * One map per row, at the same index as propList, holding "propName" and a "values" list of
     * that property's distinct values.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private List<String> propList;
    /**
     * Holds every full SKU key and every partial combination of its parts; the stored value is
     * always "0", and only whether a key is present is checked.
     */
    private Map<String, String> SKUResult;
    private boolean isFirst;
    /**
     * Two-way lookup: full SKU key to SKU uid, and SKU uid back to its key.
     */
    private LinkedHashMap<String, String> skuMap;

    public String selectSkuName;
    /**
     * The chosen value per property name, or null when nothing is chosen. Its insertion order is
     * fixed by setItems to propList order, which makes keys built from it match the order in
     * initSku's combinations.
     */
    private LinkedHashMap<String, String> selectSku;
    public String selectSkuId;
    /**
     * Scratch map that getView uses to hold the candidate value while it builds a test key.
     */
    private HashMap<String, String> testKeys;
    private HashMap<String, ProductPropertyInfo> ProductPriceAndImgMap;

    public PropertyAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        propList = new ArrayList<>();
        SKUResult = new HashMap<>();
        skuMap = new LinkedHashMap<>();
        selectSku = new LinkedHashMap<>();
        testKeys = new HashMap<>();
        ProductPriceAndImgMap = new HashMap<>();
    }

    @Override
    public propertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_spec, parent, false);
        return new propertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(propertyViewHolder holder, int position) {
        final String attrName = propList.get(position);
        holder.propertyName.setText(attrName);
        // The unchecked cast relies on setItems storing an ArrayList<String> under "values".
        final List<String> values = (List<String>) mList.get(position).get("values");

        final TagAdapter<String> attrValueAdapter = new TagAdapter<String>(values) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView attr = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_perporty_tag, parent, false);
                //===1==判断完整的当前已选上的属性值
                if (SKUResult.get(attrName + ":" + s + ";") == null) {
                    attr.setEnabled(false);
                }
                //==2==判断如果不等于已经保存的属性值，拼接skukey
                if (!s.equals(selectSku.get(attrName))) {
                    testKeys.put(attrName, s);
                    StringBuilder key1 = new StringBuilder();
                    // Rebuilds the current selection with this row's value replaced by the
                    // candidate; for example, with {Color:Red, Size:M}, the Size tag "L" yields
                    // "Color:Red;Size:L;". Rows with no choice are left out, giving a partial key
                    // that initSku may have recorded.
                    for (HashMap.Entry<String, String> v : selectSku.entrySet()) {
                        if (!v.getKey().equals(attrName)) {
                            if (v.getValue() != null) {
                                key1.append(v.getKey()).append(":").append(v.getValue()).append(";");
                            }
                        } else
                            key1.append(attrName).append(":").append(testKeys.get(attrName)).append(";");

                    }
                    if (SKUResult.get(key1.toString()) == null)
                        attr.setEnabled(false);
                }

                attr.setText(s);
                return attr;
            }
        };
        // On the first binds after setItems, the selection is loaded from the initial SKU's key by
        // splitting "name:value;" pairs, so each row preselects that SKU's value.
        if (isFirst) {
            String[] props = skuMap.get(selectSkuId).split(";");
            for (String a : props) {
                String[] prop = a.split(":");
                selectSku.put(prop[0], prop[1]);
            }
            attrValueAdapter.setSelectedList(values.indexOf(selectSku.get(attrName)));
        } else {
            // Later binds keep the user's choice, and only mark a tag when the chosen value is one
            // of this row's values.
            if (values.indexOf(selectSku.get(attrName)) != -1)
                attrValueAdapter.setSelectedList(values.indexOf(selectSku.get(attrName)));
        }
        selectSkuName = skuMap.get(selectSkuId);

        holder.goodsProperty.setAdapter(attrValueAdapter);
        // Only the first selected position is used; an empty set means the tag was cleared, so the
        // property becomes null and is left out of the key.
        holder.goodsProperty.setOnSelectListener(selectPosSet -> {
            Iterator<Integer> iterator = selectPosSet.iterator();
            if (iterator.hasNext()) {
                Integer next = iterator.next();
                selectSku.put(attrName, values.get(next));
            } else {
                selectSku.put(attrName, null);
            }
            StringBuilder key = new StringBuilder();
            for (HashMap.Entry<String, String> v : selectSku.entrySet()) {
                if (v.getValue() != null) {
                    key.append(v.getKey()).append(":").append(v.getValue()).append(";");
                }
            }
            // The lookup only yields a uid when the built key equals a full SKU key, so a partial
            // choice gives a null selectSkuId.
            selectSkuId = skuMap.get(key.toString());
            selectSkuName = key.toString();
            // Rebinding every row recomputes which tags are enabled for the new selection. isFirst
            // is cleared so that later binds do not reload the initial SKU over the user's choice.
            notifyDataSetChanged();
            isFirst = false;

            // Price and image exist only for full SKU keys; otherwise the event carries just the
            // selection text.
            ProductPropertyInfo propertyInfo = ProductPriceAndImgMap.get(key.toString());
            ProductPropertyChangeEvent event;
            if (propertyInfo != null) {
                event = new ProductPropertyChangeEvent(
                        propertyInfo.getProductImg(),
                        propertyInfo.getPrice(),
                        selectSkuName, selectSkuId);
            } else {
                event = new ProductPropertyChangeEvent(selectSkuName);
            }
            EventBus.getDefault().post(event);
        });
    }

    @Override
    public int getItemCount() {
        return propList.size();
    }

    /**
     * Resets all state for a new product. The rows come from firstSku's non-null property names in
     * slot order 1 to 5, and firstSku also supplies the initial selection.
     */
    public void setItems(List<Sku> skusList, Sku firstSku) {
        this.mList.clear();
        propList.clear();
        skuMap.clear();
        selectSku.clear();
        testKeys.clear();
        selectSkuId = firstSku.getUid();
        ProductPriceAndImgMap.clear();
        isFirst = true;
        if (firstSku.getProp1_name() != null)
            propList.add(firstSku.getProp1_name());
        if (firstSku.getProp2_name() != null)
            propList.add(firstSku.getProp2_name());
        if (firstSku.getProp3_name() != null)
            propList.add(firstSku.getProp3_name());
        if (firstSku.getProp4_name() != null)
            propList.add(firstSku.getProp4_name());
        if (firstSku.getProp5_name() != null)
            propList.add(firstSku.getProp5_name());

        // Seeding every name with null fixes the insertion order of both linked maps before any
        // value is chosen.
        for (String propName : propList) {
            selectSku.put(propName, null);
            testKeys.put(propName, null);
        }

        List<String> skuKeys = new ArrayList<>();
        // Each SKU's key lists its named slots in order 1 to 5 as "name:value;".
        for (Sku sku : skusList) {
            StringBuilder skuKey = new StringBuilder();

            //属性+:+属性值
            if (sku.getProp1_name() != null) {
                skuKey.append(sku.getProp1_name()).append(":").append(sku.getProp1()).append(";");
            }
            if (sku.getProp2_name() != null) {
                skuKey.append(sku.getProp2_name()).append(":").append(sku.getProp2()).append(";");

            }
            if (sku.getProp3_name() != null) {
                skuKey.append(sku.getProp3_name()).append(":").append(sku.getProp3()).append(";");
            }
            if (sku.getProp4_name() != null) {
                skuKey.append(sku.getProp4_name()).append(":").append(sku.getProp4()).append(";");
            }
            if (sku.getProp5_name() != null) {
                skuKey.append(sku.getProp5_name()).append(":").append(sku.getProp5()).append(";");
            }
            skuMap.put(String.valueOf(skuKey), sku.getUid());
            skuKeys.add(String.valueOf(skuKey));

            skuMap.put(sku.getUid(), String.valueOf(skuKey));
            // 加到map
            String imgMini = null;
            if (sku.getImgMap() != null) {
                imgMini = sku.getImgMap().getList();
            }

            // A nonzero promotion price wins: promote 0 and price 99 gives 99, while promote 79
            // gives 79.
            double d = sku.getPromotePrice() != 0 ? sku.getPromotePrice() : sku.getPrice();
            ProductPriceAndImgMap.put(String.valueOf(skuKey), new ProductPropertyInfo(imgMini, (d)));
        }
        //初始请选中初始sku
        selectSkuName = skuMap.get(selectSkuId);

        //收集每个属性的所有取值
        for (int i = 0; i < propList.size(); i++) {
            final String propName = propList.get(i);
            HashMap<String, Object> tempHashMap = new HashMap<>();
            tempHashMap.put("propName", propName);

            ArrayList<String> valueList = new ArrayList<>();

            for (Sku sku : skusList) {

                switch (i + 1) {
                    case 1:
                        if (propName.equals(sku.getProp1_name())) {
                            if (!valueList.contains(sku.getProp1()))
                                valueList.add(sku.getProp1());
                        }
                        break;
                    case 2:
                        if (propName.equals(sku.getProp2_name())) {
                            if (!valueList.contains(sku.getProp2()))
                                valueList.add(sku.getProp2());
                        }
                        break;
                    case 3:
                        if (propName.equals(sku.getProp3_name())) {
                            if (!valueList.contains(sku.getProp3()))
                                valueList.add(sku.getProp3());
                        }
                        break;
                    case 4:
                        if (propName.equals(sku.getProp4_name())) {
                            if (!valueList.contains(sku.getProp4()))
                                valueList.add(sku.getProp4());
                        }
                        break;
                    case 5:
                        if (propName.equals(sku.getProp5_name())) {
                            if (!valueList.contains(sku.getProp5()))
                                valueList.add(sku.getProp5());
                        }
                        break;
                    default:
                        break;
                }
            }
            tempHashMap.put("values", valueList);
            mList.add(tempHashMap);
        }
        initSku(skuKeys);
        notifyDataSetChanged();
    }


    /**
     * 建立 该系统下所有可能的属性组合
     */
    private void initSku(List<String> keyList) {
        SKUResult.clear();
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);//颜色:爱代尔白;耳机孔径:0.5mm孔径;
            String[] skuKeyAttrs = key.split(";"); // {颜色:爱代尔白},{耳机孔径:0.5mm孔径}
            // 全组合
            List<List<String>> combArr = combInArray(skuKeyAttrs); //[[颜色:爱代尔白],[耳机孔径:0.5mm孔径]]
            for (int j = 0; j < combArr.size(); j++) {
                // 组成HashMap
                add2SKUResult(combArr.get(j), "0");
            }
            SKUResult.put(key, "0");
        }
    }

    /**
     * Joins the parts with a trailing ";" each, the same format used for the keys in getView and
     * the selection listener.
     */
    private void add2SKUResult(List<String> combArrItem, String skuId) {
        String key = "";
        for (String aCombArrItem : combArrItem) {
            key += aCombArrItem + ";";
        }
        SKUResult.put(key, skuId);
    }

    /**
     * Returns all non-empty proper subsets of aData, grouped by size and kept in original order.
     * For example, ["Color:Red","Size:M"] gives [[Color:Red],[Size:M]]. A single part gives an
     * empty list, and initSku adds the full key itself.
     */
    private List<List<String>> combInArray(String[] aData) {
        List<List<String>> aResult;
        if (aData == null || aData.length == 0) {
            aResult = new ArrayList<>();
            return aResult;
        }
        int len = aData.length;
        aResult = new ArrayList<>(); // 所有组合
        // Subset sizes run 1..len-1, so getCombFlags is always called with n below m.
        for (int n = 1; n < len; n++) {
            List<int[]> aaFlags = getCombFlags(len, n);
            while (aaFlags.size() > 0) {
                int[] aFlag = aaFlags.remove(0);
                List<String> aComb = new ArrayList<>(); // 一个组合
                for (int i = 0; i < len; i++) {
                    if (aFlag[i] != 0) {
                        aComb.add(aData[i]);
                    }
                }
                aResult.add(aComb);
            }
        }
        return aResult;
    }


    /**
     * Lists every m-length 0/1 array with exactly n ones. It starts with the ones packed left, and
     * each step moves the first "10" pair to "01" and packs any ones to its left back to the
     * start. It stops once the last n slots are all ones. For m=3 and n=1 this gives 100, 010,
     * 001.
     */
    private List<int[]> getCombFlags(int m, int n) {
        List aResult;

        if (n < 1) {
            aResult = new ArrayList<>();
            return aResult;
        }

        aResult = new ArrayList<>();
        int[] aFlag = new int[m];
        boolean bNext = true;
        for (int i = 0; i < m; i++) {
            aFlag[i] = i < n ? 1 : 0;
        }
        int[] temp = Arrays.copyOf(aFlag, aFlag.length);
        aResult.add(temp);
        while (bNext) {
            int iCnt1 = 0;
            for (int i = 0; i < m - 1; i++) {
                if (aFlag[i] == 1 && aFlag[i + 1] == 0) {
                    for (int j = 0; j < i; j++) {
                        aFlag[j] = j < iCnt1 ? 1 : 0;
                    }
                    aFlag[i] = 0;
                    aFlag[i + 1] = 1;
                    int[] aTmp = Arrays.copyOf(aFlag, aFlag.length);
                    aResult.add(aTmp);
                    // Scans the last n slots of the new array: any zero means more arrays follow,
                    // and all ones ends the loop.
                    for (int x = aTmp.length - 1; x >= m - n; x--) {
                        if (aTmp[x] == 0) {
                            bNext = true;
                            break;
                        } else {
                            bNext = false;
                        }
                    }
                    break;
                } else if (aFlag[i] == 1) {
                    iCnt1++;
                }
            }
        }
        return aResult;
    }

    /**
     * Holds the row's property-name label and the tag layout whose adapter is replaced on each
     * bind.
     */
    class propertyViewHolder extends RecyclerView.ViewHolder {
        TextView propertyName;
        TagFlowLayout goodsProperty;

        propertyViewHolder(View itemView) {
            super(itemView);
            propertyName = itemView.findViewById(R.id.propertyName);
            goodsProperty = itemView.findViewById(R.id.goodsProperty);
        }
    }
}
