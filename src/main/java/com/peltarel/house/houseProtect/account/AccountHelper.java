/*
 * Keeps the logged-in account's state in a process-wide singleton that caches the User in memory
 * and mirrors it to SharePreferenceUtil storage. init must run from the Application before any
 * other call, because every method except getUser dereferences the instance without checking it.
 * Login flows call loginThenAction, which caches the user, sets the logged-in flag and can start
 * background services through ServiceManager. logout undoes those steps and also clears stored
 * alarms. The login name and password live separately in the PRE_ACCOUNT_INFO preferences file.
 */
package com.peltarel.house.houseProtect.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.peltarel.house.api.ApiHttpClient;
import com.peltarel.house.bean.User;
import com.peltarel.house.common.constant.ConstantMember;
import com.peltarel.house.communicate.service.ServiceManager;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.utils.SharePreferenceUtil;

/**
 * @description  管理账户相关资料
 */

public class AccountHelper {

    public static final String LOGIN_ACCOUNT_NAME = "LOGIN_ACCOUNT_NAME";
    public static final String LOGIN_ACCOUNT_PWD = "LOGIN_ACCOUNT_PWD";
    public static final String PRE_ACCOUNT_INFO = "PRE_ACCOUNT_INFO";


    /**
     * 获取当前登录用户的token
     */
    public static String getToken(){
        User user = getUser();
        return user.getToken();
    }

    /**
     * 在最开始就初始化
     * @param application
     */
    public static void init(Application application) {
        if (instance == null) {//在程序刚进入时初始化一次，在application初始化
            instance = new AccountHelper(application);
        } else {//如果程序进程还在，app几秒后又进入，这是不为空的，在这刷新一下数据即可
            // Reloading replaces the in-memory user with whatever storage holds, which may be
            // null; getUser then fills that in lazily.
            instance.user = SharePreferenceUtil.loadFromSource(instance.application, User.class);
        }

    }

    /**
     * 单例
     */
    private static AccountHelper instance;
    /**
     * 当前账户资料
     */
    private User user;
    /**
     * new出的实例对象
     */
    private Application application;

    /**
     * 私有方法
     *
     * @param application 初始化application内的
     */
    private AccountHelper(Application application) {
        this.application = application;
    }

    /**
     * 获取当前登录的用户信息
     *
     * @return user
     */
    public synchronized static User getUser() {

        if (instance == null){//没有初始化共用类，返回一个new的实例。避免空指针异常。
            // This throwaway User is not stored, so each call made before init gets a new,
            // separate object.
            return new User();
        }
        if (instance.user == null) {//实例有了，但是数据没有
            instance.user = SharePreferenceUtil.loadFromSource(instance.application, User.class);
        }
        if (instance.user == null) {//如果内存和缓存中都没有数据，也是返回一个new的实例。避免现实的时候出现空指针异常
            instance.user = new User();
        }
        return instance.user;
    }

    /**
     * 更新用户缓存
     *
     * @param user user
     * @return true 更新成功
     */
    public static boolean updateUserCache(User user) {
        // Returns false for null and leaves both the cached and the stored user unchanged.
        // Otherwise memory is updated first, and the result reflects only the storage write.
        if (user == null) {
            return false;
        }
        instance.user = user;
        ApiHttpClient.addUid(user.getUid());
        return SharePreferenceUtil.save(instance.application, user);
    }

    /**
     * 清除用户信息
     */
    private static void clearUserCache() {
        // Nulling the field makes the next getUser try storage again and fall back to an empty
        // User if nothing is found.
        instance.user = null;
        SharePreferenceUtil.remove(instance.application, User.class);
    }

    /**
     * 登陆成功后更新登陆账户信息
     * @param loginName
     * @param userPwd
     */
    public static void updateAccountInfo(String loginName, String userPwd) {
        // Both values go through one editor and are committed with apply, so the write is
        // asynchronous and its outcome is not reported.
        SharedPreferences sp = instance.application.getSharedPreferences(PRE_ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_ACCOUNT_NAME,loginName);
        editor.putString(LOGIN_ACCOUNT_PWD,userPwd);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        // Also records that some user has logged in on this device, a flag that logout leaves
        // untouched.
        SharePreferenceUtil.setBooleanVal(instance.application,ConstantMember.HAVE_USER_LOGIN_RECORD,true);
    }

    public static String getNickName(){
        return getUser().getUsername();
    }

    /**
     * 获取登陆账户名
     */
    public static String getLoginAccountName(){
        return instance.application.getSharedPreferences(PRE_ACCOUNT_INFO, Context.MODE_PRIVATE)
                .getString(LOGIN_ACCOUNT_NAME,"");
    }

    /**
     * 获取用户密码
     */
    public static String getUserPwd(){
        return instance.application.getSharedPreferences(PRE_ACCOUNT_INFO, Context.MODE_PRIVATE)
                .getString(LOGIN_ACCOUNT_PWD,"");
    }

    /**
     * 判断是否登陆成功
     *
     * @return isLogin 用户是否登陆
     */
    public static boolean isLogin() {
        return SharePreferenceUtil.getBooleanVal(instance.application,ConstantMember.USER_HAS_LOGINED);
    }

    /**
     * 更新用户登陆状态
     * @param isSuccess
     */
    public static boolean updateLoginState(boolean isSuccess){
        return SharePreferenceUtil.setBooleanVal(instance.application,ConstantMember.USER_HAS_LOGINED,isSuccess);
    }

    /**
     * 登陆成功后处理其它事宜，缓存user对象、更新登陆状态
     * @param user logined
     * @param startBackgroundWork 是否在该用户数据缓存成功后启动后台服务
     * @param action 传给后台服务的action
     */
    public static boolean loginThenAction(User user, boolean startBackgroundWork, String action){
        // The ConResolver state is marked logged in before caching, so it stays set even when the
        // steps below fail and this returns false.
        ConResolver.saveLoginState(instance.application,ConResolver.STATE_LOGIN_ED);
        boolean result = true;
        // Short-circuits: if caching fails, for example on a null user, the login flag is not set
        // at all.
        if (updateUserCache(user) && updateLoginState(true)) {
            result = true;
        } else {
            result = false;
        }
        // Services start only after both writes succeed; with startBackgroundWork false, the
        // caller can invoke backgroundWork itself later.
        if (startBackgroundWork && result){
            backgroundWork(action);
        }
        return result;
    }

    /**
     * 用户登陆的网络连接成功后再启动
     */
    public static void backgroundWork(String action){
        ServiceManager.init(instance.application,action);
    }


    /**
     * 退出登录
     */
    public static void logout() {
        // Order: memory and stored user, then ConResolver state and records, the login flag,
        // stored alarms, and finally both services. The saved login name and password are kept.
        clearUserCache();
        ConResolver.saveLoginState(instance.application, ConResolver.STATE_LOGIN_OUT);
        ConResolver.delete(instance.application);//清除所有的链接信息
        updateLoginState(false);
        //清除DB里面的报警信息
        HPAlarmDbUtil.getInstance().clearAlarmTable();
        stopServices();
    }


    /**
     * 停止后台服务
     */
    private static void stopServices(){
        ServiceManager.stopIMJobService();
        ServiceManager.stopCoreService();
    }

}
