package co.selrania.android.orm.util;

import java.lang.reflect.Method;

/**
 * Finds the public accessors of a field by the bean naming rules: getX or isX, and setX. A boxed
 * type also matches its primitive, so Boolean finds isX() returning boolean.
 */
public final class MethodFinder {

    private MethodFinder() {
    }

    /**
     * @return the getter, or null when the class has none for this field and type
     */
    public static Method findGetter(Class<?> clazz, Class<?> type, String fieldName) {
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = clazz.getMethod(prefix + capitalize(fieldName));
                if (matches(method.getReturnType(), type)) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * @return the setter, or null when the class has none for this field and type
     */
    public static Method findSetter(Class<?> clazz, Class<?> type, String fieldName) {
        String name = "set" + capitalize(fieldName);
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && matches(method.getParameterTypes()[0], type)) {
                return method;
            }
        }
        return null;
    }

    private static boolean matches(Class<?> actual, Class<?> type) {
        return actual.equals(type) || (actual.isPrimitive() && unboxed(type) == actual);
    }

    private static Class<?> unboxed(Class<?> type) {
        try {
            return (Class<?>) type.getField("TYPE").get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String capitalize(String name) {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
