/*
 * Plain mutable holder for one RecyclerView adapter of any item type.
 */
package com.calvotro.myweather;

public class AdapterHolder {
    public androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;
}
