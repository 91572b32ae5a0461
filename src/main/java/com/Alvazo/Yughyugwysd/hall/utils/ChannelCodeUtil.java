/*
 * Reports a channel code and clipboard data to the Unity object "ThirdPlatform". InitChannelCode
 * scans the installed APK on a background thread for a META-INF entry whose name starts with the
 * ChanageCode_ prefix. It takes the text after the underscore, up to the first dot, and sends it
 * to Unity. HasChannelData reads the clipboard through GetPaste and accepts it only when isJson
 * sees it wrapped in braces. It then clears the clipboard and forwards the text to the same Unity
 * object. Every method is static, and the class keeps no state.
 */
package com.Alvazo.Yughyugwysd.hall.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.dorderel.channelcore.util.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelCodeUtil {

    /**
     * 初始化获取包体中的渠道号
     */
    public static void InitChannelCode(final Context context) {
        // The scan runs on a new thread so that opening and walking the APK zip does not block the
        // caller. The Unity message is sent from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZipFile zipfile = null;
                String str = null;

                ApplicationInfo info = context.getApplicationInfo();
                String sourceDir = info.sourceDir;//获取包目录

                try {
                    zipfile = new ZipFile(sourceDir);
                    for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries.hasMoreElements();) {
                        ZipEntry zipEntry = entries.nextElement();
                        String entryName = zipEntry.getName();
                        // The whole scan stops at the first entry name containing "../", so no
                        // entry after it is examined.
                        if (entryName.contains("../")) {
                            break;
                        }
                        if (entryName.startsWith("META-INF/ChanageCode_")) {
                            str = entryName;
                            // Example: "META-INF/ChanageCode_1234.txt" splits into
                            // "META-INF/ChanageCode" and "1234.txt". A name with a second
                            // underscore gives three parts, so it is passed over and the scan goes
                            // on.
                            String dst[] = str.split("_");
                            if (dst.length == 2) {
                                str = dst[1];
                                // Continuing the example, "1234.txt" has its dot at 4 and becomes
                                // "1234". A remainder with no dot is sent whole.
                                int idx = str.indexOf('.');
                                if (idx > -1) {
                                    if(str.length() > idx) {
                                        str = str.substring(0, idx);
                                    }
                                }
                                // The first matching entry wins, because the loop breaks right
                                // after sending. If no entry matches, Unity is not called.
                                UnityPlayer.UnitySendMessage("ThirdPlatform", "GetAndroidIndependentCodeBack", str);
                                break;
                            }
                        }
                    }
                } catch (IOException e2) {
                    // An IOException, for example from opening the APK, is only printed, and no
                    // message reaches Unity.
                    e2.printStackTrace();
                } finally {
                    // The zip is closed whether the scan found a code, stopped early or failed.
                    if (zipfile != null) {
                        try {
                            zipfile.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * 获取剪切板中的数据
     */
    public static void HasChannelData(Context context){
        try {
            // GetPaste returns "" rather than null on every failure, so this one empty check
            // covers a missing clipboard service, a missing clip and a clip with no text.
            String data = GetPaste(context);
            if(TextUtils.isEmpty(data)){
                LogUtil.out("获取到粘贴板数据为空");
                return;
            }
            if(!isJson(data)) {
                LogUtil.out("获取到粘贴板数据不是json数据");
                return;
            }
            LogUtil.out("获取到粘贴板数据：" + data);
            // Clearing happens before forwarding, so a later call normally finds an empty clip and
            // returns early instead of sending the same payload again.
            clearClipboard(context);
            UnityPlayer.UnitySendMessage("ThirdPlatform", "ShareInstallBack", data);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * 清空剪切板
     * @param context
     */
    public static void clearClipboard(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null)
                return;
            // The clipboard is cleared by replacing its primary clip with an empty plain-text
            // clip, which GetPaste later reads as "".
            ClipData cd = ClipData.newPlainText("label", "");
            cm.setPrimaryClip(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前获取粘贴板上的内容
     *
     * @return 返回内容
     */
    public static String GetPaste(Context context) {
        try{
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return "";
            }
            ClipData clipData = cm.getPrimaryClip();
            if (clipData == null) {
                return "";
            }
            // Only the first item of the clip is read. Any exception thrown while reading lands in
            // the catch and yields "".
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return "";
            }
            CharSequence addedText = item.getText();
            // A clip item with no text gives "", as every other failure here does.
            if (addedText == null) {
                return "";
            }
            // String.valueOf turns styled clip text into a plain string.
            String addedTextString = String.valueOf(addedText);
            if(TextUtils.isEmpty(addedTextString))
                return "";
            return addedTextString;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是不是json数据
     */
    public static boolean isJson(String string) {
        if(TextUtils.isEmpty(string)) {
            return false;
        }
        try {
            // Only the first and last characters are checked after trimming, and nothing is
            // parsed. "{abc}" and " {} " pass, "[1,2]" fails, and a string of only spaces trims to
            // "", so substring throws, the catch runs and the result is false.
            string = string.trim();
            if ("{".equals(string.substring(0, 1)) && "}".equals(string.substring(string.length() - 1))) {
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
}
