/*
 * Runs either as a plain program or as a test. main passes the first argument through the "search"
 * system property, runs the start test and exits with 0 or 1. installPhone is the shared setup,
 * also called before each LauncherTest test. It installs APPS as launcher activities, registers
 * the in-memory Contacts provider and grants the contacts permission. start types the search text,
 * prints each grid and draws the window to a PNG, which needs native graphics mode.
 */
package com.Activites;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher.g6.launcher.icons.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the phone here. This class does the phone's part only: it installs a
 * few launcher apps and contacts, starts MainActivity, types the text given as the first argument
 * into the search field, prints what each grid of the home shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    /** Installed launcher activities: package, activity, label. */
    static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"org.example.photo", "org.example.photo.Shoot", "Camera"},
            {"org.example.mail", "org.example.mail.Inbox", "Mail"},
            {"org.example.notes", "org.example.notes.NotesActivity", "Notes"},
    };

    public static void main(String[] args) {
        // Set before the run so that Robolectric sees it when it builds its environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit creates the test class itself and passes it no arguments, so a system property
        // carries the text; with no argument the text is empty.
        System.setProperty("search", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(PhoneStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void installPhone() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            pm.installPackage(info);
            info.applicationInfo.nonLocalizedLabel = app[2];
            ComponentName component = new ComponentName(app[0], app[1]);
            // The label is set on both the application and the activity, so the resolved
            // activity's label is the one in APPS.
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_MAIN);
            filter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
            // Without the MAIN/LAUNCHER filter, the activity would not appear in loadApps.
            pm.addIntentFilterForActivity(component, filter);
        }
        // Registered under the contacts authority so that Phone.CONTENT_URI queries from search
        // reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted by default; a test can deny it later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void start() throws Exception {
        installPhone();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = home.findViewById(R.id.search);
        // Appending one character at a time runs afterTextChanged, and so search, once for each
        // prefix, as typing would.
        for (char c : System.getProperty("search", "").toCharArray()) {
            search.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
        print("Search results", home.findViewById(R.id.search_grid));
        print("Home", home.findViewById(R.id.home_grid));
        print("Recent", home.findViewById(R.id.recent_grid));
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    static void print(String title, ViewGroup grid) {
        StringBuilder line = new StringBuilder(title + ":");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView icon = cell.findViewById(R.id.app_icon);
            // The background's resource name is printed for every cell, so each icon view needs a
            // background created from a resource.
            String back = grid.getResources().getResourceEntryName(shadowOf(icon.getBackground()).getCreatedFromResId());
            line.append(" [").append(((TextView) cell.findViewById(R.id.app_name)).getText())
                    .append(icon.getDrawable() == null ? ": " : ": icon on ").append(back).append("]");
        }
        System.out.println(grid.getChildCount() == 0 ? line + " (empty)" : line);
    }

    /** The phone's contacts: ContactsContract phone rows in a database in memory. */
    public static class Contacts extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database held only in memory, built fresh each time the
            // provider is created.
            db = SQLiteDatabase.create(null);
            // The columns use the Phone constant names, so the projection and selection that
            // search sends apply to this table as they are.
            db.execSQL("CREATE TABLE phones (" + Phone.CONTACT_ID + " INTEGER, " + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
            Object[][] rows = {{7, "Ada Lovelace", "555 0101"}, {12, "Alan Turing", "555 0199"}, {31, "Grace Hopper", "555 0142"}};
            for (Object[] row : rows) {
                ContentValues values = new ContentValues();
                values.put(Phone.CONTACT_ID, (Integer) row[0]);
                values.put(Phone.DISPLAY_NAME, (String) row[1]);
                values.put(Phone.NUMBER, (String) row[2]);
                db.insert("phones", null, values);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query reads the one table, with the caller's projection,
            // selection and arguments passed straight through.
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // This and the remaining methods return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
