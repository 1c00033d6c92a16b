/*
 * Immutable record of one article, holding its title, image address, description and link; each
 * fragment fills one per parsed article and the adapter draws it as a row.
 */
package com.telrebex.app.newsapp;

public class NewsItem
{
    public final String title;
    public final String imageUrl;
    public final String description;
    public final String url;

    public NewsItem(String title, String imageUrl, String description, String url)
    {
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.url = url;
    }
}
