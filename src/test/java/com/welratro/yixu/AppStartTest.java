/*
 * Checks that starting the app under Robolectric creates H5Application and that MyHttpProtocol's
 * host then points at the test server on port 18080.
 */
package com.welratro.yixu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.sdk.shcore.MyHttpProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesTheApplicationAndLoadsTheSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof H5Application);
        assertEquals("http://localhost:18080/hy/", MyHttpProtocol.getHost());
    }
}
