/*
 * Wraps the views of the R.layout.fragment_statics_alarm layout in typed fields. These include two
 * image views, three text views, four containers, a PieChart from the MPAndroidChart library, a
 * RecyclerRefreshLayout and a RecyclerView. A static table gives each of the twelve view IDs a
 * slot, and the constructor casts the thirteen-slot array that the base class fills from the view
 * tree. The static inflate and bind methods all reach the constructor through the root-tag check
 * in bind. No data is bound, so the dirty-flag logic only schedules a rebind and clears the
 * pending state.
 */
package com.peltarel.house.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltarel.house.R;

public class FragmentStaticsAlarmBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The slots run from 1 to 12 in layout order, for example R.id.rv_alarm_data maps to 11, which
    // the constructor later casts to RecyclerView.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.img_alarm_chart, 1);
    sViewsWithIds.put(R.id.img_alarm_list, 2);
    sViewsWithIds.put(R.id.tv_alarm_time_begin, 3);
    sViewsWithIds.put(R.id.tv_alarm_time_end, 4);
    sViewsWithIds.put(R.id.tv_total_num, 5);
    sViewsWithIds.put(R.id.ll_detail_type_num, 6);
    sViewsWithIds.put(R.id.ll_chart_data, 7);
    sViewsWithIds.put(R.id.pie_stat_num, 8);
    sViewsWithIds.put(R.id.ll_list_data, 9);
    sViewsWithIds.put(R.id.refresh_layout, 10);
    sViewsWithIds.put(R.id.rv_alarm_data, 11);
    sViewsWithIds.put(R.id.ll_no_data, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the same lock that invalidateAll and
    // hasPendingBindings use; nothing else happens here because the layout binds no expressions.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the initial all-ones value with bit 0 alone; any non-zero value is
                // enough for hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variable ids are defined for this layout, so every call returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public final android.widget.ImageView imgAlarmChart;
    @NonNull
    public final android.widget.ImageView imgAlarmList;
    @NonNull
    public final android.widget.LinearLayout llChartData;
    @NonNull
    public final android.widget.LinearLayout llDetailTypeNum;
    @NonNull
    public final android.widget.LinearLayout llListData;
    @NonNull
    public final android.widget.LinearLayout llNoData;
    /**
     * The cast here requires the layout element with this ID to be a PieChart or a subclass; any
     * other type throws ClassCastException in the constructor.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pieStatNum;
    @NonNull
    public final com.peltarel.house.widget.refreshview.RecyclerRefreshLayout refreshLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvAlarmData;
    @NonNull
    public final android.widget.TextView tvAlarmTimeBegin;
    @NonNull
    public final android.widget.TextView tvAlarmTimeEnd;
    @NonNull
    public final android.widget.TextView tvTotalNum;
    /**
     * The value is non-zero from initialisation, so the binding reports pending work until the
     * first executeBindings call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public FragmentStaticsAlarmBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: the root at 0 and the twelve IDs from the table at 1 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.imgAlarmChart = (android.widget.ImageView) bindings[1];
        this.imgAlarmList = (android.widget.ImageView) bindings[2];
        this.llChartData = (android.widget.LinearLayout) bindings[7];
        this.llDetailTypeNum = (android.widget.LinearLayout) bindings[6];
        this.llListData = (android.widget.LinearLayout) bindings[9];
        this.llNoData = (android.widget.LinearLayout) bindings[12];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's marker tag means a later bind call on this same view fails its tag
        // check.
        this.mboundView0.setTag(null);
        this.pieStatNum = (com.github.mikephil.charting.charts.PieChart) bindings[8];
        // RecyclerRefreshLayout comes from slot 10, and the RecyclerView at slot 11 is fetched
        // separately even if it sits inside that layout.
        this.refreshLayout = (com.peltarel.house.widget.refreshview.RecyclerRefreshLayout) bindings[10];
        this.rvAlarmData = (android.support.v7.widget.RecyclerView) bindings[11];
        this.tvAlarmTimeBegin = (android.widget.TextView) bindings[3];
        this.tvAlarmTimeEnd = (android.widget.TextView) bindings[4];
        this.tvTotalNum = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentStaticsAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the parent only supplies layout params unless
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentStaticsAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentStaticsAlarmBinding>inflate(inflater, R.layout.fragment_statics_alarm, root, attachToRoot, bindingComponent);
    }
    public static FragmentStaticsAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentStaticsAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with no parent still goes through bind, so the root tag is checked on this
        // path as well.
        return bind(inflater.inflate(R.layout.fragment_statics_alarm, null, false), bindingComponent);
    }
    public static FragmentStaticsAlarmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentStaticsAlarmBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // An untagged view or a view from another layout throws here, and the message includes the
        // tag that was found.
        if (!"layout/fragment_statics_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStaticsAlarmBinding(bindingComponent, view);
    }

}
