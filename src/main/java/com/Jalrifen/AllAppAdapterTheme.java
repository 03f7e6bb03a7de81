/*
 * Binds a list of installed apps into a RecyclerView grid, with each cell showing the app label in
 * the shared MainActivity typeface and an icon. The icon comes from the static Utilities.appIcons
 * cache first. It is then replaced by a themed drawable resource when Utilities.searchPkg finds
 * one for the package and label in the default-app list. A tap launches that exact activity and
 * records it in recents. A long press asks the host to show a popup, so the adapter must be built
 * with a SearchAppsActivity as its context.
 */
package com.Jalrifen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Activites.MainActivity;
import com.Activites.SearchAppsActivity;
import com.Entity.AppInfo;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;

public class AllAppAdapterTheme extends RecyclerView.Adapter<AllAppAdapterTheme.ViewHolder> {
    private static LayoutInflater inflater = null;
    private Context context;
    ArrayList<AppInfo> apps;
    public ArrayList<AppInfo> defaultApps;
    private ArrayList<AppInfo> arraylist;
    public Resources res;

    /**
     * apps is kept by reference as the displayed data, so changes made to mApps appear after a
     * notify call; arraylist gets a separate copy of the entries as they are now.
     */
    public AllAppAdapterTheme(Context mContext, ArrayList<AppInfo> mApps, ArrayList<AppInfo> mDefaultApps) {
        context = mContext;
        apps = mApps;
        this.arraylist = new ArrayList<AppInfo>();
        this.arraylist.addAll(mApps);
        inflater = LayoutInflater.from(context);
        this.defaultApps = mDefaultApps;
        utilities = new Utilities(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {

        // The parent is passed so the XML root keeps its layout params, but attachToRoot is false
        // because RecyclerView adds the row itself and a view that already has a parent cannot be
        // added again.
        View itemRowView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.grid_item_theme, viewGroup, false);

        return new ViewHolder(itemRowView);
    }

    Utilities utilities;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.text.setTypeface(MainActivity.tf);
        holder.text.setText(apps.get(position).getAppname());
        // setBackground exists only from API 16; both branches set the same plain backdrop behind
        // the icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.appIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.iconback));
        } else {
            holder.appIcon.setBackground(context.getResources().getDrawable(R.mipmap.iconback));
        }
        // The cache key joins the activity name and the label with no separator, so both must
        // match what was used when the cache was filled.
        holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name + apps.get(position).getAppname()));
        int themedIcon = utilities.searchPkg(defaultApps, apps.get(position).getPname(), apps.get(position).getAppname());
        // searchPkg yields a drawable resource id; a positive id replaces both the cached image
        // and the backdrop, so the themed icon shows alone, while zero or less keeps the cached
        // icon.
        if (themedIcon > 0) {
            holder.appIcon.setImageDrawable(null);
            holder.appIcon.setBackgroundResource(themedIcon);
        }

        Log.e("custom Apps>>>", apps.get(position).getAppname() + " drawable id = " + themedIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                // Starts the exact activity named by package and class, not the package's default
                // launch intent. An activity that is gone since the list was built is not started.
                i.setComponent(new ComponentName(apps.get(position).pname, apps.get(position).name));
                if (context.getPackageManager().resolveActivity(i, 0) == null) return;
                context.startActivity(i);
                // Recorded only after startActivity, so a tap on an activity that no longer
                // resolves adds nothing to recents; ads_counter is a static counter that each
                // adapter's launch handler increments.
                Constants.addRecent(position, apps.get(position).getPname());
                ((SearchAppsActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);
                MainActivity.ads_counter++;
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ((SearchAppsActivity) context).showPopup(v, apps.get(position).getPname(), position);
                // Returning true consumes the long press, so the click listener does not also fire
                // and launch the app.
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows the live apps list, so it must be notified after any change to keep
        // positions valid in the handlers.
        return apps.size();
    }

    /**
     * Looks up the label and icon views once per inflated row, so binding a recycled row does no
     * view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView appIcon;

        public ViewHolder(View rowView) {
            super(rowView);
            text = rowView.findViewById(R.id.app_name);
            appIcon = rowView.findViewById(R.id.app_icon);
        }
    }


}
