/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Receiving_PreferenceBase extends YFCEntity {
    public java.lang.String getQC_Required() { return getValue("QC_REQUIRED", java.lang.String.class); } //gen?
}
