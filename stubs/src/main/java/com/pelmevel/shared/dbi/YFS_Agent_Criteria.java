/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaBase;

public class YFS_Agent_Criteria extends YFS_Agent_CriteriaBase {
    /**
     * The message the agent runs with, as an element of doc (not yet appended): the criteria's
     * MESSAGE_XML (its parameters, e.g. <MessageXml Action="Get" Node="N1"/>), else an empty
     * MessageXml element.
     */
    public com.pelmevel.yfc.dom.YFCElement getMessageXMLForAgent(com.pelmevel.yfc.dom.YFCDocument doc) {
        String xml = getMessage_Xml();
        if (xml == null || xml.trim().isEmpty()) {
            return doc.createElement("MessageXml");
        }
        com.pelmevel.yfc.dom.YFCElement src = com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(xml.trim()).getDocumentElement();
        com.pelmevel.yfc.dom.YFCElement e = doc.createElement(src.getTagName());
        e.setAttributes(src);
        for (com.pelmevel.yfc.dom.YFCElement c : src.getChildren()) {
            e.importNode(c);
        }
        return e;
    }
}
