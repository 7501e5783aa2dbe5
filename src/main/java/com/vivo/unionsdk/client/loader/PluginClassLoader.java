/*
 * Loads plugin dex classes but sends names with one fixed prefix straight to a separate host
 * loader, and also falls back to that host loader when normal lookup fails.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.crypto.StringDecryptor;

/**
 * 插件的类加载器
 */

public class PluginClassLoader extends DexClassLoader {

    private ClassLoader hostLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setHostLoader(ClassLoader hostLoader) {
        this.hostLoader = hostLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {

        // The prefix check runs before parent delegation; the host path ignores resolve.
        if (hostLoader != null && !TextUtils.isEmpty(name)
                && name.startsWith(StringDecryptor.decrypt2(new byte[]{}, 148))) {
            return hostLoader.loadClass(name);
        }

        // Any Throwable from normal lookup is logged and retried on hostLoader, so setHostLoader
        // must be called before any lookup can fail.
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable throwable) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 179), StringDecryptor.decrypt2(new byte[]{}, 117) + name);
        }

        return hostLoader.loadClass(name);
    }
}
