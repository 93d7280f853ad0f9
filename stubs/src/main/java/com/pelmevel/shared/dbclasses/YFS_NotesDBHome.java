/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_NotesDBHome extends YFCEntityDBHome<YFS_Notes> {
    private static final YFS_NotesDBHome instance = new YFS_NotesDBHome();

    protected YFS_NotesDBHome() {
        super(YFS_Notes.class, "YFS_NOTES");
    }

    public static YFS_NotesDBHome getInstance() {
        return instance;
    }
}
