package com.braritra.jxj.product.view;

/**
 * 存放公共对象的类
 *
 */
public class PublicStaticClass {
    //当前是否已经置顶 false：没有 true:已经置顶
    public static boolean IsTop=false;

}
