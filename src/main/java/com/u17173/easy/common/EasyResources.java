/*
 * Looks up Android resources by name in the app's own package, and returns either the numeric id
 * or the resolved value. Each name-only overload passes the Context from getContext() to its
 * Context overload. Each value getter first resolves the id through the matching getXxxId method
 * and then reads the value from Resources. No failure reaches the caller: a null context or a
 * missing resource gives a fallback value instead, which is "", 0, 0.0f, null or Color.BLACK
 * depending on the type.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class EasyResources {

    public static int getStringId(String name) {
        return getStringId(getContext(), name);
    }
    /**
     * Resolves the id through getIdentifier with the "string" type and the context's package name,
     * so only resources of this app are found. getIdentifier returns 0 when no resource has that
     * name; the same holds for every other getXxxId method here.
     */
    public static int getStringId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        return getString(getContext(), name);
    }
    /**
     * For an unknown name, getStringId gives id 0. getString(0) then throws
     * Resources.NotFoundException, which is caught here, so the caller gets "" rather than an
     * exception.
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        try {
            return context.getResources().getString(getStringId(context, name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getString(String name, Object... formatArgs) {
        return getString(getContext(), name, formatArgs);
    }
    /**
     * The format arguments are applied by Resources.getString in the same way as String.format. A
     * missing name also yields "" here, but unlike the overload without arguments, no stack trace
     * is printed.
     */
    public static String getString(Context context, String name, Object... formatArgs) {
        if (context == null) {
            return "";
        }
        try {
            return context.getResources().getString(getStringId(context, name), formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static int getId(String name) {
        return getId(getContext(), name);
    }
    public static int getId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getLayoutId(getContext(), name);
    }
    public static int getLayoutId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(String name) {
        return getDrawableId(getContext(), name);
    }
    public static int getDrawableId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Drawable getDrawable(String name) {
        return getDrawable(getContext(), name);
    }
    public static Drawable getDrawable(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            // From Lollipop on, the theme overload is used so that theme attributes referenced
            // inside the drawable resolve against this context's theme. Older API levels only have
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Resources.Theme theme = context.getTheme();
                return context.getResources().getDrawable(getDrawableId(context, name), theme);
            } else {
                return context.getResources().getDrawable(getDrawableId(context, name));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getIntegerId(String name) {
        return getIntegerId(getContext(), name);
    }
    public static int getIntegerId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "integer", context.getPackageName());
    }

    public static int getInteger(String name) {
        return getInteger(getContext(), name);
    }
    public static int getInteger(Context context, String name) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getInteger(getIntegerId(context, name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getColorId(String name) {
        return getColorId(getContext(), name);
    }
    public static int getColorId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getColor(String name) {
        return getColor(getContext(), name);
    }
    /**
     * Returns a packed ARGB int. Color.BLACK is the fallback for a null context or a missing name,
     * so callers cannot tell a failed lookup from a real black colour.
     */
    public static int getColor(Context context, String name) {
        if (context == null) {
            return Color.BLACK;
        }
        try {
            // The Resources.getColor overload that takes a theme exists from API 23 (M) on. Below
            // that, the overload without a theme is used, so theme-dependent colours resolve
            // without the context's theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Resources.Theme theme = context.getTheme();
                return context.getResources().getColor(getColorId(context, name), theme);
            } else {
                return context.getResources().getColor(getColorId(context, name));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return Color.BLACK;
        }
    }

    public static int getDimenId(String name) {
        return getDimenId(getContext(), name);
    }
    public static int getDimenId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static float getDimen(String name) {
        return getDimen(getContext(), name);
    }
    /**
     * getDimension returns the value already converted to pixels for the current display metrics.
     * For example, 8dp at density 2.0 gives 16.0f.
     */
    public static float getDimen(Context context, String name) {
        if (context == null) {
            return 0.0f;
        }
        try {
            return context.getResources().getDimension(getDimenId(context, name));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    public static int getStyleId(String name) {
        return getStyleId(getContext(), name);
    }
    public static int getStyleId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * Prefers the Activity returned by EasyActivity's getAliveActivity, so the lookups use that
     * activity's theme and configuration. When that returns null, it falls back to the Application
     * held by EasyApp.
     */
    private static Context getContext() {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity != null) {
            return activity;
        } else {
            return EasyApp.getInstance().getApp();
        }
    }

}
