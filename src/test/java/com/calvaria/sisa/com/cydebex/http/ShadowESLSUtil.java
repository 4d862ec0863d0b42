package com.calvaria.sisa.com.cydebex.http;

import com.calvaria.sisa.com.util.eSLSUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the JVM tests: eSLSUtil's static block loads its JNI library, which does not exist
 * off the device. The HTTP generation never calls the native methods, so only the load is left out.
 */
@Implements(eSLSUtil.class)
public class ShadowESLSUtil {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
