/*
 * Process-wide registry that maps a network ID to the AlarmAdapterCollection holding that
 * network's alarms. init must be called first, since getInstance returns null until then, and
 * calling it again replaces the instance and its map. Lookups go through mLastCollection, a cache
 * of the last collection found, and scan the map only on a miss; put, remove and clear drop that
 * cache so it never points at a collection that has been replaced or removed. Most methods are
 * synchronized on the instance, while getKeys, getMapData, getMapSize and setNetIsRecordData are
 * not.
 */
package com.peltarel.house.houseProtect.bean;

import com.peltarel.house.db.bean.DBAlarmBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 以每个网络产生的预警信息单独归类处理：火警 /故障/ 屏蔽/ 其它
 */
public class AlarmBeanCollectionUtil {
    /**
     * Null until init runs.
     */
    private static AlarmBeanCollectionUtil instance = null;
    private Map<String, AlarmAdapterCollection> mControllersAlarmMap; // 以网络ID为键

    public static void init() {
        instance = new AlarmBeanCollectionUtil();
        instance.mControllersAlarmMap = new HashMap<>();
    }

    public static AlarmBeanCollectionUtil getInstance() {
        return instance;
    }

    /**
     * Returns null rather than an empty list when there are no networks; otherwise a new list in
     * the map's unspecified order.
     */
    public List<String> getKeys() {
        List<String> keys = null;

        if(null != mControllersAlarmMap && mControllersAlarmMap.size() > 0) {
            keys = new ArrayList<>();
            Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                keys.add(key);
            }
        }

        return keys;
    }

    /**
     * Hands out the live map itself, outside the instance lock.
     */
    public Map<String, AlarmAdapterCollection> getMapData() {
        return mControllersAlarmMap;
    }

    public int getMapSize() {
        return mControllersAlarmMap.size();
    }

    public synchronized void clear() {
        mLastCollection = null;
        if(null != mControllersAlarmMap)
            mControllersAlarmMap.clear();
    }

    /**
     * The collection's key and name are overwritten with the arguments before it is stored, so
     * getKey always matches its map key.
     */
    public synchronized void put(String key, String name, AlarmAdapterCollection v) {
        if (null != mControllersAlarmMap) {
            v.setKey(key);
            v.setName(name);
            mControllersAlarmMap.put(key, v);
            // A put under an existing key replaces the old collection, which the cache may still
            // point at.
            mLastCollection = null;
        }
    }

    public synchronized void remove(String key) {
        if(null != mControllersAlarmMap && mControllersAlarmMap.containsKey(key)) {
            mControllersAlarmMap.remove(key);
            mLastCollection = null;
        }
    }

    /**
     * Valid only while its collection is still in the map, which is why every change to the map
     * clears it.
     */
    private AlarmAdapterCollection mLastCollection = null;
    /**
     * E.g. two calls for network A: the first scans the map, caches A's collection and counts; the
     * second hits the cache. For a key not in the map nothing is counted and the cache stays as it
     * was.
     */
    public synchronized void addReadedNum(String targetKey, String stat) {
        if(null != mLastCollection && targetKey.equals(mLastCollection.getKey()))
            mLastCollection.addItemReadedNum(stat);
        else {
            int netNum = mControllersAlarmMap.size();
            if (netNum > 0) {
                Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals(targetKey)) {
                        mLastCollection = mControllersAlarmMap.get(key);
                        mLastCollection.addItemReadedNum(stat);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same lookup-and-cache path as addReadedNum, ending in setAllHasRead on the matching network.
     */
    public synchronized void clearNoReadNum(String targetKey) {
        if(null != mLastCollection && targetKey.equals(mLastCollection.getKey()))
            mLastCollection.setAllHasRead();
        else {
            int netNum = mControllersAlarmMap.size();
            if (netNum > 0) {
                Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals(targetKey)) {
                        mLastCollection = mControllersAlarmMap.get(key);
                        mLastCollection.setAllHasRead();
                        break;
                    }
                }
            }
        }
    }

    // 从头插入数据
    public synchronized void addValueItemFromHead(DBAlarmBean alarmBean) {
        // The target network comes from the bean's net field; addItems still drops the item unless
        // that network is recording.
        String targetKey = alarmBean.getNet();
        if(null != mLastCollection && targetKey.equals(mLastCollection.getKey()))
            mLastCollection.addItems(0,alarmBean);
        else {
            int netNum = mControllersAlarmMap.size();
            if (netNum > 0) {
                Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals(targetKey)) {
                        mLastCollection = mControllersAlarmMap.get(key);
                        mLastCollection.addItems(0, alarmBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A miss returns null and, unlike the add methods, leaves mLastCollection untouched.
     */
    public synchronized AlarmAdapterCollection getCollection(String targetKey) {
        int netNum = mControllersAlarmMap.size();
        if (netNum > 0) {
            Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(targetKey)) {
                    return mControllersAlarmMap.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Not synchronized and does no lookup: it acts on the given collection directly and ignores
     * null.
     */
    public void setNetIsRecordData(AlarmAdapterCollection collection, boolean b) {
        if(null != collection)
            collection.setbRecordData(b);
    }

    /**
     * An unknown key is ignored without error.
     */
    public synchronized void setIsRecordData(String targetKey, boolean b) {
        int netNum = mControllersAlarmMap.size();
        if (netNum > 0) {
            Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(targetKey)) {
                    AlarmAdapterCollection collection = mControllersAlarmMap.get(key);
                    collection.setbRecordData(b);
                    return;
                }
            }
        }
    }

    /**
     * Behaves like getCollection: null for an unknown key, with no cache update.
     */
    public synchronized AlarmAdapterCollection getValue(String key) {
        int netNum = mControllersAlarmMap.size();
        if (netNum > 0) {
            Iterator<String> iterator = mControllersAlarmMap.keySet().iterator();
            while (iterator.hasNext()) {
                String mapKey = iterator.next();
                if (mapKey.equals(key)) {
                    return mControllersAlarmMap.get(key);
                }
            }
        }
        return null;
    }
}
