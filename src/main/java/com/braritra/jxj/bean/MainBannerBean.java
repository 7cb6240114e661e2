/*
 * Class with no fields or methods; it carries no data of its own.
 */
package com.braritra.jxj.bean;

public class MainBannerBean {
}
