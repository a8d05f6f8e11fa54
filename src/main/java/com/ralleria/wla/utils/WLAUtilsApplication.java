package com.ralleria.wla.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

/**
 * Application-level helpers: install time, device id, cache and debug log.
 */
public class WLAUtilsApplication
{
    /**
     * The time the app was first installed, in ms since the epoch; 0 when the package is not found.
     */
    public static long getFirstInstallTime(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }

    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Deletes everything in the app's cache directory, the directory itself kept.
     */
    public static void deleteAppCache(Context context)
    {
        File[] files = context.getCacheDir().listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                deleteRecursively(file);
            }
        }
    }

    private static void deleteRecursively(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void logD(String tag, String message)
    {
        Log.d(tag, message);
    }
}
