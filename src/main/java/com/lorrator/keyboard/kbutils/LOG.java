/*
 * Static wrapper that writes a message to Android's log at info level.
 */
package com.lorrator.keyboard.kbutils;

import android.util.Log;

public class LOG {

    public static void CustomLog(String type,String val)
    {
        Log.i(type,val);
    }
}
