/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

/**
 * A status of a pipeline: a pickup status (the statuses a transaction picks records up from) or a
 * drop status (the status a transaction leaves them in), with the pipeline's key.
 */
public class YFSPipelineStatusStruct {
    public String sDropStatus;
    public String sPipelineKey;

    public YFSPipelineStatusStruct() {
    }

    public YFSPipelineStatusStruct(String status, String pipelineKey) {
        this.sDropStatus = status;
        this.sPipelineKey = pipelineKey;
    }

    public String toString() {
        return sPipelineKey + ":" + sDropStatus;
    }
}
