package com.vivo.mobilead.model.endpoint;

/** The ad a request record belongs to. */
public class AdModel {
}
