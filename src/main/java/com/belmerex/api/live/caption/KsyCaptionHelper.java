/*
 * Turns the streamer's raw microphone audio into timed captions. Once started, a callback
 * registered on the streamer buffers samples, and about every five seconds it hands the buffer to
 * a pool task. That task resamples the audio from 44.1 kHz to 16 kHz mono and feeds it to a new
 * cloud speech recognizer. Each chunk's partial results are merged on one background thread into a
 * VttJson entry and delivered to IOnCaptionText on the main thread. Entries are stamped with the
 * duration and id last passed to setData.
 */
package com.belmerex.api.live.caption;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ksyun.media.streamer.kit.KSYStreamer;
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

public class KsyCaptionHelper extends CaptionManage {

    private final static String TAG = "KsyCaptionHelper";
    /**
     * Shared with the caller; init registers the audio callback on it.
     */
    private KSYStreamer streamerTools;
    /**
     * Big-endian 16-bit samples gathered since the last flush; created in init and emptied after
     * each flush.
     */
    private ByteArrayOutputStream swapStream;
    /**
     * True from the first start until release; also checked by queued recognition tasks, so chunks
     * still waiting when release runs are dropped.
     */
    private boolean isInit = false;
    /**
     * Gates buffering in the audio callback; stop clears it without unregistering the callback.
     */
    private boolean isOpen = false;

    /**
     * Current stream position in seconds, supplied by setData; it becomes the end time of the next
     * flushed chunk.
     */
    private int duration;
    private int id;

    private IOnCaptionText onCaptionText;

    /**
     * Grows with every final result. Entries are added from a background thread and are never removed
     * here.
     */
    private List<VttJson> vtt_jsons = new ArrayList<>();

    /**
     * Wall-clock time of the last flush in milliseconds, or of init before the first flush.
     */
    private long isSpeedTime = 0;
    /**
     * Flush interval in milliseconds; divided by 1000 it also gives the assumed chunk length of 5
     * seconds.
     */
    private static final int MAX_TIME = 1000 * 5;

    private Context context;

