/*
 * Lists the levels of one category for the signed-in user and opens the quiz for the first one.
 * onCreate reads the chosen category id and name from the CategoryDetails preferences, falling
 * back to a fixed default category when none has been set. It then reads the user id from
 * LoginDetails and requests the current levels for that pair. The response fills three parallel
 * lists of names, ids and images, but only the name list is bound to the view. A click on the
 * first row passes the category, level id and image to the quiz, while other rows only show a
 * toast.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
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

public class LevelsActivity extends AppCompatActivity {
    ListView listView;
    private TextView header;
    private TextView nolevel;
    Sessions sessions = new Sessions(LevelsActivity.this);
    private RequestQueue mQueue;
    /**
     * This field is reused for two preference files in turn; after onCreate it points at
     * LoginDetails.
     */
    SharedPreferences sharedPreferences;
    String categoryid;
    String userid;
    String catName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        header = (TextView) findViewById(R.id.textView3);
        nolevel = (TextView) findViewById(R.id.nolevel);
        // The text stays hidden until the response contains the marker entry for no further
        // levels.
        nolevel.setVisibility(View.INVISIBLE);

        sharedPreferences = getSharedPreferences("CategoryDetails", Context.MODE_PRIVATE);

        // The id and name are read from preferences only when the setCatId flag is true; otherwise
        // a fixed default is used, so the request always carries a category.
        if (sharedPreferences.getBoolean("setCatId", false)) {
            categoryid = sharedPreferences.getString("catId", null);
            catName = sharedPreferences.getString("catName",null);
        }
        else{
            categoryid = "8";
            catName = "Vocabulary";
        }
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        header.setText("" + catName);

        sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // This is null when no user id was saved; string concatenation then puts the text "null"
        // into the query.
        userid = sharedPreferences.getString("userid", null); //getLogin id



        listView = (ListView) findViewById(R.id.listview);
        final ArrayList<String> levelname = new ArrayList<>();
        final ArrayList<String> levelid = new ArrayList<>();
        // These are parallel lists: index i of levelname, levelid and levelimg describes the same
        // level, and the click handler relies on that alignment.
        final ArrayList<String> levelimg = new ArrayList<>();


        mQueue = Volley.newRequestQueue(this);
        // Both the category id and the user id go into the query string of a single GET request.
        String getLevelUrl = "https://www.app-backend.example/android/get_current_level.php?id="+categoryid+"&&userid="+userid;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, getLevelUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                String levelId = jsonObject.getString("level_id");

                                // A level id of "-1" marks that no further levels exist. That
                                // element shows the message and is not added to the lists, so it
                                // never becomes a row.
                                if (levelId.equals("-1")){
                                    nolevel.setVisibility(View.VISIBLE);
                                    nolevel.setText("New Levels Coming Soon");
                                }
                                else
                                {
                                    String levelname1 = jsonObject.getString("level_name");
                                    String level_image = jsonObject.getString("level_image");
                                    levelname.add(levelname1);
                                    levelid.add(levelId);
                                    levelimg.add(level_image);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is built after the loop from levelname alone. Its positions
                        // line up with levelid and levelimg because all three lists were appended
                        // together.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LevelsActivity.this, android.R.layout.simple_list_item_1, levelname){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent){
                                // Get the row view for this position
                                View view = super.getView(position,convertView,parent);
                                Log.v("position",String.valueOf( position));
                                // The first row is drawn black and every other row grey, matching
                                // the click rule that only position 0 opens a quiz. Rows are
                                // recycled, so the colour must be set in both branches.
                                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                // Check the position then set text color to the TextView
                                if(position == 0){
                                    // Set the text color of TextView (ListView Item)
                                    textView.setTextColor(Color.BLACK);
                                }
                                else
                                    textView.setTextColor(Color.GRAY);

                                return view;
                            }
                        };
                        listView.setAdapter(arrayAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        mQueue.add(request);

        // The listener is attached before the response arrives, but there are no rows to click
        // until the adapter is set, so the lists are filled by the time a click can happen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first level is unlocked
                if(position == 0) {
                    // The category and the row's level id and image go to the quiz as extras. This
                    // screen then finishes, so back navigation from the quiz does not return here.
                    Intent gotoQuiz = new Intent(LevelsActivity.this, QuizActivity.class);
                    gotoQuiz.putExtra("categoryid", categoryid);
                    gotoQuiz.putExtra("levelid", levelid.get(position));
                    gotoQuiz.putExtra("levelimg", levelimg.get(position));
                    startActivity(gotoQuiz);
                    finish();
                }
                else
                {
                    Toast.makeText(LevelsActivity.this, "Please complete above levels to unlock", Toast.LENGTH_SHORT).show();
                }
                // This runs for every click, including clicks on locked rows.
                Log.v("categoryname", levelid.get(position));

            }
        });
    }

    public void backScreen(View view) {
        Intent back = new Intent(LevelsActivity.this, MainActivity.class);
        startActivity(back);
        finish();
    }
    /**
     * Returns to the category picker rather than the main screen, and finishes this one.
     */
    public void backcat(View view) {
        Intent back = new Intent(LevelsActivity.this, CategoryActivity.class);
        startActivity(back);
        finish();
    }
    /**
     * Unlike the other navigation handlers, this does not finish, so back from the
     * completed-levels screen returns here.
     */
    public void clevel(View view) {
        Intent completed = new Intent(LevelsActivity.this, CompleteLevelsActivity.class);
        startActivity(completed);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed, so no further requests from
        // this queue are processed.
        mQueue.stop();
    }
}
