/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OrganizationBase;

public class YFS_Organization extends YFS_OrganizationBase {
    /** Deletes the row with the child rows read through its lists. */
    public void deepDelete() { deleteRecursive(); }
}
