/*
 * Mutable holder for one parsed feed entry, tied to its FeedParser; every text field starts empty
 * and items starts as a new empty list.
 */
package com.mivorio.dev530702.app559216;

import java.util.ArrayList;
import java.util.List;

final class ParsedItem {
  String title;
  String description;
  String link;
  String date;
  List items;
  final FeedParser owner;

  private ParsedItem(FeedParser owner) {
    this.owner = owner;
    this.title = "";
    this.description = "";
    this.link = "";
    this.date = "";
    this.items = new ArrayList();
  }

  /**
   * Package-visible way to build an instance, since the one-argument constructor is private; the
   * byte is ignored.
   */
  ParsedItem(FeedParser owner, byte unused) {
    this(owner);
  }
}
