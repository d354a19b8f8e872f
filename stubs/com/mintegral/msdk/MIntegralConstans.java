/* Stand-in for Mintegral's MIntegralConstans (the Mintegral SDK is not served here): only the debug switch. */
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG = false;
}
