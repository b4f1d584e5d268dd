/*
 * Turns live stream audio into timed caption entries by speech recognition. Once started, a
 * raw-audio listener on the streamer buffers each 16-bit sample as two bytes and, about every five
 * seconds, hands the buffered chunk to a thread pool. Each chunk is resampled from 44.1 kHz to 16
 * kHz mono, byte-swapped and written to a fresh recognizer, whose partial results are collected by
 * sequence number on a single scheduler thread. When a chunk's last result arrives, the joined
 * text becomes a caption entry that is stored in the list and passed to the callback on the main
 * thread.
 */
package com.belmerex.api.stream;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ksyun.media.streamer.kit.OnAudioRawDataListener;
import com.belmerex.api.MyLog;
import com.belmerex.api.speech.AudioFormat;
import com.belmerex.api.speech.JSSRCResampler;
import com.belmerex.api.speech.JsonParser;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.util.VttJson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别工具类
 */
public class CaptionTools {


    private Context context;
    private static final String TAG = CaptionTools.class.getSimpleName();
    /**
     * Set by the first init and cleared by release; queued recognition tasks check it and do
     * nothing once it is false.
     */
    private boolean isInit = false;  //是否初始化
    /**
     * While false the audio listener stays registered but ignores incoming samples and leaves the
     * buffer as it is.
     */
    private boolean isOpen = false;  //是否启用

    /**
     * Milliseconds between dispatches of buffered audio to recognition.
     */
    private static final int MAX_TIME = 5000;

    private StreamerTools streamerTools;
    /**
     * Accumulates raw samples between dispatches; created in init and reset after each dispatch.
     */
    private ByteArrayOutputStream swapStream;
    /**
     * Used as the end second of each caption window, with the start five seconds earlier and
     * clamped at zero.
     */
    private int duration;     //视频总时长
    private int id;           //对应视频id

    /**
     * Caption entries in the order their last results were processed; appended on the single
     * scheduler thread, and the getter hands out this same list.
     */
    private List<VttJson> vtt_jsons = new ArrayList<>();

    private OnCaptionText onCaptionText;
    /**
     * Time in milliseconds of the last dispatch, compared against MAX_TIME on each audio callback.
     */
    private long isSpeedTime = 0L;

    public CaptionTools(Context context, StreamerTools streamerTools) {
        this.context = context;
        this.streamerTools = streamerTools;
    }

    public boolean isOpen() {
        return isOpen;
    }


    public List<VttJson> getVtt_jsons() {
        return vtt_jsons;
    }

    /**
     * @param duration 视频总时长
     * @param id       对应视频id
     */
    public void setData(int duration, int id) {
        this.duration = duration;
        this.id = id;
    }


    public void setOnCaptionText(OnCaptionText onCaptionText) {
        this.onCaptionText = onCaptionText;
    }

    /**
     * Opens capture; init only registers the listener the first time or after a release.
     */
    public void start() {
        isOpen = true;
        init();
    }


    public void stop() {
        isOpen = false;
    }

    /**
     * Clearing isInit makes the next start register a new listener and buffer, and makes queued
     * tasks that have not yet run return early.
     */
    public void release() {
        isOpen = false;
        isInit = false;
    }

    private void init() {
        if (!isInit) {
            isInit = true;
            swapStream = new ByteArrayOutputStream();      //创建字节数组输出流(实现了PCM采集数据的累加)
            isSpeedTime = System.currentTimeMillis();
            // The callback returns the samples unchanged, so captioning only observes the stream
            // audio.
            streamerTools.setOnAudioRawDataListener(new OnAudioRawDataListener() {
                @Override
                public short[] OnAudioRawData(short[] data, int offset, int length, int channels) {
                    if (isOpen) {
                        // Once more than MAX_TIME has passed, the buffered bytes are dispatched
                        // instead of this callback's samples being appended.
                        if (System.currentTimeMillis() - isSpeedTime > MAX_TIME) {
                            isSpeedTime = System.currentTimeMillis();
                            byte[] bytes = swapStream.toByteArray();
                            MyLog.i(TAG, "aad orssss bytes : " + bytes.length);
                            // Caption window: with duration 20 the task gets start 15 and end 20;
                            // with duration 3 the start stays 0.
                            int s = 0;
                            if (duration - 5 > 0) {
                                s = duration - 5;
                            }
                            BelmerexThreadPoolManager.getInstance().execute(new SpeechRecognitionRunnable(bytes, s, duration, id)); //在子线程中执行
                            // Reset after the snapshot so the next chunk starts empty; the task
                            // holds the array returned by toByteArray.
                            swapStream.reset();
                        } else {
                            for (short aData : data) {
                                // Each short is written high byte first, so 0x1234 becomes 0x12
                                // then 0x34.
                                swapStream.write((aData >>> 8) & 0xFF);
                                swapStream.write((aData >>> 0) & 0xFF);
                            }
                        }
                    }
                    return data;
                }
            });
        }

    }

