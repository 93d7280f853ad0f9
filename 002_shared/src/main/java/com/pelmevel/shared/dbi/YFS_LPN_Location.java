package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_LocationBase;

/* SKELETON */
public abstract class YFS_LPN_Location extends YFS_LPN_LocationBase
{
    public static com.pelmevel.shared.dbi.YFS_LPN_Location newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public boolean isNewRecord() { return false; } //gen
    public void insert() { } //gen?
    public void update() { } //gen?
    public void delete() { } //gen?
}
