/*
 * Gets either a parsed LoadResult or a LoadError for one request.
 */
package com.vivo.unionsdk.request;

public interface LoadCallback {
    void onDataLoadSucceeded(LoadResult result);

    void onDataLoadFailed(LoadError error);
}
