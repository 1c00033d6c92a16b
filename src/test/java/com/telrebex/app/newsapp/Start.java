/*
 * Prints the app's flow on the bundled articles file. It saves whatever country the picker submits
 * by default, starts MainActivity with the intent the picker sent, and lists each tab's headlines.
 * The static helpers let tests select a tab and wait for its answer, build and bind any row
 * without scrolling, and collect the news titles.
 */
package com.telrebex.app.newsapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.newsapi.NewsApiServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// The README's start: the app on the stand-in's bundled articles. The tests use its helpers.
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run() throws Exception
    {
        NewsApiServer.start("stubs/org/newsapi/articles.json");
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class).setup().get();
        picker.findViewById(R.id.submit_button).performClick();
        System.out.println("Country saved: " + new PrefManager(picker).getCountry());

        // Uses the intent the picker started, so MainActivity is built exactly as the picker
        // launched it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int tab = 0; tab < tabs.getTabCount(); tab++)
        {
            System.out.println(tabs.getTabAt(tab).getText() + ":");
            for (String headline : headlines(openTab(main, tab)))
            {
                System.out.println("  " + headline);
            }
        }
    }

    // Selects a tab and waits, five seconds at most, for its list.
    static RecyclerView openTab(MainActivity activity, int tab) throws InterruptedException
    {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The tag "android:switcher:<pager id>:<position>" is the name FragmentPagerAdapter gives
        // its fragments, which lets the test reach the fragment behind a tab.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        // Volley posts its answer to the main looper, so idling it lets the answer run. The loop
        // ends once an adapter is set or after five seconds, and may return a list that still has
        // no adapter.
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(10))
        {
            shadowOf(getMainLooper()).idle();
        }
        return list;
    }

    static View row(RecyclerView list, int position)
    {
        // Builds and binds a fresh holder outside of layout, so any position can be checked even
        // if it would be off screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
    // The titles of the news rows; ad rows have none.
    static List<String> headlines(RecyclerView list)
    {
        List<String> headlines = new ArrayList<>();
        // A list with no adapter, as after a failed parse, yields an empty list rather than an
        // exception.
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++)
        {
            View row = row(list, position);
            // Ad containers lack a title view, so only news rows add a headline.
            if (row.findViewById(R.id.title) != null)
            {
                headlines.add(text(row, R.id.title));
            }
        }
        return headlines;
    }
}
