/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

import com.pelmevel.host.Registration;
import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.shared.ycp.struct.YCPBarcodeTranslationStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The host's barcode translation. The input is a BarCode document (BarCodeData, BarCodeType,
 * ContextualInfo with OrganizationCode / EnterpriseCode, other contextual blocks); the output a
 * BarCode document with Translations (TotalNumberOfRecords) holding one Translation per match.
 *
 * A barcode type is translated through its translation sources, the YFS_BARCODE_TRANSLATION rows
 * of the type (of the organization or of none, in SEQUENCE_NO order); the first source that
 * gives translations wins (Translations@BarCodeTranslationSource names it). For each source the
 * extension point BEFORE_BARCODE_TRANSLATION is fired first: an application that serves the
 * source hands its result back through the struct.
 * Otherwise the translator registered for the source name (registration "translator NAME CLASS"),
 * else the one registered for the barcode type, translates it, and the host itself knows the
 * source ItemID (the barcode is an item id).
 * A type without sources is translated by the translators registered for the type itself.
 */
public class YCPTranslateBarCode {
    public static final String BEFORE_BARCODE_TRANSLATION = "com.pelmevel.ycp.ep.beforeBarcodeTranslation";
    public static final String SOURCE_ITEM_ID = "ItemID";

    private static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    public YFCDocument translateBarcode(YFSContext ctx, YFCDocument inDoc) {
        YFCElement in = inDoc.getDocumentElement();
        List sources = getBarcodeSourceList(ctx, inDoc);
        YFCDocument last = null;
        if (!sources.isEmpty()) {
            for (Iterator i = sources.iterator(); i.hasNext();) {
                YFS_BarCode_Translation source = (YFS_BarCode_Translation) i.next();
                YFCDocument out = translateBarcode(ctx, inDoc, source);
                if (out != null) {
                    last = out;
                    if (count(out) > 0) {
                        // the source that translated the barcode is named on the translations
                        out.getDocumentElement().getChildElement("Translations").setAttribute("BarCodeTranslationSource",
                            source.getBarCode_Translation_Source());
                        return out;
                    }
                }
            }
        } else {
            for (Iterator i = Registration.classesFor("translator", in.getAttribute("BarCodeType")).iterator(); i.hasNext();) {
                YCPBarcodeTranslator t = (YCPBarcodeTranslator) Registration.newHandler((String) i.next());
                YFCDocument out = t.translateBarcode(ctx, translatorInput(inDoc, null));
                if (out != null) {
                    last = out;
                    if (count(out) > 0)
                        return out;
                }
            }
        }
        return last != null ? last : empty(in);
    }

    /** The translation sources of the input's barcode type for its organization. */
    public List getBarcodeSourceList(YFSContext ctx, YFCDocument inDoc) {
        YFCElement in = inDoc.getDocumentElement();
        String type = in.getAttribute("BarCodeType");
        List result = new ArrayList();
        if (isVoid(type))
            return result;
        YFCElement ci = in.getChildElement("ContextualInfo");
        String org = ci == null ? null : ci.getAttribute("OrganizationCode");
        String ent = ci == null ? null : ci.getAttribute("EnterpriseCode");
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("BARCODE_TYPE", "=", type);
        List rows = YFS_BarCode_TranslationDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        if (rows != null) {
            for (Iterator i = rows.iterator(); i.hasNext();) {
                YFS_BarCode_Translation t = (YFS_BarCode_Translation) i.next();
                String o = t.getOrganization_Code();
                if (isVoid(o) || o.equals(org) || o.equals(ent))
                    result.add(t);
            }
        }
        Collections.sort(result, new Comparator() {
            public int compare(Object a, Object b) {
                return ((YFS_BarCode_Translation) a).getSequence_No() - ((YFS_BarCode_Translation) b).getSequence_No();
            }
        });
        return result;
    }

