/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

public class YCPAbstractAgent {
    public java.lang.String getLockParameters(com.pelmevel.yfs.japi.YFSEnvironment p0, org.w3c.dom.Document p1) { return null; } //gen
    public java.lang.String getLockParameters(org.w3c.dom.Document p0) { return null; } //gen
    public java.lang.String getApiName() { return null; } //gen
    public java.lang.Object obj; //gen
    public java.lang.Object refLocStruct; //gen
    public java.lang.Object locRefsStruct; //gen
    public java.lang.Object locRefStruct; //gen
    public java.lang.Object oAllocMgr; //gen
    public java.lang.Object elemCriteria; //gen
    public java.lang.Object env; //gen
    public java.lang.Object oExecMessageElem; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object elemNewCriteria; //gen
    public java.lang.Object elemInMessage; //gen
    public java.lang.Object criteriaElem; //gen
    public java.lang.Object countRequestElem; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object agentCriteriaElem; //gen
    public java.lang.Object lastMessageElement; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object eCriteria; //gen
    public java.lang.Object eLastMessageElem; //gen
    public java.lang.Object eLastMessage; //gen
    public java.lang.Object root; //gen
    public java.lang.Object lastShipmentJob; //gen
    public java.lang.Object lastJobElement; //gen
    public java.lang.Object oCtx; //gen
    public java.lang.Object inMessageElem; //gen
    public java.lang.Object lastMessageElem; //gen
    public java.lang.Object messageDocElem; //gen
    public java.lang.Object locationElem; //gen
    public java.lang.Object eElement; //gen
    public java.lang.Object tempElem; //gen
    public java.lang.Object eJob; //gen
    public java.lang.Object eMove; //gen
    public java.lang.Object eTask; //gen
    public java.lang.Object nodeElement; //gen
    public java.lang.Object moveElement; //gen
    public java.lang.Object taskElement; //gen
    public java.lang.Object detailedCriteria; //gen
    public java.lang.Object deleteLPNElement; //gen
    public java.lang.Object lpnElement; //gen
    public java.lang.Object lpnLocationElement; //gen
    public java.lang.Object parentElement; //gen
    public java.lang.Object auditElement; //gen
    public java.lang.Object adjustLocationInventoryElement; //gen
    public java.lang.Object sourceElement; //gen
    public java.lang.Object inventoryElement; //gen
    public java.lang.Object serialListElement; //gen
    public java.lang.Object serialDetailElement; //gen
    public java.lang.Object refElem; //gen
    public java.lang.Object relTaskElem; //gen
    public java.lang.Object jobElement; //gen
    public java.lang.Object elemLastTask; //gen
    public java.lang.Object context; //gen
    public java.lang.Object taskElem; //gen
    public java.lang.Object eWave; //gen
    public java.lang.Object eShipment; //gen
    public java.lang.Object rootElem; //gen
    public java.lang.Object waveElement; //gen
    public java.lang.Object shipmentElement; //gen
    public java.lang.Object traceElem; //gen
    public java.lang.Object lineTraceElem; //gen
    public java.lang.Object logMsgElem; //gen
}
