/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_PipelineBase extends YFCEntity {
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); } //gen?
    public java.lang.String getProcess_Type_Key() { return getValue("PROCESS_TYPE_KEY", java.lang.String.class); } //gen?
    public java.lang.String getPipeline_Id() { return getValue("PIPELINE_ID", java.lang.String.class); } //gen
}
