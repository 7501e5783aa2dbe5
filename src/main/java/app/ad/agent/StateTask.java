package app.ad.agent;

import ad.model.AdInfo;

/**
 * 状态相关Task
 */
public abstract class StateTask extends TaskBase {

    /**
     * 准备
     *
     * @param ad 当前处理对象
     */
    public abstract void prepare(AdInfo ad);

    /**
     * 启动
     *
     * @param ad 当前处理对象
     */
    public abstract void start(AdInfo ad);

    /**
     * 暂停
     *
     * @param ad 当前处理对象
     */
    public abstract void pause(AdInfo ad);

    /**
     * 停止
     *
     * @param ad 当前处理对象
     */
    public abstract void stop(AdInfo ad);

    /**
     * 释放
     *
     * @param ad 当前处理对象
     */
    public abstract void release(AdInfo ad);
}
