/*
 * Two public mutable fields, read and written directly without accessors.
 */
package com.braritra.jxj.bean;

/**
 * 订单进度条上的一个节点：nodeStatus为1表示已到达，0表示未到达
 */
public class Node {
    public String nodeName;
    public int nodeStatus;
}
