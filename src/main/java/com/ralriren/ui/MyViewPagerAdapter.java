/*
 * Backs a ViewPager with a mutable list of BaseFragment pages, which callers add, remove or find
 * by class or by position. Item ids come from each fragment's identity hash, and getItemPosition
 * always returns POSITION_NONE, so after a change to the list and a notify call, every page is
 * looked up again instead of being kept by index.
 */
package com.ralriren.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralriren.ui.base.BaseFragment;

import java.util.ArrayList;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its index, so the fragment the pager stores
        // under an id stays with the same instance after inserts or removals.
        return System.identityHashCode(fragments.get(position));
    }

    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Matches on the exact class name, so subclasses do not match; has, get and remove each act on
     * the first match only.
     */
    public boolean has(Class<?> clazz) {
        for (BaseFragment fragment : fragments) {
            if (TextUtils.equals(fragment.getClass().getName(), clazz.getName()))
                return true;
        }

        return false;
    }

    public BaseFragment get(Class<?> clazz) {
        for (BaseFragment fragment : fragments) {
            if (TextUtils.equals(fragment.getClass().getName(), clazz.getName()))
                return fragment;
        }

        return null;
    }

    public BaseFragment remove(Class<?> clazz) {
        for (BaseFragment fragment : fragments) {
            if (TextUtils.equals(fragment.getClass().getName(), clazz.getName())) {
                // The return right after remove keeps the for-each loop from advancing its
                // iterator over the changed list.
                fragments.remove(fragment);
                return fragment;
            }
        }

        return null;
    }

    public void add(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public void add(int position, BaseFragment fragment) {
        fragments.add(position, fragment);
    }

    public void clear() {
        fragments.clear();
    }

    /**
     * Compares Class objects with ==, so a subclass is not a match; returns -1 when no page has
     * that class.
     */
    public int getFragmentIndex(Class<?> clazz) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass() == clazz)
                return i;
        }
        return -1;
    }

    public int getFragmentIndex(BaseFragment fragment) {
        return fragments.indexOf(fragment);
    }

    public BaseFragment get(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
