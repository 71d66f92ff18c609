package com.mivorio.dev530702.app559216;

/**
 * Stand-in for the AdMob ad network, whose SDK is not part of this build: it loads nothing and shows
 * nothing (every AdNetwork call keeps its false or 0 default).
 */
public final class AdMobNetwork extends AdNetwork {
}
