package co.selrania.android.serviceprovider.core.crashlogging;

/**
 * Reports crashes, with log lines, handled exceptions and user details attached to them.
 */
public interface CrashLoggingService {

    void start();

    void log(String message);

    void logException(Throwable exception);

    void setUserId(String userId);

    void setUserName(String userName);

    void setUserEmail(String userEmail);

    void set(String key, boolean value);

    void set(String key, double value);

    void set(String key, float value);

    void set(String key, int value);

    void set(String key, String value);
}
