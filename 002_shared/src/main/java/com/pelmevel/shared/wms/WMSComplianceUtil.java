package com.pelmevel.shared.wms;

/* SKELETON */
public class WMSComplianceUtil {
    public static com.pelmevel.shared.dbi.YFS_Inbound_Compliance getBuyerCompliance(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
