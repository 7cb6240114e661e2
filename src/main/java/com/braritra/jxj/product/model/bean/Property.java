/*
 * A serializable record of a group name, a property name and a value, read only through getters;
 * no method here assigns the fields.
 */
package com.braritra.jxj.product.model.bean;

import java.io.Serializable;

public class Property implements Serializable {
    private String propGroupName;
    private String propName;
    private String value;

    public String getPropGroupName() {
        return propGroupName;
    }

    public String getPropName() {
        return propName;
    }

    public String getValue() {
        return value;
    }
}
