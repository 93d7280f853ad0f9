/*
 * Records and reconciles warehouse cycle counts. recordCountResult compares the counted inventory
 * of one count task with system inventory read through getNodeInventory or getLPNDetails, derives
 * variance quantity, value, type and resolvability, and stores count results. acceptVariance turns
 * chosen variances into adjust, move, create, delete or attribute-change calls on location
 * inventory. cancelCountRequest cancels a request together with its open tasks, and
 * getCountResultList lists results with summary totals. Each public entry point calls init first,
 * which loads the input element, node and count request. Counting shares instance state:
 * countResultMap holds counted keys, systemInventoryMap and missingInventorySet hold system keys,
 * and _countResultList gathers finished results.
 */
package com.pelmevel.wms.business.count;
import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGetLPNDetails;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSLocationInventoryAuditImpl;
import com.pelmevel.wms.customdb.YFS_CustomCountDBHome;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class WMSCountManager {

    /**
     * Distinct ItemID values of summary results that carry a variance, filled in
     * ResultsOfLatestSummaryTask. setCountRequestForOutput reports its size as NoOfItemsInVariance
     * and writes the net totals only when it holds exactly one item.
     */
    private HashSet<String> _ItemSet = new HashSet<>();

    /**
     * Sum of VarianceQuantity over every result passed through ResultsOfLatestSummaryTask, across
     * all count requests and summary groups of one call. It is output as NetVarianceQuantity only
     * when _ItemSet holds a single item.
     */
    private double _dTotalVarianceQuantity = 0.0D;

    /**
     * Sum of VarianceValue, gathered the same way as _dTotalVarianceQuantity and output as
     * NetVarianceValue under the same single-item rule.
     */
    private double _dTotalVarianceValue = 0.0D;

    /**
     * Results finished by the private recordCountResult through updateCountResult, counted ones
     * first and missing ones after. persistCountResultRecords saves them, and
     * getRecordCountResultOutput writes one output element per entry in this order.
     */
    private List<YFS_Count_Result> _countResultList = new ArrayList<>();

    /**
     * System inventory of the counted location or LPN, keyed by the attribute maps from
     * getKeyValue(false, ...); each value is a count result carrying SystemQuantity. Keys are live
     * map objects, so setMissingInventoryForTask removes an entry before changing its key map and
     * puts it back afterwards, because a changed key no longer hashes to its old slot.
     */
    private Map<Map<String, String>, YFS_Count_Result> systemInventoryMap = new HashMap<>();

    /**
     * Keyed by serial number followed by ItemID. handleSerials puts true when it changes a
     * serial's inventory status while the serial stays at the counted location.
     * acceptVarianceForCountResult and the Missing branch of handleSerials read it, so a later
     * result for the same serial does not adjust inventory again.
     */
    private Map<String, Boolean> serialInvStatusBeingChangedAndSkipAdjustMap = new HashMap<>();

    /**
     * Chooses between results of the latest summary tasks (true) and results consolidated over all
     * summary tasks (false). The field starts true, but getCountResultList overwrites it through
     * setLatestSummaryTask, which yields true only for LatestSummaryTask="Y".
     */
    private boolean _bSummaryResultsForLatestTask = true;

    /**
     * Set by setCountRequestInfoPassed. When true, the count request comes from _oCountUtil, and
     * setCountResultsInfoForCountRequest returns zero records if that request was not found.
     */
    private boolean _bCountRequestPassed = false;

    /**
     * Kept as the string "Y" or "N" set by validatePersistResults; processCountResult saves
     * results only when it equals "Y".
     */
    private String _bPersistCountResults = "Y";

    /**
     * When true, init requires a Node attribute and a matching ship node. Only cancelCountRequest
     * sets it to false, because a request key alone can identify the request there.
     */
    private boolean _bNodeMandatory = true;

    /**
     * True when the quantity lookup for the current result matched exactly one inventory detail,
     * or when setSystemQuantityForSerial treats a serial as new. itemOrSerialResolvable then lets
     * a Missing variance be resolvable without further checks.
     */
    private boolean _bIsSingleInventory = false;

    /**
     * Loaded by init only while the node is mandatory, so it stays null for cancelCountRequest.
     * getVarianceInNodeLocale and setCurrencyForNode then find no node currency, and
     * isSerialRequired passes a null node.
     */
    private YFS_Ship_Node _oShipNode = null;

    /**
     * True only for the exact value "Y"; any other stored value means results are computed and
     * returned but not saved.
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

    /**
     * Read from the input element at each call, so it needs init to have set _inpElement, and it
     * reflects later changes to the Node attribute.
     */
    private String getNode() {
        return this._inpElement.getAttribute("Node");
    }

    private YFS_Ship_Node getShipNode() {
        return this._oShipNode;
    }

    /**
     * Prepares per-call state in a fixed order: a new count util and status manager, the input
     * root element, node validation, organization code resolution, parent LPN attributes and LPN
     * type attributes. Only then are the count request and task document set in the count util, so
     * the util reads the already adjusted element. bValid is passed unchanged to both count util
     * setters.
     */
    private void init(YFSContext oEnv, YFCDocument oDoc, boolean bValid) {
        this._oEnv = oEnv;
        this._oCountUtil = new WMSCountUtil(oEnv);
        this._oCountStatusManager = new WMSCountStatusManager();
        // A null document leaves _inpElement null and returns below before any validation, so the
        // count util never receives a count request.
        if (oDoc == null) {
            this._inpElement = null;
        } else {
            this._inpElement = oDoc.getDocumentElement();
        }
        if (this._inpElement == null) {
            return;
        }
        // With the node mandatory, a missing Node raises WMS00054, and an unknown node raises
        // WMS00002 with the table code and node as attributes.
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
        // The organization code and parent LPN attributes are rewritten in the input element
        // before setCountRequest reads it.
        addOrgCode(oEnv, this._inpElement);
        massageInputElemForParent(oEnv, this._inpElement);
        WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, this._inpElement, false);
        this._oCountUtil.setCountRequest(oEnv, this._inpElement, bValid);
        this._oCountUtil.setTaskDocument(bValid);
    }

    PLTQueryBuilder getWhereClauseForShipNode() {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("SHIP_NODE", "=", this._inpElement.getAttribute("Node"));
        return bldr;
    }

    /**
     * Takes OrganizationCode, or EnterpriseCode when that is void, and writes the matching
     * organization's inventory organization code into OrganizationCode. For EnterpriseCode="E1"
     * whose organization has inventory organization "INV1", the element ends with
     * OrganizationCode="INV1". If no organization is found the element is left as it was; with
     * neither attribute nothing is looked up.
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
     * Validates the identifying attributes, then loads the request by CountRequestKey, or else by
     * Node, CountRequestNo and DocumentType. It writes the found key back into the element and
     * adds the request to the transaction cache, so later lookups by key find it without a new
     * query.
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
        // Because the key is written back, callers that identified the request by its logical key
        // can read CountRequestKey from the element afterwards.
        element.setAttribute("CountRequestKey", oCountRequest.getCount_Request_Key());
        WMSFactory.getInstance().getCache(context).addCountRequestToCache(oCountRequest);
        return oCountRequest;
    }

    /**
     * Primary key lookup; a missing row raises WMS00108 carrying the key.
     */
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
     * validateCountRequestInfo has already checked that the three attributes are present. No match
     * raises WMS00002 carrying every attribute of the element.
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

    /**
     * Matches a single request on NODE_KEY, COUNT_REQUEST_NO and DOCUMENT_TYPE joined with AND.
     */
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
     * Returns true or throws. A non-void CountRequestKey skips every other check. Otherwise Node,
     * CountRequestNo and DocumentType must all be set (WMS00063), the node must exist as a ship
     * node (WMS00042), and the document type must exist in the document parameters (WMS00002).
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
        // Node and DocumentType are known to be non-void at this point, so these guards pass
        // whenever the method reaches them.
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
        // With at most one parent id and one LPN id, the layout is: parent, LPN, ItemID,
        // VarianceType, ProductClass, UnitOfMeasure, SerialNo, TagNumber, InventoryStatus,
        // Segment, SegmentType, CountResultKey, Node, OrganizationCode, ShipByDate. That gives 15
        // tokens, matching the 15-slot arrays of the comparator in processVariance. For
        // ParentPalletId "P1", CaseId "C1", ItemID "I1" and VarianceType "Missing", the key starts
        // "$P1$C1$I1$Missing$".
        StringBuffer sKeyForAccepting = new StringBuffer("$");
        if (elem == null)
            return null;
        // When both ParentCaseId and ParentPalletId are set, or both CaseId and PalletId, each
        // adds its own token, and every later field moves one position right.
        boolean parentSet = false;
        boolean lpnSet = false;
        if (!YFCObject.isVoid(elem.getAttribute("ParentCaseId", ""))) {
            parentSet = true;
            sKeyForAccepting.append(elem.getAttribute("ParentCaseId", "")).append("$");
        }
        if (!YFCObject.isVoid(elem.getAttribute("ParentPalletId", ""))) {
            parentSet = true;
            sKeyForAccepting.append(elem.getAttribute("ParentPalletId", "")).append("$");
        }
        // The literal "null" marks an absent value; the comparator in processVariance tests tokens
        // against this text.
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
        // From here on, each field adds exactly one token, either its value or "null".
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
     * Copies request-level attributes from the input root onto one count result element. Every
     * result then carries the node (as both Node and ShipNode), CountRequestKey, SummaryTaskId,
     * TaskId, reason code and text, and LocationId. Attributes absent from the input leave the
     * element's own values untouched.
     */
    private void postKeys(YFCElement elem) {
        if (elem == null)
            return;
        if (this._inpElement.hasAttribute("Node")) {
            elem.setAttribute("Node", this._inpElement.getAttribute("Node"));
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
        // When the input has EnterpriseCode, the element's own OrganizationCode is copied into
        // EnterpriseCode; the input's EnterpriseCode value is not used.
        if (this._inpElement.hasAttribute("EnterpriseCode"))
            elem.setAttribute("EnterpriseCode", elem.getAttribute("OrganizationCode"));
        if (this._inpElement.hasAttribute("LocationId"))
            elem.setAttribute("LocationId", this._inpElement.getAttribute("LocationId"));
    }

    /**
     * Does the same copying as the element overload, but on a count result entity. Node, request
     * key, summary task, task and location go to entity fields; the other values go to generic
     * attributes.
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
        // As in the element overload, EnterpriseCode receives the result's OrganizationCode, not
        // the input's value.
        if (this._inpElement.hasAttribute("EnterpriseCode"))
            oCountResult.setAttribute("EnterpriseCode", oCountResult.getAttribute("OrganizationCode"));
        if (this._inpElement.hasAttribute("LocationId"))
            oCountResult.setLocation_Id(this._inpElement.getAttribute("LocationId"));
    }

    /**
     * The message is passed to YFCException as its code, so a false condition surfaces as an
     * exception carrying that text.
     */
    public void assertThat(boolean valid, String message) {
        if (!valid)
            throw new YFCException(message);
    }

    /**
     * Cancels a count request. It resolves the request, checks the cancellation reason code and
     * that the status allows cancelling, and cancels the non-summary tasks. It then moves the
     * request to its next status with cancel settings on the count util, stores reason and status,
     * and builds the output from the cancelCountRequest template. Last, it raises the
     * CANCEL_COUNT_REQUEST ON_SUCCESS event for the request's node.
     */
    public YFCDocument cancelCountRequest(YFSContext ctx, YFCDocument inpDoc) {
        cat.beginTimer("cancelCountRequest");
        YFS_Count_Request countRequest = null;
        // Checked before getDocumentElement, so a null input raises a YFCException with this text
        // instead of a null pointer error.
        assertThat((inpDoc != null), "Input document for cancelCountRequest is null");
        YFCElement element = inpDoc.getDocumentElement();
        try {
            // The node is optional here because establishCountRequest can find the request by
            // CountRequestKey alone. The setting stays on the instance afterwards.
            setNodeAsMandatory(false);
            init(ctx, inpDoc, true);
            countRequest = establishCountRequest(ctx, element);
            // The reason code is checked before the status rule, so a missing
            // CancellationReasonCode raises WMS00063 even for a request whose status forbids
            // cancelling.
            validateForReasonCode(countRequest, element);
            String overrideModificationRule = element.getAttribute("OverrideModificationRules");
            cat.debug("The OverrideModificationRules flag is:" + overrideModificationRule);
            validateModificationAllowedForStatus(ctx, countRequest, overrideModificationRule);
            countRequest.setAttribute("CANCEL_COUNT_REQUEST", "Y");
            // Runs before the status change and throws WMS00114, cancelling nothing, when any
            // matching task is in status 1300.
            cancelAllOpenTasksForCountRequest(countRequest);
            // These util settings steer changeCountRequestStatus: no events, no pickup status
            // validation, base drop status 9000 and the CANCEL_COUNT_REQUEST transaction.
            // acceptVariance uses 2000 and turns pickup validation on.
            this._oCountUtil.bDontRaiseEvents = true;
            this._oCountUtil.bDontValidatePickupStatus = true;
            this._oCountUtil.sBaseDropStatus = "9000";
            this._oCountUtil.sTransactionId = "CANCEL_COUNT_REQUEST";
            String sStatus = this._oCountStatusManager.changeCountRequestStatus(
                    this._oEnv, this._oCountUtil);
            // Reason, text and new status are set together and saved by the single update call
            // below.
            countRequest.setCancellation_Reason_Code(element.getAttribute("CancellationReasonCode"));
            countRequest.setReason_Text(element.getAttribute("ReasonText"));
            countRequest.setStatus(sStatus);
            countRequest.update();
            YCPTemplateManager.getInstance().appendTemplate(ctx, "cancelCountRequest", inpDoc);
            // appendTemplate has added the Template child that shapes the output CountRequest
            // element.
            YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");
            if (cat.isDebugEnabled())
                cat.debug("Template: " + templateRootElem);
            YFCDocument outDoc = getOutputDocument(countRequest, templateRootElem);
            // Raised after the update and after the output document is built, so an exception
            // while building output leaves no event.
            WMSEventBridge.raiseEntityEvent(ctx, countRequest,
                    "CANCEL_COUNT_REQUEST", "ON_SUCCESS", countRequest
                            .getNode_Key());
            return outDoc;
        } finally {
            cat.endTimer("cancelCountRequest");
        }
    }

	/**
	 * Category associated with the class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCountManager.class);

	/**
	 * Environment object which is the first parameter to be passed to any
	 * database operation.
	 */

	private YFSContext _oEnv = null;

	/**
	 * Input XML Element, kept for use by the methods of the class.
	 */

	YFCElement _inpElement = null;

	/**
	 * CountUtil object holding the count request related information required
	 * by a single method run.
	 */

	WMSCountUtil _oCountUtil = null;

	/**
	 * Helper object for formatting amounts / currencies. This object is
	 * initialized in recordCountResult().
	 */

	private YFCCurrencyUtils _oCurrencyUtil = null;

	/**
	 * Helper object of class WMSCountStatusManager, used for the status
	 * changes of the count request.
	 */

	private WMSCountStatusManager _oCountStatusManager = null;

	/**
	 * Records the count result passed in the input. Serial ranges in the input
	 * are expanded into one count result per serial, the input is validated,
	 * any existing count result for the task is deleted, and the new count
	 * result is processed. The output is built from the template.
	 * 
	 * @param ctx -
	 *            Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc -
	 *            Input Document.
	 * @return - Output Document.
	 * 
	 */
	public YFCDocument recordCountResult(YFSContext ctx, YFCDocument inpDoc)
	{
		// Timer calls here and in the finally block are both wrapped in isTimerEnabled checks, so
		// either both happen or neither does.
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("recordCountResult");
		try
		{

			cat.debug("In record count result. ",
					"Printing input xml", inpDoc.getDocumentElement());

			YFCElement inElem = inpDoc.getDocumentElement();
			// Runs before init, so each SerialRange is already replaced by per-serial CountResult
			// elements when the count util and the later steps read the input.
			handleSerialRange(ctx, inElem);
			/**
			 * Performs pre-check operations etc.
			 */
			init(ctx, inpDoc, true);

			// Needs the count request loaded by init. It blocks the count when a physical count is
			// on at the node or a physical count plan is in progress for the enterprise.
			validateForPhysicalCount();
			/**
			 * Initialize the currency util object.
			 */
			_oCurrencyUtil = new YFCCurrencyUtils();
			/**
			 * Appends the recordCountResult template to the input XML.
			 */
			YCPTemplateManager.getInstance().appendTemplate(ctx,
					"recordCountResult", inpDoc);

			/**
			 * Gets the root element for the template XML.
			 */

			YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");

			// A missing Template child raises WMS00026 naming this API.
			if (templateRootElem == null)
			{
				throw new YFCException("WMS00026", "recordCountResult");
			}
			YFCElement templateResultList = templateRootElem
					.getChildElement("RecordCountResult");

			// Existing results for the input TaskId are deleted before new ones are computed. When
			// any existed, the call is treated as an update, and the request status must allow
			// UPDATE_COUNT.
			boolean updatingCount = deleteCountResultForTaskIfExist(ctx, _inpElement
					.getAttribute("TaskId"));
			if(updatingCount)
			{
			cat.debug("updating Count?? :: "+updatingCount);
			validateCountReqStatusForUpdate(ctx);
			}

			// Fills _countResultList, which the output builder below reads.
			processCountResult(_inpElement);

			YFCDocument outDoc = getRecordCountResultOutput(templateResultList);

			return outDoc;
		}finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("recordCountResult");
		}
	}	

	/**
	 * Replaces each SerialRange element of the input with one count result
	 * element per serial number of the range.
	 */
	private void handleSerialRange(YFSContext ctx, YFCElement inElem)
	{
		// Handles one SerialRange per loop pass. The inventory item is resolved from the parent
		// CountResult's ItemID, UnitOfMeasure, ProductClass and OrganizationCode; an unknown item
		// raises an exception. Each serial the sequence manager returns for the range becomes a
		// clone of the parent with that SerialNo and CountQuantity 1. Range ends not among them
		// are filled by generateSerialNumbers, and a range with no returned serials is generated
		// whole.
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("handleSerialRange");
		if(!YFCObject.isVoid(inElem.getElementsByTagName("SerialRange")))
		{
			YFCNodeList<YFCElement> eSerialRange = inElem.getElementsByTagName("SerialRange");
			// The loop relies on the list getting shorter as each SerialRange is removed from its
			// parent below.
			while(eSerialRange.getLength()>0)
			{
				YFCElement serialElem = (YFCElement)eSerialRange.item(0);
				YFCElement eCountResult = serialElem.getParentElement();
				// The ship node key is resolved from the root Node and is passed only to
				// getSerialNumbers.
				String sShipNode = INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(ctx, inElem.getAttribute("Node"));
				YFS_Inventory_Item oInvItem = 
					INVFactory.getCache(ctx).getInventoryItem(ctx, eCountResult.getAttribute("ItemID"), eCountResult.getAttribute("UnitOfMeasure"), eCountResult.getAttribute("ProductClass"), eCountResult.getAttribute("OrganizationCode"));
				String sInventoryItemKey = "";
				if(!YFCObject.isVoid(oInvItem))
				{
				sInventoryItemKey = oInvItem.getInventory_Item_Key();
				// The parent CountResult gets throwerror=false and the root's LocationId before it
				// is handed to the sequence manager.
				eCountResult.setAttribute("throwerror", false);
				eCountResult.setAttribute("LocationId", inElem.getAttribute("LocationId"));
				YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(ctx, eCountResult, serialElem, sShipNode, sInventoryItemKey, false);
				// The SerialRange is detached before clones are made, so the clones do not carry
				// it.
				eCountResult.removeChild(serialElem);
				Set<String> SerialList = new HashSet<String>();
				String lastSerial="";
				if(eSerialElem.hasChildNodes())
				{
					// The parent is dropped only when it has no SerialNo of its own. Clones are
					// imported under the root, so they become sibling CountResult elements there.
					if(YFCObject.isVoid(eCountResult.getAttribute("SerialNo")))
						inElem.removeChild(eCountResult);
					Iterator<YFCElement> j = eSerialElem.getChildren();
					while(j.hasNext())
					{
						YFCElement eSerial = (YFCElement)j.next();
						SerialList.add(eSerial.getAttribute("SerialNo"));
						lastSerial = eSerial.getAttribute("SerialNo");
						// A deep clone keeps the parent's attributes and children, such as a
						// CountResultTag, for each serial.
						YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
						newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
						newCountResult.setAttribute("CountQuantity","1");
						inElem.importNode(newCountResult);
					}
					// When both range ends are among the returned serials, nothing is generated
					// and the loop moves to the next SerialRange.
					if(SerialList.contains(serialElem.getAttribute("FromSerialNo"))&&
							SerialList.contains(serialElem.getAttribute("ToSerialNo")))
						continue;
					// The From end is missing: the range is cut to end at the last returned serial
					// and generated from FromSerialNo up to it.
					if(!SerialList.contains(serialElem.getAttribute("FromSerialNo")))
					{
						serialElem.setAttribute("ToSerialNo", lastSerial);
						eSerialElem = 
							INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
						if(!YFCObject.isVoid(eSerialElem))
						{
							// Clones made here keep the parent's CountQuantity; only the clones in
							// the first loop have it set to 1.
							Iterator<YFCElement> j1 = eSerialElem.getChildren();
							while(j1.hasNext())
							{
								YFCElement eSerial = (YFCElement)j1.next();
								YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
								newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
								inElem.importNode(newCountResult);
							}
						}
					}
					// ToSerialNo is tested after the From branch may have changed it. When still
					// missing, the range is generated from the last returned serial onward.
					if(!SerialList.contains(serialElem.getAttribute("ToSerialNo")))
					{
						serialElem.setAttribute("FromSerialNo", lastSerial);
						eSerialElem = 
							INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
						if(!YFCObject.isVoid(eSerialElem))
						{
							Iterator<YFCElement> j1 = eSerialElem.getChildren();
							while(j1.hasNext())
							{
								YFCElement eSerial = (YFCElement)j1.next();
								YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
								newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
								inElem.importNode(newCountResult);
							}
						}
					}
				}
				else
				{
					// No serials were returned, so the whole range is generated. The parent is
					// removed only if something was generated and it has no SerialNo.
					eSerialElem = 
						INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
					if(!YFCObject.isVoid(eSerialElem))
					{
						if(YFCObject.isVoid(eCountResult.getAttribute("SerialNo")))
							inElem.removeChild(eCountResult);
						Iterator<YFCElement> j = eSerialElem.getChildren();
						while(j.hasNext())
						{
							YFCElement eSerial = (YFCElement)j.next();
							YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
							newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
							inElem.importNode(newCountResult);
						}
					}
				}
				}
				else
				{
					// The message is literal text rather than an error code, and it carries the
					// four item attributes used for the lookup.
					YFCException ex = new YFCException("Invalid Inventory Item / Organization Code");
					ex.setAttribute("ItemID", eCountResult.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure", eCountResult.getAttribute("UnitOfMeasure"));
					ex.setAttribute("ProductClass", eCountResult.getAttribute("ProductClass"));
					ex.setAttribute("OrganizationCode", eCountResult.getAttribute("OrganizationCode"));
					throw ex;
				}
			}	
		}
		if(YFCLogUtil.isTimerEnabled())
			cat.endTimer("handleSerialRange");
	}

	/**
	 * Builds the WHERE clause selecting records by task id.
	 * 
	 * @param sTaskId -
	 *             Task Id
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 */

	PLTQueryBuilder getWhereClauseforTask(String sTaskId) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("TASK_ID", "=",sTaskId);

		return bldr;
	}

	/**
	 *This method checks if the count is allowed or not.
	 * If physical count is on for the node or a physical count plan is in
	 * progress for the enterprise, it throws an exception, unless inventory
	 * operations are allowed while physical count or the count request is a
	 * physical count.
	 */
	private void validateForPhysicalCount(){
		// The count util must already hold the count request loaded by init.
		YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
		
		// Short-circuit order: the plan query runs only when the node flag is off, and the node's
		// allowance flag is read only when either check is on. A PHYSICAL-COUNT request passes in
		// every case. With the node flag "Y", allowance not "Y" and any other request type,
		// WMS77_0001 is raised with the request number, type and enterprise.
		if((isPhysicalCountOn(_oEnv, getNode())||isPhysicalCountPlanInProgress(_oEnv, oCountRequest.getEnterprise_Code()))
				&& !isInvOpsAllowedWhilePhysicalCount(_oEnv)
				&&!YFCObject.equals(oCountRequest.getRequest_Type(), "PHYSICAL-COUNT")){
				YFCException e =
				new YFCException("WMS77_0001");
				e.setAttribute("CountRequestNo", oCountRequest.getCount_Request_No());
				e.setAttribute("RequestType", oCountRequest.getRequest_Type());
				e.setAttribute("EnterpriseCode", oCountRequest.getEnterprise_Code());
				throw e;
					}
	}
	
	/**This method checks the node's flag for allowing inventory operations
	 * while a physical count is going on.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * 
	 * @return -
	 *              true or false.
	 */
	private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv){
		String sNodeKey = getNode();
		
		// The node is read again by primary key from getNode() instead of reusing _oShipNode. Only
		// the exact value "Y" allows inventory operations.
		YFS_Ship_Node oShipNode = 
		YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
		if(!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt())
				&& oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y")){
			cat.debug("Rturning true");
			return true;
		}
		else{
			cat.debug("Returning false");
			return false;
		}
	}
	
	/**This method checks if a physical count plan is in "In Progress" state i.e.
	 * currently active.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param sEnterpriseCode -
	 *             		Enterprise Code
	 *             		
	 * 
	 * @return true if a plan is in progress
	 */
	private boolean isPhysicalCountPlanInProgress(YFSContext oEnv, String sEnterpriseCode){
		
		PLTQueryBuilder sWhere = getWhereClauseForPCPlanInProgress(sEnterpriseCode);	
		
		// Any count above zero of plans with STATUS "In Progress" for the enterprise means a plan
		// is in progress.
		int numberOfPlansInProgress = 
				YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, sWhere);
		if(numberOfPlansInProgress>0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Builds the WHERE clause for the Physical Count Plan DB Class.
	 * 
	 * @param sEnterpriseCode -
	 *             		Enterprise Code
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 *         
	 */
	PLTQueryBuilder getWhereClauseForPCPlanInProgress(String sEnterpriseCode) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("STATUS", "=", "In Progress");
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);

		return builder;
	}
	
	/**This method checks if physical count is ON or not.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param sNodeKey -
	 *             		Node Key
	 * 
	 * @return true if physical count is on for the node
	 */
	private boolean isPhysicalCountOn(YFSContext oEnv, String sNodeKey){
		// Returns true only when the node has an IsPhysicalCountOn attribute row whose value is
		// exactly "Y". A missing row, an empty value or any other value gives false.
		PLTQueryBuilder sWhere = getWhereClauseForNodeTranAttr(sNodeKey);
		YFS_Node_Tran_Attr oNodeTranAttr = 
		YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(oEnv, sWhere);
		
		if(!YFCObject.isVoid(oNodeTranAttr)){
			String sAttrFlag =oNodeTranAttr.getAttribute_Value();
			if(!YFCObject.isVoid(sAttrFlag)){
				if(YFCObject.equals(sAttrFlag, "Y")){
					return true;
				}
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
		return false;
}
	
	/**
	 * Builds the WHERE clause for the YFS_Node_Tran_Attr DB Class.
	 * 
	 * @param sNodeKey -
	 *             		Node Key
	 * 
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 *         
	 */
	PLTQueryBuilder getWhereClauseForNodeTranAttr(String sNodeKey) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		
		bldr.appendString("NODE_KEY", "=", sNodeKey);
		bldr.appendAND();
		bldr.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");

		return bldr;
	}
	

	/**
	 * Returns the list of count results matching the criteria passed in the
	 * input, built from the getCountResultList template.
	 * 
	 * @param ctx
	 *            - Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc
	 *            - Input XML Document.
	 * @return - Output Document.
	 */

	public YFCDocument getCountResultList(YFSContext ctx, YFCDocument inpDoc)
	{

		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("getCountResultList");
		try
		{
			// Must run before init. It copies a child CountRequest element's attributes onto the
			// root, which init and the count util then read, and records whether a request was
			// identified.
			setCountRequestInfoPassed(inpDoc.getDocumentElement());
			// bValid false is passed to the count util for listing.
			init(ctx, inpDoc, false);

			// Overwrites the field default of true; without LatestSummaryTask="Y", results are
			// consolidated over all summary tasks.
			setLatestSummaryTask(_inpElement);

			// Returns the CountResultList element of the appended template, which shapes every
			// output element.
			YFCElement templateRootElem = getTemplateElement(ctx, 
					"getCountResultList", inpDoc);
			YFCDocument outDoc = getCountResultListForCriteria(
					ctx, _inpElement, templateRootElem);

			return outDoc;
		}finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("getCountResultList");
		}
	}

	
	/**
	 * Accepts the variance for the count request passed in the input. Unless
	 * ChangeStatus is "N", the status of the count request is changed and the
	 * count request is updated.
	 * 
	 * @param ctx
	 *            - Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc
	 *            - Input XML Document.
	 * @return - Output Document.
	 */
	public YFCDocument acceptVariance(YFSContext ctx, YFCDocument inpDoc)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("acceptVariance");
		try
		{
			// Uses the node-mandatory setting left on the instance, which is true unless
			// cancelCountRequest ran on it before.
			init(ctx, inpDoc, true);
			validateForPhysicalCount();
			// Applies the inventory changes for each chosen variance and marks those results
			// accepted before any status change.
			processVariance(_inpElement);

			if (cat.isDebugEnabled()) {
				cat
						.debug("Is Status change required:??"
								+ _inpElement.getAttribute("ChangeStatus"));
			}
			// Only the exact value "N" skips the status change; a missing ChangeStatus attribute
			// changes it.
			if (!YFCObject.equals(_inpElement.getAttribute("ChangeStatus"), "N"))
			{
				_oCountUtil.bDontRaiseEvents = true;
				_oCountUtil.bDontValidatePickupStatus = false;
				// Settings for changeCountRequestStatus: no events, pickup status validated, base
				// drop status 2000 and the ACCEPT_VARIANCE transaction.
				_oCountUtil.sBaseDropStatus = "2000";
				_oCountUtil.sTransactionId = "ACCEPT_VARIANCE";

				String sStatus = _oCountStatusManager.changeCountRequestStatus( 
						_oEnv, _oCountUtil);

				// The status manager saves the new status through its own updateCountRequest, not
				// the private one in this class.
				_oCountStatusManager.updateCountRequest( 
						_oEnv, _oCountUtil, sStatus);
			}

			YFCDocument outDoc = returnOutputDocument(inpDoc);
			return outDoc;
		}finally
		{
			// Runs even when accepting fails, cleaning up inventory records left at zero by the
			// lock manager for this context.
			WMSExecutionLockManger.getInstance(_oEnv).cleanZeroInventoryRecords();
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("acceptVariance");
		}
	}

	/**
	 * Checks if cancelling the count request is allowed for its status and
	 * throws an exception if it is not.
	 * 
	 * @param context -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param countRequest -
	 *            instance of the CountRequest
	 * @param overrideModificRule -
	 *            "Y" to validate in override mode
	 */
	private static void validateModificationAllowedForStatus(
			YFSContext context, 
			YFS_Count_Request countRequest, 
			String overrideModificRule) {
		/*
		 * Validating for the cancelling of the Count Request. The
		 * overrideModificRule is "Y" in the case that we want to override
		 * the current Modification Rules for this Count Request.
		 */
		String modifLevel = "COUNT_REQUEST";
		// Cancellation is checked as a CANCEL modification at COUNT_REQUEST level.
		String modifType = "CANCEL";
		boolean overrideMode;
		// Override mode applies only for the exact value "Y".
		overrideMode = (YFCObject.equals("Y", overrideModificRule)) ? true : false;

		if (cat.isDebugEnabled()) {
			cat.debug("The overrideMode flag is:" + overrideMode);
		}

		String enterpriseCode = countRequest.getPrimaryEnterprise();

		if (cat.isDebugEnabled()) {
			cat.debug("The enterpriseCode (primaryEnterprise) is:"
					+ enterpriseCode);
		}

		// The rule is looked up by the request's primary enterprise, document type and status
		// under the COUNT_EXECUTION process type.
		boolean modificAllowed = YSCStatusModification
				.isModificationValidForStatus(context, 
						modifType, modifLevel, enterpriseCode, countRequest
						.getDocument_Type(), "COUNT_EXECUTION", countRequest
						.getStatus(), overrideMode, countRequest);

		if (cat.isDebugEnabled()) {
			cat.debug("modificAllowed is: " + modificAllowed);
		}

		if (!modificAllowed) {
			YFCException e = 
			new YFCException("WMS00109");
			e.setAttribute("CountRequestKey", countRequest
					.getCount_Request_Key());
			e.setAttribute("Status", countRequest.getStatus());
			e.setAttribute("ModificationType", modifType);
			e.setAttribute("ModificationLevel", modifLevel);

			// The modification type is read only to add screen names to the exception. When none
			// is found, the exception is raised without them.
			YFS_Status_Modification_Type oStatusModType = 
				YCPStatusModification.getStatusModificationType( 
						context, modifType, modifLevel, countRequest
						.getDocument_Type(), "COUNT_EXECUTION");

			if (!YFCObject.isVoid(oStatusModType)) {
				e.setAttribute("ModificationTypeScreenName", oStatusModType
						.getModification_Type_Screen_Name());
				e.setAttribute("ModificationLevelScreenName",
						oStatusModType.getModification_Level_Screen_Name());
			}

			throw e;
		}

	}

	/**
	 * Cancels the non-summary tasks associated with this CountRequest. Throws
	 * an exception if any of them is In-Progress.
	 * 
	 * @param oCountRequest -
	 *            instance of the CountRequest
	 */

	private void cancelAllOpenTasksForCountRequest(
			YFS_Count_Request oCountRequest)
  {
		// Builds a Task query document. The root carries IsSummaryTask="N", an empty Inventory
		// child and a TaskReferences child with the request key and number, so only non-summary
		// tasks of this request match.
		YFCDocument taskDoc = YFCDocument.createDocument(
				"Task");
		YFCElement docElement = taskDoc.getDocumentElement();
		docElement.createChild("Inventory");
		YFCElement taskElement = docElement
				.createChild("TaskReferences");
		taskElement
		.setAttribute("CountRequestKey", oCountRequest 
				.getCount_Request_Key());
		taskElement.setAttribute("CountRequestNo", oCountRequest
				.getCount_Request_No());

		// This is the same root element as docElement; it serves both as the where-clause source
		// and as the input to cancelTaskForReferences.
		YFCElement taskReference = taskDoc.getDocumentElement();
		taskReference.setAttribute("IsSummaryTask", "N"); // Takes the
														  // details for
														  // the non-summarytasks
														  // only.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("taskReference element is :--" + taskReference);
		}

		// The generated clause is extended with TASK_STATUS '1300' and PREDECESSOR_TASK_ID ' '.
		// For a generated clause X the text is "WHERE X AND  TASK_STATUS ='1300'  AND
		// PREDECESSOR_TASK_ID = ' '". With no generated clause, only the two literal conditions
		// remain.
		String sQryWhere = YFS_TaskDBHome.getInstance()
				.getWhereClause(taskReference);
		String status = " TASK_STATUS ='1300' ";
		String sWhere = null;
		if (YFCCommon.isVoid(sQryWhere)) {
			sWhere = "WHERE " + status;
		} else {
			sWhere = "WHERE " + sQryWhere + " AND " + status;
		}
		sWhere = sWhere + " AND PREDECESSOR_TASK_ID = ' '";
		cat.debug("Counting the number of IN PROGRESS tasks for this Count Request");
		int tasklistsize = YFS_TaskDBHome.getInstance()
				.countWithWhere(_oEnv, sWhere);
		// A single matching task aborts the whole cancellation with WMS00114 before any task is
		// cancelled.
		if (tasklistsize > 0) {
			YFCException ex = 
				new YFCException("WMS00114");
			ex.setErrorDescription("There are tasks In-Progress for the Count Request : "
					+ oCountRequest.getCount_Request_No());
			ex.setAttribute("CountRequestNo", oCountRequest
					.getCount_Request_No());
			ex.setAttribute("CountRequestKey", oCountRequest
					.getCount_Request_Key());
			throw ex;
		}

		// The task manager cancels tasks by the same reference element used for the count above.
		YSCFactory
	       .getInstance().getTaskManagerImpl().cancelTaskForReferences(_oEnv,
				taskReference);
}

	/**
	 * Renders the request through the template's CountRequest child and converts LPN attributes
	 * for output before appending it as the document root.
	 */
	private YFCDocument getOutputDocument(
			YFS_Count_Request countRequest, 
			YFCElement templateRootElem){
		YFCDocument outDoc = YFCDocument.createDocument();

		YFCElement outElement = templateRootElem
				.getChildElement("CountRequest");
		YFCElement retelement = countRequest.getXML(outDoc,
				outElement, "CountRequest");

		if(cat.isDebugEnabled()) cat.debug("OutPut Element: " + retelement);
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, retelement);
		outDoc.appendChild(retelement);

		return outDoc;
	}

	/**
	 * Accepts the variances of the count results of a summary task.
	 * Requires the CountRequestKey, SummaryTaskId and ReasonCode attributes.
	 */
	private void processVariance(YFCElement rootElement)
	{

		// Requires CountRequestKey, SummaryTaskId and ReasonCode (WMS00063), and the newest
		// summary task of the request must be SummaryTaskId (WMS00144). Results are all variances
		// of that summary task when AcceptAllVariances="Y"; otherwise they come from the
		// CountResultList child (WMS00024 when missing). Missing LPN records that other results
		// already cover are accepted first, and child tasks lock their resources. The remaining
		// results are sorted by their accepting keys and applied one by one.
		YFCException e = null;

		if(	YFCObject.isVoid(rootElement.getAttribute("CountRequestKey"))
				|| YFCObject.isVoid(rootElement.getAttribute("SummaryTaskId"))
				|| YFCObject.isVoid(rootElement.getAttribute("ReasonCode"))) {
			e = new YFCException("WMS00063");
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}

		// Summary tasks are ordered by CREATETS descending, so the first one is the latest. An
		// empty list skips the check and leaves no child tasks to lock.
		List oCountTaskList = getCountRequestSummaryTasksList(rootElement);
		List oChildTaskList = new ArrayList();

		if(oCountTaskList.size()>0)
		{
			YFS_Task oTask = (YFS_Task)oCountTaskList.get(0);
			// Variances can be accepted only for the latest summary task; an older SummaryTaskId
			// raises WMS00144.
			if(!YFCObject.equals(oTask.getTask_Id(),rootElement.getAttribute("SummaryTaskId")))
			{
				e = new YFCException("WMS00144");
				e.setAttribute("Table", YFS_Task.getTableCode());
				e.setAttributes(rootElement.getAttributes());
				throw e;
			}
			oChildTaskList = oTask.getChildTaskList();
		}

		YFCElement countResultList = rootElement.getChildElement("CountResultList");
		List oCountResultList = new ArrayList();

		if(YFCObject.equals(rootElement.getAttribute("AcceptAllVariances"), "Y"))
		{

			// Selects every result of the node, request and summary task whose VarianceType is not
			// "No Variance", including ones already accepted; the loop below skips those.
			oCountResultList = getVarianceResultsForRequest(rootElement);
			// Accepts covered missing LPN records and removes them from the list, so they are not
			// applied again below.
			handleMissingLPNInvResults(oCountResultList);

		}else
		{
			if(countResultList == null) {
				e = new YFCException("WMS00024");
				e.setAttribute("CountResultList", "REQUIRED");
				throw e;
			}

			oCountResultList = getCountResultListFromElement(countResultList);
			handleMissingLPNInvResults(oCountResultList);
		}


		// Locks are taken for item-level child tasks before any inventory change.
		lockResources(oChildTaskList, oCountResultList);

		Map<String, YFS_Count_Result> oCountResultSortMap = new HashMap<String, YFS_Count_Result>();
		List<String> countResultKeySortlist = new ArrayList<String>();

		if(cat.isDebugEnabled()) cat.debug("rootElement::::;;;;"+rootElement);
		Iterator i = oCountResultList.iterator();
		while(i.hasNext()) {
			YFS_Count_Result oCountResult = (YFS_Count_Result)i.next();
			// Each result is rendered to XML only to compute its accepting key; after sorting, the
			// map finds the entity again.
			YFCElement resultElement = oCountResult.getXML(rootElement.getOwnerDocument(), null);
			String keyBeforeAccepting = getKeyForAccepting(resultElement);
			oCountResultSortMap.put(keyBeforeAccepting, oCountResult);
			countResultKeySortlist.add(keyBeforeAccepting);
		}

		cat.debug("list to be sorted....");
		Iterator k = countResultKeySortlist.iterator();
		while(k.hasNext()){
			String key = (String) k.next();
			if(cat.isDebugEnabled()) cat.debug("Key before sort::" + key);
		}

		// Puts non-Missing results before Missing ones; within that, results with "null" parent,
		// LPN or item tokens come first. For "$null$null$I1$New$..." against "$P1$C1$I2$New$...",
		// the first sorts earlier because its parent token is "null". Collections.sort is stable,
		// so keys the comparator rates equal keep their list order.
		java.util.Collections.sort(countResultKeySortlist, new Comparator<String>(){
			public int compare(String s1, String s2) {
				StringTokenizer token1 = new StringTokenizer(s1, "$");
				StringTokenizer token2 = new StringTokenizer(s2, "$");
				cat.debug("Token1::" + s1);
				cat.debug("Token2::" + s2);
				// Fifteen slots hold one token per key field, as laid out by getKeyForAccepting.
				String[] tokensS1 = new String[15];
				String[] tokensS2 = new String[15];
				int i = 0;
				String temp1 = null;
				String temp2 = null;
				while (token1.hasMoreTokens())
				{

					temp1 = token1.nextToken();
					tokensS1[i] = temp1;
					i++;

				}
				i = 0;
				while (token2.hasMoreTokens())
				{

					temp2 = token2.nextToken();
					tokensS2[i] = temp2;
					i++;

				}

				// Keys whose fourth token is Missing go last; otherwise keys with
				// a "null" first, second or third token go first
				if(YFCObject.equals(tokensS1[3], "Missing") && !YFCObject.equals(tokensS2[3], "Missing")){
					return 1 ;
				}else if(!YFCObject.equals(tokensS1[3], "Missing")  && YFCObject.equals(tokensS2[3], "Missing")){
					return -1;
				}else if(YFCObject.equals(tokensS1[0], "null")  && !YFCObject.equals(tokensS2[0], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[0], "null")  && YFCObject.equals(tokensS2[0], "null")){
					return 1;
				}else if(YFCObject.equals(tokensS1[1], "null")  && !YFCObject.equals(tokensS2[1], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[1], "null")  && YFCObject.equals(tokensS2[1], "null")){
					return 1;
				}else if(YFCObject.equals(tokensS1[2], "null")  && !YFCObject.equals(tokensS2[2], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[2], "null")  && YFCObject.equals(tokensS2[2], "null")){
					return 1;
				}

				return 0;

			}
		});

		cat.debug("List after being sorted...");
		Iterator k1 = countResultKeySortlist.iterator();
		while(k1.hasNext()){
			String key = (String) k1.next();
			if(cat.isDebugEnabled()) cat.debug("Key after sort::" + key);
		}
		// Walks the sorted keys. Each result element is rebuilt, stripped of attributes through
		// the count util and stamped with the request keys before the code decides whether to
		// apply it.
		Iterator j = countResultKeySortlist.iterator();
		while(j.hasNext())
		{
			String sCountResultKey = (String)j.next();
			YFS_Count_Result oCountResult = oCountResultSortMap.get(sCountResultKey);

			YFCElement resultElem = oCountResult.getXML(rootElement.getOwnerDocument(), null);

			_oCountUtil.removeUnwantedAttributes(resultElem);
			postKeys(resultElem);
			cat.debug("j="+j);
			if(cat.isDebugEnabled()) cat.debug("resultElement:: " + resultElem);
			// Only results with a variance that is neither accepted nor ignored are applied; the
			// others are left unchanged.
			if(!oCountResult.isNoVarianceCount() && !oCountResult.isVarianceAccepted() && !oCountResult.ignoreVariance())
			{
				if(cat.isDebugEnabled()) cat.debug("The Count Result Having the variance:" +resultElem);
				//Use the acceptVariance logic

				WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElem, false);
				// validateInputs sets the level flags that acceptVarianceForCountResult branches
				// on.
				_oCountUtil.validateInputs(resultElem);
				acceptVarianceForCountResult(resultElem);
				// Clears the level flags so the next result starts with none set.
				setLevelUtilitiesForCountResult();
				//Update the Count Result
				oCountResult.setVariance_Accepted("Y");
				// The result is saved as accepted only after its inventory change has completed.
				oCountResult.updateRecursive();
			}

		}
	}

	/**
	 * Only item-level tasks lock resources here, and ThrowError "N" is set on each such task
	 * before locking.
	 */
	private void lockResources(List oCountTaskList, List oCountResultList)
	{
		Iterator taskItr = oCountTaskList.iterator();
		while(taskItr.hasNext())
		{
			YFS_Task oCountTask = (YFS_Task)taskItr.next();
			if(oCountTask.isItemLevel())
			{
				oCountTask.setAttribute("ThrowError", "N");
				updateTaskFromCountResults(oCountTask, oCountResultList);
			}
		}
	}

	/**
	 * A task with its own product class is locked once, as it is. Otherwise the product classes of
	 * results for the same task, enterprise, item and UOM are collected, and the task is locked
	 * once per class with its in-memory product class set to each in turn. With results in classes
	 * "A" and "B", lockResources runs twice and the task ends with whichever class the set
	 * returned last.
	 */
	private void updateTaskFromCountResults(YFS_Task oCountTask, List oCountResultList){
		String sUom = oCountTask.getUnit_Of_Measure();
		String sProductClass = oCountTask.getProduct_Class();
		if(!YFCObject.isVoid(sProductClass)){
			cat.debug("Count task " + oCountTask.getTask_Id() + " is generated for UOM : " + sUom + " and ProductClass : " + sProductClass);
			cat.debug("Locking resources for task :" + oCountTask.getTask_Id());
			WMSExecutionLockManger.getInstance(_oEnv).lockResources(oCountTask);
			return;
		}

		Set productClassSet = new HashSet();
		Iterator i = oCountResultList.iterator();
		while(i.hasNext()){
			YFS_Count_Result oCountResult = (YFS_Count_Result)i.next();
			if(isSameItemCountedForTask(oCountTask, oCountResult)
					&& !YFCObject.isVoid(oCountResult.getProduct_Class())){
				productClassSet.add(oCountResult.getProduct_Class());
			}
		}

		Iterator proClassItr = productClassSet.iterator();
		while(proClassItr.hasNext()){
			sProductClass = (String) proClassItr.next();
			cat.debug("Setting ProductClass " + sProductClass + " derived from count results on task "
					+ oCountTask.getTask_Id());
			oCountTask.setProduct_Class(sProductClass);
			cat.debug("Locking resources for task :" + oCountTask.getTask_Id());
			WMSExecutionLockManger.getInstance(_oEnv).lockResources(oCountTask);
		}
	}

	/**
	 * The task's enterprise key is compared with the result's organization code; product class is
	 * not compared.
	 */
	private boolean isSameItemCountedForTask(YFS_Task oCountTask, YFS_Count_Result oCountResult){
		if(!YFCObject.equals(oCountTask.getTask_Id(), oCountResult.getTask_Id())){
			return false;
		}
		if(!YFCObject.equals(oCountTask.getEnterprise_Key(), oCountResult.getOrganization_Code())){
			return false;
		}
		if(!YFCObject.equals(oCountTask.getItem_Id(), oCountResult.getItem_Id())){
			return false;
		}
		if(!YFCObject.equals(oCountTask.getUnit_Of_Measure(), oCountResult.getUom())){
			return false;
		}
		return true;
	}
	/**
	 *
	 * This method auto accepts the missing LPN variances that other results cover: duplicate
	 * missing full LPN records, missing full LPN records whose LPN is also counted as new LPN
	 * inventory, and missing LPN inventory records of a missing LPN. Accepted results are
	 * removed from the list.
	 *
	 * @param oCountResultList
	 */
	private void handleMissingLPNInvResults(List oCountResultList)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("handleMissingLPNInvResults");

		try
		{
			// Keeps the first missing full-LPN record seen for each LPN number.
			HashMap<String, YFS_Count_Result> oMissingLPNsMap = new HashMap<String, YFS_Count_Result>();
			// Missing LPN inventory records, grouped by LPN and parent LPN through updateLPNMap.
			HashMap<String, List<YFS_Count_Result>> oFinalCleanUpMaps = new HashMap<String, List<YFS_Count_Result>>();
			// New LPN inventory records grouped the same way; a LinkedHashMap keeps insertion
			// order.
			HashMap oNewLPNMap = new LinkedHashMap();

			if(cat.isDebugEnabled()) cat.debug("Count Result size before: " + oCountResultList.size());
			Iterator oIter = oCountResultList.iterator();
			while(oIter.hasNext())
			{
				YFS_Count_Result oCountResult = (YFS_Count_Result)oIter.next();
				// A second missing full-LPN record for an LPN already seen is accepted, saved and
				// removed through the iterator, so the list can change during the walk.
				if(oCountResult.isMissingFullLPNCount())
				{
					if(oMissingLPNsMap.containsKey(oCountResult.getLPN_No()))
					{
						// if there are more than one missing full LPN records for the same LPN, then
						// accept all of them except for one record
						cat.debug("########### Auto accepting full LPN record ############");
						cat.debug(" LPN_NO : " + oCountResult.getLPN_No());
						cat.debug(" VARIANCE_TYPE : " + oCountResult.getVariance_Type());

						oCountResult.setVariance_Accepted("Y");
						oCountResult.updateRecursive();
						oIter.remove();
					}
					else
						oMissingLPNsMap.put(oCountResult.getLPN_No(), oCountResult);
				}
				else if(oCountResult.isLPNInventoryCount())
				{
					// LPN inventory records are grouped only when Missing or New; others stay in
					// the list untouched.
					if(oCountResult.isMissingCount())
					{
						// Post the records for final clean up
						cat.debug("Updating count result to final clean up map... ");
						updateLPNMap(oFinalCleanUpMaps, oCountResult);
					}
					else if(oCountResult.isNewCount())
					{
						// Make a map of newly added LPNs
						cat.debug("Updating count result to new lpn map... ");
						updateLPNMap(oNewLPNMap, oCountResult);
					}
				}
			}

			cat.debug("########### Map size after computation ######### ");
			cat.debug(" oMissingLPNsMap.size() : " + oMissingLPNsMap.size());
			cat.debug(" oFinalCleanUpMaps.size() : " + oFinalCleanUpMaps.size());
			cat.debug(" oNewLPNMap.size() : " + oNewLPNMap.size());

			// For each kept missing LPN: if the same number appears as new LPN inventory, the
			// missing LPN record is accepted and dropped. Otherwise its missing inventory records,
			// including those in child LPNs, are accepted and dropped, while the LPN record itself
			// stays. For missing LPN L1 with missing item records in L1 and in its child C1, both
			// item records are accepted and L1's record remains to be applied.
			Iterator oIter1 = oMissingLPNsMap.keySet().iterator();

			while(oIter1.hasNext())
			{
				String sMissingLPN = (String)oIter1.next();

				if(oNewLPNMap.containsKey(sMissingLPN))
				{
					YFS_Count_Result oMissingLPNResult = (YFS_Count_Result)oMissingLPNsMap.get(sMissingLPN);

					cat.debug("########### Auto accepting full LPN record and removing it from list ######### ");
					cat.debug(" LPN_NO : " + oMissingLPNResult.getLPN_No());
					cat.debug(" VARIANCE_TYPE : " + oMissingLPNResult.getVariance_Type());

					oMissingLPNResult.setVariance_Accepted("Y");
					oMissingLPNResult.updateRecursive();
					// List.remove drops the first element equal to this result.
					oCountResultList.remove(oMissingLPNResult);
				}
				else if(oFinalCleanUpMaps.containsKey(sMissingLPN))
				{
					// The list under the LPN number holds results of that LPN and of its child
					// LPNs, because updateLPNMap also adds each result to its parent's list.
					ArrayList oMissingLPNInvList = (ArrayList)oFinalCleanUpMaps.get(sMissingLPN);
					int length = oMissingLPNInvList.size();
					for(int iIter=0;iIter<length;iIter++)
					{
						YFS_Count_Result oCountResult = (YFS_Count_Result)oMissingLPNInvList.get(iIter);
						cat.debug("########### Auto accepting LPN-ITEM record and removing it from list ######### ");
						cat.debug(" LPN_NO : " + oCountResult.getLPN_No());
						cat.debug(" ITEM_ID : " + oCountResult.getItem_Id());
						cat.debug(" VARIANCE_TYPE : " + oCountResult.getVariance_Type());

						oCountResult.setVariance_Accepted("Y");
						oCountResult.updateRecursive();
						if(cat.isDebugEnabled()) cat.debug("Count Result getting removed from list");
						oCountResultList.remove(oCountResult);
					}
				}

			}
			if(cat.isDebugEnabled()) cat.debug("Count Result size after: " + oCountResultList.size());
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("handleMissingLPNInvResults");
		}

	}

	/**
	 * This method will update the LPN map with the count result
	 * @param lpnMap
	 * @param oCountResult
	 */
	private void updateLPNMap(HashMap lpnMap, YFS_Count_Result oCountResult)
	{
		// The second part of the condition also needs the LPN key, so this branch is taken exactly
		// when the LPN number is already a key.
		if(lpnMap.containsKey(oCountResult.getLPN_No()) ||
				(lpnMap.containsKey(oCountResult.getParent_LPN_No()) && lpnMap.containsKey(oCountResult.getLPN_No())))
		{
			// Uses the LPN number, or the parent LPN number when the LPN number is void.
			String sLPNNo = (!YFCObject.isVoid(oCountResult.getLPN_No()))?oCountResult.getLPN_No():oCountResult.getParent_LPN_No();
			List oLpnInvList = (ArrayList)lpnMap.get(sLPNNo);
			if(YFCObject.isVoid(oLpnInvList))
				oLpnInvList = new ArrayList();
			oLpnInvList.add(oCountResult);
			if(!YFCObject.isVoid(oCountResult.getLPN_No()) && !YFCObject.isVoid(oCountResult.getParent_LPN_No()))
			{
				List oParentInvList = (List)lpnMap.get(oCountResult.getParent_LPN_No());
				// The identity check keeps a result from being added twice when parent and LPN
				// share one list object.
				if(oParentInvList != null && oParentInvList != oLpnInvList)
					oParentInvList.add(oCountResult);
			}
		}
		else
		{
			// A new list is stored under the LPN. A copy is also stored under the parent LPN when
			// the parent has no list yet; otherwise the result is added to the parent's list.
			List oLpnInvList = new ArrayList();
			// Example: result r1 in L1 with parent P1 on an empty map gives L1:[r1] and P1:[r1].
			// Result r2 in L2 under P1 then gives L2:[r2] and P1:[r1, r2].
			oLpnInvList.add(oCountResult);
			lpnMap.put(oCountResult.getLPN_No(), oLpnInvList);
			if(!YFCObject.isVoid(oCountResult.getParent_LPN_No()))
			{
				List oParentInvList = (List)lpnMap.get(oCountResult.getParent_LPN_No());
				if(oParentInvList == null)
					lpnMap.put(oCountResult.getParent_LPN_No(), new ArrayList(oLpnInvList));
				else
					oParentInvList.add(oCountResult);
			}
		}

	}

	/**
	 * Lists the count results with a variance for the node, count request and summary task
	 * of the given element.
	 */
	private List getVarianceResultsForRequest(YFCElement rootElement)
	{
		// Integer.MAX_VALUE is passed as the row limit, so every matching result is read.
		List countResultList;

		PLTQueryBuilder sWhereClause = getWhereClauseForCountResultList(rootElement);
		countResultList = YFS_Count_ResultDBHome.getInstance().listWithWhere(_oEnv, sWhereClause, Integer.MAX_VALUE);

		return countResultList;
	}

	PLTQueryBuilder getWhereClauseForCountResultList(YFCElement rootElement) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", rootElement
				.getAttribute("Node"));
		builder.appendAND();

		builder.appendString("COUNT_REQUEST_KEY", "=", rootElement
				.getAttribute("CountRequestKey"));
		builder.appendAND();

		builder.appendString("SUMMARY_TASK_ID", "=", rootElement
				.getAttribute("SummaryTaskId"));
		builder.appendAND();
		//when list is called, we want to include only variances
		builder.appendString("VARIANCE_TYPE", "<>", "No Variance");
		return builder;
	}
	/**
	 * This method constructs a list of count results when passed with a ResultList element
	 * @param resultListElem
	 * @return
	 */
	private List<YFS_Count_Result> getCountResultListFromElement(YFCElement resultListElem)
	{
		// Each child is resolved to an existing stored result, so a single unknown child aborts
		// the whole list.
		List<YFS_Count_Result> resultList = new ArrayList<YFS_Count_Result>();
		Iterator<YFCElement> i = resultListElem.getChildren();

		while(i.hasNext())
		{
			YFCElement resultElement = i.next();
			YFS_Count_Result oCountResult = getUniqueCountResult(resultElement);
			resultList.add(oCountResult);
		}
		return resultList;
	}

	private YFS_Count_Result getUniqueCountResult(YFCElement resultElement) {
		YFS_Count_Result oCountResult = null;
		// CountResultKey wins. Otherwise the other attributes form the where clause; when they
		// yield no condition, no query runs and WMS00002 is raised, as for a query that finds
		// nothing.
		if(!YFCObject.isVoid(resultElement.getAttribute("CountResultKey"))) {
			oCountResult = YFS_Count_ResultDBHome
			.getInstance().selectWithPK(_oEnv,
					resultElement.getAttribute("CountResultKey"));
			if(oCountResult == null) {
				YFCException e = new YFCException("WMS00146");
				e.setAttribute("Table", YFS_Count_Result.getTableCode());
				e.setAttribute("CountResultKey",
						resultElement.getAttribute("CountResultKey"));
				throw e;
			}
		}else {
			PLTQueryBuilder sWhere = getWhereClauseForCountResult(resultElement);
			if (sWhere.hasQueryAdded()) {

				// appendWhereByDefault prefixes WHERE to the attribute conditions before
				// selectWithWhere uses them.
				PLTQueryBuilder sWhereClause = appendWhereByDefault(sWhere);
				oCountResult = YFS_Count_ResultDBHome.getInstance()
				.selectWithWhere(_oEnv, sWhereClause);
			}
			if(oCountResult == null) {
				YFCException e = new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Count_Result.getTableCode());
				e.setAttributes(resultElement.getAttributes());
				throw e;
			}
		}
		return oCountResult;
	}

	PLTQueryBuilder appendWhereByDefault(PLTQueryBuilder sWhere) {
		sWhere.appendWhereByDefault();
		return sWhere;
	}

	PLTQueryBuilder getWhereClauseForCountResult(YFCElement resultElement) {
		// The builder created here is replaced by the one the DB home builds from the element's
		// attributes.
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder = YFS_Count_ResultDBHome.getInstance().getWhereClausePS(
				resultElement);
		return builder;
	}

	private void massageResultElement(YFCElement element)
	{
		// Walks the element tree. Where an element has both the first and the second LPN type's Id
		// attribute, the second is removed, so only one LPN id remains.
		String[] oLPNTypes = WMSLPNTypeHelper.getInstance().getLPNTypes(_oEnv);
		if(!YFCObject.isVoid(element.getAttribute(oLPNTypes[0] + "Id")) && !YFCObject.isVoid(element.getAttribute(oLPNTypes[1] + "Id")))
			element.removeAttribute(oLPNTypes[1] + "Id");

		Iterator<YFCElement> i = element.getChildren();
		while(i.hasNext())
		{
			massageResultElement(i.next());
		}

	}


	private void massageCountResultElement(YFCElement resultElement)
	{
		// Fills the counted result with stored inventory attributes when the inventory is
		// unambiguous. getNodeInventory is called for the result. Only when exactly one
		// LocationInventory with exactly one ItemInventoryDetail comes back are its item and
		// detail attributes copied onto the result and empty tag attributes filled from its
		// TagDetail. Any other output leaves the result unchanged.
		YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");


		// Only a result with both ItemID and LPNNo looks beyond loose inventory.
		boolean bOnlyLooseSKU = true;
		if(!YFCObject.isVoid(resultElement.getAttribute("ItemID")) &&
			!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
			bOnlyLooseSKU = false;


		_oCountUtil.massageCountResultForGet(inpDoc, resultElement, bOnlyLooseSKU);

		YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);

		if (cat.isDebugEnabled())
			cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement());

		//Set the template.
		_oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());

		// The API template set above limits the output fields. It is cleared right after the call,
		// so later getNodeInventory calls in this context set their own.
		WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);

		YFCDocument outDoc =  oGetInv.getXML();
		_oEnv.clearApiTemplate("getNodeInventory");

		if (cat.isDebugEnabled())
			cat.debug("The output from getNodeInventory:" + outDoc.getDocumentElement());


		YFCElement locInvList =outDoc.getDocumentElement().getChildElement("LocationInventoryList");

		YFCNodeList<YFCElement> inventory = locInvList.getElementsByTagName("LocationInventory");

		if(inventory.getLength()==1)
		{
			YFCElement invElem = inventory.item(0);

			YFCElement invItemElem = invElem.getChildElement("InventoryItem");

			YFCElement itemList = invElem.getChildElement("ItemInventoryDetailList");
			YFCNodeList<YFCElement> items = itemList.getElementsByTagName("ItemInventoryDetail");

			if(items.getLength()==1)
			{
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv,
														resultElement.getAttribute("Node"),
														resultElement.getAttribute("OrganizationCode"),
														resultElement.getAttribute("ItemID"),
														resultElement.getAttribute("UnitOfMeasure"), "","");


				YFCElement eInvItem = items.item(0);

				YFCElement tagDetailElem = eInvItem.getChildElement("TagDetail");

				// InventoryItem attributes are copied first and detail attributes second, so the
				// detail wins where names repeat.
				resultElement.setAttributes(invItemElem.getAttributes());

				// CaseId and PalletId are removed from the detail first, so the counted LPN ids on
				// the result stay as given.
				eInvItem.removeAttribute("CaseId");
				eInvItem.removeAttribute("PalletId");

				resultElement.setAttributes(eInvItem.getAttributes());

				massageResultElement(resultElement);

				if(!YFCObject.isVoid(oItem) && tagDetailElem != null)
				{
					YFCElement countResulttag = resultElement.getChildElement(
						"CountResultTag", true);

					// Each YFS_Item_Tag attribute name is checked. Names starting with "Extn" go
					// to the Extn child, and only empty values on the counted tag are filled from
					// inventory.
					Set<String> tagAttributesSet = YFS_Item_Tag.getXMLAttributeNames();
					Iterator<String> oIter = tagAttributesSet.iterator();

					while(oIter.hasNext())
					{
						String sTagAttribute = oIter.next();
						if(sTagAttribute.startsWith("Extn"))
						{
							YFCElement extnTagElem = countResulttag.getChildElement("Extn", true);
							if(YFCObject.isVoid(extnTagElem.getAttribute(sTagAttribute)))
								extnTagElem.setAttribute(sTagAttribute,
										tagDetailElem.getChildElement("Extn", true).getAttribute(sTagAttribute));
						}
						else
						{
							if(YFCObject.isVoid(countResulttag.getAttribute(sTagAttribute)))
								countResulttag.setAttribute(sTagAttribute,
										tagDetailElem.getAttribute(sTagAttribute));
						}
					}
				}

			}
		}


	}

	/**
	 * "Y" tells acceptVarianceForCountResult to skip the adjustment for a serial result. It is
	 * reset to null at each call and set by handleSerials, changeTagAttributesOfSerials and
	 * changeShipByDateOfSerials after an attribute change for a serial that stays at the counted
	 * location.
	 */
	String sSkipSerialAdjust = null;

	/**
	 * Applies the variance of one validated result according to the level flags. Serial results
	 * first go through handleSerials. A serial found elsewhere is moved, or adjusted when source
	 * and target match; otherwise it falls to the item branch unless adjusting was marked to skip.
	 * Item results are adjusted or become a new case inside their parent pallet. LPN results
	 * create, move or delete the LPN.
	 */
	private void acceptVarianceForCountResult(YFCElement resultElem)
	{

		if (cat.isDebugEnabled())
		{
			cat.debug("The Count Result is at Item Level:" + _oCountUtil.bIsItemLevel);
			cat.debug("The Count Result is at Serial Level:" + _oCountUtil.bIsSerialLevel);
			cat.debug("The Count Result is at LPN Level:" + _oCountUtil.bIsLPNLevel);
			cat.debug("The Count Result  Element:" + resultElem);
		}


		boolean isNewLPN = false;

		// Cleared before handleSerials, so a flag left by an earlier result cannot skip this one.
		sSkipSerialAdjust=null;

		if(_oCountUtil.bIsSerialLevel)
			handleSerials(resultElem);

		if((_oCountUtil.bIsSerialLevel) && serialAtDifferentLocation(resultElem))
		{

			// A Missing serial found at another place needs nothing here, since the serial is not
			// at the counted location.
			if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
				return;

			// Fills missing attributes from stored inventory before the global serial and the move
			// document are built.
			massageCountResultElement(resultElem);

			YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, resultElem);

			YFCDocument inXMLForMove = _oCountUtil.makeDocumentForSerialMove(resultElem, oGlabalSerial);

			if (cat.isDebugEnabled()) {
				cat.debug("Input To moveLocationInventory:" + inXMLForMove.getDocumentElement());
			}


			// When the move would not change case, pallet, location or LPN, an adjustment is used
			// instead.
			boolean bSameSourceAndTarget = isSameSourceAndTargetForMove(inXMLForMove.getDocumentElement());


			if (cat.isDebugEnabled())
			{
				cat.debug(" bSameSourceAndTarget :" +  bSameSourceAndTarget);
				cat.debug(" serialInvStatusBeingChangedAndSkipAdjustMap == " + serialInvStatusBeingChangedAndSkipAdjustMap);
			}

			// Same key form that handleSerials stores: serial number followed by item id.
			String keyforSerialInvStatusChangeMap = resultElem.getAttribute("SerialNo") + resultElem.getAttribute("ItemID");
			Boolean binvStatChangedInLocn = serialInvStatusBeingChangedAndSkipAdjustMap.get(keyforSerialInvStatusChangeMap);
			// A missing entry counts as false.
			boolean serialInvStatusChangedInSameLocation = (YFCObject.isVoid(binvStatChangedInLocn)) ? false : binvStatChangedInLocn.booleanValue();

			if (cat.isDebugEnabled())
			{
				cat.debug(" serialInvStatusChangedInSameLocation :" +  serialInvStatusChangedInSameLocation);
			}

			if(bSameSourceAndTarget)
			{
				// The adjustment is skipped when handleSerials already changed this serial's
				// status at the same location.
				if(!serialInvStatusChangedInSameLocation)
				{

					YFCDocument inXMLForAdjust = YFCDocument.createDocument("AdjustLocationInventory");

					_oCountUtil.makeDocumentForAdjust(inXMLForAdjust, resultElem);

					if (cat.isDebugEnabled())
						cat.debug("Input To adjustLocationInventory:" + inXMLForAdjust.getDocumentElement());

					WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();


					// Inventory calls for PHYSICAL-COUNT requests may run while a physical count
					// is on; every inventory call in this class follows this rule.
					if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
					{
						oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
					}

					oInvImpl.setCheckForConstraints(false);
					oInvImpl.adjustLocationInventory(_oEnv, inXMLForAdjust);
				}
			}
			else
			{
				WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();


				if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
				{
					oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
				}

				// Capacity and constraint checks are off, so the counted move is applied even
				// where those checks would refuse it.
				oInvImpl.setPerformCapacityChecks(false);
				oInvImpl.setCheckForConstraints(false);
				oInvImpl.moveLocationInventory(_oEnv, inXMLForMove);
			}
		}
		else
		{
			// The serial is at the counted location; a skip flag set by an attribute change means
			// nothing further is done.
			if((_oCountUtil.bIsSerialLevel ) && YFCObject.equals(sSkipSerialAdjust, "Y"))
				return;

			if(_oCountUtil.bIsItemLevel)
			{
				cat.debug("... Going inside isItemLevel in acceptVar...");
				massageCountResultElement(resultElem);

				// A counted case with a parent pallet that does not exist yet is created as a new
				// LPN holding the counted item and nested in the pallet, instead of adjusting
				// loose inventory.
				if(!YFCObject.isVoid(resultElem.getAttribute("CaseId")) &&
				 !YFCObject.isVoid(resultElem.getAttribute("ParentPalletId")))
				{
					cat.debug(" case and parent pallet id is not null......");

					String sCaseId = resultElem.getAttribute("CaseId");

					YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sCaseId, false, false, false);

					if(YFCObject.isVoid(oLPN))
					{
						cat.debug(" case is not in system, so new");

						YFCDocument inXMLForCreate = makeDocumentForCreateLPN(resultElem, true);


						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
						{
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
						}
						cat.debug(" creating LPN here with input....." + inXMLForCreate);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);
						oInvImpl.setReasonCodeMandatory(false);
						oInvImpl.createLPN(_oEnv, inXMLForCreate);	

						// Returning here skips the adjustment below, since the new LPN already
						// holds the variance quantity.
						return;
					}
				}

				// Every other item-level variance becomes one adjustment of the counted inventory.
				YFCDocument inXMLForAdjust = YFCDocument.createDocument("AdjustLocationInventory");

				_oCountUtil.makeDocumentForAdjust(inXMLForAdjust, resultElem);

				if (cat.isDebugEnabled())
					cat.debug("Input To adjustLocationInventory:" + inXMLForAdjust.getDocumentElement());

				WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

				if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
				{
					oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
				}



				oInvImpl.setCheckForConstraints(false);

				oInvImpl.adjustLocationInventory(_oEnv, inXMLForAdjust);
			}
			else if(_oCountUtil.bIsLPNLevel)
			{
				cat.debug("... Going inside isLPNLevel in acceptVar...");

				// Throws on a type or node mismatch. An existing LPN without a location ends
				// processing here with no change.
				YFS_LPN_Hdr oLPN = validateLPN(resultElem);
				if(oLPN != null){
					YFS_LPN_Location loc = oLPN.getLPN_Location();
					if(loc == null){
						return;
					}
				}

				if(YFCObject.isVoid(oLPN))
					isNewLPN = true;

				// Validate for LocationId
				if(!YFCObject.isVoid(resultElem.getAttribute("LocationId")) &&
					!YFCObject.isVoid(resultElem.getAttribute("Node")))
				{
					YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithKey(_oEnv, resultElem);
					if(oLocation == null)
					{
						YFCException e = new YFCException("WMS00005");
						e.setAttribute("Table", YFS_Location.getTableCode());
						e.setAttribute("LocationId", resultElem.getAttribute("LocationId"));
						e.setAttribute("Node", resultElem.getAttribute("Node"));
						throw e;
					}
				}

				// New: an unknown LPN is created at the counted location, and a known one is moved
				// there under the counted parent LPN.
				if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "New"))
				{
					if(isNewLPN)
					{
						YFCDocument inXMLForCreate = makeDocumentForCreateLPN(resultElem, false);


						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);

						oInvImpl.createLPN(_oEnv, inXMLForCreate);
					}
					else
					{
						YFCDocument inXMLForMove =  makeDocumentForMove(resultElem);

					
					
						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);

						oInvImpl.setCheckForConstraints(false);
						oInvImpl.setPerformCapacityChecks(false);
						oInvImpl.moveLocationInventory(_oEnv, inXMLForMove);
					}
				}
				else if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
				{
					// Missing: the LPN is deleted only when its stored location equals the counted
					// location; an LPN stored elsewhere is left alone.
					YFS_LPN_Location oLoc = oLPN.getLPN_Location();

					if(YFCObject.equals(oLoc.getLocation_Id(), resultElem.getAttribute("LocationId")))
					{
						YFCDocument inXMLForDelete = makeDocumentForDelete(resultElem);

						WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

						if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
						{
							oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
						}



						oInvImpl.deleteLPN(_oEnv, inXMLForDelete);
					}
				}

				}
		}

	}


	/**
	 * True when source and destination name the same case, pallet and location, and the
	 * destination LPNNo is void or equals the source case or pallet id. Source C1 at L1 against
	 * destination C1 at L1 with LPNNo C1 gives true; a different destination location gives false.
	 * A missing Source or Destination gives false.
	 */
	private boolean isSameSourceAndTargetForMove(YFCElement inXMLForMove)
	{
		boolean bSameSourceAndTargetLPN = false;

		YFCElement sourceElem = inXMLForMove.getChildElement("Source");
		YFCElement targetElem = inXMLForMove.getChildElement("Destination");

		if(YFCObject.isVoid(sourceElem) || YFCObject.isVoid(targetElem))
			return false;

		String sourceLocation = sourceElem.getAttribute("LocationId");
		String targetLocation = targetElem.getAttribute("LocationId");

		String sourceCaseId = sourceElem.getAttribute("CaseId");
		String sourcePalletId = sourceElem.getAttribute("PalletId");

		String targetCaseId = targetElem.getAttribute("CaseId");
		String targetPalletId = targetElem.getAttribute("PalletId");
		String targetLPNNo = targetElem.getAttribute("LPNNo");

		if(!YFCObject.equals(sourceCaseId, targetCaseId))
			return false;

		if(!YFCObject.equals(sourcePalletId, targetPalletId))
			return false;


		if(!YFCObject.equals(sourceLocation, targetLocation))
			return false;


		if(YFCObject.isVoid(targetLPNNo))
		{
			bSameSourceAndTargetLPN = true;
		}
		else
		{
			if(YFCObject.equals(sourceCaseId, targetLPNNo) ||
					YFCObject.equals(sourcePalletId, targetLPNNo))
				bSameSourceAndTargetLPN = true;

		}

		return bSameSourceAndTargetLPN;

	}

	private void handleSerials(YFCElement resultElem) {
		// Handles count results at serial level for a serial that already exists in inventory.

		if(cat.isDebugEnabled()){
			cat.debug("inside handle serials...");
		}
		// A Missing serial is not changed here. It only picks up the skip flag when an earlier
		// result of this call changed the same serial's status in place.
		if(YFCObject.equals(resultElem.getAttribute("VarianceType"), "Missing"))
		{
			if(serialInvStatusBeingChangedAndSkipAdjustMap.containsKey(resultElem.getAttribute("SerialNo") + resultElem.getAttribute("ItemID")))
				sSkipSerialAdjust = "Y";
			return;
		}

		// Inventory item of the counted item, UOM and product class; its key is used below.
		YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager(_oEnv, resultElem.getAttribute("OrganizationCode")).
		readInventoryItem(_oEnv, resultElem.getAttribute("OrganizationCode"),
													resultElem.getAttribute("ItemID"),
													resultElem.getAttribute("UnitOfMeasure"),
													resultElem.getAttribute("ProductClass"));



		getWhereClauseForGlobalSerNum(resultElem);

		// Global serial record of the counted serial. When none exists the serial is new and
		// nothing is changed.
		YFS_Global_Serial_Num oGlobalSerialInInventory = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, resultElem, false);

		String sInvItemKeyOfSerial = null;
		YFS_Inventory_Item oInventoryItemOfSerial = null;

		if(!YFCObject.isVoid(oGlobalSerialInInventory)){

			sInvItemKeyOfSerial = oGlobalSerialInInventory.getInventory_Item_Key();

			// Inventory item under which the serial is currently stored.
			oInventoryItemOfSerial = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(_oEnv, sInvItemKeyOfSerial);
		}

		if(!YFCObject.isVoid(oGlobalSerialInInventory))
		{
			if (cat.isDebugEnabled()) {
				cat.debug("serial found....");

			}



			boolean isSameInventoryAsCounted = isInvItemOfSerialSameAsCountedItem(resultElem, oInventoryItemOfSerial, oGlobalSerialInInventory);
			cat.debug("isSameInventoryAsCounted" + isSameInventoryAsCounted);
			// Same product class and status, so only tag and ship-by date may still need changing.
			if(isSameInventoryAsCounted)
			{
				changeTagAttributesOfSerials(resultElem, oGlobalSerialInInventory, oInventoryItemOfSerial);

				// Update Ship By date on other serials
				changeShipByDateOfSerials(resultElem, oGlobalSerialInInventory,
						oInventoryItemOfSerial);
			}
			else
			{
				// The serial was found, but its inventory item does not match
				// the inventory item of the serial being counted.
				sInvItemKeyOfSerial = oGlobalSerialInInventory.getInventory_Item_Key();
				// The counted item's inventory item; product class or status differs from what the
				// serial holds.
				String sInvItemKeyOfCountedItem = oInventoryItem.getInventory_Item_Key();

				String sInvStatusOfSerial = oGlobalSerialInInventory.getInventory_Status();
				String sInvStatusOfCountedItem = resultElem.getAttribute("InventoryStatus");

				YFCDocument inDoc = null;
				List<YFCDocument> changeDocs = new ArrayList<YFCDocument>();

				// Different inventory item: an attribute change moves the serial to the counted
				// item's inventory item.
				if(!YFCObject.equals(sInvItemKeyOfCountedItem, sInvItemKeyOfSerial))
				{
					inDoc = makeDocumentForChangeLocInventoryAttrs(resultElem, "InventoryItemKey", sInvItemKeyOfSerial , sInvItemKeyOfCountedItem);
					// When the status differs too, the item key change keeps the serial's current
					// status; the status change below then applies the counted one.
					if(!YFCObject.equals(sInvStatusOfCountedItem, sInvStatusOfSerial))
					{
						YFCElement changeSourceElem = inDoc.getDocumentElement().getChildElement("Source");
						changeSourceElem.getChildElement("FromInventory").setAttribute("InventoryStatus", sInvStatusOfSerial);
						changeSourceElem.getChildElement("ToInventory").setAttribute("InventoryStatus", sInvStatusOfSerial);
					}
					changeDocs.add(inDoc);
					// Skip the adjust when the serial stays at the same location
					if(!serialAtDifferentLocation(resultElem))
						sSkipSerialAdjust = "Y";
				}

				// Different status: a separate change moves the serial from its stored status to
				// the counted one.
				if(!YFCObject.equals(sInvStatusOfCountedItem, sInvStatusOfSerial))
				{
					inDoc = makeDocumentForChangeLocInventoryAttrs(resultElem, "InventoryStatus", sInvStatusOfSerial , sInvStatusOfCountedItem);
					changeDocs.add(inDoc);

					// The location check runs on a copy whose InventoryStatus is blank, leaving
					// resultElem itself unchanged.
					YFCElement dummyResultElem = YFCDocument.createDocument("CountResult").getDocumentElement();

					dummyResultElem.setAttributes(resultElem.getAttributes());

					dummyResultElem.setAttribute("InventoryStatus", "");

					if(!serialAtDifferentLocation(dummyResultElem)) {
						sSkipSerialAdjust = "Y";

						// Remembered so that acceptVarianceForCountResult and later Missing
						// results for this serial skip their adjustment.
						serialInvStatusBeingChangedAndSkipAdjustMap.put(oGlobalSerialInInventory.getSerial_No() + oGlobalSerialInInventory.getInventory_Item().getItem_Id(), true);
					}
				}

				// Runs only when item key or status differed; if both differ, the item key change
				// is applied before the status change.
				for(YFCDocument oChangeDoc : changeDocs)
				{
					WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();

					if(YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT"))
					{
						oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
					}

					oInvImpl.setPerformCapacityChecks(false);
					oInvImpl.setCheckForConstraints(false);
					oInvImpl.setReasonCodeMandatory(false);

					oInvImpl.changeLocationInventoryAttributes(_oEnv, oChangeDoc);
				}
			}
		}
		else if (cat.isDebugEnabled())
			cat.debug("new serial...");
	}

	PLTQueryBuilder getWhereClauseForGlobalSerNum(YFCElement resultElem) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr
				.appendString("SERIAL_NO",
						"=", resultElem
								.getAttribute("SerialNo"));
		bldr.appendAND();
		bldr.appendString("AT_NODE", "=", "Y");

		return bldr;
	}

	/**
	 * True when the serial's inventory item has the counted ProductClass and the global serial has
	 * the counted InventoryStatus; false when no inventory item is given. Item id and UOM are not
	 * compared.
	 */
	private boolean isInvItemOfSerialSameAsCountedItem(YFCElement resultElem,
			YFS_Inventory_Item oInvItem, YFS_Global_Serial_Num oGlobalSer) {
		String sProductClass = resultElem.getAttribute("ProductClass");
		String sInventoryStatus = resultElem.getAttribute("InventoryStatus");

		boolean match = true;
		// Check if inventory item is blank
		if (YFCObject.isVoid(oInvItem)) {
			cat
					.debug("Returning false as inventory item is blank...");
			return false;
		}

		if (!YFCObject.equals(oInvItem.getProduct_Class(), sProductClass)) {

			cat
					.debug("Match = false as product class of inv item is not same as counted item's PC");
			match = false;
		}

		if (!YFCObject.equals(oGlobalSer.getInventory_Status(),
				sInventoryStatus)) {

			cat
					.debug("Match = false as invntory status of inv item is not same as counted item's IS");
			match = false;
		}
		return match;
	}

	/**
	 * makes document for invoking change loc inv attr
	 * 
	 */
	private YFCDocument makeDocumentForChangeLocInventoryAttrs(
			YFCElement resultElement, String sAttributeName,
			String sAttributeOldValue, String sAttributeNewValue) {

		// Builds a ChangeLocationInventoryAttributes input whose From and To inventory differ in
		// one attribute. For InventoryStatus with old "A" and new "B", From gets status A and To
		// gets status B. For InventoryItemKey and ShipByDate, both sides keep the counted status
		// and only the key or date differs. Item and serial details come from the count util on
		// both sides, followed by an Audit child.
		YFCDocument inDocForChange = YFCDocument
				.createDocument("ChangeLocationInventoryAttributes");
		YFCElement inXMLRootElem = inDocForChange.getDocumentElement();

		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		YFCElement sourceElem = inXMLRootElem.createChild("Source");

		_oCountUtil.loadMoveSourceElement(sourceElem, resultElement);

		// create FromInventory node
		YFCElement fromInventoryElem = sourceElem.createChild("FromInventory");

		if (YFCObject.equals(sAttributeName,
				"InventoryItemKey")) {
			fromInventoryElem.setAttribute(
					"InventoryItemKey", sAttributeOldValue);
			fromInventoryElem.setAttribute(
					"InventoryStatus", resultElement
							.getAttribute("InventoryStatus"));
		} else if (YFCObject.equals(sAttributeName,
				"InventoryStatus")) {
			fromInventoryElem.setAttribute(
					"InventoryStatus", sAttributeOldValue);
		} else if (YFCObject.equals(sAttributeName,
				"ShipByDate")) {
			fromInventoryElem.setAttribute(
					"InventoryStatus", resultElement
							.getAttribute("InventoryStatus"));
			fromInventoryElem.setAttribute("ShipByDate",
					sAttributeOldValue);
		}

		_oCountUtil.loadInventoryItemElement(fromInventoryElem, resultElement);

		_oCountUtil.loadSerialElement(fromInventoryElem, resultElement, true);

		// create ToInventory node

		YFCElement toInventoryElem = sourceElem.createChild("ToInventory");

		if (YFCObject.equals(sAttributeName,
				"InventoryItemKey")) {
			toInventoryElem.setAttribute(
					"InventoryItemKey", sAttributeNewValue);
			toInventoryElem.setAttribute("InventoryStatus",
					resultElement.getAttribute("InventoryStatus"));
		} else if (YFCObject.equals(sAttributeName,
				"InventoryStatus")) {
			toInventoryElem.setAttribute("InventoryStatus",
					sAttributeNewValue);
		} else if (YFCObject.equals(sAttributeName,
				"ShipByDate")) {
			toInventoryElem.setAttribute("InventoryStatus",
					resultElement.getAttribute("InventoryStatus"));
			toInventoryElem.setAttribute("ShipByDate",
					sAttributeNewValue);
		}

		_oCountUtil.loadInventoryItemElement(toInventoryElem, resultElement);

		_oCountUtil.loadSerialElement(toInventoryElem, resultElement, true);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		// The reason code is dropped from the audit when it is associated with a bin at the
		// result's node.
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElement
						.getAttribute("ReasonCode"), resultElement
						.getAttribute("Node"));
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("Input to changeLocationInventoryAttr: "
					+ inDocForChange.toString());

		return inDocForChange;
	}

	/**
	 * makes document for invoking create for frm lpns
	 * 
	 */
	private YFCDocument makeDocumentForCreateLPN(YFCElement resultElem,
			boolean hasSKU) {

		// Builds a CreateLPN input: the LPN id, a ParentLPN element (empty when no parent was
		// counted) and the counted location. When hasSKU is true it adds one Inventory entry with
		// item, serial and tag details. The audit reason code is dropped when it is associated
		// with a bin at the input node.
		YFCDocument inDocForCreate = YFCDocument.createDocument("CreateLPN");
		YFCElement inXMLRootElem = inDocForCreate.getDocumentElement();

		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElem);

		// lpn information
		YFCElement lpnElement = inXMLRootElem.createChild("LPN");
		loadLPNElement(lpnElement, resultElem);

		YFCElement parentLPNElem = lpnElement.createChild("ParentLPN");
		loadParentLPNElement(parentLPNElem, resultElem);

		// create lpn location node
		YFCElement locElement = lpnElement.createChild("LPNLocation");

		String sLoc = resultElem.getAttribute("LocationId");

		locElement.setAttribute("LocationId", sLoc);

		// check if the counted lpn's have sku's, only then we add
		// lpn_dtl nodes

		if (hasSKU) {

			// inventory information
			YFCElement invListElement = lpnElement
					.createChild("InventoryList");

			YFCElement inventoryElem = invListElement
					.createChild("Inventory");

			_oCountUtil.loadInventoryElement(inventoryElem, resultElem, false);

			// The quantity is the variance, not the count: counted 5 against system 0 gives a
			// variance of 5 and an LPN created with 5.
			inventoryElem.setAttribute("Quantity",
					resultElem.getDoubleAttribute("VarianceQuantity"));

			_oCountUtil.loadInventoryItemElement(inventoryElem, resultElem);

			_oCountUtil.loadSerialElement(inventoryElem, resultElem, false);

			_oCountUtil
					.loadTagDetailElement(inventoryElem, resultElem, false);
		}

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElem);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElem
						.getAttribute("ReasonCode"), getNode());
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("Input to createLPN: " + inDocForCreate.toString());

		return inDocForCreate;
	}

	private void loadParentLPNElement(YFCElement parentElem,
			YFCElement resultElem) {

		if (cat.isDebugEnabled()) {
			cat.debug("resultElem::before creating LPN: " + resultElem);

		}

		// Both parent ids are copied when both are set.
		if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))
				|| !YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
			if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))) {
				parentElem.setAttribute("CaseId", resultElem
						.getAttribute("ParentCaseId"));
			}
			if (!YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
				parentElem.setAttribute("PalletId", resultElem
						.getAttribute("ParentPalletId"));
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("parentElem::" + parentElem);
		}
	}

	/**
	 * loads the lpn element
	 * 
	 */
	private void loadLPNElement(YFCElement lpnElem, YFCElement resultElem) {

		// CaseId is preferred; otherwise PalletId is copied, even when void.
		if (!YFCObject.isVoid(resultElem.getAttribute("CaseId"))) {
			lpnElem.setAttribute("CaseId", resultElem.getAttribute("CaseId"));
		} else {
			lpnElem.setAttribute("PalletId", resultElem
					.getAttribute("PalletId"));
		}

		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElem);
	}

	/**
	 * existing LPN is fetched from cache; null is returned for a new LPN.
	 * An exception is thrown if the LPN type differs from the counted one or
	 * if the LPN's location is at a different node than the count result
	 * 
	 */
	private YFS_LPN_Hdr validateLPN(YFCElement resultElem) {

		// Reads the counted LPN from the transaction cache, and an unknown LPN returns null. A
		// known LPN must have the counted LPNType (WMS00004). When it has a location, that
		// location must be at the counted node (WMS00092); an LPN without a location is returned
		// without the node check.
		String sLPN = resultElem.getAttribute("LPNNo");

		YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(_oEnv).getLPN(
				_oEnv, sLPN, false, false, false);

		if (oLPN == null) {

			if (cat.isDebugEnabled())
				cat.debug("New LPN, hence not in cache..");
			return oLPN;
		} else {

			if (!YFCObject.equals(oLPN.getLPN_Type(), resultElem
					.getAttribute("LPNType"))) {

				YFCException e = new YFCException("WMS00004");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
				throw e;
			} else {

				if (!YFCObject.isVoid(oLPN.getLPN_Location())) {
					// node specified in count results is not same as LPN
					// location's node
					if (!YFCObject.equals(oLPN.getLPN_Location().getNode_Key(),
							resultElem.getAttribute("Node"))) {
						YFCException e = new YFCException("WMS00092");
						e.setAttribute("LPNNo", oLPN.getLPN_No());
						e.setAttribute("Node", resultElem.getAttribute("Node"));
						throw e;
					}

				}
			}
			return oLPN;

		}

	}

	/**
	 * makes document for invoking move location inventory
	 * 
	 */
	private YFCDocument makeDocumentForMove(YFCElement resultElement) {
		// Builds a MoveLocationInventory input that moves the counted LPN to the counted location
		// under its counted parent LPN.
		if (cat.isDebugEnabled())
			cat.debug("rsultElement befor creating move doc: " + resultElement);

		YFCDocument inXMLForMove = YFCDocument
				.createDocument("MoveLocationInventory");
		YFCElement inXMLRootElem = inXMLForMove.getDocumentElement();
		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		// create source
		YFCElement srcElement = inXMLRootElem.createChild("Source");
		String sLoc = resultElement.getAttribute("LocationId");

		// LocationId is removed from the caller's element before the source is loaded, so the
		// source is described without the counted location. The element has no LocationId
		// afterwards.
		resultElement.removeAttribute("LocationId");

		_oCountUtil.loadSourceElement(srcElement, resultElement);

		// create destination
		YFCElement destElement = inXMLRootElem.createChild("Destination");

		// The destination gets the counted location and, in loadDestForParentLPNElement, the
		// counted parent LPN. With no parent it carries only the location.
		destElement.setAttribute("LocationId", sLoc);

		if (cat.isDebugEnabled())
			cat.debug("DestinationElement before loading:" + destElement);

		loadDestForParentLPNElement(destElement, resultElement);

		if (cat.isDebugEnabled())
			cat.debug("DestinationElement after loading:" + destElement);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElement
						.getAttribute("ReasonCode"), getNode());
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("The Input to MoveLocationInventory:" + inXMLRootElem);

		return inXMLForMove;
	}

	private void loadDestForParentLPNElement(YFCElement destElem,
			YFCElement resultElem) {
		// parent pallet takes precedence over parent case
		if (!YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
			destElem.setAttribute("PalletId", resultElem
					.getAttribute("ParentPalletId"));
		} else if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))) {
			destElem.setAttribute("CaseId", resultElem
					.getAttribute("ParentCaseId"));
		}
	}

	/**
	 * makes document for invoking delete lpn
	 * 
	 */
	private YFCDocument makeDocumentForDelete(YFCElement resultElement) {

		// Builds a DeleteLPN input with header, LPN ids and audit. Unlike the other builders, it
		// keeps the audit reason code as given.
		YFCDocument inXMLForDelete = YFCDocument.createDocument("DeleteLPN");
		YFCElement inXMLRootElem = inXMLForDelete.getDocumentElement();
		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		// create lpn
		YFCElement lpnElement = inXMLRootElem.createChild("LPN");
		loadLPNElemForDelete(lpnElement, resultElement);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		if (cat.isDebugEnabled())
			cat.debug("The Input to DeleteLPN:" + inXMLRootElem);

		return inXMLForDelete;
	}

	private void loadLPNElemForDelete(YFCElement lpnElem, YFCElement resultElem) {
		// LPN ids are copied only when LPNNo is set; otherwise the LPN element stays empty.
		if (!YFCObject.isVoid(resultElem.getAttribute("LPNNo"))) {
			lpnElem.setAttribute("CaseId", resultElem.getAttribute("CaseId"));
			lpnElem
					.setAttribute("PalletId", resultElem
							.getAttribute("PalletId"));
			lpnElem.setAttribute("LPNNo", resultElem.getAttribute("LPNNo"));
			lpnElem.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
		}

	}

	/**
	 * Records one count task. It validates the input, finds the count task, and determines LPN
	 * counting and granularity. It then gathers counted inventory, gathers system inventory and
	 * marks what was not counted, and adds the contents of LPNs moved in. Finally it evaluates
	 * every counted and missing entry into _countResultList, saving them when PersistResults
	 * allows.
	 */
	private void processCountResult(YFCElement rootElement) {

		// validate mandatory parameters
		validateForMandatoryParameters(rootElement);

		// validate the PersistResults flag
		validatePersistResults(rootElement);

		// The task must match the request, summary task and task id of the input; otherwise
		// WMS00111 is raised.
		YFS_Task oTask = getCountRequestTask(rootElement);
		if (oTask == null) {
			YFCException e = new YFCException("WMS00111");
			e.setAttribute("Table", YFS_Task.getTableCode());
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}

		boolean bLPNsCounted = determineIfLPNsAreCounted(rootElement);
		String sGranularity = getGranularityForTask(oTask, bLPNsCounted);

		if (cat.isDebugEnabled()) {
			cat.debug("sGranularity :" + sGranularity);
			cat.debug("bLPNsCounted :" + bLPNsCounted);
		}

		// Explicitly remove the template
		YFCElement tempElement = rootElement.getChildElement("Template");
		// The template is detached before CountResult elements are collected, so its own
		// CountResult element is not read as a count. The template element taken earlier in
		// recordCountResult still refers to it.
		rootElement.removeChild(tempElement);

		getRecordedInventoryForTask(rootElement);

		// Returns whether loose and LPN inventory are keyed apart, which
		// recordCountInventoryForTask needs for the system quantity lookup.
		boolean bDistinguishLooseAndLPN = getMissingInventoryForTask(oTask,
				rootElement, sGranularity, bLPNsCounted);

		/*
		 * Find all parts that are recorded in new LPN's
		 */
		getInventoryForNewLPNsRecorded(oTask);

		// create count recorded against task
		recordCountInventoryForTask(oTask, bDistinguishLooseAndLPN);

		// Results are evaluated and returned either way; they are saved only when persisting is
		// on.
		if (getPersistResultsForCount())
			persistCountResultRecords();

	}

	private void validateCountReqStatusForUpdate(YFSContext oEnv) {
		String sModType = "UPDATE_COUNT";
		String sModLevel = "COUNT_REQUEST";

		// The request comes from the transaction cache by key or logical key, and the update rules
		// are checked without override mode.
		YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(
				oEnv).getCountRequest(oEnv,
				_inpElement.getAttribute("CountRequestKey"),
				_inpElement.getAttribute("CountRequestNo"),
				_inpElement.getAttribute("Node"),
				_inpElement.getAttribute("DocumentType"), true);
		String sEnterprisePrimary = oCountRequest.getPrimaryEnterprise();
		if (cat.isDebugEnabled())
			cat.debug(" Primary Enterprise is: " + sEnterprisePrimary);
		if (!YFCObject.isVoid(oCountRequest)) {
			// check if the set status of count request allows update
			boolean modificAllowed = YSCStatusModification
					.isModificationValidForStatus(oEnv, sModType, sModLevel,
							sEnterprisePrimary, oCountRequest
									.getDocument_Type(), "COUNT_EXECUTION",
							oCountRequest.getStatus(), false, oCountRequest);
			if (cat.isDebugEnabled())
				cat.debug("modificAllowed is: " + modificAllowed);

			// When the update is not allowed, WMS00109 is raised. Screen names are attached only
			// if a matching status modification type is found.
			if (!modificAllowed) {
				YFCException e = new YFCException("WMS00109");
				e.setAttribute("CountRequestKey", oCountRequest
						.getCount_Request_Key());
				e.setAttribute("Status", oCountRequest.getStatus());
				e.setAttribute("ModificationType", sModType);
				e.setAttribute("ModificationLevel", sModLevel);

				YFS_Status_Modification_Type oStatusModType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType, sModLevel,
								oCountRequest.getDocument_Type(),
								"COUNT_EXECUTION");

				if (!YFCObject.isVoid(oStatusModType)) {
					e.setAttribute("ModificationTypeScreenName",
							oStatusModType.getModification_Type_Screen_Name());
					e.setAttribute("ModificationLevelScreenName",
							oStatusModType.getModification_Level_Screen_Name());
				}

				throw e;
			}
		}
	}

	private boolean deleteCountResultForTaskIfExist(YFSContext ctx,
			String sTaskId) {

		// check count result for task id exist
		boolean recordsForTaskExist = false;
		// Rows for the task are counted first, so the delete call runs only when some exist. The
		// return value tells recordCountResult whether this is a recount.
		PLTQueryBuilder sWhere = getWhereClauseForResultAgainstTask(sTaskId);

		int iNumOfResultAgainstTask = YFS_Count_ResultDBHome.getInstance()
				.countWithWhere(ctx, sWhere);

		if (iNumOfResultAgainstTask > 0)
			recordsForTaskExist = true;

		if (recordsForTaskExist) {

			YFCDocument deleteInDoc = YFCDocument
					.createDocument("DeleteCountResultRecordsForTask");

			YFCElement deleteElem = deleteInDoc.getDocumentElement();

			deleteElem.setAttribute("TaskId", sTaskId);

			YFS_CustomCountDBHome oCountDBHome = YFS_CustomCountDBHome
					.getInstance();
			// Deletion goes through the custom DB home, using a DeleteCountResultRecordsForTask
			// document that carries TaskId.
			oCountDBHome.deleteCountResultRecordsForTask(ctx, deleteInDoc);

		}

		return recordsForTaskExist;

	}

	PLTQueryBuilder getWhereClauseForResultAgainstTask(String sTaskId) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("TASK_ID", "=",
				sTaskId);

		return bldr;
	}

	/**
	 * Derives ParentLPNNo from the input LPN ids in every element of the tree. A case on a pallet
	 * (CaseId "C1", PalletId "P1") gets ParentLPNNo "P1" and its PalletId cleared; a case with
	 * ParentCaseId "C0" gets ParentLPNNo "C0". A null root raises WMS00029.
	 */
	public void massageInputElemForParent(YFCDBContext oEnv,
			YFCElement rootElement) {
		cat.beginTimer("massageInputElemForParent");
		if (rootElement == null) {
			YFCException e = new YFCException("WMS00029");
			throw e;
		}

		String sCaseId = rootElement.getAttribute("CaseId");
		String sPalletId = rootElement.getAttribute("PalletId");

		String sParentCaseId = rootElement.getAttribute("ParentCaseId");

		if (!YFCObject.isVoid(sCaseId) && !YFCObject.isVoid(sPalletId)) {
			rootElement.setAttribute("ParentLPNNo", sPalletId);

			// Clearing PalletId leaves CaseId as the element's only LPN id.
			rootElement.setAttribute("PalletId", "");
		} else if (!YFCObject.isVoid(sCaseId)
				&& !YFCObject.isVoid(sParentCaseId)) {
			rootElement.setAttribute("ParentLPNNo", sParentCaseId);
		}

		// recursively process the child nodes
		Iterator<YFCElement> i = rootElement
				.getChildren();
		while (i.hasNext()) {
			YFCElement child = i.next();
			massageInputElemForParent(oEnv, child);
		}

		cat.endTimer("massageInputElemForParent");
	}

	/**
	 * Turns ParentLPNNo back into LPN-type attributes for output, recursively. ParentPalletId is
	 * copied into PalletId. When only ParentLPNNo is set, its LPN type decides: "Pallet" sets
	 * PalletId and ParentPalletId, and "Case" sets ParentCaseId. ParentLPNNo is removed from every
	 * element either way.
	 */
	public void massageOutputElemForParent(YFCDBContext oEnv,
			YFCElement rootElement) {

		String sParentLPNNo = rootElement.getAttribute("ParentLPNNo");
		String sParentPalletId = rootElement.getAttribute("ParentPalletId");

		if (!YFCObject.isVoid(sParentPalletId)) {
			rootElement.setAttribute("PalletId", sParentPalletId);
		}

		// resolve the parent LPN number to a pallet or case when no parent
		// is set yet
		if (!YFCObject.isVoid(sParentLPNNo)
				&& YFCObject.isVoid(sParentPalletId)
				&& YFCObject.isVoid(rootElement.getAttribute("ParentCaseId"))) {
			String sParentLPNType = WMSLPNTypeHelper.getInstance()
					.getLPNTypeForNewLPN(oEnv, sParentLPNNo,
							rootElement.getAttribute("Node"));

			if (YFCObject.equals(sParentLPNType, "Pallet")) {
				rootElement.setAttribute("PalletId", sParentLPNNo);
				rootElement.setAttribute("ParentPalletId", sParentLPNNo);
			} else if (YFCObject.equals(sParentLPNType, "Case")) {
				rootElement.setAttribute("ParentCaseId", sParentLPNNo);
			}
		}
		cat.debug("rootElem after translateBarCode" +
					rootElement);
		rootElement.removeAttribute("ParentLPNNo");

		// recursively process the child nodes
		Iterator<YFCElement> i = rootElement
				.getChildren();
		while (i.hasNext()) {
			YFCElement child = i.next();
			massageOutputElemForParent(oEnv, child);
		}
	}

	/**
	 * Counted inventory, keyed by getKeyValue(true, false) maps, or by (true, true) for records
	 * derived from LPN contents. A repeated key keeps the newest result object, holding the summed
	 * quantity.
	 */
	private Map<Map<String,String>,YFS_Count_Result> countResultMap = new HashMap<Map<String,String>,YFS_Count_Result>();

	/**
	 * Method validatePersistResults.
	 * validates and sets the persist results flag
	 * @param rootElement
	 */

	private void validatePersistResults(YFCElement rootElement) 
	{
		// A missing PersistResults means "Y"; any value other than "Y" or "N" raises WMS00211.
		if(YFCObject.isVoid(rootElement.getAttribute("PersistResults")))
		{
			setPersistResultsForCount("Y");
		}
		else
		{
			if (!YFCObject.equals(rootElement.getAttribute("PersistResults"),"Y") && 
					!YFCObject.equals(rootElement.getAttribute("PersistResults"),"N"))
			{
				YFCException e = new YFCException("WMS00211");
				e.setAttribute("PersistResults",
						rootElement.getAttribute("PersistResults"));
				throw e;
			}
			if (YFCObject.equals(rootElement.getAttribute("PersistResults"),"Y"))
			{
				setPersistResultsForCount("Y");
			}
			else if (YFCObject.equals(rootElement.getAttribute("PersistResults"),"N"))
			{
				setPersistResultsForCount("N");
			}
		}
	}
	/**
	 * used to get granularity
	 * @param oTask
	 * @param bLPNsCounted
	 */
	private String getGranularityForTask(YFS_Task oTask,boolean bLPNsCounted)
	{
		// Returns "COUNT" when LPNs were counted. Otherwise the task type, looked up by type and
		// task organization, decides: "VARIANCE" when its granularity flag is "Y", else "REQUEST",
		// which also covers a task type that is not found.
		String sGranularity = "COUNT";
		if(bLPNsCounted)
		{
			return sGranularity;
		}
		String sTaskType = oTask.getTask_Type();
		PLTQueryBuilder sWhere = getwhereClauseForTaskType(oTask,sTaskType);
		YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().
												selectWithWhere(_oEnv,sWhere);
		String sIsGranularTaskType = null;
		if(!YFCObject.isVoid(oTaskType))
		{
			sIsGranularTaskType = oTaskType.getIs_Granularity_Variance();
		}
		if(YFCObject.equals("Y", sIsGranularTaskType))
		{
			sGranularity = "VARIANCE";
		}
		else
		{
			sGranularity = "REQUEST";
		}
		return sGranularity;
	}
	/**
	 * used to get where condition
	 * @param oTask
	 * @param sTaskType
	 */
	PLTQueryBuilder getwhereClauseForTaskType(YFS_Task oTask,String sTaskType)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("TASK_TYPE", "=", sTaskType);
		bldr.appendAND();
		bldr.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		return bldr;
	}

	/**
	 * This method is used to determine LPN's are counted in the task
	 * @param rootElement
	 */
	private boolean determineIfLPNsAreCounted(YFCElement rootElement) 
	{
		// True when any CountResult element in the tree has an LPNNo.
		YFCNodeList<YFCElement> oResultList = rootElement.getElementsByTagName("CountResult");
		boolean bLPNsCounted = false;
		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = oResultList.item(i);
			if(!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
			{
				bLPNsCounted = true;
				break;
			}
		}
		return bLPNsCounted;
	}

	/**
	 * This method is used to validate for mandatory parameters
	 * @param rootElement
	 */
	private void validateForMandatoryParameters(YFCElement rootElement) 
	{
		// CountRequestKey, SummaryTaskId, TaskId and LocationId are all required (WMS00063), and
		// the location must exist at the node (WMS00005).
		if( !YFCObject.isVoid(rootElement.getAttribute("CountRequestKey"))
				&& !YFCObject.isVoid(rootElement.getAttribute("SummaryTaskId"))
				&& !YFCObject.isVoid(rootElement.getAttribute("TaskId"))
				&& !YFCObject.isVoid(rootElement.getAttribute("LocationId")))
		{
			YFS_Location oLoc = getLocation(rootElement);
			if(oLoc == null)
			{
				YFCException e = new YFCException("WMS00005");
				e.setAttribute("Table", YFS_Location.getTableCode());
				e.setAttribute("Node", rootElement.getAttribute("Node"));
				e.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
				throw e;
			}
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(_oEnv, rootElement.getAttribute("TaskId"),true);
			if(!YFCObject.isVoid(oTask.getSource_LPN_No()))
			{
				//Do Nothing
			}
		}
		else
		{
			YFCException e = new YFCException("WMS00063");
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}
	}
	/**
	 * This method will get Recorded inventory information..
	 */
	private void getRecordedInventoryForTask(YFCElement rootElement)
	{
		// Turns the input CountResult elements into entries of countResultMap. A location counted
		// as empty sets bEmptyLocation and records nothing. Each element gets the request keys and
		// is validated to set the level flags; none set raises WMS00178. It must match the count
		// task's item (WMS00272). It then gains tag number and original location, is merged into
		// the map, and LPN-only records get their variance type.
		YFCNodeList<YFCElement> oResultList = rootElement.getElementsByTagName("CountResult");
		if(cat.isDebugEnabled())
			cat.debug("Total Number of CountResultElement:"+oResultList.getLength());

		// With bEmptyLocation set, later quantity lookups return early and results count as
		// resolvable.
		if(isLocationEmpty(oResultList))
		{
			cat.debug("Counted Location As Empty");
			_oCountUtil.bEmptyLocation = true;
			return;
		}

		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = oResultList.item(i);
			postKeys(resultElement);
			_oCountUtil.validateInputs(resultElement);
			if(!_oCountUtil.bIsSerialLevel && !_oCountUtil.bIsItemLevel && 
					!_oCountUtil.bIsLPNLevel)
			{
				YFCException e = new YFCException("WMS00178");
				e.setAttributes(resultElement.getAttributes());
				throw e;
			}
			else
			{
				boolean itemMatch = WMSCountsManager.doesItemMatchCountTask(_oEnv, resultElement, false);
				if (!itemMatch) {
					YFCException ex = new YFCException(
							"WMS00272");
					ex.setAttributes(resultElement.getAttributes());
					throw ex;
				}
			}
			// Tag number and original location are set on the element before readXML, so the
			// entity carries them.
			setOtherAttributes(resultElement);
			YFS_Count_Result cntResult = YFS_Count_Result.newInstance(_oEnv);
			cntResult.readXML(resultElement);

			updateCountedInventoryList(cntResult);
			setVarianceTypeAndResolvableForLPN(cntResult);
			// Flags are cleared after each element, so the next validateInputs starts with none
			// set.
			setLevelUtilitiesForCountResult();
		}
		// Runs once after all elements, since it compares records across the whole map.
		handleLPNRecordsNotHavingCorrectOrgCode();
		cat.debug("After recording all that was counted == "+countResultMap);
		cat.debug("Size of countResultMap in getRcordedInventoryForTask == "+countResultMap.size());
	}

	/**
	 * Sets the variance type for LPN-only results (no item, no serial). An unknown LPN is "New",
	 * and a known LPN at another node raises WMS00004. One found at another location or under
	 * another parent is "New", except that a parent change does not count for a Missing result or
	 * for the source LPN of an LPN-without-contents task. An unset type becomes "No Variance", and
	 * every such result is resolvable.
	 */
	private void setVarianceTypeAndResolvableForLPN(YFS_Count_Result oCountResult) {
		//Set variance type and is resolvable for LPNs...
		if(YFCObject.isVoid(oCountResult.getItem_Id()) && YFCObject.isVoid(oCountResult.getSerial_No()))
		{
			cat.debug("Setting variance type and Resolvable for LPN level counts...");
			boolean insideNewParent = false;
			YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(_oEnv).
			getLPN(_oEnv, oCountResult.getLPN_No(), oCountResult.getLPN_Type(), false, false, false);
			if(oLPNHdr == null)
			{
				if(cat.isDebugEnabled())
					cat.debug("New LPN found..That does not exist in the System..");
				oCountResult.setVariance_Type("New");
			}
			else
			{
				YFS_LPN_Location oLoc = oLPNHdr.getLPN_Location();
				if(oLoc != null && !YFCObject.equals(oLoc.getNode_Key(), oCountResult.getNode_Key()))
				{
					YFCException e = new YFCException("WMS00004");
					e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
					e.setAttribute("Node",oCountResult.getNode_Key());
					e.setAttribute("LPN Exists IN:",oLoc.getNode_Key());
					throw e;
				}
				if(cat.isDebugEnabled())
					cat.debug("System inven parent:: " + oLPNHdr.getParent_LPN_No());
				// True when the system parent and the counted parent differ, including a counted
				// parent for an LPN that had none.
				insideNewParent = !YFCObject.equals(oLPNHdr.getParent_LPN_No(), oCountResult.getParent_LPN_No());
				//an LPN already counted as missing is not treated as moved into a new parent
				boolean bMissing = false;
				if(YFCObject.equals(oCountResult.getVariance_Type(), "Missing"))
				{
					bMissing = true;
				}
				cat.debug("is Inside new parnt:: ?? "+insideNewParent);
				if(bMissing)
				{
					insideNewParent = false;
				}
				cat.debug("is Inside new parnt::2 ?? "+insideNewParent);
				
				if(oLoc != null && cat.isDebugEnabled())
				{
					cat.debug("oLoc's Location :: "+oLoc);
					cat.debug("rsultElem's Locn:: "+oCountResult.getLocation_Id());
				}
				//for a task that counts this LPN without its contents, a parent mismatch does not mark it as new
				YFS_Task oTask = getCountRequestTask(oCountResult);
				boolean bTaskForCase = ifTaskForLPNWithoutContents(oTask);
				if(!YFCObject.equals(oCountResult.getLPN_No(),oTask.getSource_LPN_No()))
				{
					bTaskForCase = false;
				}
				if(bTaskForCase)
				{
					insideNewParent = false;
				}
				// For LPN L1 stored at A: counted at B gives "New", and counted at A under a new
				// parent P2 gives "New" unless the overrides above apply. Counted at A under its
				// stored parent, it keeps an existing type or gets "No Variance".
				if((oLoc != null && !YFCObject.equals(oLoc.getLocation_Id(), oCountResult.getLocation_Id())) ||
					insideNewParent)
				{
					cat.debug("Setting variance type aas new...");
					oCountResult.setVariance_Type("New");
				}
				else if(YFCObject.isVoid(oCountResult.getVariance_Type()))
				{
					cat.debug("Setting variance type as no variance...");
					oCountResult.setVariance_Type("No Variance");
				}
			}
			oCountResult.setIs_Resolvable("Y");
			cat.debug("So after setting variance type for LPNs == "+oCountResult.basicGetXML(YFCDocument.createDocument()));
		}
	}

	/**
	 * Completes an input result before it becomes an entity. Item results get TagNumber from their
	 * CountResultTag through the inventory update's tag lookup. Serial results get
	 * OriginalLocation from the global serial record, empty when none exists. LPN results without
	 * a serial get OriginalLocation from the LPN's stored location, empty when the LPN is unknown.
	 */
	private void setOtherAttributes(YFCElement resultElement)
	{
		String sTagNo = "";
		if(!YFCObject.isVoid(resultElement.getAttribute("ItemID")))
		{
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, resultElement.getAttribute("Node"), resultElement.getAttribute("OrganizationCode"), resultElement.getAttribute("ItemID"), resultElement.getAttribute("UnitOfMeasure"), "", "");
			YFCElement resultTagElem = resultElement.getChildElement("CountResultTag");

			if(resultTagElem != null)
			{
				YFS_Count_Result_Tag oResultTag = YFS_Count_Result_Tag.newInstance(_oEnv);
				oResultTag.readXML(resultTagElem);
			
				sTagNo = INVFactory.getInstance().getInventoryUpdate(_oEnv,oItem.getOrganization_Code())
				.getTagNoFromCriteria(_oEnv,oResultTag,oItem);

				resultTagElem.setAttribute("TagNumber",sTagNo);
			}

			if(!YFCObject.isVoid(resultElement.getAttribute("SerialNo")))
			{
				String itemId = resultElement.getAttribute("ItemID");
				String itemUOM = resultElement.getAttribute("UnitOfMeasure");
				String itemProdClass = resultElement.getAttribute("ProductClass");
				String itemEnterprise = resultElement.getAttribute("OrganizationCode");
				String serialNum = resultElement.getAttribute("SerialNo");
				
				YFS_Global_Serial_Num oSerialObject = WMSGlobalSerialManager.getSerialObject(_oEnv, itemId, itemUOM, itemProdClass, itemEnterprise, serialNum);
				if(YFCObject.isVoid(oSerialObject))
				{
					resultElement.setAttribute("OriginalLocation", "");
				}
				else
				{
					String sLocation = oSerialObject.getLocation_Id();
					resultElement.setAttribute("OriginalLocation", sLocation);
				}
			}
		}
		// Set on every result: the tag number derived above, or an empty string when there is no
		// item or no CountResultTag. This replaces any TagNumber given in the input.
		resultElement.setAttribute("TagNumber", sTagNo);

		//Getting the orig_location for LPN
		if(YFCObject.isVoid(resultElement.getAttribute("SerialNo")) && !YFCObject.isVoid(resultElement.getAttribute("LPNNo"))) {
			YFS_LPN_Hdr lpnHdr = null;
			String sLPNNo = resultElement.getAttribute("LPNNo");
			WMSTransactionCache oTranCache = WMSFactory.getInstance().getCache(_oEnv);
			lpnHdr = oTranCache.getLPN(_oEnv,sLPNNo,false,false,false);
			if(!YFCObject.isVoid(lpnHdr))
			{
				YFS_LPN_Location lpnLocation = lpnHdr.getLPN_Location();
				// A known LPN without a location leaves OriginalLocation as it was.
				if(lpnLocation != null)
					resultElement.setAttribute("OriginalLocation", lpnLocation.getLocation_Id());
			}
			else
			{
				resultElement.setAttribute("OriginalLocation", "");
			}

		}
	}
	
	
	/**
	 * Aligns lone LPN records with their contents' organization. For each LPN-only key, an item
	 * record in the same LPN with a different organization gives it that organization, and
	 * afterwards the entry is re-keyed. Lone LPN L1 with organization E1 and an item record in L1
	 * with INV1 ends under a key built with INV1. Changes are collected first, because keys cannot
	 * be replaced while the key set is being iterated.
	 */
	private void handleLPNRecordsNotHavingCorrectOrgCode()
	{
		cat.beginTimer("handleLPNRecordsNotHavingCorrectOrgCode");
		Map<Map<String,String>,YFS_Count_Result> recordWithIncorrectKeyAndCorrectValue = new HashMap<Map<String,String>,YFS_Count_Result>();
		Iterator<Map<String,String>> oIter = countResultMap.keySet().iterator();
		while(oIter.hasNext())
		{
			Map<String,String> keyValueOfCurrentCountRes = oIter.next();
			if(YFCObject.isVoid(keyValueOfCurrentCountRes.get("ItemID")) && YFCObject.isVoid(keyValueOfCurrentCountRes.get("SerialNo")) && !YFCObject.isVoid(keyValueOfCurrentCountRes.get("LPNNo")))
			{
				//this is a lone LPN record
				String sLPNNoOfLoneLPNRecord = keyValueOfCurrentCountRes.get("LPNNo");
				String sOrgCodeOfLoneLPNRecord = keyValueOfCurrentCountRes.get("OrganizationCode");
				cat.debug("sLPNNoOfLoneLPNRecord = "+sLPNNoOfLoneLPNRecord+" and sOrgCodeOfLoneLPNRecord = "+sOrgCodeOfLoneLPNRecord);
				Iterator i = countResultMap.keySet().iterator();
				while(i.hasNext())
				{
					Map keyValueOfInnerCountRes = (Map)i.next();
					if(!YFCObject.isVoid(keyValueOfInnerCountRes.get("LPNNo")) && !YFCObject.isVoid(keyValueOfInnerCountRes.get("ItemID")))
					{
						String sLPNNoOfInnerRecord = (String)keyValueOfInnerCountRes.get("LPNNo");
						if(YFCObject.equals(sLPNNoOfLoneLPNRecord,sLPNNoOfInnerRecord))
						{
							String sOrgCodeOfInnerLPNInventoryRecord = (String)keyValueOfInnerCountRes.get("OrganizationCode");
							cat.debug(" sOrgCodeOfInnerLPNInventoryRecord == "+sOrgCodeOfInnerLPNInventoryRecord);
							if(YFCObject.equals(sOrgCodeOfLoneLPNRecord,sOrgCodeOfInnerLPNInventoryRecord))
							{
								//sOrgCode are same...
								//no need for handling...
							}
							else
							{
								YFS_Count_Result oCountResult = (countResultMap.get(keyValueOfCurrentCountRes));
								cat.debug(" setting org code as == "+sOrgCodeOfInnerLPNInventoryRecord);
								oCountResult.setOrganization_Code(sOrgCodeOfInnerLPNInventoryRecord);
								recordWithIncorrectKeyAndCorrectValue.put(keyValueOfCurrentCountRes, oCountResult);
							}
						}
					}
				}
			}
		}
		Iterator i = recordWithIncorrectKeyAndCorrectValue.keySet().iterator();
		while(i.hasNext())
		{
			Map oCountResultMapWithIncorrectOrg = (Map)i.next();
			YFS_Count_Result oCountResultHavingCorrectOrg = countResultMap.get(oCountResultMapWithIncorrectOrg);
			// The old key is removed before the corrected one is put, since the result's key map
			// changed with its organization.
			if(countResultMap.containsKey(oCountResultMapWithIncorrectOrg))
			{
				//first remove (K1,V1) and then put (K2,V1)
				countResultMap.remove(oCountResultMapWithIncorrectOrg);
				// The new key is built with getKeyValue(true, true) from the corrected result.
				countResultMap.put(oCountResultHavingCorrectOrg.getKeyValue(true, true), oCountResultHavingCorrectOrg);
			}
		}
		cat.endTimer("handleLPNRecordsNotHavingCorrectOrgCode");
	}
	
	/**
	 * Merges one counted result into countResultMap. A serial with non-zero quantity is set to 1
	 * and stored under its key, replacing any earlier one. Any other result adds its quantity to
	 * an earlier one with the same key: counts of 3 and 2 leave the newer object holding 5. Item
	 * results inside an LPN then get a lone LPN record.
	 */
	private void updateCountedInventoryList(YFS_Count_Result cntResult)
	{
		cat.debug("cntResult == "+cntResult.getXML(YFCDocument.createDocument(), null)); 
		if((!YFCObject.isVoid(cntResult.getSerial_No()))&&(!YFCObject.equals(cntResult.getCount_Quantity(), 0.0)))
		{
			//this is a scenario where only quantity needs to be set to 1
			cntResult.setCount_Quantity(1.0);
			countResultMap.put(cntResult.getKeyValue(true,false),cntResult);
			cat.debug("cntResult aftre updating quantity in serial == "+cntResult.getXML(YFCDocument.createDocument(), null));
			return;
		}

		Map<String,String> keyValueOfCountResult  = cntResult.getKeyValue(true,false); 
		double iCountedQuantity = cntResult.getCount_Quantity();
		if(!countResultMap.containsKey(keyValueOfCountResult))
		{
			countResultMap.put(keyValueOfCountResult, cntResult);
		}
		else
		{
			YFS_Count_Result oCountResultAlreadyCounted = countResultMap.get(keyValueOfCountResult);
			double iQuantityAlreadyCounted = oCountResultAlreadyCounted.getCount_Quantity();
			iCountedQuantity = iCountedQuantity+iQuantityAlreadyCounted;
			cntResult.setCount_Quantity(iCountedQuantity);
			countResultMap.put(keyValueOfCountResult, cntResult);
		}
		//For an item level record with LPNno attribute present, the lpn_no and lpn_type are added to a new record for lone LPN
		//i.e another record where itemID is not present
		addLoneLPNRecordForTask(cntResult);
		cat.debug("cntResult aftre updating quantity == "+cntResult.getXML(YFCDocument.createDocument(), null));
	}

	/**
	 * Adds an LPN-only record for an item counted inside an LPN, unless the map already holds one
	 * for that LPN, so the LPN itself is evaluated too. The record copies task, request, node,
	 * organization, location, LPN, parent and original location, but no item fields.
	 */
	private void addLoneLPNRecordForTask(YFS_Count_Result oCountResult)
	{
		if(YFCObject.isVoid(oCountResult.getLPN_No()))
			return;
		if(YFCObject.isVoid(oCountResult.getItem_Id()))
			return;
		//See if already a record exists for this LPN..
		Iterator oCountResultMapIter = countResultMap.keySet().iterator();
		while(oCountResultMapIter.hasNext())
		{
			Map keyValueOfCountResMap = (Map)oCountResultMapIter.next();
			String sLPNNoOfKey = (String)keyValueOfCountResMap.get("LPNNo");
			if(YFCObject.equals(sLPNNoOfKey, oCountResult.getLPN_No()))
			{
				String sItemIdOfKey = (String)keyValueOfCountResMap.get("ItemID");
				if(YFCObject.isVoid(sItemIdOfKey))
					return;
			}
		}
		YFS_Count_Result oNewCountResult = YFS_Count_Result.newInstance(_oEnv);
		oNewCountResult.setSummary_Task_Id(oCountResult.getSummary_Task_Id());
		oNewCountResult.setTask_Id(oCountResult.getTask_Id());
		oNewCountResult.setTask_Type(oCountResult.getTask_Type());
		oNewCountResult.setCount_Request_Key(oCountResult.getCount_Request_Key());
		oNewCountResult.setNode_Key(oCountResult.getNode_Key());
		oNewCountResult.setOrganization_Code(oCountResult.getOrganization_Code());
		oNewCountResult.setLocation_Id(oCountResult.getLocation_Id());
		oNewCountResult.setLPN_No(oCountResult.getLPN_No());
		oNewCountResult.setLPN_Type(oCountResult.getLPN_Type());
		oNewCountResult.setParent_LPN_No(oCountResult.getParent_LPN_No());
		oNewCountResult.setOriginal_Location(oCountResult.getOriginal_Location());
		Map keyValueOfNewCountResult  = oNewCountResult.getKeyValue(true,false);
		if(!countResultMap.containsKey(keyValueOfNewCountResult))
		{
			countResultMap.put(keyValueOfNewCountResult, oNewCountResult);
		}
	}
	/**
	 * This method checks whether the counted location is empty..
	 * @param oResultList
	 */
	private boolean isLocationEmpty(YFCNodeList<YFCElement> oResultList) {
		// An empty list counts as an empty location. Quantity 0 with Missing on every element
		// gives true; one element with quantity 2, or with quantity 0 but VarianceType "New",
		// gives false.
		boolean bEmtyLocation = true;
		if(oResultList.getLength() ==0)
			return bEmtyLocation;
		//the location is empty only if every result has zero quantity and is marked missing
		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = (oResultList.item(i));
			if(resultElement.getDoubleAttribute("CountQuantity") != 0 || !YFCObject.equals(resultElement.getAttribute("VarianceType"), "Missing"))
			{
				bEmtyLocation = false;
				break;
			}
		}
		return bEmtyLocation;
	}
  
  
  
  /**
   * Fills systemInventoryMap and missingInventorySet and returns the final loose/LPN flag. A task
   * for an LPN without contents reads that LPN's details; otherwise the location inventory is
   * read, keyed by the flag.
   */
  private boolean getMissingInventoryForTask(YFS_Task oTask,YFCElement rootElement,String sGranularity,boolean bLPNsCounted) {
   
    // Computed before any system inventory is read, so for VARIANCE granularity the variance test
    // sees an empty system map.
    boolean bDistinguishLooseAndLPN = disinguishLooseAndLpn( oTask, sGranularity, bLPNsCounted);
     
    if (ifTaskForLPNWithoutContents(oTask)){
    	cat.debug("rootElemtnt" + rootElement);
	   getSystemInventoryForLPN(oTask, rootElement);    	
    }
    else
    {
      if (!bLPNsCounted && YFCObject.equals(sGranularity, "VARIANCE"))
      {
        // Variance is judged against system inventory keyed by loose and LPN, as the counted
        // keys are; only when no variance exists is it reloaded without telling them apart.
        getSystemInventoryForLocation(oTask, rootElement, true);
        bDistinguishLooseAndLPN = determineIfVarianceExist(true);
        if (!bDistinguishLooseAndLPN)
        {
          systemInventoryMap.clear();
          // All three collections are cleared together, so the reload starts from nothing.
          missingInventorySet.clear();
          systemInventoryLPNList.clear();
          getSystemInventoryForLocation(oTask, rootElement, false);
        }
      }
      else
        getSystemInventoryForLocation(oTask, rootElement, bDistinguishLooseAndLPN);
    }
    cat.debug("bDistinguishLooseAndLPN :"+bDistinguishLooseAndLPN);
    // Uses the flag that decided the keys, so matching compares keys built the same way.
    setMissingInventoryForTask(bDistinguishLooseAndLPN);
    return bDistinguishLooseAndLPN;
    
  }

  /**
   * Returns true when LPNs were counted, when a REQUEST-granularity count found the location
   * empty, when a VARIANCE-granularity count shows a variance, or when the task counts an LPN
   * without contents. It returns false for REQUEST with counted inventory and for VARIANCE without
   * a variance. COUNT granularity occurs only with LPNs counted, so it keeps true.
   */
  private boolean disinguishLooseAndLpn( YFS_Task oTask, String sGranularity, boolean bLPNsCounted) {
  
    boolean bDistinguishLooseAndLPN = true;
    if(bLPNsCounted )
          bDistinguishLooseAndLPN = true;
    else if( YFCObject.equals(sGranularity,"REQUEST"))
    {
      if (_oCountUtil.bEmptyLocation)
        bDistinguishLooseAndLPN = true;
      else
        bDistinguishLooseAndLPN = false;
      
    }
    else if (YFCObject.equals(sGranularity,"VARIANCE") )
    {
      bDistinguishLooseAndLPN = false;
      // Called from getMissingInventoryForTask while the system map is still empty, so any counted
      // key makes this report a variance.
      boolean bvarianceExists = determineIfVarianceExist(bDistinguishLooseAndLPN);
      if (bvarianceExists)
        bDistinguishLooseAndLPN = true;
      else
        bDistinguishLooseAndLPN = false;
    }
    
    if (ifTaskForLPNWithoutContents(oTask))
      bDistinguishLooseAndLPN = true;
      
    cat.debug("bDistinguishLooseAndLPN == " + bDistinguishLooseAndLPN);
      
      return bDistinguishLooseAndLPN;
  }

  
  /**
   * Returns true when countResultMap is empty. Returns false only if every counted key is in
   * systemInventoryMap with a system quantity equal to its count quantity. System keys that were
   * not counted do not create a variance: counted {A:5} against system {A:5, B:3} gives false.
   * The parameter is not read.
   */
  private boolean determineIfVarianceExist(boolean bDistinguishLooseAndLPN) {
    
    boolean bVarianceExists = true;
    for (Iterator i = countResultMap.keySet().iterator(); i.hasNext();)
    {
      Map keyOfCountResultMap = (Map) i.next();
      
     
      YFS_Count_Result oCountRes = countResultMap.get(keyOfCountResultMap);
      
      // A counted key absent from the system means a variance at once.
      if (!systemInventoryMap.containsKey(keyOfCountResultMap))
      {
        bVarianceExists = true;
        break;
      }
      
      YFS_Count_Result oSystemInvCountResult = systemInventoryMap.get(keyOfCountResultMap);
      
      // Counted and system quantities must be exactly equal: 5.0 against 5.0 passes, while 5.0
      // against 4.0 ends the loop with a variance.
      if (!YFCObject.equals(oCountRes.getCount_Quantity(),oSystemInvCountResult.getSystem_Quantity()) )
      {
        bVarianceExists = true;
        break;
      }
      
      bVarianceExists = false;
    }
    
    return bVarianceExists;
  }
  
  private boolean isLPNCounted(String sLPNNo)
  {
    // True when any counted key has this LPNNo, whether it is the lone LPN record or an item
    // inside the LPN.
    Iterator oIter = countResultMap.keySet().iterator();
    
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      
      if (YFCObject.equals(sLPNNo,sLPNFromCountResultMap))
      {
        cat.debug("isLPNCounted:: Returning true..");
        return true;
      }
    }
    
    return false;
  }
  
  
  private boolean isLPNInvCounted(YFS_Count_Result oCountResultOfLPN)
  {
    // True when some counted key with an ItemID lies in this LPN, or belongs to a result whose
    // parent LPN is this LPN. False when the LPN was counted only as a whole.
    boolean counted = false;
   
    Iterator oIter = countResultMap.keySet().iterator();
    
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      YFS_Count_Result oCountResultObject = countResultMap.get(sCountedKey);
      String sItemFromCountResultMap = (String)sCountedKey.get("ItemID");
    
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),sLPNFromCountResultMap)) && (!YFCObject.isVoid(sItemFromCountResultMap)))
      {
        cat.debug("isLPNInvCounted:: Returning true..");
        return true;
      }
      
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),oCountResultObject.getParent_LPN_No())) && (!YFCObject.isVoid(sItemFromCountResultMap))) {
        cat.debug("isLPNInvCounted:: Returning true..");
        return true;
      }
    }
    cat.debug("isLPNInvCounted:: Returning false...");
    return counted;
  }
  
  
  /**
   * True when some counted result names this LPN as its parent and has an LPNNo, or when a counted
   * key's LPNNo equals one of this LPN's child LPNs known from the system. For example, system
   * child L2 of L1 counted anywhere gives true for L1.
   */
  private boolean isLPNChildLPNsCounted(YFS_Count_Result oCountResultOfLPN)
  {
   
    boolean counted = false;
    Set childLPNFromSystem = new HashSet();
    for (Iterator i = systemInventoryMap.values().iterator(); i.hasNext();) {
      cat.debug("Inside looking for child LPNs......");
      
      YFS_Count_Result systemLPNCount = (YFS_Count_Result)i.next();
      String sParentLPNOfAboveLPN = systemLPNCount.getParent_LPN_No();
      if ((YFCObject.equals(sParentLPNOfAboveLPN,oCountResultOfLPN.getLPN_No())) && (isLoneLPNRecord(systemLPNCount.getKeyValue(false, true)))) {
        childLPNFromSystem.add(systemLPNCount.getKeyValue(false, true));
      }
    }
    
    Iterator oIter = countResultMap.keySet().iterator();
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      YFS_Count_Result oCountRsultFromMap = countResultMap.get(sCountedKey);
      
      String sParentLPNFromCountResultMap = oCountRsultFromMap.getParent_LPN_No();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),sParentLPNFromCountResultMap)) && (!YFCObject.isVoid(sLPNFromCountResultMap)))
      {
        cat.debug("isLPNChildLPNsCounted:: Rturning true..");
        
        counted = true;
        return counted;
      }
      
      for (Iterator childIter = childLPNFromSystem.iterator(); childIter.hasNext();)
      {
        Map childLPNFromSystemMap = (Map)childIter.next();
        String sLPNNoOfChildLPN = (String)childLPNFromSystemMap.get("LPNNo");
        
        
        if (YFCObject.equals(sLPNNoOfChildLPN,sLPNFromCountResultMap)) {
          cat.debug("isLPNChildLPNsCounted:: Rturning true.. as child counted elsewhere");
          counted = true;
          return true;
        }
      }
    }
    cat.debug("isLPNChildLPNsCounted:: Returning false...");
    return counted;
  }
  
  
  
  /**
   * Leaves in missingInventorySet only the system entries that no count matched. First, each
   * counted key is compared with every system key and matches are removed; tag-controlled keys
   * without a TagNumber are adjusted before comparing. Then, for each counted lone LPN whose
   * contents were not counted, those contents are removed, and its child LPNs too when none of
   * them were counted. An LPN counted only as a whole thus does not report its contents missing.
   */
  private void setMissingInventoryForTask(boolean bDistinguishLooseAndLPN) {
    
    if (YFCLogUtil.isDebugEnabled())
      cat.debug("Size of missing inventory set in setMissingInventoryForTask = " + missingInventorySet.size());
    
    Set cntKeyValueSet = countResultMap.keySet();
    Iterator cntKeyValueIter = cntKeyValueSet.iterator();
    
    while (cntKeyValueIter.hasNext())
    {
      Map countKeyVal = (Map)cntKeyValueIter.next();
      cat.debug("Looking to match counted item == " + countKeyVal);
      
      Set<Map<String,String>> sysKeyValSet = systemInventoryMap.keySet();
      Iterator<Map<String,String>> sysKeyValIter = sysKeyValSet.iterator();
      boolean bAdToSystemInventoryMap = false;
      Map<Map<String,String>,YFS_Count_Result> mapForMissingInventory = new HashMap<Map<String,String>,YFS_Count_Result>();
      while (sysKeyValIter.hasNext())
      {
        Map<String,String> sysKeyVal = sysKeyValIter.next();
        cat.debug("Trying to match above to " + sysKeyVal);
        
        YFS_Count_Result oCountResult = systemInventoryMap.get(sysKeyVal);
        
        if ((!YFCObject.isVoid(oCountResult.getItem_Id())) && (!YFCObject.isVoid(oCountResult.getUom()))) {
          YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, oCountResult.getNode_Key(), 
                                                               oCountResult.getOrganization_Code(), 
                                                               oCountResult.getItem_Id(),
    
                                                               oCountResult.getUom(), "", "");
    
          // For an item with tag control flag "S" and no TagNumber in the system key, the key gets
          // TagNumber " " before comparison.
          if ((YFCObject.equals(oItem.getTag_Control_Flag(),"S")) && (YFCObject.isVoid(sysKeyVal.get("TagNumber"))))
          {
            boolean bNeedToUpdateMissingInventorySet = false;
            if (missingInventorySet.contains(sysKeyVal))
            {
              missingInventorySet.remove(sysKeyVal);
              bNeedToUpdateMissingInventorySet = true;
            }
            
            // The key is changed below, so it is taken out of the map and put back afterwards
            sysKeyValIter.remove();
            bAdToSystemInventoryMap = true;
            // Changed only after removal from systemInventoryMap and missingInventorySet, since
            // both hash the same map object.
            sysKeyVal.put("TagNumber"," ");
            mapForMissingInventory.put(sysKeyVal, oCountResult);
            
            
            if (bNeedToUpdateMissingInventorySet) {
              // Put back under its new hash, keeping its missing status.
              missingInventorySet.add(sysKeyVal);
            }
          }
        }
        WMSCountResultComparator cntResultComparator = new WMSCountResultComparator();
        
          // A system key matched by the comparator is no longer missing; the matching rules live
          // in WMSCountResultComparator.
          if (cntResultComparator.compareKeys(sysKeyVal,countKeyVal))
          {
            cat.debug("Removing from missing inevntory set == " + sysKeyVal);
            missingInventorySet.remove(sysKeyVal);
           
          }
        
      }
      
      cat.debug("bAdToSystemInventoryMap::" + bAdToSystemInventoryMap);
      // Re-inserted after the scan of system keys, so the map is not changed during iteration.
      if (bAdToSystemInventoryMap) {
        for	( Iterator<Map.Entry<Map<String,String>,YFS_Count_Result>> it = mapForMissingInventory.entrySet().iterator(); it.hasNext();){
        	Map.Entry<Map<String,String>,YFS_Count_Result> entry = it.next();
        	systemInventoryMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
    
 
    
    Iterator cntKeyValIter = cntKeyValueSet.iterator();
    while (cntKeyValIter.hasNext()) {
      cat.debug("Going inside this.........");
      
      Map keyValueCounted = (Map)cntKeyValIter.next();
      // Second pass over the counted keys, now against the missing set left by the first pass.
      if (isLoneLPNRecord(keyValueCounted)) {
        cat.debug("is lone lpn record == " + keyValueCounted);
        YFS_Count_Result oLoneLPNRecordCounted = countResultMap.get(keyValueCounted);
        
        boolean bInvCountedForAboveLPN = isLPNInvCounted(oLoneLPNRecordCounted);
        boolean bChildLPNCountedForAboveLPN = isLPNChildLPNsCounted(oLoneLPNRecordCounted);
        
        cat.debug("bInvCountedForAboveLPN == " + bInvCountedForAboveLPN);
        cat.debug("bChildLPNCountedForAboveLPN == " + bChildLPNCountedForAboveLPN);
        
        // Contents not counted: items stored in this LPN are taken out of the missing set.
        if (!bInvCountedForAboveLPN) {
          cat.debug("All inventory belonging to above lpn should be removed..");
          
          String sLPNNo = (String)keyValueCounted.get("LPNNo");
          Set invContainedInsideAboveLPN = getInventoryInsideLPNFromSystemInventory(sLPNNo);
          
          
          Iterator i = invContainedInsideAboveLPN.iterator(); for (;;) { if (!i.hasNext()) break;
            Map keyValueOfInventoryInLPN = (Map)i.next();
            cat.debug("Removing from missing inv set as inventory wasnt countd == " + keyValueOfInventoryInLPN);
            
            missingInventorySet.remove(keyValueOfInventoryInLPN); }
        }
        // Neither contents nor child LPNs counted: child LPN records and the items in them are
        // taken out as well.
        if ((!bInvCountedForAboveLPN) && (!bChildLPNCountedForAboveLPN))
        {
          cat.debug("All child LPN belonging to above lpn should be removed..");
          
          String sLPNNo = (String)keyValueCounted.get("LPNNo");
          
          Set childLPNAndTheirInvBelongingToAboveLPN = getChildLPNAndInventoryInsideLPNFromSystemInventory(sLPNNo);
          
          Iterator i = childLPNAndTheirInvBelongingToAboveLPN.iterator(); for (;;) { if (!i.hasNext()) break;
            Map keyValueOfChildLPNAndTheirInvInLPN = (Map)i.next();
            cat.debug("Removing from missing inv set as child LPNs wasnt countd == " + keyValueOfChildLPNAndTheirInvInLPN);
            
            missingInventorySet.remove(keyValueOfChildLPNAndTheirInvInLPN); }
        }
      }
    }
  }
  
  
  /**
   * System keys with this LPNNo and an ItemID, that is, items stored directly in the LPN.
   */
  private Set getInventoryInsideLPNFromSystemInventory(String sLPNNo)
  {
    
  
    Set lpnInventorySet = new HashSet();
    
    Set systemInventoryKeyValueSet = systemInventoryMap.keySet();
    
    Iterator systemInvIter = systemInventoryKeyValueSet.iterator();
    
    while (systemInvIter.hasNext())
    {
      Map systemInvKeyValue = (Map)systemInvIter.next();
      
      String sLPNNoOfSystemKey = (String)systemInvKeyValue.get("LPNNo");
      
      if (YFCObject.equals(sLPNNo,sLPNNoOfSystemKey))
      {
        if (!YFCObject.isVoid(systemInvKeyValue.get("ItemID")))
          lpnInventorySet.add(systemInvKeyValue);
      }
    }
    return lpnInventorySet;
  }
  
  
  /**
   * System entries whose result names sLPNNo as parent LPN and whose key has an LPNNo: child LPN
   * records and the items inside those child LPNs.
   */
  private Set getChildLPNAndInventoryInsideLPNFromSystemInventory(String sLPNNo)
  {
   
    cat.debug(" Inside getChildLPNAndInventoryInsideLPNFromSystemInventory");
    
    Set lpnsChildLPNSet = new HashSet();
    
    Set systemInventoryKeyValueSet = systemInventoryMap.keySet();
    
    Iterator systemInvIter = systemInventoryKeyValueSet.iterator();
    
    while (systemInvIter.hasNext())
    {
      Map systemInvKeyValue = (Map)systemInvIter.next();
      cat.debug("systemInvKeyValue == " + systemInvKeyValue);
      YFS_Count_Result systemObject = systemInventoryMap.get(systemInvKeyValue);
      String sParentLPNNoOfSystemKey = systemObject.getParent_LPN_No();
      cat.debug("sParentLPNNoOfSystemKey == " + sParentLPNNoOfSystemKey);
      String sLPNNoOfSystemKey = (String)systemInvKeyValue.get("LPNNo");
      cat.debug("sLPNNoOfSystemKey == " + sLPNNoOfSystemKey);
      
      if (YFCObject.equals(sLPNNo,sParentLPNNoOfSystemKey))
      {
        if (!YFCObject.isVoid(sLPNNoOfSystemKey)) {
          cat.debug("systemInvKeyValue adding to set to remove..  " + systemInvKeyValue);
          lpnsChildLPNSet.add(systemInvKeyValue);
        }
      }
    }
    return lpnsChildLPNSet;
  }
  
  
 
  /**
   * A lone LPN record has an LPNNo but no ItemID.
   */
  private boolean isLoneLPNRecord(Map keyValueOfCountResult)
  {
    if ((!YFCObject.isVoid(keyValueOfCountResult.get("LPNNo"))) && (YFCObject.isVoid(keyValueOfCountResult.get("ItemID"))))
    {
      cat.debug("Returning true for isLoneLPNRecord........" + keyValueOfCountResult);
      return true;
    }
    cat.debug("Is not lone lpn record" + keyValueOfCountResult);
    return false;
  }
  
  
  
  private void getInventoryForNewLPNsRecorded(YFS_Task oTask) {
    
    WMSCountResultComparator oComp = new WMSCountResultComparator();
    Set countedInventoryKeySet = countResultMap.keySet();
    
    Iterator countedInvIter = countedInventoryKeySet.iterator();
    
    Set newLPNInventory = new HashSet();
    while (countedInvIter.hasNext()) {
      Map countedInvMap = (Map)countedInvIter.next();
      // Counted keys without an LPNNo are loose inventory and are skipped.
      if (YFCObject.isVoid(countedInvMap.get("LPNNo")))
        continue;
      YFS_Count_Result oCountResult = countResultMap.get(countedInvMap);
      
      boolean newInSystem = checkIfLPNIsNewInSystem(oCountResult);
      if ((YFCObject.equals(oCountResult.getVariance_Type(),"New")) && (!newInSystem)) {
        YFCElement resultElement = oCountResult.getXML(YFCDocument.createDocument(), null);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        List lpnContentList = getSystemInventoryForNewLPN(resultElement, oTask);
        
        Iterator lpnInvItr = lpnContentList.iterator(); for (;;) { if (!lpnInvItr.hasNext()) break;
          YFCElement lpnItemElement = (YFCElement)lpnInvItr.next();
          lpnItemElement.setAttribute("OriginalLocation", resultElement.getAttribute("OriginalLocation"));
          YFS_Count_Result lpnInvCountResult = YFS_Count_Result.newInstance(_oEnv);
          lpnInvCountResult.readXML(lpnItemElement);
          // Derived records are keyed with getKeyValue(true, true).
          Map keyValueOfNewLPNInventory = lpnInvCountResult.getKeyValue(true, true);
          if (countResultMap.containsKey(keyValueOfNewLPNInventory)) {
            cat.debug("LPN details counted with same values...");
            YFS_Count_Result oCountResultMatching = countResultMap.get(keyValueOfNewLPNInventory);
           
            double iSystemQuantity = lpnInvCountResult.getSystem_Quantity();
            oCountResultMatching.setSystem_Quantity(iSystemQuantity); } else {
            if (!isLPNInvCounted(oCountResult)) {
              cat.debug("LPN details not counted for the new LPN");
           
              double iSystemQuantity = lpnInvCountResult.getSystem_Quantity();
              lpnInvCountResult.setCount_Quantity(iSystemQuantity);
              newLPNInventory.add(lpnInvCountResult);
            }
            else
            {
              if (!isLPNInvCountedWithSameValues(oComp, keyValueOfNewLPNInventory)) {
                cat.debug("LPN details counted..but with different values...need to add it as Missing");
                
                lpnInvCountResult.setCount_Quantity(0.0);
                newLPNInventory.add(lpnInvCountResult);
              }
            }
          }
        }
      }
    }
    
    // Added after the loop, so countResultMap is not changed while its key set is iterated.
    // QuantityDerived "Y" makes setSystemQuantityForSerial keep their quantities.
    Iterator oIter = newLPNInventory.iterator();
    while (oIter.hasNext())
    {
      YFS_Count_Result oCountRsultToAdd = (YFS_Count_Result)oIter.next();
      oCountRsultToAdd.setAttribute("QuantityDerived","Y");
      countResultMap.put(oCountRsultToAdd.getKeyValue(true, true), oCountRsultToAdd);
    }
  }
  
  /**
   * Like isLPNInvCounted, but the counted key must also match the given system key under the
   * comparator.
   */
  private boolean isLPNInvCountedWithSameValues(WMSCountResultComparator oComp, Map systemLPNInvMap)
    {
    
      boolean counted = false;
      
      Iterator oIter = countResultMap.keySet().iterator();
      
      while (oIter.hasNext())
      {
        Map countedMap = (Map)oIter.next();
        
        
        String sLPNFromCountedMap = (String)countedMap.get("LPNNo");
        String sLPNFromSystemMap = (String)systemLPNInvMap.get("LPNNo");
        
        YFS_Count_Result oCountResultObject = countResultMap.get(countedMap);
        String sItemFromCountedMap = (String)countedMap.get("ItemID");
        if ((YFCObject.equals(sLPNFromSystemMap,sLPNFromCountedMap)) && (!YFCObject.isVoid(sItemFromCountedMap)) && (oComp.compareKeys(systemLPNInvMap,countedMap)))
        {
          cat.debug("1. isLPNInvCountedWithSameValues: Setting true..");
          counted = true;
          break;
        }
        if ((YFCObject.equals(sLPNFromCountedMap,oCountResultObject.getParent_LPN_No())) && (!YFCObject.isVoid(sItemFromCountedMap)) && (oComp.compareKeys(systemLPNInvMap,countedMap)))
        {
          cat.debug("2. isLPNInvCountedWithSameValues: Setting true..");
          
          counted = true;
          break;
        }
      }
      return counted;
    }
  
  
  /**
   * Queries the LPN table by LPN_NO alone; no row means the LPN is new to the system.
   */
  private boolean checkIfLPNIsNewInSystem(YFS_Count_Result oCountResult)
  {
    String sLPNNo = oCountResult.getLPN_No();
    
   
    PLTQueryBuilder sWhere = getWhereClauseForLPNHdr(sLPNNo);
    
    YFS_LPN_Hdr oLPNHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
    
    if (YFCObject.isVoid(oLPNHdr)) {
      cat.debug("returning true.. ie new in system..");
      return true;
    }
    cat.debug("returning false.. ie not new in system..");
    
    return false;
  }

	/**
	 * Keys of systemInventoryMap still unmatched by a count; recordCountInventoryForTask records
	 * each one as missing.
	 */
	private Set<Map<String, String>> missingInventorySet = new HashSet<Map<String, String>>();
	/**
	 * LPN records added to the system inventory, cleared together with the other two collections
	 * when the location inventory is reloaded.
	 */
	private List<YFS_Count_Result> systemInventoryLPNList = new ArrayList<YFS_Count_Result>();

	PLTQueryBuilder getWhereClauseForLPNHdr(String sLPNNo) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("LPN_NO", "=", sLPNNo);
		return bldr;
	}

	/**
	 * Builds the system inventory for a task that counts one LPN without contents. The LPN itself
	 * becomes a Missing record; each stored serial becomes a record with quantity 1, and each
	 * other item detail a record with its quantity. Each child LPN becomes a Missing record whose
	 * ParentLPNNo is this LPN's case or pallet id. Every key uses getKeyValue(false, true) and
	 * stays in missingInventorySet until a count matches it.
	 */
	private void getSystemInventoryForLPN(YFS_Task oTask, YFCElement rootElement) {

		YFCDocument inpDoc = YFCDocument.createDocument("GetLPNDetails");
		YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
		YFCElement sysInvElem = sysInvDoc.getDocumentElement();

		_oCountUtil.formGetLPNDetailsInput(inpDoc, oTask);
		YFCElement getLPNInpElem = inpDoc.getDocumentElement();
		getLPNInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
		if (cat.isDebugEnabled()) {
			cat.debug("Input To getLPNDetails:" + getLPNInpElem.toString());
		}

		YFCDocument getTemplate = getOutputTemplateForGetLPNDetails(inpDoc);

		WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inpDoc);
		if (cat.isDebugEnabled()) {
			cat.debug("Output Template To getLPNDetails:" + getTemplate.getDocumentElement());
		}
		_oEnv.setApiTemplate("getLPNDetails", getTemplate.getDocument());

		YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
		_oEnv.clearApiTemplate("getLPNDetails");

		YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
		if (cat.isDebugEnabled()) {
			cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
		}

		this.massageResultElement(getLPNRootElem);
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getLPNRootElem, false);

		YFCElement lpnElem = getLPNRootElem.getChildElement("LPN");
		YFCElement lpnResultElem = sysInvElem.createChild("CountResult");
		lpnResultElem.setAttributes(lpnElem.getAttributes());
		// Input root attributes are copied after the LPN's, so they win for shared names such as
		// Node and LocationId.
		lpnResultElem.setAttributes(rootElement.getAttributes());
		lpnResultElem.setAttribute("IsResolvable", "Y");
		lpnResultElem.setAttribute("VarianceType", "Missing");

		// Add the root LPN
		YFS_Count_Result systemLPNRootCount = YFS_Count_Result.newInstance(_oEnv);
		systemLPNRootCount.readXML(lpnResultElem);
		missingInventorySet.add(systemLPNRootCount.getKeyValue(false, true));
		systemInventoryMap.put(systemLPNRootCount.getKeyValue(false, true), systemLPNRootCount);
		systemInventoryLPNList.add(systemLPNRootCount);

		YFCElement itemInvDetailListElem = lpnElem.getChildElement("ItemInventoryDetailList");
		YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
		for (int j = 0; j < itemInvDetailList.getLength(); j++) {
			YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList.item(j);
			double dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity");
			// Item details without a positive quantity are not system inventory.
			if (dSysQty <= 0.0)
				continue;
			YFCElement invItemElem = itemInvDetailElem.getChildElement("InventoryItem");
			YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
			YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
			YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");

			if (serialDetailList.getLength() > 0) {
				/* serialized item case */
				for (int k = 0; k < serialDetailList.getLength(); k++) {
					YFCElement serialResultElem = (YFCElement) serialDetailList.item(k);
					YFCElement sysResultElem = sysInvElem.createChild("CountResult");
					sysResultElem.setAttributes(serialResultElem.getAttributes());
					sysResultElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
					sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
					sysResultElem.setAttributes(invItemElem.getAttributes());
					sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
					if (tagDetailElem != null) {
						YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
						resultTagElem.setAttributes(tagDetailElem.getAttributes());
						WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
					}
					// Each serial stands for quantity 1.
					sysResultElem.setAttribute("SystemQuantity", 1L);
					sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
					sysResultElem.setAttribute("IsResolvable", "Y");

					YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
					systemCount.readXML(sysResultElem);
					systemInventoryMap.put(systemCount.getKeyValue(false, true), systemCount);
					missingInventorySet.add(systemCount.getKeyValue(false, true));
				}
			} else {
				YFCElement sysResultElem = sysInvElem.createChild("CountResult");

				sysResultElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
				sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
				sysResultElem.setAttributes(invItemElem.getAttributes());
				sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
				if (tagDetailElem != null) {
					YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
					resultTagElem.setAttributes(tagDetailElem.getAttributes());
					WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
				}
				sysResultElem.setAttribute("SystemQuantity", itemInvDetailElem.getDoubleAttribute("Quantity"));
				sysResultElem.setAttribute("IsResolvable", "Y");
				YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
				systemCount.readXML(sysResultElem);
				systemInventoryMap.put(systemCount.getKeyValue(false, true), systemCount);
				missingInventorySet.add(systemCount.getKeyValue(false, true));
			}
		}

		// now get the child LPNs
		YFCElement childLPNListElem = lpnElem.getChildElement("ChildLPNs");
		YFCNodeList childLPNList = childLPNListElem.getElementsByTagName("ChildLPN");
		for (int j = 0; j < childLPNList.getLength(); j++) {
			YFCElement childLPNElem = (YFCElement) childLPNList.item(j);
			YFCElement sysResultLPNElem = sysInvElem.createChild("CountResult");
			sysResultLPNElem.setAttributes(childLPNElem.getAttributes());
			if (!YFCObject.isVoid(lpnElem.getAttribute("CaseId"))) {
				sysResultLPNElem.setAttribute("ParentLPNNo", lpnElem.getAttribute("CaseId"));
			} else if (!YFCObject.isVoid(lpnElem.getAttribute("PalletId"))) {
				sysResultLPNElem.setAttribute("ParentLPNNo", lpnElem.getAttribute("PalletId"));
			}

			sysResultLPNElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
			sysResultLPNElem.setAttribute("Node", rootElement.getAttribute("Node"));
			sysResultLPNElem.setAttribute("IsResolvable", "Y");
			sysResultLPNElem.setAttribute("VarianceType", "Missing");
			YFS_Count_Result systemLpnCount = YFS_Count_Result.newInstance(_oEnv);
			systemLpnCount.readXML(sysResultLPNElem);
			systemInventoryLPNList.add(systemLpnCount);
			systemInventoryMap.put(systemLpnCount.getKeyValue(false, true), systemLpnCount);
			missingInventorySet.add(systemLpnCount.getKeyValue(false, true));
		}
		if (cat.isDebugEnabled()) {
			cat.debug("The System Inventory Element:" + sysInvElem.toString());
			cat.debug(" Missing inventory set = " + missingInventorySet);
			cat.debug("Size of missing inventory set " + missingInventorySet.size());
			cat.debug("Size of systemInventoryMap == " + systemInventoryMap.size());

		}

	}

	/**
	 * Loads the getNodeInventory template for the input and strips pending quantities, the Item
	 * child, and LPN dimensions and weights, so the output carries none of them.
	 */
	private YFCDocument getOutputTemplateForGetNodeInventory(YFCDocument inpDoc) {
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv, inpDoc, "getNodeInventory");

		YFCElement templateElem = templateDoc.getDocumentElement();

		YFCElement locationInv = templateElem.getChildElement("LocationInventoryList").getChildElement(
				"LocationInventory");
		locationInv.removeAttribute("PendInQty");
		locationInv.removeAttribute("PendOutQty");
		YFCElement invItem = locationInv.getChildElement("InventoryItem");
		invItem.removeChild(invItem.getChildElement("Item"));

		YFCElement itemInvDtl = locationInv.getChildElement("ItemInventoryDetailList").getChildElement(
				"ItemInventoryDetail");
		itemInvDtl.removeAttribute("PendInQty");
		itemInvDtl.removeAttribute("PendOutQty");

		YFCElement lpn = templateElem.getChildElement("LPNList").getChildElement("LPN");
		lpn.removeAttribute("Height");
		lpn.removeAttribute("Length");
		lpn.removeAttribute("Width");
		lpn.removeAttribute("Weight");
		lpn.removeAttribute("DimensionUOM");
		lpn.removeAttribute("WeightUOM");

		return templateDoc;
	}

	/**
	 * Same trimming for getLPNDetails, which also removes Allocations; a null template is returned
	 * unchanged.
	 */
	private YFCDocument getOutputTemplateForGetLPNDetails(YFCDocument inpDoc) {
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv, inpDoc, "getLPNDetails");
		if (!YFCObject.isNull(templateDoc)) {
			YFCElement templateElem = templateDoc.getDocumentElement();
			YFCElement lpnElem = templateElem.getChildElement("LPN");
			lpnElem.removeChild(lpnElem.getChildElement("Allocations"));
			lpnElem.removeAttribute("Height");
			lpnElem.removeAttribute("Length");
			lpnElem.removeAttribute("Width");
			lpnElem.removeAttribute("Weight");
			lpnElem.removeAttribute("DimensionUOM");
			lpnElem.removeAttribute("WeightUOM");

			YFCElement itemInvDtl = lpnElem.getChildElement("ItemInventoryDetailList").getChildElement(
					"ItemInventoryDetail");
			itemInvDtl.removeAttribute("PendInQty");
			itemInvDtl.removeAttribute("PendOutQty");

			YFCElement childLPN = lpnElem.getChildElement("ChildLPNs").getChildElement("ChildLPN");
			childLPN.removeAttribute("Height");
			childLPN.removeAttribute("Length");
			childLPN.removeAttribute("Width");
			childLPN.removeAttribute("Weight");
			childLPN.removeAttribute("DimensionUOM");
			childLPN.removeAttribute("WeightUOM");
		}
		return templateDoc;
	}


    /**
     * Reads system inventory at the counted location through getNodeInventory and records it in
     * systemInventoryMap and missingInventorySet, keyed by getKeyValue(false,
     * bDistinguishLooseAndLPN). Each serial gives a record with quantity 1 and each other item
     * detail a record with its quantity. Each LPN passing the task filter gives a Missing record,
     * as does each inner LPN found among the item records. For classification tasks the output
     * also feeds WMSCountInventoryHolder, which later quantity lookups read.
     */
    private void getSystemInventoryForLocation(YFS_Task oTask, YFCElement rootElement, boolean bDistinguishLooseAndLPN) {
        cat.beginTimer("getSystemInventoryForLocation");
        YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
        YFCElement sysInvElem = sysInvDoc.getDocumentElement();
        
        YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");

        boolean bClassificationLevel = oTask.isItemClassificationLevel();
        if(bClassificationLevel) {
            _oCountUtil.formGetNodeInventoryInput(inpDoc, oTask, false, true);
        } else {
            _oCountUtil.formGetNodeInventoryInput(inpDoc, oTask, false, false);
        }
        YFCElement getNodeInpElem = inpDoc.getDocumentElement();
        getNodeInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
        if (cat.isDebugEnabled()) { cat.debug("Input To getNodeInventory:" + getNodeInpElem.toString()); }
        YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);
        if (cat.isDebugEnabled()) { cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement()); }
        _oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());
        WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);
        YFCDocument getNodeOutDoc = oGetInv.getXML();
        _oEnv.clearApiTemplate("getNodeInventory");
        YFCElement getNodeRootElem = getNodeOutDoc.getDocumentElement();
        if (cat.isDebugEnabled()) { cat.debug("Output of getNodeInventory:" + getNodeRootElem.toString()); }
        // Runs before massaging, so item details in a case on a pallet already carry the pallet as
        // parent.
        handleParentLPNForItems(getNodeRootElem);
        massageResultElement(getNodeRootElem);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getNodeRootElem, false);
        if (bClassificationLevel) {
            // Registers the inventory in the holder, so setSystemQuantityForItem reads quantities
            // from it instead of calling the API again.
            WMSCountInventoryHolder.getInstance(_oEnv).readInventory(getNodeRootElem);
        }
        YFCElement locInvListElem = getNodeRootElem.getChildElement("LocationInventoryList");
        YFCNodeList locInvList = locInvListElem.getElementsByTagName("LocationInventory");
        for (int i = 0; i < locInvList.getLength(); i++) {
            YFCElement locInventoryElem = (YFCElement) locInvList.item(i);
            YFCElement invItemElem = locInventoryElem.getChildElement("InventoryItem");
            YFCElement itemInvDetailListElem = locInventoryElem.getChildElement("ItemInventoryDetailList");
            YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
            for(int j = 0; j < itemInvDetailList.getLength(); j++) {
                cat.debug("Inside itemInvDetailList iterator......");
                YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList.item(j);
                double dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity");
                // Details without a positive quantity are not system inventory
                if (dSysQty <= 0.0)
                    continue;
                YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
                YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
                if (null != serialListElem) {
                    YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");
                    if (serialDetailList.getLength() > 0) {
                        /*
                         * One for each serial
                         */
                        cat.debug("Inside this");
                        for (int k = 0; k < serialDetailList.getLength(); k++) {
                            YFCElement serialResultElem = (YFCElement) serialDetailList.item(k);
                            YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                            sysResultElem.setAttributes(serialResultElem.getAttributes());
                            sysResultElem.setAttribute("LocationId", rootElement
                                    .getAttribute("LocationId"));
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttributes(locInventoryElem.getAttributes());
                            sysResultElem.setAttributes(invItemElem.getAttributes());
                            // Detail attributes are copied last, so they win over location and
                            // item attributes with the same name.
                            sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                            if (tagDetailElem != null) {
                                YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                                resultTagElem.setAttributes(tagDetailElem.getAttributes());
                                WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                                sysResultElem.setAttribute("TagNumber", resultTagElem
                                        .getAttribute("TagNumber"));
                            }
                            sysResultElem.setAttribute("SystemQuantity", 1L);
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttribute("IsResolvable", "Y");
                            YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
                            systemCount.readXML(sysResultElem);
                            systemInventoryMap.put(systemCount.getKeyValue(false, bDistinguishLooseAndLPN), systemCount);
                            missingInventorySet.add(systemCount.getKeyValue(false, bDistinguishLooseAndLPN));
                        }
                    } else {
                        cat.debug("Inside else");
                        YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                        sysResultElem.setAttribute("LocationId", rootElement
                                .getAttribute("LocationId"));
                        sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                        sysResultElem.setAttributes(locInventoryElem.getAttributes());
                        sysResultElem.setAttributes(invItemElem.getAttributes());
                        sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                        if (tagDetailElem != null) {
                            sysResultElem.setAttribute("TagNumber", tagDetailElem
                                    .getAttribute("TagNumber"));
                            YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                            resultTagElem.setAttributes(tagDetailElem.getAttributes());
                            WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                        }
                        sysResultElem.setAttribute("SystemQuantity", itemInvDetailElem
                                .getDoubleAttribute("Quantity")); 
                        sysResultElem.setAttribute("IsResolvable", "Y");
                        YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
                        systemCount.readXML(sysResultElem);
                        systemInventoryMap.put(systemCount.getKeyValue(false, bDistinguishLooseAndLPN), systemCount);
                        missingInventorySet.add(systemCount.getKeyValue(false, bDistinguishLooseAndLPN));
                    }
                }
            }
        }

        //LPN LEVEL INVENTORY BREAKDOWN
        YFCElement lpnListElem = getNodeRootElem.getChildElement("LPNList");
        YFCNodeList lpnList = lpnListElem.getElementsByTagName("LPN");
        for(int j = 0; j < lpnList.getLength(); j++) {
            YFCElement lpnElem = (YFCElement) lpnList.item(j);
            // For item and classification tasks, only LPNs with a case or pallet id are taken.
            // Classification tasks keep LPNs holding a matching item. Item tasks drop uncounted
            // LPNs that hold other items, since those cannot be missing as a whole.
            if(oTask.isItemClassificationLevel() || oTask.isItemLevel()) {
                String caseId = lpnElem.getAttribute("CaseId");
                String palletId = lpnElem.getAttribute("PalletId");
                String sLPN = "";
                if(!YFCObject.isVoid(caseId)) {
                    sLPN = caseId;
                } else if(!YFCObject.isVoid(palletId)) {
                    sLPN = palletId;
                }
                if(YFCObject.isVoid(sLPN))
                    continue;
                if(oTask.isItemClassificationLevel()) {
                    if(!WMSCountsManager.doesLPNContainMatchingItemForItemOrClassifTask(_oEnv, sLPN, oTask)) {
                        continue;
                    }
                } else if(oTask.isItemLevel()) {
                    if(!isLPNCounted(sLPN)) {
                        if(WMSCountsManager.doesLPNContainOtherItems(_oEnv, sLPN, oTask)) {
                            cat.debug("Location not counted and LPN has other items..this can't be marked as MISSING :");
                            continue;
                        }
                    }
                }
            }
            YFCElement sysLPNElem = sysInvElem.createChild("CountResult");
            sysLPNElem.setAttributes(lpnElem.getAttributes());
            sysLPNElem.setAttribute("Node", rootElement.getAttribute("Node"));
            sysLPNElem.setAttribute("LocationId", rootElement
                    .getAttribute("LocationId"));
            sysLPNElem.setAttribute("IsResolvable", "Y");
            sysLPNElem.setAttribute("VarianceType", "Missing");
            YFS_Count_Result systemLpnCount = YFS_Count_Result.newInstance(_oEnv);
            systemLpnCount.readXML(sysLPNElem);
            systemInventoryLPNList.add(systemLpnCount);
            systemInventoryMap.put(systemLpnCount.getKeyValue(false, bDistinguishLooseAndLPN),systemLpnCount);
            missingInventorySet.add(systemLpnCount.getKeyValue(false, bDistinguishLooseAndLPN));
        }

        // Adds records for inner LPNs that hold items but had no LPN entry of their own.
        handleParentLPNForLPNs(getNodeRootElem, bDistinguishLooseAndLPN);

        if (cat.isDebugEnabled()) {
            cat.debug("The System Inventory Element:" + sysInvElem.toString());
            cat.debug("System inventory map is == " + systemInventoryMap.keySet());
            cat.debug("Size of inventory map == " + systemInventoryMap.keySet().size());
        }
        printEntireSystemInventoryMap();

        cat.endTimer("getSystemInventoryForLocation");
    }

    /** Logs every entry of the system inventory map at debug level. */
    private void printEntireSystemInventoryMap() {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside printEntireSystemInventoryMap ");
            Iterator i = systemInventoryMap.keySet().iterator();
            while (i.hasNext()) {
                Map key = (Map) i.next();
                YFS_Count_Result oSysCount = systemInventoryMap.get(key);
                cat.debug("System inventory Elem = "
                        + oSysCount.basicGetXML(YFCDocument.createDocument()));
            }
        }
    }


    /**
     * A case inside a different pallet gets the pallet as ParentLPNNo and ParentPalletId. A detail
     * with CaseId "C1" and PalletId "P1" gets both set to "P1"; PalletId equal to CaseId changes
     * nothing.
     */
    private void handleParentLPNForItems(YFCElement inRootElem) {
        YFCNodeList itemInvDetailList = inRootElem.getElementsByTagName("ItemInventoryDetail");
        for (int i = 0; i < itemInvDetailList.getLength(); i++) {
            YFCElement itemInvDetailElem = (YFCElement) (itemInvDetailList.item(i));
            String sPalletId = itemInvDetailElem.getAttribute("PalletId");
            String sCaseId = itemInvDetailElem.getAttribute("CaseId");

            // A case inside a different pallet: the pallet is the parent LPN
            if (!YFCObject.isVoid(sPalletId) && !YFCObject.isVoid(sCaseId) && !YFCObject.equals(sPalletId, sCaseId)) {
                itemInvDetailElem.setAttribute("ParentLPNNo", sPalletId);
                itemInvDetailElem.setAttribute("ParentPalletId", sPalletId);
            }
            cat.debug("itemInvDetailElem aftre putting parent == " + itemInvDetailElem);
        }
    }


    /*
     * Adds a "Missing" LPN record to the system inventory for each inner LPN that holds items
     * but has no LPN record of its own in the system inventory map yet.
     */
    private void handleParentLPNForLPNs(YFCElement inRootElem, boolean bDistinguishLooseAndLPN) {

        Set innerLPNs = new HashSet(); 
           
        Set keySetOfSystemInventory = systemInventoryMap.keySet();
        Iterator systemInvIter = keySetOfSystemInventory.iterator();
        while (systemInvIter.hasNext()) {
            Map keyValueOfSystemInv = (Map) systemInvIter.next(); 
               
            YFS_Count_Result oInvResult = systemInventoryMap.get(keyValueOfSystemInv);
            // Selects item records inside a nested LPN.
            if(!YFCObject.isVoid(oInvResult.getLPN_No()) && !YFCObject.isVoid(oInvResult.getParent_LPN_No())
                    && !YFCObject.isVoid(oInvResult.getItem_Id()) ) {
                YFS_Count_Result loneLPN = YFS_Count_Result.newInstance(_oEnv);
                stampLPNAttributes(oInvResult, loneLPN);
                Map keyValueOfLPNrecord = loneLPN.getKeyValue(false, bDistinguishLooseAndLPN);
                // innerLPNs can hold several records for the same LPN when several items share it.
                if(!systemInventoryMap.containsKey(keyValueOfLPNrecord)) {
                    innerLPNs.add(loneLPN);
                }
            } 
            
        }
        Iterator i = innerLPNs.iterator();
        while(i.hasNext()) {
            YFS_Count_Result oLoneLPN = (YFS_Count_Result) i.next();
            oLoneLPN.setIs_Resolvable("Y");
            oLoneLPN.setVariance_Type("Missing");
            // Checked again, so several items in one LPN yield one LPN record.
            if(!systemInventoryMap.containsKey(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN))) {
                systemInventoryMap.put(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN), oLoneLPN);
                missingInventorySet.add(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN));
                systemInventoryLPNList.add(oLoneLPN);
            }
        }
    }

    /**
     * Copies identity fields only; with no item fields, the copy keys as an LPN-only entry.
     */
    private void stampLPNAttributes(YFS_Count_Result oInvResult, YFS_Count_Result loneLPN) {
        loneLPN.setOrganization_Code(oInvResult.getOrganization_Code());
        loneLPN.setNode_Key(oInvResult.getNode_Key());
        loneLPN.setTask_Id(oInvResult.getTask_Id());
        loneLPN.setTask_Type(oInvResult.getTask_Type());
        loneLPN.setCount_Request_Key(oInvResult.getCount_Request_Key());
        loneLPN.setCount_Request(oInvResult.getCount_Request());
        loneLPN.setSummary_Task_Id(oInvResult.getSummary_Task_Id());
        loneLPN.setLocation_Id(oInvResult.getLocation_Id());
        loneLPN.setOriginal_Location(oInvResult.getOriginal_Location());
        loneLPN.setLPN_No(oInvResult.getLPN_No());
        loneLPN.setParent_LPN_No(oInvResult.getParent_LPN_No());
        loneLPN.setLPN_Type(oInvResult.getLPN_Type());
    }

    /*
     * Builds the system inventory of the LPN given in rootElement: one CountResult element
     * for each item detail of that LPN whose item matches the task. Only the list is returned.
     */
    private List getSystemInventoryForNewLPN(YFCElement rootElement, YFS_Task oTask) {
        cat.debug("rootElemenet for getLPNDtails == " + rootElement);
        double dSysQty = 0.0;
        List lpnItemList = new ArrayList();
        YFCDocument inpDoc = YFCDocument.createDocument("GetLPNDetails");
        YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
        YFCElement sysInvElem = sysInvDoc.getDocumentElement();
        formGetLPNDetailsInput(inpDoc, rootElement);
        YFCElement getLPNInpElem = inpDoc.getDocumentElement();


        getLPNInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
        cat.debug("Input to getLPNDetails == " + getLPNInpElem);
        YFCDocument getTemplate = getOutputTemplateForGetLPNDetails(inpDoc);
        WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inpDoc);
        cat.debug("Output Template To getLPNDetails:" + getTemplate.getDocumentElement());
        _oEnv.setApiTemplate("getLPNDetails", getTemplate.getDocument());
        YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
        _oEnv.clearApiTemplate("getLPNDetails");
        YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
        cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
        massageResultElement(getLPNRootElem);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getLPNRootElem, false);
        YFCElement lpnElem = getLPNRootElem.getChildElement("LPN");
        YFCElement itemInvDetailListElem = lpnElem.getChildElement("ItemInventoryDetailList");
        YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
        for (int j = 0; j < itemInvDetailList.getLength(); j++) {
            YFCElement itemInvDetailElem = (YFCElement) (itemInvDetailList.item(j));
            dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity", 0.0);

            // Only non-zero details stored directly in the counted LPN are used, not those of its
            // child LPNs.
            if ((dSysQty != 0.0)
                    && (YFCObject.equals(itemInvDetailElem.getAttribute("LPNNo"), rootElement
                            .getAttribute("LPNNo")))) {
                YFCElement invItemElem = itemInvDetailElem.getChildElement("InventoryItem");
                String sItemId = invItemElem.getAttribute("ItemID");
                YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv,
                        rootElement.getAttribute("Node"),
                        invItemElem.getAttribute("OrganizationCode"),
                        invItemElem.getAttribute("ItemID"),
                        invItemElem.getAttribute("UnitOfMeasure"), "",
                        "");
                // Items that do not match the count task are left out.
                boolean bItemMatchesTask = WMSCountsManager.doesItemMatchTask(_oEnv, oItem, oTask);
                if(!bItemMatchesTask) {
                    cat.debug("ItemID : " + sItemId + " doesn't match with task : " + oTask.getItem_Id());
                } else {
                    YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
                    YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
                    YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");
                    if (serialDetailList.getLength() > 0) {
                        /*
                         * One for each serial
                         */
                        for (int k = 0; k < serialDetailList.getLength(); k++) {
                            YFCElement serialResultElem = (YFCElement) (serialDetailList.item(k));
                            YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                            sysResultElem.setAttributes(serialResultElem.getAttributes());
                            sysResultElem.setAttribute("LocationId", rootElement
                                    .getAttribute("LocationId"));
                            sysResultElem
                                    .setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttributes(invItemElem.getAttributes());
                            sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                            if (tagDetailElem != null) {
                                YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                                resultTagElem.setAttributes(tagDetailElem.getAttributes());
                                WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                            }
                            sysResultElem.setAttribute("SystemQuantity", 1L);
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttribute("IsResolvable", "Y");
                            lpnItemList.add(sysResultElem);
                        }
                    } else {
                        YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                        sysResultElem.setAttribute("LocationId", rootElement
                                .getAttribute("LocationId"));
                        sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                        sysResultElem.setAttributes(invItemElem.getAttributes());
                        sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                        if (tagDetailElem != null) {
                            YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                            resultTagElem.setAttributes(tagDetailElem.getAttributes());
                            WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                        }
                        sysResultElem
                                .setAttribute("SystemQuantity", itemInvDetailElem
                                        .getDoubleAttribute("Quantity"));
                        sysResultElem.setAttribute("IsResolvable", "Y");
                        lpnItemList.add(sysResultElem);
                    }
                }
            }

        }
        if (cat.isDebugEnabled()) {
            cat.debug("The New LPN Inventory Element:" + sysInvElem);
        }
        if (cat.isDebugEnabled()) {
            cat.debug("The New LPN Item List:" + lpnItemList.size());
        }
        return lpnItemList;
    }

    /**
     * EnterpriseCode is taken from the result's OrganizationCode.
     */
    private void formGetLPNDetailsInput(YFCDocument inXMLDoc, YFCElement resultElem) {
        YFCElement root = inXMLDoc.getDocumentElement();
        root.setAttribute("Node", resultElem.getAttribute("Node"));
        root.setAttribute("EnterpriseCode", resultElem.getAttribute("OrganizationCode"));
        YFCElement lpnElement = root.createChild("LPN");
        lpnElement.setAttribute("LPNNo", resultElem.getAttribute("LPNNo"));
        lpnElement.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
        WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElement);
    }

    /**
     * Evaluates counted entries first and missing system entries second, so _countResultList and
     * the output keep that order. Each result gets the request keys and task type before
     * evaluation, and the level flags are cleared after each one.
     */
    private void recordCountInventoryForTask(YFS_Task oTask, boolean bDistinguishLooseAndLPN)
    { 
        //Records the things counted
        Iterator countInvItr = countResultMap.keySet().iterator();
        
        while (countInvItr.hasNext())
        {
            Map sCountedInventoryKey = (Map)countInvItr.next();
            YFS_Count_Result cntResult = countResultMap.get(sCountedInventoryKey);
            
            if (!YFCObject.isVoid(cntResult))
            {
                postKeys(cntResult);
                cntResult.setTask_Type(oTask.getTask_Type());
                recordCountResult(cntResult, true, bDistinguishLooseAndLPN);
                setLevelUtilitiesForCountResult();
            }
        }
        
        //Records the missing inventory, taken from the system inventory
        Iterator countInvItr1 = missingInventorySet.iterator();
        
        while (countInvItr1.hasNext())
        {
            Map sCountedInventoryKey = (Map)countInvItr1.next();
            // Missing entries use the system record, so their count quantity is whatever that
            // record holds.
            YFS_Count_Result cntResult = systemInventoryMap.get(sCountedInventoryKey);
            
            if (!YFCObject.isVoid(cntResult))
            {
                postKeys(cntResult);
                cntResult.setTask_Type(oTask.getTask_Type());
                recordCountResult(cntResult, true, bDistinguishLooseAndLPN);
                setLevelUtilitiesForCountResult();
            }
        }
    }
    
    /**
     * validateInputs sets these per result; clearing them keeps one result's level from steering
     * the next.
     */
    private void setLevelUtilitiesForCountResult()
    {
        _oCountUtil.bIsItemLevel = false;
        _oCountUtil.bIsLPNLevel = false;
        _oCountUtil.bIsSerialLevel = false;
    }
    
    /**
     * Evaluates one result by its level. Serial: system quantity from the system keys, the
     * variance, and a global serial record for a new serial. Item: system quantity from inventory,
     * then the variance. LPN: variance type when not yet set. No level raises WMS00178. The result
     * is then defaulted and queued by updateCountResult. Every call in this class passes bRecorded
     * true.
     */
    private void recordCountResult(YFS_Count_Result cntResult, boolean bRecorded, boolean bDistinguishLooseAndLPN)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("bRecorded:: " + bRecorded);
            cat.debug("bDistinguishLooseAndLPN:in recordCountResult: " + bDistinguishLooseAndLPN);
        }
        
        cat.debug("count result object == " + cntResult.getXML(YFCDocument.createDocument(), null));
        
        _oCountUtil.validateInputs(cntResult);

        boolean bOnlyLooseSKU = false;

        // Uses a loose-only lookup for item or serial results not at LPN level when loose and LPN
        // inventory are keyed apart.
        if ((  _oCountUtil.bIsItemLevel || _oCountUtil.bIsSerialLevel) && 
                 !_oCountUtil.bIsLPNLevel && bDistinguishLooseAndLPN)
            bOnlyLooseSKU = true;

        if (cat.isDebugEnabled())
        {
            cat.debug("The Count Result is at SKU Level:" + bOnlyLooseSKU);
            cat.debug("The Count Result is at Item Level:" + _oCountUtil.bIsItemLevel);
            cat.debug("The Count Result is at Serial Level:" + _oCountUtil.bIsSerialLevel);
            cat.debug("The Count Result is at LPN Level:" + _oCountUtil.bIsLPNLevel);
        }


        if (_oCountUtil.bIsSerialLevel)
        {
            setSystemQuantityForSerial(cntResult, bRecorded);
            evaluateVarianceForCountResult(cntResult);
            recordNewSerialInGlobalSerial(cntResult);
        }
        else if (_oCountUtil.bIsItemLevel)
        {
            setSystemQuantityForItem(cntResult, bOnlyLooseSKU);
            evaluateVarianceForCountResult(cntResult);
        }
        else if (_oCountUtil.bIsLPNLevel)
        {
            if (YFCObject.isVoid(cntResult.getVariance_Type()) || YFCObject.isVoid(cntResult.getIs_Resolvable()))
                setVarianceTypeAndResolvableForLPN(cntResult);

        }
        else
        {
            YFCException e = new YFCException("WMS00178");
            throw e;
        }

        updateCountResult(cntResult);

    }

    /**
     * Defaults a missing ship-by date to YDate.HIGH_DATE and a missing lot manufacture date on the
     * tag to a fixed value, marks the variance not accepted and queues the result.
     */
    private void updateCountResult(YFS_Count_Result cntResult)
    {
        if (YFCObject.isVoid(cntResult.getShip_By_Date()))
        {
            cntResult.setShip_By_Date(YDate.HIGH_DATE);
        }
        
        YFS_Count_Result_Tag cntResultTag = cntResult.getCount_Result_Tag();

        if (!YFCObject.isVoid(cntResultTag))
        {
            YDate manufacturingDate = cntResultTag.getLot_Manufacture_Date();
            
            if(YFCObject.isVoid(manufacturingDate)) {
        		cntResultTag.setLot_Manufacture_Date(new YFCDate("24000101000000"));
        	}
        }

        cntResult.setVariance_Accepted("N");

        _countResultList.add(cntResult);
    }

    /**
     * Leaves the system quantity as it is for an empty location. Otherwise it reads it from
     * WMSCountInventoryHolder when that is registered for this context, else from
     * getNodeInventory, and stores it on the result.
     */
    private void setSystemQuantityForItem(YFS_Count_Result oCountResult, boolean bOnlyLooseSKU)
    {
        cat.debug("setSystemQuantityForItem");

        if (_oCountUtil.bEmptyLocation)
            return;

        YFCElement resultElement = oCountResult.getXML(YFCDocument.createDocument(), null);

        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        
        // Reset here; the lookup sets it again when exactly one inventory detail matched.
        setIsSingleInventory(false);

        double dSystemQuantity = 0.0;
        boolean deriveInvFromCache = WMSCountInventoryHolder.getInstance(_oEnv).isRegistered();
        if (deriveInvFromCache)
        {
            dSystemQuantity = getSystemQuantityForItemFromCache(resultElement, bOnlyLooseSKU);
        }
        else
        {
            dSystemQuantity = getSystemQuantityForItemFromAPI(resultElement, bOnlyLooseSKU);
        }

        resultElement.setAttribute("SystemQuantity", dSystemQuantity);
        oCountResult.setSystem_Quantity(dSystemQuantity);
    }

    /**
     * Sums positive detail quantities from getNodeInventory for the result; with an LPNNo, only
     * details in that LPN count. Details of 3 in L1 and 2 loose give 3 for LPNNo L1 and 5 without
     * one. Single inventory is set when one location inventory with one positive detail came back.
     */
    private double getSystemQuantityForItemFromAPI(YFCElement resultElement, boolean bOnlyLooseSKU)
    {
        double dSystemQuantity = 0.0;

        YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");

        _oCountUtil.massageCountResultForGet(inpDoc, resultElement, bOnlyLooseSKU);

        YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);

        if (cat.isDebugEnabled())
        {
            cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement());
        }

        _oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());
        
        WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);

        YFCDocument outDoc = oGetInv.getXML();
        
        _oEnv.clearApiTemplate("getNodeInventory");

        YFCElement getNodeOutXML = outDoc.getDocumentElement();

        massageResultElement(getNodeOutXML);

        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getNodeOutXML, false);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);

        YFCElement locInvList = getNodeOutXML.getChildElement("LocationInventoryList");

        if (YFCLogUtil.isDebugEnabled())
            cat.debug("The output of getNodeInventory 1:" + getNodeOutXML);

        YFCNodeList inventory = locInvList.getElementsByTagName("LocationInventory");

        for (int j = 0; j < inventory.getLength(); j++)
        {
            YFCElement invElem = (YFCElement) inventory.item(j);
            List newList = removeZeroQuantityInventory(invElem);

            if (newList.size() == 1 && inventory.getLength() == 1)
            {
                setIsSingleInventory(true);
            }

            Iterator oIter = newList.iterator();

            while (oIter.hasNext())
            {
                YFCElement eInvItem = (YFCElement) oIter.next();

                if (!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
                {
                    if (YFCObject.equals(resultElement.getAttribute("LPNNo"), eInvItem.getAttribute("LPNNo")))
                        dSystemQuantity = dSystemQuantity + eInvItem.getDoubleAttribute("Quantity");
                }
                else
                    dSystemQuantity = dSystemQuantity + eInvItem.getDoubleAttribute("Quantity");


                if (cat.isDebugEnabled())
                    cat.debug("The System quantity set ::" + dSystemQuantity + "for item element:: " + eInvItem);

            }
        }
        return dSystemQuantity;
    }

    
    /**
     * Sums holder quantities for the item and UOM. It skips LPN details in loose-only mode, other
     * product classes, details that differ in ship-by date, status or tag, and details outside the
     * counted LPN. Single inventory is set when exactly one detail was summed.
     */
    private double getSystemQuantityForItemFromCache(YFCElement resultElement, boolean bOnlyLooseSKU) 
    {
    	double dSystemQuantity = 0.0;
        
        String lpnNo = resultElement.getAttribute("LPNNo");
        String itemId = resultElement.getAttribute("ItemID");
        String uom = resultElement.getAttribute("UnitOfMeasure");
        String pc = resultElement.getAttribute("ProductClass");

        WMSCountInventoryHolder holder = WMSCountInventoryHolder.getInstance(_oEnv);
        List locnInvList = holder.getLocationInventoryList(itemId, uom);
        	 
        int numItems =0;
        for (int j = 0; j < locnInvList.size(); j++)
        {
            WMSCountInventoryHolder.LocationInventory locnInv = (WMSCountInventoryHolder.LocationInventory) locnInvList.get(j);
            
            WMSCountInventoryHolder.ItemInventoryDetailList itemInvDtl = locnInv.getItemInventoryDetailList();
            List itemInvDtlList = itemInvDtl.getItemInventoryDetail();
            for (int i = 0; i < itemInvDtlList.size(); i++)
            {
            	WMSCountInventoryHolder.ItemInventoryDetail eInvItem = (WMSCountInventoryHolder.ItemInventoryDetail) itemInvDtlList.get(i);
                if (bOnlyLooseSKU && !YFCObject.isVoid(eInvItem.getLPNNo())){
                		continue;
                	}
                if (!YFCObject.isVoid(pc)){
            		if (!YFCObject.equals(pc, locnInv.getInventoryItem().getProductClass()))
                		continue;
                }
                if (!isMatchingCountedInventory(eInvItem, resultElement))
                    continue;
                
                if (!YFCObject.isVoid(lpnNo))
                {
                    if (YFCObject.equals(lpnNo, eInvItem.getLPNNo())){
                        dSystemQuantity = dSystemQuantity + eInvItem.getQuantity();
                        numItems++;
                    }
                }
                else{
                    dSystemQuantity = dSystemQuantity + eInvItem.getQuantity();
                    numItems++;
                }
            }
        }
        if ( numItems == 1 )
            setIsSingleInventory(true);

        return dSystemQuantity;
    }
    
    /**
     * Each attribute is compared only when both sides have it, and a HIGH_DATE ship-by date on
     * either side turns the date check off. Statuses "A" and "B" fail, while a counted status with
     * none in inventory passes.
     */
    private boolean isMatchingCountedInventory(WMSCountInventoryHolder.ItemInventoryDetail eInvItem,
            YFCElement element)
    {
        YFCDate shipDate = element.getDateAttribute("ShipByDate");
        String sInvStatus = element.getAttribute("InventoryStatus");
        
        String sTagNumber = element.getAttribute("TagNumber");
        
        String sInvTagNo = (eInvItem.getInventoryTag() != null?eInvItem.getInventoryTag().getTagNumber():"");
        
        if(!YFCObject.isVoid(shipDate) && !YFCObject.isVoid(eInvItem.getShipByDate()))
        {
            if( !(YFCObject.equals(shipDate, YDate.HIGH_DATE)) &&
                !(YFCObject.equals(eInvItem.getShipByDate(), YDate.HIGH_DATE)) ) {
                if(!YFCObject.equals(eInvItem.getShipByDate(), shipDate))
                {
                    cat.debug("ShipByDates doesn't match....");
                    return false;
                }
            }
        }
            
        if(!YFCObject.isVoid(sInvStatus) && !YFCObject.isVoid(eInvItem.getInventoryStatus()))
        {
            if(!YFCObject.equals(eInvItem.getInventoryStatus(), sInvStatus))
            {
                cat.debug("InventoryStatus doesn't match....");
                return false;
            }
        }
            
        if(!YFCObject.isVoid(sInvTagNo) && !YFCObject.isVoid(sTagNumber))
        {
            if(!YFCObject.equals(sInvTagNo, sTagNumber))
            {
                cat.debug("TagNumber doesn't match....");
                return false;
            }
        }
            
        return true;
    }
    
    /**
     * Returns the detail elements with quantity above zero; the list is empty when the element has
     * no detail list.
     */
    private List removeZeroQuantityInventory(YFCElement invElem)
    {
        List nonZeroList = new ArrayList();
        YFCElement itemList = invElem.getChildElement("ItemInventoryDetailList");

        if (itemList != null)
        {
            YFCNodeList items = itemList.getElementsByTagName("ItemInventoryDetail");

            for (int i = 0; i < items.getLength(); i++)
            {
                YFCElement eItemDtl = (YFCElement) items.item(i);
                double dSysQty = eItemDtl.getDoubleAttribute("Quantity");
                if (dSysQty <= 0.00)
                    continue;
                nonZeroList.add(eItemDtl);
            }
        }

        return nonZeroList;
    }

    /**
     * Decides from the system keys whether the counted serial is known. The first system key with
     * the same serial, product class and status is used. When location and LPN also match and
     * either tag or ship-by date matches, the serial is not new; a count of 0 marks it missing
     * whatever the location. Known gives count 1 and system 1, new gives 1 and 0, and missing
     * gives 0 and 1. A zero count with no system match is treated as new with count 1.
     */
    private void setSystemQuantityForSerial(YFS_Count_Result cntResult, boolean bRecorded)
    {
        //Returning from here for an empty location or if the result is not counted by the user.
        if (_oCountUtil.bEmptyLocation || !bRecorded)
            return;


        // Records derived from LPN contents keep the quantities they were given.
        String sQuantityDerived = (String)cntResult.getAttribute("QuantityDerived");
        
        cat.debug (" sQuantityDerived == " + sQuantityDerived);
        //If the Quantity has been derived, we need to return from here
        if (YFCObject.equals(sQuantityDerived, "Y"))
            return;


        setIsSingleInventory(false);

        boolean bSerialIsNew = true;
        boolean bSerialIsMissing = false;
        String countedSerialNo = cntResult.getSerial_No();
        String countedProductClass = cntResult.getProduct_Class();
        String countedInvStatus    = cntResult.getInventory_Status();
        double serialCountQuantity = cntResult.getCount_Quantity();
        
         Set sysKeyValueSet = systemInventoryMap.keySet();
         //get the map and compare within the map
         //if a match found break out of the loop
         Iterator syskeyValueIter = sysKeyValueSet.iterator();
         
         cat.debug (" countedInvStatus == " + countedInvStatus);
         while (syskeyValueIter.hasNext())
         {
        	Map sysKeyValueMap = (Map)syskeyValueIter.next();
            if (sysKeyValueMap.containsKey("SerialNo"))
            {
            			String sysSerialNo = (String)sysKeyValueMap.get("SerialNo");
            			String sysProductClass = (String)sysKeyValueMap.get("ProductClass");
            			String sysInvStatus = (String)sysKeyValueMap.get("InventoryStatus");
            			
            			cat.debug (" sysInvStatus == " + sysInvStatus);
                        if ((countedSerialNo !=null) && countedSerialNo.equals(sysSerialNo))
                        {
                            if ((countedProductClass !=null) && countedProductClass.equals(sysProductClass) && (sysInvStatus!=null) && sysInvStatus.equals(countedInvStatus))
                            {
                            
                                if (YFCObject.equals(cntResult.getLocation_Id(),sysKeyValueMap.get("LocationId")) 
                                        && YFCObject.equals(cntResult.getLPN_No(),sysKeyValueMap.get("LPNNo")))
                                {
                                    if (YFCObject.equals(cntResult.getTag_Number(),sysKeyValueMap.get("TagNumber")))
                                    {
                                            bSerialIsNew = false;
                                    }
                                
                                    if (YFCObject.equals(cntResult.getShip_By_Date(), sysKeyValueMap.get("ShipByDate")))
                                    {
                                        bSerialIsNew = false;
                                    }
                                }
                            
                                if (serialCountQuantity == 0.0)
                                    bSerialIsMissing = true;

                                break;
                            }
                        }
                
            } //check only for rows with serialno.
            
        }

        if (!bSerialIsNew && !bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is not new, same as in one in the system....");
            
            cntResult.setCount_Quantity(1.0);
            cntResult.setSystem_Quantity(1.0);
        }
        else if (!bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is new....");
            setIsSingleInventory(true);

            cntResult.setCount_Quantity(1.0);
            cntResult.setSystem_Quantity(0.0);
        }
        else if (bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is missing in the system, as count qty was 0");
            
            cntResult.setCount_Quantity(0.0);
            cntResult.setSystem_Quantity(1.0);
        }
    }

    /**
     * For a New serial, getSerialNum returns the global serial record; a record not yet stored is
     * saved with At_Node "N".
     */
    private void recordNewSerialInGlobalSerial(YFS_Count_Result cntResult)
    {
        if (!YFCObject.isVoid(cntResult.getSerial_No()))
        {
            if (YFCObject.equals(cntResult.getVariance_Type(), "New"))
            {
                YFCDocument doc = YFCDocument.createDocument();

                YFCElement resultElement = cntResult.getXML(doc, null);

                WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);

                YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager()
                        .getSerialNum(_oEnv, resultElement);

                if (oGlabalSerial.isNewRecord())
                {
                    // A newly created global serial is recorded as not at node
                    oGlabalSerial.setAt_Node("N");
                    oGlabalSerial.updateRecursive();

                }
            }
        }
    }

    /**
     * The variance is count minus system quantity: count 7 against system 10 gives -3, type
     * "Missing" and percentage -30, and with unit cost 2.5 the value is -7.5. An item not found at
     * the node is replaced by a blank item for cost and resolvability.
     */
    private void evaluateVarianceForCountResult(YFS_Count_Result cntResult)
    {
        double dCountQuantity = cntResult.getCount_Quantity();
        double dSystemQuantity = cntResult.getSystem_Quantity();
        double dVarianceQuantity = dCountQuantity - dSystemQuantity;

        cntResult.setVariance_Quantity(dVarianceQuantity);
        setVariancePercentage(cntResult);

        // Setting Variance Type
        if (dVarianceQuantity > 0.0)
            cntResult.setVariance_Type("New");
        else if (dVarianceQuantity < 0.0)
            cntResult.setVariance_Type("Missing");
        else
            cntResult.setVariance_Type("No Variance");

        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, 
                                                                     cntResult.getNode_Key(),
                                                                     cntResult.getOrganization_Code(),
                                                                     cntResult.getItem_Id(),
                                                                     cntResult.getUom(),
                                                                     "", "");


       
        if (oItem == null)
            oItem = YFS_Item.newInstance(_oEnv);

        double dNodeVariance = getVarianceInNodeLocale(oItem, cntResult);

        double dVarianceValue = dVarianceQuantity * dNodeVariance;

        cntResult.setVariance_Value(dVarianceValue);

        // setting the resolvable value for the counted result
        if (itemOrSerialResolvable(oItem, cntResult))
            cntResult.setIs_Resolvable("Y");
        else
            cntResult.setIs_Resolvable("N");

        if (cat.isDebugEnabled())
            cat.debug("Count Result Element before leaving evaluateVarianceForCountResult:"
                    + cntResult.getXML(YFCDocument.createDocument(), null));

    }

    /**
     * Percentage of the system quantity: variance 2 on system 8 gives 25. A system quantity of 0
     * stores -1.
     */
    private void setVariancePercentage(YFS_Count_Result cntResult)
    {
        double dSystemQuantity = cntResult.getSystem_Quantity();
        double dVarianceQuantity = cntResult.getVariance_Quantity();

        if (dSystemQuantity == 0)
        {
            cntResult.setVariance_Percentage(-1.0);
            return;
        }

        double dVariancePercentage = (dVarianceQuantity * 100) / dSystemQuantity;
        cntResult.setVariance_Percentage(dVariancePercentage);
    }

    /**
     * Returns the item's unit cost, converted from its cost currency to the node locale's currency
     * at the database date when both are known and differ. evaluateVarianceForCountResult
     * multiplies it by the variance quantity.
     */
    private double getVarianceInNodeLocale( YFS_Item oItem, YFS_Count_Result cntResult ) {
        double dItemCost = oItem.getUnit_Cost();
        String sFromCurrency = oItem.getCost_Currency();
        String sToCurrency = "";
        String sOrgCode = cntResult.getOrganization_Code();
        YFS_Ship_Node oShip = getShipNode();
        if ( oShip != null ) {
            YFCLocale nodeLocale = YFCLocale.getYFCLocale( oShip.getLocalecode() );
            if ( nodeLocale != null ) {
                sToCurrency = nodeLocale.getCurrency();
            }
        }
        if ( !YFCObject.isVoid( sFromCurrency ) && !YFCObject.isVoid( sToCurrency ) && !YFCObject.equals( sFromCurrency, sToCurrency ) ) {
            dItemCost = _oCurrencyUtil.convertCurrency( _oEnv, sFromCurrency, sToCurrency, _oEnv.getDBDate(), dItemCost, sOrgCode );
        }
        return dItemCost;
    }

    /**
     * Resolvable outright for an empty location, for no variance, or for a Missing variance on
     * single inventory of an item without serial capture. Otherwise the result needs a product
     * class, a status, a serial when serial capture is required, a tag number or tag when tags are
     * required, and a ship-by date for time-sensitive items. The first gap makes it unresolvable.
     */
    private boolean itemOrSerialResolvable( YFS_Item oItem, YFS_Count_Result cntResult ) {

        boolean sIsResolvable = true;

        if ( _oCountUtil.bEmptyLocation )  {
            return sIsResolvable;
        }
        if ( YFCObject.equals( cntResult.getVariance_Type(), "No Variance" ) ) {
            return sIsResolvable;
        }
        cat.debug("isSingleInventory:"+ isSingleInventory());
        if ( isSingleInventory() && !isSerialRequired(oItem) && YFCObject.equals( cntResult.getVariance_Type(), "Missing" ) ) {
            // Single inventory, serial not required and variance type is Missing
            return sIsResolvable;
        }
        if ( YFCObject.isVoid( cntResult.getProduct_Class() ) ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && YFCObject.isVoid( cntResult.getInventory_Status() ) ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && isSerialRequired(oItem) && YFCObject.isVoid( cntResult.getSerial_No() ) ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && isTagRequired(oItem, cntResult) 
                && YFCObject.isVoid( cntResult.getTag_Number() ) 
                && cntResult.getCount_Result_Tag() == null ) {
            sIsResolvable = false;
        }
        if ( sIsResolvable && isTimeSensitive(oItem) && YFCObject.isVoid( cntResult.getShip_By_Date() ) ) {
            sIsResolvable = false;
        }
        return sIsResolvable;
    }

    /**
     * Saves each queued result with its children, and freezes inventory through the count util for
     * every result that has a variance.
     */
    private void persistCountResultRecords() {
        Iterator itr = _countResultList.iterator();
        while ( itr.hasNext() ) {
            YFS_Count_Result oCountResult = (YFS_Count_Result) itr.next();
            if ( cat.isDebugEnabled() ) {
                cat.debug( "Persisting count result", oCountResult.getItem_Id(), oCountResult.getUom(), new Double( oCountResult.getCount_Quantity() ) );
            }
            oCountResult.updateRecursive();
            if ( !YFCObject.equals( oCountResult.getVariance_Type(), "No Variance" ) ) {
                _oCountUtil.putFreezeOnVariance( oCountResult );
            }
        }
    }

    /**
     * Writes each queued result through the template's CountResult, converting parent LPN
     * attributes for output. VarianceFound is "Y" when any result has a variance.
     * TotalNumberOfRecords, Node and VarianceFound are written only when the template has them.
     */
    private YFCDocument getRecordCountResultOutput( YFCElement templateElement ) {
        YFCDocument outDoc = YFCDocument.createDocument( "RecordCountResult" );
        String sVarainceFound = "N";

        YFCElement tmpCntRslt = templateElement.getChildElement( "CountResult" );

        YFCElement outElement = outDoc.getDocumentElement();
        Iterator itr = _countResultList.iterator();
        while ( itr.hasNext() ) {
            YFS_Count_Result oCountResult = (YFS_Count_Result) itr.next();
            if ( !YFCObject.equals( oCountResult.getVariance_Type(), "No Variance" ) ) {
                sVarainceFound = "Y";
            }
            YFCElement element = oCountResult.getXML( outDoc, tmpCntRslt );
            massageOutputElemForParent( _oEnv, element );
            outElement.appendChild( element );
        }

        if ( templateElement.hasAttribute( "TotalNumberOfRecords" ) ) {
            outElement.setAttribute( "TotalNumberOfRecords", _countResultList.size() );
        }
        if ( templateElement.hasAttribute( "Node" ) ) {
            outElement.setAttribute( "Node", getNode() );
        }
        if ( templateElement.hasAttribute( "VarianceFound" ) ) {
            outElement.setAttribute( "VarianceFound", sVarainceFound );
        }

        WMSLPNTypeHelper.getInstance().massageOutputElement( _oEnv, outElement, false );

        return outDoc;
    }

    /**
     * A request counts as passed when CountRequestKey is on the root or on a CountRequest child.
     * It also counts when the child supplies CountRequestNo and DocumentType with a Node, either
     * its own or the root's. The child's attributes are copied onto the root, replacing root
     * values with the same name.
     */
    private void setCountRequestInfoPassed( YFCElement inpElement ) {

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "setCountRequestInfoPassed" );
        }

        boolean bCountRequestPassed = false;

        if ( !YFCObject.isVoid( inpElement.getAttribute( "CountRequestKey" ) ) ) {
            bCountRequestPassed = true;
        }

        YFCElement element = inpElement.getChildElement( "CountRequest" );
        if ( element != null ) {
            String sNode = element.getAttribute( "Node" );
            String sRequestKey = element.getAttribute( "CountRequestKey" );
            String sCountRequestNo = element.getAttribute( "CountRequestNo" );
            String sDocumenType = element.getAttribute( "DocumentType" );

            if ( !YFCObject.isVoid( sRequestKey ) ) {
                bCountRequestPassed = true;
            }

            if ( YFCObject.isVoid( sNode ) ) {
                sNode = inpElement.getAttribute( "Node" );
            }

            if ( !YFCObject.isVoid( sNode ) && !YFCObject.isVoid( sCountRequestNo ) && !YFCObject.isVoid( sDocumenType ) ) {
                bCountRequestPassed = true;
            }

            inpElement.setAttributes( element.getAttributes() );
        }

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Count Request Passed:" + bCountRequestPassed );
        }

        setCountRequestPassed( bCountRequestPassed );
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "setCountRequestInfoPassed" );
        }

    }

    private void setLatestSummaryTask( YFCElement rootElement ) {

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "setLatestSummaryTask" );
        }

        boolean bLatestSummaryTask = false;
        if ( YFCObject.equals( rootElement.getAttribute( "LatestSummaryTask" ), "Y" ) ) {
            bLatestSummaryTask = true;
        }

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Latest Summary Task: " + bLatestSummaryTask );
        }

        setSummaryResultsForLatestTask( bLatestSummaryTask );

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "setLatestSummaryTask" );
        }

    }

    /**
     * Returns the template's CountResultList child, which may be null; a missing Template raises
     * WMS00026 with the template name.
     */
    private YFCElement getTemplateElement( YFSContext oEnv, String sTemplateName, YFCDocument inpDoc ) {
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "getTemplateElement" );
        }
        YCPTemplateManager.getInstance().appendTemplate( oEnv, sTemplateName, inpDoc );

        YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement( "Template" );

        if ( templateRootElem == null ) {
            throw new YFCException( "WMS00026", sTemplateName );
        }

        YFCElement tempResultElem = templateRootElem.getChildElement( "CountResultList" );

        if ( cat.isDebugEnabled() ) {
            cat.debug( "Template element is: " + tempResultElem );
        }

        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.endTimer( "getTemplateElement" );
        }

        return tempResultElem;

    }

    /**
     * Runs the grouped SELECT as plain SQL text, with prepared statements off, and maps each
     * VARIANCE_TYPE to its count as a string, keeping row order. SQL errors are wrapped in
     * YFCException, and the statement is closed in finally.
     */
    private Map executeCountResultSQL( YFSContext oEnv, PLTQueryBuilder sql ) {
        YFCDBContext ctx = oEnv;
        Statement stmt = null;
        ResultSet oRs = null;

        Map oCountListMap = new LinkedHashMap();
        sql.disablePreparedStatement();
        try {
            stmt = YSCExecuteSqlUtil.getConnectionForEntity( oEnv, YFS_Count_ResultDBHome.getInstance() ).createStatement();
            cat.sqldebug( "Executing sql [" + sql.getReadableWhereClause() + "]" );
            cat.beginTimer( "executeCountResultSQL()" );
            oRs = stmt.executeQuery( sql.getWhereClause() );
            while ( oRs.next() ) {
                oCountListMap.put( oRs.getString( "VARIANCE_TYPE" ), oRs.getString( "COUNT" ) );
            }
            if ( oRs != null ) {
                oRs.close();
            }
        } catch ( SQLException ex ) {
            YFCException e = new YFCException( ex );
            throw e;
        } finally {
            cat.endTimer( "executeCountResultSQL()" );
            YFSEntityDBHome.closeStatement( stmt );
        }
        return oCountListMap;
    }

    /**
     * Falls back to the given code when no organization matches.
     */
    private static String getInventoryOrganizationCode( YFSContext ctx, String sEntCode ) {
        String sInvOrgCode = sEntCode;
        // Enterprise code may differ from the inventory organization code
        PLTQueryBuilder sWhere = getWhereClauseForOrganizaion( sEntCode );
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere( ctx, sWhere );
        if ( oOrg != null ) {
            sInvOrgCode = oOrg.getInventory_Organization_Code();
        }
        return sInvOrgCode;
    }

    static PLTQueryBuilder getWhereClauseForOrganizaion( String sEntCode ) {
        // Where clause: ORGANIZATION_CODE = sEntCode
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString( "ORGANIZATION_CODE", "=", sEntCode );
        return bldr;
    }

    /**
     * Returns null when no organization filter is needed, when there is no user, or for a hub
     * user; otherwise returns the IN fragment from getWhereClause.
     */
    PLTQueryBuilder getDataSecurityGroups( YFSContext ctx ) {
        PLTQueryBuilder sWhereClause = null;
        if ( !YCPDataFilter.requiresOrganizationFilter( ctx ) ) {
            return sWhereClause;
        }
        YFS_User oUser = YCPDataFilter.getUser( ctx );
        if ( oUser == null ) {
            return sWhereClause;
        }

        if ( oUser.isHubUser() ) {
            return sWhereClause;
        }

        sWhereClause = getWhereClause( ctx, sWhereClause, oUser );

        return sWhereClause;
    }

    /**
     * Builds an " IN (...)" fragment without a column; callers add the column. An enterprise user
     * gives its key, its inventory organization and ' '. A node user gives each data-security
     * enterprise, plus its inventory organization when different, plus ' ': enterprise E1 with
     * inventory organization INV1 gives " IN ( 'E1','INV1',' ' )". A node user with no
     * enterprises, or any other kind of user, gets the given builder back.
     */
    PLTQueryBuilder getWhereClause( YFSContext ctx, PLTQueryBuilder sWhereClause, YFS_User oUser ) {
        if ( oUser.isEnterpriseUser() ) {
            String sEnterpriseKey = oUser.getOrganization_Key();
            if ( sWhereClause == null ) {
                sWhereClause = new PLTQueryBuilder( false );
            }
            sWhereClause.append( " IN ( '" + sEnterpriseKey + "','" + getInventoryOrganizationCode( ctx, sEnterpriseKey ) + "',' ')" );
        } else if ( oUser.isNodeUser() ) {
            List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises( ctx, ctx.getUserId() );
            if ( oList.size() > 0 ) {
                if ( sWhereClause == null ) {
                    sWhereClause = new PLTQueryBuilder( false );
                }
                sWhereClause.append( " IN ( " );
                // The blank entry adds ' ', so rows with a blank organization code also match.
                oList.add( " " );
                for ( int i = 0; i < oList.size(); i++ ) {
                    String listEnterprise = (String) oList.get( i );
                    String sInvOrg = getInventoryOrganizationCode( ctx, listEnterprise );
                    if ( i == 0 ) {
                        sWhereClause.append( "'" + listEnterprise + "'" );
                        if ( !YFCCommon.equals( listEnterprise, sInvOrg ) ) {
                            sWhereClause.append( ",'" + sInvOrg + "'" );
                        }
                    } else {
                        sWhereClause.append( ",'" + listEnterprise + "'" );
                        if ( !YFCCommon.equals( listEnterprise, sInvOrg ) ) {
                            sWhereClause.append( ",'" + sInvOrg + "'" );
                        }
                    }
                }
                sWhereClause.append( " )" );
            }
        }
        return sWhereClause;
    }

    /**
     * Applies data security when DataAccessFilter has ApplyDataSecurityFilters "Y". With
     * ShowSummaryAttributesOnly "Y" and a request key, only summary counts are returned; otherwise
     * the result list is returned. The output then gets parent LPN attributes converted and its
     * children sorted per OrderBy.
     */
    private YFCDocument getCountResultListForCriteria( YFSContext oEnv, YFCElement element, YFCElement tempRootElement ) {
        if ( YFCLogUtil.isTimerEnabled() ) {
            cat.beginTimer( "getCountResultListForCriteria" );
        }
        try {
            YFCDocument outDoc = YFCDocument.createDocument( "CountResultList" );
            String sCountRequestKey = element.getAttribute( "CountRequestKey" );
            String sShowSummary = element.getAttribute( "ShowSummaryAttributesOnly", "N" );

            // Build the data security clause when the input asks for it
            if ( element != null ) {
                YFCElement dataAccessFilterElem = element.getChildElement( "DataAccessFilter" );
                if ( dataAccessFilterElem != null ) {
                    String sApplyDataSecurity = dataAccessFilterElem.getAttribute( "ApplyDataSecurityFilters" );
                    if ( !YFCObject.isVoid( sApplyDataSecurity ) && "Y".equals( sApplyDataSecurity ) ) {
                        sDSG = getDataSecurityGroups( oEnv );
                    }
                }
            }

            if ( YFCObject.equals( sShowSummary, "Y" ) && !YFCObject.isVoid( sCountRequestKey ) ) {
                cat.debug( "Going inside if" );
                setSummaryInfoForCountRequest( element, outDoc, tempRootElement );
            } else {
                cat.debug( "Going inside else" );
                setCountResultsInfoForCountRequest( element, outDoc, tempRootElement );
            }
            massageOutputElem( oEnv, outDoc.getDocumentElement(), element );
            return outDoc;
        } finally {
            if ( YFCLogUtil.isTimerEnabled() ) {
                cat.endTimer( "getCountResultListForCriteria" );
            }
        }
    }

    /**
     * Counts the results of the request's summary task, grouped by variance type.
     * NoOfVarianceResults adds "New" and "Missing", and TotalNumberOfRecords also adds "No
     * Variance": New 2, Missing 3 and No Variance 10 give 5 and 15. An unknown request, or one
     * without a summary task, is queried with an empty summary task id.
     */
    private void setSummaryInfoForCountRequest( YFCElement element, YFCDocument outDoc, YFCElement tempRootElement ) {
        YFCElement outElement = outDoc.getDocumentElement();
        String sCountRequestKey = element.getAttribute( "CountRequestKey" );

        if ( cat.isDebugEnabled() ) {
            cat.debug( "tempRootElem:: " + tempRootElement );
        }

        // Get Summary Task Id
        YFS_Count_Request countRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK( _oEnv, sCountRequestKey );

        String sSummaryTaskId = "";
        if ( countRequest != null ) {
            YFS_Task summaryTask = countRequest.getSummaryTask();
            if ( summaryTask != null ) {
                sSummaryTaskId = summaryTask.getTask_Id();
            }
        }

        Map oCountListMap = null;

        String sCountResultTableCode = YFS_Count_ResultDBHome.getInstance().getTableCode();

        PLTQueryBuilder sSelectClauseBuf = getWhereClauseForCountList( element, sCountRequestKey, sSummaryTaskId, sCountResultTableCode );
        oCountListMap = executeCountResultSQL( _oEnv, sSelectClauseBuf );

        int iNoOfVarianceResult = 0;
        if ( oCountListMap.get( "New" ) != null ) {
            iNoOfVarianceResult = Integer.parseInt( oCountListMap.get( "New" ).toString() );
        }
        if ( oCountListMap.get( "Missing" ) != null ) {
            iNoOfVarianceResult += Integer.parseInt( oCountListMap.get( "Missing" ).toString() );
        }
        int iNoOfTotalResult = iNoOfVarianceResult;
        if ( oCountListMap.get( "No Variance" ) != null ) {
            iNoOfTotalResult += Integer.parseInt( oCountListMap.get( "No Variance" ).toString() );
        }

        if ( tempRootElement.hasAttribute( "TotalNumberOfRecords" ) ) {
            outElement.setIntAttribute( "TotalNumberOfRecords", iNoOfTotalResult );
        }
        if ( tempRootElement.hasAttribute( "NoOfVarianceResults" ) ) {
            outElement.setIntAttribute( "NoOfVarianceResults", iNoOfVarianceResult );
        }
        if ( tempRootElement.hasAttribute( "SummaryTaskId" ) ) {
            outElement.setAttribute( "SummaryTaskId", sSummaryTaskId );
        }

    }

    PLTQueryBuilder getWhereClauseForCountList( YFCElement element, String sCountRequestKey, String sSummaryTaskId, String sCountResultTableCode ) {
        PLTQueryBuilder bldr = new PLTQueryBuilder( false );
        // YANTRA_IDENTIFIER is placed right after SELECT.
        bldr.append( " SELECT " ).append( YFSEntityDBHome.YANTRA_IDENTIFIER );
        bldr.append( " VARIANCE_TYPE ,COUNT(*) COUNT FROM " ).append( sCountResultTableCode );
        bldr.appendWHERE();
        bldr.appendString( "COUNT_REQUEST_KEY", "=", sCountRequestKey );
        bldr.appendAND();
        bldr.appendString( "NODE_KEY", "=", element.getAttribute( "Node" ) );
        bldr.appendAND();
        bldr.appendString( "SUMMARY_TASK_ID", "=", sSummaryTaskId );
        // sDSG is replaced by the builder with the ORGANIZATION_CODE prefix, so later readers of
        // the field get the prefixed clause.
        if ( !YFCObject.isVoid( sDSG ) ) {
            PLTQueryBuilder builder = new PLTQueryBuilder( false );
            builder.append( " ORGANIZATION_CODE " );
            builder.appendQueryBuilder( sDSG );
            sDSG = builder;
            bldr.appendAND();
            bldr.appendQueryBuilder( sDSG );
        }
        bldr.appendGroupBy( "VARIANCE_TYPE" );
        return bldr;

    }

    //Iteration number of the Count Result
    private int _iteration = 1;

    /**
     * Distinct LocationId values of variance results, reported as NoOfLocationsInVariance.
     */
    private HashSet<String> _LocSet = new HashSet<String>();
    /**
     * Reported as TotalNumberOfRecords: the number of listed results, replaced in latest mode by
     * the latest summary task's result count.
     */
    private int _dTotalNoRecords = 0;

    /**
	 * Additional where clause on the organization code of the count results
	 */
    PLTQueryBuilder  sDSG = null;

    /**
     * Lists results for the input criteria, grouped by count request. A request that was passed
     * but not found yields TotalNumberOfRecords 0. When the template asks only for CountIteration,
     * the iteration is taken from the number of summary tasks and no results are read. Otherwise
     * results are read up to MaximumRecords, newest summary task first within each request, and
     * summarised per request.
     */
    private void setCountResultsInfoForCountRequest(YFCElement element, YFCDocument outDoc, YFCElement tempRootElement) {
        cat.beginTimer("setCountResultsInfoForCountRequest");
        try {
            YFCElement outElement = outDoc.getDocumentElement();
            YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
            if(isCountRequestPassed() && oCountRequest == null) {
                // Count request not found: set TotalNumberOfRecords to 0
                // when the template asks for it
                if(null !=tempRootElement)
                    if ( tempRootElement.hasAttribute("TotalNumberOfRecords") ){
                        outElement.setAttribute("TotalNumberOfRecords", 0L);
                    }
                return;
            }
            boolean bOnlyCountIteration = false;
            /*
             * Only the count iteration is asked for by the template
             */
            if (isCountRequestPassed() && null != tempRootElement && tempRootElement.hasAttribute("CountIteration") && tempRootElement.getAttributes().size() == 1 && !tempRootElement.hasChildNodes()) {
                bOnlyCountIteration = true;
            }

            HashMap countMap = new LinkedHashMap();
            if(bOnlyCountIteration){
                String sCountRequestKey = element.getAttribute("CountRequestKey");
                countMap.put(sCountRequestKey, new ArrayList());
                HashMap taskRequestMap = isSummaryResultsForLatestTask() ? getTaskListMapForCountRequests(_oEnv, countMap) : new LinkedHashMap();
                if(taskRequestMap.size() > 0) {
                    List oSummaryTaskList = (List)taskRequestMap.get(sCountRequestKey);
                    // The iteration is the number of summary tasks of the request.
                    _iteration = oSummaryTaskList.size();
                }
            }else{
                int maxRecords = element.getIntAttribute("MaximumRecords", Integer.MAX_VALUE);
                YFCQueryBuilder.EntityNode node = YFS_Count_ResultDBHome.getInstance().getWhereClauseNodePS(_oEnv, element);
                YFCQueryBuilder qb = new YFCQueryBuilder();
                PLTQueryBuilder sWhere = getQueryBuilderForAllList(node, qb);
                if (!( YFCObject.isVoid(sDSG) || YFCObject.isVoid(sWhere))) {
                    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
                    // Prefixed with the table name; sDSG keeps the prefixed form afterwards.
                    bldr.append(" YFS_COUNT_RESULT.ORGANIZATION_CODE ");
                    bldr.appendQueryBuilder(sDSG);
                    sDSG = bldr;
                    sWhere.appendAND();
                    sWhere.appendQueryBuilder(sDSG);
                }
                // Within each request, the highest SUMMARY_TASK_ID comes first.
                sWhere.appendOrderBy("YFS_COUNT_RESULT.COUNT_REQUEST_KEY, YFS_COUNT_RESULT.SUMMARY_TASK_ID DESC");
                List allList = YFS_Count_ResultDBHome.getInstance().listWithWhere(_oEnv, sWhere, maxRecords);
                _dTotalNoRecords = allList.size();
                countMap = getCountResultMapFromInput(_oEnv, allList);
                if(countMap.size() > 0) {
                    processCountResultForRequest(countMap, outElement, tempRootElement);
                }
            }
            // The count request node is set on the output only when a count request
            // is passed in the input or there is a single count request
            if(isCountRequestPassed() || countMap.size() == 1) {
                setCountRequestForOutput(outDoc, tempRootElement);
            }
            cat.debug("Total Number of records:" + _dTotalNoRecords);
            if (null != tempRootElement && tempRootElement.hasAttribute("TotalNumberOfRecords")) {
                outElement.setAttribute("TotalNumberOfRecords", _dTotalNoRecords);
            }
            WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, outElement, false);
        } finally {
            cat.endTimer("setCountResultsInfoForCountRequest");
        }
    }

    /**
	 * Builds the where clause for the given entity node.
	 * @param node
	 * @param qb
	 */
    PLTQueryBuilder getQueryBuilderForAllList(YFCQueryBuilder.EntityNode node, YFCQueryBuilder qb) {
        PLTQueryBuilder sWhere = qb.getWhereClausePS(node);
        return sWhere;
    }

    /**
	 * This method performs following tasks
	 *  1> 	iterates <code>countRequestMap</code> for all the unique CountRequestKeys( map's key set )
	 * 2>	get <code>List</code> of YFS_Count_Result(value object of map) for each CountRequestKey
	 *	3> 	builds the summary results for each CountRequestKey, either from the latest summary
	 * 	tasks or consolidated over all results of the request
	 * 4> 	adds the Count Request element to each count result if the template
	 * 	contains a 'CountRequest' child under 'CountResult'
	 * 5> 	imports the summary results into the output and sets NoOfVarianceResults
	 * 
	 * @param countRequestMap 
	 * 			- this has a unique CountRequestKeys ( Map's key set ) and maps with List of 
	 * 			YFS_Count_Result ( Map's value object )
	 * @param outElement 
	 * 			- Output root element 
	 * @param templateElement 
	 * 			- Template used. 
	 */
    private void processCountResultForRequest(Map countRequestMap, YFCElement outElement, YFCElement templateElement) {
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("processCountResultForRequest");
        }
        YFCElement countResultTemplate = null;
        YFCElement countReqTemplate = null;
        YFCElement countReqElem = null;
        int iNumOfSummaryResultsWithVariance = 0;
        YFCDocument tempCountDoc = YFCDocument.createDocument("CountRequest");
        YFCElement templateSummaryElement = templateElement.getChildElement("SummaryResultList");
        if (null != templateSummaryElement) {
            countResultTemplate = templateSummaryElement.getChildElement("CountResult");
            if(null != countResultTemplate){
                countReqTemplate = countResultTemplate.getChildElement("CountRequest");
                // The CountRequest template is removed from the CountResult template so results
                // render without it; the request's attributes are added to each result element
                // further down.
                if(null != countReqTemplate)
                    countResultTemplate.removeChild(countReqTemplate);
            }
        }

        // Summary tasks of each count request, needed only for the latest results
        HashMap taskRequestMap = isSummaryResultsForLatestTask() ? getTaskListMapForCountRequests(_oEnv, countRequestMap) : new LinkedHashMap();
        Iterator crIter = countRequestMap.keySet().iterator();
        while (crIter.hasNext()){
            String sCountRequestKey = (String) crIter.next();
            List oCountResultList = new ArrayList();
            List oSummaryTaskList = new ArrayList();
            oCountResultList = (List)countRequestMap.get(sCountRequestKey);
            if(taskRequestMap.size() > 0) {
                oSummaryTaskList = (List) taskRequestMap.get(sCountRequestKey);
                // _iteration ends up holding the summary task count of the last request processed.
                _iteration = oSummaryTaskList.size();
            }

            YFCDocument midDoc = YFCDocument.createDocument("CountResultList");
            YFS_Count_Request oCountRequest = null;
            if(null != countReqTemplate){
                // With a passed request, the util's request is used; otherwise it is loaded by
                // key, and WMS00108 is raised when it is missing.
                oCountRequest = isCountRequestPassed() ? _oCountUtil.getCountRequest() : getCountRequest(sCountRequestKey);
                countReqElem = oCountRequest.getXML(tempCountDoc,countReqTemplate);
                if(countReqTemplate.hasAttribute("CountIteration"))
                    countReqElem.setAttribute("CountIteration", _iteration);
            }
            List oSummaryTaskSortedList = new ArrayList();
            //get Ordered Summary Task Id
            oSummaryTaskSortedList = setRankForSummaryTasks(_oEnv, sCountRequestKey);
            if(isSummaryResultsForLatestTask()){
                GetLatestResultsForRequest(oCountResultList, oSummaryTaskList, midDoc, templateSummaryElement);
            } else {
                consolidateSummaryResultList(oCountResultList, null, null, midDoc, templateSummaryElement, oSummaryTaskSortedList);
            }
            YFCElement midElement = midDoc.getDocumentElement();
            cat.debug("The outDoc to be imported:" + midElement);

            Iterator sIter = midElement.getChildren();
            while(sIter.hasNext()){
                YFCElement summaryElement = (YFCElement)sIter.next();
                // A summary with non-zero NoOfVarianceResults counts once, and the attribute is
                // then removed so it does not reach the output. The running count spans all
                // requests.
                if(summaryElement.hasAttribute("NoOfVarianceResults")){
                    if(summaryElement.getDoubleAttribute("NoOfVarianceResults") != 0)
                        iNumOfSummaryResultsWithVariance++;
                    summaryElement.removeAttribute("NoOfVarianceResults");
                }

                Iterator cIter = summaryElement.getChildren();
                while(cIter.hasNext()){
                    YFCElement resultElem = (YFCElement)cIter.next();
                    if(null != countReqTemplate && null != countReqElem){
                        YFCElement requestElem = resultElem.createChild("CountRequest");
                        requestElem.setAttributes(countReqElem.getAttributes());
                    }
                }
                // Summaries are imported only when the caller's template has a SummaryResultList.
                if(!YFCObject.isVoid(templateElement.getChildElement("SummaryResultList"))){
                    outElement.importNode(summaryElement);
                }
                if(templateElement.hasAttribute("NoOfVarianceResults"))
                    outElement.setIntAttribute("NoOfVarianceResults", iNumOfSummaryResultsWithVariance);
            }
        }
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("processCountResultForRequest");
        }
    }

    /**
	 * This method performs following tasks with the input List of YFS_Count_Result objects
	 * <code>oCountResultList</code>
	 * 1>	gets the results of up to three latest summary tasks from the list of Count results passed
	 * 2> 	append to the outXML the latest results with tagging if any.
	 * @param oCountResultList
	 * @param oSummaryTaskList - summary tasks of the count request, latest first
	 * @param outDoc - Output document to append the Latest results
	 * @param tempSummaryElement 
	 */
    private void GetLatestResultsForRequest(List oCountResultList, List oSummaryTaskList, YFCDocument outDoc, YFCElement tempSummaryElement){
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("GetLatestResultsForRequest");
        }
        List FirstLatestList = null;
        List SecondLatestList = null;
        List ThirdLatestList = null;

        // Summary Task List should not be empty
        if(oSummaryTaskList.size() == 0){
            // No summary task raises WMS00147.
            YFCException e = new YFCException("WMS00147");
            e.setAttribute("Table", "YFS_Task");
            throw e;
        }

        // Summary tasks come newest first. With T3, T2 and T1, the latest list holds T3's results,
        // the next holds T2's and the third holds T1's; any tasks beyond three are ignored.
        if(oSummaryTaskList.size() == 1){
            YFS_Task oLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oLatestTask.getTask_Id());
        } else if(oSummaryTaskList.size() == 2){
            YFS_Task oFirstLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oFirstLatestTask.getTask_Id());
            YFS_Task oSecondLatestTask = (YFS_Task)oSummaryTaskList.get(1);
            SecondLatestList = getLatestSummaryTaskResultList(oCountResultList, oSecondLatestTask.getTask_Id());
        } else if(oSummaryTaskList.size() >= 3){
            YFS_Task oFirstLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oFirstLatestTask.getTask_Id());
            YFS_Task oSecondLatestTask = (YFS_Task)oSummaryTaskList.get(1);
            SecondLatestList = getLatestSummaryTaskResultList(oCountResultList, oSecondLatestTask.getTask_Id());
            YFS_Task oThirdLatestTask = (YFS_Task)oSummaryTaskList.get(2);
            ThirdLatestList = getLatestSummaryTaskResultList(oCountResultList,oThirdLatestTask.getTask_Id());
        }
        consolidateSummaryResultList(FirstLatestList, SecondLatestList, ThirdLatestList, outDoc, tempSummaryElement, null);

        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("GetLatestResultsForRequest");
        }
    }

    /**
     * Groups each list by summary key (request, node, location, organization, LPN, LPN type, item,
     * UOM, product class) and renders one SummaryResultList per group of the latest list. The
     * older lists' groups with the same key are passed along for the last-variance attributes.
     * Groups found only in older lists are not rendered.
     */
    private void consolidateSummaryResultList(List latestList, List oneOldList, List secondOldList, YFCDocument outDoc, YFCElement tempSummaryElem, List oSummaryTaskSortedList) {
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("consolidateSummaryResultList");
        }
        HashMap oFirstLatestMap = new LinkedHashMap();
        HashMap oSecondLatestMap = new LinkedHashMap();
        HashMap oThirdLatestMap = new LinkedHashMap();

        if(latestList != null) {
            oFirstLatestMap = getSummaryCountResult(_oEnv, latestList);
        }
        if(oneOldList != null) {
            oSecondLatestMap = getSummaryCountResult(_oEnv, oneOldList);
        }
        if(secondOldList != null) {
            oThirdLatestMap = getSummaryCountResult(_oEnv, secondOldList);
        }

        Iterator itr = oFirstLatestMap.keySet().iterator();
        while (itr.hasNext()) {
            String sSummaryResultKey = (String) itr.next();
            cat.debug("The Summary Result Keys: " + sSummaryResultKey);
            List oFSummaryList = (List) oFirstLatestMap.get(sSummaryResultKey);

            List oSSummaryList = (List) oSecondLatestMap.get(sSummaryResultKey);

            List oTSummaryList = (List) oThirdLatestMap.get(sSummaryResultKey);
            ResultsOfLatestSummaryTask(oFSummaryList, oSSummaryList, oTSummaryList, outDoc, tempSummaryElem, oSummaryTaskSortedList);
        }
        // In latest mode, the record total becomes the size of the latest list.
        _dTotalNoRecords = isSummaryResultsForLatestTask() ? latestList.size() : _dTotalNoRecords;
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("consolidateSummaryResultList");
        }
    }

    /**
	 * This method performs following tasks:- 
	 * <p>
	 * 1> Creates a 'SummaryResultList' element under the output root and sets on it the
	 *  location, item, LPN, product class, organization and unit of measure of the last result in <code>latestList</code>
	 * 2> Iterates over <code>latestList</code>, gets YFS_Count_Result.getXML() from each iterated 
	 * 		YFS_Count_Result object and appends the 'Item' and 'CountResultTag' children
	 * 		when the template asks for them, together with the variances of the matching
	 * 		results in the older lists
	 * 3> Sets the net variance quantity, value and number of variance results on the summary element
	 * 	
	 * @param latestList
	 * @param oneOldList
	 * @param secondOldList
	 * @param outDoc - Output xml document
	 * @param tempSummaryElem - Summary result list template
	 * @param oSummaryTaskList
	 */
    private void ResultsOfLatestSummaryTask(List latestList, List oneOldList, List secondOldList, YFCDocument outDoc, YFCElement tempSummaryElem, List oSummaryTaskList) {
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("ResultsOfLatestSummaryTask");
        }
        YFCDocument oTagDoc = YFCDocument.createDocument("CountResultTag");
        YFCElement oTagElem = oTagDoc.getDocumentElement();
        YFCDocument oTempDoc = YFCDocument.createDocument("TempDoc");
        YFCElement oTempElem = oTempDoc.getDocumentElement();

        YFCElement outElement = outDoc.getDocumentElement();
        // Works on a copy, so removing the CountResultTag and Item children does not change the
        // caller's template.
        makeCopy(tempSummaryElem, oTempElem);
        YFCElement summaryElement = outElement.createChild("SummaryResultList");
        YFCElement tempResultElem = null;
        YFCElement tempTagElem = null;
        YFCElement tempItemElem = null;
        YFCElement resultItemElem = null;
        if ( oTempElem != null ) {
            tempResultElem = oTempElem.getChildElement("CountResult");
            if(tempResultElem != null) {
                tempTagElem = tempResultElem.getChildElement("CountResultTag");
                tempItemElem = tempResultElem.getChildElement("Item");
                if(tempTagElem != null)
                    tempResultElem.removeChild(tempTagElem);
                if(tempItemElem != null)
                    tempResultElem.removeChild(tempItemElem);
            }
        }
        double dNetVarianceQuantity = 0.00;
        double dNetVarianceValue = 0.00;
        double dNetVarianceResults = 0.00;
        if(latestList != null){
            // Every result in a group shares the summary key fields, so the last result gives the
            // same summary attributes as any other.
            YFS_Count_Result oLastResult = (YFS_Count_Result) latestList.get(latestList.size() - 1);
            summaryElement.setAttribute("LocationId", oLastResult.getLocation_Id());
            summaryElement.setAttribute("ItemID", oLastResult.getItem_Id());
            summaryElement.setAttribute("LPNNo", oLastResult.getLPN_No());
            summaryElement.setAttribute("LPNType", oLastResult.getLPN_Type());
            summaryElement.setAttribute("ProductClass", oLastResult.getProduct_Class());
            summaryElement.setAttribute("OrganizationCode", oLastResult.getOrganization_Code());
            summaryElement.setAttribute("UnitOfMeasure", oLastResult.getUom());
            // Item details are read once for the summary and reused for each result
            if(null != tempItemElem && tempItemElem.hasAttribute("Description") && !YFCObject.isVoid(oLastResult.getItem_Id()))
                resultItemElem = getItemElement(_oEnv, oTagElem, oLastResult);

            Iterator i = latestList.iterator();
            while(i.hasNext()){
                YFS_Count_Result oCountResult = (YFS_Count_Result) i.next();
                /**
				 * Key of the result, used to find the matching result in the older lists
				 */
                String sFirstResultKey = this.getCountResultKey(oCountResult);
                String sParentLPN = null;
                if(!YFCObject.isVoid(oCountResult.getParent_LPN_No())){
                    sParentLPN = oCountResult.getParent_LPN_No();
                }

                if(YFCLogUtil.isTimerEnabled()){
                    cat.timer("before getXML:");
                }
                YFCElement element = oCountResult.getXML(outDoc,tempResultElem);
                if(!YFCObject.isVoid(oCountResult.getParent_LPN_No())){
                    /*
                     * ParentLPNNo is set only when neither ParentCaseId nor ParentPalletId is already set.
                     */
                    if(YFCObject.isVoid(element.getAttribute("ParentCaseId")) && YFCObject.isVoid(element.getAttribute("ParentPalletId"))){
                        element.setAttribute("ParentLPNNo", sParentLPN);
                    }
                }
                if(YFCLogUtil.isTimerEnabled()){
                    cat.timer("after getXML:");
                }
                // The tag is rendered only when the template has a CountResultTag and the result
                // has a tag number.
                if(tempTagElem != null && !YFCObject.isVoid(oCountResult.getTag_Number())){
                    YFS_Count_Result_Tag oCountResultTag = oCountResult.getCount_Result_Tag();
                    YFCElement oTagXML = oCountResultTag.getXML(oTagDoc,tempTagElem);
                    YFCElement tagElem = element.createChild("CountResultTag");
                    tagElem.setAttributes(oTagXML.getAttributes());
                }
                if(null != resultItemElem && !YFCObject.isVoid(oCountResult.getItem_Id())){
                    YFCElement tagElem = element.createChild("Item");
                    tagElem.setAttributes(resultItemElem.getAttributes());
                }
                if(tempResultElem != null && tempResultElem.hasAttribute("Currency")){
                    setCurrencyForNode(_oEnv, element);
                }
                if(tempResultElem != null && tempResultElem.hasAttribute("CountedIteration")) {
                    if(!YFCObject.isNull(oSummaryTaskList)){
                        // The position of the result's summary task id in the sorted list, plus
                        // one: ids "T1" and "T2" rank 1 and 2, and an id not found gives 0. In
                        // latest mode the list is null and the attribute is left empty.
                        element.setAttribute("CountedIteration",oSummaryTaskList.indexOf(oCountResult.getSummary_Task_Id())+1);
                    } else {
                        element.setAttribute("CountedIteration","");
                    }
                }

                // Variance quantity and value of the matching result in the previous summary task
                if(oneOldList != null) {
                    Iterator f = oneOldList.iterator();
                    while (f.hasNext()) {
                        YFS_Count_Result oOneOldCountResult = (YFS_Count_Result) f.next();
                        String sSecondResultKey = this.getCountResultKey(oOneOldCountResult);
                        // Matched by getCountResultKey, which also compares status, segment,
                        // ship-by date, tag and serial; the first match wins.
                        if(YFCObject.equals(sFirstResultKey, sSecondResultKey)){
                            element.setAttribute("LastVarianceQuantity", oOneOldCountResult.getVariance_Quantity());
                            element.setAttribute("LastVarianceValue", oOneOldCountResult.getVariance_Value());
                            break;
                        }
                    }
                }

                // Variance quantity and value of the matching result in the summary task before the previous one
                if(secondOldList != null) {
                    Iterator s = secondOldList.iterator();
                    while (s.hasNext()) {
                        YFS_Count_Result oSecondOldCountResult = (YFS_Count_Result) s.next();
                        String sThirdResultKey = this.getCountResultKey(oSecondOldCountResult);
                        if(YFCObject.equals(sFirstResultKey, sThirdResultKey)){
                            element.setAttribute("LastButOneVarianceQuantity", oSecondOldCountResult.getVariance_Quantity());
                            element.setAttribute("LastButOneVarianceValue", oSecondOldCountResult.getVariance_Value());
                            break;
                        }
                    }
                }

                /**
				 * For each result with a variance, increment the number of variance results
				 * and collect its location and item.
				 */
                double dVarianceQuantity = element.getDoubleAttribute("VarianceQuantity");
                String sVarianceType = element.getAttribute("VarianceType");
                double dVarianceValue = element.getDoubleAttribute("VarianceValue");

                if (!YFCObject.equals(sVarianceType, "No Variance")) {
                    dNetVarianceResults = dNetVarianceResults + 1;
                    if(!YFCObject.isVoid(element.getAttribute("LocationId"))){
                        _LocSet.add(element.getAttribute("LocationId"));
                    }

                    //Count the Unique ItemID
                    if(!YFCObject.isVoid(element.getAttribute("ItemID"))){
                        _ItemSet.add(element.getAttribute("ItemID"));
                    }
                }
                // The totals and net sums include every result, not only those with a variance.
                _dTotalVarianceQuantity = _dTotalVarianceQuantity + dVarianceQuantity;
                _dTotalVarianceValue = _dTotalVarianceValue + dVarianceValue;
                dNetVarianceQuantity = dNetVarianceQuantity + dVarianceQuantity;
                dNetVarianceValue = dNetVarianceValue + dVarianceValue;
                summaryElement.appendChild(element);
            }
            // NoOfVarianceResults is set as a number here, then read and removed by
            // processCountResultForRequest.
            summaryElement.setAttribute("NetVarianceQuantity", dNetVarianceQuantity);
            summaryElement.setAttribute("NetVarianceValue", dNetVarianceValue);
            summaryElement.setAttribute("NoOfVarianceResults", dNetVarianceResults);

        }
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("ResultsOfLatestSummaryTask");
        }
    }

	/**
	 * Collects the distinct summary task ids of all results of the request in natural string
	 * order, so "T10" sorts before "T9".
	 */
	private List<String> setRankForSummaryTasks(YFSContext env,String sCountRequestKey) {
		TreeSet<String> summaryTask = new TreeSet<String>();
  	 	//call Count Result DB Map to get all summary task for this request
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("COUNT_REQUEST_KEY","=",sCountRequestKey);
		List oResultList = YFS_Count_ResultDBHome.getInstance().listWithWhere(env, builder,
				Integer.MAX_VALUE);
		if(cat.isDebugEnabled()) cat.debug("Total Count Result Found :" + oResultList.size());
		
		//populating the task id into the set
		Iterator<YFS_Count_Result> itr = oResultList.iterator();
		while (itr.hasNext()) 
		{
			summaryTask.add(itr.next().getSummary_Task_Id());
		}
		if(cat.isDebugEnabled()) cat.debug("Task Added to the Set:" + summaryTask.size());
		
		List	oSummeryTaskList = new ArrayList();
		oSummeryTaskList.addAll(summaryTask);
		return oSummeryTaskList;
	}
	
	/**
	 * Adds the request rendered through the template's CountRequest child. In latest mode the
	 * template can also ask for CountIteration, the numbers of items and locations in variance,
	 * and the net quantity and value. The net figures are written only when exactly one item is in
	 * variance: totals -3 and -7.5 for item I1 alone are written, but nothing is written for two
	 * items.
	 */
	private void setCountRequestForOutput(YFCDocument outDoc, YFCElement templateResultList) 
	{
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("setCountRequestForOutput");
		try
		{
			YFCElement templateRequestElem = templateResultList
				.getChildElement("CountRequest");
			YFCElement outElem = outDoc.getDocumentElement();
			YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
			if (oCountRequest != null) 
			{
				if ((templateRequestElem!=null)) 
				{
					if(cat.isDebugEnabled()) cat.debug("templateRequestElem:"+templateRequestElem);
					YFCElement requestElem = oCountRequest.getXML(outDoc, templateRequestElem);
					if(cat.isDebugEnabled()) cat.debug("requestElem:"+requestElem);
					if(cat.isDebugEnabled()) cat.debug("outElem:"+outElem);
					outElem.importNode(requestElem);
				}
			}
			//set the properties that are derived as per latest results...		
			if (!isSummaryResultsForLatestTask())
				return;
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("CountIteration"))
				outElem.setAttribute("CountIteration", _iteration);
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("NoOfItemsInVariance"))
				outElem.setAttribute("NoOfItemsInVariance", _ItemSet.size());
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("NoOfLocationsInVariance"))
				outElem.setAttribute("NoOfLocationsInVariance", _LocSet.size());
			if (_ItemSet.size() == 1) 
			{
				if ((templateResultList != null)
						&& templateResultList.hasAttribute("NetVarianceQuantity")) 
				{
					outElem.setAttribute("NetVarianceQuantity",
							_dTotalVarianceQuantity);
				}
				if ((templateResultList != null)
						&& templateResultList.hasAttribute("NetVarianceValue")) 
				{
					outElem.setAttribute("NetVarianceValue",
							_dTotalVarianceValue);
				}
			}
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled()) cat.endTimer("setCountRequestForOutput");
		}
	}

	/**
	 * Renders the result and looks up its task from CountRequestKey, SummaryTaskId and TaskId.
	 */
	private YFS_Task getCountRequestTask(YFS_Count_Result oCountResult) {
		YFCDocument countResDoc = YFCDocument.createDocument();
		YFCElement countResultElem = countResDoc.getDocumentElement();
		// The element from createDocument is replaced by the rendered result.
		countResultElem = oCountResult.getXML(countResDoc, null);

		return getCountRequestTask(countResultElem);
	}

	private YFS_Task getCountRequestTask(YFCElement rootElement) {
		PLTQueryBuilder sWhereClause = getWhereClauseForCountReqTask(rootElement);
		
		YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(_oEnv,
				sWhereClause);
		return oTask;
	}//getCountRequestTask
	
	/**
	 * With a TaskId attribute it matches the child task under the summary task; without one, it
	 * matches the summary task itself with a blank PARENT_TASK_ID. hasAttribute, not a value
	 * check, picks the branch.
	 */
	PLTQueryBuilder getWhereClauseForCountReqTask(YFCElement rootElement) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COUNT_REQUEST_KEY", "=", rootElement
				.getAttribute("CountRequestKey"));
		if (rootElement.hasAttribute("TaskId")) {
			bldr.appendAND();
			bldr.appendString("PARENT_TASK_ID", "=", rootElement
					.getAttribute("SummaryTaskId"));
			bldr.appendAND();
			bldr.appendString("TASK_ID", "=", rootElement
					.getAttribute("TaskId"));
		} else {
			bldr.appendAND();
			bldr.appendString("PARENT_TASK_ID", "=", " ");
			bldr.appendAND();
			bldr.appendString("TASK_ID", "=", rootElement
					.getAttribute("SummaryTaskId"));
		}
		return bldr;
	}

	/**
	 * Keeps the results of one summary task, in list order.
	 */
	private List getLatestSummaryTaskResultList(List aList,String sLatestSummaryTask)
	{
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("getLatestSummaryTaskResultList");
		List latestSummaryTaskResultList=new Vector();
		 Iterator k = aList.iterator();
		while (k.hasNext()) {

			YFS_Count_Result oCountResult = (YFS_Count_Result) k.next();

			if (YFCObject.equals(oCountResult.getSummary_Task_Id(), sLatestSummaryTask)) 
			{
				latestSummaryTaskResultList.add(oCountResult);
			}
		}
		if(YFCLogUtil.isTimerEnabled()) cat.endTimer("getLatestSummaryTaskResultList");
		return latestSummaryTaskResultList;
	}

	private List getCountRequestSummaryTasksList(YFCElement element)
	{
		PLTQueryBuilder sWhereClause = getWhereClauseForSummaryTaskList(element);
		List aList=YFS_TaskDBHome.getInstance().listWithWhere(_oEnv,sWhereClause,
				Integer.MAX_VALUE);
		return aList;
	}
	PLTQueryBuilder getWhereClauseForSummaryTaskList(YFCElement element)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COUNT_REQUEST_KEY","=",element.getAttribute("CountRequestKey"));
		bldr.appendAND();
		bldr.appendString("IS_SUMMARY_TASK","=","Y");
		bldr.appendOrderBy("CREATETS"+" "+"DESC");
		return bldr;
	}

	private YFS_Location getLocation(YFCElement element) {
		PLTQueryBuilder sWhereClause = getWhereClauseForLocation(element);
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(_oEnv, sWhereClause);
		return oLoc;
	}
	
	PLTQueryBuilder getWhereClauseForLocation(YFCElement element)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("NODE_KEY", "=", element
				.getAttribute("Node"));
		bldr.appendAND();
		bldr.appendString("LOCATION_ID", "=", element
				.getAttribute("LocationId"));
		return bldr;
	}

	private void updateCountRequest(YFS_Count_Request oCountRequest, String sStatus) {
		oCountRequest.setStatus(sStatus);
		oCountRequest.updateRecursive();
	}

	/**
	 * Builds the acceptVariance output: the request's key, number, node and document type, plus
	 * the location inventory audits for the input node and request. The audits are shaped by the
	 * template's LocationInventoryAudits when present. A missing template raises WMS00026.
	 */
	private YFCDocument returnOutputDocument(YFCDocument inpDoc) {
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("returnOutputDocument");
		YFCDocument outDoc = YFCDocument.createDocument("CountRequest");
		YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
		YFCElement LocInvAuditElem = null;
		YCPTemplateManager.getInstance().appendTemplate(_oEnv,
				"acceptVariance", inpDoc);

		YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");
		if (templateRootElem == null)
			throw new YFCException("WMS00026", "acceptVariance");
		YFCElement countRequestElem = templateRootElem.getChildElement("CountRequest");
		if (countRequestElem != null)
			LocInvAuditElem = countRequestElem.getChildElement("LocationInventoryAudits");
		WMSLocationInventoryAuditImpl oInvAudit = new WMSLocationInventoryAuditImpl();
		YFCDocument inXML = YFCDocument.createDocument("LocationInventoryAudit");
		YFCElement inpElement = inXML.getDocumentElement();
		if (LocInvAuditElem != null) {
			YFCElement templateElem = inpElement.createChild("Template");
			templateElem.importNode(LocInvAuditElem);
		}
		inpElement.setAttribute("Node", _inpElement
				.getAttribute("Node"));
		inpElement.setAttribute("CountRequestKey", _inpElement
				.getAttribute("CountRequestKey"));
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("CountRequestKey", oCountRequest
				.getCount_Request_Key());
		outElem.setAttribute("CountRequestNo", oCountRequest
				.getCount_Request_No());
		outElem
				.setAttribute("Node", oCountRequest.getNode_Key());
		outElem.setAttribute("DocumentType", oCountRequest
				.getDocument_Type());
		YFCDocument AuditDoc = oInvAudit.getLocationInventoryAuditList(_oEnv, inXML);
		YFCElement AuditElem = AuditDoc.getDocumentElement();
		outElem.importNode(AuditElem);
		if(cat.isDebugEnabled()) cat.debug(" Output of acceptVariance ----> " + outElem);
		if (YFCLogUtil.isTimerEnabled()) cat.endTimer("returnOutputDocument");
		return outDoc;
	}

	
	/**
	 * CancellationReasonCode is required (WMS00063) and must be a COUNT_REQ_CANCEL_RSN common code
	 * owned by the request's node or enterprise (WMS00110).
	 */
	private void validateForReasonCode(YFS_Count_Request oCountRequest, YFCElement element) {
		String cancelationCode = element.getAttribute("CancellationReasonCode");
		if (YFCObject.isVoid(cancelationCode)) {
			YFCException e = new YFCException("WMS00063");
			e.setAttribute("CancellationReasonCode", cancelationCode);
			throw e;
		}

		PLTQueryBuilder sWhere = getWhereClauseForCommonCode(oCountRequest,
				cancelationCode);
		YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance()
				.selectWithWhere(_oEnv, sWhere);
		if (oComCode == null) {
			YFCException e = new YFCException("WMS00110");
			e.setAttribute("Table", YFS_Common_Code.getTableCode());
			e.setAttribute("CodeType", "COUNT_REQ_CANCEL_RSN");
			e.setAttribute("CancellationReasonCode", cancelationCode);
			throw e;
		}
	}

	PLTQueryBuilder getWhereClauseForCommonCode(YFS_Count_Request oCountRequest,
			String cancelationCode) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("CODE_TYPE", "=", "COUNT_REQ_CANCEL_RSN");
		bldr.appendAND();
		String[] sOrg = { oCountRequest.getNode_Key(), oCountRequest.getEnterprise_Code() };
		bldr.appendStringForIN("ORGANIZATION_CODE", sOrg);
		bldr.appendAND();
		bldr.appendString("CODE_VALUE", "=", cancelationCode);
		return bldr;
	}
	
	/**
	 * Checks serial capture for SHIPPING at the node loaded by init, which is null when the node
	 * is not mandatory.
	 */
	private boolean isSerialRequired(YFS_Item oItem) 
	{
		YFS_Ship_Node oNode = getShipNode();
		return oItem.isSerialCaptureRequired("SHIPPING", oNode,
				null);
	}

	/**
	 * Requires both that the item is always tag controlled and that tag capture is required at the
	 * result's node for the argument 7.
	 */
	private boolean isTagRequired(YFS_Item oItem, YFS_Count_Result cntResult) 
	{
		return ((oItem.isItemAlwaysTagControlled()) && (oItem
				.isTagCaptureRequired(7,
						cntResult.getNode_Key(), "")));
	}

	private boolean isTimeSensitive(YFS_Item oItem) 
	{
		return YFCObject.equals(oItem.getTime_Sensitive(), "Y");
	}
	/**
	 * Treats two inventory structs as one when node, location, LPN type, LPN, inventory
	 * organization, item and UOM all match.
	 */
	protected class FirstInventoryConsolidator implements WMSConsolidator {
		public FirstInventoryConsolidator() {
		}

		public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {
			boolean equal = true;
			if (equal)
				equal = YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
			if (equal)
				equal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
			if (equal)
				equal = YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
			if (equal)
				equal = YFCObject.equals(obj1.sLPN, obj2.sLPN);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode);
			if (equal)
				equal = YFCObject.equals(obj1.sItemId, obj2.sItemId);
			if (equal)
				equal = YFCObject.equals(obj1.sUOM, obj2.sUOM);
			return equal;
		}
	}

	/**
	 * Adds product class, status, the ship-by date string and the inventory tag key to the fields
	 * of the first consolidator.
	 */
	protected class SecondInventoryConsolidator implements WMSConsolidator {
		public SecondInventoryConsolidator() {
		}

		public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {
			boolean equal = true;
			if (equal)
				equal = YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
			if (equal)
				equal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
			if (equal)
				equal = YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
			if (equal)
				equal = YFCObject.equals(obj1.sLPN, obj2.sLPN);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode);
			if (equal)
				equal = YFCObject.equals(obj1.sItemId, obj2.sItemId);
			if (equal)
				equal = YFCObject.equals(obj1.sUOM, obj2.sUOM);
			if (equal)
				equal = YFCObject.equals(obj1.sProductClass, obj2.sProductClass);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryStatus, obj2.sInventoryStatus);
			if (equal)
				equal = YFCObject.equals(obj1.oShipByDate.getString(),
						obj2.oShipByDate.getString());
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryTagKey, obj2.sInventoryTagKey);
			return equal;
		}
	}
	
	//to check if serial exists at different location or not...
	private boolean serialAtDifferentLocation(YFCElement resultElement)
	{
		// A serial not at the node counts as being elsewhere. With a stored location, a different
		// location or a different LPN counts as elsewhere; without one, a stored LPN other than
		// the counted LPN does. A serial stored at L1 in case C1 and counted loose at L1 gives
		// true.
		cat.debug("Inside serialAtDifferentLocation ");
		cat.debug(" resultElement == " + resultElement);
		boolean bSerialAtDifferentLocation=false;//true if serial found at different location
		YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance()
		.getGlobalSerialManager().getSerialNum(_oEnv, resultElement);
		if (YFCObject.equals(oGlabalSerial.getAt_Node(), "N")) {
			cat.debug("serial is not at node");
			bSerialAtDifferentLocation = true;
			return bSerialAtDifferentLocation;
		}

		if (!YFCObject.isVoid(oGlabalSerial.getLocation_Id())) {

			if (!YFCObject.equals(oGlabalSerial.getLocation_Id(), resultElement
					.getAttribute("LocationId"))) {
				cat.debug("serial exists at different location");
				bSerialAtDifferentLocation = true;
			}
			
			//Need to check the case for serial exists at same location, but present inside an lpn that is lying at that location... 
			if (!YFCObject.equals(oGlabalSerial.getLPN_No(), resultElement
					.getAttribute("LPNNo"))) {
				cat.debug("serial exists at location but inside an LPn lying in the same location");
				bSerialAtDifferentLocation = true;
			}

		} 
		else if(!YFCObject.isVoid(oGlabalSerial.getLPN_No()) 
				&& !YFCObject.equals(oGlabalSerial.getLPN_No(), resultElement
				.getAttribute("LPNNo"))){
			cat.debug("serial exists in different LPN");
			bSerialAtDifferentLocation=true;
		}
		
		return bSerialAtDifferentLocation;
	}
	/**
	 * Groups results by request key in list order, so countMap iterates requests in the order the
	 * query returned them.
	 */
	private HashMap getCountResultMapFromInput(YFSContext oEnv, List allList) 
	{
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("getCountResultMapFromInput");
		try
		{
			HashMap countMap = new LinkedHashMap();
			if (allList.size() <= 0)
				return countMap;
			Iterator itr1 = allList.iterator();
			while(itr1.hasNext()){
				YFS_Count_Result oCountResult = (YFS_Count_Result)itr1.next();
				if (countMap.containsKey(oCountResult.getCount_Request_Key())) 
				{
					List resultList = (List) countMap.get(oCountResult.getCount_Request_Key());
					resultList.add(oCountResult);
				} 
				else 
				{
					List resultList = new ArrayList();
					resultList.add(oCountResult);
					countMap.put(oCountResult.getCount_Request_Key(), resultList);
				}
			}
			return countMap;
		}
		finally
		{
			if (YFCLogUtil.isTimerEnabled()) cat.endTimer("getCountResultMapFromInput");
		}
	}
	/**
	 * Groups results by getSummaryResultKey, keeping first-seen order.
	 */
	private HashMap getSummaryCountResult(YFSContext oEnv, List allList) 
	{
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("getSummaryCountResult");
		HashMap summaryResultMap = new LinkedHashMap();
		Iterator itr = allList.iterator();
		while(itr.hasNext())
		{
			YFS_Count_Result oCountResult = (YFS_Count_Result)itr.next();

			String sSummaryResultKey = getSummaryResultKey(oCountResult);
            if (summaryResultMap.containsKey(sSummaryResultKey)) {
                    List resultList = (List) summaryResultMap.get(sSummaryResultKey);
                    resultList.add(oCountResult);
            } else {
                    List resultList = new ArrayList();
                    resultList.add(oCountResult);
                    summaryResultMap.put(sSummaryResultKey, resultList);
            }

		}
		if (YFCLogUtil.isTimerEnabled()) cat.endTimer("getSummaryCountResult");
		return summaryResultMap;
	}


    /**
     * Loads the summary tasks of the requests in countRequestMap, ordered by request key and
     * newest first, and groups them per request. A request with no summary task gets no entry.
     */
    private HashMap getTaskListMapForCountRequests(YFSContext oEnv, Map countRequestMap) {
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("getTaskListMapForCountRequests");
        }
        HashMap oTaskListMap = new LinkedHashMap<>();
        PLTQueryBuilder sWhereClause = getWhereClauseForTaskList(countRequestMap);
        List taskList = YFS_TaskDBHome.getInstance().listWithWhere(_oEnv, sWhereClause, Integer.MAX_VALUE);
        if (taskList.size() > 0) {
            // Group the summary tasks by their count request key
            Iterator itr = taskList.iterator();
            while (itr.hasNext()) {
                YFS_Task oTask = (YFS_Task) itr.next();
                if (oTaskListMap.containsKey(oTask.getCount_Request_Key())) {
                    List oTaskList = (List) oTaskListMap.get(oTask.getCount_Request_Key());
                    oTaskList.add(oTask);
                    continue;
                }
                List oTaskList = new ArrayList<>();
                oTaskList.add(oTask);
                oTaskListMap.put(oTask.getCount_Request_Key(), oTaskList);
            }
        }
        if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("getTaskListMapForCountRequests");
        }
        return oTaskListMap;
    }


    PLTQueryBuilder getWhereClauseForTaskList(Map countRequestMap) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("IS_SUMMARY_TASK", "=", "Y");
        // The count util builds the request-key IN clause from the map's keys; the parentheses
        // keep its OR parts together.
        PLTQueryBuilder sORClause = _oCountUtil.getINClause(" IN ", "COUNT_REQUEST_KEY", countRequestMap, " OR ");
        if (!YFCObject.isVoid(sORClause)) {
            bldr.appendAND();
            bldr.appendOpenParenthesis();
            bldr.appendQueryBuilder(sORClause);
            bldr.appendCloseParenthesis();
        }
        bldr.appendOrderBy("COUNT_REQUEST_KEY, CREATETS DESC");
        return bldr;
    }


    private YFS_Count_Request getCountRequest(String sCountRequestKey) {
        YFS_Count_Request oCountRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(_oEnv, sCountRequestKey);
        if (oCountRequest == null) {
            YFCException e = new YFCException("WMS00108");
            e.setAttribute("CountRequestKey", sCountRequestKey);
            throw e;
        }
        return oCountRequest;
    }


    /**
     * A pipe-joined summary key in which a null field appears as "null", for example
     * "|R1|N1|A1|E1|null|null|I1|EA|P|" for a loose item.
     */
    private String getSummaryResultKey(YFS_Count_Result oCountResult) {
        StringBuffer resultKey = new StringBuffer("|");
        resultKey.append(oCountResult.getCount_Request_Key()).append("|");
        resultKey.append(oCountResult.getNode_Key()).append("|");
        resultKey.append(oCountResult.getLocation_Id()).append("|");
        resultKey.append(oCountResult.getOrganization_Code()).append("|");
        resultKey.append(oCountResult.getLPN_No()).append("|");
        resultKey.append(oCountResult.getLPN_Type()).append("|");
        resultKey.append(oCountResult.getItem_Id()).append("|");
        resultKey.append(oCountResult.getUom()).append("|");
        resultKey.append(oCountResult.getProduct_Class()).append("|");
        return resultKey.toString();
    }


    /**
     * Creates an Item child on the given element with the node item's ItemID and short
     * description; without organization, item and UOM the child stays empty.
     */
    private YFCElement getItemElement(YFSContext context, YFCElement element, YFS_Count_Result oCountResult) {
        YFCElement itemElement = element.createChild("Item");
        if (!YFCObject.isVoid(oCountResult.getOrganization_Code()) && !YFCObject.isVoid(oCountResult.getItem_Id())
                && !YFCObject.isVoid(oCountResult.getUom())) {
            YFS_Item oItem = WMSFactory.getInstance()
                    .getNodeItemDetails(context, oCountResult.getNode_Key(), oCountResult.getOrganization_Code(),
                            oCountResult.getItem_Id(), oCountResult.getUom(), "", "");
            itemElement.setAttribute("ItemID", oItem.getItem_Id());
            itemElement.setAttribute("Description", oItem.getShort_Description());
        }
        return itemElement;
    }


    /**
     * Sets Currency from the node locale; nothing is set when the node or its locale is unknown.
     */
    private void setCurrencyForNode(YFSContext oEnv, YFCElement element) {
        YFS_Ship_Node oShipNode = getShipNode();
        if (oShipNode != null) {
            YFCLocale nodeLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
            if (nodeLocale != null) {
                element.setAttribute("Currency", nodeLocale.getCurrency());
            }
        }
    }


    /**
     * A finer key than getSummaryResultKey: it adds status, segment, segment type, ship-by date,
     * tag and serial, and leaves out product class. It matches a result with its counterpart in
     * older summary tasks.
     */
    private String getCountResultKey(YFS_Count_Result oCountResult) {
        StringBuffer resultKey = new StringBuffer("|");
        resultKey.append(oCountResult.getCount_Request_Key()).append("|");
        resultKey.append(oCountResult.getNode_Key()).append("|");
        resultKey.append(oCountResult.getLocation_Id()).append("|");
        resultKey.append(oCountResult.getOrganization_Code()).append("|");
        resultKey.append(oCountResult.getLPN_No()).append("|");
        resultKey.append(oCountResult.getLPN_Type()).append("|");
        resultKey.append(oCountResult.getItem_Id()).append("|");
        resultKey.append(oCountResult.getUom()).append("|");
        resultKey.append(oCountResult.getInventory_Status()).append("|");
        resultKey.append(oCountResult.getSegment()).append("|");
        resultKey.append(oCountResult.getSegment_Type()).append("|");
        resultKey.append(oCountResult.getShip_By_Date()).append("|");
        resultKey.append(oCountResult.getTag_Number()).append("|");
        resultKey.append(oCountResult.getSerial_No()).append("|");
        return resultKey.toString();
    }


    // Recursively copies attributes and child elements of oldElement into newElement
    private void makeCopy(YFCElement oldElement, YFCElement newElement) {
        if (!YFCObject.isNull(oldElement)) {
            newElement.setAttributes(oldElement.getAttributes());
            Iterator itr = oldElement.getChildren();
            while (itr.hasNext()) {
                YFCElement oldChilds = (YFCElement) itr.next();
                YFCElement newChilds = newElement.createChild(oldChilds.getNodeName());
                makeCopy(oldChilds, newChilds);
            }
        }
    }


    /**
     * True when the task names a source LPN but no item.
     */
    private boolean ifTaskForLPNWithoutContents(YFS_Task oTask) {
        boolean bLPNWithoutContents = false;
        if (!YFCObject.isVoid(oTask.getSource_LPN_No()) && YFCObject.isVoid(oTask.getItem_Id())) {
            bLPNWithoutContents = true;
        }
        return bLPNWithoutContents;
    }


    private void massageOutputElem(YFSContext oCtx, YFCElement element, YFCElement inElem) {
        massageOutputElemForParent(oCtx, element);
        sortChildrenBasedOnOrderBy(element, inElem);
    }


    /**
     * The Desc flag of the last Attribute that has one decides the direction for all attributes,
     * falling back to the OrderBy flag. Root children and each child's children are sorted by the
     * same attributes: Name "ItemID" with Desc "Y" sorts both levels by ItemID, descending.
     */
    private void sortChildrenBasedOnOrderBy(YFCElement element, YFCElement inElem) {
        YFCElement orderByElem = inElem.getChildElement("OrderBy");
        if (YFCObject.isVoid(orderByElem)) {
            return;
        }
        YFCNodeList attrNodeList = orderByElem.getElementsByTagName("Attribute");
        String[] attrList = new String[attrNodeList.getLength()];
        boolean bAsc = !orderByElem.getBooleanAttribute("Desc");
        for (int i = 0; i < attrNodeList.getLength(); i++) {
            YFCElement attrElem = (YFCElement) attrNodeList.item(i);
            attrList[i] = attrElem.getAttribute("Name");
            // A Desc flag on an attribute overrides the one on OrderBy
            if (attrElem.hasAttribute("Desc")) {
                bAsc = !attrElem.getBooleanAttribute("Desc");
            }
        }
        cat.debug("before sorting in ascending " + bAsc + " " + element);
        element.sortChildren(attrList, bAsc);
        Iterator i = element.getChildren();
        while (i.hasNext()) {
            YFCElement summaryResultListElem = (YFCElement) i.next();
            summaryResultListElem.sortChildren(attrList, bAsc);
        }
    }


    /**
     * Returns the tag identifier attribute names of the node item for the result.
     */
    private Set getSetOfTagIdentifiers(YFCElement resultElement) {
        YFS_Item oItem = WMSFactory.getInstance()
                .getNodeItemDetails(_oEnv, resultElement.getAttribute("Node"),
                        resultElement.getAttribute("OrganizationCode"), resultElement.getAttribute("ItemID"),
                        resultElement.getAttribute("UnitOfMeasure"), "", "");
        return oItem.getInventoryTagAttributes().getTagIdentifiers();
    }


    private void changeTagAttributesOfSerials(YFCElement resultElem, YFS_Global_Serial_Num oGlobalSerialInInventory,
                                              YFS_Inventory_Item oInventoryItemOfSerial) {

        // Change tag attributes only if the counted tag number differs from the serial's tag number
        if (!YFCObject.isVoid(resultElem.getAttribute("TagNumber"))
                && !YFCObject.equals(resultElem.getAttribute("TagNumber"), oGlobalSerialInInventory.getTag_Number())) {

            cat.debug(" Inside changeTagAttributesOfSerials, inside if...");

            // The counted tag is compared with the serial's stored inventory tag, identifier by
            // identifier. Only differing identifiers enter the change, with stored values on the
            // From side and counted values on the To side.
            YFCElement resultTagElem = resultElem.getChildElement("CountResultTag");
            Set tagIdentifierSet = getSetOfTagIdentifiers(resultElem);
            cat.debug(" tagIdentifierSet == " + tagIdentifierSet);

            Set changedTagIdentifierSet = new HashSet<>();
            PLTQueryBuilder sWhereClauseToGetInvTag = getWhereClauseForInventoryTag(oGlobalSerialInInventory,
                    oInventoryItemOfSerial);
            YFS_Inventory_Tag oInvTagOfExistingInv = YFS_Inventory_TagDBHome.getInstance()
                    .selectWithWhere(_oEnv, sWhereClauseToGetInvTag);

            // Collect the tag identifiers whose counted value differs from inventory
            Iterator i = tagIdentifierSet.iterator();
            while (i.hasNext()) {
                String sAttrName = (String) i.next();
                String sAttrCountedValue = resultTagElem.getAttribute(sAttrName);
                String sAttrInventoryValue = (String) oInvTagOfExistingInv.getAttrForXMLName(sAttrName);
                if (!YFCObject.equals(sAttrCountedValue, sAttrInventoryValue)) {
                    changedTagIdentifierSet.add(sAttrName);
                }
            }
            cat.debug(" changedTagIdentifierSet == " + changedTagIdentifierSet);

            YFCDocument inDocForChange = null;
            Map changedAttrNameValueOfInventoryMap = new LinkedHashMap<>();
            Iterator i1 = changedTagIdentifierSet.iterator();
            while (i1.hasNext()) {
                String sChangedAttr = (String) i1.next();
                changedAttrNameValueOfInventoryMap.put(sChangedAttr,
                        oInvTagOfExistingInv.getAttrForXMLName(sChangedAttr));
            }
            cat.debug(" changedAttrNameValueOfInventoryMap == " + changedAttrNameValueOfInventoryMap);

            // A document is built even when no identifier differs; it then has empty TagDetail
            // children.
            inDocForChange = makeDocumentForChangeLocInventoryAttrsToChangeTag(resultElem,
                    changedAttrNameValueOfInventoryMap);

            if (!YFCObject.isVoid(inDocForChange)) {
                WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();
                if (YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT")) {
                    oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
                }
                oInvImpl.setPerformCapacityChecks(false);
                oInvImpl.setCheckForConstraints(false);
                oInvImpl.setReasonCodeMandatory(false);
                oInvImpl.changeLocationInventoryAttributes(_oEnv, inDocForChange);

                // A serial left at the counted location needs no further adjustment.
                if (!serialAtDifferentLocation(resultElem)) {
                    sSkipSerialAdjust = "Y";
                }
            }
        }
    }


    /**
     * Inventory tag for the serial's inventory item and tag number.
     */
    PLTQueryBuilder getWhereClauseForInventoryTag(YFS_Global_Serial_Num oGlobalSerialInInventory,
                                                  YFS_Inventory_Item oInventoryItemOfSerial) {

        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("INVENTORY_ITEM_KEY", "=", oInventoryItemOfSerial.getInventory_Item_Key());
        bldr.appendAND();
        bldr.appendString("TAG_NUMBER", "=", oGlobalSerialInInventory.getTag_Number());
        return bldr;

    }


    private void changeShipByDateOfSerials(YFCElement resultElem,
                                           YFS_Global_Serial_Num oGlobalSerialInInventory,
                                           YFS_Inventory_Item oInventoryItemOfSerial) {

        // The change carries the serial's stored date as the old value and the counted attribute
        // text as the new value; a serial kept at the counted location then skips its adjustment.
        YFCDate resultDate = resultElem.getDateTimeAttribute("ShipByDate");
        YFCDate serialDate = oGlobalSerialInInventory.getShip_By_Date();

        // Change only if both dates are set and are not the high date
        if ((!YFCObject.isVoid(resultDate)) && (!YFCObject.isVoid(serialDate))
                && (resultDate.compareTo(YDate.HIGH_DATE) != 0)
                && (serialDate.compareTo(YDate.HIGH_DATE) != 0)
                && (!YFCObject.equals(resultElem.getAttribute("ShipByDate"),
                oGlobalSerialInInventory.getShip_By_Date()))) {

            cat.debug(" Inside changeShipByDateOfSerials, inside if...");

            YFCDocument inDocForChange = null;

            inDocForChange = makeDocumentForChangeLocInventoryAttrs(resultElem, "ShipByDate",
                    oGlobalSerialInInventory.getShip_By_Date().getString(),
                    resultElem.getAttribute("ShipByDate"));

            if (!YFCObject.isVoid(inDocForChange)) {
                WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();
                if (YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT")) {
                    oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
                }
                oInvImpl.setPerformCapacityChecks(false);
                oInvImpl.setCheckForConstraints(false);
                oInvImpl.setReasonCodeMandatory(false);
                oInvImpl.changeLocationInventoryAttributes(_oEnv, inDocForChange);

                if (!serialAtDifferentLocation(resultElem)) {
                    sSkipSerialAdjust = "Y";
                }

            }
        }

    }


    /**
     * Returns null when the result has no CountResultTag. From carries the given stored tag values
     * and To the counted values for the same names; item, serial and status are the same on both
     * sides.
     */
    private YFCDocument makeDocumentForChangeLocInventoryAttrsToChangeTag(YFCElement resultElement,
                                                                          Map attributeNameValueMap) {

        YFCElement resultTagElem = resultElement.getChildElement("CountResultTag");
        if (YFCObject.isNull(resultTagElem)) {
            return null;
        }
        YFCDocument inDocForChange = YFCDocument.createDocument("ChangeLocationInventoryAttributes");
        YFCElement inXMLRootElem = inDocForChange.getDocumentElement();

        _oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

        // Source Element to be added
        YFCElement sourceElem = inXMLRootElem.createChild("Source");
        _oCountUtil.loadMoveSourceElement(sourceElem, resultElement);
        YFCElement fromInventoryElem = sourceElem.createChild("FromInventory");
        YFCElement fromtagDetailElem = fromInventoryElem.createChild("TagDetail");

        Iterator i = attributeNameValueMap.keySet().iterator();
        while (i.hasNext()) {
            String sAttrName = (String) i.next();
            fromtagDetailElem.setAttribute(sAttrName, (String) attributeNameValueMap.get(sAttrName));
        }

        _oCountUtil.loadInventoryItemElement(fromInventoryElem, resultElement);
        _oCountUtil.loadSerialElement(fromInventoryElem, resultElement, true);
        fromInventoryElem.setAttribute("InventoryStatus", resultElement.getAttribute("InventoryStatus"));

        YFCElement toInventoryElem = sourceElem.createChild("ToInventory");
        YFCElement toTagDetailElem = toInventoryElem.createChild("TagDetail");

        // Inventory items in the two elements are the same since the same count result is used
        _oCountUtil.loadInventoryItemElement(toInventoryElem, resultElement);
        _oCountUtil.loadSerialElement(toInventoryElem, resultElement, true);

        Iterator i1 = attributeNameValueMap.keySet().iterator();
        while (i1.hasNext()) {
            String sAttrName = (String) i1.next();
            toTagDetailElem.setAttribute(sAttrName, resultTagElem.getAttribute(sAttrName));
        }
        toInventoryElem.setAttribute("InventoryStatus", resultElement.getAttribute("InventoryStatus"));

        YFCElement auditElement = inXMLRootElem.createChild("Audit");
        _oCountUtil.loadAuditElement(auditElement, resultElement);

        // Drop the reason code when it is associated with a bin
        if (new WMSHouseKeepingUtils().isReasonCodeAssociatedWithBin(_oEnv,
                resultElement.getAttribute("ReasonCode"),
                resultElement.getAttribute("Node"))) {
            auditElement.removeAttribute("ReasonCode");
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Input to changeLocationInventoryAttr inside makeDocumentForChangeLocInventoryAttrsToChangeTag: " + inDocForChange);
        }
        return inDocForChange;
    }
}
