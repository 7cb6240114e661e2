/*
 * Sorts Chinese city names through the index-bar helper and checks both the order and the
 * one-letter suspension tags it assigns. A name that starts with a non-letter goes under # at the
 * end.
 */
package com.braritra.jxj.widget.IndexBar;

import static org.junit.Assert.assertEquals;

import com.braritra.jxj.widget.IndexBar.bean.BaseIndexPinyinBean;
import com.braritra.jxj.widget.IndexBar.helper.IndexBarDataHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBarDataHelperTest {

    /**
     * Minimal bean whose getTarget gives the text that the helper turns into pinyin.
     */
    private static class City extends BaseIndexPinyinBean {
        final String name;

        City(String name) {
            this.name = name;
        }

        @Override
        public String getTarget() {
            return name;
        }
    }

    @Test
    public void sortsByPinyinWithOthersLast() {
        List<City> cities = new ArrayList<>();
        for (String name : Arrays.asList("上海", "1号城", "重庆", "北京", "成都")) {
            cities.add(new City(name));
        }
        IndexBarDataHelper helper = new IndexBarDataHelper();
        // Sorting happens in place and also sets each item's tag, which the loop below reads back.
        helper.sortSourceDatas(cities);

        List<String> order = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (City c : cities) {
            order.add(c.name);
            tags.add(c.getSuspensionTag());
        }
        assertEquals(Arrays.asList("北京", "成都", "重庆", "上海", "1号城"), order);
        assertEquals(Arrays.asList("B", "C", "C", "S", "#"), tags);
        // The index list keeps the first appearance of each tag, so the two C entries collapse
        // into one.
        assertEquals(Arrays.asList("B", "C", "S", "#"), helper.getSortedIndexDatas(cities));
    }
}
