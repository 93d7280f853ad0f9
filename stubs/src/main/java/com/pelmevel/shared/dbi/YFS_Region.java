/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_RegionBase;

public class YFS_Region extends YFS_RegionBase {
    public boolean doesRegionContainAddress(com.pelmevel.shared.dbi.YFS_Person_Info p0) { return false; } //gen
}
