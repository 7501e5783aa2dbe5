package com.vivo.mobilead.util;

/** One ad source's load result, handed to AdSelector. */
public class AdLoadItem {
    /**
     * An Integer, so it stays null until setSdkVersion or setType is called. Unboxing getId before
     * then throws.
     */
    private Integer id;
    /**
     * success stays false and code stays 0 until they are set.
     */
    private boolean success;
    private int code;
    private String errorMessage;
    private Object loadedAd;
    private int[] priorityIds;
    private String token;
    private String sourceInfo;
    private String primaryId;

    /**
     * Setters return this so calls can be chained.
     */
    public AdLoadItem setSdkVersion(int id) {
        this.id = id;
        return this;
    }

    /** The ad source's id under the name the native express ads set it (setSdkVersion). */
    public AdLoadItem setType(int id) {
        return setSdkVersion(id);
    }

    public AdLoadItem setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdLoadItem setErrorCode(int code) {
        this.code = code;
        return this;
    }

    public AdLoadItem setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /** The error message under the name the native express ads set it (setErrorMessage). */
    public AdLoadItem setMessage(String errorMessage) {
        return setErrorMessage(errorMessage);
    }

    public Integer getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getLoadedAd() {
        return loadedAd;
    }

    public int[] getPriorityIds() {
        return priorityIds;
    }

    public String getToken() {
        return token;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getPrimaryId() {
        return primaryId;
    }
}
