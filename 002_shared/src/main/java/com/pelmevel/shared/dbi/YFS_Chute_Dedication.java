package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Chute_DedicationBase;

/* SKELETON */
public abstract class YFS_Chute_Dedication extends YFS_Chute_DedicationBase
{
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
}
