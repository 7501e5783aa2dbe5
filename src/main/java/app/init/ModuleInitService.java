/*
 * Service that forwards startup to the InitManager singleton: init starts the one-time loading,
 * and initWithCallback registers a listener relaying completion to the given Finishable, ignoring
 * null.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.components.callbacks.Finishable;
import app.core.common.lib.components.service.AsyncModule;

@ServiceImpl
public class ModuleInitService implements AsyncModule {
  @Override public void onAppCreate(Application application) {

  }

  @Override public void init(Context appContext) {
    InitManager.getDefault().init();
  }

  /**
   * Only stores the listener, so it must run before the stage is dispatched or finishable is never
   * called.
   */
  @Override public void initWithCallback(final Finishable finishable) {
    InitManager.getDefault().setFinishListener(new InitManager.FinishListener() {
      @Override public void onFinish() {
        if (finishable != null) {
          finishable.onFinish();
        }
      }
    });
  }
}
