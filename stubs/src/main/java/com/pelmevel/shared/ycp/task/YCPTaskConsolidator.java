/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPTaskConsolidator {
    default void setConsolidateAcrossBatchReference(boolean p0) { } //gen?
    com.pelmevel.wms.business.common.WMSInventoryStruct eInvElem = null; //gen
}
