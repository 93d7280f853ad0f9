package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CartBase;

/* SKELETON */
public abstract class YFS_Cart extends YFS_CartBase
{
    public static com.pelmevel.shared.dbi.YFS_Cart newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
    public void update() { } //gen?
    public void delete() { } //gen?
}
