/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

import java.util.ArrayList;
import java.util.List;

/**
 * What a transaction tells the workflow when it is done: the records (YFSWorkFlowMessageLine)
 * that reached a drop status, and the key of the entity processed.
 */
public class YFSWorkFlowMessageData {
    private List messageLineList = new ArrayList();
    private String entityKey;

    public void setMessageLineList(List lines) {
        this.messageLineList = lines == null ? new ArrayList() : lines;
    }

    public List getMessageLineList() {
        return messageLineList;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntityKey() {
        return entityKey;
    }
}
