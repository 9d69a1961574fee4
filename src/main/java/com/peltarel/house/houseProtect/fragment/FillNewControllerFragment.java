/*
 * A screen for adding a device by hand: the user enters a name and a 4-character code, which is
 * checked against a checksum computed from the psn passed in the bundle. The area and detailed
 * address come from a Baidu location fix, the area picker or typing. requestAddNew validates the
 * form, shows a wait dialog and calls HouseApi.createNewController after 800 ms. On success it
 * posts a NewControllerEvent on EventBus and finishes the activity. Location requests run only
 * once bHasLocatePerm is set. Each request disables the fetch button for a 20-second
 * UniqueCountDown, and the countdown's callbacks restore the button.
 */
package com.peltarel.house.houseProtect.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bdmap.LocationDataListener;
import com.peltarel.house.bdmap.LocationHelper;
import com.peltarel.house.bdmap.Utils;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.NewControllerBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.SimpleControllerInfoBean;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.databinding.FragmentFillNewControllerBinding;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;
import com.peltarel.house.utils.timerHelper.UniqueCountDown;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述：手动填写新增设备
 */
public class FillNewControllerFragment extends BaseFragment<FragmentFillNewControllerBinding> implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, UniqueCountDown.CallbackAction{
    /**
     * 默认定位模式
     */
    private static final int LOCATION_MODE_DEF_ALL = 1;
    /**
     * 只要坐标
     */
    private static final int LOCATION_MODE_CORDI = 0;
    /**
     * 定位权限请求码
     */
    private static final int LOCATION_PERM = 2;

    /**
     * Device serial from the bundle; it is sent to the server and stored as the net field of the
     * posted event.
     */
    private String psn;
    /**
     * Derived from psn by CommonUtils.getCheckSum; the code the user types must equal it exactly.
     */
    private String checkSum;
    /**
     * Set by requestAddNew and read later by successAddNewer, after the request has returned.
     */
    String name;
    /**
     * Province, city and area are written only by setAreaString, from a default-mode location fix
     * or from the picker; until then they stay null and are passed to the API as null.
     */
    private String province;
    private String city;
    private  String area;
    /**
     * requestAddNew re-reads this from the edit text, so edits the user makes after a location fix
     * are what gets sent.
     */
    private String detailAddr;
    /**
     * Zero means no fix yet; requestAddNew refuses to submit while either value is 0 or
     * Double.MIN_VALUE.
     */
    private double mLongitude=0,mLatitude=0;


