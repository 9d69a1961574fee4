/*
 * Gives each RecyclerView holder a data-binding object inflated from a layout id. Calling
 * onBaseBindViewHolder runs the subclass's binding step and then executes pending bindings
 * straight away.
 */
package com.peltarel.house.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Description：ViewHolder基类，条目布局通过DataBinding加载
 */

public abstract class BaseRecyclerViewHolder<T, B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    /**
     * Binding for this holder's row; its root is the holder's itemView.
     */
    public B mBinding;

    public BaseRecyclerViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // 不添加到parent中，由RecyclerView负责添加
        this(DataBindingUtil.<B>inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    /**
     * Passing the binding root to the ViewHolder constructor makes it the itemView.
     */
    private BaseRecyclerViewHolder(B binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    /**
     * 子类填充数据
     *
     * @param object
     * @param position
     */
    public abstract void onBindViewHolder(T object, final int position);

    /**
     * 填充数据后立即刷新绑定
     *
     * @param object
     * @param position
     */
    public void onBaseBindViewHolder(T object, final int position) {
        onBindViewHolder(object, position);
        // Evaluates the pending bindings now rather than at the next scheduled rebind, so the
        // row's views reflect the new data at once.
        mBinding.executePendingBindings();
    }
}
