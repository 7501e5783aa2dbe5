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
    private String errorMessage = StringDecryptor.decrypt2(new byte[0], 9);
    private int errorCode = 40213;
    private HashMap<Integer, String> itemDescriptions = new HashMap<>();
    private List<AdLoadItem> loadedItems = new ArrayList<>(2);
    private AtomicInteger pendingCount;
    private int[] preferredIds;
    private volatile boolean pending = true;
    private AdLoadResult result;
    private HashMap<Integer, T> sourceItems;
    private HashMap<Integer, WeightedAdItem> weightedItems;

    public AdSelector(HashMap<Integer, WeightedAdItem> weightedItems2, HashMap<Integer, T> sourceItems2, String str, String str2) {
        this.weightedItems = weightedItems2;
        this.sourceItems = sourceItems2;
        this.pendingCount = new AtomicInteger(this.sourceItems.size());
        this.result = createResult(str, str2);
        buildDescriptions(sourceItems2);
    }

    private void selectWeightedItem() {
        int i = 10000000;
        for (Map.Entry<Integer, WeightedAdItem> entry : this.weightedItems.entrySet()) {
            int i2 = entry.getValue().priority;
            if (i > i2) {
                i = i2;
            }
        }
        ArrayList arrayList = new ArrayList();
        float f = 0.0f;
        for (Map.Entry<Integer, WeightedAdItem> entry2 : this.weightedItems.entrySet()) {
            WeightedAdItem value = entry2.getValue();
            if (value.priority == i) {
                f += value.weight;
                arrayList.add(value);
            }
        }
        int i3 = -1;
        int i4 = 0;
        if (arrayList.size() == 1) {
            i3 = ((WeightedAdItem) arrayList.get(0)).id;
        } else if (f > 0.0f) {
            int nextInt = new Random().nextInt((int) (f * 100.0f));
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WeightedAdItem weightedAdItem = (WeightedAdItem) it.next();
                i4 = (int) (((float) i4) + (weightedAdItem.weight * 100.0f));
                if (nextInt <= i4) {
                    i3 = weightedAdItem.id;
                    break;
                }
            }
        }
        this.result.weightedId = i3;
    }

    public void setPendingCount(int i) {
        this.pendingCount = new AtomicInteger(i);
    }

    @Override
    public void safelyRun() {
        if (this.pending) {
            this.pending = false;
            selectWeightedItem();
            int chooseAdId = chooseAdId();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> entry : this.itemDescriptions.entrySet()) {
                sb.append(StringDecryptor.decrypt2(new byte[0], 144)).append(entry.getValue());
            }
            this.result.details = sb.toString().replaceFirst(StringDecoder.decode(new byte[]{-106}, 186), "");
            if (chooseAdId == -1) {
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
                        if (next.getId().intValue() == chooseAdId) {
                            if (next.isSuccess()) {
                                this.result.loadedAd = next.getLoadedAd();
                                this.callback.onSuccess(this.result);
                                this.callback.onSelected(Integer.valueOf(chooseAdId));
                            } else {
                                AdLoadResult adLoadResult = this.result;
                                adLoadResult.selectedId = -1;
                                this.callback.onSuccess(adLoadResult);
                                this.callback.onError(this.errorCode, this.errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private AdLoadResult createResult(String str, String str2) {
        AdLoadResult adLoadResult = new AdLoadResult();
        adLoadResult.primaryId = str;
        adLoadResult.secondaryId = str2;
        return adLoadResult;
    }

    private void buildDescriptions(HashMap<Integer, T> hashMap) {
        if (hashMap != null) {
            for (Map.Entry<Integer, T> entry : hashMap.entrySet()) {
                this.itemDescriptions.put(entry.getKey(), entry.getKey() + StringDecryptor.decrypt2(new byte[0], 102) + AdErrorCodes.ReportConstants.FAILURE + StringDecoder.decode(new byte[]{29}, 39) + this.errorMessage);
            }
        }
    }

    private int selectWeightedId(List<AdLoadItem> list) {
        if (list != null && list.size() > 0) {
            int rankId;
            ArrayList arrayList = new ArrayList();
            int i = Integer.MAX_VALUE;
            for (AdLoadItem next : list) {
                WeightedAdItem weightedAdItem = this.weightedItems.get(next.getId());
                if (next.isSuccess() && weightedAdItem != null) {
                    arrayList.add(weightedAdItem);
                    int i2 = weightedAdItem.priority;
                    if (i > i2) {
                        i = i2;
                    }
                }
            }
            if (arrayList.size() > 0) {
                float f = 0.0f;
                ArrayList arrayList2 = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    WeightedAdItem weightedAdItem2 = (WeightedAdItem) it.next();
                    if (weightedAdItem2.priority == i) {
                        f += weightedAdItem2.weight;
                        arrayList2.add(weightedAdItem2);
                    }
                }
                if (arrayList2.size() == 1) {
                    return ((WeightedAdItem) arrayList2.get(0)).id;
                }
                // Without any weight there is nothing to draw from
                if (f <= 0.0f) {
                    return -1;
                }
                int nextInt = new Random().nextInt((int) (f * 100.0f));
                Iterator it2 = arrayList2.iterator();
                int i3 = 0;
                while (true) {
                    if (!it2.hasNext()) {
                        rankId = -1;
                        break;
                    }
                    WeightedAdItem weightedAdItem3 = (WeightedAdItem) it2.next();
                    i3 = (int) (((float) i3) + (weightedAdItem3.weight * 100.0f));
                    if (nextInt <= i3) {
                        rankId = weightedAdItem3.id;
                        break;
                    }
                }
                return rankId;
            }
        }
        return -1;
    }

    private int chooseAdId() {
        if (this.loadedItems.size() > 0) {
            int i = -1;
            if (this.preferredIds != null && this.preferredIds.length > 0) {
                int[] iArr = this.preferredIds;
                int length = iArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    int i3 = iArr[i2];
                    Iterator<AdLoadItem> it = this.loadedItems.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            AdLoadItem next = it.next();
                            if (next.isSuccess() && next.getId().intValue() == i3) {
                                i = next.getId().intValue();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (i != -1) {
                        break;
                    }
                    i2++;
                }
            }
            if (i != -1) {
                this.result.selectedId = i;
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
            if (TextUtils.isEmpty(this.result.codes)) {
                AdLoadResult adLoadResult = this.result;
                adLoadResult.codes = String.valueOf(adLoadItem.getCode());
            } else {
                AdLoadResult adLoadResult2 = this.result;
                adLoadResult2.codes = adLoadResult2.codes + StringDecryptor.decrypt2(new byte[0], 176) + adLoadItem.getCode();
            }
            this.itemDescriptions.put(adLoadItem.getId(), description);
            this.loadedItems.add(adLoadItem);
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
        void onError(int i, String str);

        void onSelected(Integer num);

        void onSuccess(AdLoadResult adLoadResult);
    }
}
