/*
 * Shows a consent agreement as a centered activity. Tapping agree records consent through
 * ConsentManager, notifies its result listener and finishes. The close and refuse buttons either
 * deny consent at once or first open a confirmation dialog, depending on a flag from
 * RemoteSettings. onCreate builds the views, links parts of the statement text and tags each
 * button with an integer that onClick dispatches on. The confirmation dialog reuses
 * createSpannableString with selector 1 and hides the main root view while it is shown. After
 * consent, if a config value matches, an age dialog appears 1500 ms later over the activity
 * AppBridge reports as current.
 */
package com.ralmevio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ex.xmtg.bfxtg.vivo.R;

import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.util2.SystemUtils2;
import app.core.bridge.StatsReporter;
import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.api.signing.RemoteSettings;
import app.sdk.consent.ConsentManager;
import app.ui.dialog.CenterDialog;
import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = StringDecryptor.decrypt2(new byte[]{}, 133);
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private View rootView = null;
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;

    /**
     * Display mode from SplashConfig.resolveDisplayMode. Values 1 to 3 pick an age tip image, and
     * any other value hides the tip. It is passed back to getButtonLabel when the tip is tapped.
     */
    public int flag = 0;
    private Dialog mLimitDialog;
    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent. The link handlers
     * read it at click time and pass it to RemoteSettings.
     */
    public int companyIndex = 0;

    /**
     * Delay in milliseconds before the age dialog. The activity has already finished by then, so
     * the dialog attaches to whatever activity AppBridge reports as current.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On devices running API 26 or 27, with the app targeting API 28 or higher, the
        // orientation request is skipped and only logged. In every other case, SplashConfig's
        // display mode sets the orientation.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 185));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        }
        SplashConfig.getInstance().applyFullScreen(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.he5);
        // Full width, wrapped height and centered gravity make this activity's window sit like a
        // dialog over the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);

        TextView textView = (TextView) findViewById(R.id.zqc);
        TextView textView1 = (TextView) findViewById(R.id.ymd);
        TextView textView2 = (TextView) findViewById(R.id.daa);
        // All three hint views start hidden. The loop below reveals only those whose marker
        // appears in the configured lines.
        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);

        String[] lines = SplashConfig.getInstance().getLines();
        // A null or empty line array falls back to showing only textView1 with its default text.
        if (lines != null && lines.length > 0) {
            // One line may contain several markers and reveal several views. A marker repeated
            // across lines just sets the same text again.
            for (int i = 0; i < SplashConfig.getInstance().getLines().length; i++) {
                String hintText = SplashConfig.getInstance().getLines()[i];
                if (hintText.contains(StringDecoder.decode(new byte[]{}, 42))) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(getResources().getString(R.string.x21) + getResources().getString(R.string.kr7));
                }
                if (hintText.contains(StringDecoder.decode(new byte[]{}, 21))) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.wzy) + getResources().getString(R.string.z3g));
                }
                if (hintText.contains(StringDecryptor.decrypt2(new byte[]{}, 176))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.y_w) + getResources().getString(R.string.sqp));
                }
            }
        } else {
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(getResources().getString(R.string.x21) + getResources().getString(R.string.kr7));
        }
        companyIndex = getIntent().getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 218), 0);
        TextView statement = (TextView) findViewById(R.id.unm);
        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the links are
        // drawn but never fire.
        statement.setMovementMethod(LinkMovementMethod.getInstance());
        statement.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.lja);  // 关闭按钮(拒绝)
        nagativeBtn = (Button) findViewById(R.id.wy5); // 拒绝
        positiveBtn = (Button) findViewById(R.id.i7v); // 同意
        ageAppropriateTips = (ImageView) findViewById(R.id.o4b);

        // Tags drive onClick: 1 is the close button, 2 is agree and 3 is refuse. The age tip image
        // has no tag, so it falls through to the view-id branch.
        closeBtn.setTag(1);
        nagativeBtn.setTag(3);
        positiveBtn.setTag(2);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 169) + SplashConfig.getInstance().resolveDisplayMode());
        flag = SplashConfig.getInstance().resolveDisplayMode();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.j2j));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.om4));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.rl6));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The refuse button shows only for flags 4, 5 and 6. Since getAgreementFlag maps -1 to 6,
        // an unset flag shows it.
        int readAgreementFlag = getAgreementFlag();
        if (readAgreementFlag == 4 || readAgreementFlag == 5 || readAgreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        SystemUtils2.setImmersiveStatusBar(this);
        StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 39));
    }

    /**
     * Returns the remote agreement flag, substituting 6 when it reads -1. For example, -1 becomes
     * 6, while 2 stays 2.
     */
    private int getAgreementFlag() {
        int agreementFlag = RemoteSettings.getInstance().readAgreementFlag();
        if (agreementFlag == -1) {
            agreementFlag = 6;
        }
        return agreementFlag;
    }

    /**
     * 创建带可点击链接的富文本
     */
    private SpannableStringBuilder createSpannableString(int dialogSelector) {
        // An empty or null custom hint selects one pair of resource texts. Otherwise the other
        // pair is used, and a third link is added.
        String customHint = SplashConfig.getInstance().getHintText();

        String agreementText = TextUtils.isEmpty(customHint) ? getResources().getString(R.string.q66) : getResources().getString(R.string.d82);

        // Offsets are fixed character positions in the chosen resource string. Selector 0 covers 7
        // to 13, 14 to 20 and 21 to 29, while selector 1 covers 2 to 6, 7 to 11 and 12 to 18.
        // setSpan throws if a range runs past the string's end, so the texts and offsets must
        // change together.
        int mfirstStart = 7, mfirstLen = 6;
        int msecondStart = 14, msecondLen = 6;
        int mthirdStart = 21, mthirdLen = 8;
        if (dialogSelector == 1) {
            mfirstStart = 2;
            mfirstLen = 4;
            msecondStart = 7;
            msecondLen = 4;
            mthirdStart = 12;
            mthirdLen = 6;
            agreementText = TextUtils.isEmpty(customHint) ? getResources().getString(R.string.r_q) : getResources().getString(R.string.ut6);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreementText);
        // Without a custom hint, only the first two ranges are colored and linked, and the third
        // range stays plain.
        if (TextUtils.isEmpty(customHint)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 56))), mfirstStart, mfirstStart + mfirstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 78))), msecondStart, msecondStart + msecondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 236))), mfirstStart, mfirstStart + mfirstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 144))), msecondStart, msecondStart + msecondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 82))), mthirdStart, mthirdStart + mthirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: reports a stat, then asks RemoteSettings to open its fallback URL for
        // companyIndex.
        spannableStringBuilder.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View view) {
                StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 18));
                RemoteSettings.getInstance().openFallbackUrl(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline, and the two lines after it
                // override both, so their order matters.
                super.updateDrawState(ds);
                // 设置文本的颜色
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 17)));
                // 超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                ds.setUnderlineText(false);
            }
        }, mfirstStart, mfirstStart + mfirstLen, 0);

        // Second link: opens RemoteSettings' primary URL for companyIndex, then reports a stat.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteSettings.getInstance().openPrimaryUrl(AgreementDialogActivity.this, companyIndex);
                StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 172));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文本的颜色
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 118)));
                // 超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                ds.setUnderlineText(false);
            }
        }, msecondStart, msecondStart + msecondLen, 0);

        if (!TextUtils.isEmpty(customHint)) {
            // The third link exists only with a custom hint and opens a RemoteSettings dialog
            // instead of a URL.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteSettings.getInstance().showDialog(AgreementDialogActivity.this, companyIndex);
                    StatsReporter.reportValue(StringDecryptor.decrypt2(new byte[]{}, 192));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 设置文本的颜色
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 54)));
                    // 超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                    ds.setUnderlineText(false);
                }
            }, mthirdStart, mthirdStart + mthirdLen, 0);
        }

        return spannableStringBuilder;
    }

    private void showAgeDialog(Context context) {
        // The context comes from AppBridge's current activity and may be null, in which case no
        // dialog is shown.
        if (context == null) {
            return;
        }
        // Each call replaces mLimitDialog. The inner click listener cancels whichever dialog the
        // field holds when it runs.
        mLimitDialog = new Dialog(context, R.style.e9r);
        View inflate = LayoutInflater.from(context).inflate(R.layout.kg6, null);
        ((TextView) inflate.findViewById(R.id.l54)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });

        mLimitDialog.setContentView(inflate);
        // Neither back nor an outside tap dismisses this dialog, so the l54 text view is its only
        // way out.
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is fixed at 300 dp, converted to pixels by ConsentManager, and height follows the
        // content.
        params.width = ConsentManager.dpToPx(context, 300f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mLimitDialog.show();
    }

    /**
     * 关闭整个Activity
     */
    private void closeDialog() {
        // Denial path: clears stored consent, notifies onDenied if a listener is set, then ends
        // the activity.
        ConsentManager.getInstance(AgreementDialogActivity.this).clearAgreed();
        if (ConsentManager.getInstance(AgreementDialogActivity.this).resultListener != null) {
            ConsentManager.getInstance(AgreementDialogActivity.this).resultListener.onDenied();
        }
        finish();
    }

    /**
     * Builds a confirmation dialog with three handlers. Positive grants consent exactly as the
     * agree button does. Negative denies for flags 3 and 6 and otherwise returns to the main view.
     * The close icon always returns to the main view.
     */
    private void showCancelDialog(int readAgreementFlag) {
        StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 239));
        cancelDialog = createMyDialog(this, "", getString(R.string.e95), getString(R.string.obu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportValue(StringDecryptor.decrypt2(new byte[]{}, 83));
                cancelDialog.cancel();
                ConsentManager.getInstance(AgreementDialogActivity.this).markAgreed();
                if (ConsentManager.getInstance(AgreementDialogActivity.this).resultListener != null) {
                    ConsentManager.getInstance(AgreementDialogActivity.this).resultListener.onGranted();
                }
                if (enableEighteenAgeLimit()) {
                    HandlerUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(AppBridge.getInstance().getCurrentActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                // finish does not cancel the posted runnable, so the age dialog still appears
                // after the activity is gone.
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 128));
                // For example, with flag 6, tapping negative here ends with closeDialog. With flag
                // 5, the confirmation closes and the main dialog reappears.
                if (readAgreementFlag == 3 || readAgreementFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 138));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Back and outside taps cannot dismiss the confirmation, so one of its three buttons must
        // be used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content is hidden rather than removed, so restoring VISIBLE brings it back
        // unchanged.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tags were stored as boxed Integers by setTag, so unboxing them to int here
            // matches.
            int tag = (int) v.getTag();
            switch (tag) {
                case 2:
                    StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 56));
                    ConsentManager.getInstance(AgreementDialogActivity.this).markAgreed();
                    if (ConsentManager.getInstance(AgreementDialogActivity.this).resultListener != null) {
                        ConsentManager.getInstance(AgreementDialogActivity.this).resultListener.onGranted();
                    }
                    // The age dialog is posted before finish, so it is scheduled even though this
                    // activity ends immediately.
                    if (enableEighteenAgeLimit()) {
                        HandlerUtil.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(AppBridge.getInstance().getCurrentActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                case 1:
                    StatsReporter.reportValue(StringDecoder.decode(new byte[]{}, 93));
                    int readAgreementFlag = getAgreementFlag();
                    // The close button asks for confirmation for flags 2, 3, 5 and 6, with -1
                    // counted as 6. Flags 1, 4 and any other value deny at once.
                    if (readAgreementFlag == 2 || readAgreementFlag == 3 || readAgreementFlag == 5 || readAgreementFlag == 6) {
                        showCancelDialog(readAgreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 3:
                    StatsReporter.reportValue(StringDecryptor.decrypt2(new byte[]{}, 79));
                    int readAgreementFlag2 = getAgreementFlag();
                    // The refuse button asks for confirmation only for flags 5 and 6. Because it
                    // is visible only for flags 4 to 6, flag 4 denies straight away.
                    if (readAgreementFlag2 != 5 && readAgreementFlag2 != 6) {
                        closeDialog();
                    } else {
                        showCancelDialog(readAgreementFlag2);
                    }
                    break;
            }
        } else {
            // Only the untagged age tip reaches this branch. An empty label from getButtonLabel
            // for the current flag means nothing is shown.
            int viewId = v.getId();
            switch (viewId) {
                case R.id.o4b:
                    String buttonContent = SplashConfig.getInstance().getButtonLabel(this, flag);
                    if (!TextUtils.isEmpty(buttonContent)) {
                        SplashConfig.getInstance().showDialog(this, buttonContent);
                    }
                    break;
            }
        }
    }

    /**
     * Reads a SplashConfig value and lowercases it before comparing it with a StringDecoder
     * string, so the match ignores case. A missing or empty value means no age dialog.
     */
    private boolean enableEighteenAgeLimit() {
        String value = SplashConfig.getInstance().getConfigValue(StringDecryptor.decrypt2(new byte[]{}, 51));
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return value.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 120));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity consumes no touch events that its views leave
        // unhandled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user must agree, refuse or close instead of backing
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a CenterDialog 330 units wide with wrapped height. Its text comes from
     * createSpannableString(1), whose shorter offsets fit the confirmation texts. A null listener
     * leaves that button without any click handler.
     */
    private Dialog createMyDialog(Context context, String msg, String positiveText, String nagativeText, View.OnClickListener positiveListner, View.OnClickListener nagativeListner, View.OnClickListener closeListner) {
        // dialog宽高
        final Dialog dialog = new CenterDialog(context, 330f, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.zy5, R.style.bdw);
        // 通过dialog对象获取布局的id
        dialog.setContentView(R.layout.zy5);
        TextView content = dialog.findViewById(R.id.bva);
        Button positiveBtn = dialog.findViewById(R.id.btn_positive);
        Button nagativeBtn = dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn = (AppCompatImageView) dialog.findViewById(R.id.kxh);

        // 处理富文本
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positiveText);
        nagativeBtn.setText(nagativeText);

        if (positiveListner != null) {
            positiveBtn.setOnClickListener(positiveListner);
        }

        if (nagativeListner != null) {
            nagativeBtn.setOnClickListener(nagativeListner);
        }

        if (closeListner != null) {
            closeBtn.setOnClickListener(closeListner);
        }

        return dialog;
    }
}
