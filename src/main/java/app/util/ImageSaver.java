/*
 * Saves a bitmap as a timestamp-named PNG in the public Pictures collection and reports success as
 * a boolean. Below Android Q it writes the file directly and broadcasts a media scan. From Q on it
 * inserts a pending MediaStore row, streams the PNG through the content resolver, then clears the
 * pending flag.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    public static boolean save(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveToExternalStorage(context, bitmap);
        } else {
            return saveToMediaStore(context, bitmap);
        }
    }

    public static boolean saveToExternalStorage(Context context, Bitmap bitmap) {
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), fileName);

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument; 60 here and 100 below give
            // the same output.
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
            outputStream.flush();

            // 需要刷新媒体库以便图片显示在图库中
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            // The scan broadcast is sent even when compress returns false; the compress result
            // decides the return value.
            context.sendBroadcast(intent);

            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveToMediaStore(Context context, Bitmap bitmap) {
        long date = System.currentTimeMillis();
        String fileName = date + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_TAKEN, date);

        // 写入完成前标记为待处理
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            if (!success) {
                resolver.delete(uri, null, null);
                return false;
            }
        } catch (IOException e) {
            // The Bundle overload of delete exists only from API R, so on Q an IOException leaves
            // the inserted row in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
            return false;
        }

        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        // DATE_TAKEN above is in milliseconds while DATE_ADDED is in seconds, e.g. 12345678 ms
        // becomes 12345.
        values.put(MediaStore.Images.Media.DATE_ADDED, date / 1000);
        resolver.update(uri, values, null, null);

        return true;
    }
}
