/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ToteBase extends YFCEntity {
    public java.lang.String getReference_Name() { return getValue("REFERENCE_NAME", java.lang.String.class); } //gen
    public java.lang.Object getReference_Value() { return getValue("REFERENCE_VALUE", java.lang.Object.class); } //gen?
    public java.lang.Object getReference_Key() { return getValue("REFERENCE_KEY", java.lang.Object.class); } //gen?
    public static com.pelmevel.shared.dbi.YFS_Tote newInstance() { return null; } //gen
    public void setTote_Id(java.lang.Object p0) { setValue("TOTE_ID", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public java.lang.String getTote_Id() { return getValue("TOTE_ID", java.lang.String.class); } //gen
    public java.lang.Object getNode_Key() { return getValue("NODE_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Tote newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setTote_Id(java.lang.String p0) { setValue("TOTE_ID", p0); } //gen?
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); } //gen?
    public void setReference_Name(java.lang.String p0) { setValue("REFERENCE_NAME", p0); } //gen?
    public void setReference_Value(java.lang.String p0) { setValue("REFERENCE_VALUE", p0); } //gen?
    public void setReference_Key(java.lang.String p0) { setValue("REFERENCE_KEY", p0); } //gen?
    public void insert() { } //gen?
    public void update() { } //gen?
    public void setReference_Name(java.lang.Object p0) { setValue("REFERENCE_NAME", p0); } //gen?
    public void setReference_Value(java.lang.Object p0) { setValue("REFERENCE_VALUE", p0); } //gen?
    public void setReference_Key(java.lang.Object p0) { setValue("REFERENCE_KEY", p0); } //gen?
}
