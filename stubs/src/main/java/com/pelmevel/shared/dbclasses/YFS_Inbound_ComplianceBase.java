/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inbound_ComplianceBase extends YFCEntity {
    public java.lang.String getRead_Uom_From_Buyer() { return getValue("READ_UOM_FROM_BUYER", java.lang.String.class); } //gen?
    public java.lang.String getSCM_Label_Reqd() { return getValue("SCM_LABEL_REQD", java.lang.String.class); } //gen
    public java.lang.String getSCM_Label_Level() { return getValue("SCM_LABEL_LEVEL", java.lang.String.class); } //gen
}
