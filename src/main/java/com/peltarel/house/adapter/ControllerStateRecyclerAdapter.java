/*
 * Binds ManageControllerBean rows into the controller-state item layout and switches labels and
 * buttons on the public flag field. With BEAN_TYPE_SELF a row shows the registration time, a
 * cancel label and a visible share button; any other flag value shows the shared time and an
 * unfollow label, and hides the share controls. Clicks go to an optional HolderListener, which
 * gets the bean, plus the bound position for cancel. Set flag before rows bind, because rows
 * already on screen keep their text until they are rebound.
 */
package com.peltarel.house.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.adapter.base.BaseRecyclerViewHolder;
import com.peltarel.house.bean.ManageControllerBean;
import com.peltarel.house.databinding.ItemControllerStateBinding;

public class ControllerStateRecyclerAdapter extends BaseRecyclerViewAdapter<ManageControllerBean> {
    private HolderListener holderListener;
    public static final int BEAN_TYPE_SELF = 1;
    public static final int BEAN_TYPE_OTHER = 2;
    /**
     * Public and read at bind time; any value other than BEAN_TYPE_SELF takes the shared branch,
     * not just BEAN_TYPE_OTHER.
     */
    public int flag = BEAN_TYPE_SELF;

    public ControllerStateRecyclerAdapter(Context context, int mode) {
        super(context, mode);
    }

    public void setHolderListener(HolderListener holderListener) {
        this.holderListener = holderListener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.item_controller_state);
    }

    @Override
    protected void onBindDefaultViewHolder(BaseRecyclerViewHolder holder, final ManageControllerBean item, final int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The base holder is bound first, then the row is filled; a null item leaves the views
        // showing whatever a recycled holder last held.
        viewHolder.onBaseBindViewHolder(item, pos);

        if (item != null) {
            viewHolder.mBinding.tvDiyName.setText(item.getName());
            viewHolder.mBinding.tvPsn.setText(item.getNet());
            viewHolder.mBinding.tvOnline.setText(item.getOnlineString());
            // In self mode the label is paired with getRegisterTime(); otherwise the shared-time
            // label is paired with getSharedTime().
            if (flag == BEAN_TYPE_SELF) {
                viewHolder.mBinding.tvTimeDesc.setText("注册时间：");
                viewHolder.mBinding.tvTime.setText(item.getRegisterTime());
            } else {
                viewHolder.mBinding.tvTimeDesc.setText("被分享时间：");
                viewHolder.mBinding.tvTime.setText(item.getSharedTime());
            }
            bindRowButtons(viewHolder, item, pos);
        }

    }

    private void bindRowButtons(ViewHolder viewHolder, final ManageControllerBean item, final int pos) {

        if (flag == BEAN_TYPE_SELF) {
            viewHolder.mBinding.tvCancelDesc.setText("注销");
            viewHolder.mBinding.btnShareController.setVisibility(View.VISIBLE);
            viewHolder.mBinding.tvShareDesc.setVisibility(View.VISIBLE);
            viewHolder.mBinding.btnShareController.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so a listener set after
                    // binding still receives it.
                    if (holderListener != null) {
                        holderListener.onShare(item);
                    }
                }
            });
        } else {
            viewHolder.mBinding.tvCancelDesc.setText("取消关注");
            viewHolder.mBinding.btnShareController.setVisibility(View.GONE);
            viewHolder.mBinding.tvShareDesc.setVisibility(View.GONE);
        }
        viewHolder.mBinding.btnCancelController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderListener != null) {
                    // The position passed is the one captured when this row was last bound.
                    holderListener.onCancel(item, pos);
                }
            }
        });
    }

    public interface HolderListener {
        void onCancel(ManageControllerBean bean, int position);

        void onShare(ManageControllerBean bean);
    }

    private class ViewHolder extends BaseRecyclerViewHolder<ManageControllerBean, ItemControllerStateBinding> {

        public ViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }

        /**
         * Left empty; this adapter fills its rows in onBindDefaultViewHolder instead.
         */
        @Override
        public void onBindViewHolder(ManageControllerBean object, int pos) {

        }
    }
}
