package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase;

/* SKELETON */
public abstract class YFS_ITN_Preference extends YFS_ITN_PreferenceBase
{
    public boolean isITNCaptureRequired(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return false; } //gen
    public boolean isITNCaptureRequired(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.ydm.struct.YDMShipmentITNStruct p1) { return false; } //gen
    public static com.pelmevel.shared.dbi.YFS_ITN_Preference newInstance() { return null; } //gen
    public java.lang.Object ctx; //gen
}
