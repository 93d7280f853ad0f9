/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Document_ParamsBase extends YFCEntity {
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); } //gen
}
