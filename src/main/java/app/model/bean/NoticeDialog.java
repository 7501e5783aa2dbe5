/*
 * Turns a server response into a queue of notice dialogs and shows them one at a time over the
 * current activity. processNotices is the entry point: it runs parseNotices once to fill noticeMap
 * and a descending-sorted id array, takes the highest remaining id, looks up the matching notice,
 * and checks its priority rule against values kept in PrefsStore. If the rule allows it,
 * showNotice builds the dialog one second later; otherwise processNotices is called again for the
 * next id. The confirm button either exits the app through exitApp or moves on to the next notice,
 * so the notices in the queue are shown one after another.
 */
package app.model.bean;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.xmtg.bfxtg.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.util2.MainThreadUtils;
import app.util2.PrefsStore;
import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.registry.components.ComponentRegistry;
import app.registry.components.events.AdEventSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance, so the parsed queue and the parsed flag last for the whole process,
 * not for a single response.
 */
public class NoticeDialog {
    /**
     * Created lazily by getInstance with no synchronisation, so it should be reached from one
     * thread only.
     */
    public static NoticeDialog instance;
    public static String logTag = StringDecoder.decode(new byte[] {}, 83);
    public Button confirmButton;
    public Dialog dialog;
    /**
     * Unsorted snapshot of idList taken at parse time; ids is derived from it.
     */
    public Object[] values;
    public TextView titleView;
    /**
     * Remaining notice ids, highest first; processNotices drops the first entry on each call, so
     * its length is the number of notices still to try.
     */
    public Integer[] ids;
    public SettingsBean currentNotice;
    public TextView contentView;
    /**
     * Set after the first parse attempt, even when the response is empty or bad JSON, so later
     * responses are never parsed by this instance.
     */
    public boolean parsed;
    /**
     * Filled by parseNotices; isValidResponse treats an empty map as the end of the queue.
     */
    public HashMap<String, SettingsBean> noticeMap = new HashMap<>();
    public List<Integer> idList = new ArrayList<>();

    /**
     * Static accessors like this one let the anonymous Runnables and click listener read instance
     * state.
     */
    public static SettingsBean getCurrentNotice(NoticeDialog owner) {
        return owner.currentNotice;
    }

