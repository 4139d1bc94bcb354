/*
 * Starts share and store screens through explicit intents. Each share method picks a target
 * package with getWAPkg and builds an ACTION_SEND or ACTION_SEND_MULTIPLE intent. handleApkIntent
 * then pins it to the first activity of that package that the package manager resolves; if none
 * matches, the builder returns null and the caller's catch block turns the failed start into a
 * toast. The store methods try a store app, then any handler, then a web URL. Package lookups go
 * through AppContext, so it must be initialized first.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.res.ids.StringResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhatsAppShare {
    /**
     * Target package names are public static and non-final, so getWAPkg and the install checks
     * read whatever value they hold at call time.
     */
    public static  String whatsAppPackage = "com.whatsapp";
    public static  String businessPackage = "com.whatsapp.w4b";
    public static  String ogWhatsAppPackage = "com.gbwhatsapp3";
    public static  String playStorePackage = "com.android.vending";

    private static Intent getShareIntent(String pkg, String text) {

        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets these intents be started from a non-Activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra(Intent.EXTRA_TEXT, text);
        localIntent.setType("text/plain");
        if(handleApkIntent(localIntent, pkg)){
            return localIntent;
        }
        return null;
    }

    public static String getWAPkg(){
        // Priority is the standard package, then business, then the third one. If none is
        // installed, the standard name is still returned, so later resolution finds no match.
        String pkg = whatsAppPackage;
        if(!isWhatsAppInstalled()){
            if(isWhatsAppBusinessInstalled()){
                pkg = businessPackage;
            }else if(isOGWhatsAppInstalled()){
                pkg = ogWhatsAppPackage;
            }

        }
        return pkg;
    }

    public static Intent getWAShareIntent(String text) {

        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_SEND);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra(Intent.EXTRA_TEXT, text);
        localIntent.setType("text/plain");
        // Unlike shareWithWhatsApp, the intent is returned to the caller, who must handle null
        // when no matching activity exists.
        if(handleApkIntent(localIntent, getWAPkg())){
            return localIntent;
        }
        return null;
    }


    public static void gotoGpMarket(Context context, String id) {
        try {
            Uri url = Uri.parse(id);
            Intent localIntent = new Intent(Intent.ACTION_VIEW, url);
            localIntent.setPackage(playStorePackage);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (localIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(localIntent);
            } else {
                // Clearing the package lets any app that handles the URI open it.
                localIntent.setPackage(null);
                if (localIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(localIntent);
                } else {
                    Intent gpIntent = new Intent(Intent.ACTION_VIEW);
                    gpIntent.setData(Uri.parse("https://play.google.com/store/apps/" + url.getHost() + "?" + url.getQuery()));
                    if (gpIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(gpIntent);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including a bad URI or a failed start, ends in this toast; if no
            // fallback resolves, nothing is shown.
            ToastUtils.show(context, "You have no market", Toast.LENGTH_LONG);
        }
    }

    private static boolean handleApkIntent(Intent text, String packageName) {
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category, which
        // startActivity with an implicit intent requires.
        List<ResolveInfo> infos = AppContext.getInstance().getPackageManager().queryIntentActivities(text, PackageManager.MATCH_DEFAULT_ONLY);
        if ((infos != null) && (!infos.isEmpty())) {
            Iterator<ResolveInfo> localIterator = infos.iterator();
            while (localIterator.hasNext()) {
                ResolveInfo info = localIterator.next();
                if (TextUtils.equals(packageName, info.activityInfo.packageName)) {
                    // Setting the component makes the intent explicit, so it opens that exact
                    // activity with no chooser; the first match wins.
                    text.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    return true;
                }

            }
        }
        return false;


    }



    /**
     * Uses the same priority order as getWAPkg and returns at the first installed package.
     */
    public static boolean hasWAInstalled(){
        if(isWhatsAppInstalled()){
            return true;
        }
        if(isWhatsAppBusinessInstalled()){
            return true;
        }
        if (isOGWhatsAppInstalled()) {
            return true;
        }
        return false;
    }

    public static boolean isOGWhatsAppInstalled() {
        return PackageUtils.isInstalled(AppContext.getInstance(),ogWhatsAppPackage);
    }

    public static boolean isWhatsAppBusinessInstalled() {
        return PackageUtils.isInstalled(AppContext.getInstance(),businessPackage);
    }

    public static boolean isWhatsAppInstalled() {
        return PackageUtils.isInstalled(AppContext.getInstance(),whatsAppPackage);
    }

    public static void rateMe(Context context) {
        rateMe(context,context.getPackageName());
    }

    public static boolean shareMoreFileWithWhatsApp(Context context, String text, ArrayList<Uri> uri,String fileType) {
        try{
            // getShareMoreFileIntent may return null. The catch covers that and any start failure,
            // and it catches Throwable rather than Exception.
            context.startActivity(getShareMoreFileIntent(getWAPkg(), text, uri,fileType));
            return true;
        }catch (Throwable e){
            if(Logger.debugEnabled){
                Logger.error("waShareFile","e="+e);
            }

            // The toast shows only when none of the three packages is installed; otherwise the
            // failure is silent apart from the debug log.
            if(!hasWAInstalled()){
                ToastUtils.show(context, StringResources.uninstalled_app, Toast.LENGTH_SHORT);
            }
        }
        return false;
    }

    public static void shareWithWhatsApp(Context context, String text) {

        try{
            context.startActivity(getShareIntent(getWAPkg(), text));
        }catch (Exception e){
            // Unlike the file variants, this toasts on any failure without checking installation.
            ToastUtils.show(context,StringResources.uninstalled_app,Toast.LENGTH_SHORT);
        }
    }


    private static Intent getShareMoreFileIntent(String pkg, String text, ArrayList<Uri> uri, String fileType) {
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_GRANT_READ_URI_PERMISSION gives the receiving app read access to the content URIs
        // in EXTRA_STREAM.
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
        // Any fileType other than audio, video or image leaves the MIME type unset.
        if (TextUtils.equals(fileType, "audio")) {
            localIntent.setType("audio/*");
        } else if(TextUtils.equals(fileType, "video")){
            localIntent.setType("video/*");
        }else if(TextUtils.equals(fileType, "image")){
            localIntent.setType("image/*");
        }
        if(handleApkIntent(localIntent, pkg)){
            return localIntent;
        }
        return null;
    }

    public static void rateMe(Context context,String packageName) {
        try {
            String id = "market://details?id="+packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(id));
            // The store package name is read from a string resource passed through
            // Base64Utils.decode.
            localIntent.setPackage(Base64Utils.decode(AppContext.getInstance().getString(StringResources.g_url)));
            if (localIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(localIntent);
            } else {
                localIntent.setPackage(null);
                if (localIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(localIntent);
                } else {
                    Intent gpIntent = new Intent(Intent.ACTION_VIEW);
                    // Unlike gotoGpMarket, this fallback URL is built from packageName directly.
                    gpIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                    if (gpIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(gpIntent);
                    }
                }
            }

        } catch (Exception e) {
            ToastUtils.show(context,"You have no market",Toast.LENGTH_LONG);
        }
    }

    public static boolean shareWithWhatsApp(Context context, String text, Uri uri,String fileType) {

        try{
            context.startActivity(getShareIntent(getWAPkg(), text, uri,fileType));
            return true;
        }catch (Exception e){
            // Returns false on failure; the toast appears only if no target package is installed.
            if(!hasWAInstalled()){
                ToastUtils.show(context,StringResources.uninstalled_app,Toast.LENGTH_SHORT);
            }
        }

        return false;
    }

    private static Intent getShareIntent(String pkg, String text, Uri uri,String fileType) {
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_SEND);
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra(Intent.EXTRA_STREAM, uri);
        localIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Text and the stream URI travel in the same intent; the type switch matches
        // getShareMoreFileIntent.
        if (TextUtils.equals(fileType, "audio")) {
            localIntent.setType("audio/*");
        } else if(TextUtils.equals(fileType, "video")){
            localIntent.setType("video/*");
        }else if(TextUtils.equals(fileType, "image")){
            localIntent.setType("image/*");
        }
        if(handleApkIntent(localIntent, pkg)){
            return localIntent;
        }
        return null;
    }

}
