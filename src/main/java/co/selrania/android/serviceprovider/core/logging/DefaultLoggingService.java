package co.selrania.android.serviceprovider.core.logging;

import android.util.Log;

/**
 * Writes to the Android log. Type 0 is logged as debug, 1 as a warning and anything higher as an
 * error; a Throwable message is logged with its stack trace.
 */
public class DefaultLoggingService implements LoggingService {

    private static final String DEFAULT_TAG = "App";

    private final boolean mMuted;

    /**
     * @param muted when true, nothing is written
     */
    public DefaultLoggingService(boolean muted) {
        mMuted = muted;
    }

    @Override
    public void log(Object message) {
        log(0, DEFAULT_TAG, message);
    }

    @Override
    public void log(Object tag, Object message) {
        log(0, tag, message);
    }

    @Override
    public void log(int type, Object message) {
        log(type, DEFAULT_TAG, message);
    }

    @Override
    public void log(int type, Object tag, Object message) {
        if (mMuted) {
            return;
        }
        String tagText = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        String text = message instanceof Throwable
                ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
        Log.println(type <= 0 ? Log.DEBUG : type == 1 ? Log.WARN : Log.ERROR, tagText, text);
    }
}
