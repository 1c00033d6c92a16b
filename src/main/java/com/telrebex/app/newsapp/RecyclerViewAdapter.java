/*
 * Turns a mixed list of NewsItem objects and AdView objects into RecyclerView rows. The row type
 * comes from the position alone, with a multiple of MainActivity.ITEMS_PER_AD giving an ad row.
 * The list must therefore hold an AdView at exactly those indexes, which is how the fragments'
 * addBannerAds fills it. News rows show text and an image and open the article link when tapped.
 * Ad rows reparent the shared AdView into a recycled container.
 */
package com.telrebex.app.newsapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    private Context context;
    /**
     * Held by reference, not copied, so it is the same list the fragment fills; a later change to
     * it shows here.
     */
    private List<Object> recyclerViewItems;

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems)
    {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount()
    {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Decides by index, not by inspecting the item, so a NewsItem sitting at an ad index would
        // fail the AdView cast in onBindViewHolder. For example, with a spacing of 6, positions 0
        // and 6 are ads and 1 to 5 and 7 are news.
        return (position % MainActivity.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : NEWS_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layout = viewType == BANNER_AD_VIEW_TYPE ? R.layout.banner_ad_container : R.layout.news_item;
        // ViewHolder is abstract, so an empty anonymous subclass is enough; the binding code finds
        // views through itemView each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        View view = holder.itemView;
        if (getItemViewType(position) == BANNER_AD_VIEW_TYPE)
        {
            // Rows are recycled: take the ad out of its former container.
            AdView adView = (AdView) recyclerViewItems.get(position);
            ((ViewGroup) view).removeAllViews();
            // A View can have only one parent, so an AdView still attached to another recycled
            // container must be detached first, or addView would throw IllegalStateException.
            if (adView.getParent() != null)
            {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((ViewGroup) view).addView(adView);
            return;
        }

        final NewsItem newsItem = (NewsItem) recyclerViewItems.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(newsItem.title);
        ((TextView) view.findViewById(R.id.description)).setText(newsItem.description);
        // Picasso fetches the image in the background and fills the ImageView when it arrives, so
        // binding does not wait on the network.
        Picasso.with(context).load(newsItem.imageUrl).into((ImageView) view.findViewById(R.id.image));
        // The listener is set again on every bind, so a recycled row always opens the article now
        // bound to it and not a former one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Hands the article link to any app that handles ACTION_VIEW, using the context
                // given to the adapter.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.url)));
            }
        });
    }
}
