/*
 * A static facade that keeps the Application given to init and starts or stops IMJService and
 * CoreService with an action string. Every public method does nothing below Lollipop. The methods
 * without a Context read the Application from the single instance, so init must run before them;
 * the Context overloads only need a non-null context.
 */
package com.peltarel.house.communicate.service;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.peltarel.house.houseProtect.account.AccountHelper;

public class ServiceManager {
    private Application application;

    private static ServiceManager instance;

    private ServiceManager(Application application) {
        this.application = application;
    }

    /**
     * The instance is created once and later calls keep the first Application; each call still
     * starts both services with the given action when AccountHelper reports a logged-in user.
     */
    public static void init(Application application, String action) {
        if (instance == null) {
            instance = new ServiceManager(application);
        }
        if (AccountHelper.isLogin()) {
            startIMJobService(action);
            startCoreService(action);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startIMJobService(String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (instance.application == null) {
                throw new IllegalArgumentException("ServiceManager need init first");
            }
            IMJService.start(instance.application, action);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startIMJobService(Context context, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (context == null) {
                throw new IllegalArgumentException(
                        "ServiceManager need context !=null");
            }
            IMJService.start(context, action);
        }
    }

    /**
     * IMJService.stop only delivers the logout action, so the service stays running after this
     * call.
     */
    public static void stopIMJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (instance.application == null) {
                throw new IllegalArgumentException("ServiceManager need init first");
            }
            IMJService.stop(instance.application);
        }
    }

    /**
     * Delivers the action to CoreService through its own start method, using the Application saved
     * by init.
     */
    public static void startCoreService(String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (instance.application == null) {
                throw new IllegalArgumentException("ServiceManager need init first");
            }
            CoreService.start(instance.application, action);
        }
    }

    public static void startCoreService(Context context, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (context == null) {
                throw new IllegalArgumentException("ServiceManager need context != null");
            }
            CoreService.start(context, action);
        }
    }

    public static void stopCoreService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (instance.application == null) {
                throw new IllegalArgumentException("ServiceManager need init first");
            }
            CoreService.stop(instance.application);
        }
    }

    /**
     * Schedules the one-minute routing job directly, without starting IMJService first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void startJobIMRouting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (instance.application == null) {
                throw new IllegalArgumentException("ServiceManager need init first");
            }
            IMJService.startRouting(instance.application);
        }
    }

}
