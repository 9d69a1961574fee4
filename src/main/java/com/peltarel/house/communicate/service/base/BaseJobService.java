package com.peltarel.house.communicate.service.base;

import android.app.job.JobService;

/**
 * 基础JobService, 各使用该框架中的JobService 均需要继承该类;
 * 各任务的 jobId 定义在此, 相同的 jobId 会替换尚未执行的任务;
 */
public abstract class BaseJobService extends JobService {
    /**
     * 定时检查(路由)任务;
     */
    public static final int JOB_ID = 1;

    /**
     * 携带额外数据的任务;
     */
    public static final int JOB_ID_EXTRA = 2;

    /**
     * 有新的被分享主题, 需要重新订阅;
     */
    public static final int JOB_ID_NEW_BESHARED_TOPIC = 3;

    /**
     * 通知对方重新加载订阅的主题;
     */
    public static final int JOB_ID_DEST_RELOAD_TOPIC = 4;
}
