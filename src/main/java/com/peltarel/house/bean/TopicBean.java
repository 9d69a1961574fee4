/*
 * Holds two topic strings, each described by its field comment.
 */
package com.peltarel.house.bean;

public class TopicBean {

    /**
     * 专属订阅地址
     */
    public String subscribeTopic;

    /**
     * 专属地址
     */
    public String beSharedTopic;

}
