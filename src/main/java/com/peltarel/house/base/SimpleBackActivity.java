/*
 * Hosts a single BaseFragment chosen by an int page value read through SimpleBackPage, with the
 * toolbar title taken from that page. init reads the page value, then initFromIntent creates the
 * fragment, ties its loading, error and content callbacks to the base screen states, hands it the
 * BUNDLE_KEY_ARGS bundle and puts it into s_container. The options menu and its item clicks are
 * then handed to that fragment.
 */
package com.peltarel.house.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.peltarel.house.R;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.ActivitySimpleFragmentBinding;

import java.lang.ref.WeakReference;

public class SimpleBackActivity extends BaseTitleActivity<ActivitySimpleFragmentBinding> {

  public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";

  public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
  private static final String TAG = "FRAGMENT_TAG";
  protected WeakReference<BaseFragment> mFragment;

  /**
   * -1 means not set: a subclass can assign a page value before init to fix the page; otherwise it
   * comes from the intent.
   */
  protected int mPageVal = -1;


  @Override
  protected int getContentLayId() {
    return R.layout.activity_simple_fragment;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    Intent intent = getIntent();
    if (mPageVal == -1) {
      // An intent without BUNDLE_KEY_PAGE gives page value 0.
      mPageVal = intent.getIntExtra(BUNDLE_KEY_PAGE, 0);
    }
    initFromIntent(mPageVal, intent);
  }

  protected void initFromIntent(int pageVal, Intent data) {
    if (data == null) {
      throw new RuntimeException("data need");
    }
    SimpleBackPage page = SimpleBackPage.getPageByVal(pageVal);
    if (page == null) {
      throw new IllegalArgumentException("can not find page ");
    }

    setTitle(page.getTitle());
    try {
      // newInstance needs a public no-argument constructor; if it fails, the stack trace is
      // printed, nothing is committed, mFragment stays null and the screen stays in its loading
      // state.
      BaseFragment fragment = (BaseFragment) page.getCls().newInstance();
      fragment.setInteractAction(new BaseFragment.InteractAction() {
        @Override
        public void loading() {
          showLoading();
        }

        @Override
        public void errRefresh() {
          showError();
        }

        @Override
        public void showContentView() {
          SimpleBackActivity.this.showContentView();
        }
      });
      Bundle arg = data.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
      if (arg != null) {
        fragment.setArguments(arg);
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // replace removes any fragment already in s_container, so when this runs again after the
      // activity is recreated, the container still holds a single fragment.
      transaction.replace(R.id.s_container, fragment, TAG);
      // commitAllowingStateLoss does not throw when state was already saved, but then the change
      // can be lost if the activity is restored.
      transaction.commitAllowingStateLoss();
      //保存起来，不要每次在onOptionsItemSelected中都findViewById
      mFragment = new WeakReference<BaseFragment>(fragment);

    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    //调用相应的点击事件
    if (item.getItemId() == mFragment.get().getMenuItemId()) {
      mFragment.get().doMenuAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    //fragment需要menu时加载它指定的menu
    if (mFragment != null && mFragment.get().getMenuId() > 0) {
      getMenuInflater().inflate(mFragment.get().getMenuId(), menu);
    }
    return super.onCreateOptionsMenu(menu);
  }


}
