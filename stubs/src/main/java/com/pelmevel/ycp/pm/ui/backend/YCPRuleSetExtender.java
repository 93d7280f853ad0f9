/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Lets the modules add their rules to the configuration rules XML of an application: after the
 * host has built it, the extension point {@link #AFTER_GET_CONFIG_RULES_XML} is fired with a
 * {@link ConfigTemplateData} whose document the extensions change.
 */
public class YCPRuleSetExtender {
    public static final String AFTER_GET_CONFIG_RULES_XML = "com.pelmevel.yim.ep.afterGetConfigRulesXML";

    /** The application code and the rules document being built. */
    public static class ConfigTemplateData {
        public String appCode;
        public YFCDocument doc;

        public ConfigTemplateData(String appCode, YFCDocument doc) {
            this.appCode = appCode;
            this.doc = doc;
        }
    }

    /** Fires the extension point for the rules document of the application; returns the document. */
    public static YFCDocument extendConfigRulesXML(YFSContext ctx, String appCode, YFCDocument doc) {
        ConfigTemplateData data = new ConfigTemplateData(appCode, doc);
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, AFTER_GET_CONFIG_RULES_XML, data);
        return data.doc;
    }
}
