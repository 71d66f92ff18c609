/*
 * Helpers for an XmlPullParser: reading an element's text, and finding an attribute's value by
 * name without regard to case.
 */
package com.mivorio.dev530702.app559216;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlUtils {
  public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
    String text = parser.nextText();
    // Event type 3 is XmlPullParser.END_TAG; if nextText did not leave the parser there, nextTag
    // moves it on.
    if (parser.getEventType() != 3) {
      parser.nextTag();
    }

    return text;
  }

  public static String getAttributeValue(XmlPullParser parser, String attrName) {
    String result = "";
    String name;
    // A null or empty name, or no matching attribute, leaves the result empty; otherwise the first
    // case-insensitive match wins.
    if (attrName != null && !"".equals(attrName)) {
      int attributeCount = parser.getAttributeCount();
      for (int i = 0; i < attributeCount; ++i) {
        name = parser.getAttributeName(i);
        if (attrName.equalsIgnoreCase(name)) {
          name = parser.getAttributeValue(i);
          result = name;
          break;
        }
      }
    }
    return result;
  }
}