    /**
     * 获取新位置
     */
    private TextView mTvNextFetch;
    /**
     * Created lazily by initLocate on the first startLocate call, so the lifecycle methods must
     * allow for null.
     */
    private LocationHelper locationHelper;
    /**
     * Mode of the client option last applied; starting at the default mode means a first
     * default-mode request keeps the helper's own option.
     */
    private int locationMode = LOCATION_MODE_DEF_ALL;
    /**
     * Becomes true only when all three requested permissions are held; every location action
     * checks it first.
     */
    private boolean bHasLocatePerm = false;
    /**
     * Optional bean from the bundle; successAddNewer copies only its online state, and leaves it
     * unset when the bean is absent.
     */
    private DetailControllerBean controllerBean;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fill_new_controller;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle!=null){
            // An empty psn, or a psn that yields no checksum, finishes the activity, and the
            // return skips reading "bean". With a null bundle nothing is checked and psn stays
            // null.
            this.psn = bundle.getString("psn", "");
            boolean hasError = false;
            if (TextUtils.isEmpty(psn)) {
                hasError = true;
            } else {
                this.checkSum = CommonUtils.getCheckSum(psn);
                if (TextUtils.isEmpty(checkSum)) hasError = true;
            }
            if (hasError) {
                showToast("参数错误,请重新扫码");
                getActivity().finish();
                return;
            }
        }

        // The cast assumes "bean" holds a DetailControllerBean; without the key controllerBean
        // stays null.
        if (bundle != null && bundle.containsKey("bean"))this.controllerBean= (DetailControllerBean) bundle.getSerializable("bean");
    }

    @Override
    protected void initData() {
        super.initData();
        // Asking at startup lets the flag usually be set before the user first taps a location
        // action.
        requestLocationPermission();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        this.mTvNextFetch = bindingView.tvFetchControllerGis;
        // Needed so the menu from getMenuId is shown and onOptionsItemSelected receives the
        // fast-fetch item.
        this.setHasOptionsMenu(true);
    }

    /**
     * Label for the disabled fetch button, e.g. second 15 gives the prefix followed by "(15)".
     */
    private String formatRepeat(int second) {
        return String.format("等待(%d)", second);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener onStop took off comes back when the fragment is on screen again.
        if (this.locationHelper != null) this.locationHelper.registerListener();
    }

    @Override
    public void onStop() {
        // Unregistering and stopping ensures no fixes are delivered or billed while the fragment
        // is off screen; the helper is null if location was never started.
        if (this.locationHelper != null) {
            this.locationHelper.unregisterListener();
            this.locationHelper.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches this fragment as callback so later ticks do not write into a destroyed view.
        this.uCountDown.clearAction();
        super.onDestroyView();
    }

    @Override
    protected void initListener() {
        bindingView.tvArea.setOnClickListener(this);
        this.mTvNextFetch.setOnClickListener(this);
        bindingView.tvFinishAddNewCtr.setOnClickListener(this);
        // Must run before any nextRequestViewState or isRunning call, as those use uCountDown;
        // REPEAT_TIME_LIMIT is the total and INTERVAL the tick period, both in ms.
        this.uCountDown = UniqueCountDown.reset(REPEAT_TIME_LIMIT, INTERVAL);
        this.uCountDown.setAction(this);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks the input method to hide when it is active for this window.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(this.bindingView.getRoot().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }

    /**
     * Builds the list item from the form fields and the server's id, formats the server time as
     * the register time, then publishes it and closes the screen.
     */
    private void successAddNewer(long servTime, NewControllerBean bean) {
        NewControllerEvent event = new NewControllerEvent();
        SimpleControllerInfoBean infoBean = new SimpleControllerInfoBean();
        if (controllerBean !=null)infoBean.setOnline(controllerBean.getOnline());
        infoBean.setName(name);
        infoBean.setId(bean.id);
        infoBean.setNet(psn);
        infoBean.setPosition(detailAddr);
        infoBean.setRegisterUser(AccountHelper.getUser().getUsername());
        infoBean.setRegisterTime(CommonUtils.formatDateTime(servTime));
        event.bean = infoBean;
        event.topic = bean.subscribeTopic;

        EventBus.getDefault().post(event);
        showToast("添加成功啦^_^");
        getActivity().finish();
    }

    /**
     * Checks run in order and the first failure shows its toast and returns: name length 1..20
     * after trim, code, area label, detail text, coordinates, then network.
     */
    private void requestAddNew() {
        name = bindingView.etControlName.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.length() > 20) {
            showToast("家报名称有误,请重新输入");
            return;
        }
        String check = bindingView.etCheckSum.getText().toString().trim();
        // Example: psn yields checksum "A1B2"; typing " A1B2 " passes after trim, "a1b2" fails
        // because the comparison is case-sensitive.
        if (TextUtils.isEmpty(check) || check.length() != 4 || (check.equals(this.checkSum) == false)) {
            showToast("家报验证码有误,请重新输入");
            return;
        }
        String strAddr = bindingView.tvArea.getText().toString();
        if (TextUtils.isEmpty(strAddr)) {
            showToast("请填入所在地区");
            return;
        }
        detailAddr = bindingView.etDetail.getText().toString();
        if (TextUtils.isEmpty(detailAddr)) {
            showToast("请填入详细位置");
            return;
        }
        // Double.MIN_VALUE is the smallest positive double, so only an exact 0 or that value count
        // as "no coordinate", not negative ones.
        if ((this.mLatitude==0||this.mLatitude==Double.MIN_VALUE)
                ||(this.mLongitude==0||this.mLongitude==Double.MIN_VALUE)){
            showToast("控制器位置获取有误，请重新获取");
            return ;
        }
        // Checked last so no dialog is shown when offline.
        if (!CommonUtils.hasInternet()){
            showToast(R.string.state_net_error);
            return ;
        }

        this.showWaitDialog(R.string.tip_wait_ing);
        // The request is posted 800 ms later on the button's handler while the wait dialog is
        // already up; fields are read when the runnable runs.
        mTvNextFetch.postDelayed(new Runnable() {
            @Override
            public void run() {
                HouseApi.createNewController(psn, name, 0, province, city, area, detailAddr, mLongitude, mLatitude, AccountHelper.getUser().getPhone(), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the dialog is always
                        // dismissed here.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailureTip(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Log.d("TAG", "onSuccess: "+responseString);
                            Type type = new TypeToken<ResultBean<NewControllerBean>>() {
                            }.getType();
                            ResultBean<NewControllerBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                            // The server returns a list; only its first element is used, and an
                            // empty list is reported as a failure with no result.
                            if (resultBean.isSuccess()) {
                                List<NewControllerBean> controllerBeen = resultBean.getData();
                                int size = controllerBeen.size();
                                if (size > 0) {
                                    successAddNewer(resultBean.getTime(), controllerBeen.get(0));
                                } else {
                                    requestFailed(null);
                                }
                            } else if (resultBean.getMsg().equals("控制器已被分享")) {
                                showToast("该家报已存在你的被分享设备列表中，请先取消关注");
                            } else {
                                requestFailed(resultBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            onFailure(statusCode, headers, responseString, e);
                        }
                    }
                });
            }
        }, 800L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                popupAreaPicker();
                break;
            // The button asks for coordinates only, so the area and detail fields keep what the
            // user set.
            case R.id.tv_fetch_controller_gis:
                if (this.bHasLocatePerm) {
                    nextRequestViewState(false);
                    startLocate(LOCATION_MODE_CORDI);
                } else requestLocationPermission();
                break;
            case R.id.tv_finish_add_new_ctr:
                requestAddNew();
                break;
        }
    }

    /**
     * true restores the label and re-enables the button; false disables it and starts the
     * countdown, whose onTimeGo and onTimeArrived drive it back.
     */
    private void nextRequestViewState(boolean requestNext) {
        if (requestNext) {
            this.mTvNextFetch.setText(getString(R.string.title_get_location));
            this.mTvNextFetch.setEnabled(true);
        } else {
            this.mTvNextFetch.setEnabled(false);
            this.uCountDown.startTick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRtn = true;
        switch (item.getItemId()) {
            case R.id.item_fast_fetch_dev_location:
                if (this.bHasLocatePerm) {
                    // The menu item is never disabled, so it checks the countdown to avoid a
                    // second request inside the 20 seconds.
                    if (this.uCountDown.isRunning()) showToast(R.string.tip_please_wait_click);
                    else {
                        nextRequestViewState(false);
                        // Default mode also fills the area and detailed address from the fix.
                        startLocate(LOCATION_MODE_DEF_ALL);
                    }
                } else requestLocationPermission();
                break;
            default:
                bRtn = super.onOptionsItemSelected(item);
        }
        return bRtn;
    }

    @Override
    public int getMenuId() {
        return R.menu.fill_device_menu_bar;
    }


    private void startLocate(int locationMode) {
        if (locationHelper == null) initLocate();
        // The client option is only replaced when the mode changes, e.g. a coordinate-only fetch
        // followed by a menu fetch switches back to the default option.
        if (this.locationMode != locationMode) {
            if (locationMode == LOCATION_MODE_DEF_ALL)
                locationHelper.setClientOption(locationHelper.getDefClientOption());
            else if (locationMode == LOCATION_MODE_CORDI)
                locationHelper.setClientOption(locationHelper.coordinateClientOption());
        }
        this.locationMode = locationMode;
        locationHelper.start();
    }

    private void initLocate() {
        // Registers the shared listener once; onStart and onStop re-register and unregister the
        // same helper later.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getActivity());
            locationHelper.initListener(locationDataListener);
            locationHelper.registerListener();
        }
    }

    private LocationDataListener locationDataListener = new LocationDataListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            super.onReceiveLocation(location);
            dealRecvLocation(location);
            // Stopping after the first callback gives one fix per request; the next request calls
            // start again.
            locationHelper.stop();
        }
    };

    private void dealRecvLocation(BDLocation location) {
        String strCord = "";
        if (location != null) {
            int errCode = location.getLocType();
            // On a valid code the coordinates are replaced and shown; on failure or a null
            // location only a toast appears and the previous coordinates stay.
            if (Utils.isValidRequest(errCode)) {
                this.mLatitude = location.getLatitude();
                this.mLongitude = location.getLongitude();
                strCord = this.mLatitude + " " + this.mLongitude;
                if (locationMode == LOCATION_MODE_DEF_ALL) {
                    setAreaString(location.getProvince(), location.getCity(), location.getDistrict());
                    setDetailAddrString(String.format("%s %s", location.getStreet(), location.getAddrStr()));
                }
                bindingView.tvCord.setText(strCord);
            } else showToast(Utils.getBDErrorString(errCode));
        } else showToast(Utils.getBDErrorString(-1));
        // Logged for every callback, including errors and a null location.
        LocationHelper.logLocation(location);
    }

    private void setAreaString(String province, String city, String area) {
        this.province = province;
        // If the province equals defProvince and the city is non-blank, the city plus a suffix
        // becomes the province, e.g. city "北京" gives "北京市"; city and area are kept as given.
        if (province.trim().equals(defProvince) && !TextUtils.isEmpty(city.trim()))
            this.province = String.format("%s市", city.trim());
        this.city = city;
        this.area = area;
        // The area label is what requestAddNew checks for emptiness; the fields hold the values
        // actually sent.
        String strAddr = String.format("%s %s %s", this.province, city, area);
        bindingView.tvArea.setText(strAddr);
    }

    private void setDetailAddrString(String address) {
        detailAddr = address;
        this.bindingView.etDetail.setText(detailAddr);
    }

    private CityPickerView areaPickerView;
    private static final String defProvince = "直辖市";
    private static final String defCity = "北京";
    private static final String defDistrict = "东城区";

    private void popupAreaPicker() {
        // The picker is built once and reused, so it remembers nothing beyond what CityPickerView
        // keeps itself.
        if (this.areaPickerView == null) initAreaPickerView();
        hideSoftInput();
        areaPickerView.show();
    }

    private void initAreaPickerView() {
        // Opens on the default province, city and district, with three non-cyclic wheels for
        // province, city and district.
        CityConfig cityConfig = new CityConfig.Builder(getActivity())
                .title(" ")
                .textSize(16)
                .titleBackgroundColor("#D8D8D8")
                .textColor("#000000")
                .cancelTextColor("#0081ff")
                .confirTextColor("#0081ff")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .province(defProvince)
                .city(defCity)
                .district(defDistrict)
                .itemPadding(10)
                .setCityInfoType(CityConfig.CityInfoType.BASE)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .build();
        areaPickerView = new CityPickerView(cityConfig);
        areaPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Writes the same fields as a default-mode fix, so whichever runs last decides
                // what is sent.
                setAreaString(province.getName(), city.getName(), district.getName());
            }
        });
    }

    /**
     * After all three permissions are granted through the dialog, EasyPermissions calls this
     * method again, and the hasPermissions branch then sets the flag.
     */
    @AfterPermissionGranted(LOCATION_PERM)
    private void requestLocationPermission() {
        String[] strPerms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(getActivity(), strPerms)) this.bHasLocatePerm = true;
        else EasyPermissions.requestPermissions(this, getString(R.string.request_location_auth), LOCATION_PERM, strPerms);
    }

    private void displayNeedPerm() {
        showToast(R.string.permissions_location_error);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case LOCATION_PERM:
                // A partial grant of fewer than all three permissions leaves the flag false and
                // shows the message.
                if (perms != null && perms.size() == 3) bHasLocatePerm = true;
                else displayNeedPerm();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        displayNeedPerm();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions dispatch the granted and denied callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private UniqueCountDown uCountDown;
    public static final int INTERVAL = 1000;
    /**
     * With the 1000 ms interval this gives about 20 ticks before onTimeArrived re-enables the
     * button.
     */
    public static final int REPEAT_TIME_LIMIT = 20000;//20s

    @Override
    public void onTimeGo(int second) {
        // Called once per interval with the seconds value the countdown reports.
        this.mTvNextFetch.setText(formatRepeat(second));
    }

    @Override
    public void onTimeArrived() {
        // Restores the button label and lets the next location request through.
        nextRequestViewState(true);
    }
}
