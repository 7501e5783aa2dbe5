package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What a resource load gives: a picture, or a raw resource's data or file, or its error. */
public class AdResult {
    /**
     * Every field starts null, so a reader must check which one was filled.
     */
    public VivoAdError error;
    public Bitmap bitmap;
    public byte[] data;
    public File file;
}
