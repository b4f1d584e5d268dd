/*
 * Mutable holder for one player result: a success flag and message, a playlist URL, a duration, a
 * JSON array, subtitle, PDF and topic lists, two canvas lists, a PhoneSwlDB record and a Chapter.
 * It holds no logic. The no-argument constructor gives every collection an empty instance, and
 * each setter swaps the whole reference, so readers see whatever object was set last. The getters
 * return the stored objects themselves, so a caller that adds to a returned list changes this
 * holder's content.
 */
package com.belmerex.api.player.application;

import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Pdf_json;
import com.belmerex.api.model.TopicJson;
import com.belmerex.api.model.Vtt_json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PlayerInfo {
    private PhoneSwlDB phoneSwlDB;
    private Chapter chapter;

    /**
     * Defaults to false, and the message defaults to an empty string, so a fresh holder reads as
     * unsuccessful with no text until the setters run.
     */
    private boolean stauts = false;
    private String massage = "";
    private String videoUrlM3u8;
    private double duration;
    private JSONArray putM3U8Array;
    private List<Vtt_json> tvvUtils;
    private List<Pdf_json> pdfJsonList;
    private List<TopicJson> topic_json;
    private List<CanvasData> canvasDataList;
    private List<CanvasData> videoCanvasDataList;

    /**
     * The lists and the JSON array start empty instead of null, so a new instance can be iterated
     * without null checks; phoneSwlDB and chapter stay null, and the URL is set to null
     * explicitly.
     */
    public PlayerInfo() {
        this.tvvUtils = new ArrayList<>();
        this.pdfJsonList = new ArrayList<>();
        this.topic_json = new ArrayList<>();
        this.duration = 0d;
        this.putM3U8Array = new JSONArray();
        this.videoUrlM3u8 = null;
        this.canvasDataList = new ArrayList<>();
        this.videoCanvasDataList = new ArrayList<>();
    }

    public PhoneSwlDB getPhoneSwlDB() {
        return phoneSwlDB;
    }

    public void setPhoneSwlDB(PhoneSwlDB phoneSwlDB) {
        this.phoneSwlDB = phoneSwlDB;
    }

    public boolean isStauts() {
        return stauts;
    }

    public void setStauts(boolean stauts) {
        this.stauts = stauts;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getVideoUrlM3u8() {
        return videoUrlM3u8;
    }

    public void setVideoUrlM3u8(String videoUrlM3u8) {
        this.videoUrlM3u8 = videoUrlM3u8;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public JSONArray getPutM3U8Array() {
        return putM3U8Array;
    }

    public void setPutM3U8Array(JSONArray putM3U8Array) {
        this.putM3U8Array = putM3U8Array;
    }

    public List<Vtt_json> getTvvUtils() {
        return tvvUtils;
    }

    /**
     * Accepts any reference, including null, which then replaces the empty list set by the
     * constructor.
     */
    public void setTvvUtils(List<Vtt_json> tvvUtils) {
        this.tvvUtils = tvvUtils;
    }

    public List<Pdf_json> getPdfJsonList() {
        return pdfJsonList;
    }

    public void setPdfJsonList(List<Pdf_json> pdfJsonList) {
        this.pdfJsonList = pdfJsonList;
    }

    public List<TopicJson> getTopic_json() {
        return topic_json;
    }

    public void setTopic_json(List<TopicJson> topic_json) {
        this.topic_json = topic_json;
    }

    public List<CanvasData> getCanvasDataList() {
        return canvasDataList;
    }

    public void setCanvasDataList(List<CanvasData> canvasDataList) {
        this.canvasDataList = canvasDataList;
    }

    public List<CanvasData> getVideoCanvasDataList() {
        return videoCanvasDataList;
    }

    public void setVideoCanvasDataList(List<CanvasData> videoCanvasDataList) {
        this.videoCanvasDataList = videoCanvasDataList;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }
}
