/*
 * Contract a host screen implements so ads can be added at a named position.
 */
package ad.model;

import android.app.Activity;
import android.view.View;

/**
 * 广告宿主类接口
 */
public interface AdHost {
    //在宿主类中添加广告视图
    void addADView(View view , String position);
    Activity getActivity();
}
