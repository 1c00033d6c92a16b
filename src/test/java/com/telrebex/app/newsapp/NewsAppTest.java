/*
 * Robolectric tests that run the app against NewsApiServer, which answers on loopback from a JSON
 * articles file. They cover the country picker, the seven category tabs, the row layout with ads
 * and tap handling, the dropping of late answers, and a malformed article. Each news test first
 * calls start, then opens tabs through the Start helpers, which idle the main looper until
 * Volley's answer has set an adapter.
 */
package com.telrebex.app.newsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.newsapi.NewsApiServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsAppTest
{
    private static final String ARTICLES = "stubs/org/newsapi/articles.json";

    // The stand-in serves these articles; Australia is saved.
    private static MainActivity start(String articlesFile) throws Exception
    {
        NewsApiServer.start(articlesFile);
        new PrefManager(RuntimeEnvironment.getApplication()).saveCountryDetails("au");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each Volley queue runs NetworkDispatcher threads, so this count shows whether the fragments
     * stopped the queues they created.
     */
    private static long dispatchers()
    {
        return Thread.getAllStackTraces().keySet().stream().filter(NetworkDispatcher.class::isInstance).count();
    }

    @Test
    public void countryPickerSavesTheChosenCountryAndLaterGoesStraightToTheNews()
    {
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class).setup().get();
        RadioGroup countries = (RadioGroup) picker.findViewById(R.id.countries);
        // Nothing is started before the submit button is pressed.
        assertEquals(54, countries.getChildCount());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Clicking a radio button checks it; the assertion after submit pins which country code
        // that row saves.
        countries.getChildAt(3).performClick();
        picker.findViewById(R.id.submit_button).performClick();
        assertEquals("br", new PrefManager(picker).getCountry());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // A second picker, created after a country is saved, goes straight on to MainActivity
        // without any click.
        CountryActivity later = Robolectric.buildActivity(CountryActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabListsItsCategoryForTheSavedCountry() throws Exception
    {
        MainActivity main = start(ARTICLES);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        String[] titles = {"Top", "Business", "Technology", "Sports", "Entertainment", "Health", "Science"};
        // Top lists Australia's eleven articles, Business six, the others one.
        String[] last = {"Telescope maps galaxies", "Wage growth picks up", "Telco ends 3G", "Wallabies name squad",
                "Film festival opens", "Flu season starts early", "Telescope maps galaxies"};
        assertEquals(7, tabs.getTabCount());
        for (int tab = 0; tab < 7; tab++)
        {
            assertEquals(titles[tab], tabs.getTabAt(tab).getText().toString());
            List<String> headlines = Start.headlines(Start.openTab(main, tab));
            // The message names the failing tab, and size and last title are compared together so
            // one failure shows both.
            assertEquals(titles[tab], Arrays.asList(tab == 0 ? 11 : tab == 1 ? 6 : 1, last[tab]),
                    Arrays.asList(headlines.size(), headlines.get(headlines.size() - 1)));
        }
    }

    @Test
    public void rowsShowArticlesBetweenAdsAndOpenThemWhenTapped() throws Exception
    {
        MainActivity main = start(ARTICLES);
        RecyclerView list = Start.openTab(main, 1);
        // Six business articles plus two ads give eight rows, and only positions 0 and 6 hold an
        // AdView in their container.
        assertEquals(8, list.getAdapter().getItemCount());
        for (int position = 0; position < 8; position++)
        {
            View row = Start.row(list, position);
            assertEquals(position == 0 || position == 6, row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof AdView);
        }

        // Row 7 is the sixth article, placed after the second ad.
        View row = Start.row(list, 7);
        assertEquals("Wage growth picks up", Start.text(row, R.id.title));
        assertEquals("Wages rise 4%.", Start.text(row, R.id.description));
        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/6", opened.getDataString());

        // Answers to a closed screen or a tab's former view are dropped; each answer stops its queue.
        long before = dispatchers();
        var closed = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) closed.get().findViewById(R.id.tabs)).getTabAt(6).select();
        // Destroying the activity removes its fragments' views while their requests are still out,
        // so their answers meet a null getView().
        closed.pause().stop().destroy();
        // Switching between tabs makes the pager recreate tab views, so some answers arrive for a
        // view that has been replaced.
        for (int tab : new int[] {2, 3, 2, 3})
        {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        }
        list = Start.openTab(main, 1);
        // Idling the main looper delivers pending answers; the wait ends when every new dispatcher
        // has stopped or after five seconds.
        for (long end = System.currentTimeMillis() + 5000; dispatchers() > before && System.currentTimeMillis() < end; Thread.sleep(10))
        {
            shadowOf(main.getMainLooper()).idle();
        }
        // Still eight rows, so no stale answer added a second set of items to the shared list.
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(dispatchers() <= before);

        // An article without a description: the fragment catches the JSONException and lists nothing.
        File broken = File.createTempFile("articles", ".json");
        // org.json accepts the single-quoted keys; the missing description makes getString throw
        // in the fragment.
        Files.write(broken.toPath(), Arrays.asList("[{'country':'au','category':'business','title':'t','urlToImage':'u','url':'v'}]"));
        assertNull(Start.openTab(start(broken.getPath()), 1).getAdapter());
    }
}
