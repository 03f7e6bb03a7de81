/*
 * Shows search results that mix apps and contacts, both held as AppInfo. An empty PhoneNo marks an
 * app, and any other value marks a contact. App cells get the cached or themed icon, and a tap
 * launches the package and records it in recents. Contact cells show the number over a fixed
 * contact picture, and a tap opens that contact by its id through the Contacts provider. The app
 * tap handler casts the context to MainActivity for the transition, so the adapter needs that
 * host. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.Jalrifen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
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
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    List<AppInfo> apps;
    public ArrayList<AppInfo> defaultApps;
    private static LayoutInflater inflater = null;
    public Resources res;
    private Drawable appIcons;
    String pkgname;

    /**
     * The result list is kept by reference, so a new search must update it and notify the adapter.
     */
    public SearchAdapter(Context mContext, List<AppInfo> mApps, ArrayList<AppInfo> mDefaultApps) {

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

        // Returns the boxed position rather than the AppInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they shift whenever the result list changes.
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
        // A new cell is inflated once and its views cached in the tag; recycled cells reuse that
        // holder.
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
            // Applied on every bind so both app and contact cells share the typeface after reuse.
            holder.text.setTypeface(MainActivity.tf);


            // A null PhoneNo throws here and is caught below, leaving the cell as it was.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {
                holder.text.setText(apps.get(position).getAppname());

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.appIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.iconback));
                } else {
                    holder.appIcon.setBackground(context.getResources().getDrawable(R.mipmap.iconback));
                }
                // The icon key is the activity name followed directly by the label.
                holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name + apps.get(position).appname));
                int themedIcon = utilities.searchPkg(defaultApps, apps.get(position).getPname(), apps.get(position).getAppname());
                // A positive themed resource id replaces both the cached image and the backdrop;
                // zero or less keeps the cached icon.
                if (themedIcon > 0) {
                    holder.appIcon.setImageDrawable(null);
                    holder.appIcon.setBackgroundResource(themedIcon);
                }

                Log.e("custom Apps>>>", "" + apps.get(position).appname);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent LaunchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(apps.get(position).getPname());
                        // An app that was uninstalled or has no launcher activity is not started.
                        if (LaunchIntent == null) return;
                        context.startActivity(LaunchIntent);
                        // Recorded only after startActivity, keyed by adapter position and package
                        // name.
                        Constants.addRecent(position, apps.get(position).getPname());
                        ((MainActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                        MainActivity.ads_counter++;
                    }
                });
            } else {
                // Contact entry: the phone number is the label and a fixed contact picture is the
                // background. A recycled cell's app icon is cleared so it does not cover it.
                holder.text.setText(apps.get(position).PhoneNo);
                holder.appIcon.setImageDrawable(null);
                // Setting the background resource also replaces the plain backdrop an app entry
                // would have set.
                holder.appIcon.setBackgroundResource(R.drawable.phonecontact);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intentA = new Intent(Intent.ACTION_VIEW);
                            // The contact id is appended as a path segment, so an id of 42 gives
                            // the Contacts content URI followed by /42, which ACTION_VIEW opens as
                            // that contact.
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(apps.get(position).getId()));
                            intentA.setData(uri);
                            context.startActivity(intentA);
                        }
                        catch (Exception e){
                            // If no app can show the contact, startActivity throws and the tap
                            // does nothing beyond printing the error.
                            e.printStackTrace();
                        }
                    }
                });

            }

        } catch (Exception e) {
            // A failure while binding is printed and the cell may keep parts of its previous
            // content.
            e.printStackTrace();
        }
        return convertView;
    }


}
