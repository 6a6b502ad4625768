/*
 * Shows the play-online layout; its back handler explicitly starts the home screen and finishes
 * itself, so this screen leaves the back stack.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class PlayOnlineMain2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_online_main2);
    }

    public void goback(View view)
    {
        Intent z = new Intent(this,MainActivity.class);
        startActivity(z);
        finish();
    }
}
