/*
 * Content that pairs one image with a list of notes, each a voice or a text, placed on the image
 * by a coordinate string. fastjson maps the fields to the capitalized keys Image and Voices. The
 * no-arg constructor sets the Type field to 19 and sets a fixed bracketed label as desc. The
 * two-arg constructor calls it first, so those defaults are in place before the image and notes
 * are stored.
 */
package ucux.entity.content;

import android.support.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

/**
 * 语音照片
 */

public class ImgVoiceContent extends BaseContent {

    private static final long serialVersionUID = -2158104279932593135L;
    @JSONField(name = "Image")
    private ImageContent image;
    @JSONField(name = "Voices")
    private List<ImageVoice> voices;

    public ImgVoiceContent() {
        Type = 19;
        this.desc = "[语音照片]";
    }

    public ImgVoiceContent(ImageContent image,List<ImageVoice> voices){
        this();
        this.image = image;
        this.voices = voices;
    }

    public ImageContent getImage() {
        return image;
    }

    public void setImage(ImageContent image) {
        this.image = image;
    }

    public List<ImageVoice> getVoices() {
        return voices;
    }

    public void setVoices(List<ImageVoice> voices) {
        this.voices = voices;
    }

    /**
     * One note on the image, either a voice recording or a text. voiceType tells them apart and is
     * meant to hold a VoiceType constant.
     */
    public static class ImageVoice implements Serializable {
        private static final long serialVersionUID = -8979766915257402706L;
        @JSONField(name = "No")
        private long no;
        @JSONField(name = "VoiceType")
        private int voiceType;
        @JSONField(name = "Coordinate")
        private String coordinate;
        @JSONField(name = "Voice")
        private VoiceContent voice;
        @JSONField(name = "Text")
        private String text;
        /**
         * PhotoTag and PhotoScale have no JSONField annotation, and fastjson serializes public
         * fields under their own names.
         */
        public String PhotoTag;
        public float PhotoScale;

        public ImageVoice() {
        }

        public long getNo() {
            return no;
        }

        public void setNo(long no) {
            this.no = no;
        }

        public int getVoiceType() {
            return voiceType;
        }

        public void setVoiceType(int voiceType) {
            this.voiceType = voiceType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        /**
         * Written with a point as the decimal mark whatever the device locale, so the comma only
         * separates x and y.
         */
        public void setCoordinate(float x, float y) {
            // With x = 1.5 and y = 2 this stores "1.500000,2.000000", because %f always prints six
            // decimals.
            this.coordinate = String.format(Locale.US, "%f,%f", x, y);
        }

        public VoiceContent getVoice() {
            return voice;
        }

        public void setVoice(VoiceContent voice) {
            this.voice = voice;
        }

        /**
         * The retention is SOURCE, so this annotation only guides lint. At runtime voiceType is a
         * plain int, and JSON can fill it with any value.
         */
        @IntDef({VoiceType.Voice,VoiceType.Text})
        @Retention(RetentionPolicy.SOURCE)
        public @interface VoiceType {
            int Voice = 11;
            int Text = 21;
        }
    }
}
