/*
 * Replays one queued batch of moves on its owner animator, then empties the batch and removes it
 * from owner.movesList.
 */
package com.calvotro.myweather;

import java.util.ArrayList;

public class DeferredChangeRunnable implements Runnable {

    public final ListItemAnimator owner;
    /**
     * Raw list of ListItemAnimator.MoveInfo; it must be the same batch instance stored in
     * owner.movesList for the removal to find it.
     */
    public final ArrayList pendingChanges;

    public DeferredChangeRunnable(
            ListItemAnimator owner,
            ArrayList pendingChanges) {
        this.owner = owner;
        this.pendingChanges = pendingChanges;
    }

    @Override
    public void run() {
        // 依次执行挂起的动画，然后清空并移除该批次
        for (ListItemAnimator.MoveInfo pendingChange : (ArrayList<ListItemAnimator.MoveInfo>) pendingChanges) {
            // Each stored start and end position is passed unchanged to animateMove.
            owner.animateMove(pendingChange.holder, pendingChange.fromX, pendingChange.fromY, pendingChange.toX, pendingChange.toY);
        }
        pendingChanges.clear();
        owner.movesList.remove(pendingChanges);
    }
}