    /** Translates the barcode through one source; null when the source gives nothing. */
    public YFCDocument translateBarcode(YFSContext ctx, YFCDocument inDoc, YFS_BarCode_Translation source) {
        YCPBarcodeTranslationStruct struct = new YCPBarcodeTranslationStruct();
        struct.setDocument(inDoc);
        struct.setBarcodeTranslation(source);
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, BEFORE_BARCODE_TRANSLATION, struct);
        if (struct.isWMSSpecific())
            return struct.getBarcodeTranslator();
        String name = source.getBarCode_Translation_Source();
        YFCDocument input = translatorInput(inDoc, source);
        List classes = name == null ? new ArrayList() : Registration.classesFor("translator", name);
        if (classes.isEmpty() && !SOURCE_ITEM_ID.equals(name))
            classes = Registration.classesFor("translator", source.getBarCode_Type());
        if (!classes.isEmpty()) {
            YCPBarcodeTranslator t = (YCPBarcodeTranslator) Registration.newHandler((String) classes.get(0));
            return t.translateBarcode(ctx, input);
        }
        if (SOURCE_ITEM_ID.equals(name))
            return translateItemId(ctx, input.getDocumentElement());
        return null;
    }

    /** The input of one translator: the barcode, the source record and the contextual blocks. */
    static YFCDocument translatorInput(YFCDocument inDoc, YFS_BarCode_Translation source) {
        YFCElement in = inDoc.getDocumentElement();
        YFCDocument doc = YFCDocument.createDocument("BarCode");
        YFCElement root = doc.getDocumentElement();
        root.setAttributes(in);
        for (Iterator i = in.getChildren().iterator(); i.hasNext();) {
            YFCElement c = (YFCElement) i.next();
            if (!"BarCodeTranslation".equals(c.getTagName()))
                root.importNode(c);
        }
        if (source != null)
            root.appendChild(source.getXML(doc, null, "BarCodeTranslation"));
        return doc;
    }

    /** The host's own source: the barcode is the id of an item (of the enterprise, when given). */
    private YFCDocument translateItemId(YFSContext ctx, YFCElement in) {
        String data = in.getAttribute("BarCodeData");
        YFCDocument out = empty(in);
        if (isVoid(data))
            return out;
        YFCElement ci = in.getChildElement("ContextualInfo");
        String ent = ci == null ? null : ci.getAttribute("EnterpriseCode");
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("ITEM_ID", "=", data.trim());
        if (!isVoid(ent))
            q.appendAND().appendString("ORGANIZATION_CODE", "=", ent);
        List items = YFS_ItemDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        YFCElement translations = out.getDocumentElement().getChildElement("Translations");
        int n = 0;
        if (items != null) {
            for (Iterator i = items.iterator(); i.hasNext();) {
                YFS_Item item = (YFS_Item) i.next();
                YFCElement t = translations.createChild("Translation");
                t.setAttribute("BarCodeTranslationSource", SOURCE_ITEM_ID);
                // the context the item was found in: the item's enterprise, at the scanning organization
                YFCElement c = t.createChild("ContextualInfo");
                c.setAttribute("EnterpriseCode", item.getOrganization_Code());
                c.setAttribute("OrganizationCode", ci == null || isVoid(ci.getAttribute("OrganizationCode"))
                    ? item.getOrganization_Code() : ci.getAttribute("OrganizationCode"));
                YFCElement ic = t.createChild("ItemContextualInfo");
                ic.setAttribute("ItemID", item.getItem_Id());
                ic.setAttribute("InventoryUOM", item.getUom());
                ic.setAttribute("UnitOfMeasure", item.getUom());
                ic.setAttribute("ProductClass", item.getDefault_Product_Class());
                ic.setAttribute("OrganizationCode", item.getOrganization_Code());
                ic.setAttribute("Quantity", "1");
                n++;
            }
        }
        translations.setAttribute("TotalNumberOfRecords", String.valueOf(n));
        return out;
    }

    private static YFCDocument empty(YFCElement in) {
        YFCDocument out = YFCDocument.createDocument("BarCode");
        out.getDocumentElement().setAttribute("BarCodeData", in.getAttribute("BarCodeData"));
        out.getDocumentElement().setAttribute("BarCodeType", in.getAttribute("BarCodeType"));
        out.getDocumentElement().createChild("Translations").setAttribute("TotalNumberOfRecords", "0");
        return out;
    }

    private static int count(YFCDocument out) {
        YFCElement t = out.getDocumentElement() == null ? null : out.getDocumentElement().getChildElement("Translations");
        if (t == null)
            return 0;
        String n = t.getAttribute("TotalNumberOfRecords");
        if (!isVoid(n)) {
            try {
                return Integer.parseInt(n.trim());
            } catch (NumberFormatException e) {
                // counted below
            }
        }
        int c = 0;
        for (Iterator i = t.getChildren().iterator(); i.hasNext(); i.next())
            c++;
        return c;
    }
}
