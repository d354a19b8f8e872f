/* Stand-in for the Facebook SDK's FacebookCallback (the Facebook SDK is not served here). */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
