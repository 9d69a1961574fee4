/*
 * Lists one controller's alarm records for one alarm status, read from the local database five
 * rows at a time with the newest id first. The adapter is not built here: it comes from a shared
 * collection keyed by controller PSN and status, so its rows and read marks outlive this fragment.
 * initData binds that adapter and, if it holds fewer than five rows, calls requestData. Each
 * requestData cancels any running CacheTask and builds a where clause from the status, the
 * controller and the last loaded id. The query runs in the background, and onPostExecute appends
 * the page, moves mnLastDataId and stops loading when a page comes back short or empty.
 */
package com.peltarel.house.houseProtect.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseRecyclerViewAdapter;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentAlarmListBinding;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.houseProtect.bean.AlarmAdapter;
import com.peltarel.house.houseProtect.bean.AlarmAdapterCollection;
import com.peltarel.house.houseProtect.bean.AlarmBeanCollectionUtil;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.widget.refreshview.RecyclerRefreshLayout;

import java.util.List;

/**
 * desc : 各报警类型界面
 */
public class AlarmListFragment
        extends BaseFragment< FragmentAlarmListBinding >
        implements
        RecyclerRefreshLayout.RefreshLayoutListener,
        BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Only chooses which debug toast onUserVisible shows, and it is cleared on the first visible
     * call.
     */
    private boolean bFirstRequestData = true;
    /**
     * Both keys are written by newInstance and read back in initBundle.
     */
    public static final String ALARM_CONTROLLER_PSN = "alarm_controller_psn";
    public static final String ALARM_STATUS = "alarm_status";
    private String controllerPsn;
    private String statusType;                 // 报警类型
    private AlarmAdapter mAdapter;              // 报警列表适配器
    private AsyncTask mCacheTask;               // 从数据库获取数据的异步任务
    /**
     * Message 1 redraws the list and ends the refresh state.
     */
    Handler handler = new Handler () {
        @Override
        public void handleMessage( Message msg ) {
            switch (msg.what) {
                case 1: // 更新 UI
                    mAdapter.notifyDataSetChanged ();
                    onRequestFinish ();
                    break;
                default:
                    super.handleMessage ( msg );
                    break;
            }
        }
    };

    public AlarmListFragment() {
    }

    /**
     * initBundle overwrites statusType from the arguments whenever mBundle is set.
     */
    @SuppressLint("ValidFragment")
    public AlarmListFragment( String type ) {
        this.statusType = type;
    }

    /**
     * netStr is the controller PSN; keeping both values in the arguments lets Android restore them
     * when the fragment is recreated.
     */
    public static AlarmListFragment newInstance( String netStr,String type) {
        Bundle bundle = new Bundle ();
        bundle.putString ( ALARM_CONTROLLER_PSN,netStr );
        bundle.putString ( ALARM_STATUS,type );
        AlarmListFragment alarm = new AlarmListFragment ( type );        // 分页面的fragment
        alarm.setArguments ( bundle );
        return alarm;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected void initData() {
        super.initData ();
        // 填充 xml 内容
        AlarmAdapterCollection adapterCollection;
        // A null result leaves mAdapter null, so nothing is bound or requested; initListener
        // checks for that null.
        adapterCollection = AlarmBeanCollectionUtil.getInstance ().getValue ( controllerPsn );
        if (adapterCollection!=null){
            mAdapter = adapterCollection.getAdapter ( statusType );
            LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity () );
            layoutManager.setOrientation ( LinearLayoutManager.VERTICAL );
            bindingView.recyclerView.setLayoutManager ( layoutManager );
            bindingView.recyclerView.setAdapter ( mAdapter );
            bindingView.refreshLayout.setListener ( this );
            // 关闭下拉刷新
            bindingView.refreshLayout.setEnabled ( false );
            // 新页面从第一页读起, 共享适配器里先前留下的行先清掉, 免得重复
            if ( mnLastDataId == -1 ) {
                // A new instance always starts with mnLastDataId at -1, so a shared adapter's old
                // rows are dropped before the first page is queried.
                mAdapter.clearDatas ( true );
            }
            // 当前不够5条，需要加载
            if ( mAdapter.getDataSize () < PAGE_MAX_SIZE ) {
                // Example: a shared adapter left with 5 rows is cleared to 0 above, and 0 is below
                // 5, so a fresh page is queried.
                requestData ();
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener ();
        if ( mAdapter != null ) {
            mAdapter.setOnItemClickListener ( this );
        }
    }

    @Override
    public void onItemClick( int position,long id ) {
        // Rows are marked read in memory, in the shared counter and in the database only once; a
        // row already at beRead 1 is skipped, so the counter is not bumped twice.
        DBAlarmBean dbAlarmBean = mAdapter.getItem ( position );
        if ( dbAlarmBean!=null && dbAlarmBean.getBeRead ()!=1 ){
            dbAlarmBean.setBeRead ( 1 );
            AlarmBeanCollectionUtil.getInstance ().addReadedNum ( controllerPsn,statusType );
            HPAlarmDbUtil.updateMsgRead ( dbAlarmBean.id );
            // 列表刷新一下
            mAdapter.notifyDataSetChanged ();
        }
    }

    @Override
    protected void initBundle( Bundle bundle ) {
        super.initBundle ( bundle );
        // Reads the mBundle field rather than the bundle parameter; if mBundle is null, statusType
        // from the constructor is kept.
        if ( mBundle != null ) {
            controllerPsn = mBundle.getString ( ALARM_CONTROLLER_PSN );
            statusType = mBundle.getString ( ALARM_STATUS );
        }
    }

    /**
     * 当前 Fragment 可视时
     * 第一次可视与其余情况分别给出调试提示
     */
    @Override
    public void onUserVisible() {
        // 首次可视
        if ( bFirstRequestData ) {
            bFirstRequestData = false;
            CommonUtils.debugToast ( " 第一次请求数据" );
        }
        else {
            CommonUtils.debugToast ( " 刷新数据" );
        }

    }

    @Override
    public void onLoadMore() {
        // Shows the loading state, then requestData fetches the rows below mnLastDataId.
        mAdapter.setState ( BaseRecyclerViewAdapter.STATE_LOADING, false );
        requestData ();
    }

    /**
     * The local query starts before super.requestData runs, so the cache task is always started
     * first.
     */
    @Override
    protected void requestData() {
        // 先加载缓存
        requestCache ();
        // 再执行父类的数据请求
        super.requestData ();
    }

    protected void onRequestFinish() {
        onComplete ();
    }

    protected void onComplete() {
        bindingView.refreshLayout.onComplete ();// 结束刷新状态
    }

    /**
     * cancel(true) may interrupt the running query, and a cancelled AsyncTask reports to
     * onCancelled instead of onPostExecute, so a stale page is not appended.
     */
    private void cancelTask() {
        if ( mCacheTask != null ) {
            mCacheTask.cancel ( true );
            mCacheTask = null;
        }
    }

    // 从数据库加载数据（请求缓存）
    private void requestCache() {
        // 取消任务
        cancelTask ();
        String where = getReqParam ();
        // The clause is the task's only parameter and is read back as params[0].
        mCacheTask = new CacheTask ().execute ( where );
    }

    // 转义单引号，避免拼接进查询条件时被注入
    private static String escapeSql( String value ) {
        // Doubling each single quote keeps a value inside its quoted SQL literal; null is returned
        // as is and later concatenates as the text null.
        return value == null ? null : value.replace ( "'", "''" );
    }

    private String getReqParam() {
        String where;
        // Example: status 火警 and PSN A1 on the first page give " where stat ='火警' and net ='A1'
        // order by id desc limit 5 offset 0"; later pages insert " and id <N" before the order
        // clause, with N taken from mnLastDataId.
        String netPsn = " and net ='" + escapeSql ( controllerPsn ) + "'";
        // The offset stays 0 in both branches because paging moves by the id bound, not by
        // skipping rows.
        if ( mnLastDataId == -1 ) {
            // 从头开始读 offset
            where = " where stat ='" + escapeSql ( statusType ) +"'";
            where += netPsn;
            where += " order by id desc limit " + PAGE_MAX_SIZE + " offset " + 0;
        } else {
            where = " where stat ='" + escapeSql ( statusType ) +"'";
            where += netPsn;
            where += " and id <" + mnLastDataId;
            where += " order by id desc limit " + PAGE_MAX_SIZE + " offset " + 0;
        }
        return where;
    }

    /**
     * -1 means no page has been loaded yet. After a page loads, this holds the last row's
     * getDbId(), which is the lowest id shown.
     */
    protected int mnLastDataId = -1;
    /**
     * The same value sets the query limit and the short-page test in onExecuteSuccess.
     */
    public static final int PAGE_MAX_SIZE = 5;//每页加载5条

    private void onExecuteSuccess( List< DBAlarmBean > dbAlarmBeans  ) {
        mAdapter.addAll ( dbAlarmBeans );
        int nNum = dbAlarmBeans.size ();
        if ( nNum > 0 ) {
            // Example: a page with ids 42 down to 38 sets mnLastDataId to 38, so the next clause
            // asks for id <38.
            DBAlarmBean dbAlarmBean = dbAlarmBeans.get ( nNum -1);
            mnLastDataId = dbAlarmBean.getDbId ();// 最后一条的数据库索引号
        }
        // 本次读到不足5条，就没有更多可加载
        if ( nNum < PAGE_MAX_SIZE ) {
            // Example: a page of 3 rows stops loading. A full page of 5 keeps it going even if
            // those were the last rows, and the next query then returns 0 rows and stops it.
            mAdapter.setState ( BaseRecyclerViewAdapter.STATE_NO_MORE, true );
        }
        if ( mAdapter.getDataSize () <= 0 ) {
            mAdapter.setState ( BaseRecyclerViewAdapter.STATE_NO_MORE, true );         // 没有数据就直接不继续加载了
        }
    }

    /**
     * Runs the query off the main thread and delivers the result on it; an empty clause skips the
     * query and yields null.
     */
    private class CacheTask
            extends AsyncTask< String, Void, Object > {

        @Override
        protected Object doInBackground( String... params ) {
            Object obj = null;
            String reqString = params[0];
            if ( !TextUtils.isEmpty ( reqString ) ) { // reqString 不为空时才查询
                obj = HPAlarmDbUtil.queryAlarmCache ( reqString );
            }
            return obj;
        }

        @Override
        protected void onPostExecute( Object o ) {
            // A null or non-list result is taken as the end of data; either way onRequestFinish
            // ends the refresh state.
            if ( (null != o) && ( o instanceof List) ) {
                List< DBAlarmBean > beans = ( List< DBAlarmBean >) o;
                AlarmListFragment.this.onExecuteSuccess ( beans );
            } else {
                mAdapter.setState ( BaseRecyclerViewAdapter.STATE_NO_MORE, true );
            }
            AlarmListFragment.this.onRequestFinish ();
        }
    }

}
