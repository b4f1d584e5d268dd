/*
 * Runs the subtitle editing panel, where four radio tabs switch between a colour grid, a font-size
 * picker, voice replacement for one subtitle and re-recognition of all subtitles. Colour and size
 * picks go straight to the attached VideoPlayerFragment. Voice replacement records microphone
 * audio and shows it as a waveform, then encodes the span chosen through getTime, merges it into
 * the video at the subtitle's times and splices the video back together. Re-recognition extracts
 * 16 kHz PCM for the current element and feeds it chunk by chunk to a cloud SpeechRecognizer. Both
 * flows read and update the static JuniorEditorActivity.mKnowledgeElementsDB, and
 * setCurrentVttItem must run before recording or replacing.
 */
package com.belmerex.fragment;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.VideoSaveActivity;
import com.belmerex.adapter.EditorTextColorAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.VttJsonDB;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.speech.JsonParser;
import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.ByteTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.FucUtil;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.NetworkTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.VttJson;
import com.belmerex.api.widget.TvvFontView;
import com.belmerex.api.widget.audioPlay.AudioParam;
import com.belmerex.api.widget.audioPlay.AudioPlayer;
import com.belmerex.api.widget.audioPlay.util.SamplePlayer;
import com.belmerex.api.widget.audioPlay.util.SoundFile;
import com.belmerex.api.widget.audioPlay.util.U;
import com.belmerex.api.widget.audioPlay.view.WaveCanvas;
import com.belmerex.api.widget.audioPlay.view.WaveSurfaceView;
import com.belmerex.api.widget.audioPlay.view.WaveformView;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexDialogUtils;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.jni.JNI;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Implements WaveformView.MoveTime so the waveform view can report the selected span through
 * getTime. The fragment is also the click listener for the speak, record, replace and recognize
 * buttons.
 */
public class EditorTextFragment extends Fragment implements View.OnClickListener, WaveformView.MoveTime {

    /**
     * Passed as the source argument when initAudio builds the AudioRecord.
     */
    public static final int AUDIO_SOURCE = 1;
    private static final int BUTTON_SIZE_w = 39;
    private static final int BUTTON_SIZE_h = 29;
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Sample rate given to playback in getAudioParam. initAudio passes the same 44100 as a literal
     * rather than through this constant.
     */
    private static final int FREQUENCY = 44100;
    private final String TAG = EditorTextFragment.class.getSimpleName();
    private Resources mResources;
    private RadioGroup rg_editor_text;
    private RadioButton rbtn_editor_color, rbtn_editor_size, rbtn_editor_audio, rbtn_re_identification;
    private GridView gd_color;
    private TvvFontView mTvvFontView;
    private EditorTextColorAdapter mAdapter;
    private RelativeLayout rl_voice_replace, rl_play_record, rl_re_identification, rl_record, rl_audio_loading;
    private ProgressBar loading_audio_loading;
    private Runnable tvv_run;

    private ImageView btn_speak, btn_record_voice;
    private TextView tv_vtt, tv_time, tv_play_time, tv_record_time, identification_tvv, identification_poress, tv_no_text;
    private Button btn_record, btn_replace, btn_identification_tvv;

    private WaveSurfaceView waveSfv;
    private WaveCanvas waveCanvas;

    /**
     * Subtitle chosen through setCurrentVttItem. While it is null, the record and replace buttons
     * only show a toast.
     */
    private VttJson currentVttItem;
    /**
     * Length of the current subtitle in seconds (end minus start). It bounds the recording time
     * and sets the default span in getReplacePcm.
     */
    private double vttCountTime;

    /**
     * Subtitle times within the whole video, used when merging and cutting the video.
     */
    private double currentVttSTime;
    private double currentVttETime;
    /**
     * Start and end of the current knowledge element in the video, read from the shared element
     * record.
     */
    private double klgSTime;
    private double klgETime;
    /**
     * Subtitle times relative to the element start, shown in tv_time.
     */
    private double currentVttPcmSTime;
    private double currentVttPcmETime;

    /**
     * Timer that counts recording seconds. It is replaced on each start and nulled when cancelled.
     */
    private Timer recordCountTime;
    private AudioRecord audioRecord;
    /**
     * Capture buffer size from getMinBufferSize, shared by the AudioRecord and WaveCanvas.
     */
    private int recBufSize;
    private WaveformView waveView;
    /**
     * Bound to the looper of the thread that constructs the fragment. Timer ticks, JNI callbacks
     * and the audio player post their work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Base name of the recording: setPcmPath reads it with .pcm and loadFromFile reads it with
     * .wav, both in mFilePath.
     */
    private String mFileName = "recordAudio";
    private AudioPlayer mAudioPlayer;
    private VideoPlayerFragment mVideoPlayerFragment;
    private OnFinished onFinished;
    private List<VttJson> json = new ArrayList<>();
    private String outputPath = "";
    /**
     * Palette for the colour grid. A tapped grid position is used directly as an index here, so
     * the adapter and this array must stay aligned.
     */
    private String[] color = new String[]{"#ffffff", "#000000", "#3c3c3c", "#999999", "#ebebeb", "#ea3f2d", "#ff6e3f", "#fe993f", "#feb938",
            "#fcff2a", "#fdff70", "#ffff9d", "#c4ff31", "#76e117", "#00b300", "#00d47f", "#00f3d5", "#00b1f4", "#087aed", "#4d4eff", "#734cff",
            "#975aff", "#d180ff", "#ff9eff", "#ff6c98", "#e73f58", "#ba0001"};
    private String selectColor = "";

    /**
     * Span reported by the waveform through getTime, used as chunk indices in getReplacePcm. A
     * start of 0 makes getReplacePcm replace the end with the subtitle length.
     */
    private int moveSTime = 0;
    private int moveETime = 0;

    private VttJsonDB mVttJsonDB;
    /**
     * Subtitles collected during one recognition run. They are cleared by the recognize button and
     * serialized by saveVttJson.
     */
    private List<VttJson> vtt_jsons = new ArrayList<>();
    /**
     * Extracted 16 kHz PCM used for recognition, named after the element key under the pcm
     * directory.
     */
    private String reOutputPath = "";
    private VideoSaveActivity mVideoSaveActivity;

    /**
     * Handshake between the recognition thread and the recognizer callbacks. The thread sets it to
     * true before sending a chunk and waits; a callback sets it to false to let the next chunk go.
     */
    private boolean isSpeecdEnd = true;
    /**
     * Recognition worker. It is non-null while a run is in progress, which makes the recognize
     * button a no-op and makes the extraction callback return early.
     */
    private Thread startThread = null;

