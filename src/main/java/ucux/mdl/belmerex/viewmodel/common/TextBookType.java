/*
 * Source-only int constants telling a textbook (1) from a teaching assistant (2).
 */
package ucux.mdl.belmerex.viewmodel.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextBookType {
    int TEXTBOOK = 1;
    int TEACHINGASSISTANT = 2;
}
