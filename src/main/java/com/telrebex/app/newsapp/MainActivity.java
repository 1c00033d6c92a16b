/*
 * Hosts the news tabs. onCreate fills the static ad ids from string resources and the static
 * COUNTRY from PrefManager, then sets up the toolbar. onStart initializes mobile ads and attaches
 * a pager adapter that creates one fragment per tab, with TabLayout taking its titles from
 * getPageTitle. The fragments read these statics when they build requests and ad views, so
 * onCreate has to run before any fragment is created.
 */
package com.telrebex.app.newsapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    // Spacing of banner ads in the news lists: one ad every this many positions.
    public static final int ITEMS_PER_AD = 6;
    /**
     * Static so the fragments can read it without a reference to the activity; assigned in
     * onCreate.
     */
    public static String AD_ID;
    /**
     * Ad unit that the fragments give to each banner AdView they create.
     */
    public static String TOP_UNIT_ID;
    public static String INTER_AD_UNIT_ID;

    /**
     * Starts as "in", but onCreate replaces it with the saved code, which is "" when nothing was
     * saved.
     */
    public static String COUNTRY = "in";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AD_ID = getString(R.string.prod_ad_id);

        TOP_UNIT_ID = getString(R.string.prod_banner_top_unit);
        INTER_AD_UNIT_ID = getString(R.string.prod_inter_ad_unit_id);

        COUNTRY = new PrefManager(this).getCountry();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.spash_icon);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, before the pager creates fragments that request ads.
        MobileAds.initialize(this, AD_ID);

        SectionPagerAdapter sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current tab alive, so a neighbouring tab's fetch runs
        // before the user swipes to it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(sectionPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps tab positions 0 to 6 to a fragment and a title; getItem and getPageTitle must list tabs
     * in the same order, and getCount must match the number of cases.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter
    {
        public SectionPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return new TopFragment();

                case 1:
                    return new BusinessFragment();

                case 2:
                    return new TechnologyFragment();

                case 3:
                    return new SportsFragment();

                case 4:
                    return new EntertainmentFragment();

                case 5:
                    return new HealthFragment();

                case 6:
                    return new ScienceFragment();

                // Not reached while getCount returns 7 and positions stay below it.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return MainActivity.this.getResources().getText(R.string.top);

                case 1:
                    return MainActivity.this.getResources().getText(R.string.business);

                case 2:
                    return MainActivity.this.getResources().getText(R.string.technology);

                case 3:
                    return MainActivity.this.getResources().getText(R.string.sports);

                case 4:
                    return MainActivity.this.getResources().getText(R.string.entertainment);

                case 5:
                    return MainActivity.this.getResources().getText(R.string.health);

                case 6:
                    return MainActivity.this.getResources().getText(R.string.science);

                default:
                    return null;
            }
        }

        @Override
        public int getCount()
        {
            return 7;
        }
    }
}
