/*
 * Accessibility delegates for a RecyclerView and its item views. The outer delegate handles
 * events, actions and node info for the list itself: the base or original delegate acts first,
 * then the layout manager. The inner RecyclerViewItemDelegate does the same for each child. For a
 * child that has an entry in its delegates map, it forwards calls to that per-view delegate
 * instead of the original one. Both skip the layout manager while isComputingLayout returns true
 * or no layout manager is set.
 */
package com.calvotro.myweather;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerView recyclerView;
    /**
     * Created with a back reference to this delegate, so item handling checks the same
     * RecyclerView state.
     */
    public final RecyclerViewItemDelegate itemDelegate;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        super(AccessibilityDelegateBase.DEFAULT_DELEGATE);
        this.recyclerView = recyclerView;
        this.itemDelegate = new RecyclerViewItemDelegate(this);
    }

    /**
     * Shared gate for both delegates; while it returns true, no call reaches the layout manager.
     */
    public boolean isComputingLayout() {
        return this.recyclerView.j();
    }

    @Override
    public void initializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // The original delegate fills the event first, and the layout manager call below adds to
        // it.
        originalDelegate.onInitializeAccessibilityEvent(host, event);
        // Only the RecyclerView itself is passed on, not other hosts.
        if ((host instanceof RecyclerView) && !isComputingLayout()) {
            RecyclerView rv = (RecyclerView) host;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().a(event);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // If the base delegate handles the action, its result wins and the layout manager is not
        // asked.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        // Returns false rather than acting while the gate is set or when there is no layout
        // manager.
        if (isComputingLayout() || this.recyclerView.getLayoutManager() == null) {
            return false;
        }
        return this.recyclerView.getLayoutManager().a(action, args);
    }

    @Override
    public void initializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The original delegate always fills the node info first; layout manager additions follow
        // only when the gate allows.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        if (!isComputingLayout() && this.recyclerView.getLayoutManager() != null) {
            this.recyclerView.getLayoutManager().a(info);
        }
    }

    public static class RecyclerViewItemDelegate extends AccessibilityDelegateBase {
        /**
         * Per-view overrides, held weakly so an entry does not keep its view alive. A view without
         * an entry falls back to the original delegate.
         */
        public Map<View, AccessibilityDelegateBase> delegates = new WeakHashMap<>();
        public final RecyclerAccessibilityDelegate parentDelegate;

        public RecyclerViewItemDelegate(RecyclerAccessibilityDelegate recyclerViewAccessibilityDelegate) {
            super(AccessibilityDelegateBase.DEFAULT_DELEGATE);
            this.parentDelegate = recyclerViewAccessibilityDelegate;
        }

        @Override
        public void initializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
            if (!this.parentDelegate.isComputingLayout() && this.parentDelegate.recyclerView.getLayoutManager() != null) {
                // The layout manager adds item info before the per-view delegate, or else the
                // original delegate, fills the rest.
                this.parentDelegate.recyclerView.getLayoutManager().a(host, info);
                AccessibilityDelegateBase existing = this.delegates.get(host);
                if (existing != null) {
                    existing.initializeAccessibilityNodeInfo(host, info);
                } else {
                    originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                }
            } else {
                // While gated, only the original delegate fills the node info.
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
            }
        }

        @Override
        public void initializeAccessibilityEvent(View host, AccessibilityEvent event) {
            // Every event method below follows the same rule: use the view's own delegate if it
            // has one, otherwise the original delegate.
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                existing.initializeAccessibilityEvent(host, event);
            } else {
                originalDelegate.onInitializeAccessibilityEvent(host, event);
            }
        }

        @Override
        public void populateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                existing.populateAccessibilityEvent(host, event);
            } else {
                originalDelegate.onPopulateAccessibilityEvent(host, event);
            }
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                existing.sendAccessibilityEventUnchecked(host, event);
            } else {
                originalDelegate.sendAccessibilityEventUnchecked(host, event);
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            // Order of attempts: the per-view delegate, or the base delegate when there is none,
            // then the layout manager as a last resort.
            if (!this.parentDelegate.isComputingLayout() && this.parentDelegate.recyclerView.getLayoutManager() != null) {
                AccessibilityDelegateBase existing = this.delegates.get(host);
                if (existing != null) {
                    if (existing.performAccessibilityAction(host, action, args)) {
                        return true;
                    }
                } else if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                return this.parentDelegate.recyclerView.getLayoutManager().a(host, action, args);
            }
            // While gated, only the base delegate is tried.
            return super.performAccessibilityAction(host, action, args);
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                existing.sendAccessibilityEvent(host, eventType);
            } else {
                originalDelegate.sendAccessibilityEvent(host, eventType);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                return existing.dispatchPopulateAccessibilityEvent(host, event);
            }
            return originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public boolean requestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            // The lookup is keyed on the parent host, not on the child.
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                return existing.requestSendAccessibilityEvent(host, child, event);
            }
            return originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public NodeProviderWrapper getAccessibilityNodeProvider(View host) {
            AccessibilityDelegateBase existing = this.delegates.get(host);
            if (existing != null) {
                return existing.getAccessibilityNodeProvider(host);
            }
            // Without an override, the provider comes from the base class rather than the original
            // delegate.
            return super.getAccessibilityNodeProvider(host);
        }
    }
}
