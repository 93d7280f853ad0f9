package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_CapacityBase;

/* SKELETON */
public abstract class YFS_Location_Capacity extends YFS_Location_CapacityBase
{
    public void delete() { } //gen?
    public java.lang.Object element; //gen
}
