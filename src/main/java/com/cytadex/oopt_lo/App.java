/*
 * Application subclass that starts up shared services for the app. On creation it publishes itself
 * and its application context through static fields, opens a readable database through DBHelper,
 * and builds a Tools helper. Other code reaches these through getApp, getContext or getAppContext,
 * which return null until onCreate has run. onTerminate closes the database helper.
 */
package com.cytadex.oopt_lo;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

import com.cytadex.oopt_lo.utils.DBHelper;
import com.cytadex.oopt_lo.utils.Tools;

public class App extends MultiDexApplication {

    // Url root site
    public static String main_site_url = "https://site.example";

    public static App app;

    public DBHelper dbh;
    public SQLiteDatabase db = null;
    public Tools tools;


    public static ProgressDialog mProgressDialog = null;
    public static ProgressDialog zProgressDialog = null;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
        context = getApplicationContext();

        dbh = new DBHelper(app);
        db = dbh.getReadableDatabase();

        tools = new Tools(getApplicationContext());

        // Sets a process-wide JVM property so java.net networking prefers IPv4 addresses.
        System.setProperty("java.net.preferIPv4Stack", "true");
    }


    public static App getApp() {
        return app;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onTerminate() {
        dbh.close();
        super.onTerminate();
    }

    /**
     * Set in onCreate; getContext and getAppContext both return this same value.
     */
    private static Context context;

    /**
     * Контекст приложения
     */
    public static Context getAppContext() {
        return App.context;
    }
}
