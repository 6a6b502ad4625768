/*
 * Fills the terms-of-use screen. onCreate inflates activity_terms_main2, looks up its three
 * paragraph and two heading TextViews by id, and sets each one's wording from string literals, so
 * the layout supplies only placement and style. goback takes a View so it can be wired as a click
 * handler, and it leaves this screen for settings.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the terms of use, with all wording set in code like the privacy policy.
 */
public class TermsMain2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, because until then the
        // activity has no view hierarchy and each lookup would return null.
        setContentView(R.layout.activity_terms_main2);

        TextView paraone = (TextView)findViewById(R.id.paraone);
        TextView headone = (TextView)findViewById(R.id.headone);
        TextView paratwo = (TextView)findViewById(R.id.paratwo);
        TextView headtwo = (TextView)findViewById(R.id.headtwo);
        TextView parathree = (TextView)findViewById(R.id.parathree);

        paraone.setText("These terms govern your use of the 33 Seconds Quiz Application. By downloading or using the Application you agree to them.");
        headone.setText("Your Account");
        paratwo.setText("You choose a unique user name when you register. Your scores, levels and keys are kept with that name, and you must not use a name that offends or impersonates others.");
        headtwo.setText("Keys and Coins");
        parathree.setText("Keys are bought with the coins of your quiz score and have no money value. We may change the Application, its questions and these terms at any time.");
    }

    /**
     * Returns to settings by starting a new SettingsMain2Activity and finishing this screen.
     */
    public void goback(View view)
    {
        Intent z = new Intent(this,SettingsMain2Activity.class);
        startActivity(z);
        // Calling finish after startActivity takes this screen off the back stack, so pressing
        // back from settings does not return to the terms.
        finish();
    }
}
