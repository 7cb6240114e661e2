/*
 * Immutable: the phone number is set once in the constructor and is never checked or changed here.
 */
package com.braritra.jxj.brand.model.event;

/**
 * Event carrying the phone number entered in the store info popup to book a product.
 */
public class AppointmentProductClickEvent {
    private String phone;

    public AppointmentProductClickEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
