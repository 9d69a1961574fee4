package com.peltarel.house.communicate.service.bean;

/**
 * 命令包裹类; 用于包裹具体的命令, 含有 code 对其进行标记,这样才可以辨识传入的事件到底是什么事件;
 */

public class CommandWrapper {

    /**
     * 事件码;
     */
    public int code;

    /**
     * Code value for the sent-destination event, carried in the code field.
     */
    public static final int COMMAND_SENDED_DEST = 110;

    public CommandWrapper(int code){
        this.code = code;
    }

}
