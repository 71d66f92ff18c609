/*
 * Ranks chooser targets by past use whenever the lists change. Each target's weight is reset to 0
 * and the target is indexed by package name. The history is then walked from its last entry back
 * to the first, adding each entry's weight to the matching target, and the targets are sorted with
 * WeightedResolveInfo's own ordering.
 */
package com.mivorio.dev530702.app559216;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UsageRanker implements ListPairCallback {
    final ChooserHistoryModel model;
    private final Map weights;

    private UsageRanker(ChooserHistoryModel model) {
        this.model = model;
        this.weights = new HashMap();
    }

    UsageRanker(ChooserHistoryModel model, byte b) {
        this(model);
    }

    @Override
    public final void onListsChanged(List targets, List history) {
        int n;
        Map map = this.weights;
        // The map is rebuilt on each call, so targets from an earlier call never keep weight. With
        // two targets in one package, the later one replaces the earlier in the map and alone
        // receives history weight.
        map.clear();
        int i = 0;
        for (n = targets.size(); i < n; n = n) {
            WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo) targets.get(i);
            weightedResolveInfo.weight = 0.0f;
            map.put(weightedResolveInfo.resolveInfo.activityInfo.packageName, weightedResolveInfo);
            i++;
        }
        // newer history entries count more; each older one is damped by 0.95
        float f = 1.0f;
        for (i = history.size() - 1; i >= 0; i--) {
            WeightedActivity weightedActivity = (WeightedActivity) history.get(i);
            WeightedResolveInfo weightedResolveInfo2 = (WeightedResolveInfo) map.get(weightedActivity.activity.getPackageName());
            if (weightedResolveInfo2 != null) {
                weightedResolveInfo2.weight += weightedActivity.weight * f;
                // The damping factor advances only on entries that match a target. Example: three
                // matching entries of weight 1 from the end give 1 + 0.95 + 0.9025 = 2.8525.
                f *= 0.95f;
            }
        }
        Collections.sort(targets);
    }
}
