/*
 * Converts each item's target text into toneless uppercase pinyin with pinyin4j and derives a
 * one-letter group tag: A-Z, or # for anything else. It then sorts items with # last and by
 * pinyin, and lists the distinct tags in order. convert must run before either ordering step,
 * because both read the fields it fills.
 */
package com.braritra.jxj.widget.IndexBar.helper;

import com.braritra.jxj.widget.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 把数据的 getTarget() 转成拼音，取首字母作分组（非字母归入 #），并按 分组、拼音 排序（# 在最后）
 */
public class IndexBarDataHelper {

    public static final String OTHER_TAG = "#";

    /**
     * Configured once in the constructor and reused for every conversion.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public IndexBarDataHelper() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    }

    /**
     * 填入每条数据的拼音和分组字母
     */
    public void convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            // A null or empty target gives empty pinyin and an empty first letter, which falls
            // into the # group.
            String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            // Tags are single uppercase ASCII letters. For example, "北京" gives pinyin "BEIJING"
            // and tag "B", while "3号楼" keeps its leading "3" and gets tag "#".
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : OTHER_TAG);
        }
    }

    private String toPinyin(String target) {
        if (target == null) {
            return "";
        }
        try {
            // The empty separator joins syllables directly, and the true flag keeps characters
            // that have no pinyin in the output instead of dropping them.
            return PinyinHelper.toHanYuPinyinString(target, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the raw text is used, so the item still gets a tag from its first
            // character.
            return target;
        }
    }

    /**
     * 转拼音并排序（就地排序传入的列表）
     */
    public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return;
        }
        convert(datas);
        // Collections.sort is stable, so items with equal pinyin keep their original relative
        // order.
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                boolean lOther = OTHER_TAG.equals(l.getBaseIndexTag());
                boolean rOther = OTHER_TAG.equals(r.getBaseIndexTag());
                if (lOther != rOther) {
                    return lOther ? 1 : -1;
                }
                // Pinyin begins with its own tag letter, so ordering by pinyin also keeps each
                // letter group together; for example, "BEIJING" sorts before "SHANGHAI".
                return l.getBaseIndexPinyin().compareToIgnoreCase(r.getBaseIndexPinyin());
            }
        });
    }

    /**
     * 数据中出现过的分组字母，按顺序去重
     */
    public List<String> getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas) {
        List<String> indexDatas = new ArrayList<>();
        if (datas == null) {
            return indexDatas;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // This linear contains check is cheap because there are at most 27 distinct tags.
            if (!indexDatas.contains(bean.getBaseIndexTag())) {
                indexDatas.add(bean.getBaseIndexTag());
            }
        }
        Collections.sort(indexDatas, new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                // Same rule as the item sort: # goes last and letters ascend. For example, [S, #,
                // B] becomes [B, S, #].
                if (OTHER_TAG.equals(l) != OTHER_TAG.equals(r)) {
                    return OTHER_TAG.equals(l) ? 1 : -1;
                }
                return l.compareTo(r);
            }
        });
        return indexDatas;
    }
}
