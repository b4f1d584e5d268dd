/*
 * A serializable record of one question item: ids, a type code, the question text, its options and
 * answers, two time values, creation details, a source and a knowledge id. It only stores what its
 * setters receive, and no field is checked against another, so this class does not tie the answer
 * values to the size of option. Text fields start as "", numbers as 0 and both lists as null.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class TopicJson implements Serializable {

    private String topic_id = "";
    private String tid = "";
    private String swlid = "";
    private int type;
    private String question = "";
    /**
     * option and answer start as null rather than empty; answer holds Integer values, while option
     * holds strings.
     */
    private List<String> option;
    private List<Integer> answer;
    /**
     * showTime and errorTime are doubles that default to 0.0, and the class sets no unit or
     * ordering between them.
     */
    private double showTime;
    private double errorTime;
    private String create_time = "";
    private String creator_uid = "";
    /**
     * from is a legal Java identifier, so its accessors are the plain getFrom and setFrom.
     */
    private String from = "";
    private String klgid = "";

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSwlid() {
        return swlid;
    }

    public void setSwlid(String swlid) {
        this.swlid = swlid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getOption() {
        return option;
    }

    public void setOption(List<String> option) {
        this.option = option;
    }

    public List<Integer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<Integer> answer) {
        this.answer = answer;
    }

    public double getShowTime() {
        return showTime;
    }

    public void setShowTime(double showTime) {
        this.showTime = showTime;
    }

    public double getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(double errorTime) {
        this.errorTime = errorTime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreator_uid() {
        return creator_uid;
    }

    public void setCreator_uid(String creator_uid) {
        this.creator_uid = creator_uid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getKlgid() {
        return klgid;
    }

    public void setKlgid(String klgid) {
        this.klgid = klgid;
    }

}
