/*
 * Shows the pass or fail result of a finished level and reports it to the backend. onCreate checks
 * connectivity, reads the category, level, score and answer counts from the starting intent, picks
 * one of two endpoints by the number of correct answers, sets the result texts and animation, then
 * sends a single GET. If the server answers with success "-1", or the request fails, showNotSaved
 * replaces the message and button label. Both buttons move to another screen and close this one.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedActivity extends AppCompatActivity {
    ConnectivityManager connectivityManager;
    private String levelid;
    private RequestQueue mQueue;
    private TextView resulttype;
    SharedPreferences sharedPreferences;
    String url;
    String userid;
    private int score = 0;
    private int correct = 0;
    private int wrong = 0;
    private String categoryid;
    private Button nextlevel = null;
    private TextView explanation = null;
    LottieAnimationView passquiz = null;
    LottieAnimationView failquiz = null;
    Sessions sessions = new Sessions(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        this.passquiz = (LottieAnimationView) findViewById(R.id.pass);
        this.failquiz = (LottieAnimationView) findViewById(R.id.fail);
        // Both animations start hidden so that only the one picked by the score check becomes
        // visible.
        this.passquiz.setVisibility(View.GONE);
        this.failquiz.setVisibility(View.GONE);
        this.nextlevel = findViewById(R.id.nextlevel);
        this.resulttype = (TextView) findViewById(R.id.resulttype);
        this.explanation = (TextView) findViewById(R.id.explanation);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network; a network still connecting counts as
        // connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isConnected) {
            Log.v("Network Status", "Connected");
        } else {
            // The dialog only warns: onCreate carries on and the request below is still queued.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Problem with your internet. Please Try Again");
            builder.setPositiveButton("Close App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // System.exit ends the whole app process, not just this screen.
                    System.exit(0);
                }
            });
            builder.create().show();
        }
        Intent intent = getIntent();
        this.categoryid = intent.getStringExtra("categoryid");
        this.levelid = intent.getStringExtra("levelid");
        // Missing extras default to 0, so an intent without "correct" always takes the fail
        // branch.
        this.score = intent.getIntExtra("score", 0);
        this.correct = intent.getIntExtra("correct", 0);
        this.wrong = intent.getIntExtra("wrong", 0);
        this.sharedPreferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        this.userid = this.sharedPreferences.getString("userid", null);
        this.mQueue = Volley.newRequestQueue(this);
        // At least 7 correct answers unlock the next level
        if (this.correct > 6) {
            // Correct 7 or more takes this branch and sends the score with user, category and
            // level ids; correct 6 falls to the else branch.
            this.url = "https://www.game-backend.example/android/update_level.php?score=" + this.score + "&&uid=" + this.userid + "&&cid=" + this.categoryid + "&&lid=" + this.levelid;
            this.resulttype.setText("Congratulations!");
            this.explanation.setText("Next Level is unlocked");
            this.nextlevel.setText("Play Next Level");
            this.passquiz.setVisibility(View.VISIBLE);
        } else {
            // The fail request carries only score and user id, with no category or level to
            // unlock.
            this.url = "https://www.game-backend.example/android/update_score.php?score=" + this.score + "&&uid=" + this.userid;
            this.resulttype.setText("Sorry!");
            this.explanation.setText("Minimum 7/10 Required to unlock next level");
            this.nextlevel.setText("Play Again");
            this.failquiz.setVisibility(View.VISIBLE);
        }
        // Each element of the array is checked for "success"; any element equal to "-1" triggers
        // showNotSaved, others are only logged.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, this.url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String success = jsonObject.getString("success");
                        if (success.equals("-1")) {
                            Log.v("checking", "Failure");
                            CompletedActivity.this.showNotSaved();
                        } else {
                            Log.v("checking", "Success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failed request gets the same message as a server answer of "-1".
                CompletedActivity.this.showNotSaved();
            }
        });
        this.mQueue.add(request);
    }

    // The server did not record the result, so the level has to be played again.
    private void showNotSaved() {
        // Only the texts change; the pass or fail animation chosen in onCreate stays visible.
        this.explanation.setText("Could not save your result. Please Try Again");
        this.nextlevel.setText("Play Again");
    }

    public void backScreen(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Both button labels, "Play Next Level" and "Play Again", lead to LevelsActivity.
     */
    public void nextlevelgo(View view) {
        startActivity(new Intent(this, LevelsActivity.class));
        finish();
    }
}
