package com.talverel.dev.removelogo.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Toasts, the online check and the ad consent dialog that the screens share.
 */
public class JVRClass {

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks an EEA user for personalised or non-personalised ads. The answer is stored under
     * ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS, which the screens read before loading ads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Your data and ads")
                .setMessage("This app is free because of ads. May our ad partners use your data to show ads that suit you?")
                .setCancelable(false)
                .setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(false);
                    }
                })
                .setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .show();
    }

    private static void saveConsent(boolean nonPersonalised) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalised);
    }
}
