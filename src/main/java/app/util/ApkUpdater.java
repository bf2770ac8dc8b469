package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ApkUpdater {
    public static final String TAG = ApkUpdater.class.getSimpleName();

    /**
     * 安装APK
     * @param activity  传入当前类的上下文，一般是Activity
     */
    public static void installApk(Activity activity) {
        // Expects the path saved under updateApkSavePath; if none was saved, new File throws on
        // null.
        String savePath = MmkvUtils.getString("updateApkSavePath");
        File file = new File(savePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // Makes the APK world-readable so the installer process can open it through a file
            // URI. The intent launches once the process has finished and its streams are closed.
            String[] command = {"chmod", "644", file.toString()};
            Process chmod = new ProcessBuilder(command).start();
            chmod.waitFor();
            chmod.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match the provider declared in the manifest as the package name
            // plus ".fileprovider".
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * 返回apk的缓存路径
     * @param activity  传入当前类的上下文，一般是Activity
     * @return  string
     */
    public static String getApkSavePath(Activity activity) {
        String path;
        // External cache is used only when storage is mounted and the dir is non-null; otherwise
        // internal cache is used. Both paths end with "/apk/".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = activity.getExternalCacheDir();
            if (null != cacheDir) {
                path = cacheDir.getAbsolutePath()+"/apk/";
            }else {
                path = activity.getCacheDir().getAbsolutePath()+"/apk/";
            }
        } else {
            path = activity.getCacheDir().getAbsolutePath()+"/apk/";
        }
        return path;
    }

    /**
     * 检测是否有安装未知应用的动态权限
     * @param activity  传入当前类的上下文，一般是Activity
     */
    public static void checkInstallPermissionAndInstall(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //仅在 Android 8.0 及以上需要申请
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Request code 1 must be handled in the caller's onActivityResult to retry the
                // install after the user grants permission.
                activity.startActivityForResult(intent, 1);
            } else {
                installApk(activity);
            }
        } else {
            installApk(activity);
        }
    }

    /**
     * 判断从服务器检测到的版本号是否比当前安装的版本号要大
     * @param upVersionStr    服务器获取后的版本号（x.x.x格式），如 1.7.0
     * @param activity  传入当前类的上下文，一般是Activity
     * @return  返回判断结果
     */
    public static boolean isNewerVersion(String upVersionStr, Activity activity) {
        // 1 获取当前app的versionName
        String currentVersion;
        try {
            currentVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }

        // 2 切割
        String[] currentSplit = currentVersion.split("\\.", 3);
        String[] upVersionSplit = upVersionStr.split("\\.", 3);

        // split e:1.0.beat1         0:1 1:0 2:beat1
        if(upVersionSplit.length < 3) {
            // The server version needs exactly three numeric parts. The current version is not
            // validated here; the comparison below answers no for one it cannot read.
            return false;
        }

        // 3 验证格式是否正确
        // A local versionName that is not three numbers, such as 1.2 or 1.2.0-beta, cannot be
        // compared where it is reached: no update is offered then.
        try {
            if (upVersionSplit[0].matches("\\d+") && upVersionSplit[1].matches("\\d+") && upVersionSplit[2].matches("\\d+")) {

                // 4 逐段比较
                if (Integer.parseInt(upVersionSplit[0]) > Integer.parseInt(currentSplit[0])) {
                    // Compares major, then minor, then patch. Example: 1.10.0 against 1.9.5 is
                    // newer, since 10 > 9 as integers.
                    return true;
                } else if (Integer.valueOf(upVersionSplit[0]).equals(Integer.valueOf(currentSplit[0]))) {
                    if (Integer.parseInt(upVersionSplit[1]) > Integer.parseInt(currentSplit[1])) {
                        return true;
                    } else if (Integer.valueOf(upVersionSplit[1]).equals(Integer.valueOf(currentSplit[1]))) {
                        if (Integer.parseInt(upVersionSplit[2]) > Integer.parseInt(currentSplit[2])) {
                            return true;
                        }
                    }
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }

}
