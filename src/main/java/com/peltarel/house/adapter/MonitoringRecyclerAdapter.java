/*
 * Shows SimpleControllerInfoBean entries as alarm rows with one fixed layout. Each bind fills in
 * the name, the registrant and address text with their label prefixes, an online or offline icon,
 * and a summary of unread alarm counts that is hidden when empty. The caller's list is kept by
 * reference, so clear() empties that same list. Optional click and long-click listeners report the
 * holder's position at the time of the tap.
 */
package com.peltarel.house.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.bean.SimpleControllerInfoBean;
import com.peltarel.house.databinding.ItemControllerAlarmBinding;

import java.util.List;

public class MonitoringRecyclerAdapter extends RecyclerView.Adapter<MonitoringRecyclerAdapter.ControllerViewHolder> {

    private List<SimpleControllerInfoBean> mData;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MonitoringRecyclerAdapter(List<SimpleControllerInfoBean> datas) {
        // Stored without copying; edits made by the caller show up after a notify call.
        mData = datas;
    }

    @Override
    public ControllerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_controller_alarm, parent, false).getRootView();
        // 创建ViewHolder
        return new ControllerViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(final ControllerViewHolder holder, int position) {
        // 进行必要的数据绑定


        SimpleControllerInfoBean bean = mData.get(position);

        holder.controllerName.setText(bean.getName());
        // String.format prints a null getter result as the text "null", giving "注册人：null".
        holder.ownerPhone.setText(String.format("注册人：%s", bean.getRegisterUser()));
        holder.registerAddr.setText(String.format("注册地址：%s", bean.getPosition()));

        int online = bean.getOnline();
        // Zero shows the offline icon; every other value shows the online icon.
        if (online == 0) {
            holder.ivIsOnline.setImageResource(R.mipmap.ic_net_offline);
        } else {
            holder.ivIsOnline.setImageResource(R.mipmap.ic_net_online);
        }

        String alarmDetail = getAlarmDetail(bean);

        // An empty summary means no count was positive; the text is cleared and the row hidden so
        // a recycled holder does not keep an old summary.
        if (!TextUtils.isEmpty(alarmDetail)) {
            holder.alarmDetails.setTextColor(Color.parseColor("#ffce3d3a"));
            holder.alarmDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.alarmDetails.setText(alarmDetail);
            holder.llAlarmDetailLay.setVisibility(View.VISIBLE);

        } else {
            holder.alarmDetails.setText("");
            holder.llAlarmDetailLay.setVisibility(View.GONE);
        }

        //1, 点击事件触发接口
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the tap happens, so it stays correct after
                    // items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // 2, 长按事件触发接口
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView, pos);
                    // true consumes the long press, so the click listener is not triggered as
                    // well.
                    return true;
                }
            });
        }
    }

    //获取报警内容信息
    private String getAlarmDetail(SimpleControllerInfoBean bean) {
        // Joins each positive count after its label in a fixed order with no separator; fault 3
        // and shield 1 give "故障：3屏蔽：1". mnoReadStatNum must be non-null.
        String alarmDetail = "";
        if (bean.mnoReadStatNum.fire > 0) {
            alarmDetail = alarmDetail + "火警：" + bean.mnoReadStatNum.fire;
        }
        if (bean.mnoReadStatNum.fault > 0) {
            alarmDetail = alarmDetail + "故障：" + bean.mnoReadStatNum.fault;
        }
        if (bean.mnoReadStatNum.shield > 0) {
            alarmDetail = alarmDetail + "屏蔽：" + bean.mnoReadStatNum.shield;
        }
        if (bean.mnoReadStatNum.other > 0) {
            alarmDetail = alarmDetail + "其它：" + bean.mnoReadStatNum.other;
        }
        return alarmDetail;
    }

    // 清空数据
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        // Notifies even when mData is null, so the list redraws as empty.
        notifyDataSetChanged();
    }

    // 获取数据源的大小
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind ever reads from it.
        return (mData == null) ? 0 : mData.size();
    }

    class ControllerViewHolder extends RecyclerView.ViewHolder {
        private ItemControllerAlarmBinding binding;
        private TextView controllerName, ownerPhone;
        private ImageView ivIsOnline;
        private TextView registerAddr;
        private View llAlarmDetailLay;
        private TextView alarmDetails;

        public ControllerViewHolder(View itemView) {
            super(itemView);
            // The child views are bound once and cached, so onBindViewHolder reads fields instead
            // of searching the layout.
            binding = DataBindingUtil.bind(itemView);
            controllerName = binding.controllerName;
            ownerPhone = binding.tvRegister;
            ivIsOnline = binding.ivIsOnline;
            registerAddr = binding.tvRegisterAddr;
            llAlarmDetailLay = binding.layAlarmTypeDetail;
            alarmDetails = binding.tvAlarmTypeDetail;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
