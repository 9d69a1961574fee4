/*
 * Starts the app's screens through explicit intents so callers need not build them. The
 * showSimpleBackActivity overloads all target SimpleBackActivity, putting the page under
 * BUNDLE_KEY_PAGE and, where given, a bundle under BUNDLE_KEY_ARGS. The forms that take a request
 * code use startActivityForResult, and the Context forms start without a result. The remaining
 * methods open the scan, main, login and login-or-register screens, or any given class, and some
 * copy a bundle's entries in as extras.
 */
package com.peltarel.house.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.account.activity.LoginActivity;
import com.peltarel.house.houseProtect.account.activity.LoginOrRegisterActivity;
import com.peltarel.house.zxing.activity.CaptureActivity;

public class UIHelper {

    /**
     * Launched through the fragment, so the result returns to that fragment's onActivityResult
     * with requestCode.
     */
    public static void showSimpleBackActivity(Fragment context, Bundle args, SimpleBackPage page, int requestCode) {
        Intent intent = new Intent(context.getActivity(), SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        // The page travels as its getVal() value, not as the SimpleBackPage object.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal());
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the fragment form, but the result comes back to this activity.
     */
    public static void showSimpleBackActivity(Activity context, Bundle args, SimpleBackPage page, int requestCode) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal());
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * No BUNDLE_KEY_ARGS extra is set, so the opened page receives no arguments bundle.
     */
    public static void showSimpleBackActivity(Activity context, SimpleBackPage page, int requestCode) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal());
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with no result, usable from any context.
     */
    public static void showSimpleBackActivity(Context context, Bundle args, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal());
        context.startActivity(intent);
    }

    public static void showSimpleBackActivity(Context context, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getVal());
        context.startActivity(intent);
    }

    // 扫描页面
    public static void showScanActivity(Context cxt) {
        Intent intent = new Intent(cxt, CaptureActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * from is the launching context and to is any activity class; no extras are added.
     */
    public static void showActivity(Context from, Class<?> to) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        from.startActivity(intent);
    }

    public static void showMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Every entry of the bundle becomes a top-level extra, rather than being nested under a
        // key as BUNDLE_KEY_ARGS is.
        intent.putExtras(bundle);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void showMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void showLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void showLoginActivity(Context context, Bundle bundle) {
        // As in showMainActivity, the bundle's entries are copied in as top-level extras.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void showRegisterOrLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginOrRegisterActivity.class);
        context.startActivity(intent);
    }



}
