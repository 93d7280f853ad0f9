package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionBase;

/* SKELETON */
public abstract class YFS_Execution_Exception extends YFS_Execution_ExceptionBase
{
    public com.pelmevel.shared.dbi.YFS_Execution_Exception readXML(java.lang.Object p0) { return null; } //gen
    public boolean isAnyZoneForAlternateDeposit() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Execution_Exception readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public java.lang.Object oElement; //gen
}
