/*
 * Lets the user pick a news country on first launch and stores its two-letter code. onCreate goes
 * to MainActivity when a country is already saved. Otherwise selectCountry fills a RadioGroup from
 * the name-to-code map built by createMap. The submit button saves the chosen code through
 * PrefManager and opens MainActivity, which reads it back into MainActivity.COUNTRY.
 */
package com.telrebex.app.newsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CountryActivity extends AppCompatActivity {

    /**
     * LinkedHashMap keeps insertion order, so the radio buttons appear in the order createMap adds
     * the countries; keys are display names, values are the codes sent to the news API.
     */
    Map<String, String> map = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // isEmpty turns false once a code has been saved, so later launches go directly to the
        // headlines.
        if(!new PrefManager(this).isEmpty())
        {
            startMainActivity();
        }

        selectCountry();
    }

    private void selectCountry()
    {
        createMap();

        final RadioGroup radioGroup = (RadioGroup)findViewById(R.id.countries);
        int i = 0;
        for (String k:map.keySet())
        {
            Log.d(k, k);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(k);
            // Buttons get ids 0, 1, 2 and so on in map order; that id is what
            // getCheckedRadioButtonId returns and findViewById looks up on submit.
            radioButton.setId(i++);
            radioGroup.addView(radioButton);
        }

        final TextView textView = (TextView)findViewById(R.id.textView);
        // Id 1 is the second entry added, so Australia starts checked and submit begins with a
        // selection.
        radioGroup.check(1);
        Button button = (Button)findViewById(R.id.submit_button);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int radioId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton)findViewById(radioId);
                // The button's visible text is the map key, so looking it up yields the code to
                // save.
                String alpha = map.get(radioButton.getText());
                saveCountryDetail(alpha);
                startMainActivity();
            }
        });

    }

    /**
     * Calling this again only overwrites existing keys, since put with the same name replaces the
     * value instead of adding an entry.
     */
    public void createMap()
    {
        map.put("Argentina", "ar");
        map.put("Australia", "au");
        map.put("Austria", "at");
        map.put("Brazil", "br");
        map.put("Belgium", "be");
        map.put("Bulgaria", "bg");
        map.put("Canada", "ca");
        map.put("Colombia", "co");
        map.put("China", "cn");
        map.put("Cuba", "cu");
        map.put("Czechia", "cz");
        map.put("Egypt", "eg");
        map.put("France", "fr");
        map.put("Germany", "de");
        map.put("Greece", "gr");
        map.put("Hong Kong", "hk");
        map.put("Hungary", "hu");
        map.put("India", "in");
        map.put("Indonesia","id");
        map.put("Ireland","ie");
        map.put("Israel", "il");
        map.put("Italy","it");
        map.put("Japan","jp");
        map.put("Korea","kr");
        map.put("Latvia","lv");
        map.put("Lithuania", "lt");
        map.put("Malaysia","my");
        map.put("Mexico","mx");
        map.put("Morocco","ma");
        map.put("Netherlands","nl");
        map.put("New Zealand","nz");
        map.put("Nigeria","ng");
        map.put("Norway","no");
        map.put("Philippines","ph");
        map.put("Poland","pl");
        map.put("Portugal","pt");
        map.put("Romania","ro");
        map.put("Russian Federation","ru");
        map.put("Saudi Arabia","sa");
        map.put("Serbia","rs");
        map.put("Singapore","sg");
        map.put("Slovakia", "sk");
        map.put("Slovenia","si");
        map.put("South Africa","za");
        map.put("Sweden","se");
        map.put("Switzerland","ch");
        map.put("Taiwan","tw");
        map.put("Thailand","th");
        map.put("Turkey","tr");
        map.put("Ukraine","ua");
        map.put("United Arab Emirates","ae");
        map.put("United Kingdom","gb");
        map.put("United States","us");
        map.put("Venezuela","ve");
    }

    private void saveCountryDetail(String alpha2)
    {
        PrefManager prefManager = new PrefManager(this);
        prefManager.saveCountryDetails(alpha2);
    }

    /**
     * finish removes the picker from the back stack, so Back from the headlines does not return to
     * it.
     */
    private void startMainActivity()
    {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
