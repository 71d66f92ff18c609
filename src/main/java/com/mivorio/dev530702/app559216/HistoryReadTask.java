/*
 * Parses the whole file into a local list first and touches the model only after a complete parse,
 * replacing its records under the model's lock and then posting a ViewRefreshRunnable to the
 * model's handler.
 */
package com.mivorio.dev530702.app559216;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a model's choice history from its file on the model's executor, replaces the model's
 * records with it, and has the model re-sorted on the main thread. A missing file leaves the
 * history empty; a damaged one is skipped.
 */
final class HistoryReadTask implements Runnable {
    final ChooserHistoryModel activity;

    HistoryReadTask(ChooserHistoryModel model) {
        this.activity = model;
    }

    @Override
    public void run() {
        FileInputStream in;
        try {
            in = activity.context.openFileInput(activity.historyFileName);
        } catch (FileNotFoundException e) {
            return;
        }
        List records = new ArrayList();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type = parser.next();
            // Skips to the first start tag; if there is none, getName() returns null and the root
            // check below returns.
            while (type != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) {
                type = parser.next();
            }
            if (!"historical-records".equals(parser.getName())) {
                return;
            }
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
                    // A missing or non-numeric time or weight throws a RuntimeException, which
                    // drops every record read from the file.
                    records.add(new WeightedActivity(parser.getAttributeValue(null, "activity"),
                            Long.parseLong(parser.getAttributeValue(null, "time")),
                            Float.parseFloat(parser.getAttributeValue(null, "weight"))));
                }
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            // On any parse failure the model keeps its current records and no refresh is posted;
            // the finally block still closes the stream.
            return;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Clearing and refilling under the lock means HistoryWriteTask, which copies under the
        // same lock, never sees a half-replaced list.
        synchronized (activity.lock) {
            activity.historicalRecords.clear();
            activity.historicalRecords.addAll(records);
            ChooserHistoryModel.access$2900(activity);
        }
        // Posted after the lock is released, so the refresh runs on the handler's thread.
        activity.handler.post(new ViewRefreshRunnable(this));
    }
}
