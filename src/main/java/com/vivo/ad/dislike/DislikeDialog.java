/*
 * Shows a dialog where the user picks why they dislike an ad, built in code around a ListView
 * inside a ListContainer. Builder collects the model, source id and listeners, then creates the
 * dialog and shows it. The constructor sets up the window and views. show does nothing without a
 * live Activity or a non-empty top-level list, and after an earlier submission it only shows the
 * toast. Tapping a reason with children puts a header above the list and switches the adapter to
 * flat mode; the header's back area restores the top-level list. Tapping a leaf dismisses the
 * dialog, shows a toast, notifies the listener, reports the pick and marks the model as submitted.
 */
package com.vivo.ad.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.AdReporter;

import java.util.ArrayList;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class DislikeDialog extends Dialog {

    private ListView listView;
    private AdItem model;
    private String sourceId;
    private DislikeListener dislikeListener;
    private DislikeAdapter adapter;
    /**
     * Holds either the list alone, or the header at index 0 and the list at index 1; updateList
     * relies on a child count of 2 to mean the header is attached.
     */
    private ListContainer container;
    private TextView titleView;
    /**
     * Created on first use by showHeader and then reused.
     */
    private View header;
    private Context context;

    public DislikeDialog(@NonNull Context context,int gravity,float top) {
        super(context);
        this.context = context;

        // Runs in the constructor, so requestWindowFeature is called before setContentView, as
        // Android requires.
        setupWindow(gravity,top);
    }

    /**
     * Must be called before show, which returns early while the model is null.
     */
    public void setData(AdItem model,String sourceId) {
        this.model = model;
        this.sourceId = sourceId;
    }

    public void setDislikeListener(DislikeListener listener) {
        this.dislikeListener = listener;
    }

    @Override
    public void show() {
        // Both showToast and setOwnerActivity depend on an Activity context, and a finishing
        // Activity cannot host the dialog, so show gives up quietly in those cases.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // getImageList supplies the top-level reasons passed to the adapter, so an empty list
        // means there is nothing to show.
        if (model==null||model.getImageList()==null||model.getImageList().size()==0) {
            return;
        }
        // already submitted: only show the toast again
        if (model.getSettings()!=null&&model.getSettings().isDislikeSubmitted()) {
            showToast();
            return;
        }
        // Resets to the top-level list, removing any header left from a previous show, before the
        // window appears.
        updateList();
        super.show();
    }

    /**
     * Builds the sub-reason header: a tappable back area on the left (20.33dp left padding, 10dp
     * elsewhere) holding the arrow, a centered title to its right, and a 0.5dp line under the
     * title inset 20.33dp. It also assigns the titleView field, which showHeader needs.
     */
    private View createHeaderView(){
        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(0,0,DisplayUtils.dpToPxTyped(context,20.33f),0);

        int padding = DisplayUtils.dpToPx(context,10.0f);
        RelativeLayout backLayout = new RelativeLayout(context);
        int backId = ViewUtils.generateId();
        backLayout.setId(backId);
        backLayout.setPadding(DisplayUtils.dpToPxTyped(context,20.33f),padding,padding,padding);
        ImageView backBtn = new ImageView(context);
        backBtn.setImageDrawable(DrawableLoader.loadDrawable(context,StringDecryptor.decrypt2(new byte[]{},93)));
        backLayout.addView(backBtn,new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(context, 7.67f),DisplayUtils.dpToPxTyped(context,13.27f)));

        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLp.addRule(RelativeLayout.ALIGN_LEFT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(backLayout,backLp);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reloads the top-level reasons and detaches the header through
                // updateList.
                updateList();
            }
        });

        titleView = new TextView(context);
        titleView.setId(ViewUtils.generateId());
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},195)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DisplayUtils.dpToPxTyped(context,5.0f),DisplayUtils.dpToPxTyped(context,15.33f),DisplayUtils.dpToPxTyped(context,5.0f),DisplayUtils.dpToPxTyped(context,16.67f));
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvLp.addRule(RelativeLayout.RIGHT_OF,backLayout.getId());
        tvLp.rightMargin = DisplayUtils.dpToPx(context,17.67f);
        header.addView(titleView,tvLp);

        ImageView line = new ImageView(context);
        line.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},173))));
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxTyped(context,0.5f));
        lineLp.addRule(RelativeLayout.BELOW,titleView.getId());
        lineLp.leftMargin = DisplayUtils.dpToPxTyped(context,20.33f);
        header.addView(line,lineLp);
        return header;
    }

    /**
     * Shows the sub-reasons of a reason below a header with its title and a back button.
     */
    private void showHeader(String title,ArrayList<AdNode> adNodes){
        if (adNodes==null||adNodes.size()==0||TextUtils.isEmpty(title)) {
            return;
        }

        // titleView is only assigned inside createHeaderView, so the header must exist before
        // setText.
        if (header==null){
            header = createHeaderView();
        }
        titleView.setText(title);
        // Index 0 places the header above the list already in the container.
        container.addView(header,0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Children are shown in flat mode, so each child gets a plain title row even if it has its
        // own children or type.
        adapter.setFlatItems(adNodes);
    }

    /**
     * Removes the header, if shown, and lists the top-level reasons.
     */
    private void updateList(){
        if (header!=null&&container.getChildCount()==2){
            container.removeView(header);
        }
        // setItems ignores an empty list, so the adapter would keep its old rows in that case.
        adapter.setItems(model.getImageList());
    }


    private void setupWindow(int gravity,float top) {
        // Strips the title bar and lets taps outside the dialog cancel it.
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL,0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The top value in dp becomes the window's y offset in pixels, applied relative to the
            // gravity set next.
            params.y = DisplayUtils.dpToPxTyped(context,top);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // White rectangle with 10dp corners, used as the background of both the container and the
        // list.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DisplayUtils.dpToPxTyped(context, 10.0f));

        container = new ListContainer(context,DisplayUtils.dpToPxTyped(context, 249.0f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(drawable);

        adapter = new DislikeAdapter(context);
        listView = new ListView(context);
        listView.setBackground(drawable);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A child with children of its own opens a further header level; a node with no
                // children is a final choice.
                AdNode item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                ArrayList<AdNode> nodes = item.getChildren();
                if (nodes!=null&&nodes.size()!=0) {
                    showHeader(item.getSummary(), item.getChildren());
                } else{
                    onReasonSelected(item);
                }
            }
        });

        container.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Fixed width of 320dp; -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows
        // the content.
        setContentView(container,new ViewGroup.LayoutParams(DisplayUtils.dpToPxTyped(context,320.0f),-2));

    }

    /**
     * 不喜欢原因被选中
     * @param node 数据
     */
    private void onReasonSelected(AdNode node) {
        // Dismiss runs first, then the toast; the listener and AdReporter both get the node's
        // title, while the rows display its summary.
        this.dismiss();
        showToast();
        if (dislikeListener != null) {
            dislikeListener.onSelected(node.getTitle());
        }
        AdReporter.dispatchAdModel(model, node.getTitle(), sourceId);
        // Once marked, later show calls only show the toast; if settings is null nothing is
        // recorded and the dialog can open again.
        if (model.getSettings() != null) {
            model.getSettings().setDislikeSubmitted(true);
        }
    }

    private void showToast() {
        // Casts context to Activity; reached only after show has checked that the context is an
        // Activity. Duration 0 is Toast.LENGTH_SHORT.
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoder.decode(new byte[]{}, 85), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * onSelected receives the chosen node's title.
     */
    public interface DislikeListener {
        void onSelected(String reason);
    }




    /**
     * Each showAt builds a new dialog and returns nothing, so callers follow it only through the
     * listeners.
     */
    public static class Builder{
        private AdItem adModel;
        private String source;
        private DislikeListener dislikeListener;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdModel(AdItem adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }


        public Builder setDislikeListener(DislikeListener listener) {
            this.dislikeListener = listener;
            return this;
        }

        public void show(){
            // Centers the dialog with no vertical offset.
            showAt(Gravity.CENTER,0.0f);
        }

        public void showAt(int gravity,float top){
            DislikeDialog dialog = new DislikeDialog(context,gravity,top);

            dialog.setData(adModel, source);
            // The dismiss and show listeners are passed in wrappers even when they were never set.
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setDislikeListener(dislikeListener);
            dialog.show();
        }
    }
}
