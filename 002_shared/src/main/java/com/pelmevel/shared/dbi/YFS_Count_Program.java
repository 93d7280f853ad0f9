package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramBase;

/* SKELETON */
public abstract class YFS_Count_Program extends YFS_Count_ProgramBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public boolean isInCanceledStatus() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Program readXML(java.lang.Object p0) { return null; } //gen
    public java.util.List generateCountRequests() { return null; } //gen
    public void updateStatus(java.lang.String p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument raiseEvent(boolean p0) { return null; } //gen
    public boolean isOneTimeCountProgram() { return false; } //gen
    public boolean isRecurringCountProgram() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Program readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void update() { } //gen?
    public boolean isVoid(java.lang.String p0) { return false; } //gen
    public boolean isNewRecord() { return false; } //gen
    public void assertThat(boolean p0, java.lang.String p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public java.lang.Object oTemplate; //gen
    public java.lang.Object tempCountReqsElem; //gen
    public java.lang.Object countProgElem; //gen
    public java.lang.Object countReqsElem; //gen
    public java.lang.Object tempCountReqElem; //gen
    public java.lang.Object countReqElem; //gen
    public java.lang.Object countRequestElem; //gen
    public java.lang.Object template; //gen
    public java.lang.String element; //gen
    public java.lang.Object templateRequestingUser; //gen
    public java.lang.Object userElement; //gen
    public java.lang.Object templatePriority; //gen
    public java.lang.Object priorityElement; //gen
    public java.lang.Object templateStatus; //gen
    public java.lang.Object statusElement; //gen
    public java.lang.Object templateRegion; //gen
    public java.lang.Object regionElement; //gen
    public java.lang.Object calendarElement; //gen
    public java.lang.Object root; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object retElem; //gen
    public java.lang.Object lineTraceElem; //gen
    public java.lang.Object traceElem; //gen
    public java.lang.Object logMsgElem; //gen
}
