/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_Pick_Pla_Item_ConditionBase extends YFCEntity {
    public com.pelmevel.shared.ycp.YFSContext getContext() { return getValue("CONTEXT", com.pelmevel.shared.ycp.YFSContext.class); } //gen
    public java.util.List getPlaUomConditionList() { return getValue("PLAUOMCONDITIONLIST", java.util.List.class); } //gen
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
}
