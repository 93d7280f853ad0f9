/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_ReleaseBase extends YFCEntity {
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); } //gen
    public java.lang.String getReceiving_Node() { return getValue("RECEIVING_NODE", java.lang.String.class); } //gen
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); } //gen
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); } //gen
    public long getRelease_No() { return (long) getDoubleValue("RELEASE_NO"); } //gen?
}
