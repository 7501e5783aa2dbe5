package app.ad.agent;

import ad.model.AdInfo;

public abstract class ResultTask extends TaskBase {

    /**
     * 开始
     *
     * @param ad ad object
     */
    public abstract void begin(AdInfo ad);

    /**
     * 完成
     *
     * @param ad ad object
     */
    public abstract void complete(AdInfo ad);

    /**
     * 取消
     *
     * @param ad ad object
     */
    public abstract void cancel(AdInfo ad);
}
