/*
 * Base for data-bound fragments. onCreateView inflates the layout given by getLayoutId, then calls
 * the init hooks in a fixed order. Visibility hints from a pager are turned into first-visible,
 * visible, first-invisible and invisible callbacks, and the first-visible callback is held back
 * until onActivityCreated if the hint arrives earlier. It also holds helpers for toasts, one
 * shared progress dialog, request error messages, posting to the UI thread and EventBus
 * registration, and it forwards loading and content states to an optional InteractAction.
 */
package com.peltarel.house.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peltarel.house.R;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.utils.DialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：onCreateView中加载布局后依次调用 initBundle -> initWidget -> initData -> initListener；
 * 作为ViewPager的子页面时，由setUserVisibleHint驱动可见回调
 */
public abstract class BaseFragment<SV extends ViewDataBinding> extends Fragment {

  /**
   * Null until onCreateView, which inflates it before any init hook runs.
   */
  protected SV bindingView;
  protected Bundle mBundle;
  protected LayoutInflater mInflater;

  /**
   * Optional; showLoading and showContentView do nothing while it is null.
   */
  private InteractAction mInteractAction;
  /**
   * One dialog, reused across showWaitDialog calls until hideWaitDialog clears it.
   */
  private ProgressDialog mDialog;

  private boolean mIsPrepared;          // onActivityCreated已执行
  private boolean mWaitFirstVisible;    // 可见早于onActivityCreated，等待准备好
  /**
   * Both first flags start true, so the first visible hint and the first invisible hint each reach
   * their first-time callback once.
   */
  private boolean mIsFirstVisible = true;
  private boolean mIsFirstInvisible = true;

  /**
   * 与宿主Activity的交互：加载中、出错可刷新、显示内容
   */
  public interface InteractAction {
    void loading();

    void errRefresh();

    void showContentView();
  }

  public void setInteractAction(InteractAction action) {
    mInteractAction = action;
  }

  protected abstract @LayoutRes int getLayoutId();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    mInflater = inflater;
    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    bindingView = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    // getArguments is null for a fragment created without arguments; mBundle then stays null.
    initBundle(getArguments());
    initWidget();
    initData();
    initListener();
    return bindingView.getRoot();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // From here on a visible hint fires onFirstUserVisible directly.
    mIsPrepared = true;
    // Example: a pager sets the hint to true before the view exists, so setUserVisibleHint only
    // sets mWaitFirstVisible. This block then delivers onFirstUserVisible once the activity is
    // created, but only if the fragment is still visible.
    if (mWaitFirstVisible && getUserVisibleHint()) {
      mWaitFirstVisible = false;
      mIsFirstVisible = false;
      onFirstUserVisible();
    }
  }

  /**
   * The first true hint goes to onFirstUserVisible, deferred if the fragment is not prepared yet,
   * and later true hints go to onUserVisible. The first false hint goes to onFirstUserInvisible
   * and later ones go to onUserInvisible.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (mIsFirstVisible) {
        if (mIsPrepared) {
          mIsFirstVisible = false;
          onFirstUserVisible();
        } else {
          // While waiting, further true hints land here again and onUserVisible is not called,
          // because mIsFirstVisible is still true.
          mWaitFirstVisible = true;
        }
      } else {
        onUserVisible();
      }
    } else {
      // This path does not check mIsPrepared, so a pager's initial false hint can fire
      // onFirstUserInvisible before the view exists.
      if (mIsFirstInvisible) {
        mIsFirstInvisible = false;
        onFirstUserInvisible();
      } else {
        onUserInvisible();
      }
    }
  }

  protected void initBundle(Bundle bundle) {
    mBundle = bundle;
  }

  protected void initWidget() {

  }

  protected void initData() {

  }

  protected void initListener() {

  }

  protected void requestData() {

  }

  public void onFirstUserVisible() {

  }

  public void onFirstUserInvisible() {

  }

  public void onUserVisible() {

  }

  public void onUserInvisible() {

  }

  /**
   * 需要在标题栏显示的menu，<=0 表示没有
   */
  public int getMenuId() {
    return 0;
  }

  /**
   * SimpleBackActivity点击此id的菜单项时调用doMenuAction
   */
  public int getMenuItemId() {
    return -1;
  }

  public void doMenuAction() {

  }

  protected void showLoading() {
    if (mInteractAction != null) {
      mInteractAction.loading();
    }
  }

  protected void showContentView() {
    if (mInteractAction != null) {
      mInteractAction.showContentView();
    }
  }

  /**
   * Toasts are dropped when the fragment has no activity, for example after it is detached.
   */
  protected void showToast(String res) {
    if (getActivity() != null) {
      Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }
  }

  protected void showToast(@StringRes int resId) {
    if (getActivity() != null) {
      Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds the dialog on first use. A non-positive resId gives a dialog made with the flag true;
   * otherwise the string becomes the message and the flag is false. Later calls reuse the dialog,
   * ignore resId and show it only if it is hidden.
   */
  protected ProgressDialog showWaitDialog(int resId) {
    if (mDialog == null) {
      if (resId <= 0) mDialog = DialogHelper.getProgressDialog(getActivity(), true);
      else {
        String message = getResources().getString(resId);
        mDialog = DialogHelper.getProgressDialog(getActivity(), message, false);
      }
    }
    if (!mDialog.isShowing()) {
      mDialog.show();
    }
    return mDialog;
  }

  protected void hideWaitDialog() {
    // The field is cleared before cancel, so the next showWaitDialog builds a fresh dialog even if
    // cancel throws; such exceptions are printed and swallowed.
    ProgressDialog dialog = mDialog;
    if (dialog != null) {
      mDialog = null;
      try {
        dialog.cancel();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Prints any stack trace, then shows the generic request error toast when the fragment is
   * attached.
   */
  protected void onFailureTip(Throwable throwable) {
    if (throwable != null) {
      throwable.printStackTrace();
    }
    showToast(R.string.request_error_hint);
  }

  /**
   * 请求失败：有服务器返回的提示就显示它，否则显示通用的请求出错提示
   */
  protected void requestFailed(ResultBean bean) {
    // A bean whose msg is null or empty falls back to the generic hint, the same as a null bean.
    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
      showToast(bean.getMsg());
    } else {
      showToast(R.string.request_error_hint);
    }
  }

  protected void runOnUIThread(Runnable runnable) {
    // The runnable is dropped without notice when the fragment is detached.
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(runnable);
    }
  }

  protected void registerEventbus() {
    // The check makes repeated calls harmless.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  protected void unregisterEventbus() {
    // Unregistering is guarded, so calling this when not registered is harmless.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
