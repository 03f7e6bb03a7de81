/*
 * Shows every launcher activity in a four-column RecyclerView built in code, passing the themed
 * default apps to the adapter. A long-press can add a package to the home list kept in
 * preferences. This screen only writes preferences; MainActivity picks up the change in onResume
 * when the user returns.
 */
package com.Activites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.Jalrifen.AllAppAdapterTheme;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;

/**
 * The all-apps screen: every installed app in a grid.
 */
public class SearchAppsActivity extends Activity {
    Utilities utilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utilities = new Utilities(this);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new AllAppAdapterTheme(this, utilities.loadApps(), utilities.defaultApps()));
        setContentView(grid);
    }

    /**
     * Long-press on an app: a popup whose "Add to home" puts that app on the home grid.
     */
    public void showPopup(View v, final String pname, int position) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(R.string.add_to_home);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The saved list is read fresh each time, so repeated adds accumulate. A package
                // already present keeps its place and is not added twice.
                ArrayList<String> packages = utilities.homePackages();
                if (!packages.contains(pname)) {
                    packages.add(pname);
                    utilities.saveHome(packages);
                }
                return true;
            }
        });
        popup.show();
    }
}
