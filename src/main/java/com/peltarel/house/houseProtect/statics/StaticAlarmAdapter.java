/*
 * Shows alarm records in a RecyclerView list that has a footer row, one item_new_list_alarm row
 * per record. onBindDefaultViewHolder copies each record's position, device type, description and
 * time into the row's text views and hides the read-marker icon. The holder's own onBindViewHolder
 * is empty, so all binding happens in the adapter.
 */
package com.peltarel.house.houseProtect.statics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.adapter.base.BaseRecyclerViewHolder;
import com.peltarel.house.databinding.ItemNewListAlarmBinding;
import com.peltarel.house.houseProtect.statics.bean.FullAlarmBean;

import java.util.List;

/**
 * description 接警服务
 */

public class StaticAlarmAdapter extends BaseRecyclerViewAdapter<FullAlarmBean>{
    public StaticAlarmAdapter(Context context){
        // Items and a footer row that shows the loading state.
        super(context,ONLY_FOOTER);
    }

    /**
     * Synchronized on this adapter, so an addAll and a clearDatas from different threads run one
     * after the other.
     */
    @Override
    public synchronized void addAll(List<FullAlarmBean> list) {
        super.addAll(list);
    }

    @Override
    public synchronized void clearDatas(boolean reloadPage) {
        super.clearDatas(reloadPage);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent,R.layout.item_new_list_alarm);
    }

    @Override
    protected void onBindDefaultViewHolder(BaseRecyclerViewHolder holder, FullAlarmBean item, int position) {
        // The cast relies on onCreateDefaultViewHolder building this ViewHolder type for default
        // rows.
        ViewHolder viewHolder = (ViewHolder)holder;
        //TODO判断是否已读
        viewHolder.mBinding.ivIsReadIco.setVisibility(View.GONE);
        viewHolder.mBinding.tvPosition.setText(item.getPosition());
        viewHolder.mBinding.tvDeviceType.setText(item.getDevType());
        viewHolder.mBinding.tvDesc.setText(item.getDescr());
        viewHolder.mBinding.tvTime.setText(item.getTime());

    }

    /**
     * An inner class whose bind callback is left empty; fields are set through mBinding in
     * onBindDefaultViewHolder.
     */
    public class ViewHolder extends BaseRecyclerViewHolder<Object, ItemNewListAlarmBinding> {
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void onBindViewHolder(Object object, int position) {

        }
    }


}
