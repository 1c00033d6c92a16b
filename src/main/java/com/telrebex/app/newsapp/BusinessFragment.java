/*
 * Shows business headlines for the saved country in a list with banner ads mixed in. onCreateView
 * inflates the RecyclerView and starts a Volley GET. The response listener parses the articles
 * into NewsItem objects in recyclerViewItems. addBannerAds then inserts AdView entries into that
 * same list, the adapter is attached, and loadBannerAds loads the ads one after another. The order
 * matters: ads are inserted before the adapter is built, and loadBannerAd expects an AdView at
 * every multiple of MainActivity.ITEMS_PER_AD.
 */
package com.telrebex.app.newsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Mixed list of NewsItem and AdView objects, shared by the parser, the ad insertion and the
     * adapter; ads sit at indexes 0, 6, 12 and so on while ITEMS_PER_AD is 6.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment instance can outlive its view, so onCreateView may run again on the same
        // object; emptying the list first keeps a second fetch from appending to the first one's
        // items.
        recyclerViewItems.clear();


        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_business, container, false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        addNewsItemsFromJson();

        return recyclerView;
    }

    private void addNewsItemsFromJson()
    {
        // A new queue is created for each fetch and stopped in both listeners once its single
        // request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Captures the view this request belongs to, so the response can tell whether the
        // fragment's view has since been replaced or destroyed.
        View view = recyclerView;
        // Country comes from MainActivity.COUNTRY, which MainActivity.onCreate sets from the saved
        // preference before the tabs are built.
        String url = "https://newsapi.org/v2/top-headlines?category=business&country="+MainActivity.COUNTRY+"&apiKey="+new Keys().BUSINESS_KEY;
        StringRequest objectRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        // Drops a response that arrives after the view was recreated or torn down,
                        // so no items are added to a list the current screen does not show.
                        if (getView() != view) return;
                        try
                        {
                            JSONObject object = new JSONObject(response);
                            JSONArray articles = object.getJSONArray("articles");

                            for (int i = 0; i<articles.length(); i++)
                            {
                                // getString throws JSONException when a key is missing; the catch
                                // then only prints the trace and no adapter is set, so the list
                                // stays blank.
                                String titles = articles.getJSONObject(i).getString("title");
                                String imageurl = articles.getJSONObject(i).getString("urlToImage");
                                String description = articles.getJSONObject(i).getString("description");
                                String urls = articles.getJSONObject(i).getString("url");

                                NewsItem items = new NewsItem(titles, imageurl, description, urls);
                                recyclerViewItems.add(items);
                            }

                            // Ads go in before the adapter is built so it sees the final list, and
                            // ad loading starts only once the adapter is attached.
                            addBannerAds();
                            RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), recyclerViewItems);
                            recyclerView.setAdapter(adapter);
                            loadBannerAds();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the queue is stopped; no items are added and no
                // adapter is attached.
                requestQueue.stop();
            }
        });

        requestQueue.add(objectRequest);
    }

    /**
     * Example with 20 articles: ads go in at 0, 6, 12 and 18, and, because the test is <= and the
     * list grows with each insert, also at 24, giving 25 entries; with no articles a single ad is
     * inserted at 0.
     */
    private void addBannerAds()
    {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= recyclerViewItems.size(); i += MainActivity.ITEMS_PER_AD) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(MainActivity.TOP_UNIT_ID);
            // Inserting at i shifts every later item by one, so each ad lands ITEMS_PER_AD
            // positions after the previous one with ITEMS_PER_AD minus one news items between
            // them.
            recyclerViewItems.add(i, adView);
        }
    }

    private void loadBannerAds() {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence.
        loadBannerAd(0);
    }

    /**
     * Each listener callback, on success or failure, moves on to index + ITEMS_PER_AD, and the
     * chain ends once the index passes the end of the list; a visited index that does not hold an
     * AdView throws ClassCastException.
     */
    private void loadBannerAd(final int index) {

        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + MainActivity.ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is logged and skipped rather than retried, so one failed ad does not
                // stop the later ones from loading.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + MainActivity.ITEMS_PER_AD);
            }

        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
