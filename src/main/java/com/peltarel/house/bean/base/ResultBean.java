/*
 * Generic server response made of a result code, a list payload, a message and a timestamp. isOk
 * looks only at the code, while isSuccess also needs a payload.
 */
package com.peltarel.house.bean.base;

import java.util.List;

public class ResultBean<T> {
    public final static int RESULT_ERROR = -1;

    public final static int RESULT_SUCCESS = 1;

    private int code;
    private List<T> data;
    private String msg;
    private long time;

    public boolean isOk() {
        return code == RESULT_SUCCESS;
    }
    /**
     * For example, code 1 with null data makes isOk true but isSuccess false.
     */
    public boolean isSuccess() {
        return code == RESULT_SUCCESS && data != null;
    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
}
