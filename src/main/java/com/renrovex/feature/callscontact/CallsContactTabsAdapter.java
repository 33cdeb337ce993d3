/*
 * Pager adapter for two tabs: recent calls at position 0 and contacts at position 1. It records
 * each fragment the pager attaches in a SparseArray keyed by position, so getFragment can return
 * the live fragment for a MainTabsEnum tab. The entry is removed again when the page is destroyed.
 */
package com.renrovex.feature.callscontact;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovex.feature.contacts.list.ContactsFragment;
import com.renrovex.feature.main.MainTabsEnum;
import com.renrovex.feature.recentcalls.RecentCallsFragment;

class CallsContactTabsAdapter extends FragmentPagerAdapter {

    /**
     * Holds only pages currently attached, so a lookup for a detached page returns null.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>(2);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so recording here captures both new and reused fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RecentCallsFragment.Companion.newInstance();
            case 1:
                return ContactsFragment.Companion.newInstance();
            default:
                // Only positions 0 and 1 exist, matching getCount.
                throw new IllegalArgumentException("Wrong fragment page number");
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles come from MainTabsEnum's names list indexed by position, so its order must
        // match the page order.
        return (CharSequence) MainTabsEnum.getNamesList().get(position);
    }

    public Fragment getFragment(MainTabsEnum forTab) {
        // Uses the tab's ordinal as the page position, which assumes the enum order is recent
        // calls, then contacts.
        return this.fragments.get(forTab.ordinal());
    }

    public CallsContactTabsAdapter(FragmentManager fm) {
        super(fm);
    }
}
