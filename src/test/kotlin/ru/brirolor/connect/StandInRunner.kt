package ru.brirolor.connect

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric, with the stand-in server's classes loaded once for the whole run: a test class
 * that gets a sandbox of its own still talks to the one server on port 443.
 */
class StandInRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Classes in standin are not loaded again in each sandbox, so every test class shares one copy
     * of the server's static state.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("standin").build()
}
