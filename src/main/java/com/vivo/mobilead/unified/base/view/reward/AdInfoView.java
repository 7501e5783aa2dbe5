/*
 * Builds a rounded card that holds an icon, a one-line title, a one-line description and an action
 * button, and fills it from an ad model. bindData must run first: it stores the model, creates the
 * child views through buildLayout, then sets the title, description, icon and button text.
 * setBtnClick attaches listeners only once the action button exists, so calling it before bindData
 * has no effect. onTouchEvent records where the last touch was released, and the card's own click
 * listener reads those values to build its click request.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.appinfo.ShapeDrawableUtils;
import com.vivo.ad.view.AdInfoBaseView;
import com.vivo.ad.view.BtnClickListener;
import com.vivo.ad.view.ClickableFrame;
import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdClickRelativeView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdEventSender;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 广告图标、标题与描述栏
 * 
 *
 */
public class AdInfoView extends AdInfoBaseView implements S1View {
	private ImageWidget iconView;
	private TextView titleView;
	private TextView descView;
	private AdClickRelativeView actionButton;

	/**
	 * Set only by bindData and handed to both click callbacks.
	 */
	private AdItem adModel;

	/**
	 * Raw screen and view-local coordinates of the most recent ACTION_UP; all four stay 0 until
	 * the first release.
	 */
	private int rawTouchX, rawTouchY, touchX, touchY;

	private String placeholderText = StringDecryptor.decrypt(new byte[]{}, 198);
	private String imageSuffix = StringDecoder.decode(new byte[]{}, 79);
	private String labelText = StringDecryptor.decrypt(new byte[]{}, 178);

