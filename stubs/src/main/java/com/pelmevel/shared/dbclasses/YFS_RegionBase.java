/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_RegionBase extends YFCEntity {
    public java.lang.String getRegion_Name() { return getValue("REGION_NAME", java.lang.String.class); } //gen
}