    /**
     * Text pieces of the chunk being recognized, keyed by the result's sn field and cleared for
     * every chunk.
     */
    private HashMap<String, String> mResultStr = new LinkedHashMap<>();
    /**
     * Next subtitle id. It is reset to 0 for each run and incremented for every subtitle or
     * placeholder added.
     */
    private int vttId = 0;
    /**
     * Set in onDestroy and cleared in onResume. While set, the recognition loop stops and error
     * dialogs are suppressed.
     */
    private boolean isClose = false;
    /**
     * Whole seconds recorded so far, counted by the timer rather than measured from the audio.
     */
    private int recordTime = 0;
    /**
     * Makes the stop handling run once, whether the timer's auto-stop or lifting the finger comes
     * first.
     */
    private boolean isRecordStop = false;
    private String mFilePath;
    /**
     * Makes finishOpeningSoundFile call recomputeHeights only once.
     */
    private boolean isInit = false;


    /**
     * Output of getReplacePcm and input to AAC encoding. Each replacement overwrites the same
     * file.
     */
    private String replacePcmPath;
    private boolean isReplaceFinish = false;
    private boolean cuting = false;
    private boolean isCutFinish = false;

    /**
     * Segments for MergeVideo in playback order, rebuilt by each cutVideo call.
     */
    private List<String> cutPaths = new ArrayList<>();

    /**
     * True from startVtt until saveVttJson runs or an extraction comes back empty. While it is
     * set, tab changes are reverted.
     */
    private boolean isIdentificationing = false;


    /**
     * Stores the subtitle and, once the views exist, derives its times and resets the replace
     * panel. Example: a subtitle at 12.5–15.0 in an element starting at 10 gives vttCountTime 2.5
     * and shows 2.5–5.0. Before onCreateView only the item is stored, and the derived times keep
     * their earlier values.
     */
    public void setCurrentVttItem(VttJson currentVttItem) {
        this.currentVttItem = currentVttItem;
        if (this.currentVttItem != null) {
            if (tv_vtt != null) {
                // Times are stored as strings, so a non-numeric value throws NumberFormatException
                // here.
                currentVttSTime = Double.valueOf(currentVttItem.getsTime());
                currentVttETime = Double.valueOf(currentVttItem.geteTime());
                vttCountTime = currentVttETime - currentVttSTime;
                MyLog.i(TAG, "vttCountTime:" + vttCountTime);
                klgSTime = JuniorEditorActivity.mKnowledgeElementsDB.getsTime();
                klgETime = JuniorEditorActivity.mKnowledgeElementsDB.geteTime();
                currentVttPcmSTime = currentVttSTime - klgSTime;
                currentVttPcmETime = currentVttETime - klgSTime;
                MyLog.i(TAG, "字幕 content:" + currentVttItem.getContent());
                tv_vtt.setText(currentVttItem.getContent());
                tv_time.setText(TimeTools.SecondToString1(currentVttPcmSTime) + "-" + TimeTools.SecondToString1(currentVttPcmETime));
                tv_vtt.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                // Hides every recording widget so an earlier take's playback and replace button do
                // not carry over to the new subtitle.
                btn_record.setVisibility(View.GONE);
                rl_play_record.setVisibility(View.GONE);
                waveSfv.setVisibility(View.GONE);
                tv_record_time.setVisibility(View.GONE);
                btn_replace.setVisibility(View.GONE);
            }
        }
    }

    public void setVideoSaveActivity(VideoSaveActivity mVideoSaveActivity) {
        this.mVideoSaveActivity = mVideoSaveActivity;
    }

    /**
     * Player that receives colour, size and subtitle updates and is stopped while recording.
     */
    public void setVideoPlayerFragment(VideoPlayerFragment mVideoPlayerFragment) {
        this.mVideoPlayerFragment = mVideoPlayerFragment;
    }

