/*
 * Serves pager pages straight from a list that callers assign after construction; it builds no
 * fragments itself.
 */
package com.calvotro.myweather;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvotro.myweather.ui.fragment.ShareDetailFragment;

import java.util.List;

/**
 * The share page's two cards, single and double: page i is fragments.get(i).
 */
public class ShareDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Assign before a pager first asks for pages, since getCount and getItem read it directly.
     */
    public List<ShareDetailFragment> fragments;

    public ShareDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
