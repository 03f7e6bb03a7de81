/*
 * Copies only name, package and label; PhoneNo, id and icon keep their defaults.
 */
package com.Entity;

/**
 * An installed app that was launched lately, for the recent grid.
 */
public class RecentAppInfoNew extends AppInfo {
    public RecentAppInfoNew(AppInfo app) {
        super(app.name, app.pname, app.appname);
    }
}