	public AdInfoView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release is stored, because a click fires after ACTION_UP, so the stored point
		// is the one that produced the click.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			rawTouchX = (int) event.getRawX();
			rawTouchY = (int) event.getRawY();
			touchX = (int) event.getX();
			touchY = (int) event.getY();
		}
		// Delegating keeps normal click handling, so the OnClickListener set in setBtnClick still
		// fires.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sets up two click routes. The button reports onButtonClick with code 3 and uses the
	 * AdRequest the button supplies. The card as a whole reports onAdClick with code 4 and builds
	 * its own request. If the button has not been built or the listener is null, nothing is
	 * attached.
	 */
	public void setBtnClick(final BtnClickListener btnClickListener) {
		if (actionButton != null && btnClickListener != null) {
			actionButton.setOnAWClickListener(new AdWidgetClickListener() {
				@Override
				public void onClick(View v, AdRequest adRequest) {
					// A button click is dropped when there is no model or no request.
					if (adModel == null) {
						return;
					}
					if (adRequest == null) {
						return;
					}

					btnClickListener.onButtonClick(adModel, adRequest, 3);
				}
			});
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request uses the coordinates stored by onTouchEvent and is tied to the
					// clicked view.
					AdRequest adRequest = AdRequest.create(rawTouchX, rawTouchY,
							touchX, touchY, false, ApiEndpoints.ClickSource.DEFAULT).setView(v);
					btnClickListener.onAdClick(adModel, adRequest, 4);
				}
			});
		}

	}

	/**
	 * Creates the children and also sets this card's own RelativeLayout params, so the card takes
	 * effect in a RelativeLayout parent. The height is fixed at 60dp and the card is centred
	 * horizontally.
	 */
	private void buildLayout() {
		// 获取10dp 转化 为px值
		int padding10px = DisplayUtils.dpToPx(getContext(), 10f);
		// 图标大小为40dp
		int imageSize = DisplayUtils.dpToPx(getContext(), 40f);
		setPadding(padding10px, padding10px, padding10px, padding10px);
		int parentWidth;
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				0, DisplayUtils.dpToPx(getContext(), 60));
		// In portrait the card fills the width with 13.3dp side margins. In landscape it has a
		// 10dp top margin and a fixed width: 251dp when the layout style is 103, otherwise 333dp.
		if (DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
			parentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 13.3f);
			layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 13.3f);
		} else {
			boolean isClose07 = (AdInfoBaseView.getLayoutStyle() == 103);
			if(isClose07){
				layoutParams.topMargin = padding10px;
				 parentWidth  = DisplayUtils.dpToPx(getContext(),251f);
			} else {
				layoutParams.topMargin = padding10px;			
				 parentWidth  = DisplayUtils.dpToPx(getContext(),333f);
			}

		}
		// The constructor received 0 for the width; the value chosen above is applied here.
		layoutParams.width = parentWidth;
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(layoutParams);
		setBackground(ShapeDrawableUtils.createIconDrawable(getContext(), 16f, StringDecryptor.decrypt(new byte[]{}, 107)));
		// actionButton
		actionButton = new AdClickRelativeView(getContext());
		// The ID is assigned before the title and description rules call actionButton.getId() to
		// place them LEFT_OF the button.
		actionButton.setId(ViewUtils.generateId());
		actionButton.applyStyle();
		final RelativeLayout.LayoutParams actionButtonlayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		actionButtonlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionButtonlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(actionButton, actionButtonlayoutParams);

		// iconView
		iconView = new ClickableFrame(getContext(),  DisplayUtils.dpToPx(getContext(),8f));
		// 图标不响应点击
		iconView.setClickable(false);
		// The icon ID anchors the RIGHT_OF rules of both text views.
		iconView.setId(ViewUtils.generateId());
		final RelativeLayout.LayoutParams iconViewLayoutParams = new RelativeLayout.LayoutParams(
				imageSize, imageSize);
		iconViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(iconView, iconViewLayoutParams);

		// titleView
		titleView = new TextView(getContext());
		titleView.setId(ViewUtils.generateId());
		final RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleViewLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(),
				8f);
		titleViewLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(),
				10f);
		// The title sits between the icon and the button, so a long title is cut with an ellipsis
		// instead of running under the button.
		titleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleViewLayoutParams.addRule(RelativeLayout.LEFT_OF,
				actionButton.getId());
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine();
		titleView.setIncludeFontPadding(false);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.create(StringDecryptor.decrypt(new byte[]{}, 17), Typeface.NORMAL));
		addView(titleView, titleViewLayoutParams);

		// descView
		descView = new TextView(getContext());
		final RelativeLayout.LayoutParams descViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		descViewLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 5f);
		descViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		descViewLayoutParams.addRule(RelativeLayout.LEFT_OF,
				actionButton.getId());
		// The description goes below the title and is aligned to the title's left and right edges,
		// so both lines share the same width.
		descViewLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
		descViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		descViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, titleView.getId());
		descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		descView.setGravity(Gravity.LEFT);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setSingleLine();
		descView.setIncludeFontPadding(false);
		descView.setTextColor(Color.BLACK);
		addView(descView, descViewLayoutParams);
	}

	/**
	 * A null model returns before any view is built. The title is the end card's title when
	 * AdCheckUtil accepts the model; if the end card is null, the title stays empty. Otherwise the
	 * title is the deep link URL from AdInfoHelper.
	 */
	public void bindData(AdItem adModel) {
		if (adModel == null) {
			return;
		}
		this.adModel = adModel;
		buildLayout();
		if (AdCheckUtil.isAdValid(this.adModel)) {
			AdItem3 endCardModel = this.adModel.getEndCard();
			if (endCardModel != null) {
				this.titleView.setText(endCardModel.getTitle());
			}
		} else {
			this.titleView.setText(AdInfoHelper.getDeepLinkUrl(adModel));
		}
		// Runs after the title is set, so bindTitle receives whichever text was chosen.
		AdEventSender.bindTitle(getContext(), adModel, titleView, titleView.getText().toString());
		this.descView.setText(AdInfoHelper.getAdSource(adModel));
		String adSummaryIconUrl = AdInfoHelper.getAdSummary(adModel);
		// The suffix test picks the path: a matching URL is fetched through ImageLoader and shown
		// as GIF data. Any other URL, including an empty one, is looked up in ImageCache.
		if (!TextUtils.isEmpty(adSummaryIconUrl)
				&& adSummaryIconUrl.endsWith(StringDecoder.decode(new byte[]{}, 79))) {
			ImageLoader.getInstance().load(adSummaryIconUrl,
					new ImageLoadCallback() {
						@Override
						public void onSuccess(final String url, final byte[] bytes,
								final File file) {
							super.onSuccess(url, bytes, file);
							// The loader callback hands its bytes to the view through post, so
							// iconView is updated on the view's own thread.
							AdInfoView.this.post(new SafeRunnable() {
								@Override
								public void safelyRun() {
									iconView.setGifData(bytes,file);
								}
							});
						}
					});
		} else {
			iconView.setImageBitmap(ImageCache.getInstance().getBitmap(adSummaryIconUrl));
		}
		// The button derives its label from the model itself.
		this.actionButton.setText(adModel);
	}

	public static AdInfoView create(Context context) {
		return new AdInfoView(context);
	}
}
