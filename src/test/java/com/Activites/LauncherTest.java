/*
 * Drives MainActivity and SearchAppsActivity under Robolectric against the apps and contacts that
 * PhoneStart installs, checking each grid by the labels its cells show. The helpers save a home
 * list before building the home, idle the main looper before reading cells and hold a touch for a
 * second to long-press. They also pick the popup's single item and read the package of the next
 * started activity. Constants.recent is cleared before each test because it is static and would
 * otherwise carry launches from one test into the next.
 */
package com.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.Entity.AppInfo;
import com.Utils.Constants;
import com.Utils.Utilities;
import com.launcher.g6.launcher.icons.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void phone() throws Exception {
        PhoneStart.installPhone();
        Constants.recent.clear();
    }

    private static ActivityController<MainActivity> home(String... picked) {
        // The list is saved before building the activity, because setup runs onResume, which reads
        // it.
        new Utilities(RuntimeEnvironment.getApplication()).saveHome(Arrays.asList(picked));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> labels(ViewGroup grid) {
        // Idling first lets the layout pending after notifyDataSetChanged produce the cells.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    private static View cell(ViewGroup grid, String label) {
        // A missing label gives index -1 and getChildAt returns null, so the caller's next call on
        // the cell fails.
        return grid.getChildAt(labels(grid).indexOf(label));
    }

    /** A finger held down past the long-press time, then lifted. */
    private static void longPress(View cell) {
        long down = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second is longer than the long-press timeout, so the long-click fires before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(String item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(item, popup.getMenu().getItem(0).getTitle().toString());
        // The listener is invoked directly instead of tapping the shown popup, after the only
        // item's title has been checked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
    }

    private static String launched(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Each call consumes the intent it returns.
        return next == null ? null : next.getComponent().getPackageName();
    }

    @Test
    public void homeStartLoadsLauncherAppsAndIcons() {
        MainActivity home = home().get();
        AppInfo mail = home.apps.stream().filter(app -> app.pname.equals("org.example.mail")).findFirst().get();
        assertEquals("org.example.mail.Inbox", mail.name);
        assertEquals("Mail", mail.getAppname());
        assertEquals("", mail.PhoneNo);
        assertNotNull(Utilities.appIcons.get("org.example.mail.InboxMail"));
        assertNotNull(MainActivity.tf);
    }

    @Test
    public void homeGridLaunchesAndLongPressRemovesWithoutLaunching() {
        ActivityController<MainActivity> controller = home("org.example.mail", "org.example.notes");
        MainActivity home = controller.get();
        ViewGroup grid = home.findViewById(R.id.home_grid);
        cell(grid, "Mail").performClick();
        assertEquals("org.example.mail", launched(home));
        // A tap on the home grid at position 0 records the package under key 0.
        assertEquals("org.example.mail", Constants.recent.get(0));
        longPress(cell(grid, "Notes"));
        // The long-press must not also start the app.
        assertNull(launched(home));
        choose("Remove");
        assertEquals(Arrays.asList("Mail"), labels(grid));
        controller.pause().stop().destroy();
        // A fresh activity reads the saved list, so this checks that Remove was persisted and not
        // just shown.
        assertEquals(Arrays.asList("Mail"), labels(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_grid)));
    }

    @Test
    public void allAppsScreenLaunchesExactActivityAndAddsToHome() {
        ActivityController<MainActivity> controller = home();
        controller.get().findViewById(R.id.all_apps).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        SearchAppsActivity all = Robolectric.buildActivity(SearchAppsActivity.class, open).setup().get();
        ViewGroup grid = (ViewGroup) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
        cell(grid, "Notes").performClick();
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.NotesActivity"),
                shadowOf(all).getNextStartedActivity().getComponent());
        // Launches from the all-apps screen are recorded under the cell's index in that grid.
        assertEquals("org.example.notes", Constants.recent.get(labels(grid).indexOf("Notes")));
        longPress(cell(grid, "Notes"));
        assertNull(shadowOf(all).getNextStartedActivity());
        choose("Add to home");
        // Pausing and resuming reruns onResume, which reads the preferences again.
        controller.pause().resume();
        assertEquals(Arrays.asList("Notes"), labels(controller.get().findViewById(R.id.home_grid)));
    }

    @Test
    public void tapOnAppUninstalledAfterListingLaunchesNothing() {
        // Mail is listed in every grid before its activity is removed, so each cell exists but
        // points at an activity that is gone.
        Constants.addRecent(0, "org.example.mail");
        MainActivity home = home("org.example.mail").get();
        ((EditText) home.findViewById(R.id.search)).setText("mail");
        home.findViewById(R.id.all_apps).performClick();
        SearchAppsActivity all = Robolectric.buildActivity(SearchAppsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup allGrid = (ViewGroup) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("org.example.mail", "org.example.mail.Inbox"));
        // With checkActivities on, starting an activity that does not resolve throws, so the taps
        // below pass only if nothing tries to start Mail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int grid : new int[]{R.id.home_grid, R.id.recent_grid, R.id.search_grid}) {
            cell(home.findViewById(grid), "Mail").performClick();
        }
        cell(allGrid, "Mail").performClick();
        assertNull(launched(home));
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void searchPkgMatchesFirstPackageOrLabelIgnoringCase() {
        ArrayList<AppInfo> defaults = new Utilities(RuntimeEnvironment.getApplication()).defaultApps();
        // Covers a package match, a case-insensitive label match, mixed inputs where the first
        // matching entry wins, and no match returning 0.
        assertEquals(R.drawable.theme_phone, Utilities.searchPkg(defaults, "com.android.dialer", "Dialer"));
        assertEquals(R.drawable.theme_camera, Utilities.searchPkg(defaults, "org.example.photo", "CAMERA"));
        assertEquals(R.drawable.theme_phone, Utilities.searchPkg(defaults, "com.android.camera2", "Phone"));
        assertEquals(0, Utilities.searchPkg(defaults, "org.example.mail", "Mail"));
    }

    @Test
    public void gridShowsThemedIconInPlaceOfCachedIcon() {
        ViewGroup grid = home("com.android.dialer", "org.example.mail").get().findViewById(R.id.home_grid);
        ImageView phone = cell(grid, "Phone").findViewById(R.id.app_icon);
        // A themed default app shows its drawable as the icon's background with no foreground
        // image, while Mail keeps its cached icon.
        assertNull(phone.getDrawable());
        assertEquals(R.drawable.theme_phone, shadowOf(phone.getBackground()).getCreatedFromResId());
        assertNotNull(((ImageView) cell(grid, "Mail").findViewById(R.id.app_icon)).getDrawable());
    }

    @Test
    public void recentGridShowsInstalledRecentLaunchesOnResume() {
        Constants.addRecent(0, "org.example.mail");
        Constants.addRecent(0, "org.example.notes");
        // Key 0 is overwritten by notes, and "org.example.gone" is not installed, so only Notes is
        // shown.
        Constants.addRecent(1, "org.example.gone");
        ActivityController<MainActivity> controller = home();
        ViewGroup recent = controller.get().findViewById(R.id.recent_grid);
        assertEquals(Arrays.asList("Notes"), labels(recent));
        // The new entry appears only after onResume runs again.
        Constants.addRecent(2, "org.example.mail");
        controller.pause().resume();
        assertEquals(Arrays.asList("Notes", "Mail"), labels(recent));
        cell(recent, "Mail").performClick();
        assertEquals("org.example.mail", launched(controller.get()));
    }

    @Test
    public void searchListsAppsByLabelAndLaunchesThem() {
        MainActivity home = home().get();
        EditText search = home.findViewById(R.id.search);
        ViewGroup results = home.findViewById(R.id.search_grid);
        search.setText("NOT");
        assertEquals(Arrays.asList("Notes"), labels(results));
        cell(results, "Notes").performClick();
        assertEquals("org.example.notes", launched(home));
        assertEquals("org.example.notes", Constants.recent.get(0));
        // "turing" matches a contact's name, whose cell shows the number as its label and no icon
        // image.
        search.setText("turing");
        assertNull(((ImageView) cell(results, "555 0199").findViewById(R.id.app_icon)).getDrawable());
        search.setText("");
        assertEquals(Arrays.asList(), labels(results));
    }

    @Test
    public void searchFindsContactsByNameOrNumberOnlyWithPermission() {
        MainActivity home = home().get();
        EditText search = home.findViewById(R.id.search);
        ViewGroup results = home.findViewById(R.id.search_grid);
        search.setText("turing");
        assertEquals(Arrays.asList("555 0199"), labels(results));
        cell(results, "555 0199").performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping a contact views its contact URI, built from contact id 12.
        assertEquals("content://com.android.contacts/contacts/12", view.getDataString());
        search.setText("0101");
        assertEquals(Arrays.asList("555 0101"), labels(results));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        search.setText("a");
        // With the permission denied, only app labels match "a", in the order loadApps returned
        // them.
        assertEquals(Arrays.asList("Icons Launcher", "Mail", "Camera"), labels(results));
    }
}
