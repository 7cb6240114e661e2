/*
 * Read-only home-page payload with five blocks, each a MainItemBean: banner, navigation, and the
 * subject, product and store activity sections.
 */
package com.braritra.jxj.bean;

public class MainDataBean {
    /**
     * Any block missing from the data stays null, so callers must check each getter.
     */
    private MainItemBean homePageBannerVo;
    private MainItemBean homePageNavVo;
    private MainItemBean homePageSubjectActivitsVo;
    private MainItemBean homePageProdActivitsVo;
    private MainItemBean homePageStoreActivitsVo;

    public MainItemBean getHomePageBannerVo() {
        return homePageBannerVo;
    }

    public MainItemBean getHomePageNavVo() {
        return homePageNavVo;
    }

    public MainItemBean getHomePageSubjectActivitsVo() {
        return homePageSubjectActivitsVo;
    }

    public MainItemBean getHomePageProdActivitsVo() {
        return homePageProdActivitsVo;
    }

    public MainItemBean getHomePageStoreActivitsVo() {
        return homePageStoreActivitsVo;
    }
}
