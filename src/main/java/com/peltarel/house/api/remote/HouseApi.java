/*
 * Static wrappers that send form posts to server paths under "/jbfhome" through ApiHttpClient,
 * with the response text going to the caller's TextHttpResponseHandler. Login, registration,
 * password reset, update check and topic subscription fill a plain RequestParams and post it
 * directly. The controller and sharing calls build an ApiRequestParams from the same path they
 * post to and pass its getSign() value along: createNewController through
 * ApiHttpClient.addHeaderSign before post, and every other one as the first argument of postTmp.
 * The class holds no state, so each call builds its own parameters.
 */
package com.peltarel.house.api.remote;

import android.content.Context;

import com.peltarel.house.api.ApiHttpClient;
import com.peltarel.house.api.ApiRequestParams;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HouseApi {

  /**
   * Hands the Context straight to ApiHttpClient.cancel; it is the same kind of Context that the
   * Context overload of login passes to ApiHttpClient.post.
   */
  public static void cancel(Context context) {
    ApiHttpClient.cancel(context);
  }

  /**
   * Same fields and path as the Context overload below; this one posts with no Context.
   */
  public static void login(String phoneNum, String pwd,
      TextHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("phone", phoneNum);
    params.put("password", pwd);
    ApiHttpClient.post("/jbfhome/login", params, handler);
  }

  public static void login(Context context, String phoneNum, String pwd,
      TextHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("phone", phoneNum);
    params.put("password", pwd);
    ApiHttpClient.post(context, "/jbfhome/login", params, handler);
  }

  /**
   * The nickname argument goes out under the key "username", not "nickname".
   */
  public static void register(String phone, String nickname, String password,
      String sex, TextHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("username", nickname);
    params.put("password", password);
    params.put("sex", sex);
    ApiHttpClient.post("/jbfhome/register", params, handler);
  }

  public static void resetPwd(String phone, String password,
      TextHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("password", password);
    ApiHttpClient.post("/jbfhome/resetPwd", params, handler);
  }

  /**
   * The int code is put as it is, and the request goes to the updateInfo path.
   */
  public static void checkUpdate(int code,
      TextHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("code", code);
    ApiHttpClient.post("/jbfhome/updateInfo", params, handler);
  }


  public static void createNewController(String net, String name, int sysAddr, String province,
      String city,
      String area,
      String position,
      double longitude,
      double latitude,
      String regPhone,
      TextHttpResponseHandler handler) {
    // The same string is given to ApiRequestParams and to post, so the sign is built for the path
    // that is actually called.
    String partUrl = "/jbfhome/control/create";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", net);
    params.put("sysAddr", sysAddr);
    params.put("province", province);
    params.put("city", city);
    params.put("area", area);
    params.put("position", position);
    params.put("longitude", longitude);
    params.put("latitude", latitude);
    params.put("regPhone", regPhone);
    params.put("name", name);
    // getSign() is read only after all ten fields are put, and here it goes through addHeaderSign
    // before a plain post rather than through postTmp as in the calls below.
    ApiHttpClient.addHeaderSign(params.getSign());
    ApiHttpClient.post(partUrl, params, handler);
  }

  /**
   * 订阅
   *
   * @param phone 手机号码
   * @param handler 结果回调
   */
  public static void requestTopic(String phone, TextHttpResponseHandler handler) {
    // Plain RequestParams with no sign, unlike the other calls that take regPhone.
    RequestParams params = new RequestParams();
    params.put("regPhone", phone);
    ApiHttpClient.post("/jbfhome/subscribe/topic", params, handler);
  }

  public static void getMySharedControllers(String phone,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/subscribe/hasBeenShared";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("regPhone", phone);
    // The sign comes from params after its field is set, and postTmp takes it together with the
    // same path and params.
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

  /**
   * Sends the controller's net, the owner's phone as regPhone and the guest's phone.
   */
  public static void cancelMySharedController(String net, String phone,
      String guestPhone,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/subscribe/stopSharing";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", net);
    params.put("regPhone", phone);
    params.put("guestPhone", guestPhone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

  public static void getBesharedControllers(String phone,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/subscribe/beSharedTopic";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("regPhone", phone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

  /**
   * Unlike cancelMySharedController, only net and guestPhone are sent, with no regPhone.
   */
  public static void cancelBesharedControllers(String net, String guestPhone,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/subscribe/stopBeSharing";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", net);
    params.put("guestPhone", guestPhone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

  public static void getRegControllers(String phone, TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/control/list";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("regPhone", phone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }


  /**
   * 获取所以的设备列表
   * @param regPhone 手机号
   * @param handler 回调
   */
  public static void getAllSimpleControllers(String regPhone, TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/control/all";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("regPhone", regPhone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }


  /**
   * gPhone is sent under the key "guestPhone".
   */
  public static void shareToFriend(String net, String regPhone, String gPhone,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/subscribe/share";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", net);
    params.put("regPhone", regPhone);
    params.put("guestPhone", gPhone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }


  /**
   * Both strings are forwarded exactly as given under the keys "strSql" and "strTable".
   */
  public static void getAlarmStatistics(String strSql, String strTable,
      TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/alarm/statistics";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("strSql", strSql);
    params.put("strTable", strTable);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }


  /**
   * The psn argument is sent under the key "net", as in forceTransfer and forceGiveupController.
   */
  public static void getControllerDetail(String psn, TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/control/detail";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", psn);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

  /**
   * Sends the controller's net together with the phone it is moved to.
   */
  public static void forceTransfer(String psn, String targetPhone, TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/control/transfer";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", psn);
    params.put("targetPhone", targetPhone);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }


  public static void forceGiveupController(String psn, TextHttpResponseHandler handler) {
    String partUrl = "/jbfhome/control/giveup";
    ApiRequestParams params = new ApiRequestParams(partUrl);
    params.put("net", psn);
    ApiHttpClient.postTmp(params.getSign(), partUrl, params, handler);
  }

}
