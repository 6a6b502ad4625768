/*
 * Lists the levels the user has completed in the current category and opens a read-only review of
 * one when it is tapped. The category id and name come from the "CategoryDetails" preferences and
 * the user id from "LoginDetails"; both are sent in one GET request. The response fills four
 * parallel lists: the adapter only shows names and a fixed "Completed" label, while level ids and
 * images are read back by row position on a tap and passed as extras to CompletedQuizActivity.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class CompleteLevelsActivity extends AppCompatActivity {
    String catName;
    String categoryid;
    private TextView header;
    ListView listView;
    private TextView nolevel;
    private RequestQueue mQueue;
    String userid;
    SharedPreferences sharedPreferences;
    Sessions sessions = new Sessions(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_levels);
        this.header = (TextView) findViewById(R.id.textView3);
        this.nolevel = (TextView) findViewById(R.id.nolevel);
        // Hidden until the response says nothing has been completed.
        this.nolevel.setVisibility(View.INVISIBLE);
        // The same sharedPreferences field is used twice: category details are read first, then it
        // is reassigned to "LoginDetails", so the category reads must happen before that.
        this.sharedPreferences = getSharedPreferences("CategoryDetails", MODE_PRIVATE);
        // The "setCatId" flag decides whether the stored id and name are used at all.
        if (this.sharedPreferences.getBoolean("setCatId", false)) {
            this.categoryid = this.sharedPreferences.getString("catId", null);
            this.catName = this.sharedPreferences.getString("catName", null);
        } else {
            // No category chosen yet: fall back to the first one
            this.categoryid = "1";
            this.catName = "Word Quiz";
        }
        this.header.setText("" + this.catName);
        this.sharedPreferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        this.userid = this.sharedPreferences.getString("userid", null);
        this.listView = (ListView) findViewById(R.id.listview);
        final ArrayList<String> levelname = new ArrayList<>();
        final ArrayList<String> levelid = new ArrayList<>();
        // Holds the same "Completed" text for every row; CustomAdapter shows it as each row's
        // second line.
        final ArrayList<String> levelcomplete = new ArrayList<>();
        final ArrayList<String> levelimg = new ArrayList<>();
        this.mQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://www.game-backend.example/android/get_completed_levels.php?userid=" + this.userid + "&&catid=" + this.categoryid, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String lid = jsonObject.getString("level_id");
                        // A level id of -1 means nothing has been completed
                        if (lid.equals("-1")) {
                            // The sentinel element adds nothing to the lists, so the adapter below
                            // is still set but with no rows. Example: a response of one object
                            // with level_id "-1" gives getCount() 0 and only this message is
                            // visible.
                            CompleteLevelsActivity.this.nolevel.setVisibility(View.VISIBLE);
                            CompleteLevelsActivity.this.nolevel.setText("No Completed Levels");
                        } else {
                            // Name and image are read before any add, so an element missing either
                            // is skipped whole and the four lists stay aligned.
                            String lname = jsonObject.getString("level_name");
                            String lImage = jsonObject.getString("level_image");
                            levelname.add(lname);
                            levelid.add(lid);
                            levelcomplete.add("Completed");
                            levelimg.add(lImage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Level ids and images are left out here; the click handler reads them from their
                // lists by position.
                CustomAdapter customAdapter = new CustomAdapter(CompleteLevelsActivity.this.getApplicationContext(), levelname, levelcomplete);
                CompleteLevelsActivity.this.listView.setAdapter(customAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the trace is printed: the list stays empty and the "No Completed Levels"
                // message stays hidden.
                error.printStackTrace();
            }
        });
        this.mQueue.add(request);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys "categoryid", "levelid" and "levelimg" are the ones
                // CompletedQuizActivity reads.
                Intent intent = new Intent(CompleteLevelsActivity.this, CompletedQuizActivity.class);
                intent.putExtra("categoryid", CompleteLevelsActivity.this.categoryid);
                intent.putExtra("levelid", levelid.get(position));
                intent.putExtra("levelimg", levelimg.get(position));
                CompleteLevelsActivity.this.startActivity(intent);
                // This screen is closed; the review screen's back button starts a new
                // CompleteLevelsActivity.
                CompleteLevelsActivity.this.finish();
            }
        });
    }

    public void backScreen(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Opens the level screen without finishing, so going back returns here.
     */
    public void clevel(View view) {
        startActivity(new Intent(this, LevelsActivity.class));
    }
}
