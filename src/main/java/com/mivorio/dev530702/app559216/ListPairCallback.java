/*
 * Callback that receives a pair of lists, passed as shuffled and actual, in a single call.
 */
package com.mivorio.dev530702.app559216;

import java.util.List;

public interface ListPairCallback {
    void onListsChanged(List shuffled, List actual);
}
