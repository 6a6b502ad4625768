/*
 * Shows the user's rank, score, attempts and an average percentage, all read as strings from the
 * "userdetails" preferences store rather than fetched from the network. A score of "0" fills every
 * field with zeros; otherwise the average is worked out from score and attempts.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ProfileActivity extends AppCompatActivity {
    Sessions sessions = new Sessions(this);
    SharedPreferences sharedPreferences;
    private TextView psrank,psscore,psattempts,psaverage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        psrank = (TextView)findViewById(R.id.prank);
        psscore = (TextView)findViewById(R.id.pscore);
        psattempts = (TextView)findViewById(R.id.pattempts);
        psaverage = (TextView)findViewById(R.id.paverage);



        // The keys "frank", "fscore" and "fattempts" must already hold values, since score is
        // compared and both numbers are parsed below.
        sharedPreferences = getSharedPreferences("userdetails", MODE_PRIVATE);
        String rank = sharedPreferences.getString("frank", null);
        String score = sharedPreferences.getString("fscore", null);
        String attempts = sharedPreferences.getString("fattempts", null);

        // The "0" branch shows zeros without parsing or dividing anything.
        if(score.equals("0"))
        {
            psrank.setText(""+rank);
            psscore.setText("0");
            psattempts.setText("0");
            psaverage.setText("0");
        }else
        {
            // The integer division runs first and the quotient is then scaled against 150: score
            // 300 over 4 attempts gives 75, 75/150 is 0.5, times 100 rounds to 50, shown as "50%".
            // Score 310 over 4 also gives 75 because the remainder is dropped.
            int average = Math.round(((Integer.parseInt(score) / Integer.parseInt(attempts)) / 150f) * 100);

            psrank.setText(""+rank);
            psscore.setText(""+score);
            psattempts.setText(""+attempts);
            psaverage.setText(String.valueOf(average)+"%");

        }




    }

    public void backScreen(View view)
    {
        Intent z = new Intent(this,MainActivity.class);
        startActivity(z);
        finish();
    }
}
