/*
 * Gathers load results from several ad sources and picks one to show. The constructor sets the
 * pending counter to the number of sources and seeds each source's description as a failure. Each
 * onItemLoaded call records the item and updates the error state and code list. When the counter
 * reaches zero, it removes any posted run of this object from the shared handler and runs the
 * selection directly. The pending flag lets safelyRun act only once, whether it is triggered by
 * the last load or by a posted run. It then reports the result through SelectCallback.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.WeightedAdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.model.AdLoadResult;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdSelector<T> extends SafeRunnable implements ItemLoadListener {
    private SelectCallback callback;
    /**
     * The error message and code start as defaults and are overwritten by each failed load, so the
     * last failure wins.
     */
    private String errorMessage = StringDecryptor.decrypt2(new byte[0], 9);
    private int errorCode = 40213;
    /**
     * One entry per source id: it starts as a failure text and is replaced when that source
     * reports.
     */
    private HashMap<Integer, String> itemDescriptions = new HashMap<>();
    /**
     * Kept in arrival order. chooseAdId falls back to the first element.
     */
    private List<AdLoadItem> loadedItems = new ArrayList<>(2);
    private AtomicInteger pendingCount;
    /**
     * Ids from the primary source, tried in order before any weighted draw.
     */
    private int[] preferredIds;
    /**
     * Cleared by the first run, so later runs and late loads are ignored.
     */
    private volatile boolean pending = true;
    private AdLoadResult result;
    private HashMap<Integer, T> sourceItems;
    private HashMap<Integer, WeightedAdItem> weightedItems;

    public AdSelector(HashMap<Integer, WeightedAdItem> weightedItems, HashMap<Integer, T> sourceItems, String primaryId, String secondaryId) {
        this.weightedItems = weightedItems;
        this.sourceItems = sourceItems;
        // A source that never reports keeps the counter above zero, so selection then happens only
        // if this object is run from outside.
        this.pendingCount = new AtomicInteger(this.sourceItems.size());
        this.result = createResult(primaryId, secondaryId);
        buildDescriptions(sourceItems);
    }

    /**
     * Draws over every configured item, loaded or not. It keeps the items with the lowest priority
     * value and sums their weights. A single candidate wins outright. Otherwise a random int in
     * [0, total*100) is compared against running sums of weight*100. Example: weights 0.3 and 0.7
     * give draws 0–99 with sums 30 and 100. A draw of 30 picks the first item and 31 picks the
     * second. The result stays -1 with no candidates or zero total weight.
     */
    private void selectWeightedItem() {
        int minPriority = 10000000;
        for (Map.Entry<Integer, WeightedAdItem> entry : this.weightedItems.entrySet()) {
            int priority = entry.getValue().priority;
            if (minPriority > priority) {
                minPriority = priority;
            }
        }
        ArrayList candidates = new ArrayList();
        float totalWeight = 0.0f;
        for (Map.Entry<Integer, WeightedAdItem> entry2 : this.weightedItems.entrySet()) {
            WeightedAdItem value = entry2.getValue();
            if (value.priority == minPriority) {
                totalWeight += value.weight;
                candidates.add(value);
            }
        }
        int selectedId = -1;
        int cumulativeWeight = 0;
        if (candidates.size() == 1) {
            selectedId = ((WeightedAdItem) candidates.get(0)).id;
        } else if (totalWeight > 0.0f) {
            int draw = new Random().nextInt((int) (totalWeight * 100.0f));
            Iterator it = candidates.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WeightedAdItem weightedAdItem = (WeightedAdItem) it.next();
                cumulativeWeight = (int) (((float) cumulativeWeight) + (weightedAdItem.weight * 100.0f));
                if (draw <= cumulativeWeight) {
                    selectedId = weightedAdItem.id;
                    break;
                }
            }
        }
        this.result.weightedId = selectedId;
    }

    public void setPendingCount(int count) {
        // Replaces the counter object, so decrements already made on the old one are lost. Set it
        // before any load is reported.
        this.pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        if (this.pending) {
            this.pending = false;
            // The weighted id is stored for reporting only. The shown item comes from chooseAdId.
            selectWeightedItem();
            int chooseAdId = chooseAdId();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> entry : this.itemDescriptions.entrySet()) {
                sb.append(StringDecryptor.decrypt2(new byte[0], 144)).append(entry.getValue());
            }
            // Every source's description, including unreported ones still marked as failures, goes
            // into result.details.
            this.result.details = sb.toString().replaceFirst(StringDecoder.decode(new byte[]{-106}, 186), "");
            if (chooseAdId == -1) {
                // The result is still delivered before the error, so callers receive the codes and
                // details even with no winner.
                if (this.callback != null) {
                    this.callback.onSuccess(this.result);
                    this.callback.onError(this.errorCode, this.errorMessage);
                }
            } else {
                this.result.winnerId = String.valueOf(chooseAdId);
                if (this.callback != null) {
                    Iterator<AdLoadItem> it = this.loadedItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AdLoadItem next = it.next();
                        // If the chosen id belongs to no loaded item, no callback fires.
                        if (next.getId().intValue() == chooseAdId) {
                            // The chosen item can be a failed load when chooseAdId fell back to
                            // the first loaded item. In that case selectedId is reset to -1 and
                            // the error path runs.
                            if (next.isSuccess()) {
                                this.result.loadedAd = next.getLoadedAd();
                                this.callback.onSuccess(this.result);
                                this.callback.onSelected(Integer.valueOf(chooseAdId));
                            } else {
                                this.result.selectedId = -1;
                                this.callback.onSuccess(this.result);
                                this.callback.onError(this.errorCode, this.errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private AdLoadResult createResult(String primaryId, String secondaryId) {
        AdLoadResult loadResult = new AdLoadResult();
        loadResult.primaryId = primaryId;
        loadResult.secondaryId = secondaryId;
        return loadResult;
    }

    private void buildDescriptions(HashMap<Integer, T> items) {
        if (items != null) {
            for (Map.Entry<Integer, T> entry : items.entrySet()) {
                // Pre-filling every source as failed means a source that never answers still
                // appears in the details, with the default error message.
                this.itemDescriptions.put(entry.getKey(), entry.getKey() + StringDecryptor.decrypt2(new byte[0], 102) + AdErrorCodes.ReportConstants.FAILURE + StringDecoder.decode(new byte[]{29}, 39) + this.errorMessage);
            }
        }
    }

    /**
     * Weighted draw like selectWeightedItem, but limited to successful loads that have a weight
     * entry. Returns -1 when none qualify or their weights sum to zero.
     */
    private int selectWeightedId(List<AdLoadItem> list) {
        if (list != null && list.size() > 0) {
            int rankId;
            ArrayList successItems = new ArrayList();
            int minPriority = Integer.MAX_VALUE;
            for (AdLoadItem next : list) {
                WeightedAdItem weightedAdItem = this.weightedItems.get(next.getId());
                if (next.isSuccess() && weightedAdItem != null) {
                    successItems.add(weightedAdItem);
                    int priority = weightedAdItem.priority;
                    if (minPriority > priority) {
                        minPriority = priority;
                    }
                }
            }
            if (successItems.size() > 0) {
                float totalWeight = 0.0f;
                ArrayList candidates = new ArrayList();
                Iterator it = successItems.iterator();
                while (it.hasNext()) {
                    WeightedAdItem candidate = (WeightedAdItem) it.next();
                    if (candidate.priority == minPriority) {
                        totalWeight += candidate.weight;
                        candidates.add(candidate);
                    }
                }
                if (candidates.size() == 1) {
                    return ((WeightedAdItem) candidates.get(0)).id;
                }
                // Without any weight there is nothing to draw from
                if (totalWeight <= 0.0f) {
                    return -1;
                }
                int draw = new Random().nextInt((int) (totalWeight * 100.0f));
                Iterator it2 = candidates.iterator();
                int cumulativeWeight = 0;
                while (true) {
                    if (!it2.hasNext()) {
                        rankId = -1;
                        break;
                    }
                    WeightedAdItem candidate = (WeightedAdItem) it2.next();
                    cumulativeWeight = (int) (((float) cumulativeWeight) + (candidate.weight * 100.0f));
                    if (draw <= cumulativeWeight) {
                        rankId = candidate.id;
                        break;
                    }
                }
                return rankId;
            }
        }
        return -1;
    }

    /**
     * Tries preferred ids in order and takes the first one matching a successful load. Otherwise
     * it draws by weight, and otherwise it takes the first loaded item. Example: preferred [5, 3],
     * where 5 failed and 3 succeeded, selects 3. With no loads it returns selectedId unchanged.
     */
    private int chooseAdId() {
        if (this.loadedItems.size() > 0) {
            int preferredId = -1;
            if (this.preferredIds != null && this.preferredIds.length > 0) {
                int[] ids = this.preferredIds;
                int length = ids.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    int id = ids[index];
                    Iterator<AdLoadItem> it = this.loadedItems.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            AdLoadItem next = it.next();
                            if (next.isSuccess() && next.getId().intValue() == id) {
                                preferredId = next.getId().intValue();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (preferredId != -1) {
                        break;
                    }
                    index++;
                }
            }
            if (preferredId != -1) {
                this.result.selectedId = preferredId;
            } else {
                this.result.selectedId = selectWeightedId(this.loadedItems);
                if (this.result.selectedId == -1) {
                    this.result.selectedId = this.loadedItems.get(0).getId().intValue();
                }
            }
        }
        return this.result.selectedId;
    }

    @Override
    public void onItemLoaded(AdLoadItem adLoadItem) {
        if (this.pending) {
            // Only the primary source supplies preferred ids, token, source info and primary id.
            // An empty token or primary id leaves the earlier value in place.
            if (adLoadItem.getId().intValue() == AdErrorCodes.SdkVersion.PRIMARY_SOURCE.intValue()) {
                this.preferredIds = adLoadItem.getPriorityIds();
                if (!TextUtils.isEmpty(adLoadItem.getToken())) {
                    this.result.token = adLoadItem.getToken();
                }
                this.result.sourceInfo = adLoadItem.getSourceInfo();
                if (!TextUtils.isEmpty(adLoadItem.getPrimaryId())) {
                    this.result.primaryId = adLoadItem.getPrimaryId();
                }
            }
            String description = adLoadItem.isSuccess() ? adLoadItem.getId() + StringDecryptor.decrypt2(new byte[0], 211) + AdErrorCodes.ReportConstants.SUCCESS + StringDecoder.decode(new byte[0], 19) : adLoadItem.getId() + StringDecryptor.decrypt2(new byte[0], 51) + AdErrorCodes.ReportConstants.FAILURE + StringDecryptor.decrypt2(new byte[0], 185) + adLoadItem.getErrorMessage();
            if (!adLoadItem.isSuccess()) {
                this.errorMessage = adLoadItem.getErrorMessage();
                this.errorCode = adLoadItem.getCode();
            }
            // Codes build up in arrival order, joined by a separator; the first code is stored
            // alone.
            if (TextUtils.isEmpty(this.result.codes)) {
                this.result.codes = String.valueOf(adLoadItem.getCode());
            } else {
                this.result.codes = this.result.codes + StringDecryptor.decrypt2(new byte[0], 176) + adLoadItem.getCode();
            }
            this.itemDescriptions.put(adLoadItem.getId(), description);
            this.loadedItems.add(adLoadItem);
            // The last expected load runs selection on the caller's thread, after cancelling any
            // copy posted to the handler.
            if (this.pendingCount.decrementAndGet() == 0) {
                HandlerHolder.getInstance().getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    public void setCallback(SelectCallback selectCallback) {
        this.callback = selectCallback;
    }

    public interface SelectCallback {
        void onError(int code, String message);

        void onSelected(Integer id);

        void onSuccess(AdLoadResult adLoadResult);
    }
}
