package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogFactory {

    /**
     * The dialog is returned unshown, so the caller decides when to show it. The title formats the
     * app name into the title string resource.
     */
    static AlertDialog createAboutDialog(Context context) {
        final String title = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));
        // The themed wrapper is used both to inflate the content and to build the dialog, so the
        // view and the dialog frame share one style.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AboutDialog);
        final View content = View.inflate(wrapper, R.layout.about_dialog, null);
        TextView version = (TextView) content.findViewById(R.id.app_version);
        if (version != null) {
            // Html.fromHtml lets the string resource carry markup around the substituted version
            // value.
            version.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, getAppVersion(context))));
        }
        TextView developer = (TextView) content.findViewById(R.id.app_developer);
        if (developer != null) {
            // The name is passed in wrapped in bold tags, which is why the formatted string goes
            // through Html.fromHtml. The view is forced visible whatever its layout default is.
            developer.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b>Sample Studio</b>")));
            developer.setVisibility(View.VISIBLE);
        }
        TextView build = (TextView) content.findViewById(R.id.build_version);
        if (build != null) {
            build.setText(context.getString(R.string.about_dialog_build_version, "4.6.2/336"));
        }
        TextView copyright = (TextView) content.findViewById(R.id.copyright);
        if (copyright != null) {
            copyright.setText(context.getString(R.string.about_dialog_copyright, "2016"));
        }

        final View sep = content.findViewById(R.id.about_separator);
        if (sep != null) {
            sep.setVisibility(View.VISIBLE);
        }
        // This view and the three after it are forced to GONE regardless of the layout, so they
        // never appear in this dialog.
        final View and = content.findViewById(R.id.about_mivorio);
        if (and != null) {
            and.setVisibility(View.GONE);
        }
        final View al = content.findViewById(R.id.mivorio_logo);
        if (al != null) {
            al.setVisibility(View.GONE);
        }
        final View ab = content.findViewById(R.id.mivorio_banner);
        if (ab != null) {
            ab.setVisibility(View.GONE);
        }
        final TextView custom = (TextView) content.findViewById(R.id.custom_text);
        if (custom != null) {
            custom.setVisibility(View.GONE);
        }
        // AnalyticsHelper.init runs each time a dialog is created, before the analytics notice
        // view is hidden.
        AnalyticsHelper.init();
        final View ar = content.findViewById(R.id.analytics_notice);
        if (ar != null) {
            ar.setVisibility(View.GONE);
        }
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        final AlertDialog.Builder about = new AlertDialog.Builder(wrapper)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(R.drawable.ic_launcher_icon);
        return about.create();
    }

    /**
     * Reads versionName for this package. If the package lookup throws NameNotFoundException, the
     * exception is swallowed and the empty string is returned, so the version line shows the
     * resource text with nothing filled in.
     */
    private static String getAppVersion(Context context) {
        String version = "";
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return version;
    }
}
