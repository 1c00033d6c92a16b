/*
 * Holds one news API key string per category; each fragment creates a new Keys and appends its
 * category's field to the request URL as apiKey.
 */
package com.telrebex.app.newsapp;

public class Keys{

    public String TOP_HEADLINES_KEY;
    public String BUSINESS_KEY;
    public String ENTERTAINMENT_KEY;
    public String GENERAL_KEY;
    public String HEALTH_KEY;
    public String SCIENCE_KEY;
    public String SPORTS_KEY;
    public String TECHNOLOGY_KEY;

    /**
     * The constructor assigns all eight fields, so every new instance has a value for each
     * category.
     */
    public Keys()
    {
        TOP_HEADLINES_KEY = "YOUR_TOP_HEADLINES_API_KEY";
        BUSINESS_KEY = "YOUR_BUSINESS_API_KEY";
        ENTERTAINMENT_KEY = "YOUR_ENTERTAINMENT_API_KEY";
        GENERAL_KEY = "YOUR_GENERAL_API_KEY";
        HEALTH_KEY = "YOUR_HEALTH_API_KEY";
        SCIENCE_KEY = "YOUR_SCIENCE_API_KEY";
        SPORTS_KEY = "YOUR_SPORTS_API_KEY";
        TECHNOLOGY_KEY = "YOUR_TECHNOLOGY_API_KEY";
    }

}
