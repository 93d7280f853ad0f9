package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestBase;

/* SKELETON */
public abstract class YFS_Count_Request extends YFS_Count_RequestBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Request readXML(java.lang.Object p0) { return null; } //gen
    public void updateRecursive() { } //gen?
    public void update() { } //gen?
    public boolean canCountBePurged() { return false; } //gen
    public void removeFreezeOnVariances() { } //gen?
    public java.util.List generateTasks() { return null; } //gen
    public boolean isValidPickUpStatus() { return false; } //gen
    public void raiseEntityEvent() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Request readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Count_Request newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public boolean isVoid(java.lang.String p0) { return false; } //gen
    public boolean isVoid(com.pelmevel.shared.dbi.YFS_Zone p0) { return false; } //gen
    public boolean isVoid(com.pelmevel.shared.dbi.YFS_Transaction p0) { return false; } //gen
    public boolean isVoid(com.pelmevel.shared.dbi.YFS_Task_Queue p0) { return false; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public java.lang.String status; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object template; //gen
    public java.lang.Object retval; //gen
    public java.lang.Object element; //gen
    public java.lang.Object context; //gen
    public java.lang.Object oInpElem; //gen
    public java.lang.Object oOutElem; //gen
    public java.lang.Object receiptElement; //gen
    public java.lang.Object templateRequestingUser; //gen
    public java.lang.Object userElement; //gen
    public java.lang.Object templateReceipt; //gen
    public java.lang.Object templatePriority; //gen
    public java.lang.Object priorityElement; //gen
    public java.lang.Object templateStatus; //gen
    public java.lang.Object statusElement; //gen
    public java.lang.Object templatePipeline; //gen
    public java.lang.Object pipelineElement; //gen
    public java.lang.Object templateDocument; //gen
    public java.lang.Object documentElement; //gen
    public java.lang.Object templateItem; //gen
    public java.lang.Object itemElement; //gen
    public java.lang.Object templAllowedTransactionsElm; //gen
    public java.lang.Object templAllowedTransactionElm; //gen
    public java.lang.Object root; //gen
    public java.lang.Object allowedTransactionsElm; //gen
    public java.lang.Object retVal; //gen
    public java.lang.Object modElm; //gen
    public java.lang.Object elemResListOut; //gen
    public java.lang.Object summaryElem; //gen
    public java.lang.Object resultElement; //gen
    public java.lang.Object summaryElement; //gen
    public java.lang.Object resultElem; //gen
    public java.lang.Object newElem; //gen
    public java.lang.Object elemResListIn; //gen
    public java.lang.Object countResultListElem; //gen
    public java.lang.Object elem; //gen
}
