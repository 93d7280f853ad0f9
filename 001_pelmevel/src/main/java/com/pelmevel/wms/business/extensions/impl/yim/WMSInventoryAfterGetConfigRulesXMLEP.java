/*
 * Hooks the rule-set configuration template step. When the template's app code is inventory, it
 * loads the resource template named wms_inv_config and appends copies of that template's
 * root-level child elements under the root of the caller's template. contribute casts the payload
 * and passes it on. mergeDocuments edits the caller's document in place, so nothing is returned.
 */
package com.pelmevel.wms.business.extensions.impl.yim;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetExtender;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;

import java.util.Iterator;

public class WMSInventoryAfterGetConfigRulesXMLEP implements YCPExtension {

    @Override
    public void contribute(YFSContext oEnv, String extensionPoint, Object struct) {
        YCPRuleSetExtender.ConfigTemplateData oStruct = (YCPRuleSetExtender.ConfigTemplateData) struct;
        modifyConfigRulesXML(oEnv, oStruct);
    }

    private void modifyConfigRulesXML(YFSContext oEnv, YCPRuleSetExtender.ConfigTemplateData struct) {
        String appCode = struct.appCode;
        YFCDocument templateDoc = struct.doc;
        // The match ignores case, so INV or Inv also merges. A null appCode makes this call throw.
        if (appCode.equalsIgnoreCase("inv")) {
            YFCDocument confDoc = YCPTemplateManager.getInstance().getResourceTemplate(oEnv, "wms_inv_config", null, null);
            mergeDocuments(templateDoc, confDoc);
        }
    }

    private void mergeDocuments(YFCDocument dest, YFCDocument src) {
        // If either document is absent or has no root element, the merge does nothing instead of
        // failing.
        if (src == null || src.getDocumentElement() == null) {
            return;
        }
        if (dest == null || dest.getDocumentElement() == null) {
            return;
        }
        YFCElement srcRoot = src.getDocumentElement();
        for (Iterator i = srcRoot.getChildren(); i.hasNext();) {
            YFCElement aElm = (YFCElement) i.next();
            // A deep importNode copies each source child with its whole subtree into dest's
            // ownership before it is appended. The children keep their source order.
            YFCNode dElm = dest.importNode(aElm, true);
            dest.getDocumentElement().appendChild(dElm);
        }

    }
}
