package niall.down.m3umovies;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Maps pager positions to playlist fragments. The order must match the tabs added in
 * MainActivity.onCreate.
 */
public class MyAdapter extends FragmentPagerAdapter{

    private Context myContext;
    int totalTabs;

    public MyAdapter(Context context,FragmentManager fm, int totalTabs){
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;

    }

    @Override
    public Fragment getItem(int position){
        // Each call builds a new fragment. FragmentPagerAdapter calls this only when it holds no
        // fragment for the position; otherwise it reattaches the cached one.
        switch (position) {
            case 0:
                //return home fragment
                UKFragment homeFragment = new UKFragment();
                return homeFragment;
            case 1:
                ItalyFragment italyFragment = new ItalyFragment();
                return italyFragment;

            case 2:
                USAFragment usaFragment = new USAFragment();
                return usaFragment;

            case 3:
                AlbaniaFragment albaniaFragment = new AlbaniaFragment();
                return albaniaFragment;

            case 4:
                ExYuFragment exyuFragment = new ExYuFragment();
                return exyuFragment;

            case 5:
                FranceFragment franceFragment = new FranceFragment();
                return franceFragment;
            case 6:
                GermanyFragment germanyFragment = new GermanyFragment();
                return germanyFragment;
            case 7:
                IndiaFragment indiaFragment = new IndiaFragment();
                return indiaFragment;
            case 8:
                NLFragment nlFragment = new NLFragment();
                return nlFragment;
            case 9:
                PortugalFragment portugalFragment = new PortugalFragment();
                return portugalFragment;
            case 10:
                PrivateFragment listFragment = new PrivateFragment();
                return listFragment;
            case 11:
                SaudiArabiaFragment saudiArabiaFragment = new SaudiArabiaFragment();
                return saudiArabiaFragment;

            case 12:
                ScandinaviaFragment scandinaviaFragment = new ScandinaviaFragment();
                return scandinaviaFragment;

            case 13:
                SpainFragment spainFragment = new SpainFragment();
                return spainFragment;

            case 14:
                TurkeyFragment turkeyFragment = new TurkeyFragment();
                return turkeyFragment;

            case 15:
                AfricaFragment afoFragment = new AfricaFragment();
                return afoFragment;

            case 16:
                BrazilFragment brazilFragment = new BrazilFragment();
                return brazilFragment;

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
