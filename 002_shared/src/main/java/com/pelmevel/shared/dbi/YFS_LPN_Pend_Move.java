package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveBase;

/* SKELETON */
public abstract class YFS_LPN_Pend_Move extends YFS_LPN_Pend_MoveBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public void update() { } //gen?
    public void delete() { } //gen?
}
