/*
 * Builds a bottom sheet with the library builder and shows it pinned to the top-left of the
 * window. showAtTop builds and creates the dialog through init, then posts a short delayed
 * runnable on the given view that changes the window gravity and shows the sheet.
 */
package com.peltarel.house.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cocosw.bottomsheet.BottomSheet;

public class MyBottomSheetBuilder extends BottomSheet.Builder {
    public MyBottomSheetBuilder(@NonNull Activity context) {
        super(context);
    }

    public MyBottomSheetBuilder(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    private boolean isInit = false;
    BottomSheet dialog;

    private void init() {
        if (!isInit) {
            dialog = build();
            dialog.create();
        }
    }

    private void setTop() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // LEFT|TOP replaces the sheet window's gravity so it sits at the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        dialog.getWindow().setAttributes(params);
    }

    public BottomSheet showAtTop(View v) {
        init();
        // The gravity change and show run later on v's queue, after a 10 ms delay, not inline.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTop();
                dialog.show();
            }
        }, 10);
        // Returned before it is shown, since show happens in the posted runnable.
        return dialog;
    }
}
