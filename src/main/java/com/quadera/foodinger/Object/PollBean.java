package com.quadera.foodinger.Object;

/**
 * A poll question with up to four options (unused ones are ""), filled by Gson; checkedOption (0 =
 * none) and answerGiven hold the user's answer.
 */
public class PollBean {

    int quesNo;
    String question;
    String option1;
    String option2;
    String option3;
    String option4;
    int checkedOption;
    String answerGiven;

    public int getQuesNo() {
        return quesNo;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public int getCheckedOption() {
        return checkedOption;
    }

    public void setCheckedOption(int checkedOption) {
        this.checkedOption = checkedOption;
    }

    public String getAnswerGiven() {
        return answerGiven;
    }

    public void setAnswerGiven(String answerGiven) {
        this.answerGiven = answerGiven;
    }
}
