/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeBase;

public class YFS_Ship_Node extends YFS_Ship_NodeBase {
    /** New tasks at the node start in draft status (1050) when the node supports it (SUPPORT_DRAFT_STATUS Y). */
    public boolean isDraftStatusSupported() { return "Y".equals(getSupport_Draft_Status()); }
    /** The node's own pack adjustment reason code (the column), without the module's default. */
    public java.lang.String internalGetPack_Adj_Rsn_Code() { return super.getPack_Adj_Rsn_Code(); }
    public java.lang.String internalGetShip_Adj_Rsn_Code() { return super.getShip_Adj_Rsn_Code(); }
    public java.lang.String internalGetReceive_Adj_Rsn_Code() { return super.getReceive_Adj_Rsn_Code(); }

    /** The reason codes as the module's custom DB utility gives them (its defaults), else the columns. */
    @Override
    public java.lang.String getPack_Adj_Rsn_Code() {
        com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil u = util();
        return u == null ? internalGetPack_Adj_Rsn_Code() : u.getPack_Adj_Rsn_Code(this);
    }

    @Override
    public java.lang.String getShip_Adj_Rsn_Code() {
        com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil u = util();
        return u == null ? internalGetShip_Adj_Rsn_Code() : u.getShip_Adj_Rsn_Code(this);
    }

    @Override
    public java.lang.String getReceive_Adj_Rsn_Code() {
        com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil u = util();
        return u == null ? internalGetReceive_Adj_Rsn_Code() : u.getReceive_Adj_Rsn_Code(this);
    }

    private static com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil util() {
        return com.pelmevel.host.Registration.dbUtil(com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil.class);
    }
    /** The node keeps tags with its inventory (TAG_TRACKED_IN_INVENTORY Y), for every step. */
    public boolean isTagCaptureRequired(int step) { return "Y".equals(getTag_Tracked_In_Inventory()); }
    /** The node tracks serials (SERIAL_TRACKING Y), for every operation. */
    public boolean isSerialCaptureRequired(java.lang.String operation) { return "Y".equals(getSerial_Tracking()); }
}
