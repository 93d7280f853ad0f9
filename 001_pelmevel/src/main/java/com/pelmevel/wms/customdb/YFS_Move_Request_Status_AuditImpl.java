/*
 * Builds the XML view of a move request status audit record: the superclass output is extended
 * with NewStatus and OldStatus child elements holding each status code and its short description,
 * then status date attributes holding a sentinel date are stripped. Descriptions come from the
 * MOVE_REQUEST_STATUS common code list, and a status with no matching code raises a WMS00002
 * exception instead of producing output.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Custom business logic overrides and extensions for the YFS_Move_Request_Status_Audit class
 */
public class YFS_Move_Request_Status_AuditImpl extends YFS_Move_Request_Status_Audit {

    /**
     * The template decides which status children and attributes appear; a null or attribute-less
     * template means everything is written.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement outElement = super.getXML(doc, template, elementName);

        // Children are added before the date checks, which only remove attributes from outElement
        // itself, so this order does not change the result.
        loadDescriptions(outElement, template);

        checkLowDate(outElement);
        checkHighDate(outElement);

        return outElement;
    }

    /**
     * Only OldStatusDate is checked against the low sentinel here; a matching value is dropped
     * from the output rather than shown as a date.
     */
    private void checkLowDate(YFCElement element) {
        if ((getOld_Status_Date().compareTo(YFCDate.LOW_DATE) == 0)) {
            element.removeAttribute("OldStatusDate");
        }
    }

    /**
     * An unset date stored as the high sentinel is removed, checked separately for the old and new
     * status dates.
     */
    private void checkHighDate(YFCElement element) {
        if ((getOld_Status_Date().compareTo(YFCDate.HIGH_DATE) == 0)) {
            element.removeAttribute("OldStatusDate");
        }

        if ((getNew_Status_Date().compareTo(YFCDate.HIGH_DATE) == 0)) {
            element.removeAttribute("NewStatusDate");
        }
    }

    private void loadDescriptions(YFCElement element, YFCElement template) {
        boolean includeAll = false;

        // includeAll is true when the template is null or has no attributes, so an empty template
        // element behaves like no template.
        Map amap = (!YFCObject.isNull(template) ? template.getAttributes() : null);
        if ((amap == null) || (amap.size() == 0)) {
            includeAll = true;
        }

        if (!(includeAll || !YFCObject.isNull(template))) {
            return;
        }

        // These child templates are null when the template has no such child, which later
        // suppresses that status child unless includeAll is set.
        YFCElement newStatusTemplate = (!YFCObject.isNull(template) ? template.getChildElement("NewStatus") : null);
        YFCElement oldStatusTemplate = (!YFCObject.isNull(template) ? template.getChildElement("OldStatus") : null);

        String sNewStatus = getNew_Status();
        String sOldStatus = getOld_Status();

        // A blank status never produces a child. Example: a template with attributes and only an
        // OldStatus child whose sole attribute is Description yields one OldStatus element
        // carrying just Description.
        if ((includeAll || !YFCObject.isNull(newStatusTemplate)) && !YFCObject.isVoid(sNewStatus)) {
            loadStatusDescription(element.createChild("NewStatus"), newStatusTemplate, getNew_Status(), "NewStatus");
        }

        if ((includeAll || !YFCObject.isNull(oldStatusTemplate)) && !YFCObject.isVoid(sOldStatus)) {
            loadStatusDescription(element.createChild("OldStatus"), oldStatusTemplate, getOld_Status(), "OldStatus");
        }
    }

    /**
     * With a null template both the code and its description are written; otherwise each is
     * written only if the template names that attribute.
     */
    private void loadStatusDescription(YFCElement element, YFCElement template, String sStatus, String sAttribute) {
        YFS_Common_Code oCommonCode = getCommonCode("MOVE_REQUEST_STATUS", sStatus);

        if (!YFCObject.isNull(oCommonCode)) {
            if (!YFCObject.isNull(template)) {
                if (template.hasAttribute(sAttribute)) {
                    element.setAttribute(sAttribute, sStatus);
                }
                if (template.hasAttribute("Description")) {
                    element.setAttribute("Description", oCommonCode.getCode_Short_Description());
                }
            } else {
                element.setAttribute(sAttribute, sStatus);
                element.setAttribute("Description", oCommonCode.getCode_Short_Description());
            }
        } else {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance().getTableCode());
            ex.setAttribute("CodeType", "MOVE_REQUEST_STATUS");
            ex.setAttribute("CodeValue", sStatus);
            throw ex;
        }
    }

    /**
     * Linear scan of the common code list for codeType; the first entry whose code value equals
     * codeValue is returned.
     */
    private YFS_Common_Code getCommonCode(String codeType, String codeValue) {
        boolean notFound = true;
        YFS_Common_Code oCommonCode = null;
        List colCommonCodes = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), codeType, "DEFAULT");
        Iterator oIter = colCommonCodes.iterator();

        while (oIter.hasNext()) {
            oCommonCode = (YFS_Common_Code) oIter.next();
            if (YFCObject.equals(oCommonCode.getCode_Value(), codeValue)) {
                notFound = false;
                break;
            }
        }

        // An empty list or no matching value throws WMS00002 with the table code, code type and
        // value, so callers never receive a non-matching entry.
        if (notFound) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance().getTableCode());
            ex.setAttribute("CodeType", codeType);
            ex.setAttribute("CodeValue", codeValue);
            throw ex;
        }
        return oCommonCode;
    }

}
