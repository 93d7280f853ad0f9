/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * Small host utilities.
 */
public class YCPUtils {
    /** A new document whose root is a deep copy of the element. */
    public static YFCDocument getNewDocumentFor(YFCElement element) {
        YFCDocument doc = YFCDocument.createDocument(element.getTagName());
        YFCElement root = doc.getDocumentElement();
        root.setAttributes(element);
        for (java.util.Iterator i = element.getChildren().iterator(); i.hasNext();)
            root.importNode((YFCElement) i.next());
        return doc;
    }

    /**
     * A check digit, when given, is made of letters and digits only (at most 10 of them);
     * otherwise YCP_INVALID_CHECK_DIGIT is thrown.
     */
    public static void validateCheckDigit(String checkDigit) {
        if (checkDigit == null || checkDigit.length() == 0)
            return;
        if (checkDigit.length() > 10 || !checkDigit.matches("[A-Za-z0-9]+")) {
            YFCException e = new YFCException("YCP_INVALID_CHECK_DIGIT", "Invalid check digit");
            e.setAttribute("CheckDigit", checkDigit);
            throw e;
        }
    }
}
