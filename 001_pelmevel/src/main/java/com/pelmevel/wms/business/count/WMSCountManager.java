package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per-request state in instance fields (input element, ship node, count utility, flags), so
 * one instance serves one request at a time.
 */
public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

    private int _iteration = 1;

    private YFSContext _oEnv = null;

    YFCElement _inpElement = null;

    private HashSet<String> _LocSet = new HashSet<>();

    private HashSet<String> _ItemSet = new HashSet<>();

    private double _dTotalVarianceQuantity = 0.0D;

    private double _dTotalVarianceValue = 0.0D;

    private int _dTotalNoRecords = 0;

    private List<YFS_Count_Result> _countResultList = new ArrayList<>();

    private Map<Map<String, String>, YFS_Count_Result> countResultMap = new HashMap<>();

    private Set<Map<String, String>> missingInventorySet = new HashSet<>();

    private Map<Map<String, String>, YFS_Count_Result> systemInventoryMap = new HashMap<>();

    private List<YFS_Count_Result> systemInventoryLPNList = new ArrayList<>();

    private Map<String, Boolean> serialInvStatusBeingChangedAndSkipAdjustMap = new HashMap<>();

    private boolean _bSummaryResultsForLatestTask = true;

    private boolean _bCountRequestPassed = false;

    private String _bPersistCountResults = "Y";

    private boolean _bNodeMandatory = true;

    private boolean _bIsSingleInventory = false;

    WMSCountUtil _oCountUtil = null;

    private YFCCurrencyUtils _oCurrencyUtil = null;

    private WMSCountStatusManager _oCountStatusManager = null;

    private YFS_Ship_Node _oShipNode = null;

    /**
     * Only the exact value "Y" enables persisting; any other value, including null, reads as
     * false.
     */
    private boolean getPersistResultsForCount() {
        return YFCObject.equals(this._bPersistCountResults, "Y");
    }

    private void setPersistResultsForCount(String sPersistResults) {
        this._bPersistCountResults = sPersistResults;
    }

    private boolean isSummaryResultsForLatestTask() {
        return this._bSummaryResultsForLatestTask;
    }

    private void setSummaryResultsForLatestTask(boolean b) {
        this._bSummaryResultsForLatestTask = b;
    }

    private boolean isSingleInventory() {
        return this._bIsSingleInventory;
    }

    private void setIsSingleInventory(boolean b) {
        this._bIsSingleInventory = b;
    }

    private boolean isCountRequestPassed() {
        return this._bCountRequestPassed;
    }

    private void setCountRequestPassed(boolean b) {
        this._bCountRequestPassed = b;
    }

    private boolean isNodeMandatory() {
        return this._bNodeMandatory;
    }

    private void setNodeAsMandatory(boolean b) {
        this._bNodeMandatory = b;
    }

    private String getNode() {
        return this._inpElement.getAttribute("Node");
    }

    private YFS_Ship_Node getShipNode() {
        return this._oShipNode;
    }

    /**
     * Binds the context and input, then validates and normalizes the input in place. A null
     * document or a document without a root leaves _inpElement null and skips every check below,
     * so postKeys must not be called afterwards.
     */
    private void init(YFSContext oEnv, YFCDocument oDoc, boolean bValid) {
        this._oEnv = oEnv;
        this._oCountUtil = new WMSCountUtil(oEnv);
        this._oCountStatusManager = new WMSCountStatusManager();
        if (oDoc == null) {
            this._inpElement = null;
        } else {
            this._inpElement = oDoc.getDocumentElement();
        }
        if (this._inpElement == null) {
            return;
        }
        // Callers that may omit Node (cancelCountRequest) must call setNodeAsMandatory(false)
        // before init, because the default is true.
        if (isNodeMandatory()) {
            if (YFCObject.isVoid(this._inpElement.getAttribute("Node")))
                throw new YFCException("WMS00054");
            PLTQueryBuilder sNodeWhere = getWhereClauseForShipNode();
            this._oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(this._oEnv, sNodeWhere);
            if (this._oShipNode == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("Table", YFS_Ship_Node.getTableCode());
                e.setAttribute("ShipNode", this._inpElement.getAttribute("Node"));
                throw e;
            }
        }
        // The order matters: the organization code is replaced by the inventory organization
        // before the count request and task document are built from this element.
        addOrgCode(oEnv, this._inpElement);
        massageInputElemForParent(oEnv, this._inpElement);
        WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, this._inpElement, false);
        this._oCountUtil.setCountRequest(oEnv, this._inpElement, bValid);
        this._oCountUtil.setTaskDocument(bValid);
    }

    /**
     * The input Node is matched against the SHIP_NODE column, unlike the count request lookup,
     * which matches it against NODE_KEY.
     */
    PLTQueryBuilder getWhereClauseForShipNode() {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("SHIP_NODE", "=", this._inpElement.getAttribute("Node"));
        return bldr;
    }

    /**
     * OrganizationCode wins over EnterpriseCode. The element's OrganizationCode is overwritten
     * with the organization's inventory organization code. For example, EnterpriseCode E1 alone,
     * where E1's inventory organization is INV1, yields OrganizationCode INV1. If neither code is
     * given, or no organization matches, the element is left as is.
     */
    private void addOrgCode(YFSContext context, YFCElement element) {
        String sOrgCode = "";
        if (!YFCObject.isVoid(element.getAttribute("OrganizationCode"))) {
            sOrgCode = element.getAttribute("OrganizationCode");
        } else if (!YFCObject.isVoid(element.getAttribute("EnterpriseCode"))) {
            sOrgCode = element.getAttribute("EnterpriseCode");
        }
        if (!YFCObject.isVoid(sOrgCode)) {
            PLTQueryBuilder sWhere = getWhereClauseForOrg(sOrgCode);
            YFS_Organization oOrg = YFS_OrganizationDBHome
                    .getInstance().selectWithWhere(this._oEnv, sWhere);
            if (oOrg != null)
                element.setAttribute("OrganizationCode", oOrg
                        .getInventory_Organization_Code());
        }
    }

    PLTQueryBuilder getWhereClauseForOrg(String sOrgCode) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("ORGANIZATION_CODE", "=", sOrgCode);
        return bldr;
    }

    /**
     * A CountRequestKey takes precedence over Node, CountRequestNo and DocumentType. The resolved
     * key is written back onto the element, so later postKeys calls stamp it on results. The
     * request is also cached for this context.
     */
    private YFS_Count_Request establishCountRequest(YFSContext context, YFCElement element) {
        validateCountRequestInfo(context, element);
        YFS_Count_Request oCountRequest = null;
        String sCountRequestKey = element.getAttribute("CountRequestKey");
        if (!YFCObject.isVoid(sCountRequestKey)) {
            oCountRequest = establishCountRequestUsingKey(context, sCountRequestKey);
        } else {
            oCountRequest = establishCountRequestUsingLogicalKey(context, element);
        }
        element.setAttribute("CountRequestKey", oCountRequest.getCount_Request_Key());
        WMSFactory.getInstance().getCache(context).addCountRequestToCache(oCountRequest);
        return oCountRequest;
    }

    private YFS_Count_Request establishCountRequestUsingKey(YFSContext context, String key) {
        YFS_Count_Request oCountRequest = YFS_Count_RequestDBHome
                .getInstance().selectWithPK(context, key);
        if (oCountRequest == null) {
            YFCException e = new YFCException("WMS00108");
            e.setAttribute("CountRequestKey", key);
            throw e;
        }
        return oCountRequest;
    }

    /**
     * Callers reach this only after validateCountRequestInfo, so all three logical key attributes
     * are non-void here. A miss reports every attribute of the element on the exception.
     */
    private YFS_Count_Request establishCountRequestUsingLogicalKey(YFSContext context, YFCElement element) {
        String sNode = element.getAttribute("Node");
        String sCountRequestNo = element.getAttribute("CountRequestNo");
        String sDocumentType = element.getAttribute("DocumentType");
        PLTQueryBuilder sWhere = getWhereClauseForCountReq(sNode, sCountRequestNo, sDocumentType);
        YFS_Count_Request oCountRequest = YFS_Count_RequestDBHome.getInstance().selectWithWhere(context, sWhere);
        if (oCountRequest == null) {
            YFCException e = new YFCException("WMS00002");
            e.setAttributes(element.getAttributes());
            throw e;
        }
        return oCountRequest;
    }

    PLTQueryBuilder getWhereClauseForCountReq(String sNode, String sCountRequestNo, String sDocumentType) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNode);
        bldr.appendAND();
        bldr.appendString("COUNT_REQUEST_NO", "=", sCountRequestNo);
        bldr.appendAND();
        bldr.appendString("DOCUMENT_TYPE", "=", sDocumentType);
        return bldr;
    }

    /**
     * When a CountRequestKey is present, it returns at once, and Node and DocumentType are not
     * checked. Otherwise all three logical key attributes are required, and Node must exist as a
     * ship node primary key and DocumentType as a document parameter.
     */
    private boolean validateCountRequestInfo(YFSContext context, YFCElement element) {
        String sCountRequestKey = element.getAttribute("CountRequestKey");
        if (!YFCObject.isVoid(sCountRequestKey)) {
            return true;
        }
        String sNode = element.getAttribute("Node");
        String sCountRequestNo = element.getAttribute("CountRequestNo");
        String sDocumentType = element.getAttribute("DocumentType");
        if (YFCObject.isVoid(sNode) || YFCObject.isVoid(sCountRequestNo) || YFCObject.isVoid(sDocumentType)) {
            YFCException e = new YFCException("WMS00063");
            e.setAttribute("CountRequestKey", sCountRequestKey);
            e.setAttribute("Node", sNode);
            e.setAttribute("CountRequestNo", sCountRequestNo);
            e.setAttribute("DocumentType", sDocumentType);
            throw e;
        }
        if (!YFCObject.isVoid(sNode)) {
            YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(this._oEnv, sNode);
            if (oNode == null) {
                YFCException e = new YFCException("WMS00042");
                e.setAttribute("ShipnodeKey", sNode);
                throw e;
            }
        }
        if (!YFCObject.isVoid(sDocumentType)) {
            PLTQueryBuilder sDCTypeWhereClause = getWhereClauseForDocParams(sDocumentType);
            YFS_Document_Params oDocumentType = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(this._oEnv, sDCTypeWhereClause);
            if (oDocumentType == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("DocumentType", sDocumentType);
                throw e;
            }
        }
        return true;
    }

    PLTQueryBuilder getWhereClauseForDocParams(String sDocumentType) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("DOCUMENT_TYPE", "=", sDocumentType);
        return bldr;
    }

    // Builds a "$"-delimited key from the element's identifying attributes, using "null" for absent ones.
    private String getKeyForAccepting(YFCElement elem) {
        // A null element yields null rather than a key.
        StringBuffer sKeyForAccepting = new StringBuffer("$");
        if (elem == null)
            return null;
        boolean parentSet = false;
        boolean lpnSet = false;
        // Both parent IDs are appended when both are present, so the number of "$" segments
        // varies. The literal "null" only fills the slot when neither is set. The same applies to
        // CaseId and PalletId below.
        if (!YFCObject.isVoid(elem.getAttribute("ParentCaseId", ""))) {
            parentSet = true;
            sKeyForAccepting.append(elem.getAttribute("ParentCaseId", "")).append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("ParentPalletId", ""))) {
            parentSet = true;
            sKeyForAccepting.append(elem.getAttribute("ParentPalletId", "")).append("$");
        }
        if (!parentSet)
            sKeyForAccepting.append("null").append("$");
        if (!YFCObject.isVoid(elem.getAttribute("CaseId", ""))) {
            lpnSet = true;
            sKeyForAccepting.append(elem.getAttribute("CaseId", "")).append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("PalletId", ""))) {
            lpnSet = true;
            sKeyForAccepting.append(elem.getAttribute("PalletId", "")).append("$");
        }
        if (!lpnSet)
            sKeyForAccepting.append("null").append("$");
        // Example: an element with only CaseId C1 and ItemID I1 gives "$null$C1$I1$" followed by
        // twelve "null$" segments, one for each attribute from VarianceType through ShipByDate.
        if (!YFCObject.isVoid(elem.getAttribute("ItemID"))) {
            sKeyForAccepting.append(elem.getAttribute("ItemID", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("VarianceType"))) {
            sKeyForAccepting.append(elem.getAttribute("VarianceType", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("ProductClass"))) {
            sKeyForAccepting.append(elem.getAttribute("ProductClass", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("UnitOfMeasure"))) {
            sKeyForAccepting.append(elem.getAttribute("UnitOfMeasure", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("SerialNo"))) {
            sKeyForAccepting.append(elem.getAttribute("SerialNo", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("TagNumber"))) {
            sKeyForAccepting.append(elem.getAttribute("TagNumber", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("InventoryStatus"))) {
            sKeyForAccepting.append(elem.getAttribute("InventoryStatus", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("Segment"))) {
            sKeyForAccepting.append(elem.getAttribute("Segment", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("SegmentType"))) {
            sKeyForAccepting.append(elem.getAttribute("SegmentType", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("CountResultKey"))) {
            sKeyForAccepting.append(elem.getAttribute("CountResultKey", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("Node"))) {
            sKeyForAccepting.append(elem.getAttribute("Node", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("OrganizationCode"))) {
            sKeyForAccepting.append(elem.getAttribute("OrganizationCode", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("ShipByDate"))) {
            sKeyForAccepting.append(elem.getAttribute("ShipByDate", "")).append("$");
        } else {
            sKeyForAccepting.append("null").append("$");
        }
        return sKeyForAccepting.toString();
    }

    /**
     * Copies request-level identifiers from the input onto an output element. It requires init to
     * have set _inpElement. hasAttribute means an attribute present but empty on the input still
     * overwrites the target.
     */
    private void postKeys(YFCElement elem) {
        if (elem == null)
            return;
        if (this._inpElement.hasAttribute("Node")) {
            elem.setAttribute("Node", this._inpElement.getAttribute("Node"));
            // ShipNode mirrors Node so consumers reading either name get the same value.
            elem.setAttribute("ShipNode", this._inpElement.getAttribute("Node"));
        }
        if (this._inpElement.hasAttribute("CountRequestKey"))
            elem.setAttribute("CountRequestKey", this._inpElement.getAttribute("CountRequestKey"));
        if (this._inpElement.hasAttribute("SummaryTaskId"))
            elem.setAttribute("SummaryTaskId", this._inpElement.getAttribute("SummaryTaskId"));
        if (this._inpElement.hasAttribute("TaskId"))
            elem.setAttribute("TaskId", this._inpElement.getAttribute("TaskId"));
        if (this._inpElement.hasAttribute("ReasonCode"))
            elem.setAttribute("ReasonCode", this._inpElement.getAttribute("ReasonCode"));
        if (this._inpElement.hasAttribute("ReasonText"))
            elem.setAttribute("ReasonText", this._inpElement.getAttribute("ReasonText"));
        // EnterpriseCode is taken from the target's own OrganizationCode, not from the input's
        // EnterpriseCode. The input attribute only decides whether to set it.
        if (this._inpElement.hasAttribute("EnterpriseCode"))
            elem.setAttribute("EnterpriseCode", elem.getAttribute("OrganizationCode"));
        if (this._inpElement.hasAttribute("LocationId"))
            elem.setAttribute("LocationId", this._inpElement.getAttribute("LocationId"));
    }

    /**
     * Same copying as the element overload, applied to a count result record. Node goes to the
     * node key column and ShipNode to an extra attribute.
     */
    private void postKeys(YFS_Count_Result oCountResult) {
        if (oCountResult == null)
            return;
        if (this._inpElement.hasAttribute("Node")) {
            oCountResult.setNode_Key(this._inpElement.getAttribute("Node"));
            oCountResult.setAttribute("ShipNode", this._inpElement.getAttribute("Node"));
        }
        if (this._inpElement.hasAttribute("CountRequestKey"))
            oCountResult.setCount_Request_Key(this._inpElement.getAttribute("CountRequestKey"));
        if (this._inpElement.hasAttribute("SummaryTaskId"))
            oCountResult.setSummary_Task_Id(this._inpElement.getAttribute("SummaryTaskId"));
        if (this._inpElement.hasAttribute("TaskId"))
            oCountResult.setTask_Id(this._inpElement.getAttribute("TaskId"));
        if (this._inpElement.hasAttribute("ReasonCode"))
            oCountResult.setAttribute("ReasonCode", this._inpElement.getAttribute("ReasonCode"));
        if (this._inpElement.hasAttribute("ReasonText"))
            oCountResult.setAttribute("ReasonText", this._inpElement.getAttribute("ReasonText"));
        if (this._inpElement.hasAttribute("EnterpriseCode"))
            oCountResult.setAttribute("EnterpriseCode", oCountResult.getAttribute("OrganizationCode"));
        if (this._inpElement.hasAttribute("LocationId"))
            oCountResult.setLocation_Id(this._inpElement.getAttribute("LocationId"));
    }

    /**
     * The message becomes the exception text, so an error code can be passed as well as prose.
     */
    public void assertThat(boolean valid, String message) {
        if (!valid)
            throw new YFCException(message);
    }

    /**
     * Cancels a count request identified by key or by Node, CountRequestNo and DocumentType. Node
     * need not be given. Returns the request rendered through the cancelCountRequest template and
     * raises the CANCEL_COUNT_REQUEST ON_SUCCESS event.
     */
    public YFCDocument cancelCountRequest(YFSContext ctx, YFCDocument inpDoc) {
        cat.beginTimer("cancelCountRequest");
        YFS_Count_Request countRequest = null;
        assertThat((inpDoc != null), "Input document for cancelCountRequest is null");
        YFCElement element = inpDoc.getDocumentElement();
        try {
            // This must be set before init, which otherwise requires Node and looks up the ship
            // node.
            setNodeAsMandatory(false);
            init(ctx, inpDoc, true);
            countRequest = establishCountRequest(ctx, element);
            // Reason code and status checks run before any task is touched, so a rejected request
            // changes nothing.
            validateForReasonCode(countRequest, element);
            String overrideModificationRule = element.getAttribute("OverrideModificationRules");
            cat.debug("The OverrideModificationRules flag is:" + overrideModificationRule);
            validateModificationAllowedForStatus(ctx, countRequest, overrideModificationRule);
            // The flag is set before the open tasks are cancelled, so anything reading the request
            // during task cancellation sees it as being cancelled.
            countRequest.setAttribute("CANCEL_COUNT_REQUEST", "Y");
            cancelAllOpenTasksForCountRequest(countRequest);
            // changeCountRequestStatus reads these settings from the count utility, so they must
            // all be assigned before the call.
            this._oCountUtil.bDontRaiseEvents = true;
            this._oCountUtil.bDontValidatePickupStatus = true;
            this._oCountUtil.sBaseDropStatus = "9000";
            this._oCountUtil.sTransactionId = "CANCEL_COUNT_REQUEST";
            String sStatus = this._oCountStatusManager.changeCountRequestStatus(
                    this._oEnv, this._oCountUtil);
            // The status returned by the status change is stored together with the cancellation
            // reason, and everything is written in a single update.
            countRequest.setCancellation_Reason_Code(element.getAttribute("CancellationReasonCode"));
            countRequest.setReason_Text(element.getAttribute("ReasonText"));
            countRequest.setStatus(sStatus);
            countRequest.update();
            // appendTemplate adds a Template child to the input document, which is read back on
            // the next line to shape the output.
            YCPTemplateManager.getInstance().appendTemplate(ctx, "cancelCountRequest", inpDoc);
            YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");
            if (cat.isDebugEnabled())
                cat.debug("Template: " + templateRootElem);
            YFCDocument outDoc = getOutputDocument(countRequest, templateRootElem);
            // The event is raised only after the update and the output document are complete, so a
            // failure above raises no success event.
            WMSEventBridge.raiseEntityEvent(ctx, countRequest,
                    "CANCEL_COUNT_REQUEST", "ON_SUCCESS", countRequest
                            .getNode_Key());
            return outDoc;
        } finally {
            cat.endTimer("cancelCountRequest");
        }
    }
}