    /**
     * Callback fired once on the next onResume and then dropped.
     */
    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * Creates the pcm working directory under app storage if it is missing, before the views are
     * wired, because recording and replacement write their files there.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_editor_text, container, false);
        mResources = getActivity().getResources();
        mFilePath = FileTools.getAppStoragePath(getActivity()) + "/pcm/";
        replacePcmPath = mFilePath + "replacePcm.pcm";
        File mFileDir = new File(mFilePath);
        if (!mFileDir.exists()) {
            mFileDir.mkdirs();
        }
        initView(rootView);
        return rootView;
    }

    /**
     * Counts recording seconds. The timer first fires after one second and then every second on
     * its own thread, posting UI work to mHandler. Recording stops by itself once recordTime
     * exceeds the subtitle length by more than 2 s; with vttCountTime 3.0 that happens at tick 6.
     * The auto-stop does the same teardown as releasing the button but skips the too-short check.
     */
    private void startPlayStateTimer() {
        // Cancels any earlier timer first, so two timers never increment recordTime together.
        if (recordCountTime != null) {
            recordCountTime.cancel();
            recordCountTime = null;
        }
        recordCountTime = new Timer();
        recordCountTime.schedule(new TimerTask() {
            @Override
            public void run() {
                recordTime++;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_record_time.setText(recordTime + "'s");
                        if (recordTime > vttCountTime + 2 && !isRecordStop) {
                            // Set before teardown so that a later ACTION_UP skips its own stop
                            // handling.
                            isRecordStop = true;
                            cancelPlayStateTimer();
                            if (waveCanvas != null) {
                                waveCanvas.Stop();
                                waveCanvas = null;
                            }
                            if (mVideoPlayerFragment != null) {
                                mVideoPlayerFragment.setCanPlay(true);
                            }
                            btn_record.setText("按住录音");
                            if (mVideoPlayerFragment != null) {
                                mVideoPlayerFragment.setGiveUpRecord(true);
                            }
                            // Loads the take for playback and draws it as a waveform.
                            setPcmPath(mFilePath + mFileName + ".pcm");
                            initWaveView();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }


    private void cancelPlayStateTimer() {
        if (recordCountTime != null) {
            recordCountTime.cancel();
            recordCountTime = null;
        }
    }

    /**
     * Binds views and listeners. The font-size dot is read from the player fragment here, so
     * setVideoPlayerFragment must be called before the view is created or the picker keeps its
     * default.
     */
    private void initView(View view) {
        rg_editor_text = (RadioGroup) view.findViewById(R.id.rg_editor_text);
        rbtn_editor_color = (RadioButton) view.findViewById(R.id.rbtn_editor_color);
        rbtn_editor_size = (RadioButton) view.findViewById(R.id.rbtn_editor_size);
        rbtn_editor_audio = (RadioButton) view.findViewById(R.id.rbtn_editor_audio);
        rbtn_re_identification = (RadioButton) view.findViewById(R.id.rbtn_re_identification);
        gd_color = (GridView) view.findViewById(R.id.gd_color);
        mTvvFontView = (TvvFontView) view.findViewById(R.id.mTvvFontView);
        rl_voice_replace = (RelativeLayout) view.findViewById(R.id.rl_voice_replace);
        rl_play_record = (RelativeLayout) view.findViewById(R.id.rl_play_record);
        rl_re_identification = (RelativeLayout) view.findViewById(R.id.rl_re_identification);
        rl_audio_loading = (RelativeLayout) view.findViewById(R.id.rl_audio_loading);


        btn_identification_tvv = (Button) view.findViewById(R.id.btn_identification_tvv);
        btn_identification_tvv.setOnClickListener(this);
        identification_poress = (TextView) view.findViewById(R.id.identification_poress);
        identification_tvv = (TextView) view.findViewById(R.id.identification_tvv);
        tv_no_text = (TextView) view.findViewById(R.id.tv_no_text);

        btn_speak = (ImageView) view.findViewById(R.id.btn_speak);
        btn_record_voice = (ImageView) view.findViewById(R.id.btn_record_voice);

        tv_vtt = (TextView) view.findViewById(R.id.tv_vtt);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_play_time = (TextView) view.findViewById(R.id.tv_play_time);
        tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
        btn_record = (Button) view.findViewById(R.id.btn_record);
        btn_replace = (Button) view.findViewById(R.id.btn_replace);

        waveSfv = (WaveSurfaceView) view.findViewById(R.id.wavesfv);
        waveView = (WaveformView) view.findViewById(R.id.waveview);
        if (waveSfv != null) {
            waveSfv.setLine_off(42);
            // The surface is put on top with a translucent format so the live waveform draws over
            // the layout behind it.
            waveSfv.setZOrderOnTop(true);
            waveSfv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        waveView.setLine_offset(42);
        btn_speak.setOnClickListener(this);
        btn_record_voice.setOnClickListener(this);
        btn_replace.setOnClickListener(this);
        // Press-and-hold recording: pressing starts capture and the timer, and lifting stops them.
        // Returning false leaves the event to the button's own handling.
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_record.setText("松开结束");
                        waveSfv.setVisibility(View.VISIBLE);
                        tv_record_time.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.GONE);
                        // initAudio must run before startAudio, which hands the new AudioRecord to
                        // WaveCanvas.
                        initAudio();
                        startAudio();
                        // The counter and stop flag are reset after capture starts and before the
                        // timer, so the first tick reads 1.
                        recordTime = 0;
                        tv_record_time.setText("0's");
                        isRecordStop = false;
                        startPlayStateTimer();
                        if (mVideoPlayerFragment != null) {
                            // Video playback is stopped and disabled while recording. Both stop
                            // paths enable it again.
                            mVideoPlayerFragment.videoStop();
                            mVideoPlayerFragment.setCanPlay(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isRecordStop) {
                            isRecordStop = true;
                            cancelPlayStateTimer();
                            if (waveCanvas != null) {
                                waveCanvas.Stop();
                                waveCanvas = null;
                            }
                            if (mVideoPlayerFragment != null) {
                                mVideoPlayerFragment.setCanPlay(true);
                            }
                            btn_record.setText("按住录音");
                            // Too-short takes are rejected and not loaded. With vttCountTime 3.5,
                            // releasing after 3 ticks shows a toast and the panel stays in
                            // recording mode.
                            if (recordTime < vttCountTime) {
                                ToastHelper.showToast(getActivity(), "录制时间不能小于当前字幕的时长");
                                break;
                            }
                            if (mVideoPlayerFragment != null) {
                                mVideoPlayerFragment.setGiveUpRecord(true);
                            }
                            setPcmPath(mFilePath + mFileName + ".pcm");
                            initWaveView();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The project is marked as edited only when a player fragment is attached to receive the
        // new size.
        mTvvFontView.setOnDotPosition(new TvvFontView.OnDotPosition() {
            @Override
            public void onDotPosition(int position) {
                if (mVideoPlayerFragment != null) {
                    mVideoPlayerFragment.setTvvTextSize(position);
                    JuniorEditorActivity.isEdit = true;
                }
            }
        });
        if (mVideoPlayerFragment != null) {
            int tvvDefaultTextSize = mVideoPlayerFragment.getTvvTextSize();
            // Maps the player's text size to a dot index. Size 18 gives (18 - 12) / 2 = 3, and 19
            // also gives 3 because of integer division.
            int tvvTextSize = (tvvDefaultTextSize - 12) / 2;
            MyLog.i(TAG, "字幕大小：" + tvvTextSize);
            mTvvFontView.setDotPosition(tvvTextSize);
        }
        mAdapter = new EditorTextColorAdapter(getActivity(), color);
        gd_color.setAdapter(mAdapter);
        // Applies the tapped colour to the player and moves the adapter's highlight to that
        // position.
        gd_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectColor = color[position];
                if (mVideoPlayerFragment != null) {
                    mVideoPlayerFragment.setTvvTextColor(selectColor);
                    JuniorEditorActivity.isEdit = true;
                }
                mAdapter.setPosition(position);
            }
        });
        rg_editor_text.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // While recognition runs, any tab change is undone by checking the re-recognition
                // tab again. The callback this triggers hits the same guard and ends there.
                if (isIdentificationing) {
                    ToastHelper.showToast(getActivity(), "正在识别字幕中，请勿离开");
                    rbtn_re_identification.setChecked(true);
                    return;
                }
                // Exactly one of the four panels is made visible for the checked tab.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rbtn_editor_color) {
                    gd_color.setVisibility(View.VISIBLE);
                    mTvvFontView.setVisibility(View.GONE);
                    rl_voice_replace.setVisibility(View.GONE);
                    rl_re_identification.setVisibility(View.GONE);
                } else if (checkedRadioButtonId == R.id.rbtn_editor_size) {
                    gd_color.setVisibility(View.GONE);
                    mTvvFontView.setVisibility(View.VISIBLE);
                    rl_voice_replace.setVisibility(View.GONE);
                    rl_re_identification.setVisibility(View.GONE);
                } else if (checkedRadioButtonId == R.id.rbtn_editor_audio) {
                    gd_color.setVisibility(View.GONE);
                    mTvvFontView.setVisibility(View.GONE);
                    rl_voice_replace.setVisibility(View.VISIBLE);
                    rl_re_identification.setVisibility(View.GONE);
                } else if (checkedRadioButtonId == R.id.rbtn_re_identification) {
                    rl_re_identification.setVisibility(View.VISIBLE);
                    gd_color.setVisibility(View.GONE);
                    mTvvFontView.setVisibility(View.GONE);
                    rl_voice_replace.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Plays only after setPcmPath has built a player; before any take, this does nothing.
     */
    public void play() {
        if (mAudioPlayer != null) {
            MyLog.i(TAG, "进来没呢");
            mAudioPlayer.play();
        }
    }

    public void pause() {
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    public void stop() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }


    /**
     * Playback format for recorded audio: 44100 Hz, 16-bit, with the channel field set to 2.
     */
    public AudioParam getAudioParam() {
        AudioParam audioParam = new AudioParam();
        audioParam.mFrequency = FREQUENCY;
        audioParam.mChannel = 2;
        audioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
        return audioParam;
    }

    /**
     * Builds a new AudioPlayer for the given raw PCM file on every call, with events posted to
     * mHandler. When FucUtil.getPCMData returns null, the player is still prepared but has no data
     * source.
     */
    private void setPcmPath(String path) {
        outputPath = path;
        MyLog.i(TAG, "outputPath:" + outputPath);
        mAudioPlayer = new AudioPlayer(mHandler);
        AudioParam audioParam = getAudioParam();
        mAudioPlayer.setAudioParam(audioParam);
        byte[] audiodata = FucUtil.getPCMData(outputPath);
        if (audiodata != null) {
            MyLog.i(TAG, "data size:" + audiodata.length);
            mAudioPlayer.setDataSource(audiodata);
        }
        mAudioPlayer.prepare();
    }

    /**
     * Sizes the capture buffer with AudioRecord.getMinBufferSize for 44100 Hz mono 16-bit. A new
     * AudioRecord is created on every press.
     */
    public void initAudio() {
        recBufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(AUDIO_SOURCE, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, recBufSize);
        U.createDirectory();
    }


    /**
     * Setting baseLine to half the surface height centres the live waveform. The file name and
     * directory passed here must match the .pcm and .wav paths that setPcmPath and loadFromFile
     * read afterwards. The callback accepts and ignores every message.
     */
    private void startAudio() {
        waveCanvas = new WaveCanvas();
        waveCanvas.baseLine = waveSfv.getHeight() / 2;
        waveCanvas.Start(audioRecord, recBufSize, waveSfv, mFileName, mFilePath, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    private void initWaveView() {
        loadFromFile();
    }


    /**
     * State of the waveform load. The pool thread in loadFromFile writes the decoded SoundFile and
     * its SamplePlayer, and finishOpeningSoundFile reads them on the UI thread.
     */
    File mFile;
    SoundFile mSoundFile;
    SamplePlayer mPlayer;
    float mDensity;
    boolean mLoadingKeepGoing;

    /**
     * Blocks the calling thread for 300 ms, then decodes the .wav on the shared pool. On success
     * it switches the panel from recording to playback on the UI thread. If decoding throws or
     * returns null, the method gives up silently and the panel keeps its recording layout.
     */
    private void loadFromFile() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mFile = new File(mFilePath + mFileName + ".wav");
        mLoadingKeepGoing = true;
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSoundFile = SoundFile.create(mFile.getAbsolutePath(), null);
                    if (mSoundFile == null) {
                        return;
                    }
                    mPlayer = new SamplePlayer(mSoundFile);
                } catch (final Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The UI switch is skipped when mLoadingKeepGoing is false or the fragment no
                // longer has an activity.
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            finishOpeningSoundFile();
                            waveSfv.setVisibility(View.INVISIBLE);
                            tv_record_time.setVisibility(View.INVISIBLE);
                            rl_play_record.setVisibility(View.VISIBLE);
                            btn_record.setVisibility(View.INVISIBLE);
                            btn_replace.setVisibility(View.VISIBLE);
                            // Shows the whole-second count from the timer, not the length of the
                            // decoded file.
                            tv_play_time.setText(recordTime + "'s");
                        }
                    };
                    final android.app.Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(runnable);
                    }
                }
            }
        });
    }

    /**
     * Heights are recomputed on the first global layout after the sound file is set, using the
     * recorded seconds, the subtitle length truncated to int and the screen density. isInit is
     * only ever set to true, so later loads never call recomputeHeights again.
     */
    private void finishOpeningSoundFile() {
        waveView.setSoundFile(mSoundFile);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        ViewTreeObserver vto2 = waveView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!isInit) {
                    isInit = true;
                    waveView.recomputeHeights(recordTime, (int) vttCountTime, mDensity);
                }
            }
        });
    }


    /**
     * Selects a tab by number: 1 colour, 2 size, 3 voice replacement, 4 re-recognition. Checking
     * the button fires the group listener that swaps the panels. Other values, and calls made
     * before the view exists, do nothing.
     */
    public void setView(int type) {
        switch (type) {
            case 1:
                if (rbtn_editor_color != null) {
                    rbtn_editor_color.setChecked(true);
                }
                break;
            case 2:
                if (rbtn_editor_size != null) {
                    rbtn_editor_size.setChecked(true);
                }
                break;
            case 3:
                if (rbtn_editor_audio != null) {
                    rbtn_editor_audio.setChecked(true);
                }
                break;
            case 4:
                if (rbtn_re_identification != null) {
                    rbtn_re_identification.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_speak) {
            play();
        } else if (id == R.id.btn_record_voice) {
            // Recording needs a chosen subtitle, because its length bounds the take.
            if (currentVttItem == null) {
                ToastHelper.showToast(getActivity(), "请播放后，选择对应字幕音频替换");
                return;
            }
            btn_record.setVisibility(View.VISIBLE);
            tv_vtt.setVisibility(View.GONE);
            tv_time.setVisibility(View.INVISIBLE);
            rl_play_record.setVisibility(View.GONE);
            btn_replace.setVisibility(View.GONE);
            if (mVideoPlayerFragment != null) {
                // false is passed when entering recording mode; the stop paths pass true once a
                // take exists.
                mVideoPlayerFragment.setGiveUpRecord(false);
            }
        } else if (id == R.id.btn_replace) {
            if (currentVttItem == null) {
                ToastHelper.showToast(getActivity(), "请播放后，选择对应字幕音频替换");
                return;
            }
            // The progress dialog stays up until one of the replaceVoice callbacks dismisses it,
            // on success or on failure.
            BelmerexLoadingHelper.showProgress(R.string.belmerex_replaceing, false, getActivity());
            replaceVoice();
        } else if (id == R.id.btn_identification_tvv) {
            // Recognition cannot run offline because setParam selects the cloud engine.
            if (!NetworkTools.isConnectingToInternet(getActivity())) {
                ToastHelper.showToast(getActivity(), "当前网络不可用无法进行语音识别，请检测网络连接状况");
                return;
            }
            // A run in progress (startThread set) makes the button a no-op. Each new run restarts
            // ids at 0 and clears the placeholder map and the subtitles of earlier runs.
            if (startThread == null) {
                setPoress("0%");
                vttId = 0;
                vtt_jsons.clear();
                noTextMap.clear();
                startVtt();
            }
        }
    }

    /**
     * Resets the panel to the record button, the same layout that btn_record_voice shows, without
     * touching recorded files.
     */
    public void giveUpRecord() {
        btn_record.setVisibility(View.VISIBLE);
        tv_vtt.setVisibility(View.GONE);
        tv_time.setVisibility(View.INVISIBLE);
        rl_play_record.setVisibility(View.GONE);
        btn_replace.setVisibility(View.GONE);
    }

    /**
     * Runs the replacement as a chain of callbacks. The chosen span is written to replacePcm.pcm
     * and encoded to a timestamped .adts file. That file is merged into the element's video over
     * the subtitle's start and length (currentVttETime - currentVttSTime), giving replaceVideo.ts,
     * which CutVideo splices back. Each failing step dismisses the progress and shows a retry
     * dialog.
     */
    private void replaceVoice() {
        // Runs synchronously before encoding starts, so the encoder reads a fully written file.
        getReplacePcm();
        final String adtsPath = mFilePath + TimeTools.getSystemTime() + ".adts";
        MyLog.i(TAG, "VideoPath:" + JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
        final String outPutPath = FileTools.getAppStoragePath(getActivity()) + "/video/replaceVideo.ts";
        FFmpegTools.PCM2AAC(replacePcmPath, adtsPath, new JNI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                MyLog.i(TAG, "PCM2AAC ret:" + ret);
                MyLog.i(TAG, "currentVttPcmSTime:" + currentVttSTime);
                MyLog.i(TAG, "currentVttPcmETime:" + currentVttETime);
                if (ret == 0) {
                    // The merge starts 1 s after encoding reports success, on mHandler's thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FFmpegTools.mergeTs(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), adtsPath, outPutPath, currentVttSTime,
                                    currentVttETime - currentVttSTime, new JNI.OnExecListener() {
                                        @Override
                                        public void onExecuted(int ret) {
                                            MyLog.i(TAG, "dev 合并需要替换的音频路径：" + outPutPath);
                                            MyLog.i(TAG, "dev 合并需要替换的音频结果：" + ret);
                                            if (ret == 0) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Cutting is handed to OneThreadPoolManager instead
                                                        // of running here, which keeps the blocking JNI cuts
                                                        // off mHandler's thread.
                                                        OneThreadPoolManager.getInstance().execute(new CutVideo(outPutPath));
                                                    }
                                                });
                                            } else {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BelmerexLoadingHelper.dismissProgress();
                                                        showErrorDialog("替换音频失败，请重试", false);
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    }, 1000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BelmerexLoadingHelper.dismissProgress();
                            showErrorDialog("替换音频失败，请重试", false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Cuts the chosen span out of the take. The file is split into 90316-byte chunks, and chunks
     * from moveSTime up to but not including moveETime are kept. Each chunk becomes shorts and is
     * written back with DataOutputStream.writeShort, high byte first. Example: with moveSTime 0
     * and vttCountTime 3.6, moveETime becomes 3, so chunks 0, 1 and 2 are written.
     */
    private void getReplacePcm() {
        byte[] bytes = FucUtil.File2byte(mFilePath + mFileName + ".pcm");
        List<short[]> replaceData = new ArrayList<>();
        // An empty or missing take leaves replacePcm.pcm as it was.
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        List<byte[]> cutListData = FucUtil.splitBuffer(bytes, bytes.length, 90316);
        // A start of 0 resets the end to the subtitle length, so a span starting at chunk 0 always
        // covers (int) vttCountTime chunks.
        if (moveSTime == 0) {
            moveETime = (int) vttCountTime;
        }
        // moveETime must not exceed the number of chunks, or get throws IndexOutOfBoundsException.
        for (int i = moveSTime; i < moveETime; i++) {
            replaceData.add(ByteTools.Bytes2Shorts(cutListData.get(i), true));
        }
        File outPutFile = new File(replacePcmPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPutFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                MyLog.i(TAG, "replaceData.size():" + replaceData.size());
                for (int i = 0; i < replaceData.size(); i++) {
                    short[] shorts = replaceData.get(i);
                    for (int s = 0; s < shorts.length; s++) {
                        dos.writeShort(shorts[s]);
                    }
                }
                // Closing the DataOutputStream flushes the buffered bytes and closes the streams
                // beneath it.
                dos.close();
                bos.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splices the merged segment into the element's video by comparing the subtitle's times with
     * the video duration. A subtitle at 0.0 gives [replacement, tail]; one ending at the duration
     * gives [head, replacement]; any other gives [head, replacement, tail]. Example: duration 30
     * and subtitle 10–14 give replace0.ts (0–10), the replacement, then replace2.ts (14–30).
     * MergeVideo joins the list into a new timestamped .ts file.
     */
    private void cutVideo(final String replaceVideoPath) {
        cutPaths.clear();
        isCutFinish = true;
        double duration = FFmpegTools.getVideoDuration(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
        MyLog.i(TAG, "duration:" + duration);
        MyLog.i(TAG, "currentVttSTime:" + currentVttSTime);
        MyLog.i(TAG, "currentVttETime:" + currentVttETime);
        // Both tests use exact double equality, so a subtitle counts as first or last only when
        // its time matches 0.0 or the probed duration exactly.
        if (currentVttSTime == 0.0) {
            final String outputPath = FileTools.getAppStoragePath(getActivity()) + "/video/replace0.ts";
            MyLog.i(TAG, "outputPath1111:" + outputPath);
            // The order of cutPaths is the playback order, so here the replacement is added before
            // the tail.
            cutPaths.add(replaceVideoPath);
            int ret = JNI.tsparserCut_(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), outputPath,
                    String.valueOf(currentVttETime), String.valueOf(duration));
            MyLog.i(TAG, "dev 裁剪结果：" + ret);
            // Any nonzero return aborts the splice. cutPaths keeps whatever was added until the
            // next call clears it.
            if (ret != 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BelmerexLoadingHelper.dismissProgress();
                        showErrorDialog("合并音视频失败，请重试", false);
                    }
                });
                return;
            }
            cutPaths.add(outputPath);
            isCutFinish = false;
        } else if (currentVttETime == duration) {
            final String outputPath = FileTools.getAppStoragePath(getActivity()) + "/video/replace1.ts";
            MyLog.i(TAG, "outputPath2222:" + outputPath);
            int ret = JNI.tsparserCut_(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), outputPath,
                    String.valueOf(0), String.valueOf(currentVttSTime));
            MyLog.i(TAG, "dev 裁剪结果：" + ret);
            if (ret != 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BelmerexLoadingHelper.dismissProgress();
                        showErrorDialog("合并音视频失败，请重试", false);
                    }
                });
                return;
            }
            cutPaths.add(outputPath);
            cutPaths.add(replaceVideoPath);
            isCutFinish = false;
        } else {
            final String outputPath = FileTools.getAppStoragePath(getActivity()) + "/video/replace0.ts";
            MyLog.i(TAG, "outputPath3333:" + outputPath);
            MyLog.i(TAG, "duration:" + duration);
            int ret = JNI.tsparserCut_(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), outputPath,
                    String.valueOf(0), String.valueOf(currentVttSTime));
            MyLog.i(TAG, "dev 第一段音视频裁剪结果：" + ret);
            if (ret != 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BelmerexLoadingHelper.dismissProgress();
                        showErrorDialog("合并音视频失败，请重试", false);
                    }
                });
                return;
            }
            cutPaths.add(outputPath);
            cutPaths.add(replaceVideoPath);
            final String outputPath1 = FileTools.getAppStoragePath(getActivity()) + "/video/replace2.ts";
            MyLog.i(TAG, "第三段音视频:" + outputPath1);
            int ret1 = JNI.tsparserCut_(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), outputPath1,
                    String.valueOf(currentVttETime), String.valueOf(duration));
            MyLog.i(TAG, "dev 第三段音视频裁剪结果：" + ret);
            if (ret1 != 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BelmerexLoadingHelper.dismissProgress();
                        showErrorDialog("合并音视频失败，请重试", false);
                    }
                });
                return;
            }
            cutPaths.add(outputPath1);
        }
        final String outputPath1 = FileTools.getAppStoragePath(getActivity()) + "/video/" + TimeTools.getSystemTime() + ".ts";
        MyLog.i(TAG, "合成最后的视频:" + outputPath1);
        try {
            final String textPath = FileTools.getAppStoragePath(getActivity()) + "/video/textPath.txt";
            // textPath is given to MergeVideo together with the segment list, and the callback
            // deletes it whatever the result.
            FFmpegTools.MergeVideo(cutPaths, outputPath1, textPath, new JNI.OnExecListener() {
                @Override
                public void onExecuted(int ret) {
                    MyLog.i(TAG, "合成视频:" + ret);
                    isCutFinish = false;
                    new File(textPath).delete();
                    if (ret == 0) {
                        // The new path goes into the shared element record before the UI update,
                        // so later replacements cut from the spliced video.
                        JuniorEditorActivity.mKnowledgeElementsDB.setVideoPath(outputPath1);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BelmerexLoadingHelper.dismissProgress();
                                ToastHelper.showToast(getActivity(), "替换成功");
                                btn_record.setVisibility(View.INVISIBLE);
                                tv_vtt.setVisibility(View.VISIBLE);
                                rl_play_record.setVisibility(View.GONE);
                                tv_time.setVisibility(View.VISIBLE);
                                btn_replace.setVisibility(View.GONE);
                                if (mVideoPlayerFragment != null) {
                                    mVideoPlayerFragment.setGiveUpRecord(false);
                                }
                                // The player gets the element start converted from seconds to
                                // milliseconds (× 1000) together with the new file.
                                mVideoPlayerFragment.setVideoPath((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000), outputPath1);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BelmerexLoadingHelper.dismissProgress();
                                showErrorDialog("替换失败，请重试", false);
                            }
                        });
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable wrapper that lets cutVideo, with its blocking JNI cuts, run on a pool thread.
     */
    private class CutVideo implements Runnable {
        private String replaceVideoPath;

        public CutVideo(String replaceVideoPath) {
            this.replaceVideoPath = replaceVideoPath;
        }

        @Override
        public void run() {
            cutVideo(replaceVideoPath);
        }
    }

    /**
     * Starts a re-recognition run. It shows progress, locks the tabs through isIdentificationing
     * and extracts the element's audio as 16 kHz PCM into pcm/<key>.pcm. A worker thread then
     * feeds that audio to the recognizer. An empty file is created first when none exists at that
     * path.
     */
    private void startVtt() {
        MyLog.i(TAG, "开始识别");
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());
        isIdentificationing = true;
        rl_audio_loading.setVisibility(View.VISIBLE);
        identification_tvv.setVisibility(View.VISIBLE);
        identification_poress.setVisibility(View.VISIBLE);
        btn_identification_tvv.setVisibility(View.GONE);
        tv_no_text.setVisibility(View.GONE);

        reOutputPath = FileTools.getAppStoragePath(getActivity()) + "/pcm/" + JuniorEditorActivity.mKnowledgeElementsDB.getKey() + ".pcm";
        String filePath = reOutputPath.substring(0, reOutputPath.lastIndexOf("/"));
        File mFileDir = new File(filePath);
        if (!mFileDir.exists()) {
            mFileDir.mkdirs();
        }
        MyLog.i(TAG, "VideoPath:" + JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
        MyLog.i(TAG, "reOutputPath:" + reOutputPath);
        File mFile = new File(reOutputPath);
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Extraction covers the element's sTime to eTime from its video. UI work from the callback
        // is posted to mHandler.
        FFmpegTools.getKlgElementPCM(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), reOutputPath,
                JuniorEditorActivity.mKnowledgeElementsDB.getsTime(),
                JuniorEditorActivity.mKnowledgeElementsDB.geteTime(),
                16000, new JNI.OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        MyLog.i(TAG, "pcm ret:" + ret);
                        // If a recognition thread already exists, the callback does nothing, so
                        // one extraction cannot start a second worker.
                        if (startThread != null) {
                            return;
                        }
                        if (ret != 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BelmerexLoadingHelper.dismissProgress();
                                    // With isFinish true, this failure closes the activity once
                                    // the dialog is dismissed.
                                    showErrorDialog("转换音频格式出错，请退出后重试", true);
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BelmerexLoadingHelper.dismissProgress();
                                    startThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int startTime = (int) JuniorEditorActivity.mKnowledgeElementsDB.getsTime();
                                            int endTime = (int) JuniorEditorActivity.mKnowledgeElementsDB.geteTime();
                                            byte[] bytes = FucUtil.File2byte(reOutputPath);
                                            // An empty extraction ends the run at once and
                                            // restores the recognize button without saving
                                            // anything.
                                            if (bytes == null || bytes.length <= 0) {
                                                startThread = null;
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rl_audio_loading.setVisibility(View.GONE);
                                                        identification_tvv.setVisibility(View.GONE);
                                                        identification_poress.setVisibility(View.GONE);
                                                        btn_identification_tvv.setVisibility(View.VISIBLE);
                                                        tv_no_text.setVisibility(View.VISIBLE);
                                                        isIdentificationing = false;
                                                    }
                                                });
                                                return;
                                            }
                                            MyLog.i(TAG, "audioData length:" + bytes.length);
                                            // The 16 kHz PCM is split into 163840-byte chunks. As
                                            // 16-bit mono samples that is 163840 / 2 / 16000 =
                                            // 5.12 s, which is the chunk length the times below
                                            // are derived from.
                                            List<byte[]> audioDatas = FucUtil.splitBuffer(bytes, bytes.length, 163840);
                                            MyLog.i(TAG, "splitBuffer :" + audioDatas.size());
                                            // start and end keep the element bounds, while
                                            // startTime and endTime are reused for the current
                                            // chunk's bounds.
                                            int end = endTime;
                                            int start = startTime;
                                            // recognize chunk by chunk, waiting until each chunk's result arrives
                                            for (int i = 0; i < audioDatas.size(); ) {
                                                // isClose stops the loop between chunks. A chunk
                                                // that was already sent still delivers its
                                                // callbacks.
                                                if (isClose) {
                                                    break;
                                                }
                                                // Set before initSpeecd, which can clear it on the
                                                // spot for empty data or a failed init, so the wait
                                                // below then does not block.
                                                isSpeecdEnd = true;
                                                byte[] data = audioDatas.get(i);
                                                MyLog.i(TAG, "fiveSeconds:" + data.length);
                                                // Chunk times are whole seconds, taken from each
                                                // chunk's true offset and clamped to the element's
                                                // end. For example, start=10 and end=22 give 10-15,
                                                // 15-20 and 20-22.
                                                startTime = start + (int) ((long) i * 163840 / 2 / 16000);
                                                int next = start + (int) ((long) (i + 1) * 163840 / 2 / 16000);
                                                if (next >= end) {
                                                    endTime = end;
                                                } else {
                                                    endTime = next;
                                                }
                                                // Only the final chunk is flagged as last audio,
                                                // which makes its callbacks save the collected
                                                // subtitles. topNum is the one-based chunk number
                                                // used for progress.
                                                if (i >= audioDatas.size() - 1) {
                                                    initSpeecd(data, startTime, endTime, true, i + 1);
                                                } else {
                                                    initSpeecd(data, startTime, endTime, false, i + 1);
                                                }
                                                MyLog.i(TAG, "start isSpeecdEnd:" + isSpeecdEnd);
                                                // Polls once a second until onError, a final result
                                                // or a failed init clears the flag, so the next
                                                // chunk starts up to a second after the previous
                                                // result.
                                                while (isSpeecdEnd) {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                MyLog.i(TAG, "end isSpeecdEnd:" + isSpeecdEnd);
                                                i++;
                                            }
                                            // Clearing startThread lets the recognize button start
                                            // a new run.
                                            startThread = null;
                                        }
                                    });
                                    startThread.start();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * A failed recognizer init clears isSpeecdEnd, so the worker stops waiting and moves to the
     * next chunk.
     */
    private InitListener mStreamInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            MyLog.i(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                isSpeecdEnd = false;
            }
        }
    };

    /**
     * Recognizes one chunk with a fresh recognizer. It starts listening, writes the whole chunk in
     * one writeAudio call, then stops listening so the engine processes what was written.
     * mResultStr is cleared first so that text from the previous chunk does not join this one.
     * Results, errors and end of speech arrive on the listener, which keeps the chunk's start,
     * end, last-audio flag and number.
     */
    private void initSpeecd(byte[] data, final int startTime, final int endTime, final boolean isLastAudio, final int topNum) {
        if (data == null || data.length <= 0) {
            isSpeecdEnd = false;
            return;
        }
        mResultStr.clear();
        SpeechRecognizer iat = SpeechRecognizer.createRecognizer(getActivity(), mStreamInitListener);
        setParam(iat, null);
        RecognizerListener rl = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
                MyLog.i(TAG, "---------开始语音输入");
            }

            @Override
            public void onEndOfSpeech() {
                MyLog.i(TAG, "----------语音读写结束 isLastAudio:" + isLastAudio);
                // For the last chunk the subtitles are saved here as well, and startThread is
                // cleared on the handler so a new run can start.
                if (isLastAudio) {
                    saveVttJson();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPoress("100%");
                            startThread = null;
                        }
                    });
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                MyLog.i(TAG, "数据：222222---" + results.toString() + "---isLast:" + isLast);
                MyLog.i(TAG, "语音回调中 isLastAudio：" + isLastAudio);
                printResult(results, startTime, endTime, isLast, isLastAudio, topNum);
            }

            @Override
            public void onError(SpeechError error) {
                MyLog.i(TAG, "----------语音读写错误:" + error.toString());
                MyLog.i(TAG, "----------语音读写错误 isLastAudio:" + isLastAudio);
                // Codes 20001 and 10118 both add a '...' placeholder for this chunk, and 20001
                // also shows a toast. Other error codes add nothing.
                if (error.getErrorCode() == 20001) {
                    ToastHelper.showToast(getActivity(), "网络错误，无法识别。");
                    printResult(startTime, endTime);
                } else if (error.getErrorCode() == 10118) {
                    printResult(startTime, endTime);
                }
                // Every error lets the worker stop waiting, so the run continues with the next
                // chunk.
                isSpeecdEnd = false;
                if (isLastAudio) {
                    saveVttJson();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPoress("100%");
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Estimates progress as chunk length × chunk number × 100 / element
                            // duration, capped at 100 and shown with two decimals. Example:
                            // 5-second chunks, chunk 2 and duration 20 give 5 × 2 × 100 / 20 =
                            // 50.00%. The product is computed in int before it becomes a double.
                            DecimalFormat df = new DecimalFormat("######0.00");
                            double num = (endTime - startTime) * topNum * 100;
                            double allTime = JuniorEditorActivity.mKnowledgeElementsDB.getDuration();
                            double poress = Math.abs(num / allTime);
                            if (poress >= 100) {
                                poress = 100;
                            }
                            String s = df.format(poress);
                            setPoress(s + "%");
                        }
                    });
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
            }
        };
        iat.startListening(rl);
        MyLog.i(TAG, "----byte[] length:" + data.length);
        iat.writeAudio(data, 0, data.length);
        iat.stopListening();
    }

    /**
     * Configures cloud recognition with JSON results in the iat domain. Setting PARAMS to null
     * first clears earlier parameters. lag is fixed to mandarin, so only the else branch runs,
     * giving language zh_cn with a mandarin accent. The value argument is not read.
     */
    private void setParam(SpeechRecognizer mIat, String value) {
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");

        } else {

            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mIat.setParameter(SpeechConstant.ACCENT,lag);
        }
        mIat.setParameter(SpeechConstant.VAD_BOS, "40000");
        mIat.setParameter(SpeechConstant.VAD_EOS, "10000");
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
    }

    /**
     * Start seconds that already have a '...' placeholder, which keeps one placeholder per chunk
     * even when several errors arrive. The recognize button clears it.
     */
    private Map<Integer, String> noTextMap = new Hashtable<>();

    /**
     * Adds a '...' subtitle spanning the chunk's whole seconds in the default white at size 15,
     * unless this start second already has one.
     */
    private void printResult(int startTime, int endTime) {
        if (!noTextMap.containsKey(startTime)) {
            VttJson mVttJson1 = new VttJson();
            mVttJson1.setId(vttId++);
            mVttJson1.setContent("...");
            MyLog.i(TAG, "resultString:..................");
            mVttJson1.seteTime(endTime + "");
            mVttJson1.setsTime(startTime + "");
            mVttJson1.setColor("#ffffff");
            mVttJson1.setSize(15);
            vtt_jsons.add(mVttJson1);
            noTextMap.put(startTime, "...");
        }
    }

    /**
     * Merges partial results for the current chunk. Each result is parsed to text and stored under
     * its sn field. The LinkedHashMap keeps first-insertion order, so a repeated sn replaces its
     * text in place and the buffer is rebuilt in arrival order. If the JSON does not parse, sn
     * stays null and the text goes under the null key. Only the final result becomes a subtitle;
     * an empty buffer gives '...'.
     */
    private void printResult(RecognizerResult results, int startTime, int endTime, boolean isLast, boolean isLastAudio, int topNum) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mResultStr.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mResultStr.keySet()) {
            resultBuffer.append(mResultStr.get(key));
        }
        MyLog.i(TAG, "resultBuffer:" + resultBuffer + "---startTime:" + startTime + "---endTime:" + endTime);
        if (isLast) {
            VttJson mVttJson = new VttJson();
            mVttJson.setId(vttId++);
            if (resultBuffer.length() > 0) {
                mVttJson.setContent(resultBuffer.toString());
                MyLog.i(TAG, "resultString:" + resultBuffer.toString());
            } else {
                mVttJson.setContent("...");
                MyLog.i(TAG, "resultString:..................");
            }
            mVttJson.seteTime(endTime + "");
            mVttJson.setsTime(startTime + "");
            mVttJson.setColor("#ffffff");
            mVttJson.setSize(15);
            MyLog.i(TAG, "resultString:" + resultBuffer.toString());
            vtt_jsons.add(mVttJson);
            mResultStr.clear();
            // Clearing isSpeecdEnd releases the busy-wait in the recognition thread so it moves on
            // to the next chunk. A non-last result leaves the wait in place.
            isSpeecdEnd = false;
            DecimalFormat df = new DecimalFormat("######0.00");
            double num = (endTime - startTime) * topNum * 100;
            double allTime = JuniorEditorActivity.mKnowledgeElementsDB.getDuration();
            double poress = Math.abs(num / allTime);
            if (poress >= 100) {
                poress = 100;
            }
            String s = df.format(poress);
            setPoress(s + "%");
            if (isLastAudio) {
                saveVttJson();
                setPoress("100%");
            }
        } else {
            // For the last chunk, a non-final result also triggers a save, so the subtitles can be
            // stored several times within that chunk.
            if (isLastAudio) {
                saveVttJson();
                setPoress("100%");
            }
        }
    }


    /**
     * Writes the run's subtitles to the element record and ends the run's UI state. When nothing
     * was collected, a single '...' subtitle spanning the element's start and end is stored. After
     * the element update, an extra VttJsonDB row with an empty string is saved. A DbException from
     * the update skips that row and is logged, and the UI reset still runs. Finally the JSON goes
     * to the player fragment.
     */
    private void saveVttJson() {
        // Without an element record nothing is saved, and the recognition UI stays in its running
        // state.
        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        MyLog.i(TAG, "vttJson:" + GsonTools.getInstance().toJson(vtt_jsons));
        if (vtt_jsons == null || vtt_jsons.size() <= 0) {
            VttJson mVttJson1 = new VttJson();
            mVttJson1.setContent("...");
            mVttJson1.seteTime(JuniorEditorActivity.mKnowledgeElementsDB.geteTime() + "");
            mVttJson1.setsTime(JuniorEditorActivity.mKnowledgeElementsDB.getsTime() + "");
            mVttJson1.setId(vttId++);
            mVttJson1.setColor("#ffffff");
            mVttJson1.setSize(15);
            vtt_jsons.add(mVttJson1);
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        } else {
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        }

        try {
            ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
            saveVttJson("");
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG, "插入数据库异常3：" + e.toString());
        }
        rl_audio_loading.setVisibility(View.GONE);
        identification_tvv.setVisibility(View.GONE);
        identification_poress.setVisibility(View.GONE);
        setPoress("0%");
        btn_identification_tvv.setVisibility(View.VISIBLE);
        tv_no_text.setVisibility(View.VISIBLE);
        // Clearing isIdentificationing unlocks the tabs again.
        isIdentificationing = false;
        mVideoPlayerFragment.getVttJsonDB(GsonTools.getInstance().toJson(vtt_jsons));
    }

    /**
     * Builds a fresh VttJsonDB row tied to the element's direct_id with the given JSON and saves
     * it, logging any DbException.
     */
    private void saveVttJson(String vttJson) {
        VttJsonDB vttJsonDB = new VttJsonDB();
        vttJsonDB.setDirect_id(JuniorEditorActivity.mKnowledgeElementsDB.getDirect_id());
        vttJsonDB.setVtt_json(vttJson);
        try {
            ControlDb.getInstance().save(vttJsonDB);
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG, "插入数据库异常3：" + e.toString());
        }
    }

    /**
     * Logs the given percentage text and shows it in the progress label.
     */
    private void setPoress(String s) {
        MyLog.i(TAG, "进度是什么:" + s);
        identification_poress.setText(s);
    }


    /**
     * Releases the audio player and sets isClose, which stops the recognition loop before its next
     * chunk and silences showErrorDialog. Playback is enabled again in case the fragment is
     * destroyed during a recording.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        if (waveSfv != null) {
            waveSfv.setVisibility(View.GONE);
            tv_record_time.setVisibility(View.GONE);
        }
        isClose = true;
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.setCanPlay(true);
        }
    }

    /**
     * WaveformView.MoveTime callback that stores the span picked on the waveform. getReplacePcm
     * uses these values as chunk indices.
     */
    @Override
    public void getTime(int sTime, int eTime) {
        this.moveSTime = sTime;
        this.moveETime = eTime;
    }

    /**
     * Clears isClose so that dialogs work again, and fires the OnFinished callback at most once,
     * dropping it after the call.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClose = false;
        if (onFinished != null) {
            onFinished.onFinished();
            onFinished = null;
        }
    }

    /**
     * Shows a one-button notice unless the fragment is closing. With isFinish true, the host
     * activity finishes whichever value the dialog listener reports.
     */
    private void showErrorDialog(String errorStr, final boolean isFinish) {
        if (isClose) {
            return;
        }
        MyLog.i("dev", "-----------------------------------");
        BelmerexDialogUtils.showNotifyDialog(getActivity(), "温馨提示", errorStr, "确定", new BelmerexDialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean isSure) {
                if (isFinish) {
                    getActivity().finish();
                }
            }
        });
    }

}
