/*
 * Base for interstitial sources that holds a priority and a name; each subclass supplies its
 * helper through createHelper.
 */
package com.mivorio.dev530702.app559216;

abstract class InterstitialProvider {
  final int priority;
  final String name;

  public InterstitialProvider(int priority, String name) {
    this.priority = priority;
    this.name = name;
  }

  abstract InterstitialHelperBase createHelper();
}
