package com.vivo.mobilead.request;

/** What the SDK's requests and request helpers have in common. */
public abstract class AbstractRequest {
}
