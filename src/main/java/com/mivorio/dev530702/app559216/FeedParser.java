/*
 * Walks the feed's start tags once, keeping only the channel and the most recent item. Tags before
 * the first item fill the channel; once an item has started, every later title, description or
 * pubDate goes to the latest item, because end tags are not tracked.
 */
package com.mivorio.dev530702.app559216;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an RSS podcast feed into a ParsedItem for the channel, whose items list holds one
 * ParsedItem per episode. An episode's link is its enclosure URL, the audio file.
 */
final class FeedParser {
    ParsedItem parse(final InputStream input) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, null);
        ParsedItem channel = new ParsedItem(this, (byte) 0);
        ParsedItem episode = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Before any item the target is the channel; after that it is the latest episode.
            ParsedItem target = episode == null ? channel : episode;
            if ("item".equals(name)) {
                // Each item is added to the channel's list as soon as it starts, so episodes keep
                // feed order.
                episode = new ParsedItem(this, (byte) 0);
                channel.items.add(episode);
            } else if ("enclosure".equals(name) && episode != null) {
                episode.link = XmlUtils.getAttributeValue(parser, "url");
            } else if ("link".equals(name) && episode == null) {
                channel.link = XmlUtils.readText(parser);
            } else if ("title".equals(name)) {
                target.title = XmlUtils.readText(parser);
            } else if ("description".equals(name)) {
                target.description = XmlUtils.readText(parser);
            } else if ("pubDate".equals(name)) {
                target.date = XmlUtils.readText(parser);
            }
        }
        return channel;
    }
}
