/*
 * Holds one grid entry, either an installed launcher activity or a contact row, as public fields
 * read directly by the activities and Utilities.
 */
package com.Entity;

/**
 * One installed launcher activity or one contact. An empty PhoneNo marks an app; a contact has
 * its number there and its contact id in id.
 */
public class AppInfo {
    public String name;
    public String pname;
    public String appname;
    /**
     * Defaults to empty so that entries from loadApps count as apps.
     */
    public String PhoneNo = "";
    public long id;
    /** The themed drawable of a default app, 0 for any other entry. */
    public int icon;

    public AppInfo(String name, String pname, String appname) {
        this.name = name;
        this.pname = pname;
        this.appname = appname;
    }

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public long getId() {
        return id;
    }
}
