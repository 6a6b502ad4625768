/*
 * Builds the home screen: on create it checks for a network connection, makes sure a quiz category
 * is stored, then asks a web endpoint for the signed-in user's rank, score, attempts, level and
 * keys and shows four of them. Each fetched row is also passed to Sessions.saveUserDetails so the
 * values are kept beyond this screen. The other public methods are click handlers that each open
 * another screen, plus one that opens the system share sheet. The Volley queue made in onCreate is
 * stopped in onDestroy.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Sessions is built with this activity during field initialisation, before onCreate runs; the
     * default category and the saved user details below both go through it.
     */
    Sessions sessions = new Sessions(this);
    SharedPreferences sharedPreferences;
    String userid;
    /**
     * Assigned in onCreate; onDestroy calls stop on it.
     */
    private RequestQueue mQueue;public static final String TAG = "Firebasetag";
    private TextView ranklabel,scorelabel,levellabel,keyslabel;
    private ImageView settings;
    ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network counts as offline; isConnectedOrConnecting also treats a link that
        // is still being set up as connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        if(isConnected){
            Log.v("Network Status","Connected");
        }else{
            // Offline case: the dialog's only button ends the process with System.exit(0); the
            // rest of onCreate still runs, so the rank request below is queued anyway.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Problem with your internet. Please Try Again");
            builder.setPositiveButton("Close App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        ranklabel = findViewById(R.id.getrank);
        scorelabel = findViewById(R.id.getscore);
        levellabel = findViewById(R.id.getlevel);
        keyslabel = findViewById(R.id.getkeys);

        settings = findViewById(R.id.settings_icon);

        // Starts the rotate animation from the anim resources on the settings icon as soon as the
        // screen is built.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        settings.startAnimation(animation);

        //get the global shared preferences
        sharedPreferences = getSharedPreferences("CategoryDetails",MODE_PRIVATE);
        // The "setCatId" flag tells whether a category was already chosen; when it is false, a
        // default category id and name are stored through Sessions so later screens find one.
        Boolean check = sharedPreferences.getBoolean("setCatId",false);
        if(check)
        {
            String homeActivityCatId = sharedPreferences.getString("catId",null);
            Log.v("catid",homeActivityCatId);
        }else
        {
            sessions.setCategory("8","Vocabulary");
        }

        //get the global shared preferences
        sharedPreferences = getSharedPreferences("LoginDetails",MODE_PRIVATE);
        userid  = sharedPreferences.getString("userid",null);
        Log.v("userid",userid);

        mQueue = Volley.newRequestQueue(this);

        // The user id becomes the uid query parameter; the listener below expects the reply to be
        // a JSON array of objects.
        String url = "https://www.gameapi.example/android/get_rank.php?uid="+userid;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Every element overwrites the same four labels, so if several rows come back the
                // last one is what stays on screen; each row is also saved. A row missing any of
                // the five keys throws JSONException, is skipped with a stack trace, and leaves
                // earlier values in place.
                for(int i=0;i<response.length();i++)
                {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String score =  jsonObject.getString("score");
                        String attempt =  jsonObject.getString("attempts");
                        String ranks =  jsonObject.getString("rank");
                        String level =  jsonObject.getString("userlevel");
                        String keys =  jsonObject.getString("userkeys");

                        // Rank is prefixed with "#" and level with "Level : ", e.g. rank 12 and
                        // level 3 show as "#12" and "Level : 3".
                        ranklabel.setText("#"+ranks);
                        scorelabel.setText(""+score);
                        levellabel.setText("Level : "+level);
                        keyslabel.setText(""+keys);
                        Log.v("ranks",ranks);
                        sessions.saveUserDetails(score,attempt,ranks,keys,level);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are only printed; the labels keep whatever the layout
                // gave them.
                error.printStackTrace();
            }
        });

        mQueue.add(request);

    }

    /**
     * Each of these handlers only starts the named screen with an explicit Intent; none of them
     * calls finish, so the home screen stays on the back stack.
     */
    public void Category(View view)
    {
        Intent z = new Intent(this,CategoryActivity.class);
        startActivity(z);
    }

    public void startQuiz(View view)
    {
        Intent z = new Intent(this,LevelsActivity.class);
        startActivity(z);
    }

    public void playonline(View view)
    {
        Intent z = new Intent(this,PlayOnlineMain2Activity.class);
        startActivity(z);
    }

    public void leaderboard(View view)
    {
        Intent z = new Intent(this,LeaderboardActivity.class);
        startActivity(z);
    }

    public void howtoplay(View view)
    {
        Intent z = new Intent(this,HowToPlayActivity.class);
        startActivity(z);
    }

    public void lkys(View view)
    {
        Intent z = new Intent(this,LoadKeysActivity.class);
        startActivity(z);
    }

    public void profile(View view)
    {
        Intent z = new Intent(this,ProfileActivity.class);
        startActivity(z);
    }

    public void checki(View view)
    {
        Intent z = new Intent(this,SettingsMain2Activity.class);
        startActivity(z);
    }

    /**
     * Builds a plain-text ACTION_SEND intent and wraps it in createChooser, so the user picks the
     * target app every time instead of a saved default.
     */
    public void sharecont(View view)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"33 Seconds Quiz");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, Download 33 Seconds Quiz \nBest Quiz App Ever \nIOS App: https://tinyurl.com/IOS33secondsquiz \nAndroid App: https://tinyurl.com/Android33secondsquiz");
        startActivity(Intent.createChooser(sendIntent, "33 Seconds Quiz"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so they do not outlive the screen; a new queue is created
        // each time onCreate runs.
        mQueue.stop();
    }
}
