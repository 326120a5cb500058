/*
 * Stand-in for a third-party sign-in service (the provider SDK behind the login screen's
 * Facebook/Google buttons), which cannot be had here. There is no provider account screen: the
 * person at the device is signed in at once and the provider's answer, the id it gives that person,
 * comes back on the main thread as the provider's callback would. userId is that person's id.
 */
package com.melrirex.stub.signin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SignInProvider {

    public static String userId = UUID.randomUUID().toString();

    public interface Callback {
        void onSuccess(String userId);
    }

    public static void signIn(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(userId));
    }
}
