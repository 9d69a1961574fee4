/*
 * Base activity whose onCreate runs the setup hooks in a fixed order: initBundle with the intent
 * extras, then initData, initView, init and initListener. Subclasses must supply initView and
 * initListener, and the concrete ones must also supply onClick; the other hooks do nothing unless
 * overridden.
 */
package com.peltarel.house.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getExtras() returns null when the intent carries no extras, so overrides of initBundle must
    // handle a null Bundle.
    initBundle(getIntent().getExtras());
    initData();
    initView();
    init(savedInstanceState);
    initListener();
  }

  protected void initBundle(Bundle bundle) {

  }

  protected void initData() {

  }

  protected void init(Bundle savedInstanceState) {

  }

  protected abstract @LayoutRes int getLayoutId();

  protected abstract void initView();

  protected abstract void initListener();

  protected void showToastLong(String res) {
    Toast.makeText(this, res, Toast.LENGTH_LONG).show();
  }

  protected void showToast(String res) {
    Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
  }

  protected void showToast(@StringRes int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }
}
