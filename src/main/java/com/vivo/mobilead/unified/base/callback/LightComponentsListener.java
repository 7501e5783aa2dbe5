package com.vivo.mobilead.unified.base.callback;

/** Told by a landing page's light components; the pages ask nothing of it here. */
public interface LightComponentsListener {
}
