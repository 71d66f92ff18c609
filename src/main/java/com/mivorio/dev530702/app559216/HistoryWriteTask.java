/*
 * Copies the model's records under its lock, then writes the XML outside the lock, so other
 * threads can change the list during the write. Each record becomes one historical-record element
 * whose attributes hold the flattened component name, the time and the weight.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a copy of a model's choice history to its file on the model's executor, in the format
 * HistoryReadTask reads.
 */
final class HistoryWriteTask implements Runnable {
    final ChooserHistoryModel model;

    HistoryWriteTask(ChooserHistoryModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        List records;
        // The copy gives the write one consistent list even if HistoryReadTask replaces the
        // records meanwhile.
        synchronized (model.lock) {
            records = new ArrayList(model.historicalRecords);
        }
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces the file rather than appending, so it holds only this
            // snapshot.
            out = model.context.openFileOutput(model.historyFileName, Context.MODE_PRIVATE);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "historical-records");
            for (int i = 0; i < records.size(); i++) {
                WeightedActivity record = (WeightedActivity) records.get(i);
                serializer.startTag(null, "historical-record");
                // flattenToString gives the component string that HistoryReadTask later reads back
                // from the activity attribute.
                serializer.attribute(null, "activity", record.activity.flattenToString());
                serializer.attribute(null, "time", String.valueOf(record.time));
                serializer.attribute(null, "weight", String.valueOf(record.weight));
                serializer.endTag(null, "historical-record");
            }
            serializer.endTag(null, "historical-records");
            serializer.endDocument();
        } catch (IOException | RuntimeException e) {
            // The history only ranks the share targets, so a failed write is dropped.
        } finally {
            // out stays null when openFileOutput throws, so only an opened stream is closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
