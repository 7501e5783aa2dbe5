/*
 * Turns a list of AdNode reasons into list rows built in code, with three row layouts. setItems
 * shows top-level reasons and picks each row's layout from whether the node has children or a
 * non-empty type. setFlatItems sets a shared flag that forces every row into the plain title
 * layout. getView picks a builder by view type. Each builder either creates a view tree and stores
 * its child views in a ViewHolder tag, or reuses a recycled view's holder. It then fills in the
 * text, and getView hides the last row's divider. Both setters ignore null or empty lists, so the
 * previous contents stay on screen.
 */
package com.vivo.ad.dislike;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.ad.model.AdNode;

import java.util.ArrayList;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * 列表页数据
 */

public class DislikeAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; the setters clear it and copy the incoming elements in,
     * rather than keeping the caller's list object.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    private Context context;
    /**
     * When true, every row gets view type 1 whatever its children or type; setFlatItems sets it
     * and setItems clears it.
     */
    private boolean flatMode = false;

    public DislikeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 3), so that ListView hands recycled
        // views back only to rows of the same type; types 0 and 1 share a builder but still
        // recycle separately.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Order of checks matters: flat mode wins, then children, then type. Example: a node with
        // two children and type "x" gives 3 through setItems, but 1 through setFlatItems.
        AdNode item = getItem(position);
        if (flatMode){
            return 1;
        }
        if (item.getChildren()!=null&&item.getChildren().size()>0){
            return 3;
        }
        if (!TextUtils.isEmpty(item.getType())){
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Types 0 and 1 both fall through to createTitleView; only 2 and 3 get two-line layouts.
        if (getItemViewType(position)==3){
            view = createIconItemView(position, convertView);
        }else if (getItemViewType(position)==2){
            view = createSubtitleView(position,convertView);
        }else{
            view = createTitleView(position, convertView);
        }
        // Every builder tags its root with a ViewHolder that has a divider, so this cast and the
        // divider access hold for any view made here.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // no divider below the last row
        if (position==getCount()-1){
            // With a single item, position 0 is also the last row, so its divider is hidden.
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else{
            // Setting VISIBLE again is needed because a recycled view may have been the last row
            // before and still be hidden.
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Builds a vertical LinearLayout with one single-line, end-ellipsized title and a 0.5dp
     * divider under it; the holder's subtitle stays null for this layout.
     */
    private View createTitleView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setPadding(DisplayUtils.dpToPxTyped(context, 20.33f), 0, DisplayUtils.dpToPxTyped(context, 20.33f), 0);

            TextView tv = new TextView(context);
            tv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 177)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.67f);
            tv.setSingleLine();
            tv.setGravity(Gravity.LEFT);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.addView(tv, tvlp);

            ImageView divider = new ImageView(context);
            int dp = DisplayUtils.dpToPxTyped(context, 0.5f) ;
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},16)) );
            LinearLayout.LayoutParams dplp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp);
            header.addView(divider,dplp);
            convertView = header;

            holder = new ViewHolder();
            holder.title = tv;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            // Reuse relies on the tag set when the view was first built; ListView only passes
            // views of the same type here.
            holder = (ViewHolder) convertView.getTag();
        }
        // The row shows the node's summary, not its title; the padding is set on every bind,
        // 14.33dp top and bottom in flat mode and 19.33dp top and 20.33dp bottom otherwise.
        holder.title.setText(getItem(position).getSummary());
        if (flatMode){
            holder.title.setPadding(0, DisplayUtils.dpToPxTyped(context, 14.33f), 0, DisplayUtils.dpToPxTyped(context, 14.33f));
        }else{
            holder.title.setPadding(0, DisplayUtils.dpToPxTyped(context, 19.33f), 0, DisplayUtils.dpToPxTyped(context, 20.33f));
        }


        return convertView;
    }

    /**
     * Row for nodes with children: an arrow icon aligned right, a title and a subtitle stacked to
     * its left, and a divider placed below the icon, so the icon's vertical margins (25.67dp and
     * 29.73dp) set where the divider sits.
     */
    private View createIconItemView(int position,View convertView){
        ViewHolder holder;
        if (convertView==null){
            RelativeLayout header = new RelativeLayout(context);
            header.setPadding(DisplayUtils.dpToPxTyped(context, 20.33f), 0, DisplayUtils.dpToPxTyped(context, 20.33f), 0);
            ImageView icon = new ImageView(context);
            // The icon id must be set before the text views' LEFT_OF and BELOW rules read
            // icon.getId(); the ids come from ViewUtils.generateId.
            int iconId = ViewUtils.generateId();
            icon.setId(iconId);
            icon.setImageDrawable(DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{},70)));
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(context, 7.67f),DisplayUtils.dpToPxTyped(context,13.27f));
            iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconLp.topMargin = DisplayUtils.dpToPxTyped(context,25.67f);
            iconLp.bottomMargin = DisplayUtils.dpToPxTyped(context,29.73f);
            iconLp.leftMargin = DisplayUtils.dpToPxTyped(context,20.53f);
            header.addView(icon,iconLp);


            TextView tvTitle = new TextView(context);
            tvTitle.setId(ViewUtils.generateId());
            tvTitle.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},229)));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.67f);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setSingleLine();
            tvTitle.setPadding(0, DisplayUtils.dpToPxTyped(context, 14.0f), 0, 0);
            RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvTitleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvTitleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF keeps long titles from running under the icon; combined with single line and
            // END ellipsizing they are cut with an ellipsis.
            tvTitleLp.addRule(RelativeLayout.LEFT_OF,icon.getId());
            header.addView(tvTitle,tvTitleLp);

            TextView tvSubTitle = new TextView(context);
            tvSubTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 249)));
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11.33f);
            tvSubTitle.setSingleLine();
            tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvSubTitle.setPadding(0, DisplayUtils.dpToPxTyped(context, 2.33f), 0, DisplayUtils.dpToPxTyped(context, 14.67f));
            RelativeLayout.LayoutParams subTitleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subTitleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subTitleLp.addRule(RelativeLayout.LEFT_OF,icon.getId());
            subTitleLp.addRule(RelativeLayout.BELOW,tvTitle.getId());
            header.addView(tvSubTitle,subTitleLp);

            ImageView divider = new ImageView(context);
            int dp = DisplayUtils.dpToPxTyped(context, 0.5f);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 93)));
            RelativeLayout.LayoutParams dplp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp);
            dplp.addRule(RelativeLayout.BELOW,icon.getId());
            header.addView(divider,dplp);
            convertView = header;



            holder = new ViewHolder();
            holder.title = tvTitle;
            holder.subtitle = tvSubTitle;
            holder.divider = divider;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).getSummary());
        // The subtitle shows the node's type; a node with children and an empty type gets a blank
        // second line.
        holder.subtitle.setText(getItem(position).getType());

        return convertView;
    }

    /**
     * Row for leaf nodes with a non-empty type: a vertical LinearLayout of title, smaller subtitle
     * and divider; its top and bottom paddings (10.33dp and 9.33dp) are smaller than the title
     * row's.
     */
    private View createSubtitleView(int position,View convertView){
        ViewHolder holder;
        if (convertView==null){
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setPadding(DisplayUtils.dpToPxTyped(context, 20.33f), 0, DisplayUtils.dpToPxTyped(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 147)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DisplayUtils.dpToPxTyped(context, 10.33f), 0, 0);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            header.addView(title,titleLp);

            TextView tvSubTitle = new TextView(context);
            tvSubTitle.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},58)));
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11.33f);
            tvSubTitle.setSingleLine();
            tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvSubTitle.setPadding(0, DisplayUtils.dpToPxTyped(context, 2.33f), 0, DisplayUtils.dpToPxTyped(context, 9.33f));
            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.addView(tvSubTitle,tvlp);


            ImageView divider = new ImageView(context);
            int dp = DisplayUtils.dpToPxTyped(context, 0.5f);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},5)) );
            LinearLayout.LayoutParams dplp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp);
            header.addView(divider,dplp);


            convertView = header;
            holder = new ViewHolder();
            holder.subtitle = tvSubTitle;
            holder.title = title;
            holder.divider = divider;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).getSummary());
        holder.subtitle.setText(getItem(position).getType());
        return convertView;
    }

    /**
     * Used for a reason's children. The flag is set before notifyDataSetChanged so getItemViewType
     * sees it on the next layout; null or empty input changes neither the list nor the flag.
     */
    public void setFlatItems(ArrayList<AdNode> items){
        if (items!=null&&items.size()>0){
            flatMode = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows top-level reasons; clearing flatMode lets rows use types 0, 2 and 3 again.
     */
    public void setItems(ArrayList<AdNode> items) {
        if (items != null && items.size() > 0) {
            flatMode = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * title and divider are set by every builder; subtitle only by the two two-line builders and
     * stays null for title rows.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
    }
}
