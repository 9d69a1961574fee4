/*
 * Builds the app's common dialogs: progress, message-only, confirm and input. Each factory returns
 * the builder or dialog without showing it, so callers can still adjust it. Simpler overloads are
 * built on the fuller ones. The progress overloads add cancelable and then the message on top of a
 * plain ProgressDialog. The confirm overloads start from getMessageDialog and then replace its
 * positive button.
 */
package com.peltarel.house.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 常用对话框：返回Builder，由调用者show
 */
public class DialogHelper {

    /**
     * Single point where every AlertDialog builder here is created.
     */
    private static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 等待对话框
     */
    public static ProgressDialog getProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    public static ProgressDialog getProgressDialog(Context context, boolean cancelable) {
        // Each overload adds one setting to the next simpler one, so all three return the same
        // kind of ProgressDialog.
        ProgressDialog dialog = getProgressDialog(context);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = getProgressDialog(context, cancelable);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * 只有一个"确定"按钮的提示对话框
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // The empty title makes the fuller overload skip setTitle, so the dialog has no title bar.
        return getMessageDialog(context, "", message, true);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = getDialog(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // A null listener still gives a working button; clicking it only dismisses the dialog.
        builder.setPositiveButton("确定", null);
        return builder;
    }

    /**
     * 确认对话框
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
                                                       String positiveText, String negativeText, boolean cancelable,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       DialogInterface.OnClickListener negativeListener) {
        // The negative button is added to the builder returned by the shorter overload, so title,
        // message, cancelable and positive button come from there.
        return getConfirmDialog(context, title, message, positiveText, cancelable, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
                                                       String positiveText, boolean cancelable,
                                                       DialogInterface.OnClickListener positiveListener) {
        // A builder holds one positive button, so this call replaces the "确定" button that
        // getMessageDialog set with positiveText and its listener.
        return getMessageDialog(context, title, message, cancelable).setPositiveButton(positiveText, positiveListener);
    }

    /**
     * 输入对话框，editText 由调用者创建并读取
     */
    public static AlertDialog.Builder getInputDialog(Context context, String title, EditText editText,
                                                     String positiveText, String negativeText, boolean cancelable,
                                                     DialogInterface.OnClickListener positiveListener,
                                                     DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = getDialog(context);
        // Unlike getMessageDialog, the title is set even when it is empty.
        builder.setTitle(title);
        // setView puts the EditText into the dialog's layout, so the EditText must not already
        // have another parent.
        builder.setView(editText);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        return builder;
    }
}
