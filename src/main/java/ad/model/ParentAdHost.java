/*
 * AdHost variant that also gives access to a parent ViewGroup, alongside the activity and ad-view
 * insertion.
 */
package ad.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface ParentAdHost extends AdHost{

    //在宿主类中添加广告视图
    @Override
    void addADView(View view, String position);
    @Override
    Activity getActivity();
    //获取父组件
    ViewGroup getParent();
}
