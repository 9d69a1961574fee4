/*
 * Shows the user's controllers, own ones followed by shared ones, in a list with per-controller
 * unread alarm counts, alongside a navigation drawer and a connection-state label. onCreate
 * registers with EventBus, tells CoreService the screen exists, fetches controllers over HTTP and
 * starts an update check. fillControllers then rebuilds mControllers and, through initAlarmData,
 * creates one alarm collection per controller with unread counts loaded from the database. The
 * adapter wraps that same list, so every change is followed by a notify call. Main-thread EventBus
 * handlers add, remove or reload controllers, count incoming alarms and show CoreService state,
 * while onResume subtracts what was read in the alarm pages.
 */
package com.peltarel.house.houseProtect;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.adapter.MonitoringLargerRecyclerAdapter;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.base.BaseActivity;
import com.peltarel.house.bean.AllControllersBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.SimpleControllerInfoBean;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.ServiceManager;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.databinding.ActivityMainBinding;
import com.peltarel.house.databinding.MainNavViewBinding;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.event.EventAlarmData;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.appupdate.CheckUpdateManager;
import com.peltarel.house.houseProtect.appupdate.DownloadService;
import com.peltarel.house.houseProtect.appupdate.Version;
import com.peltarel.house.houseProtect.bean.AlarmAdapterCollection;
import com.peltarel.house.houseProtect.bean.AlarmBeanCollectionUtil;
import com.peltarel.house.houseProtect.fragment.ControllerAlarmInfoFragment;
import com.peltarel.house.mpchart.StatNumBean;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements CheckUpdateManager.RequestUpdate {
    /**
     * true: 登录被取消或失败
     */
    public static final String MAIN_BUNDLE_EXTRA_ERROR = "MAIN_BUNDLE_EXTRA_ERROR";

    /**
     * Set in initView; used by every handler that touches the drawer, the list or the state label.
     */
    private ActivityMainBinding binding;
    /**
     * Drawer panel contents, inflated in initView and added to flNavPanel explicitly.
     */
    private MainNavViewBinding navBinding;
    /**
     * Read from MAIN_BUNDLE_EXTRA_ERROR; when true, initView shows the offline label straight
     * away.
     */
    private boolean mbHasError;
    /**
     * Shared by reference with mAdapter, so adapter positions are indexes into this list; after
     * any change the adapter must be notified.
     */
    private List<SimpleControllerInfoBean> mControllers = new ArrayList<>();   // 自己的 + 被分享的控制器
    private MonitoringLargerRecyclerAdapter mAdapter;
    /**
     * Non-null only after cbUpdate has bound DownloadService; onDestroy unbinds it then.
     */
    private ServiceConnection mDownloadConn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check avoids registering twice, which EventBus rejects with an exception.
        // Registering before the post also delivers the last sticky EventWithCoreService, so the
        // label starts out current.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 通知CoreService主界面已创建, 之后报警才会转发过来
        EventBus.getDefault().post(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_CREATED));

        // Asynchronous: the list stays empty until a successful response arrives.
        requestControllers();

        CheckUpdateManager checkManager = new CheckUpdateManager(this, false);
        checkManager.setCaller(this);
        checkManager.requestUpdate();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinds only when cbUpdate actually bound the download service.
        if (mDownloadConn != null) {
            unbindService(mDownloadConn);
        }
        super.onDestroy();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // getBoolean gives false when the key is absent, so no extra means no error.
            mbHasError = bundle.getBoolean(MAIN_BUNDLE_EXTRA_ERROR);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Prepares the store that fillControllers, onResume and the alarm handler all reach
        // through getInstance.
        AlarmBeanCollectionUtil.init();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // The parent is passed so the panel root gets layout parameters from flNavPanel, while
        // attaching is left to the addView below.
        navBinding = MainNavViewBinding.inflate(getLayoutInflater(), binding.flNavPanel, false);
        binding.flNavPanel.addView(navBinding.getRoot());

        setSupportActionBar(binding.toolbarMain);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbarMain,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navBinding.tvNavName.setText(AccountHelper.getNickName());
        navBinding.tvNavPhone.setText(AccountHelper.getUser().getPhone());

        // The adapter receives the live list, not a copy of its contents.
        mAdapter = new MonitoringLargerRecyclerAdapter(mControllers);
        binding.rvControllers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvControllers.setAdapter(mAdapter);

        // Only the offline case is set here; later states come from the EventWithCoreService
        // handler.
        if (mbHasError) {
            binding.tvConnectState.setText("离线");
        }
    }

    @Override
    protected void initListener() {
        // The activity itself handles these clicks in onClick, which switches on the view id.
        navBinding.tvNavMyDevice.setOnClickListener(this);
        navBinding.tvNavUserInfo.setOnClickListener(this);
        navBinding.tvNavChangePwd.setOnClickListener(this);
        navBinding.tvNavStatics.setOnClickListener(this);
        navBinding.tvNavSetting.setOnClickListener(this);
        navBinding.tvNavScan.setOnClickListener(this);
        navBinding.tvNavLogout.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new MonitoringLargerRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mControllers directly because the adapter wraps that same list.
                String psn = mControllers.get(position).getNet();
                // 报警页面打开期间, 新报警也加入该主机的列表
                AlarmBeanCollectionUtil.getInstance().setIsRecordData(psn, true);
                Bundle args = new Bundle();
                args.putString(ControllerAlarmInfoFragment.IDENTITY_CONTROLLER, psn);
                UIHelper.showSimpleBackActivity(MainActivity.this, args, SimpleBackPage.CONTROLLER_ALARM_PAGERS);
            }
        });
    }

    /**
     * Back from the alarm pages: what was read there comes off the unread counts, then recording
     * stops, which resets the read counts and empties the lists for the next opening.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including first launch, when the list may still be empty and the
        // loop does nothing.
        for (SimpleControllerInfoBean bean : mControllers) {
            AlarmAdapterCollection collection = AlarmBeanCollectionUtil.getInstance().getValue(bean.getNet());
            // Skips any controller that has no collection registered under its net.
            if (collection == null) {
                continue;
            }
            AlarmAdapterCollection.NumStatReaded readed = collection.mReadStatNum;
            // Example: 5 unread fire alarms with 2 read in the pages leave 3; allRead instead
            // zeroes every stat.
            if (readed.allRead) {
                bean.mnoReadStatNum.reset();
            } else {
                bean.mnoReadStatNum.fire -= readed.fire;
                bean.mnoReadStatNum.fault -= readed.fault;
                bean.mnoReadStatNum.shield -= readed.shield;
                bean.mnoReadStatNum.other -= readed.other;
            }
            AlarmBeanCollectionUtil.getInstance().setNetIsRecordData(collection, false);
        }
        // Redraws every row because any controller's counts may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer for any click, matched or not.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        switch (v.getId()) {
            case R.id.tv_nav_my_device:
                UIHelper.showSimpleBackActivity(this, SimpleBackPage.MY_DEVICE);
                break;
            case R.id.tv_nav_user_info:
                UIHelper.showSimpleBackActivity(this, SimpleBackPage.EDIT_USER_INFO);
                break;
            case R.id.tv_nav_change_pwd:
                UIHelper.showSimpleBackActivity(this, SimpleBackPage.CHANGE_MY_PWD);
                break;
            case R.id.tv_nav_statics:
                UIHelper.showSimpleBackActivity(this, SimpleBackPage.STATICS_ALARM_RECORD);
                break;
            case R.id.tv_nav_setting:
                UIHelper.showSimpleBackActivity(this, SimpleBackPage.SYS_SETTING);
                break;
            case R.id.tv_nav_scan:
                UIHelper.showScanActivity(this);
                break;
            case R.id.tv_nav_logout:
                // Clears the account, opens login, then finishes so back does not return to this
                // screen.
                AccountHelper.logout();
                UIHelper.showLoginActivity(this);
                finish();
                break;
        }
    }

    /**
     * 获取该用户所有的控制器(自己注册的和被分享的)
     */
    private void requestControllers() {
        // Without a network the toast is shown and the current list is left as it is.
        if (!CommonUtils.hasInternet()) {
            showToast(R.string.state_net_error);
            return;
        }
        HouseApi.getAllSimpleControllers(AccountHelper.getUser().getPhone(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shared by network errors and by parse errors rethrown from onSuccess.
                if (throwable != null)
                    throwable.printStackTrace();
                showToast(R.string.request_error_hint);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Type type = new TypeToken<ResultBean<AllControllersBean>>() {
                    }.getType();
                    // Gson returns null for an empty body; that NullPointerException and any parse
                    // or cast error land in the catch below.
                    ResultBean<AllControllersBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                    if (resultBean.isSuccess()) {
                        // The first element of the data list holds both controller groups; an
                        // empty list throws into the catch and ends in the failure toast.
                        fillControllers(resultBean.getData().get(0));
                    } else {
                        // A server-side refusal shows the server's message instead of the generic
                        // error.
                        showToast(resultBean.getMsg());
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseString, e);
                }
            }
        });
    }

    private void fillControllers(AllControllersBean all) {
        // Empties all alarm collections so controllers dropped since the last load leave nothing
        // behind; initAlarmData recreates one per remaining controller.
        AlarmBeanCollectionUtil.getInstance().clear();
        mControllers.clear();
        if (all.getSelfControls() != null) {
            // Own controllers first, then shared ones; adapter positions follow this order, and a
            // null group is skipped.
            mControllers.addAll(all.getSelfControls());
        }
        if (all.getBeSharedControls() != null) {
            mControllers.addAll(all.getBeSharedControls());
        }
        for (SimpleControllerInfoBean bean : mControllers) {
            initAlarmData(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 为控制器建立报警集合, 并从数据库读出它的未读报警数
     */
    private void initAlarmData(SimpleControllerInfoBean bean) {
        // Each controller gets a fresh collection, even one that existed before a reload.
        AlarmAdapterCollection collection = new AlarmAdapterCollection();
        collection.init(this);
        AlarmBeanCollectionUtil.getInstance().put(bean.getNet(), bean.getName(), collection);

        // Counts unread rows of this controller grouped by stat, one StatNumBean per stat present;
        // for example, three unread rows of one stat and one of another give counts 3 and 1.
        List list = HPAlarmDbUtil.queryUnreadStat(
                "select count(*), stat from hp_alarm where net=? and beRead=0 group by stat", bean.getNet());
        if (list != null) {
            for (Object o : list) {
                StatNumBean stat = (StatNumBean) o;
                bean.setNoReadNum(stat.stat, stat.statNum);
            }
        }
    }

    private int indexOfController(String net) {
        for (int i = 0; i < mControllers.size(); i++) {
            // Returns the first match, or -1 when no controller has this net.
            if (mControllers.get(i).getNet().equals(net)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 控制器的增加、删除和重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewControllerEvent event) {
        switch (event.action) {
            case NewControllerEvent.ACTION_ADD: {
                int pos = indexOfController(event.bean.getNet());
                if (pos >= 0) {
                    // 已在列表中(如转为自己的), 只更新基本资料, 未读数不变
                    mControllers.get(pos).setBasicData(event.bean);
                } else {
                    SimpleControllerInfoBean bean = new SimpleControllerInfoBean();
                    bean.setBasicData(event.bean);
                    // The alarm collection and unread counts are built before the bean joins the
                    // list, so the adapter never shows it without them.
                    initAlarmData(bean);
                    mControllers.add(bean);
                }
                mAdapter.notifyDataSetChanged();
                // 新控制器带来新的订阅主题, 推送服务按新主题重新订阅
                if (!TextUtils.isEmpty(event.topic)) {
                    // The restart happens only when the event carries a topic.
                    ServiceManager.startIMJobService(this, "ACTION_TOPIC_CHANGED");
                }
                break;
            }
            case NewControllerEvent.ACTION_CANCEL: {
                int pos = indexOfController(event.bean.getNet());
                if (pos >= 0) {
                    // Removes the row together with its alarm collection; an unknown net changes
                    // nothing.
                    mControllers.remove(pos);
                    AlarmBeanCollectionUtil.getInstance().remove(event.bean.getNet());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
            case NewControllerEvent.ACTION_RELOAD_ALL:
                // Refetches everything; fillControllers clears the old list and collections first.
                requestControllers();
                break;
        }
    }

    /**
     * 新报警: 加到该主机报警集合的头部, 并计入它的未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAlarmData event) {
        DBAlarmBean alarm = event.getDbAlarmBean();
        // The alarm joins its controller's collection before the unread count changes.
        AlarmBeanCollectionUtil.getInstance().addValueItemFromHead(alarm);
        int pos = indexOfController(alarm.getNet());
        // Only a controller already in the list gets its unread count raised and its single row
        // redrawn.
        if (pos >= 0) {
            mControllers.get(pos).addOneNoRead(alarm.stat);
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * CoreService 的状态: 6 连接中, 7 在线, 8 离线, 9 CoreService 已就绪, 14 账号在异地登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventWithCoreService event) {
        // sticky=true means registering in onCreate delivers the last posted state at once; flags
        // not listed here are ignored.
        switch (event.getFlag()) {
            case EventWithCoreService.UI_EVENT_PROCESSING_LOGIN_REMOTE:
                // Each state overwrites the label, so the most recent event wins.
                binding.tvConnectState.setText("正在连接…");
                break;
            case EventWithCoreService.UI_EVENT_SUCC_LOGIN_REMOTE:
                binding.tvConnectState.setText("在线");
                break;
            case EventWithCoreService.UI_EVENT_FAILED_LOGIN_REMOTE:
                binding.tvConnectState.setText("离线");
                break;
            case EventWithCoreService.UI_EVENT_OK:
                // 粘性事件只保留最后一个, 9 顶替了连接状态, 请IMJService重新报告
                ServiceManager.startIMJobService(this, "ACTION_REFRESH_APP_ONLINE_STATE");
                break;
            case EventWithCoreService.UI_EVENT_LOGIN_NOLOCAL:
                // 已处理, 重新登录后的主界面不再收到
                EventBus.getDefault().removeStickyEvent(event);
                // The dialog's only action opens login and closes this screen.
                DialogHelper.getConfirmDialog(this, "提示", "您的账号已在其它地方登录,请重新登录", "重新登录", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIHelper.showLoginActivity(MainActivity.this);
                                finish();
                            }
                        }).show();
                break;
        }
    }

    /**
     * 静默检查到新版本, 用户确认后由DownloadService下载
     */
    @Override
    public void cbUpdate(Version version) {
        // Kept in mDownloadConn so onDestroy can unbind; once connected, the service is given this
        // activity as its context.
        mDownloadConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((DownloadService.DownloadBinder) service).getService().setContext(MainActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // Binding starts the download flow for the version that was found.
        DownloadService.bindService(this, version, mDownloadConn);
    }
}
