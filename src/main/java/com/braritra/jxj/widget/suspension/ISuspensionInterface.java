/*
 * Lets list items supply a suspension index tag and say whether to show it.
 */
package com.braritra.jxj.widget.suspension;

public interface ISuspensionInterface {
    /**
     * 获取设置索引数据
     * @return
     */
    String getSuspensionTag();


    /**
     * 获取是否显示Tag
     * @return
     */
    boolean isShowSuspension();
}
