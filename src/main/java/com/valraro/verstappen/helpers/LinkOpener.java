/*
 * Opens links from menu items, using a Custom Tab when an installed app offers the custom tabs
 * service. It falls back to a plain VIEW intent, or shows an error toast when nothing can open the
 * URL. handleMenuLink dispatches on link.type: an external link goes straight to a VIEW intent,
 * language settings start the language screen for a result, and the about entry shows a dialog
 * that opens its link through openLink when tapped. findCustomTabsPackage keeps its pick in a
 * static field shared by all instances, so the first successful pick is reused for every later
 * URL.
 */
package com.valraro.verstappen.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;

import com.valraro.verstappen.R;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.Link;
import com.valraro.verstappen.pojo.MenuItem;
import com.valraro.verstappen.ui.more.SelectLanguageActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LinkOpener {
    /**
     * Null means either not resolved yet or no suitable package found; in the second case the
     * whole package scan runs again on the next call.
     */
    private static String customTabsPackage;
    LocalizedStrings localizedStrings;

    public LinkOpener() {
        ComponentHolder.get().injectLinkOpener(this);
    }

    @SuppressWarnings("deprecation")
    private String findCustomTabsPackage(Context context, String url) {
        if (customTabsPackage != null) {
            return customTabsPackage;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // With flags 0 this returns the single activity the platform would pick for the URL, and
        // its package counts as the default handler.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        String defaultViewHandlerPackageName = null;

        if (resolveInfo != null) {
            defaultViewHandlerPackageName = resolveInfo.activityInfo.packageName;
        }

        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(intent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();

        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);

            // A handler qualifies only if its own package also exports a service for the custom
            // tabs action.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            customTabsPackage = null;
        }

        else if (packagesSupportingCustomTabs.size() == 1) {
            // With exactly one supporting package it is used, whether or not it is the default
            // handler.
            customTabsPackage = packagesSupportingCustomTabs.get(0);
        }

        else if (!TextUtils.isEmpty(defaultViewHandlerPackageName) &&
                !hasSpecializedHandlers(context, intent) &&
                packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            customTabsPackage = defaultViewHandlerPackageName;
        }

        else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            customTabsPackage = "com.android.chrome";
        }

        else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            customTabsPackage = "com.chrome.beta";
        }

        else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            customTabsPackage = "com.chrome.dev";
        }

        else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            customTabsPackage = "com.google.android.apps.chrome";
        }

        // If several packages support custom tabs but none of the rules matched, the field is
        // still null here, and the caller falls back to a plain VIEW intent.
        return customTabsPackage;
    }

    /**
     * Returns true as soon as any handler's matched filter declares both a data authority and a
     * data path, which an app registering only for generic browsing does not.
     */
    private boolean hasSpecializedHandlers(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();

            @SuppressWarnings("deprecation")
            List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER);

            if (handlers == null || handlers.isEmpty()) {
                return false;
            }

            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;

                if (filter == null || resolveInfo.activityInfo == null
                        || filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                    continue;
                }

                return true;
            }
        }

        catch (RuntimeException e) {
            // A failed query is logged and treated as having no specialized handlers.
            Timber.e(e, "Runtime exception while getting specialized handlers");
        }

        return false;
    }

    private void openLinkAndDismiss(Link link, Context context, AlertDialog dialog, View view) {
        openLink(link, context);
        // The link is opened before the dialog is dismissed, so the dialog stays on screen if
        // opening throws.
        dialog.dismiss();
    }

    private void openLink(Link link, Context context) {
        // Checked first so that a URL with no handler shows the error toast instead of starting an
        // activity that cannot be resolved.
        if (canHandleUrl(context, link.path)) {
            String CUSTOM_TAB_PACKAGE_NAME = findCustomTabsPackage(context, link.path);

            if (CUSTOM_TAB_PACKAGE_NAME == null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link.path));
                context.startActivity(intent);
            }

            else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // The tab gets a share menu entry and shows the page title instead of the URL.
                builder.addDefaultShareMenuItem();
                builder.setShowTitle(true);

                CustomTabsIntent customTabsIntent = builder.build();
                // Pins the tab to the chosen package, so the system does not pick another browser
                // for it.
                customTabsIntent.intent.setPackage(CUSTOM_TAB_PACKAGE_NAME);
                customTabsIntent.launchUrl(context, Uri.parse(link.path));
            }
        }

        else {
            Toast.makeText(context, context.getResources().getString(R.string.webview_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false for a null or empty URL; otherwise true when at least one installed activity
     * accepts VIEW for it, as with an http URL and a browser present.
     */
    public boolean canHandleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> validBrowsers  = pm.queryIntentActivities(intent, 0);

        return !validBrowsers.isEmpty();
    }

    public void handleMenuLink(Link link, Context context, MenuItem item) {
        // A null link or type, or a type not in the switch, does nothing.
        if (link != null && link.type != null) {
            switch (link.type) {
                case "External": {
                    // External links always use a plain VIEW intent and never a Custom Tab.
                    if (canHandleUrl(context, link.path)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(link.path));
                        context.startActivity(intent);
                    }

                    else {
                        Toast.makeText(context, context.getResources().getString(R.string.webview_error), Toast.LENGTH_LONG).show();
                    }

                    break;
                }

                case "LanguageSettings": {
                    Intent intent = new Intent(context, SelectLanguageActivity.class);
                    // The title travels in the "title intent" extra; the cast below requires
                    // context to be an AppCompatActivity, and the result comes back under request
                    // code 1.
                    intent.putExtra("title intent", link.title);
                    ((AppCompatActivity) context).startActivityForResult(intent, 1);

                    break;
                }

                case "AboutApp": {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View inflatedView = LayoutInflater.from(context).inflate(R.layout.about_app, null);
                    // item must be non-null on this path, because its iconUrl and title fill the
                    // dialog.
                    Glide.with(context).load(item.iconUrl).into((ImageView) inflatedView.findViewById(R.id.menu_item_collapsable_image));
                    ((TextView) inflatedView.findViewById(R.id.menu_item_collapsable_title)).setText(item.title);
                    ((TextView) inflatedView.findViewById(R.id.menu_item_collapsable_subtitle)).setText(localizedStrings.translateFormatted("more_about_version", "3.0.0"));
                    builder.setView(inflatedView);

                    // The dialog is shown first so its reference can be captured by the click
                    // listener, which dismisses it after opening the link.
                    AlertDialog dialog = builder.show();
                    // The listener is on the inflated root view, so a tap anywhere in the dialog's
                    // content opens the link.
                    inflatedView.setOnClickListener(view -> openLinkAndDismiss(link, context, dialog, view));
                    break;
                }
            }
        }
    }
}
