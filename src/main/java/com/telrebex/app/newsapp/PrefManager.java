/*
 * Saves and reads the chosen country code in the private shared-preferences file "CountryDetails"
 * under the key "Country"; CountryActivity writes it and both activities read it.
 */
package com.telrebex.app.newsapp;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager
{
    Context context;

    PrefManager(Context context)
    {
        this.context = context;
    }

    public void saveCountryDetails(String country)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CountryDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Country", country);
        // commit writes synchronously, so the value is stored before CountryActivity starts
        // MainActivity, which reads it.
        editor.commit();
    }

    public String getCountry()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CountryDetails", Context.MODE_PRIVATE);
        // Returns "" when no country has been saved, which isEmpty treats as not yet chosen.
        return sharedPreferences.getString("Country", "");
    }

    public boolean isEmpty()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CountryDetails", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Country", "").isEmpty();
    }
}
