/*
 * Singleton that opens app screens. openDetail posts a task that wraps an image URL and tag in a
 * ShareInfo and starts the web view activity. openViewer starts the viewer activity with URL,
 * title and tag extras, but only from an Activity context. openDefault delegates to openDetail.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.viewer.ViewerActivity;
import com.web.WebViewActivity;

import app.model.ShareInfo;
import app.common.base.SingletonBase;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppLauncher extends SingletonBase {

  public static AppLauncher getLauncher() {
    return (AppLauncher) getInstance(AppLauncher.class);
  }

  public void openDetail(final Context context, final String imageUrl,
      final String tag) {
    // The activity starts from a posted task, so it begins only after this method has returned.
    HandlerUtil.post(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(context, WebViewActivity.class);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imageUrl = imageUrl;
        shareInfo.tag = tag;
        // Passing an object to putExtra requires ShareInfo to be Serializable or Parcelable.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 213), shareInfo);
        context.startActivity(intent);
      }
    });
  }

  public void openViewer(final Context context, final String url, final String title, final String tag) {
    if (context instanceof Activity) {
      Intent intent = new Intent(context, ViewerActivity.class);
      intent.putExtra(StringDecoder.decode(new byte[]{}, 89), url);
      intent.putExtra(StringDecoder.decode(new byte[]{}, 121), title);
      intent.putExtra(StringDecoder.decode(new byte[]{}, 41), tag);
      context.startActivity(intent);
    }else{
      // 非 Activity 上下文时不启动页面，只记录日志
      String msg=StringDecryptor.decrypt(new byte[]{},146)+url;
      LogUtils.logDebug(StringDecryptor.decrypt(new byte[]{},138),msg);
    }
  }

  public void openDefault(final Context context, String name) {
    // The name is used as the image URL, and the tag is null.
    openDetail(context, name, null);
  }
}
