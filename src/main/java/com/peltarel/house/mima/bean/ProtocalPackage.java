/*
 * Holds a packet body and a length exactly as given to the constructor, which neither computes nor
 * checks that length.
 */
package com.peltarel.house.mima.bean;

/**
 * 发送的数据包: 包体内容及其 UTF-8 字节长度;
 */
public class ProtocalPackage {
    private String content;
    private int len;

    public ProtocalPackage(String content, int len) {
        this.content = content;
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    public String getContent() {
        return content;
    }
}
