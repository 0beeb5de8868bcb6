package org.syretra.teloz;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric keeps static state across the tests of one sandbox, while App.onCreate may run once
 * per process (GlobalState, WorkManager). Before each test the runner forgets both, as a new
 * process would.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        clear(sandbox.bootstrappedClass(unnamed.GlobalState.class), "instance");
        Class<?> workManager = sandbox.bootstrappedClass(androidx.work.impl.WorkManagerImpl.class);
        clear(workManager, "sDefaultInstance");
        clear(workManager, "sDelegatedInstance");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
