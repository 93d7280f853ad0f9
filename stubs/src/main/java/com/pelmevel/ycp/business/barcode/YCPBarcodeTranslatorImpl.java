/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;

/**
 * Base of the translators that find data objects for a barcode (getDataList) and describe each
 * one in a Translation element (translateOneObject). translateBarcode keeps the context and the
 * input for the getters, then builds the output with getDataOutput.
 */
public abstract class YCPBarcodeTranslatorImpl implements YCPBarcodeTranslator {
    private YFSContext context = null;
    private YFCDocument inputDoc = null;

    /** The data objects the barcode stands for; null or empty when none. */
    public abstract List getDataList();

    /**
     * Describes one data object under the given Translation element; returns the element, or null
     * when the object gives no translation.
     */
    public abstract YFCElement translateOneObject(YFCElement translationElement, Object dataObject);

    public YFCDocument translateBarcode(YFSContext ctx, YFCDocument inDoc) {
        this.context = ctx;
        this.inputDoc = inDoc;
        return getDataOutput(getDataList());
    }

    /**
     * BarCode/Translations with one Translation per data object that translateOneObject fills;
     * TotalNumberOfRecords counts them. Null when there is nothing to translate.
     */
    public YFCDocument getDataOutput(List dataList) {
        if (dataList == null || dataList.isEmpty())
            return null;
        YFCDocument outDoc = YFCDocument.createDocument("BarCode");
        YFCElement root = outDoc.getDocumentElement();
        root.setAttribute("BarCodeData", getBarCodeData());
        root.setAttribute("BarCodeType", getBarCodeType());
        YFCElement translations = root.createChild("Translations");
        int count = 0;
        for (Iterator i = dataList.iterator(); i.hasNext();) {
            Object o = i.next();
            YFCElement translation = translations.createChild("Translation");
            translation.setAttribute("BarCodeTranslationSource", getBarCodeSource());
            if (translateOneObject(translation, o) == null)
                translations.removeChild(translation);
            else
                count++;
        }
        translations.setAttribute("TotalNumberOfRecords", String.valueOf(count));
        return outDoc;
    }

    public YFSContext getContext() {
        return context;
    }

    public YFCDocument getInputDoc() {
        return inputDoc;
    }

    private YFCElement root() {
        return inputDoc == null ? null : inputDoc.getDocumentElement();
    }

    private String rootAttribute(String name) {
        YFCElement r = root();
        return r == null ? null : r.getAttribute(name);
    }

    public String getBarCodeData() {
        return rootAttribute("BarCodeData");
    }

    public String getBarCodeType() {
        return rootAttribute("BarCodeType");
    }

    /** The translation source being translated (BarCodeTranslation/@BarCodeTranslationSource). */
    public String getBarCodeSource() {
        YFCElement t = root() == null ? null : root().getChildElement("BarCodeTranslation");
        return t == null ? null : t.getAttribute("BarCodeTranslationSource");
    }

    /** The ContextualInfo element of the input, created empty when the input has none. */
    public YFCElement getContextualInfo() {
        YFCElement r = root();
        return r == null ? null : r.getChildElement("ContextualInfo", true);
    }

    private String contextAttribute(String name) {
        YFCElement c = root() == null ? null : root().getChildElement("ContextualInfo");
        return c == null ? null : c.getAttribute(name);
    }

    /**
     * The organization (node) the barcode is scanned at: ContextualInfo/@OrganizationCode, else
     * the translation source's OrganizationCode.
     */
    public String getOrganizationCode() {
        String s = contextAttribute("OrganizationCode");
        if (s == null || s.trim().length() == 0) {
            YFCElement t = root() == null ? null : root().getChildElement("BarCodeTranslation");
            if (t != null)
                s = t.getAttribute("OrganizationCode");
        }
        return s;
    }

    public String getEnterpriseCode() {
        return contextAttribute("EnterpriseCode");
    }

    public String getBuyerOrganizationCode() {
        return contextAttribute("BuyerOrganizationCode");
    }

    public String getSellerOrganizationCode() {
        return contextAttribute("SellerOrganizationCode");
    }
}
