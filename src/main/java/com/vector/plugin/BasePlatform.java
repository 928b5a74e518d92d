/*
 * Static helpers that hand work off to other apps and system services through intents. They cover
 * store pages and the in-app review flow, sharing text and images to a chooser or to specific
 * apps, email, vibration, and alarm-driven local notifications. Sharing methods given an
 * "assets/..." path first copy that asset to one share.png under the shared directory, then expose
 * it through a file or FileProvider URI. Store intents are pinned to the Play Store app's launcher
 * component when that package is installed. Notifications are scheduled as AlarmManager broadcasts
 * identified by the caller's key, which NotificationReceiver turns into a visible notification.
 */
package com.vector.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BasePlatform
{
    /**
     * Directory on external storage, for example "<external root>/share/", where getCutScreenPath,
     * shareInternal and twShare all use the same share.png; it ends in a slash, so file names are
     * appended directly.
     */
    static private String sdcardSharePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+"/share/";

    /**
     * Deletes any previous share.png and makes sure the directory exists, then returns the full
     * path for the caller to write into; the file itself is not created here.
     */
    static public String getCutScreenPath()
    {
        File file = new File(sdcardSharePath,"share.png");
        if(file.exists())
            file.delete();

        new File(sdcardSharePath).mkdirs();
        return sdcardSharePath+"share.png";
    }

    /**
     * Runs only when the Play Store package is installed; otherwise the call does nothing. The
     * review request starts on the UI thread. If the request fails, or launching the granted flow
     * fails, the store link in urlLink is opened instead. Every exception is swallowed, so the
     * caller gets no signal either way.
     */
    static public void rate(final Activity activity, final String urlLink)
    {
        if(BasePlatform.isGooglePlayEnable(activity))
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ReviewManager manager = ReviewManagerFactory.create(activity);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(Task<ReviewInfo> task) {
                                try {
                                    System.out.println("_invokeNative,rate : onComplete");
                                    if (task.isSuccessful()) {
                                        System.out.println("_invokeNative,rate : isSuccessful");
                                        // We can get the ReviewInfo object
                                        ReviewInfo reviewInfo = task.getResult();
                                        // The completion handler is empty, so nothing follows a
                                        // shown review; only a failure of the launch falls back to
                                        // opening the store page.
                                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {

                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception error) {
                                                System.out.println("_invokeNative,rate : onFailure");
                                                Uri uri = Uri.parse(urlLink);
                                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                                // Only links on the Play Store web domain are forced
                                                // into the store app's component; any other link
                                                // goes to whatever app handles ACTION_VIEW for it.
                                                if(urlLink.contains("play.google.com") && BasePlatform.isGooglePlayEnable(activity))
                                                    marketIntent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
                                                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(marketIntent);
                                            }
                                        });
                                    } else {
                                        // Review flow unavailable, open the store page instead
                                        Uri uri = Uri.parse(urlLink);
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        if(urlLink.contains("play.google.com") && BasePlatform.isGooglePlayEnable(activity))
                                            marketIntent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
                                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(marketIntent);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
    }

    static public void moreGame(Activity activity)
    {
        try
        {
            // With the store app installed the intent is pinned to its launcher component;
            // otherwise a browser or any other handler of the web address opens the developer
            // page.
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if(BasePlatform.isGooglePlayEnable(activity))
                intent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    static public void otherGame(Activity activity,String bundleId)
    {
        try
        {
            if(BasePlatform.isGooglePlayEnable(activity))
            {
                // The market: scheme is used only when the store app exists. Without it, the https
                // details page is used so a browser can handle it; for example, bundleId "com.x.y"
                // becomes the details page with id=com.x.y.
                Uri uri = Uri.parse("market://details?id=" + bundleId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            else
            {
                Uri uri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", bundleId));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks PackageManager for the store app's package; a NameNotFoundException leaves info null,
     * which gives false.
     */
    static public boolean isGooglePlayEnable(Context context)
    {
        android.content.pm.PackageInfo info=null;
        try
        {
            info=context.getPackageManager().getPackageInfo("com.android.vending", 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return info!=null;
    }

    /**
     * Same check for the Facebook app package, except that any exception, not only a missing
     * package, yields false.
     */
    static public boolean isFacebookEnable(Context context)
    {
        android.content.pm.PackageInfo info=null;
        try
        {
            info=context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return info!=null;
    }

    /**
     * Forwards to shareInternal, which needs only Context methods.
     */
    static public void share(Activity activity,String content,String imagePath)
    {
        shareInternal(activity,content,imagePath);
    }

    static private void shareInternal(Context activity,String content,String imagePath)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri uri = null;
        if(!TextUtils.isEmpty(imagePath))
        {
            try
            {
                String path;
                //在assets里面
                if(imagePath.startsWith("assets"))
                {
                    // 创建文件
                    File file = new File(sdcardSharePath, "share.png");
                    path =  sdcardSharePath+"share.png";

                    if(file.exists())
                        file.delete();
                    new File(sdcardSharePath).mkdirs();

                    try (InputStream is = activity.getAssets().open(imagePath.substring(7,imagePath.length()));
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;

                        while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
                            // buffer字节
                            fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                        }
                        fos.flush();// 刷新缓冲区
                    }
                    // The copy always lands at share.png, so this URI points there whatever the
                    // asset was called.
                    imagePath = "file://"+sdcardSharePath+"share.png";
                }
                else
                {
                    path = imagePath;
                    imagePath = "file://"+imagePath;
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                {
                    File sharefile = new File(path);
                    uri = FileProvider.getUriForFile(activity,  activity.getApplicationContext().getPackageName() + ".provider", sharefile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                {
                    uri = Uri.parse(imagePath);
                }
            }
            catch( Exception e)
            {
                e.printStackTrace();
            }
        }

        if(uri!=null)
        {
            intent.setType("image/*");  //分享图片
            intent.putExtra(Intent.EXTRA_STREAM, uri);  //添加图片
        }
        else
        {
            intent.setType("text/plain"); //纯文本
        }

        if(content!=null)
            intent.putExtra(Intent.EXTRA_TEXT, content);  //添加内容

        try
        {
            activity.startActivity(Intent.createChooser(intent, "Share Funny Game via"));
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each resolved activity whose package starts with the Twitter app prefix overwrites the
     * target class, so with several matches the last one wins. With no match, the system picks a
     * handler for the url.
     */
    static public void twFollow(Context context,String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo info : list)
        {
            if (info.activityInfo.packageName.startsWith("com.twitter.android"))
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        context.startActivity(intent);
    }

    /**
     * Resolves imagePath like shareInternal but always through FileProvider. The link comes from
     * the "VN_ShareLink" app meta value, and both go to the Twitter app or, when it is absent, to
     * the web tweet page. If the meta value is not a valid URL, the URL constructor throws and
     * nothing is started.
     */
    static public void twShare(Context context,String content,String imagePath)
    {
        Uri uri = null;
        if(!TextUtils.isEmpty(imagePath))
        {
            try
            {
                //在assets里面
                if(imagePath.startsWith("assets"))
                {
                    // 创建文件
                    File file = new File(sdcardSharePath, "share.png");

                    if(file.exists())
                        file.delete();
                    new File(sdcardSharePath).mkdirs();

                    try (InputStream is = context.getAssets().open(imagePath.substring(7,imagePath.length()));
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;

                        while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
                            // buffer字节
                            fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                        }
                        fos.flush();// 刷新缓冲区
                    }

                    // Unlike shareInternal there is no API-level branch here; the FileProvider URI
                    // is used on every version.
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                }
                else
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(imagePath));
            }
            catch( Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            URL link = new URL(Utility.readAppMetaValue(context, "VN_ShareLink"));
            Intent tweetIntent = createTwitterIntent(context,content, uri, link);
            // if tweetIntent is null, we will show an alternative (web) tweet message box
            context.startActivity(tweetIntent==null?createWebIntent(content, uri, link):tweetIntent);
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The text is the message and link joined by one space: "Score 10" and link L give "Score 10
     * L", and with only one of them present no space is added. Returns the intent pinned to the
     * first ACTION_SEND handler whose package starts with the Twitter app prefix. Returns null
     * when there is none, so the caller can switch to the web page.
     */
    private static Intent createTwitterIntent(Context context,String message, Uri picture, URL link)
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder textBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(message))
            textBuilder.append(message);
        if (link != null)
        {
            if (textBuilder.length() > 0)
                textBuilder.append(" ");
            textBuilder.append(link.toString());
        }
        intent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString());
        intent.setType("text/plain");

        // With a picture, the type becomes image/jpeg so the query below looks for image-capable
        // handlers, and the read grant lets the target open the FileProvider URI.
        if (picture != null)
        {
            intent.putExtra(Intent.EXTRA_STREAM, picture);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/jpeg");
        }

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        boolean found = false;
        for (ResolveInfo info : matches)
        {
            if (info.activityInfo.packageName.startsWith("com.twitter.android"))
            {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }
        if (!found)
        {
            return null;
        }
        return intent;
    }

    /**
     * Opens url in whatever app handles it, in a new task.
     */
    static public void fbLike(Activity context, String url) {

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Delegates with target "facebook", so only share handlers whose package or activity name
     * contains that word get targeted intents. imagePath is passed on as a plain file path.
     */
    static public void fbShare(Context context,String content,String imagePath)
    {
        BasePlatform.internalShareTarget(context, "facebook",imagePath,content);
    }

    /**
     * Vibrates once for the given number of milliseconds through the system vibrator service.
     */
    static public void Vibrate(Context context,long milliseconds)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }


    /**
     * Queries every activity that accepts an image/jpeg ACTION_SEND and builds a separate intent
     * for each one whose lowercased package or class name contains target. target itself is not
     * lowercased, so it has to be given in lowercase. The first matching intent becomes the
     * chooser's base, and the rest go in EXTRA_INITIAL_INTENTS, which the chooser shows ahead of
     * its own list.
     */
    private static void internalShareTarget(Context act, String target, String imagePath, final String title) {
        try {
            String iconPath = imagePath;
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = act.getPackageManager().queryIntentActivities(share, PackageManager.GET_RESOLVED_FILTER);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg"); // put here your mime type
                    if (info.activityInfo.packageName.toLowerCase().contains(target) || info.activityInfo.name.toLowerCase().contains(target)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,title);
                        targetedShare.putExtra(Intent.EXTRA_TEXT,title);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(iconPath)));  //添加图片
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to Share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

                act.startActivity(chooserIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a view intent for the web tweet page with text and url query parameters, both
     * URL-encoded. An empty message or a null link becomes an empty parameter.
     */
    private static Intent createWebIntent(String message, Uri picture, URL link) {
        // url encode the message
        String urlMessage = "";
        if (!TextUtils.isEmpty(message)) {
            urlMessage = message;
        }
        String urlLinkMessage = (link != null) ? link.toString() : "";
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", urlEncode(urlMessage), urlEncode(urlLinkMessage));

        Intent tweetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        return tweetIntent;
    }

    /**
     * Form-encodes as UTF-8, so spaces become "+" and reserved characters become %XX: "a b&c"
     * gives "a+b%26c". null yields "". UTF-8 is always supported, so the RuntimeException wrapper
     * is not expected to fire.
     */
    private static String urlEncode(String stringToEncode) {
        try {
            if (stringToEncode == null) {
                return "";
            }
            return URLEncoder.encode(stringToEncode, "UTF8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the label shown for this app, read through its own ApplicationInfo;
     * NotificationReceiver uses it as the notification title.
     */
    public static String getApplicationName(Context _context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = _context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(_context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) { }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    /**
     * Schedules a one-shot alarm delay seconds from now that broadcasts key and content to
     * NotificationReceiver. Any alarm pending for the same key is cancelled first, so calling
     * again replaces it, and a delay of zero or less only cancels. For example, delay 3600 fires
     * one hour after the call, and RTC_WAKEUP wakes the device at that wall-clock time.
     */
    public static void scheduleNewNotification(Context target, String key, String content, int delay, int flags)
    {
        removeSingleNotification(target, key);

        if(delay <= 0)
            return;

        PendingIntent pIntent;
        Intent intent = new Intent(target, NotificationReceiver.class);

        intent.setClass(target, NotificationReceiver.class);

        // PendingIntents are matched by action, data, component and request code but not by
        // extras. Putting key in the data therefore makes each key its own alarm while request
        // code 0 is shared, and FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        intent.setData(Uri.parse(key));
        intent.putExtra("key", key);
        intent.putExtra("content", content);
        // From Android S a PendingIntent must state its mutability explicitly, so FLAG_MUTABLE is
        // added only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getBroadcast(target, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getBroadcast(target, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND,delay);

        AlarmManager alarmManager = (AlarmManager) target.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pIntent);

        System.out.println("_invokeNative,notifica : send");
    }

    /**
     * Rebuilds the intent used by scheduleNewNotification, with the same receiver class, key as
     * data and request code 0. The PendingIntent then matches the scheduled one, so
     * AlarmManager.cancel removes that alarm. Extras are left out because matching ignores them.
     */
    public static void removeSingleNotification(Context target, String key)
    {
        PendingIntent pIntent;

        Intent intent = new Intent(target, NotificationReceiver.class);
        intent.setClass(target, NotificationReceiver.class);
        intent.setData(Uri.parse(key));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getBroadcast(target, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getBroadcast(target, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) target.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);

        System.out.println("_invokeNative,notifica : cancel");
    }

    /**
     * Produces "versionName,model,release", for example "1.2,ModelX,13". If the package lookup
     * fails the version part is empty, giving ",ModelX,13".
     */
    public static String getMailSubject(Activity activity)
    {
        String verison="";
        try
        {
            PackageInfo packageInfo =  activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
            verison= packageInfo.versionName;
        }
        catch(Exception e) { }
        return verison+","+ Build.MODEL+","+android.os.Build.VERSION.RELEASE;
    }

    /**
     * text becomes the mailto recipient, the title argument goes into EXTRA_SUBJECT, and the
     * subject argument goes into EXTRA_TEXT, the body. ACTION_SENDTO with a mailto URI limits the
     * handlers to email apps.
     */
    public static void mailUS(Activity activity,String text,String title, String subject)
    {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + text));
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, subject);
        activity.startActivity(i);
    }
}
