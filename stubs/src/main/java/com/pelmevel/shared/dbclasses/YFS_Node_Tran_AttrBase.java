/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_Tran_AttrBase extends YFCEntity {
    public static java.lang.Object getTableCode() { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Node_Tran_Attr newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); } //gen?
    public void setAttribute_Name(java.lang.String p0) { setValue("ATTRIBUTE_NAME", p0); } //gen?
    public void setAttribute_Value(java.lang.String p0) { setValue("ATTRIBUTE_VALUE", p0); } //gen?
    public void insert() { } //gen?
    public java.lang.String getNode_Tran_Attr_Key() { return getValue("NODE_TRAN_ATTR_KEY", java.lang.String.class); } //gen
    public java.lang.String getAttribute_Value() { return getValue("ATTRIBUTE_VALUE", java.lang.String.class); } //gen
    public void update() { } //gen?
    public void updateRecursive() { } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
}
