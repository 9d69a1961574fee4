/*
 * Shows SimpleControllerInfoBean entries as alarm cards. onBindViewHolder fills in the name,
 * registrant, position, an online or offline icon and a summary of unread alarm counts, and hides
 * the summary row when no count is positive. getItemViewType returns STYLE_NORMAL when the list
 * holds more than one entry and STYLE_LARGER otherwise. onCreateViewHolder turns that into a
 * wrap-content or match-parent height, so a single card fills the list. Click listeners are
 * checked at bind time, so set them before rows bind.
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
import com.peltarel.house.databinding.ItemControllerAlarmNewBinding;

import java.util.List;

public class MonitoringLargerRecyclerAdapter extends RecyclerView.Adapter<MonitoringLargerRecyclerAdapter.ControllerViewHolder> {

    private List<SimpleControllerInfoBean> mData;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public MonitoringLargerRecyclerAdapter(List<SimpleControllerInfoBean> datas) {
        // The list is kept by reference, not copied, so clear() empties the caller's own list and
        // the caller's changes show after a notify call.
        mData = datas;
    }

    @Override
    public ControllerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_controller_alarm_new, parent, false).getRootView();
        //获得item的布局参数
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        // Example: with three beans every row is STYLE_NORMAL and wraps its content; with one bean
        // that row is STYLE_LARGER and matches the parent's height.
        if (viewType == ItemStyle.STYLE_NORMAL.ordinal()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Inflating with the parent and attachToRoot false gives the view layout params, which is
        // what lets the height be set here.
        childView.setLayoutParams(layoutParams);

        // 创建ViewHolder
        return new ControllerViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(final ControllerViewHolder holder, int position) {
        // 进行必要的数据绑定


        SimpleControllerInfoBean bean = mData.get(position);

        holder.controllerName.setText(bean.getName());
        holder.ownerName.setText(bean.getRegisterUser());
        holder.registerAddr.setText(bean.getPosition());

        int online = bean.getOnline();
        // Zero means offline; any other value, including a negative one, shows the online icon.
        if (online == 0) {
            holder.ivIsOnline.setImageResource(R.mipmap.ic_net_offline);
        } else {
            holder.ivIsOnline.setImageResource(R.mipmap.ic_net_online);
        }

        String alarmDetail = getAlarmDetail(bean);

        // An empty summary means no count was above zero, so the text is cleared and the row
        // hidden, overwriting what a recycled holder showed.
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
                    // The holder's layout position is read at click time rather than at bind time,
                    // so the reported index follows moves made after binding.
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
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }


    //获取报警内容信息
    private String getAlarmDetail(SimpleControllerInfoBean bean) {
        // Adds each positive count after its label in the order fire, fault, shield, other, with
        // no separator; for fire 2 and other 1 the result is "火警：2其它：1". mnoReadStatNum must be
        // non-null.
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
        // notifyDataSetChanged is called even when mData is null, so the list still redraws as
        // empty.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not on the position, so all rows share one type: more
        // than one item gives STYLE_NORMAL, and a single item gives STYLE_LARGER.
        return mData.size() > 1 ? ItemStyle.STYLE_NORMAL.ordinal() : ItemStyle.STYLE_LARGER.ordinal();
    }

    // 获取数据源的大小
    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    class ControllerViewHolder extends RecyclerView.ViewHolder {
        private ItemControllerAlarmNewBinding binding;
        private TextView controllerName, ownerName;
        private ImageView ivIsOnline;
        private TextView registerAddr;
        private View llAlarmDetailLay;
        private TextView alarmDetails;

        public ControllerViewHolder(View itemView) {
            super(itemView);
            // Binds the generated binding to the inflated view and caches its child views so each
            // bind skips the lookups.
            binding = DataBindingUtil.bind(itemView);
            controllerName = binding.tvControllerName;
            ownerName = binding.tvRegisterName;
            ivIsOnline = binding.ivLineState;
            registerAddr = binding.tvInstallPosition;
            llAlarmDetailLay = binding.layAlarmTypeDetail;
            alarmDetails = binding.tvAlarmDesc;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * The ordinals serve as view-type ids, so reordering these constants changes the ids.
     */
    public enum ItemStyle {
        STYLE_NORMAL, STYLE_LARGER
    }

}
