/*
 * Supplies the pages for MainActivity's ViewPager. getItem maps a tab position to a new region
 * fragment, and getCount reports the tab count passed in at construction. FragmentPagerAdapter
 * keeps the fragments it creates in the fragment manager and calls getItem only for a position
 * that has none yet.
 */
package niall.down.m3umovies;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapter extends FragmentPagerAdapter{

    private Context myContext;
    /**
     * Set once from MainActivity's tab count, which is 17. It bounds the positions the pager will
     * ask for.
     */
    int totalTabs;

    public MyAdapter(Context context,FragmentManager fm, int totalTabs){
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;

    }

    @Override
    public Fragment getItem(int position){
        switch (position) {
            case 0:
                //return home fragment
                return new UKFragment();
            case 1:
                return new ItalyFragment();

            case 2:
                return new USAFragment();

            case 3:
                return new AlbaniaFragment();

            case 4:
                return new ExYuFragment();

            case 5:
                return new FranceFragment();
            case 6:
                return new GermanyFragment();
            case 7:
                return new IndiaFragment();
            case 8:
                return new NLFragment();
            case 9:
                return new PortugalFragment();
            case 10:
                return new PrivateFragment();
            case 11:
                return new SaudiArabiaFragment();

            case 12:
                return new ScandinaviaFragment();

            case 13:
                return new SpainFragment();

            case 14:
                return new TurkeyFragment();

            case 15:
                return new AfricaFragment();

            case 16:
                return new BrazilFragment();

            // Positions above 16 yield null, which the pager cannot display, so totalTabs must not
            // exceed 17.
            default:
                return null;
        }
    }




    @Override
    public int getCount(){
        return totalTabs;
    }


}
