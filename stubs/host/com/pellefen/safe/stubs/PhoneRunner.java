/*
 * Host side of the telephony stand-in: a Robolectric runner that lets the app's own declaration
 * of the hidden ITelephony (stubs/main) be loaded instead of android-all's, which lacks endCall().
 */
package com.pellefen.safe.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class PhoneRunner extends RobolectricTestRunner {

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
    }
}
