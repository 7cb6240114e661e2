/*
 * Immutable carrier of one phone string, stored as given with no null or format check and
 * unchangeable after construction.
 */
package com.braritra.jxj.brand.model.event;

/**
 * Event carrying the phone number entered in the store appointment popup; BrandShopActivity
 * answers it by sending the appointment request.
 */
public class AppointmentStoreClickEvent {
    private String phone;

    public AppointmentStoreClickEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
