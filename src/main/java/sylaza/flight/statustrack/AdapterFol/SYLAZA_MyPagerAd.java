/*
 * Feeds a ViewPager a fixed list of fragments: page n is the fragment at index n, and the page
 * count is the list size.
 */
package sylaza.flight.statustrack.AdapterFol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SYLAZA_MyPagerAd extends FragmentPagerAdapter {
    ArrayList<Fragment> allfragment;
    public SYLAZA_MyPagerAd(FragmentManager fm,ArrayList<Fragment> allfragment) {
        super(fm);
        // The list is kept by reference, not copied.
        this.allfragment=allfragment;
    }

    @Override
    public Fragment getItem(int position) {
        return allfragment.get(position);
    }

    @Override
    public int getCount() {
        return allfragment.size();
    }
}
