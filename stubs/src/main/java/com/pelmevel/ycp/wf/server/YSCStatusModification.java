/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Checks of status modification rules. The stand-in host keeps no rule that forbids a
 * modification in a status, so every modification is valid and no record carries a list of
 * restricted modification types.
 */
public class YSCStatusModification {
    public static boolean isModificationValidForStatus(YFSContext ctx, String modificationType, String level,
            String enterpriseCode, String documentType, String processType, String status, boolean bThrowException,
            Object record) {
        return true;
    }

    /** The element listing the allowed modification types of the records; none without rules. */
    public static YFCElement getAllowedModificationTypesElement(YFSContext ctx, YFCDocument doc, String level,
            String enterpriseCode, String processType, List records, Object record) {
        return null;
    }
}
