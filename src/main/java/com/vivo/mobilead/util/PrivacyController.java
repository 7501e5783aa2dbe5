/*
 * Decides, for each numeric data type, whether device data may be read, and fetches it from
 * DeviceInfoCache when allowed. A host-supplied VCustomController is wrapped by delegate, which
 * forwards each question and uses built-in answers when no controller is set or it throws. Four
 * pairs of bit masks, chosen by ActivityTracker's authorized state and mode, can override those
 * answers. A set bit in a group's Value mask hands the decision to the group, and the same bit in
 * its Flags mask gives it; otherwise the caller's default for that group applies. The setGroup
 * methods update and persist a pair. Until setCustomController runs, the masks keep their field
 * initialisers and DeviceInfoCache has not been initialised from here.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PrivacyController {

    /**
     * Null until setCustomController is called; while it is null, delegate gives its built-in
     * answers.
     */
    private VCustomController customController;

    /**
     * Each group pairs a Flags mask with a Value mask. The Value masks start at 0, so no group
     * overrides anything and the caller's defaults decide. The starting Flags match the defaults
     * used when setCustomController reloads them, so nothing changes when no value was stored.
     */
    private volatile int group1Flags = 0xf3f;
    private volatile int group1Value = 0;
    private volatile int group3Flags = 0xd17;
    private volatile int group3Value = 0;
    private volatile int group2Flags = 0xf3f;
    private volatile int group2Value = 0;
    private volatile int group4Flags = 0xd1f;
    private volatile int group4Value = 0;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile PrivacyController instance = null;

    private PrivacyController(){

    }


    /**
     * Each method catches any exception from the host controller and falls through to its
     * fallback, so a failing controller is treated like an absent one. Built-in answers: phone
     * state, external write, app list and personal recommendation are allowed. IMSI and MAC are
     * refused. Location and Android ID follow ActivityTracker authorization, and IP is allowed
     * unless the mode is 1.
     */
    private VCustomController delegate = new VCustomController() {

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            }catch (Exception e){}
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            }catch (Exception e){}
            return true;
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            }catch (Exception e){}
            // With no host controller, location and IMEI come from the base VCustomController
            // implementation.
            return super.getLocation();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            }catch (Exception e){}
            return ActivityTracker.getInstance().isAuthorized();
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            }catch (Exception e){}
            return super.getImei();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            }catch (Exception e){}
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            }catch (Exception e){}
            return ActivityTracker.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            }catch (Exception e){}
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            }catch (Exception e){}
            return ActivityTracker.getInstance().isAuthorized();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            }catch (Exception e){}
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            }catch (Exception e){}
            return true;
        }
    };

    /**
     * Changes take effect in memory at once. putInt also stores both masks in AdConfigManager so
     * setCustomController can reload them later; the same holds for the other setGroup methods.
     */
    public void setGroup1(int flags, int value){
        this.group1Flags = flags;
        this.group1Value = value;

        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 95),flags);
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 185),value);
    }
    public void setGroup3(int flags,int value){
        this.group3Flags = flags;
        this.group3Value = value;

        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 216),flags);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 234),value);
    }
    public void setGroup2(int flags,int value){
        this.group2Flags = flags;
        this.group2Value = value;

        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 148),flags);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 30),value);
    }
    public void setGroup4(int flags,int value){
        this.group4Flags = flags;
        this.group4Value = value;

        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 160),flags);
        AdConfigManager.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 247),value);
    }

    public VLocation getLocation2() {
        return delegate.getLocation();
    }

    public String getImeiValue() {
        // Type 4 takes all four group defaults from isCanUsePhoneState. When blocked, it returns
        // the delegate's IMEI instead. That fallback is worked out before the decision, so
        // getImei2 runs even when the cached value is returned.
        return resolveValue(4, getImei2(), delegate.isCanUsePhoneState(), delegate.isCanUsePhoneState(), delegate.isCanUsePhoneState(), delegate.isCanUsePhoneState());
    }

    public String getLocationValue() {
        VLocation location = getLocation2();
        // The fallback is longitude and latitude joined by a decoded separator, or an empty string
        // when there is no location. Either way it is built before the decision is made.
        return resolveValue(5, location != null ? location.getLng() + StringDecryptor.decrypt2(new byte[]{}, 183) + location.getLat() : "", delegate.isCanUseLocation(),delegate.isCanUseLocation(),delegate.isCanUseLocation(),delegate.isCanUseLocation());
    }

    public String getMacValue() {
        // Type 1 is gated by the MAC permission but reads getOaid from the cache. When blocked,
        // the result is empty.
        return resolveValue(1, "", delegate.isCanUseMac(),delegate.isCanUseMac(),delegate.isCanUseMac(),delegate.isCanUseMac());
    }

    /**
     * With every default true, only a group whose Value and Flags bits say so can block this type.
     * The same holds for types 10, 12 and 14.
     */
    public String getSlot13Value(){
        return resolveValue(13, "", true,true,true,true);
    }

    public String getSlot10Value() {
        return resolveValue(10, "", true,true,true,true);
    }
    public String getSlotMinus101Value() {
        // Type -101 is decided by bit 10, the same bit as type 10, and falls back to the text
        // "-1".
        return resolveValue(-101, String.valueOf(-1), true,true,true,true);
    }

    /**
     * Depends only on the delegate; the bit masks are never consulted here.
     */
    public int getPersonalRecommendFlag() {
        return delegate.isCanPersonalRecommend() ? 1 : 0;
    }

    /**
     * Tries the IMEI value first. If that is empty or equals a decoded marker, it uses
     * AdConfigManager's cached id. If the result is still empty or equals a second decoded marker,
     * it uses a decoded constant.
     */
    public String getDeviceIdValue() {
        String id = getImeiValue();
        if(TextUtils.isEmpty(id) || StringDecoder.decode(new byte[]{}, 198).equals(id)){
            id = AdConfigManager.getInstance().getCachedId();
        }
        if(TextUtils.isEmpty(id) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 79), id)){
            id = StringDecoder.decode(new byte[]{}, 253);
        }
        return id;
    }

    public String getSlot12Value(){
        return resolveValue(12, "", true,true,true,true);
    }
    public String getSlot11Value(){
        // Type 11 is refused by default only for group 3, that is when not authorized and in mode
        // 1.
        return resolveValue(11, "", true,false,true,true);
    }



    /**
     * Calls every value getter and discards the results. Each call that is allowed goes through
     * DeviceInfoCache.
     */
    public void prefetchAllValues(){
        getMacValue();
        getImeiValue();
        getLocationValue();
        getAndroidIdValue();
        getSlot10Value();
        getSlot11Value();
        getSlotMinus101Value();
        getSlot14Value();
        getSlot13Value();
        getSlot12Value();
    }

    /**
     * These checks choose the group the same way resolveValue does but return only the decision,
     * without reading any data.
     */
    public boolean canUseAppList() {
        return canUse(3, delegate.isCanUseApplist(),delegate.isCanUseApplist(),delegate.isCanUseApplist(),delegate.isCanUseApplist());
    }

    public boolean canUseIp() {
        return canUse(2, delegate.isCanUseIp(),delegate.isCanUseIp(),delegate.isCanUseIp(),delegate.isCanUseIp());
    }

    public boolean canUseLocation(){
        return canUse(5,delegate.isCanUseLocation(),delegate.isCanUseLocation(),delegate.isCanUseLocation(),delegate.isCanUseLocation());
    }

    public boolean canUseMac() {
        return canUse(1,delegate.isCanUseMac(),delegate.isCanUseMac(),delegate.isCanUseMac(),delegate.isCanUseMac());
    }

    public boolean canUseSlot10(){
        return canUse(10, true,true,true,true);
    }

    public boolean canUsePhoneState() {
        return canUse(4, delegate.isCanUsePhoneState(), delegate.isCanUsePhoneState(),delegate.isCanUsePhoneState(),delegate.isCanUsePhoneState());
    }

    public boolean canUseNetwork(){
        // True only when both IP and MAC are allowed. Because of &&, the MAC check is skipped when
        // IP is refused.
        return canUseIp() && canUseMac();
    }

    public boolean canUseWriteExternal() {
        return canUse(6,delegate.isCanUseWriteExternal(),delegate.isCanUseWriteExternal(),delegate.isCanUseWriteExternal(),delegate.isCanUseWriteExternal());
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static PrivacyController getInstance(){
        if(instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new PrivacyController();
                }
            }
        }
        return instance;
    }

    // type -101 shares bit 10 with type 10
    private boolean isFlagSet(int flags, int type){
        int bit = type;
        if(type == -101){
            bit = 10;
        }
        // With a neutral example, flags 0b1000 answer true only for type 4, since bitAt counts
        // positions from 1.
        int result = bitAt(flags, bit);
        return result != 0;
    }

    public String getAndroidIdValue() {
        return resolveValue(9, "", delegate.isCanUseAndroidId(), delegate.isCanUseAndroidId(), delegate.isCanUseAndroidId(), delegate.isCanUseAndroidId());
    }

    public boolean isPersonalRecommend() {
        return delegate.isCanPersonalRecommend();
    }

    public String getSlot14Value() {
        return resolveValue(14, "", true, true, true, true);
    }

    public String getImei2() {
        return delegate.getImei();
    }




    public void setCustomController(VCustomController vCustomController) {
        this.customController = vCustomController;
        // The cache is initialised with the tracker's context before the masks are reloaded.
        DeviceInfoCache.getInstance().init(ActivityTracker.getInstance().getContext());
        // Each stored mask is read back with the same default as its field initialiser.
        group1Flags = AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 171),0xf3f);
        group1Value =  AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 69),0);
        group3Flags = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 194),0xd17);
        group3Value =  AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 153),0);
        group2Flags = AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 29),0xf3f);
        group2Value =  AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 171),0);
        group4Flags = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 46),0xd1f);
        group4Value =  AdConfigManager.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 85),0);
    }

    private String resolveValue(int type, String fallback, boolean defG1, boolean defG3, boolean defG2, boolean defG4){
        // Group choice: authorized and mode 1 uses group 1, authorized in any other mode uses
        // group 2, not authorized and mode 1 uses group 3, and otherwise group 4. The parameters
        // come in the order G1, G3, G2, G4, which callers must follow.
        if(ActivityTracker.getInstance().isAuthorized()) {
            if(ActivityTracker.getInstance().getMode() == 1) {
                return resolveWithGroups(group1Value, group1Flags, type, fallback, defG1);
            }else {
                return resolveWithGroups(group2Value, group2Flags, type, fallback, defG2);
            }
        }else {
            if(ActivityTracker.getInstance().getMode() == 1) {
                return resolveWithGroups(group3Value, group3Flags, type, fallback, defG3);
            }else {
                return resolveWithGroups(group4Value, group4Flags, type, fallback, defG4);
            }
        }

    }

    private String resolveWithGroups(int value, int flags,int type, String fallback, boolean defVal){
        // Example: with the Value bit set and the Flags bit clear, the fallback is returned even
        // if the caller's default is true. With the Value bit clear, the default alone decides.
        if(isFlagSet(value,type)){
            if(isFlagSet(flags,type)){
                return fetchValue(type);
            }else {
                return fallback;
            }
        }else {
            if(defVal){
                return fetchValue(type);
            }else {
                return fallback;
            }
        }
    }

    /**
     * Each type code maps to one DeviceInfoCache getter. An unknown code returns an empty string,
     * and -101 returns the network type as text.
     */
    private String fetchValue(int type){
        String val = "";
        switch (type){
            case 1:
                val = DeviceInfoCache.getInstance().getOaid();
                break;
            case 4:
                val = DeviceInfoCache.getInstance().getImei();
                break;
            case 5:
                val = DeviceInfoCache.getInstance().getLocation();
                break;
            case 9:
                val = DeviceInfoCache.getInstance().getAndroidId();
                break;
            case 10:
                val = DeviceInfoCache.getInstance().getUniqueId();
                break;
            case 11:
                val = DeviceInfoCache.getInstance().getExtraId();
                break;
            case 12:
                val = DeviceInfoCache.getInstance().getUserAgent();
                break;
            case 13:
                val = DeviceInfoCache.getInstance().getOperator();
                break;
            case 14:
                val = DeviceInfoCache.getInstance().getCarrier();
                break;
            case -101:
                val = String.valueOf(DeviceInfoCache.getInstance().getNetworkType());
                break;
        }
        return val;
    }


    /**
     * Follows the same decision table as resolveValue and resolveWithGroups, but returns the
     * boolean instead of fetching a value.
     */
    public boolean canUse(int type, boolean defG1, boolean defG3, boolean defG2, boolean defG4){
        if(ActivityTracker.getInstance().isAuthorized()) {
            if(ActivityTracker.getInstance().getMode() == 1) {
                if(isFlagSet(group1Value,type)){
                    return isFlagSet(group1Flags,type);
                }else {
                    return defG1;
                }
            }else {
                if(isFlagSet(group2Value,type)){
                    return isFlagSet(group2Flags,type);
                }else {
                    return defG2;
                }
            }
        }else {
            if(ActivityTracker.getInstance().getMode() == 1) {
                if(isFlagSet(group3Value,type)){
                    return isFlagSet(group3Flags,type);
                }else {
                    return defG3;
                }
            }else {
                if(isFlagSet(group4Value,type)){
                    return isFlagSet(group4Flags,type);
                }else {
                    return defG4;
                }
            }
        }

    }

    private int bitAt(int value, int idx){
        // Positions are counted from 1. For value 0b0110, idx 2 gives (6 >> 1) & 1 = 1 and idx 1
        // gives 0.
        return (value >> (idx - 1)) & 0x1;
    }
}
