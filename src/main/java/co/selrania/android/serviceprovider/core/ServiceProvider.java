package co.selrania.android.serviceprovider.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry that hands out one implementation per service interface.
 */
public final class ServiceProvider {

    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    private ServiceProvider() {
    }

    /**
     * Registers the implementation of a service, replacing any earlier one.
     */
    public static synchronized <T> void register(Class<T> serviceClass, T service) {
        sServices.put(serviceClass, service);
    }

    /**
     * Returns the registered implementation. A service that nobody registered gets one that
     * accepts every call and does nothing, so optional services (such as logging in a release
     * set-up) can be called unconditionally.
     */
    public static synchronized <T> T get(Class<T> serviceClass) {
        Object service = sServices.get(serviceClass);
        if (service == null) {
            service = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass}, NO_OP);
            sServices.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /**
     * The services' methods return nothing, so every call is answered with null; Object's own
     * methods keep their identity meaning.
     */
    private static final InvocationHandler NO_OP = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "no-op " + proxy.getClass().getInterfaces()[0].getName();
                default:
                    return null;
            }
        }
    };
}
