/*
 * Fetches the leaderboard as a JSON array and shows it as ranked rows. Each object's username gets
 * its rank as a prefix, and its level gets the word Level in front. The two resulting parallel
 * lists are handed to CustomAdapter. The rank comes from the object's position in the response, so
 * the server's order decides the ranking. The request is sent once from onCreate, and errors are
 * only logged, which leaves the list empty.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardActivity extends AppCompatActivity {

    ListView listView;
    private RequestQueue mQueue;
    Sessions sessions = new Sessions(LeaderboardActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        listView = (ListView) findViewById(R.id.listview);
        // These are parallel lists: index i of each belongs to the same player, and CustomAdapter
        // receives them in that pairing.
        final ArrayList<String> luserlevel = new ArrayList<>();
        final ArrayList<String> lusername = new ArrayList<>();


        mQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://www.app-backend.example/ios/get_leaderboard.php", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                String uname = jsonObject.getString("username");
                                String ulevel = jsonObject.getString("userlevel");
                                // Rank counts from one by array position, so the third element
                                // becomes "#3". Because i also counts elements that fail to parse,
                                // a malformed entry leaves a gap in the ranks and the rest are not
                                // renumbered.
                                String rank = "#" + (i + 1);
                                uname = rank+" "+uname;
                                // For example, username "player1" with level "7" at index 0 gives
                                // "#1 player1" and "Level 7".
                                ulevel= "Level " + ulevel;
                                luserlevel.add(ulevel);
                                lusername.add(uname);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is built after the loop, so both lists are complete and
                        // equal in length when bound.
                        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(),lusername, luserlevel);
                        listView.setAdapter(customAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        mQueue.add(request);


    }

    /**
     * Starts the main screen and finishes this one, so back navigation does not return here.
     */
    public void backScreen(View view) {
        Intent back = new Intent(LeaderboardActivity.this, MainActivity.class);
        startActivity(back);
        finish();
    }

}
