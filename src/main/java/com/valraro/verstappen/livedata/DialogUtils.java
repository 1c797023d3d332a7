/*
 * Shows error feedback for an Activity: modal dialogs for startup and config failures, and
 * snackbars for lighter errors. showError picks a dialog from the ConfigException status: a
 * closing dialog when the app is disabled, an update prompt, or a retry dialog. Any other
 * throwable gets the retry dialog. The retry and snackbar helpers check connectivity through
 * NetworkUtils first and show a no-internet message when offline. They then fall back to a generic
 * message when the given text is empty.
 */
package com.valraro.verstappen.livedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.valraro.verstappen.R;
import com.valraro.verstappen.config.ConfigException;
import com.valraro.verstappen.pojo.Config;

import timber.log.Timber;

public final class DialogUtils {
    /**
     * Lets the caller continue with the Config after the user closes an optional-update dialog.
     */
    public interface ConfigCallback {
        void onConfigLoaded(Config config);
    }

    /**
     * callback runs only when the user closes an optional-update dialog, and retry is wired to the
     * retry dialogs' button. message replaces the default load-error text only in the retry cases.
     */
    public static void showError(final Activity activity, final Throwable throwable, final ConfigCallback callback
            , String message, View.OnClickListener retry) {
        // Show the right dialog given the error.
        if (throwable instanceof ConfigException) {
            final ConfigException configException = (ConfigException) throwable;

            // A status other than the five listed here shows no dialog.
            switch (configException.getStatus()) {
                case APP_DISABLED:
                    // Show the message and close app.
                    final AlertDialog.Builder disabledBuilder = new AlertDialog.Builder(activity);
                    disabledBuilder.setTitle(activity.getString(R.string.app_name));
                    disabledBuilder.setMessage(configException.getConfig().disabledReason);
                    // Not cancelable, so back or an outside tap cannot skip it; the only button
                    // finishes the activity.
                    disabledBuilder.setCancelable(false);
                    disabledBuilder.setNegativeButton(activity.getString(R.string.close), (dialog, which) -> activity.finish());
                    disabledBuilder.show();
                    break;
                case UNAUTHORIZED:
                case UNKNOWN:
                    // An explicit message wins over the splash load-error string. showRetryDialog
                    // still shows the no-internet text instead when the device is offline.
                    showRetryDialog(activity,(message != null ? message : activity.getString(R.string.splash_load_error)) , retry);
                    break;
                case UPDATE_AVAILABLE:
                case UPDATE_REQUIRED:
                    // Offer the update; closing finishes the app only when the update is required.
                    final AlertDialog.Builder updateBuilder = new AlertDialog.Builder(activity);
                    updateBuilder.setTitle(activity.getString(R.string.app_name));
                    updateBuilder.setMessage(configException.getConfig().updateMessage);
                    updateBuilder.setCancelable(false);
                    if (configException.getConfig().updateRequired) {
                        updateBuilder.setNegativeButton(activity.getString(R.string.close), (dialog, which) -> activity.finish());
                    } else {
                        updateBuilder.setNegativeButton(activity.getString(R.string.close), (dialog, which) -> {
                            // Continue to the app anyway.
                            callback.onConfigLoaded(configException.getConfig());
                        });
                    }
                    // Opens updateUrl with whatever app handles ACTION_VIEW, then finishes the
                    // activity, for optional and required updates alike.
                    updateBuilder.setPositiveButton(activity.getString(R.string.update), (dialog, which) -> {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configException.getConfig().updateUrl)));
                        activity.finish();
                    });
                    updateBuilder.show();
                    break;
            }
        } else {
            Timber.e(throwable, "Unknown error caught in the error flow.");
            showRetryDialog(activity,(message != null ? message : activity.getString(R.string.splash_load_error)) , retry);
        }
    }

    private static boolean isConnected(final Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static void showSnackbar(final Context context, final View container, final String message) {
        // Being offline overrides any message: the internet error shows even when message is
        // non-empty.
        if (!isConnected(context)) {
            showSnackbarRes(container, R.string.general_error_internet);
        } else if (TextUtils.isEmpty(message)) {
            showSnackbarRes(container, R.string.general_error);
        } else {
            Snackbar.make(container, message, Snackbar.LENGTH_LONG).show();
        }
    }

    private static void showSnackbarRes(final View container, final int resourceId) {
        Snackbar.make(container, resourceId, Snackbar.LENGTH_LONG).show();
    }

    private static void showRetryDialogRes(final Context context, final int resourceId, View.OnClickListener retry) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(resourceId);
        builder.setCancelable(false);
        // The retry listener receives a null View, so it must not depend on its argument.
        builder.setPositiveButton(R.string.startup_error_retry, (dialog, which) -> retry.onClick(null));

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * context must be an Activity, because it is cast for the isFinishing check. Once the activity
     * is finishing, nothing is shown.
     */
    public static void showRetryDialog(final Context context, final String message, View.OnClickListener retry) {
        // Avoid opening this dialog if the activity is finishing
        if(((Activity)context).isFinishing()) {
            return;
        }

        if (!isConnected(context)) {
            showRetryDialogRes(context, R.string.general_error_internet,retry);
        } else if (TextUtils.isEmpty(message)) {
            showRetryDialogRes(context, R.string.general_error,retry);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.startup_error_retry, (dialog, which) -> retry.onClick(null));

            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
