package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionDb")
public class QuestionDb {

    /**
     * Generated on first save; addAll never touches it, which is what keeps copied values tied to
     * this row.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "topic_id")
    private String topic_id = "";
    @Column(name = "type")
    private int type;
    @Column(name = "question")
    private String question = "";
    @Column(name = "option")
    private String option = "";
    @Column(name = "answer")
    private String answer = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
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

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Takes over every stored value of the other row except its id, so an existing row can be
     * updated in place.
     */
    public void addAll(QuestionDb other) {
        // Strings are copied by reference, and a null in other replaces this row's empty default;
        // a null other throws NullPointerException here, before any field changes.
        this.topic_id = other.topic_id;
        this.type = other.type;
        this.question = other.question;
        this.option = other.option;
        this.answer = other.answer;
    }
}
