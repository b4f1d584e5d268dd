/*
 * Click handler, one per voice message row, that plays the message's local audio file with
 * MediaPlayer. Two static fields hold the one active listener across all rows, so a click first
 * stops whatever is playing. playVoice and stopPlayVoice also update playMsgId on the chat screen
 * and call notifyDataSetChanged, so rows redraw their playing state. Completion, errors and a
 * second click on the same message all end in stopPlayVoice, which releases the player and clears
 * the static state.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

import ucux.app.R;
import ucux.app.v4.activitys.chat.UXchatActivity;

/**
 * 点击语音消息播放/停止；同一时间只播放一条（isPlaying、currentPlayListener），
 * 播放中的消息 id 记在聊天界面的 playMsgId 上，列表据此显示播放动画。
 * 收到的语音播放后标记为已听、已读。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared by all instances, so only one message plays at a time; set in playVoice and cleared
     * in stopPlayVoice.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    private final EMMessage message;
    private final VoiceMessageBody voiceBody;
    private final ImageView voiceIconView;
    private final ImageView ivReadStatus;
    private final BaseAdapter adapter;
    private final Activity activity;
    private AnimationDrawable voiceAnimation = null;
    private MediaPlayer mediaPlayer = null;

    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView ivReadStatus, BaseAdapter adapter,
                                  Activity activity, String username) {
        this.message = message;
        this.voiceBody = (VoiceMessageBody) message.getBody();
        this.voiceIconView = v;
        this.ivReadStatus = ivReadStatus;
        this.adapter = adapter;
        this.activity = activity;
    }

    private boolean isReceived() {
        return message.direct == EMMessage.Direct.RECEIVE;
    }

    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Restores the still icon for the row's direction, replacing the animated drawable that
        // showAnimation set.
        voiceIconView.setImageResource(isReceived() ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
        if (mediaPlayer != null) {
            // stop can throw if the player never reached a playing state; the exception is logged
            // and the player is dropped anyway.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        isPlaying = false;
        currentPlayListener = null;
        if (activity instanceof UXchatActivity) {
            ((UXchatActivity) activity).playMsgId = null;
        }
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        // A missing file plays nothing and changes no state.
        if (filePath == null || !new File(filePath).exists()) {
            return;
        }
        // playMsgId is set before playback so the list marks this row while it plays.
        if (activity instanceof UXchatActivity) {
            ((UXchatActivity) activity).playMsgId = message.getMsgId();
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Output goes to the speaker on the music stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous, so a bad or unreadable file throws here and lands in the
            // catch, which resets everything through stopPlayVoice.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // Static state is set only after prepare has succeeded.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();

            if (isReceived()) {
                // A read ack is sent only for unacked one-to-one chats. If sending it throws, the
                // flag is reset so a later play tries again.
                if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                    message.setAcked(true);
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (Exception e) {
                        message.setAcked(false);
                    }
                }
                // The unread marker is hidden and the message marked listened only while the
                // marker is visible; a row without a marker leaves listened unchanged.
                if (!message.isListened() && ivReadStatus != null && ivReadStatus.getVisibility() == View.VISIBLE) {
                    ivReadStatus.setVisibility(View.INVISIBLE);
                    message.setListened(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayVoice();
        }
    }

    private void showAnimation() {
        voiceIconView.setImageResource(isReceived() ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        if (voiceIconView.getDrawable() instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Whatever is playing is stopped first. If it was this same message the click acts as stop
        // and returns; otherwise playback moves to this message.
        if (isPlaying && currentPlayListener != null) {
            // Sameness is judged by the chat screen's playMsgId, so in any other Activity a click
            // on the playing message restarts it.
            boolean isSame = activity instanceof UXchatActivity
                    && message.getMsgId() != null
                    && message.getMsgId().equals(((UXchatActivity) activity).playMsgId);
            currentPlayListener.stopPlayVoice();
            if (isSame) {
                return;
            }
        }

        // Sent messages play their local file with no status check.
        if (!isReceived()) {
            playVoice(voiceBody.getLocalUrl());
            return;
        }
        // Received audio plays only once the message status is SUCCESS; any other status shows a
        // wait hint.
        if (message.status == EMMessage.Status.SUCCESS) {
            playVoice(voiceBody.getLocalUrl());
        } else {
            Toast.makeText(activity, "语音正在下载，请稍后点击", Toast.LENGTH_SHORT).show();
        }
    }
}
