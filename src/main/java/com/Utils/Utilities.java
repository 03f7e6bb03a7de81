/*
 * Gathers the launcher's data access: querying the package manager for launcher activities,
 * reading the theme's default-app arrays from resources and matching apps against them. It also
 * stores the home list as one comma-joined string in the "launcher" preferences. An instance holds
 * only a Context, while appIcons and searchPkg are static and shared across activities.
 */
package com.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.Entity.AppInfo;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Utilities {
    /**
     * Icons of the installed apps, under the activity name followed by the label.
     */
    public static HashMap<String, Drawable> appIcons = new HashMap<>();
    private Context context;

    public Utilities(Context context) {
        this.context = context;
    }

    /**
     * Loads every installed launcher activity and caches its icon in appIcons.
     */
    public ArrayList<AppInfo> loadApps() {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            AppInfo app = new AppInfo(info.activityInfo.name, info.activityInfo.packageName, info.loadLabel(pm).toString());
            // The key is the activity name and the label joined with no separator, e.g.
            // "org.example.mail.Inbox" + "Mail". The map is only ever added to, so earlier entries
            // stay until a later load overwrites them.
            appIcons.put(app.name + app.appname, info.loadIcon(pm));
            apps.add(app);
        }
        return apps;
    }

    /**
     * The default apps that the theme draws an icon of its own for, from the app's resources.
     */
    public ArrayList<AppInfo> defaultApps() {
        Resources res = context.getResources();
        String[] packages = res.getStringArray(R.array.default_packages);
        String[] labels = res.getStringArray(R.array.default_labels);
        TypedArray icons = res.obtainTypedArray(R.array.default_icons);
        ArrayList<AppInfo> apps = new ArrayList<>();
        // The count comes from packages, and labels and icons are read at the same index, so those
        // arrays must be at least as long. A missing icon entry gives resource id 0.
        for (int i = 0; i < packages.length; i++) {
            AppInfo app = new AppInfo("", packages[i], labels[i]);
            app.icon = icons.getResourceId(i, 0);
            apps.add(app);
        }
        // The TypedArray is recycled only after every id has been copied out.
        icons.recycle();
        return apps;
    }

    /**
     * The themed drawable of the first default app whose package is pname or whose label is
     * appname, ignoring case; 0 when there is none.
     */
    public static int searchPkg(ArrayList<AppInfo> defaultApps, String pname, String appname) {
        for (AppInfo app : defaultApps) {
            // The first entry matching either test wins, so an entry matching by label beats a
            // later entry matching by package.
            if (app.pname.equals(pname) || app.appname.equalsIgnoreCase(appname)) {
                return app.icon;
            }
        }
        return 0;
    }

    /**
     * The packages picked for the home grid, in their order.
     */
    public ArrayList<String> homePackages() {
        String saved = prefs().getString("home", "");
        // An empty string means no apps; otherwise the string is split on commas, so "a,b" gives
        // [a, b]. The wrapping ArrayList makes the result resizable, which SearchAppsActivity
        // needs when it adds to it.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    public void saveHome(List<String> packages) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        prefs().edit().putString("home", TextUtils.join(",", packages)).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
    }
}
