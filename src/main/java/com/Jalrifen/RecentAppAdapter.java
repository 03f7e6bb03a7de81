/*
 * Shows recently used apps from a list of RecentAppInfoNew entries, using the same cell layout and
 * ViewHolder-in-tag reuse as the main grid. Entries with an empty PhoneNo get a label, the cached
 * or themed icon, and a tap handler that opens the package's default activity. Other entries
 * become blank cells. Unlike the main grid, a tap does not record the app in recents again and
 * there is no long-press popup. The context is cast only to Activity, so any Activity can host it.
 */
package com.Jalrifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Activites.MainActivity;
import com.Entity.AppInfo;
import com.Entity.RecentAppInfoNew;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;
import java.util.List;

public class RecentAppAdapter extends BaseAdapter {
    private Context context;
    List<RecentAppInfoNew> apps;
    public ArrayList<AppInfo> defaultApps;
    private static LayoutInflater inflater = null;
    public Resources res;
    private Drawable appIcons;


    /**
     * The list is kept by reference, so changes to mApps show after the caller notifies the
     * adapter.
     */
    public RecentAppAdapter(Context mContext, List<RecentAppInfoNew> mApps, ArrayList<AppInfo> mDefaultApps) {

        context = mContext;
        apps = mApps;
        defaultApps = mDefaultApps;
        inflater = LayoutInflater.from(context);
        utilities = new Utilities(mContext);
    }

    @Override
    public int getCount() {

        return apps.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, not the RecentAppInfoNew entry.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they are not stable when the recent list is reordered.
        return position;
    }

    public static class ViewHolder {
        private TextView text;
        private ImageView appIcon;
    }

    Utilities utilities;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the cell and caches its views in the tag; recycled cells skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_theme, null);

            holder.text = convertView.findViewById(R.id.app_name);
            holder.appIcon = convertView.findViewById(R.id.app_icon);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Applied on every bind so a reused blank cell still carries the typeface when it
            // later shows an app.
            holder.text.setTypeface(MainActivity.tf);


            // Only entries with an empty PhoneNo get text, icon and a click handler. Other entries
            // get an empty cell, so a recycled cell keeps nothing of the entry it showed before.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {

                holder.text.setText(apps.get(position).appname);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.appIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.iconback));
                } else {
                    holder.appIcon.setBackground(context.getResources().getDrawable(R.mipmap.iconback));
                }
                // Cached icon keyed by activity name followed by label; the backdrop set above
                // stays behind it.
                holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name + apps.get(position).appname));
                int themedIcon = utilities.searchPkg(defaultApps, apps.get(position).pname, apps.get(position).appname);
                // A positive resource id from searchPkg replaces both image and backdrop with the
                // themed icon; zero or less keeps the cached icon.
                if (themedIcon > 0) {
                    holder.appIcon.setImageDrawable(null);
                    holder.appIcon.setBackgroundResource(themedIcon);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent LaunchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(apps.get(position).pname);
                        // An app that was uninstalled or has no launcher activity is not started.
                        if (LaunchIntent == null) return;
                        context.startActivity(LaunchIntent);
                        ((Activity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        // The static counter is shared with the other adapters and counts each
                        // successful launch.
                        MainActivity.ads_counter++;
                    }
                });


            } else {
                holder.text.setText("");
                holder.appIcon.setImageDrawable(null);
                holder.appIcon.setBackgroundResource(0);
                // Only the tap handler is cleared, since this adapter never sets a long-press
                // handler.
                convertView.setOnClickListener(null);
            }

        } catch (Exception e) {
            // Any failure while binding is printed and the cell may be left partly updated.
            e.printStackTrace();
        }
        return convertView;
    }


}
