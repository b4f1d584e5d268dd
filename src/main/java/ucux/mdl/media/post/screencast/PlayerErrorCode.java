/*
 * Int error codes for PUSH (2100xx) and MIRROR (2110xx) failures, held in a source-only annotation
 * that leaves nothing at runtime.
 */
package ucux.mdl.media.post.screencast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayerErrorCode {
    int PUSH_ERROR_INIT = 210000;
    int PUSH_ERROR_PLAY = 210010;
    int MIRROR_ERROR_INIT = 211000;
    int MIRROR_ERROR_PREPARE = 211010;
    int MIRROR_ERROR_CODEC = 211020;
}
