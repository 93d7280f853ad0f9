/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Classification_PurposeBase extends YFCEntity {
    public java.lang.String getAttribute_Name() { return getValue("ATTRIBUTE_NAME", java.lang.String.class); } //gen
}
