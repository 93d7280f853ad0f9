/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

import java.util.HashMap;
import java.util.Map;

/**
 * One record that reached a drop status in a pipeline: the status, the pipeline and the record's
 * keys (key type, such as WaveKey, to key value).
 */
public class YFSWorkFlowMessageLine {
    private String dropStatus;
    private String pipelineKey;
    private Map keyMap = new HashMap();

    public void setDropStatus(String dropStatus) {
        this.dropStatus = dropStatus;
    }

    public String getDropStatus() {
        return dropStatus;
    }

    public void setPipelineKey(String pipelineKey) {
        this.pipelineKey = pipelineKey;
    }

    public String getPipelineKey() {
        return pipelineKey;
    }

    public void setKeyMap(Map keyMap) {
        this.keyMap = keyMap == null ? new HashMap() : keyMap;
    }

    public Map getKeyMap() {
        return keyMap;
    }
}
