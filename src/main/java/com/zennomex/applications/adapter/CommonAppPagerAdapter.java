/*
 * Splits a shared list of apps into pages of pageSize tiles and keeps unread counts by menu id.
 * Each page fragment asks this adapter for its slice and its badge counts when it builds its view.
 */
package com.zennomex.applications.adapter;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zennomex.applications.fragment.CommonAppPageFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of common app tiles over a list the caller changes in place; every change rebuilds the
 * pages.
 */
public class CommonAppPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Application> applications;
    private final ArrayMap<String, Integer> unReadNums = new ArrayMap<>();
    /**
     * The large default keeps every app on one page until setPageSize is called; the value must be
     * positive, because getCount divides by it.
     */
    private int pageSize = 1000;

    public CommonAppPagerAdapter(Context context, FragmentManager fm, ArrayList<Application> applications) {
        super(fm);
        this.applications = applications;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void notifyMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Cleared first, so menus missing from the new list show no badge.
        unReadNums.clear();
        for (MenuUnReadInfo info : menuUnReadInfos) {
            unReadNums.put(info.getMenuId(), info.getCount());
        }
        notifyDataSetChanged();
    }

    public int getUnReadNum(String menuId) {
        Integer num = unReadNums.get(menuId);
        return num == null ? 0 : num;
    }

    public List<Application> getPage(int position) {
        // Both bounds are clamped to the list size and the slice is copied; with 12 apps and a
        // page size of 10, page 1 holds apps 10 and 11.
        return new ArrayList<>(applications.subList(Math.min(position * pageSize, applications.size()),
                Math.min((position + 1) * pageSize, applications.size())));
    }

    @Override
    public Fragment getItem(int position) {
        return CommonAppPageFragment.newInstance(this, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is how new counts and list changes reach the pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Ceiling division with at least one page: 12 apps at size 10 give 2, and an empty list
        // still gives 1.
        return Math.max(1, (applications.size() + pageSize - 1) / pageSize);
    }
}
