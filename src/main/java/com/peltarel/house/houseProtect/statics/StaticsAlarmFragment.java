/*
 * Shows alarm statistics for the selected controllers, statuses and date range, either as
 * per-status counts with a pie chart or as a paged list of alarm records. A popup filter window
 * collects the choices into shared selection lists. finishFilter validates them, ReqConditionBean
 * turns them and the time range into an SQL string, and requestStaticData sends it with
 * HouseApi.getAlarmStatistics to one of two response handlers. The chart handler fills the count
 * row and the chart, while the list handler appends pages to the adapter and keeps mnReqPageNo in
 * step. initWidget must run before initData, because initTime writes into the popup's date views
 * and ReqConditionBean.init reads the mCalendar that initTime sets.
 */
package com.peltarel.house.houseProtect.statics;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.databinding.FragmentStaticsAlarmBinding;
import com.peltarel.house.databinding.ViewFiterAlarmBinding;
import com.peltarel.house.houseProtect.bean.AlarmAdapterCollection;
import com.peltarel.house.houseProtect.bean.AlarmBeanCollectionUtil;
import com.peltarel.house.houseProtect.statics.bean.FullAlarmBean;
import com.peltarel.house.mpchart.PieChartHelper;
import com.peltarel.house.mpchart.StatNumBean;
import com.peltarel.house.mpchart.StatusHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;
import com.peltarel.house.views.timePicker.DatePickerWindow;
import com.peltarel.house.widget.refreshview.RecyclerRefreshLayout;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The toolbar menu opens the filter popup, the two image buttons switch between the chart and list
 * panels, and the refresh layout's load-more callback fetches the next list page.
 */
