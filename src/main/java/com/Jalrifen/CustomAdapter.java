/*
 * Supplies cells for an AdapterView from a list of SelectedAppInfoNew entries, reusing recycled
 * cells through a ViewHolder kept in each view's tag. Entries with an empty PhoneNo are shown as
 * apps, using the cached icon or a themed resource found by Utilities.searchPkg, and a tap
 * launches the package's default activity. Any other entry becomes a blank cell with no handlers.
 * The click and long-press handlers cast the context to MainActivity for the transition animation
 * and the popup, so the adapter must be created with a MainActivity. An exception while binding is
 * printed, and the cell is returned as far as it got.
 */
package com.Jalrifen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Activites.MainActivity;
import com.Entity.AppInfo;
import com.Entity.SelectedAppInfoNew;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {
    PackageManager manager;
    private Context context;
    List<SelectedAppInfoNew> apps;
    public ArrayList<AppInfo> defaultApps;
    private static LayoutInflater inflater = null;
    public Resources res;
    private Drawable appIcons;


    public CustomAdapter(Context mContext, List<SelectedAppInfoNew> mApps, ArrayList<AppInfo> mDefaultApps) {
        // Fetched once here; the click handler fetches the PackageManager again from the context
        // at tap time.
        manager = mContext.getPackageManager();
        context = mContext;
        apps = mApps;
        inflater = LayoutInflater.from(context);
        defaultApps = mDefaultApps;
        utilities = new Utilities(mContext);
    }

    @Override
    public int getCount() {

        return apps.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position rather than the entry, so callers of getItem receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an entry's id changes if the list is reordered; BaseAdapter
        // reports ids as not stable by default.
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
        // A new cell is inflated and its child views are stored in the tag; later calls reuse that
        // holder, so findViewById runs once per cell. Inflating with a null parent drops the XML
        // root's layout params.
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

            // Set before the branch so blank cells use the same typeface when they are later
            // reused for app entries.
            holder.text.setTypeface(MainActivity.tf);


            // Only entries with an empty PhoneNo are bound. Any other entry gets an empty cell, so
            // a recycled cell keeps nothing of the entry it showed before. A null PhoneNo throws
            // and is caught below.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {

                holder.text.setText(apps.get(position).appname);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.appIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.iconback));
                } else {
                    holder.appIcon.setBackground(context.getResources().getDrawable(R.mipmap.iconback));
                }
                // The key is the activity name followed directly by the label; the backdrop set
                // just above stays behind this image.
                holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name + apps.get(position).appname));
                int themedIcon = utilities.searchPkg(defaultApps, apps.get(position).pname, apps.get(position).appname);
                // A positive resource id means a themed icon exists; clearing the image and
                // setting the id as background shows it alone in place of the cached icon.
                if (themedIcon > 0) {
                    holder.appIcon.setImageDrawable(null);
                    holder.appIcon.setBackgroundResource(themedIcon);
                }
                Log.e("custom Apps>>>", "" + apps.get(position).appname);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Launches the package's default launcher activity, looked up at click
                        // time. An app that was uninstalled or has none is not started.
                        Intent LaunchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(apps.get(position).pname);
                        if (LaunchIntent == null) return;
                        context.startActivity(LaunchIntent);
                        // Recorded only after a successful startActivity, with the adapter
                        // position and the package name.
                        Constants.addRecent(position, apps.get(position).pname);
                        ((MainActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        MainActivity.ads_counter++;
                    }
                });


                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((MainActivity) context).showPopup(v, apps.get(position).pname, position);
                        // Returning true consumes the long press, so the click handler does not
                        // also launch the app.
                        return true;
                    }
                });


            } else {
                holder.text.setText("");
                holder.appIcon.setImageDrawable(null);
                // Resource id 0 removes the backdrop left from an earlier app entry.
                holder.appIcon.setBackgroundResource(0);
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
            }

        } catch (Exception e) {
            // Catching here keeps one bad entry from breaking the whole grid, but its cell may
            // show a mix of old and new content.
            e.printStackTrace();
        }
        return convertView;
    }


}
