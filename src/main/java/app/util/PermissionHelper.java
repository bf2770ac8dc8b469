/*
 * Checks and requests runtime permissions named by group strings. permissionsOf turns groups into
 * system permissions, and hasPermission checks each of them against the application context.
 * requestPermission either answers at once or adds a RequestFragment with no view, which asks the
 * system and reports the outcome to the callback. The fragment carries the callback and the
 * permission array as fields and removes itself once the result arrives.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.axjk.AxjkApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：按权限组检查和申请
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 权限组对应的系统权限；Android 10 起保存到相册不需要权限
     */
    private static List<String> permissionsOf(String... groups) {
        List<String> list = new ArrayList<>();
        for (String group : groups) {
            // Only the album group maps to anything, and only below Android 10 (Q); other groups,
            // or the album group on Q and above, add nothing.
            if ("permission-group.ALBUM".equals(group) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return list;
    }

    public static boolean hasPermission(String... groups) {
        for (String p : permissionsOf(groups)) {
            if (ContextCompat.checkSelfPermission(AxjkApplication.getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty permission list skips the loop entirely, so groups that map to nothing count as
        // granted.
        return true;
    }

    /**
     * rationale 暂未使用；结果由一个无界面的 Fragment 接收
     */
    public static void requestPermission(Activity activity, String rationale, PermissionCallback callback, String... groups) {
        // When everything is already granted, onGranted runs synchronously on the calling thread
        // and no fragment is added.
        if (hasPermission(groups)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // The activity must be a FragmentActivity for the cast below; commitNow attaches the
        // fragment before this method returns.
        fragment.permissions = permissionsOf(groups).toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // The array is cleared after the first request, so a later onStart, such as one after
            // the system dialog closes, does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // Starts true only when there are results, so an empty results array, which Android
            // uses for an interrupted request, reports denial; a single denied permission also
            // makes it false.
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
            // The fragment removes itself after calling back, so the next request adds a fresh one
            // under the same tag.
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
