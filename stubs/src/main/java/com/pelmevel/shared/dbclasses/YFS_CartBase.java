/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CartBase extends YFCEntity {
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); } //gen
    public java.lang.String getCart_Id() { return getValue("CART_ID", java.lang.String.class); } //gen?
    public void setCart_Id(java.lang.String p0) { setValue("CART_ID", p0); } //gen?
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); } //gen?
    public void setBatch_No(java.lang.String p0) { setValue("BATCH_NO", p0); } //gen?
    public void setBatch_No(java.lang.Object p0) { setValue("BATCH_NO", p0); } //gen?
    public static com.pelmevel.shared.dbi.YFS_Cart newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
