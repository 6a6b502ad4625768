/*
 * Shows a list of entries fetched from the backend. onCreate sends one GET request through a
 * Volley queue. When the JSON array arrives, each object's name and time are joined into a
 * two-line string, and the whole list is bound to the list view with a plain text row layout.
 * Nothing shows until the response arrives, and on a network error the list stays empty.
 * backScreen returns to the main screen and closes this one.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class HowToPlayActivity extends AppCompatActivity {
    ListView listView;
    private RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);

        listView = (ListView) findViewById(R.id.listview);
        // This list is filled only inside the response callback, which Volley runs on the main
        // thread, so the adapter built there sees the complete list.
        final ArrayList<String> updatelist = new ArrayList<>();
        mQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://www.app-backend.example/android/get_updates.php", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            // A malformed element is logged and skipped, so the remaining rows
                            // still appear.
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                String utime = jsonObject.getString("updatetime");
                                String uname = jsonObject.getString("updatename");
                                // The name goes on the first line and the time on the second,
                                // since the simple row layout shows the whole string.
                                uname = uname + "\n" + utime;
                                updatelist.add(uname);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is created once, after the loop, so the list appears in one
                        // step with every parsed entry.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(HowToPlayActivity.this, android.R.layout.simple_list_item_1, updatelist);
                        listView.setAdapter(arrayAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        mQueue.add(request);


    }

    public void backScreen(View view) {
        // Starting the main screen and then finishing this one keeps this screen off the back
        // stack.
        Intent back = new Intent(HowToPlayActivity.this, MainActivity.class);
        startActivity(back);
        finish();
    }

}
