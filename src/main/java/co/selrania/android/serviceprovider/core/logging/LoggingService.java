package co.selrania.android.serviceprovider.core.logging;

/**
 * Logs messages, optionally with a tag (any object; its class or text names the source) and a
 * type (0 for information, higher values for warnings and errors).
 */
public interface LoggingService {

    void log(Object message);

    void log(Object tag, Object message);

    void log(int type, Object message);

    void log(int type, Object tag, Object message);
}
