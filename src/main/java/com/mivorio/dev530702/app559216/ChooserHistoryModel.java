/*
 * Keeps one shared model per history file name of the activities that can handle an intent, ranked
 * by a history of past choices. getInstance returns the cached model for a name and, the first
 * time, schedules a HistoryReadTask on a single background thread. setIntent queries the package
 * manager and builds the weighted list. chooseActivity and recordSelection append timestamped
 * records, which are pruned to historySize, handed to a HistoryWriteTask and used to re-rank the
 * list through the policy before observers are notified. Per-instance state is guarded by lock,
 * and the instance cache by the static LOCK.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ChooserHistoryModel extends DataSetObservable {
    static final String TAG = ChooserHistoryModel.class.getSimpleName();
    private static final Object LOCK = new Object();
    /**
     * Maps the name given to getInstance to its model; nothing in this class removes entries.
     */
    private static final Map historyCache = new HashMap();
    /**
     * One worker thread runs history reads and writes in the order they are submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private Intent intent;
    private Playable2 stopCondition;
    final Object lock = new Object();
    private final List activities = new ArrayList();
    final List historicalRecords = new ArrayList();
    /**
     * Receives the activity list and a read-only view of the history on every sort.
     */
    private ListPairCallback historyPolicy = new UsageRanker(this, (byte) 0);
    /**
     * Cap on retained records; with 53 records, pruneHistory drops the first 3 and keeps the last
     * 50.
     */
    private int historySize = 50;
    /**
     * readPending and historyChanged together gate the read in getInstance; historyRead must be
     * true before any record is added.
     */
    private boolean readPending = true;
    private boolean historyRead = false;
    boolean historyChanged = true;
    final Handler handler = new Handler();
    final Context context;
    final String historyFileName;

    private ChooserHistoryModel(Context context, String str) {
        this.context = context.getApplicationContext();
        // A null or empty name is kept as is and disables file reads and writes. Any other name
        // gets .xml appended unless it already ends with it, so share becomes share.xml.
        if (TextUtils.isEmpty(str) || str.endsWith(".xml")) {
            this.historyFileName = str;
        } else {
            this.historyFileName = str + ".xml";
        }
    }

    public static ChooserHistoryModel getInstance(Context context, String str) {
        ChooserHistoryModel chooserHistoryModel;
        synchronized (LOCK) {
            chooserHistoryModel = (ChooserHistoryModel) historyCache.get(str);
            if (chooserHistoryModel == null) {
                chooserHistoryModel = new ChooserHistoryModel(context, str);
                historyCache.put(str, chooserHistoryModel);
            }
            synchronized (chooserHistoryModel.lock) {
                // Clearing readPending keeps later calls from scheduling another read until a
                // write sets it again.
                if (chooserHistoryModel.readPending && chooserHistoryModel.historyChanged) {
                    chooserHistoryModel.readPending = false;
                    chooserHistoryModel.historyRead = true;
                    if (!TextUtils.isEmpty(chooserHistoryModel.historyFileName)) {
                        executor.execute(new HistoryReadTask(chooserHistoryModel));
                    }
                }
            }
        }
        return chooserHistoryModel;
    }

    public final void setIntent(Intent intent) {
        synchronized (this.lock) {
            // The intent is compared by reference: the same object does nothing, while an equal
            // but distinct Intent rebuilds the list.
            if (this.intent != intent) {
                this.intent = intent;
                this.activities.clear();
                if (this.intent != null) {
                    List queryIntentActivities = this.context.getPackageManager().queryIntentActivities(this.intent, 0);
                    int size = queryIntentActivities.size();
                    for (int i = 0; i < size; i++) {
                        ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                        this.activities.add(new WeightedResolveInfo(this, resolveInfo));
                    }
                    sortAndNotify();
                    // sortAndNotify skips notification for an empty list, so observers are
                    // notified here instead.
                    if (this.activities.isEmpty()) {
                        notifyChanged();
                    }
                } else {
                    notifyChanged();
                }
            }
        }
    }

    public final void setStopCondition(Playable2 callback) {
        this.stopCondition = callback;
    }

    /**
     * Returns an explicit copy of the intent aimed at the activity at index i and records the
     * choice with weight 1.0. When the stop condition is set and enabled, it returns null and
     * records nothing. An out-of-range index throws from List.get.
     */
    public final Intent chooseActivity(int i) {
        Intent intent = null;
        WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo) this.activities.get(i);
        ComponentName componentName = new ComponentName(weightedResolveInfo.resolveInfo.activityInfo.packageName, weightedResolveInfo.resolveInfo.activityInfo.name);
        Intent intent2 = new Intent(this.intent);
        intent2.setComponent(componentName);
        if (this.stopCondition != null) {
            new Intent(intent2);
            if (this.stopCondition.isEnabled()) {
                return intent;
            }
        }
        intent = intent2;
        addHistoricalRecord(new WeightedActivity(componentName, System.currentTimeMillis(), 1.0f));
        return intent;
    }

    public final ResolveInfo getDefaultActivity() {
        synchronized (this.lock) {
            ResolveInfo resolveInfo = null;
            if (!this.activities.isEmpty()) {
                resolveInfo = ((WeightedResolveInfo) this.activities.get(0)).resolveInfo;
            }
            return resolveInfo;
        }
    }

    /**
     * Appends, prunes, schedules a write and re-sorts under lock, and returns whether the list
     * accepted the record. It throws IllegalStateException if historyRead was never set by
     * getInstance.
     */
    private boolean addHistoricalRecord(WeightedActivity weightedActivity) {
        boolean add;
        synchronized (this.lock) {
            add = this.historicalRecords.add(weightedActivity);
            if (add) {
                this.historyChanged = true;
                pruneHistory();
                synchronized (this.lock) {
                    if (!this.historyRead) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    // A write is scheduled only for changed history; readPending is set so
                    // getInstance can reread once historyChanged is true again.
                    if (this.historyChanged) {
                        this.historyChanged = false;
                        this.readPending = true;
                        if (!TextUtils.isEmpty(this.historyFileName)) {
                            executor.execute(new HistoryWriteTask(this));
                        }
                    }
                }
                sortAndNotify();
            }
        }
        return add;
    }

    /**
     * Weighs the pick by how far it sits below the top entry, plus 5. With a top weight of 8 and a
     * picked weight of 3 the record gets 10, and picking the top itself gives 5. An empty list or
     * bad index throws from List.get.
     */
    public final void recordSelection(int i) {
        WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo) this.activities.get(i);
        WeightedResolveInfo weightedResolveInfo2 = (WeightedResolveInfo) this.activities.get(0);
        float f = 1.0f;
        if (weightedResolveInfo2 != null) {
            f = (weightedResolveInfo2.weight - weightedResolveInfo.weight) + 5.0f;
        }
        ComponentName componentName = new ComponentName(weightedResolveInfo.resolveInfo.activityInfo.packageName, weightedResolveInfo.resolveInfo.activityInfo.name);
        addHistoricalRecord(new WeightedActivity(componentName, System.currentTimeMillis(), f));
    }

    final void sortAndNotify() {
        synchronized (this.lock) {
            // With no policy or no activities, nothing is re-ranked and observers are not
            // notified.
            if (this.historyPolicy != null && !this.activities.isEmpty()) {
                ListPairCallback listPairCallback = this.historyPolicy;
                List list = this.activities;
                List unmodifiableList = Collections.unmodifiableList(this.historicalRecords);
                listPairCallback.onListsChanged(list, unmodifiableList);
                notifyChanged();
            }
        }
    }

    public final int getActivityCount() {
        int size;
        synchronized (this.lock) {
            size = this.activities.size();
        }
        return size;
    }

    /**
     * Matches by reference, not equals, and returns -1 when the info is not in the list.
     */
    public final int indexOfResolveInfo(ResolveInfo resolveInfo) {
        List list = this.activities;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (((WeightedResolveInfo) list.get(i)).resolveInfo == resolveInfo) {
                return i;
            }
        }
        return -1;
    }

    public final ResolveInfo getActivity(int i) {
        ResolveInfo resolveInfo;
        synchronized (this.lock) {
            resolveInfo = ((WeightedResolveInfo) this.activities.get(i)).resolveInfo;
        }
        return resolveInfo;
    }

    /**
     * Removes from the front, so the oldest records go first, and marks the history changed when
     * anything is dropped.
     */
    final void pruneHistory() {
        List list = this.historicalRecords;
        int size = list.size() - this.historySize;
        if (size > 0) {
            this.historyChanged = true;
            for (int i = 0; i < size; i++) {
                list.remove(0);
            }
        }
    }

    /**
     * Marks the history as changed; the result is always true.
     */
    static boolean access$2900(ChooserHistoryModel chooserHistoryModel) {
        chooserHistoryModel.historyChanged = true;
        return true;
    }
}
