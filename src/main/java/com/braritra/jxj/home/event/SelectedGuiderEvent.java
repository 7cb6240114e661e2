/*
 * Event wrapping one GuiderBean, stored as passed. The setter can replace it after construction.
 */
package com.braritra.jxj.home.event;

import com.braritra.jxj.bean.GuiderBean;

public class SelectedGuiderEvent {
    private GuiderBean guiderBean;

    public SelectedGuiderEvent(GuiderBean guiderBean) {
        this.guiderBean = guiderBean;
    }

    public GuiderBean getGuiderBean() {
        return guiderBean;
    }

    public void setGuiderBean(GuiderBean guiderBean) {
        this.guiderBean = guiderBean;
    }

}