public class StaticsAlarmFragment extends BaseFragment<FragmentStaticsAlarmBinding>
        implements View.OnClickListener,
        RecyclerRefreshLayout.RefreshLayoutListener {

    /**
     * Rows per list page: it is the LIMIT count and the offset step in requestListData, and a page
     * with fewer rows than this marks the list as having no more data.
     */
    private final static int PAGE_MAX_SIZE = 5;
    private ImageView mBtnChartData;
    private ImageView mBtnListData;
    private PopupWindow mFilterWnd;
    private ViewGroup mVGList;
    private ViewGroup mVGChart;
    private ImageView mSelectedIV;
    RecyclerView mRecyclerView;

    private TextView mPopTmBegin;
    private TextView mPopTmEnd;
    /**
     * Filled by initTime with today's date, with the month 1-based; they seed the date pickers,
     * which receive month and day each reduced by one.
     */
    private int curYear;      //当前年
    private int curMonth;     //当前月
    private int curDay;       //当前日
    private Calendar mCalendar;

    private Context mContext;
    private ViewFiterAlarmBinding fiterAlarmBinding;
    /**
     * Table and column names that ReqConditionBean splices into every query: the table, the
     * controller key column, the status column and the time column.
     */
    private String reqRemoteTable = "alarm";
    private String reqPSNField = "net";
    private String reqStatField = "stat";
    private String reqTimeField = "time";
    /**
     * Starts true so the first switch to the list tab loads page one; finishFilter sets it back to
     * true and onClick clears it after loading.
     */
    private boolean mbFilterSelected = true;//list data is requested only once after each filter
    /**
     * Number of the next list page to fetch; requestListData increments it before the request
     * completes, and each failure or empty-page path decrements it so the same offset is asked for
     * again.
     */
    private int mnReqPageNo = 0;
    private StaticAlarmAdapter mAdapter;
    private PieChartHelper pieChartHelper;
    private ReqConditionBean mReqConditionBean;
    /**
     * Handles count queries: a parsed success result goes to fillStateNumList, a null parse result
     * shows a failure toast, a non-success result changes nothing, and any exception is routed
     * into onFailure.
     */
    private TextHttpResponseHandler handlerChartData = new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            showWaitDialog(R.string.tip_wait_ing);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailureTip(throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                Type type = new TypeToken<ResultBean<StatNumBean>>() {
                }.getType();
                ResultBean<StatNumBean> result = GsonHelper.createGson().fromJson(responseString, type);
                if (result != null) {
                    if (result.isSuccess()) {
                        List<StatNumBean> datas = result.getData();
                        fillStateNumList(datas);
                    }
                } else {
                    showToast("操作失败，请稍后尝试");
                }

            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseString, e);
            }
        }
    };

    /**
     * Handles list-page queries; onFinish ends the refresh layout's loading state through
     * onRequestFinish before hiding the wait dialog.
     */
    private TextHttpResponseHandler handlerListData = new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            showWaitDialog(R.string.tip_wait_ing);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            onRequestFinish();
            hideWaitDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Undo the increment made in requestListData so the next load-more asks for the same
            // offset again.
            --mnReqPageNo;
            onFailureTip(throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                Type type = new TypeToken<ResultBean<FullAlarmBean>>() {
                }.getType();
                ResultBean<FullAlarmBean> result = GsonHelper.createGson().fromJson(responseString, type);
                if (result != null && result.isSuccess() && result.getData() != null) {
                    List<FullAlarmBean> datas = result.getData();
                    int size = fillStateListData(datas);
                    // An empty page does not advance the counter: a request sent at page 2 raises
                    // it to 3, and this brings it back to 2.
                    if (size <= 0) {
                        --mnReqPageNo;
                    }

                } else {
                    // A missing or unsuccessful result also stops further load-more by setting the
                    // no-more state.
                    --mnReqPageNo;
                    mAdapter.setState(StaticAlarmAdapter.STATE_NO_MORE, true);
                    showToast("操作失败，请稍后尝试");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors take the same failure path, which also rolls back the page counter.
                onFailure(statusCode, headers, responseString, e);
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statics_alarm;
    }

    @Override
    public int getMenuId() {
        return R.menu.static_fiter_menu;
    }

    /**
     * Only the filter item is handled here; the popup is toggled, not recreated.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_filter: {
                showFilterWindow();
                result = true;
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override
    protected void initWidget() {
        // Caches the bound views, builds the filter popup (which also sets mPopTmBegin and
        // mPopTmEnd, needed later by initTime), then sets up the list and the pie chart.
        mContext = this.getContext();

        mBtnChartData = bindingView.imgAlarmChart;
        mBtnListData = bindingView.imgAlarmList;
        mVGChart = bindingView.llChartData;
        mVGList = bindingView.llListData;

        mRecyclerView = bindingView.rvAlarmData;
        setHasOptionsMenu(true);
        initFilterWindow();

        mAdapter = new StaticAlarmAdapter(this.getActivity());
        //RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        //load more
        bindingView.refreshLayout.setListener(this);
        bindingView.refreshLayout.setEnabled(false);

        //报警数量饼状图
        pieChartHelper = new PieChartHelper();
        pieChartHelper.initChartView(bindingView.pieStatNum, "报警数量");
    }

    @Override
    protected void initData() {
        // Order matters: initTime sets mCalendar, which ReqConditionBean.init reads to build
        // today's default range, and the chart is the default view, so the first request is a
        // count query without a toast.
        initTime();
        doSelect(mBtnChartData);
        mReqConditionBean = new ReqConditionBean();
        mReqConditionBean.init();
        requestChartData(false);
    }

    /**
     * Appends one page to the adapter and returns its row count, so the handler can roll back the
     * page counter on zero. Example: a page of 3 rows is below PAGE_MAX_SIZE 5, so the adapter is
     * set to no-more; if the adapter holds no rows at all, the no-data panel replaces the list.
     */
    private int fillStateListData(List<FullAlarmBean> data) {
        mAdapter.addAll(data);

        int size = data.size();
        if (size < PAGE_MAX_SIZE) {
            mAdapter.setState(StaticAlarmAdapter.STATE_NO_MORE, true);
        }
        if (mAdapter.getDataSize() > 0) {
            bindingView.llListData.setVisibility(View.VISIBLE);
            bindingView.llNoData.setVisibility(View.GONE);
            bindingView.llChartData.setVisibility(View.GONE);
        } else {
            bindingView.llListData.setVisibility(View.GONE);
            bindingView.llNoData.setVisibility(View.VISIBLE);
            bindingView.llChartData.setVisibility(View.GONE);
            mAdapter.setState(StaticAlarmAdapter.STATE_NO_MORE, true);
        }

        return size;
    }

    /**
     * True when at least one controller position is ticked; otherwise getSQLPSNString builds no
     * controller condition, which makes getReqSQL return null.
     */
    private boolean hasSelectedControllers() {
        return mSelectControllerList != null && mSelectControllerList.size() > 0;
    }

    /**
     * Writes today's date as yyyy-MM-dd into both popup date fields, e.g. month 3 day 7 becomes
     * -03-07 after zero padding, so the default filter range is the current day.
     */
    private void initTime() {
        mCalendar = Calendar.getInstance();
        curYear = mCalendar.get(Calendar.YEAR);
        curMonth = mCalendar.get(Calendar.MONTH) + 1;
        curDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        String txt = curYear + "-" + String.format("%02d", curMonth) + "-" + String.format("%02d", curDay);
        mPopTmBegin.setText(txt);
        mPopTmEnd.setText(txt);
    }

    protected void onRequestFinish() {
        onComplete();
    }

    protected void onComplete() {
        bindingView.refreshLayout.onComplete();
    }

    /**
     * Called by the refresh layout when more rows are wanted; shows the loading state and requests
     * the page at mnReqPageNo.
     */
    @Override
    public void onLoadMore() {
        mAdapter.setState(StaticAlarmAdapter.STATE_LOADING, false);
        requestListData();
    }

    /**
     * Accepts a start and an end date in yyyy-MM-dd with the end on or after the start, so a
     * one-day range is valid. Only when valid does it store the range in mReqConditionBean,
     * widened to whole days from 00:00:00 to 23:59:59; empty text or a parse failure returns false
     * and keeps the previous range.
     */
    private boolean isValidScope(String selStartTime, String selEndTime) {
        boolean bRet = false;
        if (TextUtils.isEmpty(selStartTime) || TextUtils.isEmpty(selEndTime)) {
            return bRet;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = dateFormat.parse(selStartTime);
            Date endDate = dateFormat.parse(selEndTime);
            if (endDate.getTime() >= startDate.getTime()) {
                bRet = true;
                mReqConditionBean.timeBegin = selStartTime + " 00:00:00";
                mReqConditionBean.timeEnd = selEndTime + " 23:59:59";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    @Override
    protected void initListener() {
        mBtnChartData.setOnClickListener(this);
        mBtnListData.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }


    /**
     * Rebuilds the row of per-status counts from a count result and shows the pie chart; the first
     * entry gets no divider line and each later one gets one. Example: counts 2 and 3 give two
     * children, the second with a line, and a total of 5. An empty list shows one placeholder
     * child with a blank count, the no-data panel and a total of 0.
     */
    private void fillStateNumList(List<StatNumBean> datas) {
        int total = 0;
        int size = datas.size();
        bindingView.llDetailTypeNum.removeAllViews();
        bindingView.llListData.setVisibility(View.GONE);
        if (size == 0) {
            addStatNumChildView(false, "没查到什么", -1);
            bindingView.llNoData.setVisibility(View.VISIBLE);
            bindingView.llChartData.setVisibility(View.GONE);
        } else {
            if (size == 1) {
                StatNumBean bean = datas.get(0);
                total += bean.statNum;
                addStatNumChildView(false, bean.stat, bean.statNum);
            } else {
                StatNumBean bean = datas.get(0);
                addStatNumChildView(false, bean.stat, bean.statNum);
                total += bean.statNum;
                for (int i = 1; i < size; i++) {
                    bean = datas.get(i);

                    total += bean.statNum;
                    addStatNumChildView(true, bean.stat, bean.statNum);
                }
            }

            // The chart is fed the same beans; a result of 0 from showChart is treated as nothing
            // to draw and switches to the no-data panel.
            pieChartHelper.resetData(datas);
            int res = pieChartHelper.showChart();
            if (res == 0) {
                bindingView.llNoData.setVisibility(View.VISIBLE);
                bindingView.llChartData.setVisibility(View.GONE);
            } else {
                bindingView.llNoData.setVisibility(View.GONE);
                bindingView.llChartData.setVisibility(View.VISIBLE);
            }
        }

        bindingView.tvTotalNum.setText(Integer.toString(total));
    }

    /**
     * Shared request path for both views. Without a connection it only shows a network error
     * toast; otherwise it shows the current time range, builds the SQL with the given limit suffix
     * and sends it. Returns true only when a request was sent, which callers use to decide on the
     * success toast or on rolling back the page counter.
     */
    private boolean requestStaticData(TextHttpResponseHandler responseHandler, String limit) {
        boolean bRet = false;
        if (CommonUtils.hasInternet()) {

            bindingView.tvAlarmTimeBegin.setText(mReqConditionBean.timeBegin);
            bindingView.tvAlarmTimeEnd.setText(mReqConditionBean.timeEnd);
            String sql = mReqConditionBean.getReqSQL(limit);
            // getReqSQL returns null when no controller is selected, which TextUtils.isEmpty
            // treats as empty.
            if (TextUtils.isEmpty(sql)) {
                showToast("请先选择筛选条件");
            } else {
                String table = mReqConditionBean.sqTable;
                HouseApi.getAlarmStatistics(sql, table, responseHandler);
                bRet = true;
            }
        } else {
            showToast(R.string.state_net_error);
        }

        return bRet;
    }

    /**
     * Toggles the popup anchored at the bottom of the chart panel; it does nothing if
     * initFilterWindow has not created it.
     */
    private void showFilterWindow() {
        if (mFilterWnd != null) {
            if (mFilterWnd.isShowing()) {
                mFilterWnd.dismiss();
            } else {
                mFilterWnd.showAtLocation(mVGChart, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Builds the filter popup only once. It fills the whole screen and is focusable, its root view
     * takes touches so taps outside llValidView can close it, and the controller tab starts
     * checked. It also captures the two date TextViews used by initTime and finishFilter, then
     * fills both selection lists.
     */
    private void initFilterWindow() {
        if (mFilterWnd == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_fiter_alarm, null);
            fiterAlarmBinding = DataBindingUtil.bind(view);
            mFilterWnd = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ColorDrawable dw = new ColorDrawable(0x30000000);
            mFilterWnd.setBackgroundDrawable(dw);
            mFilterWnd.setAnimationStyle(R.style.my_pop_anim_style);

            fiterAlarmBinding.checkControl.setChecked(true);
            //region listener
            fiterAlarmBinding.rlPop.setOnTouchListener(touchListener);

            fiterAlarmBinding.llControl.setOnClickListener(filterViewListener);
            fiterAlarmBinding.llStatus.setOnClickListener(filterViewListener);
            fiterAlarmBinding.btnCancel.setOnClickListener(filterViewListener);
            fiterAlarmBinding.btnFinished.setOnClickListener(filterViewListener);
            mPopTmBegin = fiterAlarmBinding.tmStart;
            mPopTmEnd = fiterAlarmBinding.tmEnd;
            fiterAlarmBinding.llStartTm.setOnClickListener(filterViewListener);
            fiterAlarmBinding.llEndTm.setOnClickListener(filterViewListener);
            //endregion
            initListViews();
        }
    }

    private ArrayAdapter mAdapterController;
    private ArrayAdapter mAdapterStat;

    /**
     * Selection state shared by the popup lists and ReqConditionBean. The selected lists hold row
     * positions, not values: a status position indexes StatusHelper.status and mStatList, and a
     * controller position indexes both mControllersName and mAllControllersIdList, which are
     * filled in step from the same map iteration.
     */
    private List<String> mStatList = new ArrayList<>();
    private List<Integer> mSelectStatList = new ArrayList<>();
    private List<Integer> mSelectControllerList = new ArrayList<>();
    private List<String> mControllersName = new ArrayList<>();
    private List<String> mAllControllersIdList = new ArrayList<>();

    /**
     * Each list's adapter draws a row checked when its position is in the matching selection list,
     * and a row click toggles that position and redraws. Every status starts selected; when
     * controllers exist, only the first one starts selected.
     */
    private void initListViews() {
        //region Status Types
        mAdapterStat = new ArrayAdapter<String>(mContext, R.layout.item_list_item_filter, mStatList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CheckedTextView ctv = view.findViewById(R.id.ctv_text);
                if (mSelectStatList.contains(position)) {
                    ctv.setChecked(true);
                } else {
                    ctv.setChecked(false);
                }
                return view;
            }
        };

        int numStat = StatusHelper.status.length;
        for (int i = 0; i < numStat; ++i) {
            mStatList.add(StatusHelper.status[i]);
            mSelectStatList.add(i);
        }

        fiterAlarmBinding.lvStats.setAdapter(mAdapterStat);
        fiterAlarmBinding.lvStats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectStatList.contains(position)) {
                    // The cast to Integer makes remove delete the position by value; with a plain
                    // int it would remove by index.
                    mSelectStatList.remove((Integer) position);
                } else {
                    mSelectStatList.add(position);
                }

                mAdapterStat.notifyDataSetChanged();
            }
        });

        //endregion

        //region controllers
        Map<String, AlarmAdapterCollection> collectionMap = AlarmBeanCollectionUtil.getInstance().getMapData();
        int netNum = collectionMap.size();
        if (netNum > 0) {
            // Names and keys are added in the same pass, so the same index in mControllersName and
            // mAllControllersIdList refers to the same controller.
            for (String key : collectionMap.keySet()) {
                AlarmAdapterCollection collection = collectionMap.get(key);
                mControllersName.add(collection.getName());
                mAllControllersIdList.add(key);
            }
            // With no controllers nothing is selected, so getReqSQL returns null and requests are
            // refused with a toast.
            mSelectControllerList.add(0);
        }

        mAdapterController = new ArrayAdapter<String>(mContext, R.layout.item_list_item_filter, mControllersName) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CheckedTextView ctv = view.findViewById(R.id.ctv_text);
                if (mSelectControllerList.contains(position)) {
                    ctv.setChecked(true);
                } else {
                    ctv.setChecked(false);
                }
                return view;
            }
        };

        fiterAlarmBinding.lvControls.setAdapter(mAdapterController);
        fiterAlarmBinding.lvControls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectControllerList.contains(position)) {
                    mSelectControllerList.remove((Integer) position);
                } else {
                    mSelectControllerList.add(position);
                }

                mAdapterController.notifyDataSetChanged();
            }
        });
        //endregion
    }

    /**
     * Validates the popup choices in order: at least one controller, at least one status, then a
     * valid date range, which isValidScope also stores. When the SQL can be built, it fetches new
     * counts with a toast, switches to the chart view, marks the list as stale so the next list
     * tab visit reloads from page 0, and closes the popup.
     */
    private void finishFilter() {

        int size = mSelectControllerList.size();
        if (size <= 0) {
            showToast("请从控制器列表选择您需要筛选的家报控制器");
        } else {
            size = mSelectStatList.size();
            if (size <= 0) {
                showToast("请从报警类型列表选择您需要筛选的报警类型");
            } else {
                String tmBegin = mPopTmBegin.getText().toString().trim();
                String tmEnd = mPopTmEnd.getText().toString().trim();
                if (isValidScope(tmBegin, tmEnd)) {
                    // Built with an empty limit only to check that a query can be formed;
                    // requestChartData builds its own.
                    String sql = mReqConditionBean.getReqSQL("");
                    if (sql != null) {
                        requestChartData(true);
                        doSelect(mBtnChartData);
                        mbFilterSelected = true;
                        mFilterWnd.dismiss();
                    } else {
                        showToast("查询异常，请联系管理员！！");
                    }
                    CommonUtils.debugLog("TAG", "finishFilter: " + sql);
                } else {
                    showToast("时间范围选择有误请重新选择！");
                }
            }
        }
    }

    /**
     * Hit test in raw screen coordinates against the view's on-screen rectangle, edges included;
     * e.g. a view at x 100 with width 50 contains raw x from 100 to 150.
     */
    private boolean isInView(View v, MotionEvent ev) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < (double) x || ev.getRawX() > (double) (x + v.getWidth())
                || ev.getRawY() < (double) y || ev.getRawY() > (double) (y + v.getHeight())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks the given button as selected and shows its panel. Returns true only when that button
     * was already selected and false after a switch, which onClick uses to start a list load.
     * Switching to the chart shows the no-data panel when the chart holds no entries.
     */
    private boolean doSelect(ImageView v) {
        boolean result = true;
        if (mSelectedIV != null) {
            if (mSelectedIV == v) {
                return result;
            }
            mSelectedIV.setSelected(false);
        }

        v.setSelected(true);
        mSelectedIV = v;
        switch (mSelectedIV.getId()) {
            case R.id.img_alarm_list: {
                mVGList.setVisibility(View.VISIBLE);
                mVGChart.setVisibility(View.GONE);
                break;
            }
            case R.id.img_alarm_chart: {
                mVGChart.setVisibility(View.VISIBLE);
                mVGList.setVisibility(View.GONE);
                if (pieChartHelper.getCount() <= 0) {
                    bindingView.llNoData.setVisibility(View.VISIBLE);
                    bindingView.llChartData.setVisibility(View.GONE);

                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Switches the shared query builder between record rows (true) and per-status counts (false);
     * each request calls this first, since both views share one builder.
     */
    private void setConditionBean(boolean bDataList) {
        if (bDataList) {
            mReqConditionBean.statData(true);
        } else {
            mReqConditionBean.statData(false);
        }
    }

    /**
     * A switch to the list tab loads page 0 into a cleared adapter only if the filter changed
     * since the last list load; otherwise the existing rows are kept.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_alarm_chart: {
                if (doSelect(mBtnChartData)) return;
                break;
            }
            case R.id.img_alarm_list: {
                if (doSelect(mBtnListData)) {
                } else {
                    if (mbFilterSelected) {
                        mnReqPageNo = 0;
                        mAdapter.clearDatas(true);
                        mbFilterSelected = false;
                        requestListData();
                    }
                }
                break;
            }
        }
    }

    /**
     * Count query with no limit; the toast is shown only when the request was actually sent and
     * prompt is set, as after a filter change.
     */
    private void requestChartData(boolean prompt) {
        setConditionBean(false);
        if (requestStaticData(handlerChartData, "")) {
            if (prompt) showToast("查询完成");
        }
    }

    /**
     * Computes the LIMIT from the page counter, then increments it. Example: page 0 gives " limit
     * 0,5" and sets the counter to 1, then page 1 gives " limit 5,5". If the request was not sent,
     * the counter is rolled back.
     */
    private void requestListData() {
        setConditionBean(true);
        int offset = (mnReqPageNo++) * PAGE_MAX_SIZE;
        String limit = " limit " + offset + "," + PAGE_MAX_SIZE;
        if (!requestStaticData(handlerListData, limit)) {
            --mnReqPageNo;
        }
    }

    //region stat type view
    private void addStatNumChildView(boolean bHasLine, String type, int num) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.gravity = Gravity.CENTER;

        View view = mInflater.inflate(R.layout.lay_view_stat_num, null);
        if (bHasLine) {
            View line = view.findViewById(R.id.v_line_view);
            line.setVisibility(View.VISIBLE);
        }

        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvNum = view.findViewById(R.id.tv_num);
        tvType.setText(type);
        if (num == -1) {
            tvNum.setText("");
        } else {
            tvNum.setText(Integer.toString(num));
        }

        // Tapping a count shows its full text when it does not fit, see numClickListener.
        tvNum.setOnClickListener(numClickListener);
        view.setLayoutParams(lp);

        bindingView.llDetailTypeNum.addView(view);
    }
    //endregion

    //region Listeners
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (v.getId()) {
                case R.id.rl_pop: {
                    CommonUtils.debugLog("TAG", "onTouch: ");
                    if (!isInView(fiterAlarmBinding.llValidView, event)) {
                        mFilterWnd.dismiss();
                        result = true;
                    }
                    break;
                }
                default:
                    break;
            }
            return result;
        }
    };

    /**
     * Handles the popup's tabs, date fields and buttons. The two tabs switch which list is visible
     * and keep both selections. The date fields open a picker that writes back into the tapped
     * TextView through dateSelSure, starting from the date stored by initTime.
     */
    private View.OnClickListener filterViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_status: {
                    fiterAlarmBinding.checkControl.setChecked(false);
                    fiterAlarmBinding.checkStatus.setChecked(true);
                    fiterAlarmBinding.lvControls.setVisibility(View.GONE);
                    fiterAlarmBinding.lvStats.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.ll_control: {
                    fiterAlarmBinding.checkControl.setChecked(true);
                    fiterAlarmBinding.checkStatus.setChecked(false);
                    fiterAlarmBinding.lvControls.setVisibility(View.VISIBLE);
                    fiterAlarmBinding.lvStats.setVisibility(View.GONE);
                    break;
                }
                case R.id.ll_start_tm: {
                    DatePickerWindow mTimeWindow = new DatePickerWindow(getActivity());
                    mTimeWindow.setOnSureListener(dateSelSure);
                    mTimeWindow.show(mVGChart, mPopTmBegin, curYear, curMonth - 1, curDay - 1);
                    break;
                }

                case R.id.ll_end_tm: {
                    DatePickerWindow mTimeWindow = new DatePickerWindow(getActivity());
                    mTimeWindow.setOnSureListener(dateSelSure);
                    mTimeWindow.show(mVGChart, mPopTmEnd, curYear, curMonth - 1, curDay - 1);
                    break;
                }
                case R.id.btn_cancel: {
                    mFilterWnd.dismiss();
                    break;
                }
                case R.id.btn_finished: {
                    finishFilter();
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Writes the picked date as yyyy-MM-dd into the view the picker passes back, which is the
     * TextView given to show; isValidScope later parses this text. Month and day are written as
     * received, only zero-padded.
     */
    private DatePickerWindow.OnDatePickerListener dateSelSure = new DatePickerWindow.OnDatePickerListener() {
        @Override
        public void onClick(View view, int year, int month, int day) {
            if (view instanceof TextView) {

                String txt = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                ((TextView) view).setText(txt);
            }

        }
    };

    /**
     * Shows the whole text in a toast when the view has more than one line or its only line is cut
     * off by an ellipsis.
     */
    private View.OnClickListener numClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                TextView txt = (TextView) v;
                Layout layout = txt.getLayout();
                int lines = layout.getLineCount();
                if (lines > 1) {
                    showToast(txt.getText().toString());
                } else {
                    int ellipseCount = layout.getEllipsisCount(lines - 1);
                    if (ellipseCount > 0) {
                        showToast(txt.getText().toString());
                    }
                }
            }
        }
    };
    //endregion


    private class ReqConditionBean {
        /**
         * Builds the SQL text from the selected controllers, statuses and time range. statData
         * picks between a per-status count grouped by status and full rows ordered newest first;
         * the defaults match count mode.
         */
        private final String orderStat = " GROUP BY " + reqStatField;
        private final String orderTime = " order BY " + reqTimeField + " desc";
        private final String sqTable = reqRemoteTable;
        private String selectStr = "SELECT COUNT(1) as statNum,stat FROM ";
        private String order = orderStat;
        public String timeBegin;
        public String timeEnd;

        public void statData(boolean bData) {
            if (bData) {
                selectStr = SELECT_STAT_DATA;
                order = orderTime;
            } else {
                selectStr = SELECT_STAT_NUM;
                order = orderStat;
            }
        }

        /**
         * Default range runs from the start of the current day to the moment held in mCalendar;
         * the begin pattern carries a fixed 00:00:00 time part. Needs initTime to have set
         * mCalendar.
         */
        public void init() {
            String beginFormat = "yyyy-MM-dd 00:00:00";
            String endFormat = "yyyy-MM-dd HH:mm:ss";
            Date date = mCalendar.getTime();
            timeBegin = CommonUtils.formatTime(beginFormat, date);
            timeEnd = CommonUtils.formatTime(endFormat, date);
        }

        /**
         * Returns null when no controller is selected. Otherwise it joins the time condition, the
         * controller condition, an optional status condition, the order clause and the limit
         * suffix, in that order, e.g. in count mode with controllers a and b: SELECT COUNT(1) as
         * statNum,stat FROM alarm where time BETWEEN '...' AND '...' AND net in('a','b') ... GROUP
         * BY stat.
         */
        public String getReqSQL(String limit) {
            String sql = null;
            String sql1 = getSQLPSNString();
            if (!TextUtils.isEmpty(sql1)) {
                sql = selectStr + sqTable + " where " + getSQLTimeString() + " AND " + sql1;
                String sql2 = getSQLTypeString();
                if (!TextUtils.isEmpty(sql2)) {
                    sql += " AND " + sql2;
                }
                sql += order;
                sql += limit;

                CommonUtils.debugLog("TAG", "getReqSQL: " + sql);
            }

            return sql;
        }

        private String getSQLTimeString() {
            return " " + reqTimeField + " BETWEEN '"
                    + timeBegin + "' AND '"
                    + timeEnd + "' ";
        }

        /**
         * Maps selected status positions to StatusHelper.status values inside an IN list; with no
         * selection it returns an empty string and getReqSQL omits the condition.
         */
        private String getSQLTypeString() {
            String tmp = "";
            int size = mSelectStatList.size();
            if (size > 0) {
                tmp = " " + reqStatField + " in('" + StatusHelper.status[mSelectStatList.get(0)] + "'";
                for (int i = 1; i < size; ++i) {
                    tmp += ",'" + StatusHelper.status[mSelectStatList.get(i)] + "'";
                }

                tmp += ") ";
            }

            return tmp;
        }

        /**
         * Maps selected controller positions to their keys in mAllControllersIdList inside an IN
         * list, in the order they were ticked; returns null when nothing is selected.
         */
        private String getSQLPSNString() {
            String tmp = null;
            if (hasSelectedControllers()) {
                int size = mSelectControllerList.size();
                tmp = " " + reqPSNField + " in('" + mAllControllersIdList.get(mSelectControllerList.get(0)) + "'";
                for (int i = 1; i < size; ++i) {
                    tmp += ",'" + mAllControllersIdList.get(mSelectControllerList.get(i)) + "'";
                }

                tmp += ") ";
            }

            return tmp;
        }

        //region SQL
        public static final String SELECT_STAT_NUM = "SELECT COUNT(1) as statNum,stat FROM ";
        /**
         * Row query set by statData(true) for the list view; SELECT_STAT_NUM above is the count
         * query.
         */
        public static final String SELECT_STAT_DATA = "SELECT * FROM ";
        //endregion
    }
}
