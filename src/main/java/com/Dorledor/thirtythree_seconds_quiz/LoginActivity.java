/*
 * Entry screen that either skips straight to the main screen for a saved login or registers a
 * username with the backend. onCreate first checks connectivity; when offline, it shows a dialog
 * whose only button exits the process. It then reads the setlogin flag from LoginDetails. If the
 * flag is set, it forwards to MainActivity; otherwise it wires the explore button to login() and
 * creates the request queue. login() sends the device's ANDROID_ID and the entered name, and on a
 * success reply passes the returned id and username to Sessions before moving to the main screen.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LoginActivity extends AppCompatActivity {

    private RequestQueue mQueue;
    ConnectivityManager connectivityManager;
    Sessions sessions = new Sessions(LoginActivity.this);
    SharedPreferences sharedPreferences;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if(isConnected)
        {
            Log.v("Network Status","Connected");
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Problem with your internet. Please Try Again");
            builder.setPositiveButton("Close App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process instead of just finishing this activity.
                    System.exit(0);
                }
            });
            AlertDialog alertDialog = builder.create();

            // The dialog does not block, so the code below still runs; a saved login still
            // forwards to the main screen while offline.
            alertDialog.show();
        }

        sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE); //Checking the Login Details
        boolean getlogin = sharedPreferences.getBoolean("setlogin", false);

        // When the flag is set, the form is never prepared, so textView and mQueue stay null.
        // login() is reachable only through the explore button, which is wired in the other
        // branch.
        if(getlogin){
            Intent mainscreen = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(mainscreen);
            finish();
        }
        else {
            textView = (TextView) findViewById(R.id.loginerr);
            Button explore = findViewById(R.id.explore);
            explore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });

            // The queue is created only in the form branch, and both login() and the null check in
            // onDestroy rely on that.
            mQueue = Volley.newRequestQueue(this);
        }
    }

    public void login() {
        final EditText nameField = findViewById(R.id.username);
        // ANDROID_ID identifies the device to the server alongside the chosen name.
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String name = nameField.getText().toString();
        // Names of zero or one character are rejected before any request is made; a two-character
        // name such as "ab" is accepted.
        if (name.length() < 2){
            textView.setText("Username Should be greater than 2 characters");
        }
        else {
            // The name is percent-encoded with Uri.encode, so spaces and symbols survive in the
            // query; the device id is appended as it is.
            String connectDataBaseUrl = "https://www.app-backend.example/android/set_user.php?user_device_id=" + android_id + "&&user_name=" + Uri.encode(name);
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, connectDataBaseUrl, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Every element in the reply is checked: one with success "1" stores
                            // the login and starts navigation, and any other value shows the error
                            // text.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonobject = response.getJSONObject(i);
                                    String success = jsonobject.getString("success");
                                    // Only the exact string "1" counts as success.
                                    if (success.equals("1")) {
                                        String userid = jsonobject.getString("id");
                                        String username = jsonobject.getString("username");
                                        // The returned id and username go to Sessions before
                                        // navigation.
                                        sessions.saveLoginDetails(userid, username);
                                        Intent startMainactivity = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(startMainactivity);
                                        finish();
                                    } else {

                                        textView.setText("Invalid Username or password");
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
                    // Network and server errors end here and show their message in the same text
                    // view used for name errors.
                    textView.setText("Problem with your internet. Please Try Again");

                }
            });
            mQueue.add(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only when the login form was shown.
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}
