/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen): asks Android for the permissions not
 * yet granted (ActivityCompat / Fragment.requestPermissions), or reports success at once when all
 * are granted; the result, forwarded to onRequestPermissionsResult, calls the object's method
 * annotated @PermissionSuccess or @PermissionFail with the same request code, by reflection.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionGen {

    private final Object mTarget;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Object target) {
        mTarget = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        Activity activity = mTarget instanceof Fragment ? ((Fragment) mTarget).getActivity() : (Activity) mTarget;
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(mTarget, PermissionSuccess.class, mRequestCode);
        } else if (mTarget instanceof Fragment) {
            ((Fragment) mTarget).requestPermissions(denied.toArray(new String[0]), mRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), mRequestCode);
        }
    }

    /** Success only when there are results and all are granted; an interrupted request (no results) fails. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /** Calls each method, own or inherited, annotated with type for requestCode; an override is called once. */
    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        Set<String> called = new HashSet<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(type);
                if (a == null) continue;
                int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                        : ((PermissionFail) a).requestCode();
                if (code != requestCode || !called.add(method.getName())) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
