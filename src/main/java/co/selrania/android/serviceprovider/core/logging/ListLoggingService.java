/*
 * Forwards each LoggingService call to every logger in an internal list, in list order, while
 * holding a private lock. The add and remove methods change the same list under that lock. The
 * list is created empty on first use when no constructor supplied one. The list constructor keeps
 * the caller's list itself, while the varargs constructor copies the arguments into a Vector.
 */
package co.selrania.android.serviceprovider.core.logging;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ListLoggingService implements LoggingService {

    private final Object mListLock = new Object();
    /**
     * Null until a constructor sets it or ensureInstantiated runs, which only happens while
     * mListLock is held.
     */
    private List<LoggingService> mList;

    public ListLoggingService() {}

    public ListLoggingService(List<LoggingService> listeners) {
        this.mList = listeners;
    }

    public ListLoggingService(LoggingService... services) {
        // Wrapped in a Vector because Arrays.asList is fixed-size and would reject add and remove.
        this.mList = new Vector<>(Arrays.asList(services));
    }

    private void ensureInstantiated() {
        if (mList == null) {
            mList = new Vector<>();
        }
    }

    public void add(LoggingService service) {
        synchronized (mListLock) {
            ensureInstantiated();
            mList.add(service);
        }
    }

    public void remove(LoggingService service) {
        synchronized (mListLock) {
            ensureInstantiated();
            mList.remove(service);
        }
    }

    @Override
    public void log(Object message) {
        synchronized (mListLock) {
            ensureInstantiated();
            // If one logger throws, the loop stops and the loggers after it do not receive the
            // message.
            for (LoggingService service: mList) {
                service.log(message);
            }
        }
    }

    @Override
    public void log(Object tag, Object message) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (LoggingService service: mList) {
                service.log(tag, message);
            }
        }
    }

    @Override
    public void log(int type, Object message) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (LoggingService service: mList) {
                service.log(type, message);
            }
        }
    }

    @Override
    public void log(int type, Object tag, Object message) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (LoggingService service: mList) {
                service.log(type, tag, message);
            }
        }
    }
}
