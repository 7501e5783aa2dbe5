/*
 * Supplies rows for a list of AdNode items, building each row's views once and caching them in a
 * ViewHolder stored in the row's tag so recycled rows skip layout creation. Each bind shows the
 * node's summary as the title, its type as an optional subtitle, loads its name as an icon URL
 * asynchronously, shows an arrow when the node has children and hides the divider on the last row.
 * displayMode decides whether a hidden icon keeps its space, and when the end card is enabled the
 * last row is restyled as a clickable special row.
 */
package com.vivo.ad.dislike;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AdNode> items = new ArrayList<AdNode>();
    /**
     * 0 keeps a hidden icon INVISIBLE so text stays aligned; any other value makes it GONE so the
     * text column moves left.
     */
    private int displayMode;
    private boolean hasEndCard;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Lets the image load callback read the mode in effect when the load finishes, not when it
     * started.
     */
    public static int getDisplayMode(AdListAdapter adapter) {
        return adapter.displayMode;
    }

    public int getCount() {
        return items.size();
    }

    public AdNode getItem(final int position) {
        return items.get(position);
    }

    /**
     * Uses the position itself as the id, so ids are not stable across setData calls.
     */
    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        return bindView(position, view);
    }

    /**
     * The display mode is always updated, but a null or empty list leaves the current rows and
     * skips notifyDataSetChanged.
     */
    public void setData(ArrayList<AdNode> adNodes, int displayMode){
        this.displayMode = displayMode;
        if (adNodes != null && adNodes.size() > 0){
            items.clear();
            items.addAll(adNodes);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a 67.6dp row when view is null, otherwise reuses the holder from its tag, then
     * rebinds every visible state because recycled rows keep whatever the previous item set.
     */
    private View bindView(int position, View view){
        ViewHolder viewHolder = null;
        if (view == null){
            RelativeLayout relativeLayout = new RelativeLayout(context);
            view = relativeLayout;
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxTyped(context, 67.6F));
            relativeLayout.setLayoutParams(rootParams);

            ImageView arrowImageView = new ImageView(context);
            arrowImageView.setId(ViewUtils.generateId());
            arrowImageView.setImageDrawable(DrawableLoader.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 8)));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(context, 7.67F), DisplayUtils.dpToPxTyped(context, 13.27F));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 20.53dp margins on both sides of the arrow leave room that the text column's
            // 46dp right margin keeps clear.
            arrowParams.leftMargin = DisplayUtils.dpToPxTyped(context, 20.53F);
            arrowParams.rightMargin = DisplayUtils.dpToPxTyped(context, 20.53F);
            relativeLayout.addView(arrowImageView, arrowParams);

            ImageView icon = new ImageView(context);
            icon.setId(ViewUtils.generateId());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxTyped(context, 20.0F), DisplayUtils.dpToPxTyped(context, 20.0F));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = DisplayUtils.dpToPxTyped(context, 19.0F);
            // The icon stays hidden until a bitmap arrives for the current URL.
            icon.setVisibility(View.INVISIBLE);
            relativeLayout.addView(icon, iconParams);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView name = new TextView(context);
            name.setId(ViewUtils.generateId());
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setSingleLine();
            linearLayout.addView(name);

            TextView description = new TextView(context);
            description.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 152)));
            description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            description.setSingleLine();
            description.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(description);

            // Copies the column's MATCH_PARENT size into RelativeLayout params so it can be placed
            // right of the icon with 17dp and 46dp side margins.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(linearLayout.getLayoutParams());
            contentParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            contentParams.leftMargin = DisplayUtils.dpToPx(context, 17.0F);
            contentParams.rightMargin = DisplayUtils.dpToPx(context, 46.0F);
            relativeLayout.addView(linearLayout, contentParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 60)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxTyped(context, 0.5F));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(divider, dividerParams);

            viewHolder = new ViewHolder();
            viewHolder.titleText = name;
            viewHolder.descText = description;
            viewHolder.divider = divider;
            viewHolder.arrow = arrowImageView;
            viewHolder.root = view;
            viewHolder.icon = icon;

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        final AdNode adNode = getItem(position);

        // Reset on every bind so a recycled row does not keep the previous item's icon state.
        if(displayMode == 0){
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(adNode.getSummary());
        viewHolder.titleText.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(adNode.getType())) {
            viewHolder.descText.setText(adNode.getType());
            viewHolder.descText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }

        // The node's name is used as the icon URL; storing it in the icon's tag lets the callbacks
        // tell whether the row still shows this item.
        final String iconUrl = adNode.getName();
        if (!TextUtils.isEmpty(iconUrl)){
            final ViewHolder holder = viewHolder;
            viewHolder.icon.setTag(iconUrl);
            viewHolder.icon.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback(){
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    // ignore results for a recycled row that now shows another icon
                    Object tagObject = holder.icon.getTag();
                    if ((tagObject instanceof String) && TextUtils.equals((String)tagObject, iconUrl)){
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageBitmap(bitmap);
                    }
                }
                @Override
                public void onLoadFailed(VivoAdError error) {
                    // On failure the icon is hidden by the same displayMode rule as in bindView,
                    // again only if the row still shows this URL.
                    Object tagObject = holder.icon.getTag();
                    if ((tagObject instanceof String) && TextUtils.equals((String)tagObject, iconUrl)){
                        if(getDisplayMode(AdListAdapter.this) == 0){
                            holder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.icon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for an earlier item on this recycled
            // row fail the tag check and be ignored.
            viewHolder.icon.setTag(null);
        }

        if (adNode.getChildren() != null && adNode.getChildren().size() > 0) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrow.setVisibility(View.INVISIBLE);
        }

        // With 5 items, only position 4 hides its divider.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Clickability is reset for every row so only the end card row ends up clickable.
        viewHolder.root.setClickable(false);
        // The end card replaces the last item's title and color, tints the icon, and hides
        // subtitle, arrow and divider; other rows get a black icon tint.
        if(position == getCount() - 1 && hasEndCard){
            viewHolder.root.setClickable(true);
            viewHolder.icon.setColorFilter(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 158)));
            viewHolder.titleText.setText(StringDecoder.decode(new byte[]{}, 117));
            viewHolder.titleText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 209)));
            viewHolder.descText.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.INVISIBLE);
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setColorFilter(Color.BLACK);
        }
        return view;
    }

    /**
     * Takes effect only on the next bind, since this does not call notifyDataSetChanged.
     */
    public void setEndCardEnabled(boolean hasEndCard) {
        this.hasEndCard = hasEndCard;
    }

    /**
     * Caches one row's views in that row's tag so bindView can rebind without looking them up.
     */
    public static class ViewHolder {
        public View root;
        public ImageView icon;
        public TextView titleText;
        public TextView descText;
        public ImageView divider;
        public ImageView arrow;
    }
}
