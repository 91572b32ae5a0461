/*
 * Static and singleton helpers for Android device tasks: reading key-value pairs from an asset
 * file, checking whether packages are installed, installing an APK, reading manifest meta-data,
 * the app label and another package's version, launching another app's activity, saving an image
 * to the gallery, and copying text to the clipboard. Clipboard writes go through a Handler:
 * clipDataToClipboard stores the Activity in a field, then posts the text for the handler to
 * write. Most failures are logged or printed rather than thrown, so callers get a fallback value
 * or nothing happens.
 */
package com.dorderel.channelcore.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUtil {

    /**
     * Created lazily by getInstance; the clipboard methods need this shared instance because the
     * handler and mActivity are instance state.
     */
    private static SystemUtil instance = null;
    private SystemUtil(){

    }

    public static SystemUtil getInstance(){
        if(instance == null){
            instance = new SystemUtil();
        }

        return instance;
    }

    /**
     * Each line is split with String.split, so the separator is a regular expression. Piece 0
     * becomes the key and piece 1 the value, so "a=1" with "=" maps a to 1, and any text after a
     * second separator is dropped. Every line before the first empty one must contain the
     * separator. Later duplicate keys overwrite earlier ones. On an IOException, the pairs read so
     * far are returned, which is an empty map if the file could not be opened.
     */
    public static Map<String, String> getDataByAssets(Activity context, String filename,String separator){
        Map<String, String> result = new HashMap<>();
        try(InputStream in =context.getAssets().open(filename);
            //创建字符输入流
            BufferedReader reader = new BufferedReader(new InputStreamReader(in))){
            String fileLine;
            // 逐行读取，遇到空行或文件结尾时停止
            while((fileLine=reader.readLine()) != null && fileLine.length()>0) {
                String[] strs = fileLine.split(separator);
                result.put(strs[0], strs[1]);
            }

        }catch(IOException e){
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Written by clipDataToClipboard and read by the handler when the message is handled, so it
     * holds the most recently passed Activity.
     */
    private Activity mActivity;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this singleton, so
     * clipboard writes run on that thread.
     */
    private Handler mClipHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String texts = (String) msg.obj;
            ClipboardManager cm;
            cm=(ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data=ClipData.newPlainText("label", texts);
            cm.setPrimaryClip(data);
        }
    };

    /**
     * 判断 user 是否安装微信客户端
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        return isPkgInstalled(context,"com.tencent.mm");
    }

    public static boolean isAlPayInstalledAndSupported(Context context) {
        return isPkgInstalled(context,"com.eg.android.AlipayGphone");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; that is caught, so the
     * result is false.
     */
    private static boolean isPkgInstalled(Context context, String pkgName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    //安装某个module
    public void installApk(Activity context, String packageNames, String localPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(localPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".fileProvider";
                uri = FileProvider.getUriForFile(context, authority, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Every activity that can open the APK gets read and write access to the URI, so
            // whichever installer is chosen can read the file.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(intent);
        }catch (Exception e){
            LogUtil.out("安装失败"+e.getMessage());
        }
    }

    //获取apk标签中指定的meta-data 的值
    public String getMataValue(Activity activity,String metaDataName){
        String value="";
        ApplicationInfo appinfo = null;
        try {
            appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Yields null if the key is not present; the empty default is kept only when
            // NameNotFoundException is caught.
            value=appinfo.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public String getAppName(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // Reads the app's own APK from its code path to get the label resource id, then resolves
        // that id through the app's resources.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
                activity.getPackageCodePath(), 0);
        return activity.getResources().getString(packageInfo.applicationInfo.labelRes);
    }

    public void clipDataToClipboard(Activity activity,String texts){
        mActivity=activity;
        // The message only carries the text; the target Activity comes from mActivity, which was
        // set just before.
        Message mess=new Message();
        mess.obj=texts;
        mClipHandler.sendMessage(mess);
    }

    public String getVersionInfo(Activity activity, String packName) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packName, 0);
            if(info != null){
                // For example, versionCode 12 and versionName "1.2.0" give "12|1.2.0"; an unknown
                // package or any other failure gives "0|0".
                return info.versionCode + "|" + info.versionName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0|0";
    }

    ///启动指定应用内的某个Activity
    public void startApk(Activity activity, String packageName, String activityName) {
        LogUtil.out("packageName=" + packageName + "/////activityName = " + activityName);
        Intent mIntent = new Intent();
        // activityName must be a full activity class name inside packageName.
        ComponentName comp = new ComponentName(packageName, activityName);
        // The MAIN action, LAUNCHER category and explicit component together start the named
        // activity as a launcher would, in a new task; the request code is 0.
        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setComponent(comp);
        activity.startActivityForResult(mIntent, 0);
    }

    //保存图片到相册
    public void savePhoto(Activity activity,String path) {


        File file = new File(path);
        if (file.exists()) {
            LogUtil.out("保存到相册" + path);
            // 把文件插入到系统图库
            try {
                // A FileNotFoundException is only printed, and the scan broadcast below is still
                // sent.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 通知图库更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } else {
            LogUtil.err("文件不存在" + path);
        }
    }

}
