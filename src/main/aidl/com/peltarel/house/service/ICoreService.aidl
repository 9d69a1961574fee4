package com.peltarel.house.service;

import com.peltarel.house.mima.bean.aidl.EventWithIMService;

/**
 * IMJService 与 CoreService 之间的通信接口, 由 CoreService.CoreBinder 实现;
 */
interface ICoreService {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
            double aDouble, String aString);

    void printTid();

    //通知CoreService用户已经退出登录
    void userExitAction();

    void loginIngRemoteServer();

    //登录业务成功
    void successLoginRemoteServer();

    //正在登陆（认证中）
    void processingLoginRemoteServer();

    //登录业务失败
    void failedLoginRemoteServer();

    //添加接受到的数据到CoreService
    void addRecvMsg(in EventWithIMService msgWrapper);

    void sendCommand(int cmd);
}
