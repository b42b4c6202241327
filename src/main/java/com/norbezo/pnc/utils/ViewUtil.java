package com.norbezo.pnc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Fills fields marked with ViewIdInject with the view of that id, and sets one click listener on
 * many views.
 */
public class ViewUtil {

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ViewIdInject {
        int value();
    }

    /**
     * Looks the ids up in the activity's content view.
     */
    public static void injectActivityIds(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Looks the ids up in view, for example a header inflated apart from the content view; fields
     * whose id view does not contain are left as they are.
     */
    public static void injectActivityIds(Activity activity, View view) {
        inject(activity, view);
    }

    public static void injectFragmentIds(Fragment fragment, View view) {
        inject(fragment, view);
    }

    public static void injectDialogIds(Dialog dialog, View view) {
        inject(dialog, view);
    }

    public static void injectViewGroupIds(ViewGroup viewGroup) {
        inject(viewGroup, viewGroup);
    }

    public static void injectViewGroupIds(View view, Object target) {
        inject(target, view);
    }

    public static void setOnclickListeners(View.OnClickListener onClickListener, View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    private static void inject(Object target, View root) {
        // Walks up the class chain so fields of app base classes are filled too; framework classes
        // carry no such fields.
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewIdInject viewIdInject = field.getAnnotation(ViewIdInject.class);
                if (viewIdInject == null) {
                    continue;
                }
                View view = root.findViewById(viewIdInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
