/*
 * Abstract base for plain started services; returning null from onBind means clients that bind
 * receive no binder from it.
 */
package com.peltarel.house.communicate.service.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 基础service, 各使用该框架中的service 均需要继承该类;
 */

public abstract class BaseNormalService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