    public interface OnCaptionText {
        void onCaptionTextVule(String text);
    }

    /**
     * Resamples a mono 16-bit buffer from 44100 Hz to 16000 Hz, reading the resampler in 4096-byte
     * blocks until it returns -1 and swapping the byte order of every sample in each block. An
     * IOException from the resampler propagates to the caller.
     */
    private byte[] pcm44kTo16k(byte[] oriPcm) throws IOException {
        MyLog.i(TAG, "pcm44kTo16k");
        InputStream inputStream = new ByteArrayInputStream(oriPcm);
        AudioFormat sourceFormat = new AudioFormat(44100, 1);
        AudioFormat targetFormat = new AudioFormat(16000, 1);
        JSSRCResampler resample = new JSSRCResampler(sourceFormat, targetFormat, inputStream);
        byte[] buf = new byte[4096];
        int size = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((size = resample.read(buf)) != -1) {
            // 将大端采样原地转换为小端
            ByteBuffer bb = ByteBuffer.wrap(buf, 0, size);
            bb.order(ByteOrder.BIG_ENDIAN);
            // Both views share buf and start at position 0, so each short put through bb2 lands on
            // the two bytes bb just read: 0x12 0x34 is read as 0x1234 and stored as 0x34 0x12.
            ByteBuffer bb2 = ByteBuffer.wrap(buf);
            bb2.order(ByteOrder.LITTLE_ENDIAN);

            // An odd trailing byte in a block is left as it is.
            while (bb.remaining() > 1) {
                short s = bb.getShort();
                bb2.putShort(s);
            }
            outputStream.write(buf, 0, size);
        }
        byte[] bytes = outputStream.toByteArray();//转码完成
        outputStream.close();
        resample.close();
        inputStream.close();
        return bytes;
    }


