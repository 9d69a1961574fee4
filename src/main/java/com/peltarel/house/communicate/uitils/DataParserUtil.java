/*
 * Decodes one JSON push message into a CommResultBean of CommMsgBean items and dispatches on its
 * status. An upload message becomes one DBAlarmBean per item, each handed to the caller's
 * INFDealAlarm. A different-place login notice saves the login state, starts the IM job service
 * and sends a UI event through the same callback. A topic reload notice starts the job service and
 * posts a reload event on the default EventBus. Any exception is printed and swallowed, so a bad
 * message is dropped.
 */
package com.peltarel.house.communicate.uitils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltarel.house.HouseProApplication;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.communicate.bean.CommMsgBean;
import com.peltarel.house.communicate.bean.CommResultBean;
import com.peltarel.house.communicate.service.ServiceManager;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.gson.GsonHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * data 资料提取的一些提取方法;
 */
public class DataParserUtil {
    /**
     * 解析推送过来的 IM 消息, 并按状态分发处理;
     *
     * @param msg
     *          json 格式的消息;
     * @param cbFunc2DealAlarm
     *          处理报警及 UI 事件的回调;
     */
    public static void parseIMMsg(String msg,INFDealAlarm cbFunc2DealAlarm){
        try {
            Gson gson = GsonHelper.createGson();
            // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds the
            // data list as CommMsgBean objects rather than untyped maps.
            Type type = new TypeToken<CommResultBean<CommMsgBean>>(){}.getType();

            CommResultBean<CommMsgBean> resultBean = gson.fromJson(msg,type);
            // Gson yields null for empty input, and then nothing is dispatched; statuses other
            // than the three cases below are ignored.
            if(resultBean != null){
                switch (resultBean.getStatus()){
                    case CommResultBean.STATUS_UPLOAD:
                        //逐条处理推送过来的报警数据;
                        List<CommMsgBean> datas = resultBean.getData();
                        // A message without a data list throws here and ends in the catch; an
                        // empty list calls the callback zero times.
                        int count = datas.size();
                        for(int i=0;i<count;i++){
                            CommMsgBean bean = datas.get(i);
                            DBAlarmBean dbAlarmBean = new DBAlarmBean(bean);

                            // Network and home-location fields appear once on the envelope and are
                            // copied onto every alarm, so each DBAlarmBean carries them itself.
                            dbAlarmBean.setNet(resultBean.getNet());
                            dbAlarmBean.setHomeProvince(resultBean.getHomeProvince());
                            dbAlarmBean.setHomeCity(resultBean.getHomeCity());
                            dbAlarmBean.setHomeArea(resultBean.getHomeArea());
                            dbAlarmBean.setHomePosition(resultBean.getHomePosition());
                            dbAlarmBean.setHomeLongitude(resultBean.getHomeLongitude());
                            dbAlarmBean.setHomeLatitude(resultBean.getHomeLatitude());
                            cbFunc2DealAlarm.dealPieceAlarm(dbAlarmBean);
                        }
                        break;
                    case CommResultBean.STATUS_SERVER_INITIATIVE_DISCONN:
                        // Other disconnect reasons fall through with no action.
                        if(CommResultBean.INFO_LOGINED_ON_DIFF_PLACE == resultBean.getInfo()){
                            //处于异地登录的状态,保存该登录状态;
                            ConResolver.saveLoginState(HouseProApplication.getInstance(), ConResolver.STATE_LOGIN_OTHER);
                            ServiceManager.startIMJobService("ACTION_LOGIN_NONLOCAL");
                            //发送事件,然后并切换UI;
                            EventWithCoreService ev= EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_LOGIN_NOLOCAL);
                            cbFunc2DealAlarm.sendMsgToMainUI(ev);
                        }
                        break;
                    case CommResultBean.STATUS_RELOAD_TOPIC:
                        String descr = resultBean.getDescr();
                        CommonUtils.debugLog("TAG","parseIMMsg: ");
                        // A null descr throws here and the message is dropped by the catch; any
                        // other text does nothing.
                        if(descr.equals("reload_subscribe")){
                            //如果发送的主题相关的东西有了变化,那么我们需要将这些东西从新 订阅一遍;
                            ServiceManager.startIMJobService("ACTION_TOPIC_CHANGED");
                            NewControllerEvent event = new NewControllerEvent();
                            event.action = NewControllerEvent.ACTION_RELOAD_ALL;
                            EventBus.getDefault().post(event);
                        }
                        break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callbacks run synchronously on the thread that calls parseIMMsg: dealPieceAlarm once per
     * alarm in list order, and sendMsgToMainUI once per different-place login notice.
     */
    public interface INFDealAlarm{
        void dealPieceAlarm(DBAlarmBean bean);
        void sendMsgToMainUI(EventWithCoreService event);
    }

}
