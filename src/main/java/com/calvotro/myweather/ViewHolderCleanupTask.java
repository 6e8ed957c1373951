/*
 * Runnable that passes each view holder in one batch to its PendingItemAnimator's animatePending,
 * then empties the batch and removes that list from the animator's pendingLists.
 */
package com.calvotro.myweather;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewHolderCleanupTask
        implements Runnable {
    public final PendingItemAnimator owner;
    public final ArrayList<RecyclerView.B> viewHolders;

    public ViewHolderCleanupTask(PendingItemAnimator animator,
                                 ArrayList<RecyclerView.B> holders) {
        owner=animator;
        viewHolders=holders;
    }

    public void run() {
        Iterator iterator = viewHolders.iterator();
        while (iterator.hasNext()) {
            owner.animatePending((RecyclerView.B) iterator.next());
        }
        // The list is cleared only after the loop, so clearing never disturbs the iteration.
        viewHolders.clear();
        owner.pendingLists.remove(viewHolders);
    }
}
