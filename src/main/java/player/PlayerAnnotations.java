package player;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.IntDef;

/**
 * Int constants of the player controls, marked for lint.
 */
public final class PlayerAnnotations {
    public static final int STATE_STARTING = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_RESUME = 2;
    public static final int STATE_END = 3;

    /** The start state a ControllerListener receives: one of the STATE_ values above. */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_STARTING, STATE_STARTED, STATE_RESUME, STATE_END})
    public @interface StartState {
    }

    private PlayerAnnotations() {
    }
}
