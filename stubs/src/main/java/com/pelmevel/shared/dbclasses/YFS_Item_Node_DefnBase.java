/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Node_DefnBase extends YFCEntity {
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); } //gen?
    public java.lang.String getNode() { return getValue("NODE", java.lang.String.class); } //gen?
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); } //gen?
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); } //gen?
}
