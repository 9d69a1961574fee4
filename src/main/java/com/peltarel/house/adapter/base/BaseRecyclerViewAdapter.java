/*
 * Lays out a RecyclerView list as an optional header at position 0, then the data items, then an
 * optional footer at the last position, all chosen by the behaviour mode fixed at construction.
 * Subclasses create the header and normal holders and bind each data item; the base class builds
 * the footer and binds it from mLoadingState, which setState changes. Clicks on normal items pass
 * through one shared listener pair that reads the holder back from the view tag and forwards its
 * adapter position to the registered item listeners. Positions are adapter positions and are
 * shifted by one from data indexes whenever a header is present.
 */
package com.peltarel.house.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.databinding.RecyclerFooterViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：Adapter基类，适合多种类型条目的展示，扩展header和footer
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    //行为模式
    public final int mBehaviorMode;
    //没有Header和底部
    public static final int NEITHER = 0;
    //底部加载更多
    public static final int ONLY_FOOTER = 2;
    //有Header布局
    public static final int ONLY_HEADER = 1;
    //有Header和底部加载更多
    public static final int BOTH_HEADER_FOOTER = 3;

    //定义一个标示为Header布局类型
    public static final int VIEW_TYPE_HEADER = -1;
    //定义一个标示为Footer布局类型
    public static final int VIEW_TYPE_FOOTER = -2;
    //普通View类型
    public static final int VIEW_TYPE_NORMAL = 0;

    //点击监听
    private OnClickListener mOnclickListener;
    //长按监听
    private OnLongClickListener mOnLongclickListener;

    /**
     * Header modes are ONLY_HEADER and BOTH_HEADER_FOOTER; footer modes are ONLY_FOOTER and
     * BOTH_HEADER_FOOTER. Any value outside 0 to 3 is laid out like NEITHER.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;


    /**
     * Holds one of the STATE_ values and is read only when the footer is bound.
     */
    protected int mLoadingState;
    public static final int STATE_HIDE = 0;//隐藏
    public static final int STATE_LOADING = 1;//正在加载数据
    public static final int STATE_LOAD_ERROR = 2;//加载错误
    public static final int STATE_NETWORK_ERROR = 3;//网络错误
    public static final int STATE_NO_MORE = 4;//没有更多数据


    //点击接口
    public interface OnItemClickListener {
        /**
         * position is the adapter position, so with a header the data index is position - 1.
         */
        public void onItemClick(int position, long itemId);
    }

    //长按接口
    public interface OnItemLongClickListener {
        public void onLongClick(int position, long itemId);
    }

    /**
     * 组件被点击
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 组件被长按
     *
     * @param longClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.mOnItemLongClickListener = longClickListener;
    }

    /**
     * 行为模式确定，没有头部，或有头部没尾部，或都有
     *
     * @param context
     * @param behaviorMode
     */
    protected BaseRecyclerViewAdapter(Context context, int behaviorMode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        mBehaviorMode = behaviorMode;
        mLoadingState = STATE_HIDE;
        // Runs last so the shared listeners exist before any holder is created.
        initListener();
    }

    private void initListener() {
        mOnclickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long itemId) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, itemId);
                }
            }
        };

        // Returns true only when an item long-click listener is registered, so without one the
        // long press is not consumed.
        mOnLongclickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, long itemId) {
                boolean res = false;
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(position, itemId);
                    res = true;
                }
                return res;
            }
        };
    }

    /**
     * 设置FooterView状态
     *
     * @param state
     */
    public void setState(int state, boolean isUpdate) {
        // The footer is assumed to sit at the last position, so isUpdate rebinds only that row; in
        // modes without a footer that row is the last data item or the header.
        mLoadingState = state;
        if (isUpdate) {
            updateItem(getItemCount() - 1);
        }
    }

    private void updateItem(int p) {
        // Positions at or beyond the current count are skipped.
        if (this.getItemCount() > p) {
            notifyItemChanged(p);
        }
    }

    //ViewHolder管理机制
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        switch (viewType) {
            // Header holders come from the subclass with the same viewType, but they get no tag
            // and no click listeners.
            case VIEW_TYPE_HEADER:
                // 子类按viewType创建Header布局
                holder = onCreateDefaultViewHolder(parent, viewType);
                break;
            case VIEW_TYPE_FOOTER:
                holder = new FooterViewHolder(parent, R.layout.recycler_footer_view);
                break;
            default:
                holder = onCreateDefaultViewHolder(parent, viewType);
                if (holder != null) {
                    // The tag is what OnClickListener and OnLongClickListener cast back to a
                    // ViewHolder, so a normal item view without it cannot report clicks.
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnClickListener(mOnclickListener);
                    holder.itemView.setOnLongClickListener(mOnLongclickListener);
                }
                break;
        }
        return holder;
    }

    /**
     * 默认填充样式
     *
     * @param parent
     * @param viewType
     * @return
     */
    protected abstract BaseRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        int type = holder.getItemViewType();

        switch (type) {
            default:
                // 有Header时数据下标比位置少1
                int index = mBehaviorMode == ONLY_HEADER || mBehaviorMode == BOTH_HEADER_FOOTER ? position - 1 : position;
                onBindDefaultViewHolder(holder, getItems().get(index), index);
                break;
            case VIEW_TYPE_HEADER:
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Visibility is reset first because a recycled footer may have been hidden by an
                // earlier STATE_HIDE bind.
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                switch (mLoadingState) {
                    case STATE_LOADING:
                        //正在加载
                        footerViewHolder.tv_footer.setText(mContext.getResources().getString(R.string.state_loading));
                        footerViewHolder.pb_footer.setVisibility(View.VISIBLE);
                        break;
                    case STATE_NETWORK_ERROR:
                        //网络错误
                        footerViewHolder.tv_footer.setText(mContext.getResources().getString(R.string.state_net_error));
                        footerViewHolder.pb_footer.setVisibility(View.GONE);
                        break;
                    case STATE_HIDE:
                        //隐藏加载
                        footerViewHolder.itemView.setVisibility(View.GONE);
                        break;
                    case STATE_NO_MORE:
                        //数据被加载完毕
                        footerViewHolder.tv_footer.setText(mContext.getResources().getString(R.string.state_no_more));
                        footerViewHolder.pb_footer.setVisibility(View.GONE);
                        break;
                    case STATE_LOAD_ERROR:
                        footerViewHolder.tv_footer.setText(mContext.getResources().getString(R.string.state_load_error));
                        footerViewHolder.pb_footer.setVisibility(View.GONE);
                        break;
                    // An unknown state leaves the footer text and progress bar as they were.
                    default:
                        break;
                }
                break;
        }
    }

    protected abstract void onBindDefaultViewHolder(BaseRecyclerViewHolder holder, T item, int pos);

    /**
     * 有header和 footer的加1
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Example with 5 items: NEITHER gives 5, ONLY_HEADER or ONLY_FOOTER gives 6,
        // BOTH_HEADER_FOOTER gives 7.
        return mBehaviorMode == ONLY_HEADER || mBehaviorMode == ONLY_FOOTER ?
                mDatas.size() + 1 : mBehaviorMode == BOTH_HEADER_FOOTER ?
                mDatas.size() + 2 : mDatas.size();
    }

    /**
     * 获取Type
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with BOTH_HEADER_FOOTER and no data position 0 is the
        // header and position 1 the footer. A subclass type of -1 or -2 would be routed to header
        // or footer handling.
        return position == 0 && (mBehaviorMode == ONLY_HEADER || mBehaviorMode == BOTH_HEADER_FOOTER) ? VIEW_TYPE_HEADER :
                (position + 1 == getItemCount()) && (mBehaviorMode == ONLY_FOOTER || mBehaviorMode == BOTH_HEADER_FOOTER) ? VIEW_TYPE_FOOTER :
                        VIEW_TYPE_NORMAL;
    }

    /**
     * Returns the live backing list, so edits made through it bypass every notify call.
     */
    public List<T> getItems() {
        return mDatas;
    }

    /**
     * Non-static inner class; onBindViewHolder stays empty because the adapter's own
     * onBindViewHolder fills the footer from mLoadingState.
     */
    public class FooterViewHolder extends BaseRecyclerViewHolder<Object, RecyclerFooterViewBinding> {
        public ProgressBar pb_footer;
        public TextView tv_footer;

        public FooterViewHolder(ViewGroup view, int layoutId) {
            super(view, layoutId);
            pb_footer = mBinding.pbFooter;
            tv_footer = mBinding.tvFooter;
        }

        @Override
        public void onBindViewHolder(Object data, int pos) {

        }
    }

    /**
     * 越界时返回null
     *
     * @param p
     * @return
     */
    public T getItem(int p) {
        // p is a data index, not an adapter position.
        return p >= mDatas.size() || p < 0 ? null : mDatas.get(p);
    }

    public void removeItem(int p) {
        // Out-of-range indexes are ignored; a valid removal refreshes the whole list.
        if (p >= mDatas.size() || p < 0) {
            return;
        }
        mDatas.remove(p);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addAll(List<T> datas) {
        // A null list is ignored; otherwise the items are appended and the whole list is
        // refreshed.
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        return mDatas.size();
    }

    /**
     * 添加数据
     *
     * @param item
     */
    public void justAddItem(T item) {
        // Adds without notifying, so the caller must trigger a refresh afterwards.
        if (item != null) {
            mDatas.add(item);
        }
    }

    /**
     * 添加数据
     *
     * @param item
     */
    public void addItem(T item) {
        if (item != null) {
            mDatas.add(item);
            // With a header the new item's adapter position is one past its data index; example:
            // adding the third item gives size 3 and inserts at position 3, or at 2 with no
            // header.
            notifyItemInserted(mBehaviorMode == ONLY_HEADER || mBehaviorMode == BOTH_HEADER_FOOTER ? mDatas.size() : mDatas.size() - 1);
        }
    }

    /**
     * 数据
     *
     * @param item
     */
    public void addItem(int p, T item) {
        // Unlike addItem(T), a null item is accepted here; p is a data index and must be within 0
        // to size, as List.add requires.
        if (mDatas != null) {
            mDatas.add(p, item);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据，获取下次更新数据
     *
     * @param notifyDataSetChanged 是否立即刷新页面
     */
    public void clearDatas(boolean notifyDataSetChanged) {
        // Both branches clear the data; the flag only decides whether the RecyclerView is told at
        // once.
        if (notifyDataSetChanged) {
            this.mDatas.clear();
            this.notifyDataSetChanged();
        } else {
            this.mDatas.clear();
        }
    }

    /**
     * 此类是把Item的ViewHolder传递给Click事件的子类，方便特殊处理
     */
    public static abstract class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Relies on the holder tag set in onCreateViewHolder; getAdapterPosition reports the
            // position including any header.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            final int viewHolderPosition = holder.getAdapterPosition();
            onClick(viewHolderPosition, holder.getItemId());
        }

        public abstract void onClick(int adapterPosition, long itemId);
    }

    public static abstract class OnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Same tag lookup as the click path, and the subclass result decides whether the long
            // press is consumed.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            final int viewHolderPosition = holder.getAdapterPosition();
            return onLongClick(viewHolderPosition, holder.getItemId());
        }

        public abstract boolean onLongClick(int adapterPosition, long itemId);

    }
}
