/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_Reason_DetailBase extends YFCEntity {
    public void setAttributes(java.lang.Object p0) { setValue("ATTRIBUTES", p0); } //gen?
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
    public java.lang.String getHost_Reason_Code() { return getValue("HOST_REASON_CODE", java.lang.String.class); } //gen?
}
