/*
 * Builds a java.lang.reflect.Proxy for the given interface whose handler appends a line per call
 * to the caller's list and returns null. Several recorders can share one list, so a test can
 * assert the order of calls across services.
 */
package co.selrania.android.serviceprovider;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * A service (any interface) that notes each call in a shared list, as "name.method[args]".
 */
public final class Recorder {

    private Recorder() {
    }

    public static <T> T of(Class<T> service, String name, List<String> calls) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // Methods inherited from Object also reach the handler. equals is answered by
                    // identity and the others get the identity hash, as hashCode needs, and none
                    // of them is recorded.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(name + "." + method.getName() + Arrays.toString(args));
                    // Arrays.toString shows the arguments, so a call setUserId("u") on a recorder
                    // named "b" becomes "b.setUserId[u]". The null return suits void methods.
                    return null;
                }));
    }
}
