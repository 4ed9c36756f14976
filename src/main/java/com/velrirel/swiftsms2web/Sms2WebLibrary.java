/*
 * Application subclass whose one method logs the package name and reports whether its lowercase
 * form contains "pro".
 */
package com.velrirel.swiftsms2web;

import android.app.Application;
import android.util.Log;

public class Sms2WebLibrary extends Application {
    public boolean isLiteVersion() {
        Log.d("Sms2WebLibrary",getPackageName());
        if( getPackageName().toLowerCase().contains("pro")) {
            return true;
        } else {
            return false;
        }        
    }
}
