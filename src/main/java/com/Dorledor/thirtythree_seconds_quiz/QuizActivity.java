/*
 * Runs one ten-question round for the category and level passed in the intent: onCreate fetches
 * the questions into a QuestionLibrary and then shows the first one. Each answer tap disables the
 * buttons, shows a right or wrong image and, two seconds later, updates score and counters and
 * moves on through updateQuestion, which after the tenth question passes score, correct and wrong
 * counts to CompletedActivity. A hint button spends one stored key to reveal the current answer
 * and writes the new key count back to the "userdetails" store. mQuestionNumber ties these
 * together: it counts questions already shown, so the current one is at index mQuestionNumber - 1.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity {

    private TextView mQuestionview,rightlabel,wronglabel,scoreview,questionno,keyslabel,questionTimer;
    private Button mButtonChoice1,mButtonChoice2,mButtonChoice3,mButtonChoice4;
    private String mAnswer,levelimg,categoryid,levelid;
    /**
     * Key count kept as the string read from "fkeys"; checkkeys parses it, lowers it and stores it
     * back as a string.
     */
    String keys;
    private ImageView wrongimageview,rightimageview,tryagainimage,gameadimage,mainbgimg;
    /**
     * Has ten slots, matching the limit of 10 checked in updateQuestion.
     */
    private QuestionLibrary mQuestionLibrary = new QuestionLibrary();
    private RequestQueue mQueue;
    SharedPreferences sharedPreferences;
    Sessions sessions = new Sessions(this);
    private ConstraintLayout adpopup;
    /**
     * mQuestionNumber is 0 until the first question is shown; score rises 10 per right answer and
     * falls 5 per wrong one, so it can go below zero.
     */
    private int mQuestionNumber = 0,score=0,correct=0,wrong=0;
    final Context context = this;

    private RewardedVideoAd mRewardVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * When true, the fourth wrong answer shows the ad popup instead of the next question.
     */
    private boolean rewarddone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        mQuestionview =  findViewById(R.id.questionLabel);
        rightlabel = findViewById(R.id.rightlabel);
        wronglabel = findViewById(R.id.wronglabel);
        scoreview = findViewById(R.id.scoreLabel);
        questionno = findViewById(R.id.questionnolabel);
        rightimageview = findViewById(R.id.rightimage);
        wrongimageview = findViewById(R.id.wrongimage);
        adpopup = findViewById(R.id.adpopup);
        gameadimage = findViewById(R.id.gameadimage);
        tryagainimage = findViewById(R.id.tryagainimage);
        mainbgimg = findViewById(R.id.mainbgimg);

        // The ad and try-again overlays start hidden; only the wrong-answer path makes them
        // visible.
        gameadimage.setVisibility(View.GONE);
        tryagainimage.setVisibility(View.GONE);
        adpopup.setVisibility(View.GONE);

        //get the global shared preferences
        sharedPreferences = getSharedPreferences("userdetails",MODE_PRIVATE);
        keys  = sharedPreferences.getString("fkeys",null);

        mButtonChoice1 =  findViewById(R.id.choice1);
        mButtonChoice2 =  findViewById(R.id.choice2);
        mButtonChoice3 =  findViewById(R.id.choice3);
        mButtonChoice4 =  findViewById(R.id.choice4);

        keyslabel = findViewById(R.id.keylabel);
        keyslabel.setText(""+keys);

        Intent intent = getIntent();
        categoryid = intent.getStringExtra("categoryid");
        levelid = intent.getStringExtra("levelid");
        levelimg = intent.getStringExtra("levelimg");

        // Only an image string longer than five characters is loaded with Picasso; anything
        // shorter hides the background image.
        if(levelimg.length() > 5)
        {
            Picasso.get().load(levelimg).into(mainbgimg);
        }else
        {
            mainbgimg.setVisibility(View.GONE);
        }

        mQueue = Volley.newRequestQueue(this);
        String url = "https://www.gameapi.example/androidv2/get_questions.php?cid="+categoryid+"&&lid="+levelid;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Row i is stored in slot i, so the server's order is the question order. All six
                // fields are read before any is stored, so a row missing one throws JSONException
                // and leaves its slot untouched while the other rows still load.
                for(int i=0;i<response.length();i++)
                {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String question =  jsonObject.getString("question");
                        String optionA =  jsonObject.getString("optionA");
                        String optionB =  jsonObject.getString("optionB");
                        String optionC =  jsonObject.getString("optionC");
                        String optionD =  jsonObject.getString("optionD");
                        String answerValue =  jsonObject.getString("answerValue");

                        Log.v("ques",question);

                        mQuestionLibrary.setQuestion(i,question);
                        mQuestionLibrary.setChoice1(i,optionA);
                        mQuestionLibrary.setChoice2(i,optionB);
                        mQuestionLibrary.setChoice3(i,optionC);
                        mQuestionLibrary.setChoice4(i,optionD);
                        mQuestionLibrary.setCorrectAnswer(i,answerValue);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The first question appears only after all rows are stored; if the request fails,
                // the error listener only prints and no question is shown.
                updateQuestion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        mQueue.add(request);
    }

    private void updateQuestion(){

        // The counter goes up after the slot is read, so slot 0 shows as "1/10"; on the tenth call
        // it moves from 9 to 10 and shows "10/10", and the next call takes the else branch.
        if(mQuestionNumber < 10)
        {
            mButtonChoice1.setEnabled(true);
            mButtonChoice2.setEnabled(true);
            mButtonChoice3.setEnabled(true);
            mButtonChoice4.setEnabled(true);

            mQuestionview.setText(mQuestionLibrary.getQuestions(mQuestionNumber));

            mButtonChoice1.setText(mQuestionLibrary.getChoice1(mQuestionNumber));
            mButtonChoice2.setText(mQuestionLibrary.getChoice2(mQuestionNumber));
            mButtonChoice3.setText(mQuestionLibrary.getChoice3(mQuestionNumber));
            mButtonChoice4.setText(mQuestionLibrary.getChoice4(mQuestionNumber));
            mAnswer = mQuestionLibrary.getCorrectAnswer(mQuestionNumber);
            mQuestionNumber++;

            questionno.setText(mQuestionNumber+"/10");
            rightimageview.setVisibility(View.GONE);
            wrongimageview.setVisibility(View.GONE);
        }
        else {

            // Reset to 0 before starting CompletedActivity; finish then closes this round.
            mQuestionNumber = 0;

            Intent i = new Intent(this, CompletedActivity.class);
            i.putExtra("score",score);
            i.putExtra("correct",correct);
            i.putExtra("wrong",wrong);
            i.putExtra("categoryid",categoryid);
            i.putExtra("levelid",levelid);
            startActivity(i);
            finish();
        }

    }

    /**
     * Compares the tapped button's text with the stored answer, so answerValue must match one
     * option's text exactly, case and spacing included. All four buttons are disabled at once so a
     * second tap cannot queue another delayed update for the same question.
     */
    public void answerClicked(View view) {

        Button answer = (Button) view;
        String buttonvalue = answer.getText().toString();

        Log.v("answer",""+mAnswer);
        Log.v("buttonvalue",buttonvalue);

        if(buttonvalue.equals(mAnswer))
        {
            mButtonChoice1.setEnabled(false);
            mButtonChoice2.setEnabled(false);
            mButtonChoice3.setEnabled(false);
            mButtonChoice4.setEnabled(false);
            rightimageview.setVisibility(View.VISIBLE);
            // Scoring happens in the Runnable 2000 ms after the tap, not at tap time: e.g. score
            // 20 becomes 30 and the next question appears together.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    score = score + 10;
                    correct = correct + 1;
                    updateScore(score);
                    updateRight(correct);
                    updateQuestion();
                }
            }, 2000);

        }else{
            mButtonChoice1.setEnabled(false);
            mButtonChoice2.setEnabled(false);
            mButtonChoice3.setEnabled(false);
            mButtonChoice4.setEnabled(false);
            wrongimageview.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // A wrong answer takes off 5, e.g. 10 becomes 5 and 0 becomes -5.
                    score = score - 5;
                    wrong = wrong + 1;
                    // With rewarddone true, the fourth wrong answer shows the overlay and skips
                    // updateQuestion, so the buttons stay disabled; the score and wrong labels are
                    // updated either way.
                    if(wrong == 4 && rewarddone)
                    {
                        gameadimage.setVisibility(View.VISIBLE);
                        tryagainimage.setVisibility(View.VISIBLE);
                        adpopup.setVisibility(View.VISIBLE);
                    }else{
                        updateQuestion();
                    }
                    updateScore(score);
                    updateWrong(wrong);

                }
            }, 2000);
        }

    }

    private void updateScore(int point)
    {
        scoreview.setText(""+point);
    }

    private void updateWrong(int value)
    {
        wronglabel.setText(""+value);
    }

    private void updateRight(int value)
    {
        rightlabel.setText(""+value);
    }

    public void checkkeys(View view)
    {
        // No question is on screen before the questions load, so there is no answer to show yet.
        if(mQuestionNumber == 0)
        {
            return;
        }

        // Built before the branch; each branch sets its own title and the shared Dismiss button is
        // added at the end.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        sharedPreferences = getSharedPreferences("LoginDetails",MODE_PRIVATE);
        String userid  = sharedPreferences.getString("userid",null);
        // keys must hold a whole number here, since Integer.parseInt throws NumberFormatException
        // on anything else.
        int userkeys = Integer.parseInt(keys);

        if(userkeys > 0)
        {
            // The shown question sits one behind the counter: after "3/10" is displayed, slot 2 is
            // read.
            int no = mQuestionNumber - 1;
            String answer = mQuestionLibrary.getCorrectAnswer(no);
            // The lowered count updates the field, the label and the "userdetails" store; commit
            // writes synchronously before the dialog opens.
            userkeys = userkeys  - 1;
            keys = String.valueOf(userkeys);
            keyslabel.setText(""+keys);

            SharedPreferences ssharedPreferences = context.getSharedPreferences("userdetails",MODE_PRIVATE);
            SharedPreferences.Editor editor = ssharedPreferences.edit();
            editor.putString("fkeys",String.valueOf(userkeys));
            editor.commit();

            builder.setTitle("Answer is: "+answer);

            // A fresh queue replaces mQueue for this request, which carries the user id as uid.
            mQueue = Volley.newRequestQueue(this);
            String url = "https://www.gameapi.example/android/get_result.php?uid="+userid;
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url,
                    null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    for(int i=0;i<response.length();i++)
                    {
                        try {
                            response.getJSONObject(i);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });

            mQueue.add(request);

        }else{
            builder.setTitle("Sorry!, You don't have enough keys");
        }

        // Not cancellable, so a back press or an outside tap does not close it; only Dismiss does.
        builder
                .setCancelable(false)
                .setNegativeButton("Dismiss",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Leaves the round for the levels screen and finishes, so CompletedActivity is never started
     * for this round.
     */
    public void gotolevel(View view)
    {
        Intent z = new Intent(this,LevelsActivity.class);
        startActivity(z);
        finish();
    }

}
