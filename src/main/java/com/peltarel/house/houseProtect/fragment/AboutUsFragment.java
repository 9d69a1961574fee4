/*
 * Shows the about-us screen: it inflates the fragment_aboutus layout, reveals the content view
 * once the activity exists, and opens the system declaration page when the declare row is tapped.
 */
package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.FragmentAboutusBinding;
import com.peltarel.house.utils.UIHelper;

public class AboutUsFragment
        extends BaseFragment< FragmentAboutusBinding > {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aboutus;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated ( savedInstanceState );
        showContentView ();
    }

    @Override
    protected void initListener() {
        super.initListener ();
        bindingView.fmDeclare.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick( View v ) {
                // SYS_DECLARE picks the page that the simple back activity hosts, and
                // getActivity() is the launching context.
                UIHelper.showSimpleBackActivity ( getActivity (),SimpleBackPage.SYS_DECLARE );
            }
        } );
    }

}
