/* Stand-in for Tapjoy's TJActionRequest (the Tapjoy SDK is not served here): no members are used. */
package com.tapjoy;

public interface TJActionRequest {
}
