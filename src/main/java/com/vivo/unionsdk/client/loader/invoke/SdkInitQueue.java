/*
 * Holds MethodInvoker calls until an ISdkClient is supplied, then replays them against that client
 * on the UI thread in first-in, first-out order. init stores the client, posts initSdk to the UI
 * thread and starts dispatch. enqueue adds a call and also starts dispatch, which does nothing
 * until init has set the client. Each dispatch round polls at most one call and then schedules the
 * next round, so the calls run one per UI-thread task until the queue is empty.
 */
package com.vivo.unionsdk.client.loader.invoke;

import android.content.Context;

import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import stringguard.runtime.internal.cipher.decode.StringCipher;
import app.crypto.StringDecryptor;

public class SdkInitQueue {
   private ISdkClient client;
   /**
    * The capacity is 100. Once the queue is full, offer in enqueue returns false and the call is
    * not queued.
    */
   private ArrayBlockingQueue<MethodInvoker> taskQueue = new ArrayBlockingQueue<>(100);

   public static ISdkClient getClient(SdkInitQueue queue) {
      return queue.client;
   }

   public static ArrayBlockingQueue getTaskQueue(SdkInitQueue queue) {
      return queue.taskQueue;
   }

   public static void triggerDispatch(SdkInitQueue queue) {
      queue.dispatchTasks();
   }

   public void init(ISdkClient client, Context context, String initParam, Map<String, String> extras, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
      this.client = client;
      this.initSdkAsync(context, initParam, extras, sdkInitCallback, initCallback);
      this.dispatchTasks();
   }

   private void initSdkAsync(final Context context, final String initParam, final Map<String, String> extras, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
      ThreadUtils.runOnUiThread(new SafetyTask() {
         @Override
         public void doTask() {
            try {
               LOG.d(StringDecryptor.decrypt(new byte[]{}, 54), StringDecryptor.decrypt(new byte[]{}, 237));
               SdkInitQueue.getClient(SdkInitQueue.this).initSdk(context, initParam, extras, sdkInitCallback, initCallback);
            } catch (Throwable e) {
               LOG.e(StringDecryptor.decrypt(new byte[]{}, 33), StringDecryptor.decrypt(new byte[]{}, 228));
               ConfigUpdater.getInstance().getCrashReporter().onCrash(e);
            }

         }
      });
   }

   public void enqueue(MethodInvoker invoker) {
      this.taskQueue.offer(invoker);
      this.dispatchTasks();
   }

   // runs queued calls one at a time on the UI thread once a client is set
   private void dispatchTasks() {
      LOG.d(StringCipher.decode(new byte[]{}, 86), StringCipher.decode(new byte[]{}, 219));
      // Because of the null check on client, calls enqueued before init stay queued. The
      // dispatchTasks call at the end of init later drains them.
      if(!this.taskQueue.isEmpty() && this.client != null) {
         LOG.d(StringDecryptor.decrypt(new byte[]{}, 247), StringDecryptor.decrypt(new byte[]{}, 232));
         ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
               // Several dispatch chains can be running at once, one per enqueue, so another round
               // may have taken the last call between this task being posted and it running.
               if(!SdkInitQueue.getTaskQueue(SdkInitQueue.this).isEmpty()) {
                  ((MethodInvoker)SdkInitQueue.getTaskQueue(SdkInitQueue.this).poll()).invoke(SdkInitQueue.getClient(SdkInitQueue.this));
               }

               // Rescheduling after every call keeps the chain going. It ends when dispatchTasks
               // finds the queue empty.
               SdkInitQueue.triggerDispatch(SdkInitQueue.this);
            }
         });
      }
   }
}
