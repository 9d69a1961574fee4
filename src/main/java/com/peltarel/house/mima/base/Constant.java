/*
 * Hostnames and ports for the push server; MNClientHelper pairs a hostname with SOCKET_PORT.
 */
package com.peltarel.house.mima.base;

/**
 * description 全局常量
 */

public interface Constant {
    String PUBLISH_HOSTNAME = "push.server.example";
    int SOCKET_PORT = 41238;
    int HTTP_PORT = 3961;

    String DEBUG_HOSTNAME = "push.server.example";
    String DEBUG_HTTP_HOSTNAME = "push.server.example";


}
