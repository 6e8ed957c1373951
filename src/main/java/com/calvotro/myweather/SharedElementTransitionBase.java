/*
 * Abstract base for transition helpers in which every transition is passed as a plain Object, so
 * each subclass decides the concrete transition type. Subclasses supply the transition operations,
 * while the concrete methods here walk view hierarchies to gather targets, named views and screen
 * bounds. addTransitionTargets and findNamedViews skip any view that is not VISIBLE together with
 * its whole subtree.
 */
package com.calvotro.myweather;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SharedElementTransitionBase {

    public abstract Object cloneTransition(Object transitionObj);

    public abstract Object mergeTransitions(Object transition1, Object transition2,
                                            Object transition);

    public abstract void setupTransition(Object transitionObj,
                                         Object fromFragmentObj,
                                         ArrayList<View> nonExistentViews, Object toFragmentObj,
                                         ArrayList<View> toQueuedViews,
                                         Object getEnterTransitionObj,
                                         ArrayList<View> sharedElementsIn);

    public abstract void addTargets(Object transitionObj, View sharedView,
                                    ArrayList<View> sharedViews
    );

    public abstract boolean hasTransition(Object transitionObj);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transitionObj);

    public abstract Object copyTransition(Object set);

    public abstract void setEpicenterRect(Object transitionObj, Rect epicenter);

    public abstract void setEpicenterView(Object o, View view);

    public abstract Object combineTransitions(Object together, Object transitionObj1, Object o);

    public abstract void clearTarget(Object transitionObj, View view);

    public abstract void scheduleTargetChange(Object transitionObj, ArrayList<View> oldTargets0, ArrayList<View> newTargets);

    public abstract void replaceTargets(Object o, ArrayList<View> oldViews, ArrayList<View> newViews);

    public abstract void removeTargets(Object transitionObj, ArrayList<View> oldViews);

    public abstract void setTarget(Object transition, View view);

    public abstract void setTargetsList(Object o, View view, ArrayList<View> newTargets);

    public void getBoundsOnScreen(View view, Rect epicenter) {
        // Example: a 100x50 view at screen position (10, 20) gives the rectangle left 10, top 20,
        // right 110, bottom 70.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        epicenter.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Recursively collects the visible Views in the hierarchy of {@code view} that can be
     * transition targets. A ViewGroup that acts as a transition group is added as a whole
     * instead of its children.
     *
     * @param views              All visible Views in the hierarchy of {@code view} which are
     *                           valid targets
     * @param view               The base of the view hierarchy to add to the {@code views} list.
     */
    public void addTransitionTargets(final ArrayList<View> views,
                                            final View view) {
        // INVISIBLE and GONE both stop the walk here, so none of the children are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            // From API 21 the framework flag decides; before it, a group is a ViewGroup whose
            // transition-group tag is true, or that has a background or a transition name.
            boolean isGroup = Build.VERSION.SDK_INT >= 21 ? viewGroup.isTransitionGroup()
                    : (viewGroup.getTag(androidx.core.R.id.tag_transition_group) != null && (Boolean) viewGroup.getTag(androidx.core.R.id.tag_transition_group))
                    || viewGroup.getBackground() != null
                    || androidx.core.view.ViewCompat.getTransitionName(viewGroup) != null;
            if (isGroup) {
                views.add(viewGroup);
            } else {
                final int count = viewGroup.getChildCount();
                for (int index = 0; index < count; index++) {
                    final View child = viewGroup.getChildAt(index);
                    addTransitionTargets(views, child);
                }
            }
        } else {
            // Any visible non-group view is a target.
            views.add(view);
        }
    }

    /**
     * Maps the transition names of all visible Views in the hierarchy of {@code view}
     * to those Views.
     *
     * @param namedViews The map to be populated with views from the hierarchy
     * @param view       The root of the view hierarchy to scan.
     */
    public void findNamedViews(Map<String, View> namedViews, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String transitionName = androidx.core.view.ViewCompat.getTransitionName(view);
        // A named ViewGroup is both recorded and still searched; a name met later in the walk
        // replaces the earlier view in the map.
        if (transitionName != null) {
            namedViews.put(transitionName, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                findNamedViews(namedViews, viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Adds view and all its descendants breadth-first, using the list itself as the queue from
     * index before onward, and checks duplicates only against entries present before the call.
     * Example: list [A] and tree B with children C and D give before = 1, then [A, B], then C and
     * D appended while visiting B, and the walk ends after visiting the leaves C and D.
     */
    public static void addViewTree(List<View> views, View view) {
        int before = views.size();
        // If the root is already among the earlier entries the list is left unchanged.
        if (containsView(views, view, before)) {
            return; // already in the list
        }
        views.add(view);
        // The bound reads the live size, so children appended in this loop are visited too.
        for (int i = before; i < views.size(); i++) {
            view = views.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int index = 0; index < count; index++) {
                    final View child = viewGroup.getChildAt(index);
                    if (!containsView(views, child, before)) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Compares by reference across the first numTestViews entries only; with 0 it always returns
     * false.
     */
    public static boolean containsView(List<View> views, View view, int numTestViews) {
        for (int i = 0; i < numTestViews; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Raw List, so any element type is accepted.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
