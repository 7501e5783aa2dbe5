package app.api.signing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.peldanex.WebViewActivity;

import app.config.access.ConfigAccessor;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * The addresses of the app's own pages (privacy policy, user agreement, children's privacy, and the
 * activity, feedback, question, survey and points pages), read from the app's settings (manifest
 * meta-data), and their opening in WebViewActivity.
 */
public class RemoteSettings {

    public static final String PRIVACY_URL = "privacy_url";
    public static final String AGREEMENT_URL = "agreement_url";
    public static final String CHILD_PRIVACY_URL = "child_privacy_url";
    public static final String AGREEMENT_FLAG = "agreement_flag";
    public static final String ACTIVITY_PAGE_URL = "activity_page_url";
    public static final String FEEDBACK_URL = "feedback_url";
    public static final String QUESTION_URL = "question_url";
    public static final String SURVEY_URL = "survey_url";
    public static final String QUESTIONNAIRE_URL = "questionnaire_url";
    public static final String INTEGRAL_URL = "integral_url";
    public static final String INTEGRAL_V3_URL = "integral_v3_url";

    private static final RemoteSettings instance = new RemoteSettings();

    public static RemoteSettings getInstance() {
        return instance;
    }

    /** The page's address: a company index above 0 takes that company's own ("key_1"), when set. */
    public String getUrl(String key, int companyIndex) {
        ConfigAccessor settings = ConfigAccessor.shared();
        // With key "privacy_url" and index 2, "privacy_url_2" is tried first and then
        // "privacy_url". An index of 0 or below goes straight to the plain key.
        String url = companyIndex > 0 ? settings.getText(key + "_" + companyIndex) : "";
        if (TextUtils.isEmpty(url)) {
            url = settings.getText(key);
        }
        // Null, not "", when neither key is set.
        return TextUtils.isEmpty(url) ? null : url;
    }

    /** How the agreement screen may be refused (1 to 6), or -1 when not set. */
    public int readAgreementFlag() {
        try {
            // trim lets a value such as " 3 " parse. A value that is no integer gives -1.
            return Integer.parseInt(ConfigAccessor.shared().getText(AGREEMENT_FLAG).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openPrimaryUrl(Activity activity, int companyIndex) {
        openUrl(activity, getUrl(PRIVACY_URL, companyIndex), null);
    }

    public void openFallbackUrl(Activity activity, int companyIndex) {
        openUrl(activity, getUrl(AGREEMENT_URL, companyIndex), null);
    }

    public void showDialog(Activity activity, int companyIndex) {
        openUrl(activity, getUrl(CHILD_PRIVACY_URL, companyIndex), null);
    }

    /**
     * The address with the parameter added: a parameter that is an address itself is taken instead,
     * any other is added to the query ("a=1&b=2" as it is, a bare value as "param=value").
     */
    public static String buildUrl(String url, String param) {
        // A null or empty parameter returns the address unchanged, null included.
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        // A parameter with a scheme, or any parameter when there is no address, replaces the
        // address as it is.
        if (Uri.parse(param).getScheme() != null || TextUtils.isEmpty(url)) {
            return param;
        }
        // Address "u?x=1" with "a=1" gives "u?x=1&a=1". Address "u" with "v w" gives
        // "u?param=v%20w".
        String query = param.contains("=") ? param : "param=" + Uri.encode(param);
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Opens the page in WebViewActivity; without a title the page's own is shown. */
    public void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // the extras WebViewActivity reads: the address, the page model and the title
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 182), url);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 151), "");
        intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 33), title);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
