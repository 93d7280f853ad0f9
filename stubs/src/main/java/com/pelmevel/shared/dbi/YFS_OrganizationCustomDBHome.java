/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OrganizationCustomDBHomeBase;

public class YFS_OrganizationCustomDBHome extends YFS_OrganizationCustomDBHomeBase {
    public static final java.lang.Object instance = null; //gen
}
