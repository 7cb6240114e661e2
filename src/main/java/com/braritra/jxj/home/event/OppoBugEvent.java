/*
 * Has no fields; an instance signals by its type alone.
 */
package com.braritra.jxj.home.event;

public class OppoBugEvent {
}
