package com.peltarel.house.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Wrapper around a PopupWindow that subclasses create in mPopwindow; every method does nothing
 * while it is null.
 */
public abstract class BasePopwindow {

  protected Context mContext;
  protected PopupWindow mPopwindow;

  public boolean isShowing() {
    return mPopwindow != null ? mPopwindow.isShowing() : false;
  }

  public void hide() {
    if (mPopwindow != null && mPopwindow.isShowing()) {
      mPopwindow.dismiss();
    }
  }

  public void show(View parent) {
    if (mPopwindow != null && !mPopwindow.isShowing()) {
      // Shown at the bottom of the parent's window, and only if it is not already showing.
      mPopwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
  }
}
