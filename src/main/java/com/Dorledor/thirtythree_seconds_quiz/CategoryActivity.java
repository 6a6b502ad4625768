/*
 * Loads the user's quiz categories from the backend, shows them in a list, and on a tap saves the
 * chosen category in the session and opens the level screen. onCreate reads the stored user id,
 * queues one GET request and, when the JSON array arrives, fills five parallel lists and only then
 * attaches the adapter, so the list stays empty until the response is in. The click listener reads
 * two of the same lists by row position, so rows and list entries must stay matched one to one.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

public class CategoryActivity extends AppCompatActivity {
    ListView listView;
    String userid;
    /**
     * Built while the field is initialised, before onCreate runs; it is used only when a row is
     * tapped.
     */
    Sessions sessions = new Sessions(this);
    private RequestQueue mQueue;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        this.listView = (ListView) findViewById(R.id.listview);
        // These five lists are parallel: entry i of each comes from the same JSON object. They are
        // final locals so the request and click callbacks can fill and read them after onCreate
        // returns.
        final ArrayList<String> categoryname = new ArrayList<>();
        final ArrayList<String> categoryid = new ArrayList<>();
        final ArrayList<String> categorylevels = new ArrayList<>();
        final ArrayList<String> clevels = new ArrayList<>();
        final ArrayList<String> uclevels = new ArrayList<>();
        this.sharedPreferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // Read once here; it is null when no "userid" key was ever stored.
        this.userid = this.sharedPreferences.getString("userid", null);
        this.mQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://www.game-backend.example/android/v2/get_categories.php?id=" + this.userid, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    // Every field is read before any list is appended to, so an element missing a
                    // key throws before anything is added. It is skipped whole, which keeps the
                    // five lists the same length and aligned.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String categoryids = jsonObject.getString("category_id");
                        String categoryname1 = jsonObject.getString("category_name");
                        String category_level = jsonObject.getString("category_level");
                        String clevels1 = jsonObject.getString("clevel");
                        String uclevel1 = jsonObject.getString("ucl");
                        categoryname.add(categoryname1);
                        categoryid.add(categoryids);
                        categorylevels.add(category_level);
                        clevels.add(clevels1);
                        uclevels.add(uclevel1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only names and the three level lists go to the adapter; category ids stay in
                // categoryid for the click handler.
                CustomCategoryAdapter customAdapter = new CustomCategoryAdapter(CategoryActivity.this.getApplicationContext(), categoryname, categorylevels, clevels, uclevels);
                CategoryActivity.this.listView.setAdapter(customAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is added on failure, so the list stays empty and the user only sees the
                // toast.
                error.printStackTrace();
                Toast.makeText(CategoryActivity.this, "Problem with your internet. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        this.mQueue.add(request);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes straight into the parallel lists, so row 2 stores
                // categoryid.get(2) with categoryname.get(2).
                CategoryActivity.this.sessions.setCategory(categoryid.get(position), categoryname.get(position));
                Toast.makeText(CategoryActivity.this, categoryname.get(position) + " Selected", Toast.LENGTH_SHORT).show();
                CategoryActivity.this.startActivity(new Intent(CategoryActivity.this, LevelsActivity.class));
                // This screen is closed once the level screen starts, so it is not left under it.
                CategoryActivity.this.finish();
            }
        });
    }

    /**
     * Goes back to MainActivity and closes this screen.
     */
    public void backScreen(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
