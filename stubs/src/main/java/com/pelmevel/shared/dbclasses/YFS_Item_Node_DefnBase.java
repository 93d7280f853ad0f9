/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Node_DefnBase extends YFCEntity {
    public java.lang.Object getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.Object.class); } //gen?
    public java.lang.Object getNode() { return getValue("NODE", java.lang.Object.class); } //gen?
    public java.lang.Object getItem_Id() { return getValue("ITEM_ID", java.lang.Object.class); } //gen?
    public java.lang.Object getUom() { return getValue("UOM", java.lang.Object.class); } //gen?
}
