/*
 * Saves the Application in a static field for code lacking a Context; getContext returns null
 * before onCreate.
 */
package com.welvedor.cards;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MyApp extends Application{
    private static MyApp m_Context;

    public static Context getContext(){
        return m_Context;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        Log.d("MyApp", "onCreate");

        m_Context = this;

    }
}
