/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

public class YFSPipelineStatusStruct {
    public java.lang.String sDropStatus; //gen
    public java.lang.String sPipelineKey; //gen
}
