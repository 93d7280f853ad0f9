/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pack_Do_Not_MixBase extends YFCEntity {
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); } //gen
    public java.lang.String getContainer_Type() { return getValue("CONTAINER_TYPE", java.lang.String.class); } //gen
    public static com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix.class, null); }
    public void setAttr_Name(java.lang.String p0) { setValue("ATTR_NAME", p0); } //gen?
    public void setPack_Strategy_Key(java.lang.Object p0) { setValue("PACK_STRATEGY_KEY", p0); } //gen?
    public void setContainer_Type(java.lang.String p0) { setValue("CONTAINER_TYPE", p0); } //gen?
}
