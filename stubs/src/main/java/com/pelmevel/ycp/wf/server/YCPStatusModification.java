/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Status modification types (what may be changed on a record in which status). The stand-in
 * host keeps no status modification configuration.
 */
public class YCPStatusModification {
    /** The modification type record for the document type and process type; there is none. */
    public static YFS_Status_Modification_Type getStatusModificationType(YFSContext ctx, String modificationType,
            String modificationLevel, String documentType, String processType) {
        return null;
    }
}