    public static Dialog getDialog(NoticeDialog owner) {
        return owner.dialog;
    }

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }

        return instance;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Sends an analytics event only when an event sender has been registered; otherwise the call
     * does nothing.
     */
    public static void trackEvent(Context context, HashMap<String, String> values) {
        AdEventSender helper = ComponentRegistry.eventSender;
        if (helper != null) {
            helper.send(context, StringDecoder.decode(new byte[] {}, 185), values);
        }

    }

    public static void requestExit(NoticeDialog owner) {
        owner.exitApp();
    }

    /**
     * Returns true only for a non-empty response that parses as JSON, contains the expected marker
     * text, and while notices remain in noticeMap; a JSON error is printed and yields false.
     */
    public boolean isValidResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            LogUtils.logDebugTraced(logTag, StringDecoder.decode(new byte[] {}, 178));
            return false;
        } else {
            boolean valid = false;

            try {
                JSONObject jsonObject = new JSONObject(response);
                valid = jsonObject.toString().contains(StringDecryptor.decrypt2(new byte[] {}, 73)) && !noticeMap.isEmpty();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return valid;
        }
    }

    /**
     * Shows nothing, and so does not advance the queue, when there is no current activity, the API
     * level is below 17 (where isDestroyed first exists), or the activity is finishing or
     * destroyed.
     */
    public void showNotice(SettingsBean notice, final String originalResponse) {
        Activity currentActivity = AppBridge.getInstance().getCurrentActivity();
        if (currentActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decrypt2(new byte[] {}, 132), notice.getLabel());
            params.put(StringDecryptor.decrypt2(new byte[] {}, 33), StringDecryptor.decrypt2(new byte[] {}, 200));
            trackEvent(currentActivity, params);
            // Immersive mode is applied to the activity before the dialog window is created on it.
            SplashConfig.getInstance().applyImmersiveMode(currentActivity);
            this.dialog = new Dialog(currentActivity, R.style.dpe);
            // Back presses and outside taps are both blocked, so the confirm button is the only
            // way to close the dialog.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            RelativeLayout layout;
            // Display mode 0 selects one layout and any other value selects the second; both must
            // contain the same view ids looked up below.
            if (SplashConfig.getInstance().getDisplayMode() == 0) {
                layout = (RelativeLayout)currentActivity.getLayoutInflater().inflate(R.layout.fun, null);
            } else {
                layout = (RelativeLayout)currentActivity.getLayoutInflater().inflate(R.layout.qfj, null);
            }

            this.contentView = (TextView)layout.findViewById(R.id.login_notice_tip);
            this.titleView = (TextView)layout.findViewById(R.id.login_notice_title);
            this.confirmButton = (Button)layout.findViewById(R.id.login_notice_confirm);
            this.contentView.setText(notice.getSummary());
            this.titleView.setText(notice.getTitle());
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Level 1 and level 2 get different button labels; any other level keeps the layout's
            // default text.
            if (notice.getLevel() == 1) {
                this.confirmButton.setText(R.string.ivn);
            } else if (notice.getLevel() == 2) {
                this.confirmButton.setText(R.string.jdg);
            }

            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                    // Level 1 closes the app; level 2 moves to the next queued notice with the
                    // same response; other levels only close the dialog.
                    if (notice.getLevel() == 1) {
                        NoticeDialog.requestExit(NoticeDialog.this);
                    } else if (notice.getLevel() == 2) {
                        NoticeDialog.this.processNotices(originalResponse);
                    }

                    // For level 2, processNotices has already dismissed this dialog, and a new one
                    // appears only after its one-second delay, so this cancel still targets the
                    // dialog the button belongs to.
                    NoticeDialog.getDialog(NoticeDialog.this).cancel();
                }
            });
            this.dialog.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            LinearLayout linearLayout = (LinearLayout)layout.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the content container at
            // its wrapped height.
            layoutParams.addRule(13);
            linearLayout.setLayoutParams(layoutParams);
            this.dialog.show();
        }
    }

    /**
     * Unboxes nothing; each element is cast and must already be an Integer, otherwise a
     * ClassCastException is thrown. An empty input gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] orgin) {
        Integer[] target = new Integer[orgin.length];

        for(int i = 0; i < orgin.length; ++i) {
            target[i] = (Integer)orgin[i];
        }

        return target;
    }

    /**
     * Each call consumes exactly one id, so the chain of recursive calls for skipped notices is
     * bounded by the number of ids parsed.
     */
    public void processNotices(final String originalResponse) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        this.parseNotices(originalResponse);
        // Stops the chain once no ids remain or the response no longer passes isValidResponse.
        if (this.isValidResponse(originalResponse) && this.ids.length > 0) {
            // ids is sorted descending, so the first element is the highest remaining id, e.g. ids
            // [7,5,3] selects the notice whose offset is 7.
            this.idList = new ArrayList<Integer>(Arrays.asList(this.ids));

            for (Map.Entry<String, SettingsBean> entry : this.noticeMap.entrySet()) {
                if (entry.getValue().getOffset() == this.idList.get(0)) {
                    this.currentNotice = entry.getValue();
                }
            }

            LogUtils.logD(logTag, StringDecryptor.decrypt2(new byte[] {}, 67) + this.idList);
            this.idList.remove(0);
            // After removing 7 from [7,5,3], ids becomes [5,3] for the next call.
            this.ids = this.toIntegerArray(this.idList.toArray());
            LogUtils.logD(logTag, StringDecryptor.decrypt2(new byte[] {}, 115) + this.ids);
            if (this.currentNotice != null) {
                // Removing the shown notice shrinks noticeMap, and isValidResponse fails once it
                // is empty.
                this.noticeMap.remove(this.currentNotice.getLabel());
                LogUtils.logD(logTag, StringDecryptor.decrypt2(new byte[] {}, 212) + this.currentNotice.getLabel()
                        + StringDecryptor.decrypt2(new byte[] {}, 91) + this.currentNotice.getPriority());
                // Priority checks and the recursive calls run on the UI thread, which showNotice
                // needs for building views.
                MainThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        switch(NoticeDialog.getCurrentNotice(NoticeDialog.this).getPriority()) {
                            // A stored per-label flag is set before showing, so this notice is
                            // skipped on any later run and the queue moves straight on.
                            case 1001:
                                // shown only once per notice
                                if (!PrefsStore.getBoolean(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 146)
                                        + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), false)) {
                                    PrefsStore.setBoolean(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 146)
                                            + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), true);
                                    HandlerUtil.postDelayed(new Runnable() {
                                        public void run() {
                                            NoticeDialog.this.showNotice(NoticeDialog.getCurrentNotice(NoticeDialog.this), originalResponse);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.processNotices(originalResponse);
                                }
                                break;
                            case 1002:
                                // shown at most once per day of the year
                                int storedNoticeTime = PrefsStore.getInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 201)
                                        + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), -1);
                                int nowTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // The stored value is a day-of-year number from 1 to 366, with -1
                                // meaning never shown; a matching day skips the notice, and
                                // otherwise today is stored and the notice shown.
                                if (storedNoticeTime != -1 && storedNoticeTime == nowTime) {
                                    NoticeDialog.this.processNotices(originalResponse);
                                } else {
                                    PrefsStore.setInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 201)
                                            + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), nowTime);
                                    LogUtils.logD(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[] {}, 21)
                                            + PrefsStore.getInt(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[] {}, 182), 0));
                                    HandlerUtil.postDelayed(new Runnable() {
                                        public void run() {
                                            NoticeDialog.this.showNotice(NoticeDialog.getCurrentNotice(NoticeDialog.this), originalResponse);
                                        }
                                    }, 1000L);
                                }
                                break;
                            case 1003:
                                // shown up to the notice's configured number of times
                                int storedNoticeCount = PrefsStore.getInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 118)
                                        + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), 0);
                                // With a configured length of 3, the stored count goes 0→1, 1→2,
                                // 2→3 across three showings; at 3 the notice is skipped from then
                                // on.
                                if (storedNoticeCount < NoticeDialog.getCurrentNotice(NoticeDialog.this).getLength()) {
                                    PrefsStore.setInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 118)
                                            + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), storedNoticeCount + 1);
                                    LogUtils.logD(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[] {}, 47)
                                            + PrefsStore.getInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[] {}, 115)
                                            + NoticeDialog.getCurrentNotice(NoticeDialog.this).getLabel(), 0));
                                    HandlerUtil.postDelayed(new Runnable() {
                                        public void run() {
                                            NoticeDialog.this.showNotice(NoticeDialog.getCurrentNotice(NoticeDialog.this), originalResponse);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.processNotices(originalResponse);
                                }
                                break;
                            // An unknown priority shows nothing and makes no further call, so the
                            // remaining notices for this response are not processed.
                            default:
                                break;
                        }

                    }
                });
            }
        }

    }

    /**
     * On API 21 and above every app task is finished and removed, the current activity is
     * finished, and System.exit(0) then ends the process regardless.
     */
    public final void exitApp() {
        Activity currentActivity = AppBridge.getInstance().getCurrentActivity();
        ActivityManager activityManager = (ActivityManager)currentActivity.getSystemService(StringDecoder.decode(new byte[] {}, 73));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    LogUtils.logD(logTag, StringDecryptor.decrypt2(new byte[] {}, 125) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }

        System.exit(0);
    }

    /**
     * Reads a nested array of notice objects only when the response text contains the marker; each
     * object yields a SettingsBean, with a default used for each missing field.
     */
    public final void parseNotices(String originalResponse) {
        if (!this.parsed) {
            if (!TextUtils.isEmpty(originalResponse)) {
                try {
                    JSONObject jsonData = new JSONObject(originalResponse);
                    String jsonText = jsonData.toString();
                    byte[] markerBytes = new byte[] {
                        82, 67, 116, 77, 74, 85, 115, 70, 97, 104, 53, 51, 70, 72, 69, 61, 10
                    };
                    if (jsonText.contains(StringDecryptor.decrypt2(markerBytes, 40))) {
                        JSONArray dialogObj = jsonData.optJSONObject(StringDecoder.decode(new byte[] {}, 129))
                                .optJSONArray(StringDecoder.decode(new byte[] {}, 188));
                        LogUtils.logD(logTag, StringDecoder.decode(new byte[] {}, 177) + dialogObj.length());

                        for(int i = 0; i < dialogObj.length(); ++i) {
                            SettingsBean notice = new SettingsBean();
                            JSONObject lout = dialogObj.optJSONObject(i);
                            notice.setLabel(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 5),
                                    StringDecryptor.decrypt2(new byte[] {}, 24)));
                            notice.setSummary(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 70), ""));
                            notice.setTitle(lout.optString(StringDecoder.decode(new byte[] {}, 184),
                                    StringDecryptor.decrypt2(new byte[] {}, 125)));
                            // Integer.parseInt throws NumberFormatException for non-numeric
                            // values; that exception is not caught by the JSONException handler.
                            notice.setOffset(Integer.parseInt(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 126),
                                    StringDecoder.decode(new byte[] {}, 152))));
                            int priority = Integer.parseInt(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 204),
                                    StringDecoder.decode(new byte[] {}, 120)));
                            notice.setPriority(priority);
                            // Only priority-1003 notices read a length, the show limit used in
                            // processNotices.
                            if (priority == 1003) {
                                notice.setLength(Integer.parseInt(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 102),
                                        StringDecryptor.decrypt2(new byte[] {}, 147))));
                            }

                            notice.setLevel(Integer.parseInt(lout.optString(StringDecoder.decode(new byte[] {}, 57),
                                    StringDecryptor.decrypt2(new byte[] {}, 163))));
                            // The map key and the ids queued in idList come from their own fields,
                            // separate from the label and offset read above.
                            this.noticeMap.put(lout.optString(StringDecryptor.decrypt2(new byte[] {}, 130),
                                    StringDecoder.decode(new byte[] {}, 237)), notice);
                            this.idList.add(Integer.parseInt(lout.optString(StringDecoder.decode(new byte[] {}, 215),
                                    StringDecryptor.decrypt2(new byte[] {}, 75))));
                        }

                        this.values = this.idList.toArray();
                        this.ids = this.toIntegerArray(this.values);
                        LogUtils.logD(logTag, StringDecoder.decode(new byte[] {}, 197) + this.values.length
                                + StringDecryptor.decrypt2(new byte[] {}, 179) + this.ids.length);

                        // sort ids in descending order
                        for(int i = 0; i < this.ids.length; ++i) {
                            for(int j = i + 1; j < this.ids.length; ++j) {
                                if (this.ids[i] < this.ids[j]) {
                                    Integer temp = this.ids[i];
                                    this.ids[i] = this.ids[j];
                                    this.ids[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Set outside the try, so a failed or skipped parse is never retried.
            this.parsed = true;
        }
    }
}
