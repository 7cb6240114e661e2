/*
 * Carries no data; only its type distinguishes this event.
 */
package com.braritra.jxj.home.event;

public class MessageEvent {

}
