package app.init;

import android.content.Context;

public abstract class ModuleInitializer {

  /**
   * init
   *
   * @param context       Application
   * @return true 时加入已初始化列表
   */
  public abstract boolean init(Context context);
}
