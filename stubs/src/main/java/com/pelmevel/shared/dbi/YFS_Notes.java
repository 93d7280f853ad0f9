/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_NotesBase;

public class YFS_Notes extends YFS_NotesBase {
}
