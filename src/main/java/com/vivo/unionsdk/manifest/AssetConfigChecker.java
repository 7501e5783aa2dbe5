/*
 * Checks that the app's installed configuration matches a reference manifest shipped as an asset,
 * and fails loudly when it does not. doTask reads the asset fully into memory and parses it with
 * ManifestParser into an AppManifest. It then builds an AppRegistry from the running app with
 * ComponentLoader, and each check method compares the two and appends a message to the shared
 * problems list. reportProblems must run last: it logs the collected messages and throws
 * IllegalArgumentException if there are any, so one failing check does not hide the others.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetConfigChecker extends SafetyTask {
    /**
     * Holds the application context from the constructor, so the task does not keep a
     * shorter-lived context such as an Activity alive.
     */
    private Context context;
    /**
     * Filled by every check method and read only by reportProblems; nothing in this class clears
     * it, so running doTask twice on one instance repeats earlier messages.
     */
    private ArrayList<String> problems = new ArrayList();

    public AssetConfigChecker(Context context) {
        // getApplicationContext is called right away, so a null context fails here rather than
        // later in doTask.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds one text from all problems, with a decoded separator appended after each entry, and
     * always logs it. It throws whenever at least one problem was collected, so callers reach the
     * code after it only when the list is empty.
     */
    private void reportProblems() {
        StringBuilder problemInfo = new StringBuilder();
        Iterator its = this.problems.iterator();
        while (its.hasNext()) {
            problemInfo.append(((String) its.next()) + StringDecoder.decode(new byte[0], 225));
        }
        // When the joined text is empty, for example with no problems, a fallback decoded text is
        // logged instead.
        if (TextUtils.isEmpty(problemInfo.toString())) {
            problemInfo.append(StringDecoder.decode(new byte[0], 4));
        }
        LOG.i(StringDecoder.decode(new byte[0], 233), StringDecryptor.decrypt(new byte[0], 101) + problemInfo.toString() + StringDecoder.decode(new byte[0], 23));
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[0], 186) + problemInfo.toString() + StringDecoder.decode(new byte[0], 74));
        }
    }

    /**
     * Every expected meta entry must be present in the app's meta-data bundle with a non-empty
     * string. Its value must also equal the expected one, but only when the expected value itself
     * is non-empty; an entry with an empty expected value is a presence-only check.
     */
    private void checkMetaData(AppManifest appManifest, AppRegistry reg) {
        ArrayList<MetaEntry> metaEntrys = appManifest.getMetaEntries();
        Bundle metaData = reg.getBundle();
        if (!metaEntrys.isEmpty()) {
            Iterator its;
            // With no bundle at all, every expected entry is reported by name, one message each.
            if (metaData == null) {
                its = metaEntrys.iterator();
                while (its.hasNext()) {
                    this.problems.add(StringDecryptor.decrypt(new byte[0], 60) + ((MetaEntry) its.next()).getName());
                }
            } else {
                its = metaEntrys.iterator();
                while (its.hasNext()) {
                    MetaEntry metaEntry = (MetaEntry) its.next();
                    String entryKey = metaEntry.getName();
                    String entryValue = metaEntry.getValue();
                    String metaValue = metaData.getString(entryKey);
                    if (TextUtils.isEmpty(metaValue)) {
                        this.problems.add(StringDecryptor.decrypt(new byte[0], 228) + entryKey);
                    } else if (!(TextUtils.isEmpty(entryValue) || entryValue.equals(metaValue))) {
                        this.problems.add(StringDecryptor.decrypt(new byte[0], 95) + entryKey);
                    }
                }
            }
        }
    }

    /**
     * Each required component must appear, keyed by class name, in the registry's services map;
     * each absent class adds one message.
     */
    private void checkMissingComponents(AppManifest appManifest, AppRegistry reg) {
        ArrayList<ComponentEntry> comps = appManifest.getRequiredComponents();
        Map<String, ComponentEntry> regComps = reg.getServices();
        Iterator it = comps.iterator();
        while (it.hasNext()) {
            String cls = ((ComponentEntry) it.next()).getName();
            if (regComps.get(cls) == null) {
                this.problems.add(StringDecryptor.decrypt(new byte[0], 88) + cls);
            }
        }
    }

    /**
     * Reverse test: manifest activity entries that do show up among the registry's extra
     * activities are reported, so these names must not be registered.
     */
    private void checkDuplicateComponents(AppManifest appManifest, AppRegistry reg) {
        ArrayList<ActivityEntry> extraActs = appManifest.getActivityEntries();
        Map<String, ActivityEntry> regAct = reg.getExtraActivities();
        Iterator it = extraActs.iterator();
        while (it.hasNext()) {
            String cls = ((ActivityEntry) it.next()).getName();
            if (regAct.get(cls) != null) {
                this.problems.add(StringDecoder.decode(new byte[0], 208) + cls);
            }
        }
    }

    /**
     * Components listed as forbidden are reported when found among the registered receivers,
     * matched by class name.
     */
    private void checkForbiddenComponents(AppManifest appManifest, AppRegistry reg) {
        ArrayList<ComponentEntry> forbbidenEntrys = appManifest.getForbiddenComponents();
        Map<String, ComponentEntry> regReceivers = reg.getReceivers();
        Iterator it = forbbidenEntrys.iterator();
        while (it.hasNext()) {
            String cls = ((ComponentEntry) it.next()).getName();
            if (regReceivers.get(cls) != null) {
                this.problems.add(StringDecoder.decode(new byte[0], 3) + cls);
            }
        }
    }

    @Override
    public void doTask() {
        // Assigned only when the asset opens; the finally block closes it on every exit, including
        // the exceptions thrown by reportProblems.
        InputStream is = null;
        try {
            try {
                is = this.context.getAssets().open(StringDecoder.decode(new byte[0], 30));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[0], 167), StringDecoder.decode(new byte[0], 100), e);
            }
            // A failed open is logged above and then recorded as a problem; reportProblems throws
            // here because the list now holds an entry.
            if (is == null) {
                this.problems.add(StringDecoder.decode(new byte[0], 165));
                reportProblems();
                return;
            }
            byte[] buffer = null;
            try {
                buffer = readStream(is);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decrypt(new byte[0], 35), StringDecryptor.decrypt(new byte[0], 112), e);
            }
            // readStream never returns null, so buffer is null only after it threw. This path logs
            // and returns without calling reportProblems, so no exception is raised.
            if (buffer == null) {
                LOG.e(StringDecoder.decode(new byte[0], 148), StringDecryptor.decrypt(new byte[0], 26));
                return;
            }
            // The bytes read are wrapped in a fresh in-memory stream, so the parser gets its own
            // stream over the asset's contents.
            InputStream manifestStream = new ByteArrayInputStream(buffer);
            AppManifest appManifest = ManifestParser.parse(this.context, manifestStream);
            if (appManifest == null) {
                this.problems.add(StringDecoder.decode(new byte[0], 49));
                reportProblems();
                return;
            }
            AppRegistry reg = ComponentLoader.buildRegistry(this.context);
            if (reg == null) {
                this.problems.add(StringDecryptor.decrypt(new byte[0], 246));
                reportProblems();
                return;
            }
            // Each check only appends to problems and none returns early from doTask, so all of
            // them run and their messages are reported together by the final reportProblems.
            checkComponents(appManifest, reg);
            checkForbiddenComponents(appManifest, reg);
            checkDuplicateComponents(appManifest, reg);
            checkMissingComponents(appManifest, reg);
            checkMetaData(appManifest, reg);
            checkOutwardConfig();
            checkResourceIds(appManifest);
        } finally {
            FileUtils.closeQuietly(is);
        }
        // Runs after the finally block has closed the asset stream and throws if any check
        // recorded a problem.
        reportProblems();
    }

    /**
     * For each expected activity the checks go in this order: it must be registered, its theme
     * must be equal when compared with !=, and only then are its intent filters compared. A
     * missing activity or a theme mismatch therefore skips the filter comparison for that
     * activity.
     */
    private void checkComponents(AppManifest appManifest, AppRegistry reg) {
        ArrayList<ActivityEntry> acts = appManifest.getActivities();
        ArrayList<ActivityEntry> extraActs = appManifest.getExtraActivities();
        Map<String, ActivityEntry> regAct = reg.getActivities();
        Iterator it = acts.iterator();
        while (it.hasNext()) {
            ActivityEntry act = (ActivityEntry) it.next();
            String cls = act.getName();
            ActivityEntry regActivity = regAct.get(cls);
            if (regActivity == null) {
                this.problems.add(StringDecoder.decode(new byte[0], 57) + cls);
            } else if (act.getTheme() != regActivity.getTheme()) {
                this.problems.add(StringDecoder.decode(new byte[0], 219) + cls);
            } else {
                checkIntentFilters(act.getIntentFilters(), regActivity.getIntentFilters(), cls);
            }
        }
        // Expected extra activities are the opposite case: finding one in the registered
        // activities map is a problem.
        it = extraActs.iterator();
        while (it.hasNext()) {
            String cls = ((ActivityEntry) it.next()).getName();
            if (regAct.get(cls) != null) {
                this.problems.add(StringDecryptor.decrypt(new byte[0], 226) + cls);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset whose lines are joined
     * without separators, then walks three levels: each level's string value is parsed again as a
     * JSON object. A level that is missing or empty, or a final prefix equal to one decoded value,
     * records the same problem message.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream is = null;
            try {
                is = this.context.getAssets().open(StringDecryptor.decrypt(new byte[0], 178));
                if (is == null) {
                    this.problems.add(StringDecoder.decode(new byte[0], 53));
                    return;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder bd = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        bd.append(line);
                    } else {
                        // The value read here is itself JSON text, so it is parsed again for the
                        // next level.
                        String jsonConfig = JsonParser.getString(new JSONObject(bd.toString()), StringDecoder.decode(new byte[0], 171));
                        if (TextUtils.isEmpty(jsonConfig)) {
                            this.problems.add(StringDecryptor.decrypt(new byte[0], 145));
                            return;
                        }
                        String jsonData = JsonParser.getString(new JSONObject(jsonConfig), StringDecoder.decode(new byte[0], 166));
                        if (TextUtils.isEmpty(jsonData)) {
                            this.problems.add(StringDecryptor.decrypt(new byte[0], 145));
                            return;
                        }
                        String prefix = JsonParser.getString(new JSONObject(jsonData), StringDecryptor.decrypt(new byte[0], 143));
                        if (TextUtils.isEmpty(prefix)) {
                            this.problems.add(StringDecryptor.decrypt(new byte[0], 145));
                            return;
                        } else if (prefix.equals(StringDecryptor.decrypt(new byte[0], 160))) {
                            this.problems.add(StringDecryptor.decrypt(new byte[0], 145));
                            return;
                        } else {
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                LOG.e(StringDecryptor.decrypt(new byte[0], 245), StringDecoder.decode(new byte[0], 40), e);
                if (is == null) {
                    this.problems.add(StringDecoder.decode(new byte[0], 129));
                }
            } catch (JSONException e) {
                LOG.e(StringDecryptor.decrypt(new byte[0], 222), StringDecoder.decode(new byte[0], 236), e);
            } finally {
                FileUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Copies both filter lists into unmatched lists and removes a pair each time a manifest filter
     * matches a registered one. Any leftover on either side gives one problem for the activity. If
     * both lists are empty nothing is reported; for example 0 manifest filters and 1 registered
     * filter leaves one unmatched registered filter and is reported.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> manifestIntentfilters, ArrayList<IntentFilter> regIntentFilters, String activityCls) {
        boolean found;
        int i;
        ArrayList unMatchedmanifestAct = new ArrayList();
        ArrayList unMatchedregisterAct = new ArrayList();
        int manifestIntentfiltersCount = manifestIntentfilters.size();
        int regIntentfiltersCount = regIntentFilters.size();
        if (manifestIntentfiltersCount == 0) {
            unMatchedregisterAct.addAll(regIntentFilters);
        } else if (regIntentfiltersCount == 0) {
            unMatchedmanifestAct.addAll(manifestIntentfilters);
        } else {
            IntentFilter intentFilter;
            unMatchedmanifestAct.addAll(manifestIntentfilters);
            unMatchedregisterAct.addAll(regIntentFilters);
            // The inner loop searches all registered filters, not just the unmatched ones. So two
            // manifest filters can both match the same registered filter: manifest [A, A'] against
            // registered [B], where B matches both, removes all three and reports nothing.
            for (i = 0; i < manifestIntentfiltersCount; i++) {
                intentFilter = manifestIntentfilters.get(i);
                found = false;
                for (int k = 0; k < regIntentfiltersCount; k++) {
                    IntentFilter regIntent = regIntentFilters.get(k);
                    if (filtersMatch(intentFilter, regIntent)) {
                        found = true;
                    }
                    // Stops at the first registered filter that matches, so each manifest filter
                    // removes at most one registered filter.
                    if (found) {
                        unMatchedregisterAct.remove(regIntent);
                        break;
                    }
                }
                if (found) {
                    unMatchedmanifestAct.remove(intentFilter);
                }
            }
        }
        if (unMatchedregisterAct.size() > 0 || unMatchedmanifestAct.size() > 0) {
            this.problems.add(StringDecoder.decode(new byte[0], 60) + activityCls);
        }
    }

    /**
     * Two filters match only if all five parts, numbered 0 to 4, agree in filterPartMatch; the
     * first part that differs ends the loop with false.
     */
    private boolean filtersMatch(IntentFilter manifestFilter, IntentFilter regFilter) {
        int i = 0;
        while (true) {
            if (i >= 5) {
                break;
            } else if (!filterPartMatch(manifestFilter, regFilter, i)) {
                return false;
            } else {
                i++;
            }
        }
        return true;
    }

    /**
     * operationPos selects the part: 0 actions, 1 categories, 2 data schemes, 3 data authority
     * hosts only (ports are not compared), 4 data path strings only. Counts must be equal, and
     * each manifest entry must equal at least one registered entry.
     */
    private boolean filterPartMatch(IntentFilter manifestFilter, IntentFilter regFilter, int operationPos) {
        int manifestCount = 0;
        int regCount = 0;
        if (operationPos == 0) {
            manifestCount = manifestFilter.countActions();
            regCount = regFilter.countActions();
        } else if (operationPos == 1) {
            manifestCount = manifestFilter.countCategories();
            regCount = regFilter.countCategories();
        } else if (operationPos == 2) {
            manifestCount = manifestFilter.countDataSchemes();
            regCount = regFilter.countDataSchemes();
        } else if (operationPos == 3) {
            manifestCount = manifestFilter.countDataAuthorities();
            regCount = regFilter.countDataAuthorities();
        } else if (operationPos == 4) {
            manifestCount = manifestFilter.countDataPaths();
            regCount = regFilter.countDataPaths();
        }
        // Equal counts plus containment do not require a one-to-one pairing. Manifest [a, a]
        // against registered [a, b] passes: both counts are 2 and each manifest entry finds "a".
        if (manifestCount != regCount) {
            return false;
        }
        for (int i = 0; i < manifestCount; i++) {
            String currentEntry = null;
            boolean isMatch = false;
            for (int j = 0; j < regCount; j++) {
                String regEntry = null;
                if (operationPos == 0) {
                    currentEntry = manifestFilter.getAction(i);
                    regEntry = regFilter.getAction(j);
                } else if (operationPos == 1) {
                    currentEntry = manifestFilter.getCategory(i);
                    regEntry = regFilter.getCategory(j);
                } else if (operationPos == 2) {
                    currentEntry = manifestFilter.getDataScheme(i);
                    regEntry = regFilter.getDataScheme(j);
                } else if (operationPos == 3) {
                    currentEntry = manifestFilter.getDataAuthority(i).getHost();
                    regEntry = regFilter.getDataAuthority(j).getHost();
                } else if (operationPos == 4) {
                    currentEntry = manifestFilter.getDataPath(i).getPath();
                    regEntry = regFilter.getDataPath(j).getPath();
                }
                if (currentEntry.equals(regEntry)) {
                    isMatch = true;
                }
            }
            if (!isMatch) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and returns all bytes, an empty
     * array for an empty stream. It does not close the stream; doTask does that.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int count = is.read(buffer);
            if (count == -1) {
                return bos.toByteArray();
            }
            bos.write(buffer, 0, count);
        }
    }

    /**
     * Three name lists are each looked up under a different decoded resource type in the app's own
     * package. getIdentifier returns 0 for an unknown resource, so a positive id means the
     * resource exists, and that is what gets reported.
     */
    private void checkResourceIds(AppManifest configMf) {
        ArrayList<String> firstNames = configMf.getFirstResourceNames();
        ArrayList<String> secondNames = configMf.getSecondResourceNames();
        ArrayList<String> thirdNames = configMf.getThirdResourceNames();
        Iterator it = firstNames.iterator();
        while (it.hasNext()) {
            String resourceName = (String) it.next();
            Resources resources = this.context.getResources();
            if (resources.getIdentifier(resourceName, StringDecoder.decode(new byte[0], 10), this.context.getPackageName()) > 0) {
                this.problems.add(StringDecoder.decode(new byte[0], 128) + resourceName);
            }
        }
        it = secondNames.iterator();
        while (it.hasNext()) {
            String resourceName = (String) it.next();
            Resources resources = this.context.getResources();
            if (resources.getIdentifier(resourceName, StringDecryptor.decrypt(new byte[0], 72), this.context.getPackageName()) > 0) {
                this.problems.add(StringDecoder.decode(new byte[0], 42) + resourceName);
            }
        }
        it = thirdNames.iterator();
        while (it.hasNext()) {
            String resourceName = (String) it.next();
            Resources resources = this.context.getResources();
            if (resources.getIdentifier(resourceName, StringDecoder.decode(new byte[0], 140), this.context.getPackageName()) > 0) {
                this.problems.add(StringDecryptor.decrypt(new byte[0], 11) + resourceName);
            }
        }
    }
}
