/*
 * Review screen that shows each question of a completed level together with its correct answer,
 * one at a time. onCreate reads the category, level and image from the intent, loads the
 * background image with Picasso when one is given, and fetches the level's questions, storing each
 * into QuestionLibrary by its array index. Once the response is stored, updateQuestion shows the
 * first question. previousq and nextq move the index and the header counter together and redraw,
 * and the button toggling assumes ten questions at indexes 0 to 9.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedQuizActivity extends AppCompatActivity {
    private String categoryid;
    private Button gonext;
    private Button goprevious;
    private String levelid;
    private String levelimg;
    private ImageView mainbgimg;
    private TextView mQuestionview;
    private RequestQueue mQueue;
    private Button qanswer;
    private TextView questionno;
    SharedPreferences sharedPreferences;
    /**
     * Holds question text, four choices and the correct answer per index; only the question and
     * answer are shown here.
     */
    private QuestionLibrary mQuestionLibrary = new QuestionLibrary();
    Sessions sessions = new Sessions(this);
    /**
     * Zero-based index into mQuestionLibrary; headernumber is the one-based number shown as "n/10"
     * and is always moved with it, so it equals mQuestionNumber + 1.
     */
    private int mQuestionNumber = 0;
    private int headernumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_quiz);
        this.mQuestionview = (TextView) findViewById(R.id.questionlabel);
        this.questionno = (TextView) findViewById(R.id.questionnolabel);
        this.qanswer = (Button) findViewById(R.id.qanswer);
        this.gonext = (Button) findViewById(R.id.gonext);
        this.goprevious = (Button) findViewById(R.id.goprevious);
        this.mainbgimg = (ImageView) findViewById(R.id.mainbgimg);
        // The header reads "1/10" even before any question has loaded.
        this.questionno.setText("1/10");
        Intent intent = getIntent();
        this.categoryid = intent.getStringExtra("categoryid");
        this.levelid = intent.getStringExtra("levelid");
        this.levelimg = intent.getStringExtra("levelimg");
        Log.v("checkimgtstat", this.levelimg);
        // A null image or one shorter than 5 characters counts as no image and the background view
        // is hidden; a 4-character value is hidden too.
        if (this.levelimg != null && this.levelimg.length() >= 5) {
            Picasso.get().load(this.levelimg).into(this.mainbgimg);
        } else {
            this.mainbgimg.setVisibility(View.GONE);
        }
        this.mQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "https://www.game-backend.example/androidv2/get_questions.php?cid=" + this.categoryid + "&&lid=" + this.levelid, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String questions = jsonObject.getString("question");
                        String option1 = jsonObject.getString("optionA");
                        String option2 = jsonObject.getString("optionB");
                        String option3 = jsonObject.getString("optionC");
                        String option4 = jsonObject.getString("optionD");
                        String answerValue = jsonObject.getString("answerValue");
                        Log.v("ques", questions);
                        // Element i fills slot i, so questions appear in the same order as in the
                        // response.
                        CompletedQuizActivity.this.mQuestionLibrary.setQuestion(i, questions);
                        CompletedQuizActivity.this.mQuestionLibrary.setChoice1(i, option1);
                        CompletedQuizActivity.this.mQuestionLibrary.setChoice2(i, option2);
                        CompletedQuizActivity.this.mQuestionLibrary.setChoice3(i, option3);
                        CompletedQuizActivity.this.mQuestionLibrary.setChoice4(i, option4);
                        CompletedQuizActivity.this.mQuestionLibrary.setCorrectAnswer(i, answerValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called once after the loop, so the first question is shown only after all
                // questions are stored.
                CompletedQuizActivity.this.updateQuestion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(CompletedQuizActivity.this, "Problem with your internet. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        this.mQueue.add(request);
    }

    // Shows the current question with its answer and toggles the navigation buttons
    private void updateQuestion() {
        // Below index 0 only the buttons change; the question and answer texts keep their last
        // values.
        if (this.mQuestionNumber < 0) {
            this.goprevious.setVisibility(View.GONE);
            this.gonext.setVisibility(View.VISIBLE);
        } else if (this.mQuestionNumber == 0) {
            this.mQuestionview.setText(this.mQuestionLibrary.getQuestions(this.mQuestionNumber));
            this.qanswer.setText(this.mQuestionLibrary.getCorrectAnswer(this.mQuestionNumber));
            this.goprevious.setVisibility(View.GONE);
            this.gonext.setVisibility(View.VISIBLE);
        } else if (this.mQuestionNumber > 0 && this.mQuestionNumber < 9) {
            this.mQuestionview.setText(this.mQuestionLibrary.getQuestions(this.mQuestionNumber));
            this.qanswer.setText(this.mQuestionLibrary.getCorrectAnswer(this.mQuestionNumber));
            this.goprevious.setVisibility(View.VISIBLE);
            this.gonext.setVisibility(View.VISIBLE);
        } else if (this.mQuestionNumber == 9) {
            this.mQuestionview.setText(this.mQuestionLibrary.getQuestions(this.mQuestionNumber));
            this.qanswer.setText(this.mQuestionLibrary.getCorrectAnswer(this.mQuestionNumber));
            this.goprevious.setVisibility(View.VISIBLE);
            this.gonext.setVisibility(View.GONE);
        } else {
            this.goprevious.setVisibility(View.VISIBLE);
            this.gonext.setVisibility(View.GONE);
        }
    }

    /**
     * Example: at index 3 with header "4/10", a tap moves to index 2, sets "3/10" and redraws.
     */
    public void previousq(View view) {
        this.mQuestionNumber--;
        this.headernumber--;
        this.questionno.setText(this.headernumber + "/10");
        updateQuestion();
    }

    /**
     * Example: at index 8 with header "9/10", a tap moves to index 9, sets "10/10" and hides the
     * next button.
     */
    public void nextq(View view) {
        this.mQuestionNumber++;
        this.headernumber++;
        this.questionno.setText(this.headernumber + "/10");
        updateQuestion();
    }

    /**
     * Starts a new completed-levels list, since that screen was closed when this one opened.
     */
    public void backScreen(View view) {
        startActivity(new Intent(this, CompleteLevelsActivity.class));
        finish();
    }
}
