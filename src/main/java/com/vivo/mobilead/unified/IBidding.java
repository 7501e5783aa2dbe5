package com.vivo.mobilead.unified;

/** An ad sold by bidding; an express view given one reports its events as a bid's. */
public interface IBidding {
}
