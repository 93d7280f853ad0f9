/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseBase;

public class YFS_Org_Enterprise extends YFS_Org_EnterpriseBase {
    /** Deletes the row with the child rows read through its lists. */
    public void deepDelete() { deleteRecursive(); }
}
