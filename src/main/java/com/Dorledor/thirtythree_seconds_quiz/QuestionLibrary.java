/*
 * Holds one round of ten questions in parallel arrays indexed by question number 0 to 9: question
 * text, an image string, four choices and the correct answer. Setters fill a slot and getters read
 * it back; an index outside 0 to 9 throws ArrayIndexOutOfBoundsException, and a slot never set
 * reads as null.
 */
package com.Dorledor.thirtythree_seconds_quiz;

public class QuestionLibrary {

    /**
     * The same index selects the matching entry in all four arrays.
     */
    private String mQuestions [];
    private String mChoices [][];
    private String mCorrectAnswers [];
    private String mQuestionImages [];

    public QuestionLibrary(){

        mQuestions = new String[10];
        mQuestionImages = new String[10];
        // Each row keeps the four choices in button order: setChoice1 to setChoice4 write columns
        // 0 to 3 and the getters read them back the same way.
        mChoices = new String[10][4];
        mCorrectAnswers = new String[10];

    }

    public void setQuestion(int no,String value)
    {
        mQuestions[no] = value;
    }

    public void setQuestionImage(int no,String value)
    {
        mQuestionImages[no] = value;
    }

    public void setCorrectAnswer(int no,String value)
    {
        mCorrectAnswers[no] = value;
    }

    public void setChoice1(int no,String value)
    {
        mChoices[no][0] = value;
    }

    public void setChoice2(int no,String value)
    {
        mChoices[no][1] = value;
    }

    public void setChoice3(int no,String value)
    {
        mChoices[no][2] = value;
    }

    public void setChoice4(int no,String value)
    {
        mChoices[no][3] = value;
    }

    public String  getQuestions(int no) {

        return mQuestions[no];
    }

    public String getQuestionImage(int no) {

        return mQuestionImages[no];
    }


    public String getChoice1(int no) {

        return mChoices[no][0];
    }

    public String getChoice2(int no) {

        return mChoices[no][1];
    }

    public String getChoice3(int no) {

        return mChoices[no][2];
    }

    public String getChoice4(int no) {

        return mChoices[no][3];
    }

    public String getCorrectAnswer(int no) {

        return mCorrectAnswers[no];

    }

}
