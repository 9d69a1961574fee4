/*
 * First-run guide that pages through three guide images in a ViewPager. GuideAdapter receives
 * mListenerGo as its click listener. When that listener fires, it stores in preferences that the
 * guide was shown, which StartActivity checks on later launches. It then opens the
 * register-or-login screen and finishes this activity.
 */
package com.peltarel.house.houseProtect.start;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.adapter.GuideAdapter;
import com.peltarel.house.base.BaseActivity;
import com.peltarel.house.common.constant.ConstantMember;
import com.peltarel.house.databinding.ActivityGuideBinding;
import com.peltarel.house.utils.SharePreferenceUtil;
import com.peltarel.house.utils.UIHelper;

public class GuideActivity extends BaseActivity {

    ViewPager mVpGuides;

    /**
     * One drawable per guide page, in display order, passed to GuideAdapter.
     */
    private int[] mResIds = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

    private GuideAdapter mGuideAdapter;

    private ActivityGuideBinding binding;

    private View.OnClickListener mListenerGo = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The flag is saved before navigating, so the guide is skipped from then on whatever
            // happens on the next screen.
            SharePreferenceUtil.setBooleanVal(GuideActivity.this, ConstantMember.PRE_SHOW_GUIDES, true);
            UIHelper.showRegisterOrLoginActivity(GuideActivity.this);
            // Finishing removes the guide from the back stack, so Back on the next screen does not
            // return here.
            finish();
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through data binding, and the pager is taken from the binding
        // rather than found by id.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        mVpGuides = binding.vpGuide;
        mGuideAdapter = new GuideAdapter(mResIds, this, mListenerGo);
        mVpGuides.setAdapter(mGuideAdapter);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override protected void initView() {

    }

    @Override protected void initListener() {

    }

    @Override public void onClick(View v) {

    }
}