    /**
     * Runs one chunk through a new recognizer: parameters are set, listening starts with
     * callbacks, the whole buffer is written, and stopListening marks the end of input. Results
     * arrive later through onResult, each passed to printResult with the chunk's times, id and
     * result map. Null or empty data returns before a recognizer is created.
     */
    private void initSpeecd(byte[] data, int startTime, int endTime, int id, HashMap<String, String> mResultStr) {
        if (data == null || data.length <= 0) {
            return;
        }
        MyLog.i(TAG, "initSpeecd 当前线程:" + Thread.currentThread().getId());
        MyLog.i(TAG, "initSpeecd 当前线程:" + Thread.currentThread().getName());
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context, mStreamInitListener);
        setParam(mIat, null);
        mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
                MyLog.i(TAG, "---------开始语音输入");
            }

            @Override
            public void onEndOfSpeech() {
                MyLog.i(TAG, "----------语音读写结束");
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                MyLog.i(TAG, "数据：222222---" + recognizerResult.toString() + "---isLast:" + b);
                // Every partial result goes through printResult; only the one flagged last can
                // produce a caption.
                printResult(recognizerResult, startTime, endTime, b, id, mResultStr);
            }

            @Override
            public void onError(SpeechError speechError) {
                MyLog.i(TAG, "----------语音读写错误" + speechError.toString());
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
        MyLog.i(TAG, "----byte[] length:" + data.length);
        mIat.writeAudio(data, 0, data.length);
        mIat.stopListening(); //停止录音
    }

    /**
     * Bundles the result with its chunk's context so it can travel through the Observable.
     */
    private void printResult(RecognizerResult results, final int startTime, final int endTime, boolean isLast, final int id, final HashMap<String, String> mResultStr) {
        PrintResultModel resultModel = new PrintResultModel();
        resultModel.results = results;
        resultModel.startTime = startTime;
        resultModel.endTime = endTime;
        resultModel.isLast = isLast;
        resultModel.id = id;
        resultModel.mResultStr = mResultStr;
        // Schedulers.single uses one shared worker thread, so parsing, map updates and additions
        // to vtt_jsons from different chunks run one at a time.
        Observable.just(resultModel).observeOn(Schedulers.single()).map(new Function<PrintResultModel, String>() {
            @Override
            public String apply(PrintResultModel resultModel) throws Exception {
                String text = JsonParser.parseIatResult(resultModel.results.getResultString());
                String sn = null;
                // 读取json结果中的sn字段
                try {
                    // A result with an sn already in the map replaces the earlier text under that
                    // key, and a parse failure leaves the key null.
                    JSONObject resultJson = new JSONObject(resultModel.results.getResultString());
                    sn = resultJson.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultModel.mResultStr.put(sn, text);
                StringBuffer resultBuffer = new StringBuffer();
                // The LinkedHashMap keeps insertion order, so the pieces are joined in the order
                // their sn values first arrived.
                for (String key : resultModel.mResultStr.keySet()) {
                    resultBuffer.append(resultModel.mResultStr.get(key));
                }
                MyLog.i(TAG, "resultBuffer:" + resultBuffer + "---startTime:" + resultModel.startTime + "---endTime:" + resultModel.endTime);
                // Partial results return an empty string, which onNext ignores; a last result with
                // no accumulated text yields no entry either.
                if (resultBuffer.length() > 0 && resultModel.isLast) {
                    VttJson json = new VttJson();
                    json.setContent(resultBuffer.toString());
                    json.seteTime(String.valueOf(resultModel.endTime));
                    json.setsTime(String.valueOf(resultModel.startTime));
                    json.setId(0);
                    // Each entry gets white text at size 15, with the window times stored as
                    // strings.
                    json.setColor("#ffffff");
                    json.setSize(15);
                    json.setId(resultModel.id);
                    MyLog.i(TAG, "resultString:" + resultBuffer.toString());
                    vtt_jsons.add(json);
                    // Cleared after the entry is built so any later results start from an empty
                    // map.
                    resultModel.mResultStr.clear();
                    return json.getContent();
                }
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String text) {
                // Fires only for non-empty text and when a listener is set; errors from the
                // mapping step reach the empty onError and are dropped.
                if (!TextUtils.isEmpty(text) && onCaptionText != null) {
                    onCaptionText.onCaptionTextVule(text);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Only logs the initialization code of each created recognizer.
     */
    private InitListener mStreamInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            MyLog.i(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * 参数设置
     */
    private void setParam(SpeechRecognizer mIat, String send) {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置听写领域
        mIat.setParameter("domain", "iat");
        // 设置语言
        mIat.setParameter("language", "zh_cn");

        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "40000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "10000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
        // 设置音频来源为-1，通过writeAudio写入音频数据
        mIat.setParameter("audio_source", "-1");
    }

    /**
     * One dispatched chunk of raw 44.1 kHz samples with its caption window and id; its own
     * LinkedHashMap keeps partial results from different chunks apart.
     */
    private class SpeechRecognitionRunnable implements Runnable {

        private byte[] bytes;
        private int startTime;
        private int endTime;
        private int id;
        private HashMap<String, String> mResultStr = new LinkedHashMap<>();

        public SpeechRecognitionRunnable(byte[] bytes, int startTime, int endTime, int id) {
            this.bytes = bytes;
            this.startTime = startTime;
            this.endTime = endTime;
            this.id = id;
        }

        @Override
        public void run() {
            // Skips all work once release has run.
            if (!isInit) {
                return;
            }
            byte[] pcm = null;
            // A failed resample leaves pcm null, and the chunk is dropped without recognition.
            try {  // 44100 -> 16000
                pcm = pcm44kTo16k(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pcm == null) {
                return;
            }
            initSpeecd(pcm, this.startTime, this.endTime, this.id, mResultStr);
        }
    }


    /**
     * Plain holder for one result and its chunk context on the way through the Observable chain.
     */
    private class PrintResultModel {
        public RecognizerResult results;
        public int startTime;
        public int endTime;
        public boolean isLast;
        public int id;
        public HashMap<String, String> mResultStr;
    }


}
