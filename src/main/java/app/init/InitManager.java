/*
 * Singleton that creates module initializers from class names in a static list, keeps those whose
 * init succeeds, and signals completion to one FinishListener. init() runs at most once. When
 * class names were pending, the signal comes after a five-second delay as stage 2; otherwise it is
 * dispatched at once as stage 1. The listener runs on a task posted through HandlerUtil and is
 * cleared afterwards. If no listener is set when a stage is dispatched, nothing is queued and the
 * signal is not replayed later.
 */
package app.init;

import java.util.ArrayList;
import java.util.List;

import app.core.bridge.AppBridge;
import app.common.base.SingletonBase;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 模块初始化
 */
public class InitManager extends SingletonBase {
  /**
   * Shared by all instances and read only during init(), so names must be added before init() is
   * first called.
   */
  public static final List<String> pendingClasses =
      new ArrayList<>();

  /**
   * Holds only initializers whose init(Context) returned true.
   */
  public final List<ModuleInitializer> initializers = new ArrayList<>();
  public boolean initialized = false;
  public FinishListener finishListener = null;

  static {
    StringDecryptor.decrypt(new byte[]{}, 87);
  }

  public static InitManager getDefault() {
    return (InitManager) getInstance(InitManager.class);
  }

  public void scheduleFinish() {
    HandlerUtil.postDelayed(new Runnable() {
      @Override public void run() {
        dispatchStage(2);
      }
    }, 5 * 1000);
  }

  public final void loadInitializers() {
    for (String className : pendingClasses) {
      loadInitializer(className);
    }
  }

  /**
   * @param className 初始化 Initializer 的全路径类名
   */
  public final boolean loadInitializer(String className) {
    if (className == null) return false;
    try {
      Class<?> aClass = Class.forName(className);
      // A class that is not a ModuleInitializer is skipped and yields false.
      if (ModuleInitializer.class.isAssignableFrom(aClass)) {
        // Needs an accessible no-argument constructor; any exception from loading, creating or
        // initializing is caught and yields false.
        ModuleInitializer moduleInitializer = (ModuleInitializer) aClass.newInstance();
        if (moduleInitializer.init(AppBridge.getInstance().getApplication())) {
          initializers.add(moduleInitializer);
        }
        // True means the initializer was created and run, whether or not its init returned true.
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void init() {
    if (initialized) return;
    initialized = true;

    loadInitializers();


    // Stage 2 is chosen whenever names were listed, even if every load failed.
    if (pendingClasses.size() > 0) {
      scheduleFinish();
    } else {
      dispatchStage(1);
    }
  }

  public void setFinishListener(FinishListener finishListener) {
    this.finishListener = finishListener;
  }

  /**
   * @param stage 1 ： 无待加载模块   2: 超时回调
   */
  public void dispatchStage(int stage) {
    LogUtils.logD(StringDecryptor.decrypt(new byte[]{},69), StringDecoder.decode(new byte[]{},70) + stage);

    if (finishListener != null) {
      if (stage == 2) {
        LogUtils.logD(StringDecoder.decode(new byte[]{},251), StringDecoder.decode(new byte[]{},232));
      }
      HandlerUtil.post(new Runnable() {
        @Override public void run() {
          // Checked again because an earlier posted task may already have called and cleared the
          // listener; with two queued dispatches, only the first notifies.
          if (finishListener != null) {
            finishListener.onFinish();
            finishListener = null;
          }
        }
      });
    }
  }

  public interface Marker {
  }

  public interface FinishListener {
    void onFinish();
  }
}
