/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Productivity_ReferenceBase extends YFCEntity {
    public java.lang.String getProductivity_Reference() { return getValue("PRODUCTIVITY_REFERENCE", java.lang.String.class); } //gen?
}
