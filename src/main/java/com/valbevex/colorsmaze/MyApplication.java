/*
 * Sets up the app before any activity starts. On Android P and later, a process other than the
 * main package process gets its own WebView data directory suffix. Any exception there is printed
 * and setup continues, and Firebase and the Mobile Ads SDK are then initialized.
 */
package com.valbevex.colorsmaze;

import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import java.util.Objects;

public class MyApplication extends MultiDexApplication {
	
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = ProcessNameHelper.getProcessName();

                // On P and later, WebView cannot share one data directory across processes, so
                // each secondary process is given a suffix named after itself.
                if (!Objects.equals(getPackageName(), processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        FirebaseApp.initializeApp(this);
        
        MobileAds.initialize(this);
    }
}
