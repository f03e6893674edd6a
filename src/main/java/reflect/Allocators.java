package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Makes instances without calling a constructor, through Unsafe.allocateInstance.
 */
public final class Allocators {
    public static final Allocators DEFAULT = new Allocators();

    private final Object unsafe;
    private final Method allocateInstance;

    private Allocators() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = field.get(null);
            allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Object newInstance(Class<?> type) throws Exception {
        return allocateInstance.invoke(unsafe, type);
    }
}