    public KsyCaptionHelper(Context context, KSYStreamer streamerTools) {
        this.context = context;
        this.streamerTools = streamerTools;
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public List<VttJson> getVttJsons() {
        // Returns the live list that the background thread appends to, not a copy.
        return vtt_jsons;
    }

    @Override
    public void setData(int duration, int id) {
        this.duration = duration;
        this.id = id;
    }

    @Override
    public void setIOnCaptionText(IOnCaptionText onCaptionText) {
        this.onCaptionText = onCaptionText;
    }


    @Override
    public void start() {
        // The flag is set before init so buffering begins with the first callback after
        // registration.
        isOpen = true;
        init();
    }

    @Override
    public void stop() {
        // Buffered bytes and isSpeedTime are kept, so after a later start the first callback can
        // flush audio gathered before the stop.
        isOpen = false;
    }

    @Override
    public void release() {
        // The streamer callback stays registered but does nothing while isOpen is false; a later
        // start runs init again with a fresh buffer.
        isOpen = false;
        isInit = false;
    }

    private void init() {
        // Runs only once between releases, so repeated start calls do not register extra listeners
        // or discard the buffer.
        if (!isInit) {
            isInit = true;
            swapStream = new ByteArrayOutputStream();
            isSpeedTime = System.currentTimeMillis();
            streamerTools.setOnAudioRawDataListener(new OnAudioRawDataListener() {
                @Override
                public short[] OnAudioRawData(short[] data, int length, int sampleRate, int channelCount) {
                    // The sampleRate and channelCount arguments are not read; pcm44kTo16k always
                    // treats the bytes as 44100 Hz mono, which matches what KsyManager configures.
                    if (isOpen) {
                        // Once more than 5000 ms have passed, the buffer is flushed instead of
                        // appended to; the samples of that call are returned unchanged but not
                        // buffered.
                        if ((System.currentTimeMillis() - isSpeedTime) > MAX_TIME) {
                            isSpeedTime = System.currentTimeMillis();
                            byte[] bytes = swapStream.toByteArray();
                            MyLog.i(TAG, "aad orssss bytes : " + bytes.length);
                            // The chunk is stamped as the last five seconds before duration,
                            // clamped at zero. For example, duration 12 gives 7 to 12, and
                            // duration 3 gives 0 to 3.
                            int startTime = duration - (MAX_TIME / 1000);
                            if (startTime < 0) {
                                startTime = 0;
                            }
                            // toByteArray copied the bytes above, so resetting the buffer right
                            // after submitting the task leaves the task's array intact.
                            BelmerexThreadPoolManager.getInstance().execute(new SpeechRecognitionRunnable(bytes, startTime, duration, id));
                            swapStream.reset();
                        } else {
                            // Each short becomes two bytes, high byte first; the value 0x1234 is
                            // written as 0x12 and then 0x34.
                            for (short datum : data) {
                                swapStream.write(datum >>> 8 & 0xff);
                                swapStream.write(datum >>> 0 & 0xff);
                            }
                        }
                    }
                    return data;
                }
            });
        }
    }

    /**
     * Streams the bytes through JSSRCResampler in blocks of up to 4096 bytes. Each block's byte
     * pairs are swapped in place before it is appended, and the collected output is returned. An
     * IOException from the resampler propagates to the caller.
     */
    private byte[] pcm44kTo16k(byte[] bytes) throws IOException {
        MyLog.i(TAG, "pcm44kTo16k");
        InputStream is = new ByteArrayInputStream(bytes);
        AudioFormat inAf = new AudioFormat(44100, 1);
        AudioFormat outAf = new AudioFormat(16000, 1);
        JSSRCResampler jssrcResampler = new JSSRCResampler(inAf, outAf, is);
        byte[] b = new byte[4096];
        ByteArrayOutputStream ou16k = new ByteArrayOutputStream();
        while (true) {
            int r = jssrcResampler.read(b);
            if (r == -1) {
                break;
            }
            // bb reads only the r valid bytes as big-endian shorts, while bb2 writes the same
            // positions back as little-endian. Both start at index 0 and advance two bytes per
            // step, so every pair is swapped in place.
            ByteBuffer bb = ByteBuffer.wrap(b, 0, r);
            bb.order(ByteOrder.BIG_ENDIAN);
            ByteBuffer bb2 = ByteBuffer.wrap(b);
            bb2.order(ByteOrder.LITTLE_ENDIAN);
            // With an odd r, the final unpaired byte is left as it is.
            while (bb.remaining() > 1) {
                short value = bb.getShort();
                bb2.putShort(value);
            }

            // The block is appended only after the swap, so the output holds little-endian
            // samples.
            ou16k.write(b, 0, r);
        }
        final byte[] resamp16kmono = ou16k.toByteArray();
        ou16k.close();
        jssrcResampler.close();
        is.close();
        return resamp16kmono;
    }


    /**
     * Collects partial results for one chunk and publishes a caption only when isLast arrives.
     * Parsing happens on a single background thread and delivery on the main thread.
     */
    private void printResult(RecognizerResult results, int startTime, int endTime, boolean isLast, int id, HashMap<String, String> mResultStr) {
        // The arguments are bundled into one object so the Observable chain can carry them as a
        // single value.
        PrintResultModel printResultModel = new PrintResultModel();
        printResultModel.results = results;
        printResultModel.startTime = startTime;
        printResultModel.endTime = endTime;
        printResultModel.isLast = isLast;
        printResultModel.id = id;
        printResultModel.mResultStr = mResultStr;
        Observable.just(printResultModel)
                .observeOn(Schedulers.single())
                .map(new Function<PrintResultModel, String>() {
                    @Override
                    public String apply(PrintResultModel printResultModel) throws Exception {
                        String text = JsonParser.parseIatResult(printResultModel.results.getResultString());
                        // If the JSON cannot be parsed, sn stays null and the text is stored under
                        // the null key, which LinkedHashMap permits.
                        String sn = null;
                        try {
                            JSONObject resultJson = new JSONObject(printResultModel.results.getResultString());
                            sn = resultJson.optString("sn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The map is insertion-ordered and keyed by sn, so a repeated sn replaces
                        // its text in place, while a new sn is appended after the existing ones.
                        printResultModel.mResultStr.put(sn, text);

                        // Concatenates all segments received so far for this chunk in insertion
                        // order. For example, {"1":"你好", "2":"世界"} yields "你好世界".
                        StringBuffer resultBuffer = new StringBuffer();
                        for (String key : printResultModel.mResultStr.keySet()) {
                            resultBuffer.append(printResultModel.mResultStr.get(key));
                        }
                        MyLog.i(TAG, "resultBuffer:" + resultBuffer + "---startTime:" + printResultModel.startTime + "---endTime:" + printResultModel.endTime);
                        // Partial results only update the map. A caption is produced only by the
                        // final result, and only when the merged text is not empty.
                        if (resultBuffer.length() > 0 && printResultModel.isLast) {
                            VttJson json = new VttJson();
                            json.setContent(resultBuffer.toString());
                            json.seteTime(String.valueOf(printResultModel.endTime));
                            json.setsTime(String.valueOf(printResultModel.startTime));
                            json.setId(0);
                            json.setColor("#ffffff");
                            json.setSize(15);
                            // The id from setData at flush time is what ends up on the entry.
                            json.setId(printResultModel.id);
                            MyLog.i(TAG, "resultString:" + resultBuffer.toString());
                            vtt_jsons.add(json);
                            // The map is emptied after publishing, so it holds no leftover
                            // segments.
                            printResultModel.mResultStr.clear();
                            return json.getContent();
                        }
                        // An empty string tells onNext to skip delivery.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String string) {
                        // This runs on the main thread; with no listener set, captions are still
                        // added to vtt_jsons but not delivered.
                        if (!TextUtils.isEmpty(string) && onCaptionText != null) {
                            onCaptionText.onCaptionTextVule(string);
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

    private InitListener mStreamInitListener = new InitListener() {

        @Override
        public void onInit(int value) {
            MyLog.i(TAG, "SpeechRecognizer init() code = " + value);
        }
    };

    private void initSpeecd(byte[] bytes, int startTime, int endTime, int id, HashMap<String, String> mResultStr) {
        // Both a null and an empty buffer skip recognition entirely, so no recognizer is created.
        if (bytes == null) {
            return;
        }
        if (bytes.length <= 0) {
            return;
        }
        MyLog.i(TAG, "initSpeecd 当前线程:" + Thread.currentThread().getId());
        MyLog.i(TAG, "initSpeecd 当前线程:" + Thread.currentThread().getName());
        // A new recognizer is created for each chunk, so results from different chunks reach
        // separate listeners with their own times and map.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context, mStreamInitListener);
        setParam(mIat, null);
        // Listening must begin before writeAudio. Results arrive later through this listener,
        // which passes the chunk's start time, end time, id and map to printResult.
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
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                MyLog.i(TAG, "数据：" + "222222" + "---" + recognizerResult.toString() + "---isLast:" + isLast);
                printResult(recognizerResult, startTime, endTime, isLast, id, mResultStr);
            }

            @Override
            public void onError(SpeechError speechError) {
                MyLog.i(TAG, "----------语音读写错误" + speechError.toString());
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
        MyLog.i(TAG, "----byte[] length:" + bytes.length);
        // The whole chunk is written in one call, and stopListening then ends the session so the
        // service can return its final result.
        mIat.writeAudio(bytes, 0, bytes.length);
        mIat.stopListening();
    }

    private void setParam(SpeechRecognizer mIat, String mEngineType) {
        // Clears earlier parameters before setting the ones below.
        mIat.setParameter("params", null);
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("result_type", "json");
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "40000");
        mIat.setParameter("vad_eos", "10000");
        mIat.setParameter("asr_ptt", "1");
        // audio is fed through writeAudio
        mIat.setParameter("audio_source", "-1");
    }

    /**
     * Carries one recognizer result together with its chunk's context through the Rx chain.
     */
    private class PrintResultModel {
        public RecognizerResult results;
        public int startTime;
        public int endTime;
        public boolean isLast;
        public int id;
        public HashMap<String, String> mResultStr;
    }


    /**
     * One recognition job per flushed chunk, run on the shared thread pool.
     */
    private class SpeechRecognitionRunnable implements Runnable {

        private byte[] bytes;
        private int startTime;
        private int endTime;
        private int id;

        /**
         * A fresh insertion-ordered map for each chunk collects that chunk's partial results by
         * sn.
         */
        private HashMap<String, String> mResultStr = new LinkedHashMap<>();

        public SpeechRecognitionRunnable(byte[] bytes, int startTime, int endTime, int id) {
            this.bytes = bytes;
            this.startTime = startTime;
            this.endTime = endTime;
            this.id = id;
        }

        @Override
        public void run() {
            // A task still queued when release runs does nothing.
            if (!isInit) {
                return;
            }

            byte[] resamp16kmono = null;
            try {
                // On IOException the trace is printed and the chunk is dropped by the null check
                // below.
                resamp16kmono = pcm44kTo16k(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (resamp16kmono == null) {
                return;
            }

            initSpeecd(resamp16kmono, startTime, endTime, id, mResultStr);
        }
    }
}
