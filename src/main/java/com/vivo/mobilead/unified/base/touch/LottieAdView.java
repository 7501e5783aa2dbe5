/*
 * Renders an ad's Lottie animation inside a virtual-view template and turns taps, slides and
 * shakes on it into ad actions. Template attributes arrive through the setAttribute overloads and
 * fill the gesture fields. onParseValueFinished then packs those fields into an AdItem2 with a
 * GestureConfig, starts a one-time background download of the animation url, and builds a
 * ShakeManager when isDownloadType holds. bind must run after parsing: it loads the cached
 * animation, attaches a shake sensor, and installs a touch listener that sorts each gesture into a
 * slide or a tap. When isClickEnabled holds, bind also gives the parent view a TouchHelper.
 */
package com.vivo.mobilead.unified.base.touch;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.model.GestureConfig;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeManager;
import com.vivo.ad.view.ShakeSensor;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.HttpRequester;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.CachingRequest;
import com.vivo.mobilead.unified.base.template.ActionHandler;
import com.vivo.mobilead.unified.base.virtualview.TouchHelper;
import com.vivo.mobilead.unified.base.view.parser.ExtraParser;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.threading.SafeRunnable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LottieAdView extends NativeViewBase {
  /**
   * Stays -1 until the int setAttribute sets it. The AdItem2 type predicates and the touch
   * listener's early returns all branch on this value.
   */
  private int actionType      =  -1;
  /**
   * Defaults used when the template gives no value. onParseValueFinished copies delay into the
   * long-press time and duration into the fling time of the GestureConfig.
   */
  private long delay          = 500L;
  private long duration       = 500L;
  /**
   * Becomes the swipe distance. The shake manager reads it back through the scaled getter.
   */
  private float sensitivity   = 10.0F;
  /**
   * Filled from the scale attribute and passed on as the touch slop.
   */
  private float maxDistance   = 15.0F;
  /**
   * Tap distance in pixels: the px, rp and float setters each convert to pixels before storing.
   * bind multiplies it by mScaleFactor to get the TouchHelper slide threshold.
   */
  private float offset        = 10.0F;
  /**
   * Filled from the click attribute and passed on as the move slop. threshold below becomes the
   * edge slop.
   */
  private float minDistance   = 5.0F;
  private float threshold     = 5.0F;
  private ActionHandler actionHandler;
  private ShakeManager shakeManager;
  private TouchHelper touchHelper;
  /**
   * Set on the first onParseValueFinished, so the prefetch runs once per view even if parsing
   * repeats.
   */
  private boolean prepared;
  private String url;
  /**
   * Rebuilt on every onParseValueFinished and null before the first one. bind and the prefetch
   * task both check it.
   */
  private AdItem2 adInteraction;
  /**
   * Optional hit box for taps. It is parsed from the extra attribute, and while it is null any tap
   * position is accepted.
   */
  private AdLayout extraInfo;
  private LottieView lottieView;
  /**
   * Ids the StringLoader assigns to the attribute names. The setters compare each incoming key
   * against these.
   */
  private int actionTypeAttr;
  private int urlAttr;
  private int delayAttr;
  private int durationAttr;
  private int sensitivityAttr;
  private int scaleAttr;
  private int offsetAttr;
  private int extraAttr;
  private int clickAttr;
  private int thresholdAttr;

  public LottieAdView(VafContext context, ViewCache cache) {
    super(context, cache);
    // This LottieView is the native view the virtual view exposes, and it also receives the shake
    // manager and touch listener.
    lottieView = new LottieView(context.forViewConstruction());
    __mNative = lottieView;
    StringLoader loader = context.getStringLoader();
    this.actionTypeAttr = loader.getStringId(StringDecoder.decode(new byte[]{}, 151), false);
    this.urlAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 158), false);
    this.delayAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 179), false);
    this.durationAttr = loader.getStringId(StringDecoder.decode(new byte[]{}, 73), false);
    this.sensitivityAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 253), false);
    this.scaleAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 34), false);
    this.offsetAttr = loader.getStringId(StringDecoder.decode(new byte[]{}, 153), false);
    this.extraAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 204), false);
    this.clickAttr = loader.getStringId(StringDecoder.decode(new byte[]{}, 181), false);
    this.thresholdAttr = loader.getStringId(StringDecryptor.decrypt(new byte[]{}, 97), false);
  }

  public String getUrl() {
    return this.url;
  }

  /**
   * True for action types that AdItem2 treats as banner. Only then does onParseValueFinished
   * create a ShakeManager.
   */
  public boolean isDownloadType() {
    return AdItem2.isBannerType(this.actionType);
  }

  /**
   * Gates the slide branch of the touch listener and the TouchHelper that bind puts on the parent.
   */
  public boolean isClickEnabled() {
    return AdItem2.isFeedType(this.actionType);
  }

  /**
   * pause, stop and resume only drive the LottieView animation; shake and touch state are
   * untouched.
   */
  public void pause() {
    this.lottieView.pauseAnimation();
  }

  public void stop() {
    this.lottieView.stopAnimation();
  }

  public void resume() {
    this.lottieView.resumeAnimation();
  }

  /**
   * The url is stored as the item's title, which is where the prefetch task reads it back from.
   */
  @Override
  public void onParseValueFinished(float factor) {
    super.onParseValueFinished(factor);
    AdItem2 item = new AdItem2();
    item.setAdType(this.actionType);
    item.setTitle(this.url);
    if (this.extraInfo != null) {
      // The extra layout receives the current scale factor before it is attached to the item.
      this.extraInfo.setScale1(this.mScaleFactor);
      item.setSecondaryInfo(this.extraInfo);
    }

    GestureConfig cfg = new GestureConfig();
    cfg.setScale(this.mScaleFactor);
    cfg.setTouchSlop(this.maxDistance);
    cfg.setLongPressTime(this.delay);
    cfg.setSwipeDistance(this.sensitivity);
    cfg.setFlingTime(this.duration);
    cfg.setTapDistance(this.offset);
    cfg.setMoveSlop(this.minDistance);
    cfg.setEdgeSlop(this.threshold);
    item.setGestureConfig(cfg);
    this.adInteraction = item;
    // preload the animation file once, in the background
    if (!this.prepared) {
      this.prepared = true;
      // The runnable reads adInteraction through the static accessor when it runs, so it sees the
      // item stored by the latest parse.
      TaskExecutor.execute(new SafeRunnable() {
        @Override
        public void safelyRun() {
          AdItem2 interaction = LottieAdView.getAdInteraction(LottieAdView.this);
          if (interaction == null) {
            return;
          }
          String picUrl = interaction.getTitle();
          if (interaction == null || TextUtils.isEmpty(picUrl)) {
            return;
          }
          ImageCache imgCache = ImageCache.getInstance();
          // Fetches only when ImageCache lacks the url. A RequestException is caught and ignored,
          // so a failed download simply ends the task.
          if (!imgCache.hasImage(picUrl)) {
            CachingRequest request = new CachingRequest(picUrl, null);
            HttpRequester fetcher = new HttpRequester(request);
            try {
              fetcher.execute();
            } catch (RequestException expcetion) {
            }
          }
        }
      });
    }
    this.lottieView.setType(item.getAdType());
    if (isDownloadType()) {
      // Shake thresholds come from the config. The swipe distance uses the scaled getter, while
      // the other values pass through as set.
      this.shakeManager = new ShakeManager(this.mContext.forViewConstruction());
      this.shakeManager.setLongPressTime(cfg.getLongPressTime());
      this.shakeManager.setFlingTime(cfg.getFlingTime());
      this.shakeManager.setSwipeDistance(cfg.getScaledSwipeDistance());
      this.shakeManager.setTouchSlop(cfg.getTouchSlop());
      this.shakeManager.setMoveSlop(cfg.getMoveSlop());
      this.shakeManager.setEdgeSlop(cfg.getEdgeSlop());
      this.lottieView.setShakeManager(this.shakeManager);
    }
  }

  /**
   * Expression values (Utils.isEL) are deferred to the view cache with a type code. The code is 0
   * for the attributes with int setters (action type, delay, duration), 1 for those with float
   * setters, and 2 for the url. A literal url is kept directly.
   */
  @Override
  public boolean setAttribute(int key, String value) {
    boolean ret = super.setAttribute(key, value);
    if (!ret) {
      if (key == this.actionTypeAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.actionTypeAttr, value, 0);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.urlAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.urlAttr, value, 2);
          ret = true;
        } else {
          this.url = value;
          ret = true;
        }
      } else if (key == this.delayAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.delayAttr, value, 0);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.durationAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.durationAttr, value, 0);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.sensitivityAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.sensitivityAttr, value, 1);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.scaleAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.scaleAttr, value, 1);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.extraAttr) {
        // The text is parsed at once with ExtraParser.parseRectParams into the layout that bounds
        // taps in bind's listener.
        this.extraInfo = loadExtra(value);
      } else if (key == this.clickAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.clickAttr, value, 1);
          ret = true;
        } else {
          ret = true;
        }
      } else if (key == this.thresholdAttr) {
        if (Utils.isEL(value)) {
          mViewCache.put(this, this.thresholdAttr, value, 1);
          ret = true;
        } else {
          ret = true;
        }
      }
    }

    return ret;
  }

  /**
   * A pixel value for offset is stored as given.
   */
  @Override
  public boolean setPXAttribute(int key, int value) {
    boolean ret = super.setPXAttribute(key, value);
    if (!ret) {
      if (key == this.offsetAttr) {
        this.offset = value;
        ret = true;
      }
    }

    return ret;
  }

  /**
   * rp values for offset are converted with rp2px. The float overload further down does the same.
   */
  @Override
  public boolean setRPAttribute(int key, int value) {
    boolean ret = super.setRPAttribute(key, value);
    if (!ret) {
      if (key == this.offsetAttr) {
        this.offset = this.rp2px(value);
        ret = true;
      }
    }

    return ret;
  }

  private int getActionType() {
    return this.actionType;
  }

  public void setActionHandler(ActionHandler handler) {
    this.actionHandler = handler;
  }

  /**
   * Refreshes the shake manager when one exists. The return value is 0 in every case.
   */
  public int getShakeCount() {
    if (this.shakeManager != null) {
      this.shakeManager.refresh();
    }
    return 0;
  }

  /**
   * Sensitivity as measured by the TouchHelper, or 0 before bind has created one.
   */
  public double getSensitivity() {
    if (this.touchHelper != null) {
      return touchHelper.getSensitivity();
    }
    return 0;
  }

  /**
   * Resets the shake manager when one exists, and likewise returns 0.
   */
  public int getShakeAmount() {
    if (this.shakeManager != null) {
      this.shakeManager.reset();
    }
    return 0;
  }

  private AdLayout loadExtra(String text) {
    return ExtraParser.parseRectParams(mContext, text);
  }

  /**
   * Gates the tap branch of the touch listener.
   */
  public boolean isTouchEnabled() {
    return AdItem2.isNativeType(actionType);
  }

  @Override
  public boolean setRPAttribute(int key, float value) {
    boolean ret = super.setRPAttribute(key, value);
    if (!ret) {
      if (key == this.offsetAttr) {
        this.offset = this.rp2px(value);
        ret = true;
      }
    }

    return ret;
  }

  /**
   * int attributes: action type, delay and duration. Any other key is left unhandled and returns
   * false.
   */
  @Override
  public boolean setAttribute(int key, int value) {
    boolean ret = super.setAttribute(key, value);
    if (!ret) {
      if (key == this.actionTypeAttr) {
        this.actionType = value;
        ret = true;
      } else if (key == this.delayAttr) {
        this.delay = value;
        ret = true;
      } else if (key == this.durationAttr) {
        this.duration = value;
        ret = true;
      }
    }

    return ret;
  }

  /**
   * float attributes: sensitivity, scale (stored as maxDistance), offset (converted from dp),
   * threshold, and click (stored as minDistance).
   */
  @Override
  public boolean setAttribute(int key, float value) {
    boolean ret = super.setAttribute(key, value);
    if (!ret) {
      if (key == this.sensitivityAttr) {
        this.sensitivity = value;
        ret = true;
      } else if (key == this.scaleAttr) {
        this.maxDistance = value;
        ret = true;
      } else if (key == this.offsetAttr) {
        this.offset = Utils.dp2px(value);
        ret = true;
      } else if (key == this.thresholdAttr) {
        this.threshold = value;
        ret = true;
      } else if (key == this.clickAttr) {
        this.minDistance = value;
        ret = true;
      }
    }

    return ret;
  }

  /**
   * Returns at once on a null ad. Any exception during setup calls setVisibility(2) on this view
   * and, when present, on the parent.
   */
  public void bind(final AdItem result, final ViewBase parent) {
    if (result == null) {
      return;
    }

    try {
      // Looks up the local cache path for the url. loadAnimation receives both the path and the
      // url.
      ImageCache imgCache = ImageCache.getInstance();
      String cachePath = imgCache.getImagePath(this.mContext.forViewConstruction(),
          this.url);
      this.lottieView.loadAnimation(cachePath, this.url);
      // Type 7 plays once. Every other type, and a missing interaction, loops.
      if (this.adInteraction != null && this.adInteraction.getAdType() == 7) {
        this.lottieView.loop(false);
      } else {
        this.lottieView.loop(true);
      }

      if (this.shakeManager != null) {
        // Links the shake manager to this view, its LottieView and the action handler.
        ShakeSensor sensor =
            new ShakeSensor(this.mContext.forViewConstruction(), this.shakeManager,
                this.lottieView, null, this, this.actionHandler, false);
        this.shakeManager.setShakeSensor(sensor);
      }

      TextDelegate delegate = new TextDelegate(this.lottieView);
      this.lottieView.setTextDelegate(delegate);
      delegate.setCacheText(true);

      this.lottieView.setOnTouchListener(new View.OnTouchListener() {
        // Raw screen coordinates of the last ACTION_DOWN. ACTION_UP measures the gesture length
        // from them.
        public float downX;
        public float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Type 5, and type 3 unless the ad source is 2, return false so this listener does not
          // consume the event.
          if (LottieAdView.getActionTypeOf(LottieAdView.this) == 5) {
            return false;
          } else if (LottieAdView.getActionTypeOf(LottieAdView.this) == 3 && result.getAdSource() != 2) {
            return false;
          } else {
            // Each down resets the TouchHelper trail and starts it at the down point. Moves and
            // the up point then extend that trail.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              downX = event.getRawX();
              downY = event.getRawY();
              if (LottieAdView.getTouchHelper(LottieAdView.this) != null) {
                LottieAdView.getTouchHelper(LottieAdView.this).reset();
                LottieAdView.getTouchHelper(LottieAdView.this).addPoint(new Pair<Float, Float>(downX, downY));
              }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
              float currX = event.getRawX();
              float currY = event.getRawY();
              if (LottieAdView.getTouchHelper(LottieAdView.this) != null) {
                LottieAdView.getTouchHelper(LottieAdView.this).addPoint(new Pair<Float, Float>(currX, currY));
              }

              // a movement longer than 24px is a slide, anything shorter a tap
              if (Math.sqrt(Math.pow(currX - downX, 2.0D) + Math.pow(currY - downY, 2.0D)) > 24.0D) {
                // When clicks are disabled, slides are consumed without any action.
                if (!isClickEnabled()) {
                  return true;
                } else {
                  if (LottieAdView.getTouchHelper(LottieAdView.this) != null) {
                    double  sensitivity   =
                        LottieAdView.getTouchHelper(LottieAdView.this).getSensitivity();
                    boolean validSlide =
                        LottieAdView.getTouchHelper(LottieAdView.this)
                            .isValidSlide(sensitivity);
                    // type is 1 for action types 1 and 2 and -1 otherwise. A valid slide calls
                    // onMotionClick with the measured sensitivity, while an invalid one is
                    // consumed silently.
                    if (validSlide) {
                      int type =
                          LottieAdView.getActionTypeOf(LottieAdView.this) != 1
                              && LottieAdView.getActionTypeOf(LottieAdView.this) != 2 ? -1
                              : 1;
                      if (LottieAdView.getActionHandler(LottieAdView.this) != null) {
                        LottieAdView.getActionHandler(LottieAdView.this).onMotionClick(
                            LottieAdView.this,
                            LottieAdView.this.isAutoDL(),
                            ExtraParser.getActionParamValue(LottieAdView.this), type,
                            sensitivity, (int) event.getRawX(),
                            (int) event.getRawY(), (int) event.getX(),
                            (int) event.getY());
                      }

                      return true;
                    }
                  }

                  return true;
                }
              } else if (!isTouchEnabled()) {
                // When isTouchEnabled is false, taps are consumed without a click.
                return true;
              } else if (LottieAdView.getExtraInfo(LottieAdView.this) != null) {
                float viewX = event.getX();
                float viewY = event.getY();
                // A tap must lie inside the extra rectangle (offset plus size), clipped to the
                // measured view size, or it is consumed with no click. Example: offset (10,20)
                // with size 100x50 in a 200x200 view accepts x from 10 to 110 and y from 20 to 70.
                if (viewY >= LottieAdView.getExtraInfo(LottieAdView.this).getOffsetY()
                    && viewY <= LottieAdView.this.getComMeasuredHeight()
                    && viewY <= LottieAdView.getExtraInfo(LottieAdView.this)
                    .getOffsetY() + LottieAdView.getExtraInfo(LottieAdView.this).getHeight() && viewX >= LottieAdView
                    .getExtraInfo(LottieAdView.this).getOffsetX() && viewX <= LottieAdView.this.getComMeasuredWidth() && viewX <= LottieAdView
                    .getExtraInfo(LottieAdView.this)
                    .getOffsetX() + LottieAdView.getExtraInfo(LottieAdView.this).getWidth()) {
                } else {
                  return true;
                }
              }

              // A tap that passes the checks reaches onClick. With no handler, it falls through to
              // the final return true.
              if (LottieAdView.getActionHandler(LottieAdView.this) != null) {
                LottieAdView.getActionHandler(LottieAdView.this).onClick(
                    LottieAdView.this, LottieAdView.this.isAutoDL(),
                    ExtraParser.getActionParamValue(LottieAdView.this),
                    (int) event.getRawX(), (int) event.getRawY(),
                    (int) event.getX(), (int) event.getY());
                return true;
              }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
              // Moves only extend the point trail and are consumed.
              float currX = event.getRawX();
              float currY = event.getRawY();
              if (LottieAdView.getTouchHelper(LottieAdView.this) != null) {
                LottieAdView.getTouchHelper(LottieAdView.this).addPoint(new Pair<Float, Float>(currX, currY));
              }

              return true;
            }

            return true;
          }
        }
      });
      // Click-enabled types put the TouchHelper on the parent view as its touch listener. Its
      // slide threshold is tap distance times scale factor, e.g. 10 × 2.0 = 20. Without a parent,
      // this view calls setVisibility(2) instead.
      if (this.isClickEnabled()) {
        if (parent != null) {
          View parentView = parent.getNativeView();
          TouchHelper helper = new TouchHelper(this, parentView, result);
          helper.setAutoDownload(this.isAutoDL());
          helper.setActionParam(ExtraParser.getActionParamValue(this));
          helper.setActionType(this.actionType);
          if (this.adInteraction != null) {
            GestureConfig config = this.adInteraction.getGestureConfig();
            if (config != null) {
              helper.setSlideThreshold(config.getTapDistance() * this.mScaleFactor);
            }
          }

          if (parentView != null) {
            parentView.setOnTouchListener(helper);
          }

          helper.setActionHandler(this.actionHandler);
          this.touchHelper = helper;
        } else {
          this.setVisibility(2);
        }
      }

      // Types without click support call setVisibility(2) on the parent.
      if (!this.isClickEnabled() && parent != null) {
        parent.setVisibility(2);
      }

      // The ad is marked muted only after every setup step has succeeded.
      result.setMuted(true);
    } catch (Exception e) {
      if (parent != null) {
        parent.setVisibility(2);
      }

      this.setVisibility(2);
    }

  }

  /**
   * Static accessors that the anonymous runnable and the touch listener use to read this view's
   * state.
   */
  public static AdItem2 getAdInteraction(LottieAdView view) {
    return view.adInteraction;
  }

  public static int getActionTypeOf(LottieAdView view) {
    return view.getActionType();
  }

  public static TouchHelper getTouchHelper(LottieAdView view) {
    return view.touchHelper;
  }

  public static ActionHandler getActionHandler(LottieAdView view) {
    return view.actionHandler;
  }

  public static AdLayout getExtraInfo(LottieAdView view) {
    return view.extraInfo;
  }

  /**
   * Builder that returns a new LottieAdView on each build call.
   */
  public static class LottieAdViewBuilder implements ViewBase.IBuilder {
    @Override
    public ViewBase build(VafContext context, ViewCache viewCache) {
      return new LottieAdView(context, viewCache);
    }
  }
}
