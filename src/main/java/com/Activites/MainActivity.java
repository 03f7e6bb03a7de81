/*
 * Builds the home screen from three grids, each fed by a list this activity owns: picked apps,
 * recent launches and search results. Each list is wrapped by its adapter, so every change to a
 * list is followed by notifyDataSetChanged on that adapter. onCreate loads the installed apps and
 * the themed default apps once, wires the search field and the all-apps button, and asks for the
 * contacts permission. onResume rebuilds the home and recent lists from preferences and
 * Constants.recent. showPopup writes the home grid's new order back through Utilities.saveHome.
 */
package com.Activites;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.Entity.AppInfo;
import com.Entity.RecentAppInfoNew;
import com.Entity.SelectedAppInfoNew;
import com.Jalrifen.CustomAdapter;
import com.Jalrifen.RecentAppAdapter;
import com.Jalrifen.SearchAdapter;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The home: a search over apps and contacts, the picked apps, the recent launches and a button to
 * the all-apps screen.
 */
public class MainActivity extends Activity {
    /**
     * The typeface of every grid cell.
     */
    public static Typeface tf;
    /**
     * Counts the launches; no ad service is behind it.
     */
    public static int ads_counter = 0;

    Utilities utilities;
    /**
     * Filled only in onCreate, so installed() and search see the apps as they were when the
     * activity was created.
     */
    ArrayList<AppInfo> apps;
    /**
     * These three lists are handed to their adapters in onCreate and are only cleared and
     * refilled, never replaced, so the adapters keep holding the same objects.
     */
    ArrayList<SelectedAppInfoNew> selectedApps = new ArrayList<>();
    ArrayList<RecentAppInfoNew> recentApps = new ArrayList<>();
    ArrayList<AppInfo> searchResults = new ArrayList<>();
    CustomAdapter customAdapter;
    RecentAppAdapter recentAdapter;
    SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tf = Typeface.create("sans-serif", Typeface.NORMAL);
        utilities = new Utilities(this);
        apps = utilities.loadApps();
        // One default-app list is shared by all three adapters.
        ArrayList<AppInfo> defaultApps = utilities.defaultApps();
        customAdapter = new CustomAdapter(this, selectedApps, defaultApps);
        ((GridView) findViewById(R.id.home_grid)).setAdapter(customAdapter);
        recentAdapter = new RecentAppAdapter(this, recentApps, defaultApps);
        ((GridView) findViewById(R.id.recent_grid)).setAdapter(recentAdapter);
        searchAdapter = new SearchAdapter(this, searchResults, defaultApps);
        ((GridView) findViewById(R.id.search_grid)).setAdapter(searchAdapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        findViewById(R.id.all_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchAppsActivity.class));
            }
        });
        // search checks the permission again on every call, so a grant given later takes effect at
        // the next text change without any callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canReadContacts()) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    /**
     * Coming back to the home reloads the picked apps, which the all-apps screen may have added
     * to, and the recent launches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so changes made on the all-apps screen appear. Saved packages
        // that are not among the loaded apps are dropped without notice: a saved "a,b" with only b
        // installed shows just b.
        selectedApps.clear();
        for (String pname : utilities.homePackages()) {
            AppInfo app = installed(pname);
            if (app != null) {
                selectedApps.add(new SelectedAppInfoNew(app));
            }
        }
        customAdapter.notifyDataSetChanged();
        recentApps.clear();
        // The map is keyed by grid position, so one package can sit under several keys. The
        // LinkedHashSet keeps each package once, at its first place in the HashMap's iteration
        // order rather than in launch order.
        for (String pname : new LinkedHashSet<>(Constants.recent.values())) {
            AppInfo app = installed(pname);
            if (app != null) {
                recentApps.add(new RecentAppInfoNew(app));
            }
        }
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan by package. A package with two launcher activities always maps to the first
     * one loadApps listed.
     */
    private AppInfo installed(String pname) {
        for (AppInfo app : apps) {
            if (app.pname.equals(pname)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Before M, permissions are granted at install, so the check is skipped there.
     */
    private boolean canReadContacts() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lists the apps whose label holds the text, then the contacts whose name or number holds it.
     * An empty text lists nothing.
     */
    void search(String text) {
        searchResults.clear();
        if (!text.isEmpty()) {
            for (AppInfo app : apps) {
                // Both sides are lowercased, so "NOT" matches "Notes".
                if (app.appname.toLowerCase().contains(text.toLowerCase())) {
                    searchResults.add(app);
                }
            }
            if (canReadContacts()) {
                // The same pattern is bound to both placeholders. The % on each side makes it a
                // substring match: "0101" becomes "%0101%" and matches the number "555 0101".
                String like = "%" + text + "%";
                Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                        new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                        Phone.DISPLAY_NAME + " LIKE ? OR " + Phone.NUMBER + " LIKE ?", new String[]{like, like}, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // A contact becomes an AppInfo with an empty name and package and the
                        // display name as its label. Its non-empty PhoneNo is what sets it apart
                        // from apps. Columns are read by their index in the projection: 0 is the
                        // id, 1 the name, 2 the number.
                        AppInfo contact = new AppInfo("", "", cursor.getString(1));
                        contact.PhoneNo = cursor.getString(2);
                        contact.id = cursor.getLong(0);
                        searchResults.add(contact);
                    }
                    cursor.close();
                }
            }
        }
        // Runs on every path, including empty text, so clearing the field empties the grid.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Long-press on a home app: a popup whose "Remove" takes that entry off the home grid.
     */
    public void showPopup(View v, String pname, final int position) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(R.string.remove);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Removal goes by the captured position, so it relies on selectedApps keeping the
                // order the grid showed when the popup opened.
                selectedApps.remove(position);
                // The saved list is rewritten from what remains, so any saved package that
                // onResume had filtered out is dropped from preferences too.
                ArrayList<String> packages = new ArrayList<>();
                for (SelectedAppInfoNew app : selectedApps) {
                    packages.add(app.pname);
                }
                utilities.saveHome(packages);
                customAdapter.notifyDataSetChanged();
                return true;
            }
        });
        popup.show();
    }
}
