/*
 * Serializable response envelope holding a code, a list payload, a message and a time.
 */
package com.peltarel.house.bean.base;

import java.io.Serializable;
import java.util.List;

public class PageBean<T> implements Serializable {
    private int code;
    private List<T> data;
    private String msg;
    private long time;
}
