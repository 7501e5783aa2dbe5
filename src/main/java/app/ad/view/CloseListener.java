package app.ad.view;

/**
 * 关闭事件监听器
 */
public interface CloseListener {
    /**
     * 关闭回调
     */
    void onClose();
}
