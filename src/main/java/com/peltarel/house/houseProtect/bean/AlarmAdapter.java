/*
 * RecyclerView adapter for DBAlarmBean rows of one alarm category, built on
 * BaseRecyclerViewAdapter in footer-only mode. Rows are bound in onBindDefaultViewHolder, which
 * fills the holder's data binding, rather than in the holder itself. addAll and clearDatas are
 * synchronized on the adapter instance.
 */
package com.peltarel.house.houseProtect.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.adapter.base.BaseRecyclerViewHolder;
import com.peltarel.house.databinding.ItemNewListAlarmBinding;
import com.peltarel.house.db.bean.DBAlarmBean;

import java.util.List;

/**
 * List of alarm rows for one category, with a footer for loading more.
 */
public class AlarmAdapter extends BaseRecyclerViewAdapter<DBAlarmBean> {
    public AlarmAdapter(Context context) {
        super(context, ONLY_FOOTER);
    }

    @Override
    public synchronized void addAll(List<DBAlarmBean> data) {
        super.addAll(data);
    }

    @Override
    public synchronized void clearDatas(boolean isNotify) {
        super.clearDatas(isNotify);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.item_new_list_alarm);
    }

    @Override
    protected void onBindDefaultViewHolder(BaseRecyclerViewHolder holder, DBAlarmBean item, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // Only a value of 1 shows the read icon; 0 or any other value shows the unread one.
        if(1 == item.getBeRead())
            vh.mBinding.ivIsReadIco.setImageResource(R.mipmap.msg_new_read);
        else
            vh.mBinding.ivIsReadIco.setImageResource(R.mipmap.msg_new_unread);

        vh.mBinding.tvPosition.setText(item.getHomePosition());
        vh.mBinding.tvDeviceType.setText(item.devType);
        vh.mBinding.tvDesc.setText(item.descr);
        vh.mBinding.tvTime.setText(item.time);
    }

    public class ViewHolder extends BaseRecyclerViewHolder<Object, ItemNewListAlarmBinding> {
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void onBindViewHolder(Object data, int position) {

        }
    }
}
