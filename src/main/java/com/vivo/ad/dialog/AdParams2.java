package com.vivo.ad.dialog;

/** The parts an ad dialog draws from (its pictures and styles); AdDialog only holds it. */
public class AdParams2 {
}
