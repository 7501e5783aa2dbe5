/*
 * Decides which device data the anti-fraud SDK must not collect, then starts that SDK with the
 * resulting exclusion set. Four pairs of integer bit masks, one pair per privacy branch, are kept
 * in volatile fields and persisted through AdConfigManager. A delegating controller answers each
 * per-data question, using the app's custom controller when one is set. initAntiFraud clears the
 * set, fills it through updateNotCollect for each data type, and passes it with the SDK options to
 * create. A server-id callback then records the returned id and when it arrived.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AntiFraudManager {

    /**
     * Exclusion set built by addNotCollect. The same set object is handed to the SDK option in
     * initAntiFraud, so it must be filled before create is called.
     */
    private Set<String> notCollect = new HashSet<>();
    private static AntiFraudManager instance;
    private String smid;

    /**
     * Wall-clock millis of the last successful server-id callback; stays 0 and smid stays null
     * until one arrives.
     */
    private long smidTime;

    /**
     * Updates the in-memory pair and writes both values to config. It does not rebuild notCollect,
     * so the change only takes effect on the next initAntiFraud. The same holds for the other
     * three setters.
     */
    public void setMacPolicy(int macPolicyA, int macPolicyB) {
        this.macPolicyA = macPolicyA;
        this.macPolicyB = macPolicyB;
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 108), macPolicyA);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 169), macPolicyB);
    }

    public void setIpPolicy(int ipPolicyA, int ipPolicyB) {
        this.ipPolicyA = ipPolicyA;
        this.ipPolicyB = ipPolicyB;
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 0), ipPolicyA);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 245), ipPolicyB);
    }

    public void setAndroidIdPolicy(int androidIdPolicyA, int androidIdPolicyB) {
        this.androidIdPolicyA = androidIdPolicyA;
        this.androidIdPolicyB = androidIdPolicyB;
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 174), androidIdPolicyA);
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 79), androidIdPolicyB);
    }

    public void setLocationPolicy(int locationPolicyA, int locationPolicyB) {
        this.locationPolicyA = locationPolicyA;
        this.locationPolicyB = locationPolicyB;
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 87), locationPolicyA);
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 49), locationPolicyB);
    }


    /**
     * The null check is repeated inside the lock so threads racing past the first check don't each
     * build an instance.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initial masks, read by updateNotCollect. setCustomController reloads each one from config,
     * using these same values as fallbacks. Since every B mask starts at 0, the A masks have no
     * effect until some B bit is set.
     */
    private volatile int macPolicyA = 3903;
    private volatile int macPolicyB = 0;
    private volatile int ipPolicyA = 3351;
    private volatile int ipPolicyB = 0;
    private volatile int androidIdPolicyA = 3903;
    private volatile int androidIdPolicyB = 0;
    private volatile int locationPolicyA = 3359;
    private volatile int locationPolicyB = 0;


    /**
     * Null until setCustomController runs, in which case the delegating controller below uses its
     * own defaults.
     */
    private VCustomController customController;

    public String getSmid() {
        return smid;
    }

    public long getSmidTime() {
        return smidTime;
    }


    // Delegates to the custom controller when set, otherwise falls back to defaults
    private VCustomController controller = new VCustomController() {
        @Override
        public String getImei() {
            // Any exception thrown by the custom controller is swallowed and the default is
            // returned, so a faulty controller never aborts initialisation. Every method below
            // follows this pattern.
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            }catch (Exception e){
            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            }catch (Exception e){

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            }catch (Exception e){

            }
            // Without a custom controller, IMSI and MAC default to false. Android ID and location
            // follow privacy consent. IP is allowed unless the privacy level is 1. The remaining
            // answers default to true.
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            }catch (Exception e){

            }
            return ActivityTracker.getInstance().isPrivacyAgreed();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            }catch (Exception e){

            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            }catch (Exception e){

            }
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            }catch (Exception e){

            }
            return ActivityTracker.getInstance().getPrivacyLevel()!=1;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            }catch (Exception e){

            }

            return ActivityTracker.getInstance().isPrivacyAgreed();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            }catch (Exception e){

            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            }catch (Exception e){

            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            }catch (Exception e){

            }
            return true;
        }
    };



    private void applyDefaultPolicies() {
        // Types 10 and 13 are passed canUse true. That means they are excluded only when the
        // active B mask has their bit set and the A mask lacks it. IMSI, applist, phone state and
        // personal recommendation are not consulted here.
        updateNotCollect(1, controller.isCanUseMac());
        updateNotCollect(2, controller.isCanUseIp());
        updateNotCollect(10, true);
        updateNotCollect(9, controller.isCanUseAndroidId());
        updateNotCollect(13, true);
        updateNotCollect(5, controller.isCanUseLocation());
        updateNotCollect(6, controller.isCanUseWriteExternal());
    }

    public void initAntiFraud(Application application) {
        // Clearing first keeps exclusions from an earlier run from surviving into a
        // re-initialisation.
        notCollect.clear();
        applyDefaultPolicies();

        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecryptor.decrypt2(new byte[]{}, 173));
        option.setAppId(StringDecoder.decode(new byte[]{}, 43));
        option.setPublicKey(StringDecryptor.decrypt2(new byte[]{}, 151));
        option.setUrl(StringDecoder.decode(new byte[]{}, 193));
        option.setConfUrl(StringDecoder.decode(new byte[]{}, 202));
        option.setNotCollect(notCollect);
        // The success flag is only logged; the callback is registered whether or not create
        // succeeded.
        boolean isSuccess = VivoAntiFraud.create(application, option);
        String s = StringDecryptor.decrypt2(new byte[]{}, 250) + isSuccess;
        LogUtil.verbose(StringDecryptor.decrypt2(new byte[]{}, 4), s);
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String serverId) {
                smid = serverId;
                smidTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Reloads all eight masks from config, but the exclusion set keeps its current contents. It
     * reflects the new controller and masks only once initAntiFraud runs again.
     */
    public void setCustomController(VCustomController customController){
        this.customController=customController;
        macPolicyA = AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 82), 3903);
        macPolicyB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 117), 0);
        ipPolicyA = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 107), 3351);
        ipPolicyB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 150), 0);
        androidIdPolicyA = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 9), 3903);
        androidIdPolicyB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 79), 0);
        locationPolicyA = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 113), 3359);
        locationPolicyB = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 185), 0);
    }
    // The B mask decides whether the policy overrides the caller's flag; the A mask then allows or blocks collection
    public void updateNotCollect(int type, boolean canUse) {
        // Consent and privacy level choose the mask pair. Agreed with level 1 uses the mac pair,
        // agreed otherwise uses the androidId pair, not agreed with level 1 uses the ip pair, and
        // not agreed otherwise uses the location pair. Example: agreed, level 2, type 5, both
        // masks at their defaults (B = 0). Bit 5 of B is clear, so canUse decides, and canUse
        // false adds type 5.
        if (ActivityTracker.getInstance().isPrivacyAgreed()) {
            if(ActivityTracker.getInstance().getPrivacyLevel() == 1) {
                // A set B bit makes the A bit decide regardless of canUse. For example, B = 16
                // sets bit 5, so type 5 is excluded whenever bit 5 of A is clear.
                if (isBitSet(macPolicyB, type)) {
                    if (!isBitSet(macPolicyA, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(type);
                    }
                }
            }else {
                if (isBitSet(androidIdPolicyB, type)) {
                    if (!isBitSet(androidIdPolicyA, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(type);
                    }
                }
            }
        } else {
            if(ActivityTracker.getInstance().getPrivacyLevel() == 1) {
                if(isBitSet(ipPolicyB,type)){
                    if (!isBitSet(ipPolicyA, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(type);
                    }
                }
            }
           else {
                if(isBitSet(locationPolicyB,type)){
                    if (!isBitSet(locationPolicyA, type)) {
                        addNotCollect(type);
                    }
                }else {
                    if (!canUse) {
                        addNotCollect(type);
                    }
                }

            }
        }
    }

    /**
     * Type 1 adds three entries and each other listed type adds one. Unlisted types add nothing.
     * Repeated calls for the same type are harmless because the set ignores duplicates.
     */
    private void addNotCollect(int type) {
        switch (type) {
            case 1:
                notCollect.add(StringDecryptor.decrypt2(new byte[]{}, 11));
                notCollect.add(StringDecryptor.decrypt2(new byte[]{}, 133));
                notCollect.add(StringDecoder.decode(new byte[]{}, 7));
                break;
            case 2:
                notCollect.add(StringDecryptor.decrypt2(new byte[]{}, 116));
                break;
            case 13:
                notCollect.add(StringDecoder.decode(new byte[]{}, 70));
                break;
            case 9:
                notCollect.add(StringDecoder.decode(new byte[]{}, 193));
                break;
            case 10:
                notCollect.add(StringDecryptor.decrypt2(new byte[]{}, 171));
                break;
            case 6:
                notCollect.add(StringDecryptor.decrypt2(new byte[]{}, 232));
                break;
            case 5:
                notCollect.add(StringDecoder.decode(new byte[]{}, 65));
                break;
        }
    }


    // Returns the bit at the 1-based position index
    private int getBit(int b, int index) {
        // Index 1 maps to shift 0, so index 1 reads the lowest bit. For example, getBit(6, 2)
        // shifts 6 right by 1 to get 3, and 3 & 1 gives 1. Indices above 32 wrap because Java
        // masks int shift counts to five bits.
        return (b >> (index - 1)) & 1;
    }

    /**
     * Used with type codes as indices, so type n tests bit n of the mask.
     */
    private boolean isBitSet(int b, int index) {
        return getBit(b, index) != 0;
    }


}
