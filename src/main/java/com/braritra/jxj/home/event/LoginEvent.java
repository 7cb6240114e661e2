/*
 * Wraps the message string passed to its constructor in a private field.
 */
package com.braritra.jxj.home.event;

/**
 * 登录成功的事件
 */
public class LoginEvent {
    private String message;

    public LoginEvent(String message) {
        this.message = message;
    }
}
