package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateBase;

/* SKELETON */
public abstract class YFS_Item_Count_State extends YFS_Item_Count_StateBase
{
    public static com.pelmevel.shared.dbi.YFS_Item_Count_State newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
    public void update() { } //gen?
}
