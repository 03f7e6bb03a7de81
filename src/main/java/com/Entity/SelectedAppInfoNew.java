/*
 * The same three-field copy as the recent entry, used for the home list.
 */
package com.Entity;

/**
 * An app that the user picked for the home grid.
 */
public class SelectedAppInfoNew extends AppInfo {
    public SelectedAppInfoNew(AppInfo app) {
        super(app.name, app.pname, app.appname);
    }
}
