/*
 * End-card landing view that places an AdCardView at the right edge or along the bottom, depending
 * on which of the three layout methods is invoked. Each layout method creates the card, adds it
 * and applies the matching AdCardView layout. It then binds the ad, anchors contentLayout beside
 * or above the card and repositions the close view. About 100 ms later a posted task adds the
 * action view to contentLayout. The card's button and background clicks are forwarded to
 * clickCallback with distinct type codes.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import app.crypto.StringDecryptor;

public class RewardLandingView extends AbstractEndCardView {
    public RewardLandingView(Context context) {
        super(context);
    }

    /**
     * Each call creates a new card and assigns it to adCardView. The fixed CARD_VIEW_ID is what
     * the LEFT_OF and ABOVE rules on contentLayout refer to.
     */
    private void initCardView() {
        adCardView = new AdCardView(context);
        adCardView.setId(AbstractEndCardView.CARD_VIEW_ID);
        adCardView.setDialogListener(dialogListener);
        adCardView.setBtnClick(btnClickListener);
        adCardView.setBgClick(bgClickListener);
    }

    @Override
    public void hideEndCard() {
        super.hideEndCard();
        adCardView.setVisibility(GONE);
    }

    @Override
    public void onShow() {
        // The description is bound only when isPlaying is false.
        if (!isPlaying) {
            adCardView.bindDescription(adModel);
        }
    }

    /**
     * Right-side layout: a card 334dp wide and full height at the right edge, using initLayoutB.
     * contentLayout is kept to its left, and the close view gets its own text color, an offset of
     * 20 (via dpToPxTyped) and no background.
     */
    @Override
    public void layoutRightSide() {
        initCardView();
        LayoutParams rightCardParams = new LayoutParams(DisplayUtils.dpToPx(context, 334),
                LayoutParams.MATCH_PARENT);
        rightCardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(adCardView, rightCardParams);
        adCardView.initLayoutB();
        adCardView.bindData(adModel, this.sourceAppend);


        LayoutParams skipParams = (LayoutParams) contentLayout.getLayoutParams();
        skipParams.addRule(RelativeLayout.LEFT_OF, adCardView.getId());
        contentLayout.setLayoutParams(skipParams);
        closeView.setCloseTextColor(StringDecryptor.decrypt2(new byte[]{}, 113));
        closeView.updateOffset(getContext(), DisplayUtils.dpToPxTyped(getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        showActionViewDelayed();
    }

    /**
     * The action view is built 100 ms later; when getActionView returns null nothing is added.
     * ALIGN_PARENT_BOTTOM is added only when its params are RelativeLayout params.
     */
    private void showActionViewDelayed() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();

                actionView = getActionView();

                if (actionView != null) {
                    actionView.setId(ViewUtils.generateId());
                    if (actionView.getLayoutParams() instanceof LayoutParams) {
                        ((LayoutParams) actionView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
                    }

                    contentLayout.addView(actionView);
                }

            }
        }, 100);
    }

    @Override
    public void layoutBottomTall() {
        initCardView();

        LayoutParams rightCardParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 334));

        rightCardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(adCardView, rightCardParams);
        adCardView.initLayoutC();
        adCardView.bindData(adModel, this.sourceAppend);


        LayoutParams skipParams = (LayoutParams) contentLayout.getLayoutParams();
        skipParams.addRule(RelativeLayout.ABOVE, adCardView.getId());
        contentLayout.setLayoutParams(skipParams);

        closeView.updateOffset(getContext(), DisplayUtils.dpToPxTyped(getContext(), 350.3f));
        closeView.bringToFront();

        showActionViewDelayed();
    }

    @Override
    public void layoutBottomShort() {
        initCardView();

        LayoutParams rightCardParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 288));

        rightCardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(adCardView, rightCardParams);
        adCardView.initLayoutD();
        adCardView.bindData(adModel, this.sourceAppend);


        LayoutParams skipParams = (LayoutParams) contentLayout.getLayoutParams();
        skipParams.addRule(RelativeLayout.ABOVE, adCardView.getId());
        contentLayout.setLayoutParams(skipParams);

        closeView.updateOffset(getContext(), DisplayUtils.dpToPxTyped(getContext(), 449.3f));
        closeView.bringToFront();

        showActionViewDelayed();
    }

    /**
     * Button clicks are forwarded with both offsets zeroed and type 3 while playing or 0
     * otherwise. Nothing is sent when the callback, the ad or the request is missing.
     */
    public final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View v, AdRequest req) {
            if (clickCallback == null || adModel == null) {
                return;
            }
            if (req != null) {
                int type = isPlaying ? 3 : 0;
                req.setOffsetX(0.0).setOffsetY(0.0);
                clickCallback.onButtonClick(req, type);
            }
        }
    };

    /**
     * Background clicks reach the callback with type 4 only while bgClickEnabled is set and both
     * an ad and a request exist.
     */
    public final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {

        @Override
        public void onClick(View v, AdRequest req) {

            if (clickCallback == null) {
                return;
            }

            if (bgClickEnabled && adModel != null && req != null) {
                clickCallback.onBackgroundClick(req, 4);
            }
        }
    };

    @Override
    public void bindAdData(AdItem adModel, BackUrlInfo info, String sourceAppend,
                           int skipType, int skipTime) {
        super.bindAdData(adModel, info, sourceAppend, skipType, skipTime);
    }

    @Override
    public void initViews() {
        super.initViews();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onTimeUpdate(long ms) {
        super.onTimeUpdate(ms);
    }

}
