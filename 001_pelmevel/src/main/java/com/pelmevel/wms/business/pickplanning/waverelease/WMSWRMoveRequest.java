package com.pelmevel.wms.business.pickplanning.waverelease;

/* SKELETON */
public class WMSWRMoveRequest {
    public static java.util.List createMoveRequest(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Wave p1, com.pelmevel.yfc.dom.YFCDocument p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument createMoveRequest(com.pelmevel.yfc.dom.YFCDocument p0, boolean p1) { return null; } //gen
}
