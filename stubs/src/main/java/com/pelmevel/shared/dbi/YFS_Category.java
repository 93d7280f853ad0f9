/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CategoryBase;

public class YFS_Category extends YFS_CategoryBase {
    public boolean isSubCategoryOf(java.lang.String p0) { return false; } //gen
}
