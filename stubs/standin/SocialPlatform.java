package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the social platform behind the social agent (WeChat sign-in, user data, share,
 * mini-program, customer service), a sign-in service that is not rebuilt. It signs in a plain
 * account, answers that account's user data, takes shares and customer-service requests (answered
 * as done) and mini-program launches, and keeps each request it gets.
 */
public class SocialPlatform {
    public static final String OPEN_ID = "wx-open-1";
    public static final String UNION_ID = "wx-union-1";
    public static final String NICKNAME = "wx-player-1";

    public interface Answer {
        void onAnswer(int code, String data);
    }

    private static final SocialPlatform instance = new SocialPlatform();

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static SocialPlatform get() {
        return instance;
    }

    public void signIn(Answer answer) {
        requests.add("signIn");
        answer.onAnswer(0, new JSONObject(Map.of("openid", OPEN_ID, "unionid", UNION_ID)).toString());
    }

    public void userInfo(String openId, Answer answer) {
        requests.add("userInfo " + openId);
        if (OPEN_ID.equals(openId)) {
            answer.onAnswer(0, new JSONObject(Map.of("openid", OPEN_ID, "unionid", UNION_ID, "nickname", NICKNAME)).toString());
        } else {
            answer.onAnswer(-1, "not signed in");
        }
    }

    public void share(Map<String, String> params, Answer answer) {
        requests.add("share " + new JSONObject(params));
        answer.onAnswer(0, "");
    }

    public void launchMiniProgram(String id, String path) {
        requests.add("miniProgram " + id + " " + path);
    }

    public void openCustomerService(String corpId, String url, Answer answer) {
        requests.add("customerService " + corpId + " " + url);
        answer.onAnswer(0, "");
    }
}
