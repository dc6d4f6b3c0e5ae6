// Stand-in for Firebase (not served): initializeApp makes an app object and reaches no service.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
