/*
 * Holds recent launches in a static map in memory only; a new launch at a position replaces the
 * package stored there.
 */
package com.Utils;

import java.util.HashMap;

public class Constants {
    /**
     * Recent launches: the package launched last at each grid position.
     */
    public static HashMap<Integer, String> recent = new HashMap<>();

    public static void addRecent(int position, String pname) {
        recent.put(position, pname);
    }
}
