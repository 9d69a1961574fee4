/*
 * Binds MySharedControllerBean rows into the shared-controller layout, showing guest phone, shared
 * time and name. Its cancel-share button calls an optional HolderListener with the bean and the
 * position captured at bind time.
 */
package com.peltarel.house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.adapter.base.BaseRecyclerViewHolder;
import com.peltarel.house.databinding.ItemMySharedControllerBinding;
import com.peltarel.house.houseProtect.bean.MySharedControllerBean;

public class MySharedControllerRecyclerAdapter extends BaseRecyclerViewAdapter<MySharedControllerBean> {
    private HolderListener holderListener;

    public MySharedControllerRecyclerAdapter(Context context, int mode) {
        super(context, mode);

    }

    public void setHolderListener(HolderListener holderListener) {
        this.holderListener = holderListener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.item_my_shared_controller);
    }

    @Override
    protected void onBindDefaultViewHolder(BaseRecyclerViewHolder holder, final MySharedControllerBean item, final int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null item skips the update, so the row keeps the text and button listener from
        // whatever it was bound to before.
        if (item != null) {
            viewHolder.mBinding.tvGuestPhone.setText(item.getGuestPhone());
            viewHolder.mBinding.tvTime.setText(item.getSharedTime());
            viewHolder.mBinding.tvName.setText(item.getName());
            viewHolder.mBinding.btnCancelShared.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so a listener set after
                    // binding still gets called.
                    if (holderListener != null) {
                        // pos is the position captured when the row was bound, not read again at
                        // click time.
                        holderListener.onCancelShared(item, pos);
                    }
                }
            });
        }

    }


    private class ViewHolder extends BaseRecyclerViewHolder<MySharedControllerBean, ItemMySharedControllerBinding> {

        public ViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }

        @Override
        public void onBindViewHolder(MySharedControllerBean object, int pos) {

        }
    }

    /**
     * Callback for the cancel-share button, given the row's bean and its position at bind time.
     */
    public interface HolderListener {
        void onCancelShared(MySharedControllerBean bean, int position);
    }
}
