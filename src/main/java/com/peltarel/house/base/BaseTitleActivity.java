/*
 * Wraps a subclass's data-bound content layout inside a shared title layout with a toolbar, a
 * loading panel and an error panel. initView inflates both bindings, puts the content root into
 * the container, makes the title layout the window content and looks up the panels. showLoading,
 * showError and showContentView switch between three states that keep exactly one of loading,
 * error or content visible, and the screen starts in the loading state. Tapping the error panel
 * returns to loading and calls onRefresh, where subclasses reload.
 */
package com.peltarel.house.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltarel.house.R;
import com.peltarel.house.databinding.ActivityBaseTitleBinding;

public abstract class BaseTitleActivity<BV extends ViewDataBinding> extends BaseActivity {

  private ActivityBaseTitleBinding baseTitleBinding;
  protected BV contentView;

  private LinearLayout mllLoadingView;
  private LinearLayout mllErrorThenRefresh;
  private AnimationDrawable animationLoading;

  protected abstract @LayoutRes int getContentLayId();

  /**
   * The cast is unchecked, so a wrong type fails with ClassCastException where the result is used,
   * and a missing id gives null.
   */
  protected <V extends View> V getV(@IdRes int id) {
    return (V) findViewById(id);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_base_title;
  }

  @Override protected void initView() {
    // Both bindings are inflated with no parent and without attaching, so the content root gets
    // its layout params by hand below.
    baseTitleBinding =
        DataBindingUtil.inflate(LayoutInflater.from(this), getLayoutId(), null, false);
    contentView =
        DataBindingUtil.inflate(getLayoutInflater(), getContentLayId(), null, false);
    // MATCH_PARENT RelativeLayout params let the content fill the container, which is a
    // RelativeLayout.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    contentView.getRoot().setLayoutParams(params);
    RelativeLayout container =
        baseTitleBinding.getRoot().findViewById(R.id.container);
    container.addView(contentView.getRoot());
    // Must come before the getV lookups and setToolBar, since findViewById searches the window
    // content set here.
    getWindow().setContentView(baseTitleBinding.getRoot());
    mllLoadingView = getV(R.id.ll_loading_view);
    mllErrorThenRefresh = getV(R.id.ll_err_refresh);
    ImageView imageView = getV(R.id.img_progress);
    // The img_progress drawable must be an AnimationDrawable, or this cast throws.
    animationLoading = (AnimationDrawable) imageView.getDrawable();
    if (!animationLoading.isRunning()) {
      animationLoading.start();
    }
    setToolBar();

    mllErrorThenRefresh.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Loading is shown before onRefresh so a refresh that ends at once with showContentView or
        // showError is not overwritten.
        showLoading();
        onRefresh();
      }
    });

    // Content starts hidden while the loading panel runs, until a subclass calls showContentView
    // or showError.
    contentView.getRoot().setVisibility(View.GONE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  protected void setToolBar() {
    setSupportActionBar(baseTitleBinding.toolbarBase);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);//不显示标题
      actionBar.setDisplayHomeAsUpEnabled(true);//设置回退箭头
      actionBar.setHomeAsUpIndicator(R.mipmap.ic_left_arrow);//自定义图标
    }
    baseTitleBinding.toolbarBase.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The toolbar's arrow goes through onBackPressed, so subclasses that override it also
        // handle this tap.
        BaseTitleActivity.this.onBackPressed();
      }
    });
  }

  @Override public void setTitle(int resId) {
    baseTitleBinding.toolbarBase.setTitle(getString(resId));
  }

  public void setTitle(String txt) {
    baseTitleBinding.toolbarBase.setTitle(txt);
  }

  @Override protected void initListener() {
  }

  /**
   * The panel fields are set only in initView, so these three state methods work only after it has
   * run, which onCreate ensures before init and initListener.
   */
  protected void showLoading() {
    if (mllLoadingView.getVisibility() != View.VISIBLE) {
      mllLoadingView.setVisibility(View.VISIBLE);
    }
    if (!animationLoading.isRunning()) {
      animationLoading.start();
    }
    if (mllErrorThenRefresh.getVisibility() != View.GONE) {
      mllErrorThenRefresh.setVisibility(View.GONE);
    }
    if (contentView.getRoot().getVisibility() != View.GONE) {
      contentView.getRoot().setVisibility(View.GONE);
    }
  }

  protected void showError() {
    if (mllLoadingView.getVisibility() != View.GONE) {
      mllLoadingView.setVisibility(View.GONE);
    }
    // The animation runs only while the loading panel is visible.
    if (animationLoading.isRunning()) {
      animationLoading.stop();
    }
    if (mllErrorThenRefresh.getVisibility() != View.VISIBLE) {
      mllErrorThenRefresh.setVisibility(View.VISIBLE);
    }
    if (contentView.getRoot().getVisibility() != View.GONE) {
      contentView.getRoot().setVisibility(View.GONE);
    }
  }

  protected void showContentView() {
    if (mllLoadingView.getVisibility() != View.GONE) {
      mllLoadingView.setVisibility(View.GONE);
    }
    if (animationLoading.isRunning()) {
      animationLoading.stop();
    }
    if (mllErrorThenRefresh.getVisibility() != View.GONE) {
      mllErrorThenRefresh.setVisibility(View.GONE);
    }
    if (contentView.getRoot().getVisibility() != View.VISIBLE) {
      contentView.getRoot().setVisibility(View.VISIBLE);
    }
  }

  protected void onRefresh() {

  }

  @Override public void onClick(View v) {

  }
}
