/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_PipelineBase extends YFCEntity {
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public java.lang.String getProcess_Type_Key() { return getValue("PROCESS_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getPipeline_Id() { return getValue("PIPELINE_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pipeline newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pipeline.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pipeline newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pipeline.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_PipelineBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pipeline readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pipeline) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_PipelineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_PipelineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_PipelineBase.class); }
}
