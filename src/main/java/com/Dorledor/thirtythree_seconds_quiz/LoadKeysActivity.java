/*
 * Lets the user trade coins for keys in three fixed bundles: 100 coins for 1 key, 250 for 3, and
 * 500 for 6. Each button handler reads the coin balance stored as fscore in userdetails and the
 * user id from LoginDetails. If the balance covers the price, it calls checkforkeys; otherwise it
 * shows a dialog with only a dismiss button. checkforkeys sends the user id, price and key count
 * to the backend and, for each element of the returned JSON array, shows a thank-you dialog whose
 * button returns to the main screen. The stored balance is only read here and never written.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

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

public class LoadKeysActivity extends AppCompatActivity {
    /**
     * This holds the activity itself, so dialog builders created inside the network callback have
     * a context.
     */
    final Context context = this;
    /**
     * Each handler reassigns this field, first to userdetails and then to LoginDetails.
     */
    SharedPreferences sharedPreferences;
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_keys);

    }

    public void backScreen(View view) {
        Intent back = new Intent(LoadKeysActivity.this, MainActivity.class);
        startActivity(back);
        finish();

    }

    /**
     * Handler for the one-key bundle, priced at 100 coins.
     */
    public void onekey(View view) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        sharedPreferences = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        String fscore = sharedPreferences.getString("fscore", null);


        sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        final String userid = sharedPreferences.getString("userid", null);
        // The test is strictly greater than one less than the price, so a balance of exactly 100
        // is enough: 100 > 99 is true, while 99 > 99 is false. fscore must be a decimal integer
        // string, or parseInt throws.
        if(Integer.parseInt(fscore) > 99){
            checkforkeys(userid,"100","1");

        }
        else{

            // set dialog message
            alertDialogBuilder.setTitle("Sorry! You don't have enough coins");
            // With setCancelable(false), back presses do not close the dialog, so only its button
            // does.
            alertDialogBuilder
                    .setCancelable(false)
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }


    }

    /**
     * Handler for the three-key bundle, priced at 250 coins.
     */
    public void threekey(View view) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        sharedPreferences = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        String fscore = sharedPreferences.getString("fscore", null);


        sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        final String userid = sharedPreferences.getString("userid", null);

        // Same rule at a price of 250: a balance of 250 passes and 249 does not.
        if(Integer.parseInt(fscore) > 249){
            checkforkeys(userid,"250","3");
        }
        else{
            // set dialog message
            alertDialogBuilder.setTitle("Sorry! You don't have enough coins");
            alertDialogBuilder
                    .setCancelable(false)
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }

    }

    /**
     * Handler for the six-key bundle, priced at 500 coins.
     */
    public void sixkey(View view) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        sharedPreferences = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        String fscore = sharedPreferences.getString("fscore", null);
        sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        final String userid = sharedPreferences.getString("userid", null);

        // Same rule at a price of 500: a balance of 500 buys six keys and 499 does not.
        if(Integer.parseInt(fscore) > 499){
            checkforkeys(userid,"500","6");
        }
        else
        {

            // set dialog message
            alertDialogBuilder.setTitle("Sorry! You don't have enough coins");
            alertDialogBuilder
                    .setCancelable(false)
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }



    }


    /**
     * The coins and keys arguments are strings because they are only placed into the query.
     */
    public void checkforkeys(String id,String coins, String keys){

        // A new queue is created on every call and stored in mQueue, replacing any earlier one.
        mQueue = Volley.newRequestQueue(this);
        // The user id, the price in coins and the number of keys all go into the query of one GET
        // request.
        String checkCoinUrl = "https://www.app-backend.example/android/update_keys.php?uid="+id+"&&coins="+coins+"&&keys="+keys;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,checkCoinUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // The element's content is never read. Fetching it only checks
                                // that the element is a JSON object, so a non-object element is
                                // logged and shows no dialog.
                                response.getJSONObject(i);


                                // One dialog is built per element, so a response with two objects
                                // shows two thank-you dialogs, and an empty array shows none.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                                // set dialog message
                                alertDialogBuilder.setTitle("Thank You for purchasing Keys");
                                alertDialogBuilder
                                        .setCancelable(false)
                                        .setPositiveButton("Back To Main Screen", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // The button starts the main screen and finishes
                                                // this one, so back navigation does not return to
                                                // the purchase screen.
                                                Intent gotocategory = new Intent(LoadKeysActivity.this, MainActivity.class);
                                                startActivity(gotocategory);
                                                finish();
                                            }
                                        });

                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged: no dialog appears and the user stays on this
                // screen.
                error.printStackTrace();

            }
        });
        mQueue.add(request);

    }
}
