/*
 * Settings screen whose methods navigate: goback returns to MainActivity and closes this screen,
 * while terms and privacy open their pages above it so Back returns here.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsMain2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main2);
    }

    /**
     * Finishing after starting MainActivity keeps this screen off the back stack.
     */
    public void goback(View view){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    public void terms(View view){
        startActivity(new Intent(this,TermsMain2Activity.class));
    }

    public void privacy(View view){
        startActivity(new Intent(this,PrivacyMain2Activity.class));
    }
}
