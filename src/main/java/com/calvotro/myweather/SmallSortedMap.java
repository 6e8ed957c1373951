/*
 * Sorted map that keeps its smallest keys, up to arraySize of them, in an ascending list searched
 * by binary search, and any larger keys in a TreeMap. putInternal and removeArrayEntryAt move
 * entries across the boundary, so every list key stays below every overflow key and the list is
 * full before overflow gains entries. Empty placeholder collections stand in until the first
 * write, and once makeImmutable has run, the map's mutators fail through checkMutable.
 */
package com.calvotro.myweather;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map that keeps up to arraySize entries in a sorted list and the rest in a sorted overflow map.
 */
@SuppressWarnings("unchecked")
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    public final int arraySize;
    public List<ArrayEntry> entryList;
    public Map<K, V> overflowEntries;
    public boolean isImmutable;
    public volatile EntrySet entrySetCache;
    /**
     * Reverse view of the TreeMap, so it follows the overflow map once getOverflowEntries has
     * created that map.
     */
    public Map<K, V> descendingOverflowEntries;

    // The builder parameter is not used.
    public SmallSortedMap(int arraySize, MapBuilder builder) {
        this.arraySize = arraySize;
        this.entryList = Collections.emptyList();
        this.overflowEntries = Collections.emptyMap();
        this.descendingOverflowEntries = Collections.emptyMap();
    }

    public void makeImmutable() {
        if (!isImmutable) {
            // Empty maps become the shared empty map and the others are wrapped read-only;
            // isImmutable makes later mutator calls throw.
            overflowEntries =
                    overflowEntries.isEmpty()
                            ? Collections.<K, V>emptyMap()
                            : Collections.unmodifiableMap(overflowEntries);
            descendingOverflowEntries =
                    descendingOverflowEntries.isEmpty()
                            ? Collections.<K, V>emptyMap()
                            : Collections.unmodifiableMap(descendingOverflowEntries);
            isImmutable = true;
        }
    }

    @Override
    public void clear() {
        checkMutable();
        if (!entryList.isEmpty()) {
            entryList.clear();
        }
        if (!overflowEntries.isEmpty()) {
            overflowEntries.clear();
        }
    }

    public final void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final SortedMap<K, V> getOverflowEntries() {
        checkMutable();
        // Replaces the empty placeholder with a TreeMap on first use and builds the descending
        // view from that same map.
        if (overflowEntries.isEmpty() && !(overflowEntries instanceof TreeMap)) {
            TreeMap<K, V> treeMap = new TreeMap<>();
            overflowEntries = treeMap;
            descendingOverflowEntries = treeMap.descendingMap();
        }
        return (SortedMap<K, V>) overflowEntries;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (entrySetCache == null) {
            entrySetCache = new EntrySet(this, null);
        }
        return entrySetCache;
    }

    public static <FieldDescriptorType extends SelfComparable<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new MapBuilder(arraySize);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SmallSortedMap)) {
            return super.equals(object);
        }
        SmallSortedMap<?, ?> other = (SmallSortedMap<?, ?>) object;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        // When both lists hold the same number of entries, entries are compared pairwise and then
        // the overflow maps; differing counts fall back to the generic entry-set comparison.
        int arrayEntryCount = getArrayEntryCount();
        if (arrayEntryCount != other.getArrayEntryCount()) {
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < arrayEntryCount; i++) {
            if (!getArrayEntryAt(i).equals(other.getArrayEntryAt(i))) {
                return false;
            }
        }
        if (arrayEntryCount != size) {
            return overflowEntries.equals(other.overflowEntries);
        }
        return true;
    }

    public static void checkMutableMap(SmallSortedMap smallSortedMap) {
        smallSortedMap.checkMutable();
    }

    @Override
    public V get(Object object) {
        // Keys are cast to Comparable, so a key of any other type throws ClassCastException.
        Comparable comparable = (Comparable) object;
        int findIndexInArray = findIndexInArray((K) comparable);
        if (findIndexInArray >= 0) {
            return (V) entryList.get(findIndexInArray).value;
        }
        return overflowEntries.get(comparable);
    }

    @Override
    public int hashCode() {
        int arrayEntryCount = this.getArrayEntryCount();
        int h = 0;
        for (int i = 0; i < arrayEntryCount; i++) {
            h += entryList.get(i).hashCode();
        }
        // Adds the list entries' hashes to the overflow map's hash; the overflow term is skipped
        // when that map is empty.
        return overflowEntries.size() > 0 ? h + overflowEntries.hashCode() : h;
    }

    @Override
    public V put(K key, V value) {
        return putInternal(key, value);
    }

    @Override
    public V remove(Object object) {
        checkMutable();
        Comparable key = (Comparable) object;
        int i = findIndexInArray((K) key);
        // A key in the list is removed through removeArrayEntryAt, so the list is refilled from
        // overflow; the isEmpty test skips a lookup in the placeholder map.
        if (i >= 0) {
            return removeArrayEntryAt(i);
        } else if (overflowEntries.isEmpty()) {
            return null;
        } else {
            return overflowEntries.remove(key);
        }
    }

    @Override
    public int size() {
        int i = entryList.size();
        return overflowEntries.size() + i;
    }

    public final V removeArrayEntryAt(int i) {
        checkMutable();
        Object v = entryList.remove(i).value;
        // The smallest overflow entry, first in TreeMap order, moves to the end of the list, which
        // keeps the list sorted and below every remaining overflow key.
        if (!overflowEntries.isEmpty()) {
            Iterator<Entry<K, V>> iterator = getOverflowEntries().entrySet().iterator();
            Entry<K, V> next = iterator.next();
            entryList.add(new ArrayEntry(this, next.getKey(), next.getValue()));
            iterator.remove();
        }
        return (V) v;
    }

    public final Iterable<Map.Entry<K, V>> getOverflowIterable() {
        if (overflowEntries.isEmpty()) {
            return (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterators.EMPTY_ITERABLE;
        }
        return overflowEntries.entrySet();
    }

    public final Entry<K, V> getArrayEntryAt(int i) {
        return entryList.get(i);
    }

    public final V putInternal(K k, V v) {
        checkMutable();
        int i = findIndexInArray(k);
        if (i >= 0) {
            ArrayEntry arrayEntry = entryList.get(i);
            arrayEntry.map.checkMutable();
            Object v2 = arrayEntry.value;
            arrayEntry.value = v;
            return (V) v2;
        }
        checkMutable();
        // The list placeholder becomes an ArrayList sized for arraySize only when a new key must
        // be stored.
        if (entryList.isEmpty() && !(entryList instanceof ArrayList)) {
            entryList = new ArrayList(arraySize);
        }
        // Converts the search result into the insertion point: with arraySize 3 and keys [2, 5,
        // 9], key 10 gives i = -4 and i2 = 3, which lies past the list, so the entry goes to
        // overflow.
        int i2 = -(i + 1);
        if (i2 >= arraySize) {
            return getOverflowEntries().put(k, v);
        }
        int size = entryList.size();
        int i3 = arraySize;
        // A full list first gives up its largest entry to overflow: inserting 6 into [2, 5, 9]
        // moves 9 out and yields [2, 5, 6].
        if (size == i3) {
            ArrayEntry arrayEntry2 = entryList.remove(i3 - 1);
            ((SortedMap) getOverflowEntries()).put(arrayEntry2.key, arrayEntry2.value);
        }
        entryList.add(i2, new ArrayEntry(this, k, v));
        return null;
    }

    // Binary search over the sorted list; returns -(insertion point + 1) when the key is absent.
    public final int findIndexInArray(K key) {
        int l = 0;
        // Testing the last key first handles appends and replacements of the largest key without
        // the loop: key 10 against [2, 5, 9] returns -(2 + 2) = -4.
        int r = entryList.size() -1;
        if (r >= 0) {
            int cmp = key.compareTo((K) entryList.get(r).key);
            if (cmp > 0) {
                return -(r + 2);
            }
            if (cmp == 0){
                return r;
            }
        }
        while (l<=r) {
            int mid = (l + r) / 2;
            int cmp = key.compareTo((K) entryList.get(mid).key);
            if (cmp < 0){
                r = mid - 1;
            } else if (cmp > 0) {
                l = mid + 1;
            } else {
                return mid;
            }
        }
        // For key 6 against [2, 5, 9], the loop ends with l = 2, giving -3; an empty list gives
        // -1.
        return -(l+1);
    }

    @Override
    public boolean containsKey(Object object) {
        Comparable comparable = (Comparable) object;
        return findIndexInArray((K) comparable) >= 0 || overflowEntries.containsKey(comparable);
    }

    public final int getArrayEntryCount() {
        return entryList.size();
    }
}
