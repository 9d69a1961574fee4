/*
 * Base list screen that binds a vertical RecyclerView to a MySharedControllerRecyclerAdapter in
 * footer-only mode. Subclasses push loaded rows through fillListData. The adapter is created in
 * initData, so subclasses must call super.initData before they touch it.
 */
package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.peltarel.house.R;
import com.peltarel.house.adapter.MySharedControllerRecyclerAdapter;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentBaseDataListBinding;
import com.peltarel.house.houseProtect.bean.MySharedControllerBean;

import java.util.List;

public class SharedGuestListFragment extends BaseFragment<FragmentBaseDataListBinding>{

    /**
     * Null until initData runs; subclasses use it only after calling super.initData.
     */
    protected MySharedControllerRecyclerAdapter adapter;
    
    @Override protected int getLayoutId() {
        return R.layout.fragment_base_data_list;
    }

    /**
     * Goes straight from the loading view to the content view, so the list and its footer are
     * visible while data loads.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        showContentView();
    }

    /**
     * Hands the rows to the adapter and sets the footer to no-more, because the whole list arrives
     * in one response.
     */
    protected void fillListData(List<MySharedControllerBean> datas){
        if (datas.size() > 0){
        }
        adapter.addAll(datas);
        adapter.setState(MySharedControllerRecyclerAdapter.STATE_NO_MORE, true);
    }
    
    @Override protected void initData() {
        super.initData();
        adapter = new MySharedControllerRecyclerAdapter(getActivity(), MySharedControllerRecyclerAdapter.ONLY_FOOTER);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bindingView.listData.setLayoutManager(manager);
        bindingView.listData.setAdapter(adapter);
        // No-more is set before any data arrives, so this list's footer never offers a load-more
        // state.
        adapter.setState(MySharedControllerRecyclerAdapter.STATE_NO_MORE, true);
    }


}
