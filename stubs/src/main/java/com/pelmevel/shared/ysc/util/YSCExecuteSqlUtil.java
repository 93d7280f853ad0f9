/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

public class YSCExecuteSqlUtil {
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(java.lang.Object p0, com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome p1) { return null; } //gen
    public static java.sql.Connection getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.YFCEntityDBHome p1) { return null; } //gen
    public static java.lang.Object makeEqSpaceOrIsNullQB(java.lang.Object p0, java.lang.String p1, com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome p2, boolean p3) { return null; } //gen?
    public static java.lang.Object makeEqSpaceOrIsNullQB(java.lang.Object p0) { return null; } //gen?
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_ZoneDBHome p1) { return null; } //gen
    public static java.sql.Connection getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome p1) { return null; } //gen
    public static java.sql.Connection getConnectionForEntity(java.lang.Object p0, com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(java.lang.Object p0, com.pelmevel.yfc.dblayer.YFCEntityDBHome p1) { return null; } //gen
    public static java.sql.Connection getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome p1) { return null; } //gen
    public static int executeUpdate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dblayer.YFCEntityDBHome p2) { return 0; } //gen
    public static java.lang.Object makeEqSpaceOrIsNullQB(java.lang.String p0, java.lang.String p1, com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome p2, boolean p3) { return null; } //gen?
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome p1) { return null; } //gen
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome p1) { return null; } //gen
    public static java.lang.Object makeEqSpaceOrIsNullQB(java.lang.String p0) { return null; } //gen?
    public static com.pelmevel.shared.ysc.util.ConnectionForEntity getConnectionForEntity(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbclasses.YFS_CountDBHome p1) { return null; } //gen
}
