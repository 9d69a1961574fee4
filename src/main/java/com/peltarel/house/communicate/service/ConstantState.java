/*
 * Integer state codes for services and transactions: idle is -1, and processing, success and
 * failure are 1, 2 and 3.
 */
package com.peltarel.house.communicate.service;

/**
 * 服务和事务的状态
 */
public interface ConstantState {

    int STATE_IDLE = -1;
    int STATE_PROCESSING = 1;
    int STATE_SUCCESS = 2;
    int STATE_FAILED = 3;
}
