/*
 * Holds a reflective Method and a fixed argument array, and calls that method later on whatever
 * target is passed to invoke. Any Throwable from the call is caught and logged. It goes to the
 * shared crash reporter unless the method's name equals one fixed excluded name.
 */
package com.vivo.unionsdk.client.loader.invoke;

import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import stringguard.runtime.internal.cipher.decode.StringCipher;
import app.crypto.StringDecryptor;

public class MethodInvoker {
   private Method method;
   private Object[] args;

   public MethodInvoker(Method method, Object[] args) {
      this.method = method;
      this.args = args;
   }

   public void invoke(Object target) {
      try {
         // Method.invoke wraps anything the called method throws in an InvocationTargetException,
         // so onCrash receives that wrapper rather than the underlying cause.
         this.method.invoke(target, this.args);
         LOG.d(StringCipher.decode(new byte[]{}, 21), StringDecryptor.decrypt(new byte[]{}, 144) + this.method.getName());
      } catch (Throwable e) {
         String message = StringDecryptor.decrypt(new byte[]{}, 120) + this.method.getName();
         LOG.d(StringDecryptor.decrypt(new byte[]{}, 101), message);
         String name = this.method.getName();
         // failures of this one method are not reported as crashes
         String excludedName = StringCipher.decode(new byte[]{}, 104);
         if(!excludedName.equals(name)) {
            ConfigUpdater.getInstance().getCrashReporter().onCrash(e);
         }
      }

   }
}
