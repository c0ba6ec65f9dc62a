/*
 * Supplies a ViewPager with its pages. addFragmet appends a fragment and its tab title to two
 * parallel lists, and getItem, getCount and getPageTitle read them back by the same position.
 */
package com.cloud.sound.freemusic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, one fragment each, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> listFragment = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together and nothing removes from them, so any position valid for getItem is
     * also valid for getPageTitle.
     */
    public void addFragmet(Fragment fragment, String title) {
        listFragment.add(fragment);
        listTitle.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        // The count is the number of fragments added, so a pager set up before any addFragmet call
        // shows no pages.
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
