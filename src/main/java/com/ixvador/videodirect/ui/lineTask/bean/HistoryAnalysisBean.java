/*
 * Serializable holder for one question's review data: its text, options, correct answers, the
 * user's answers, difficulty, analysis, test point, source, and the homework and question ids.
 * Each field is read and written only through the plain getters and setters below, with no checks
 * or conversion. String and array fields that are never set stay null, and the int fields stay 0.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

import java.io.Serializable;

public class HistoryAnalysisBean implements Serializable{

        private String content;                      //题目内容
        /**
         * Stored as a bare int with no range check, and this class gives its values no meaning.
         */
        private int type;
        private String[] options;                  //题目选项
        private String[] answer;                 //答案
        private String[] myAnswer;              //我的答案
        private String difficultyCoefficient;  //难易系数
        private String questionAnalysis;        //考题解析
        private String testpoint;                  //考点
        private String source;                        //考题来源
        private String homeworkId;
        private String questionMonId;             //考题ID
        /**
         * Stored and returned unchanged, and it reads 0 until it is set.
         */
        private int rightWrong;
        private int questionNum;
        private String remarks;

    public String getQuestionMonId() {
        return questionMonId;
    }

    public void setQuestionMonId(String questionMonId) {
        this.questionMonId = questionMonId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this bean
     * too; the same holds for answer and myAnswer.
     */
    public String[] getOptions() {
        return options;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setOptions(String[] options) {
        this.options = options;
    }

    public String[] getAnswer() {
        return answer;
    }

    public void setAnswer(String[] answer) {
        this.answer = answer;
    }

    public String[] getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String[] myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getDifficultyCoefficient() {
        return difficultyCoefficient;
    }

    public void setDifficultyCoefficient(String difficultyCoefficient) {
        this.difficultyCoefficient = difficultyCoefficient;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public String getTestpoint() {
        return testpoint;
    }

    public void setTestpoint(String testpoint) {
        this.testpoint = testpoint;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getRightWrong() {
        return rightWrong;
    }

    public void setRightWrong(int rightWrong) {
        this.rightWrong = rightWrong;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
