package app.ad.agent;

import ad.model.AdConfig;

/**
 * 节点
 */
public abstract class ProcessStep {
    /**
     * 是否正在运行
     */
    public boolean running;

    /**
     * 流程处理
     *
     * @param config   配置
     * @param callback 回调
     */
    public abstract void process(AdConfig config, Completion callback);

    /**
     * 回调
     */
    public interface Completion {
        void onInitialised();

        void onFailed();
    }

}
