/*
 * Wraps the class list returned as the data of getClassList; classList stays null when the key is
 * absent.
 */
package com.braritra.jxj.product.model.bean;

import java.util.List;

public class BrandClassData {
    private List<BrandClass> classList;

    public List<BrandClass> getClassList() {
        return classList;
    }

    public void setClassList(List<BrandClass> classList) {
        this.classList = classList;
    }
}
