/*
 * Turns cycle-count data into the XML inputs that inventory and LPN APIs take, and resolves the
 * count request those counts belong to. setCountRequest finds the request by key or by node,
 * request number and document type. It stores the request in oCountRequest, caches it and writes
 * its key back onto the task element. Callers then run validateInputs to set the item, LPN and
 * serial level flags, and use the makeDocumentFor*, massageCountResultForGet and formGet*Input
 * builders to assemble header, source, inventory, destination and audit elements through the
 * shared load* helpers. Every database lookup and factory call goes through the context held in
 * _oEnv. setTaskDocument(true) reads oCountRequest, so setCountRequest or the setter overload must
 * run first.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/*
    There is a var named iteration defined. If iteration = 1, this is the first set of results returned for a counting task. If iteration > 1, this is not the first set
*/
public class WMSCountUtil
{

    private static String className = WMSCountUtil.class.getName();
    /**
     * Class-level logger keyed by the class name. Many builders use it to dump the XML they
     * produce, but only when debug is enabled or through plain debug calls.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(className);

    /**
     * Plain public fields with no logic behind them. The only ones read inside this class are
     * oCountRequest, the level flags and iteration; the rest are exposed through getters for
     * callers.
     */
    public String sTaskQKey = null;
    public YFS_Task_Queue oTaskQueue = null;
    public String sTransactionId = null;
    public String sBaseDropStatus = null;
    public String sDropStatus = null;
    public boolean bDontRaiseEvents = false;
    public boolean bDontValidatePickupStatus = false;    
    public boolean acceptOutOfSequenceUpdates = false;
    public List colPipelineDropStatusList = null;
    /**
     * The resolved count request. It is set by either setCountRequest overload and read by
     * setTaskDocument and getCountRequest. setCountRequest leaves it unchanged when it does no
     * lookup, so a reused instance can still hold an earlier request.
     */
    public YFS_Count_Request oCountRequest = null;
    /**
     * The validateInputs overloads only ever set these flags to true. Nothing in this class clears
     * them, so an instance reused across several count results keeps flags raised by earlier
     * results.
     */
    public boolean bIsItemLevel = false;
    public boolean bIsLPNLevel  = false;
    public boolean bIsSerialLevel  = false;
    public boolean bEmptyLocation  = false;
    /**
     * Read only by fillInventoryResultFromStruct. When it is greater than 1, that method also
     * copies product class, inventory status, ship-by date and tag details into the result
     * element.
     */
    public int iteration = 1;
    
    /**
     * The context used for node, document, location, organization and LPN lookups, for the WMS
     * cache and for the item factories. The public setCountRequest overloads also take an oEnv
     * argument but use it only for the count request lookup and the cache.
     */
    private YFSContext _oEnv = null;
    /**
     * The Task skeleton built by setTaskDocument and returned by getTaskDocument. It is null until
     * setTaskDocument runs.
     */
    private YFCDocument _taskDoc = null;

    public WMSCountUtil(YFSContext oEnv)
    {
        _oEnv = oEnv;
    }

    /**
     * Strict form: it passes bValid=true, so a missing identifier or an unknown count request
     * raises an exception instead of leaving oCountRequest null.
     */
    public void setCountRequest(YFSContext oEnv, YFCElement oTask)
    {
        setCountRequest( oEnv, oTask, true);
    }
    
    /**
     * Installs an already loaded request directly. Unlike the element overloads, it does not cache
     * the request and does not touch any task element.
     */
    public void setCountRequest(YFS_Count_Request oRequest)
    {
        oCountRequest = oRequest;
    }
    
    /**
     * A non-void CountRequestKey wins and is looked up by primary key. Otherwise the request is
     * found by Node plus CountRequestNo plus DocumentType. bValid controls only the
     * missing-identifier and not-found checks. If a Node or DocumentType is supplied but does not
     * exist, the method throws whatever bValid is.
     */
    public void setCountRequest(YFSContext oEnv, YFCElement oTask, boolean bValid)
    {
        String sCountRequestKey = oTask.getAttribute("CountRequestKey");
        if (YFCObject.isVoid(sCountRequestKey))
        {
            String sNode = oTask.getAttribute("Node");
            String sCountRequestNo = oTask.getAttribute("CountRequestNo");
            String sDocumentType = oTask.getAttribute("DocumentType");
            // All three identifiers are needed when no key is given. For example, Node and
            // DocumentType without CountRequestNo throws in strict mode, but passes in lenient
            // mode with no lookup done.
            if ( (YFCObject.isVoid(sNode) ||
                  YFCObject.isVoid(sCountRequestNo) ||
                  YFCObject.isVoid(sDocumentType)) && bValid)
            {
                YFCException e = new YFCException("WMS00063");
                e.setAttribute("CountRequestKey", sCountRequestKey);
                e.setAttribute("Node",              sNode                       );
                e.setAttribute("CountRequestNo",    sCountRequestNo         );
                e.setAttribute("DocumentType",      sDocumentType           );
                throw e;
            }
            
            // The node is checked against SHIPNODE_KEY before the request query, so a bad node is
            // reported as an unknown node rather than as a missing count request.
            if (!YFCObject.isVoid(sNode))
            {
                PLTQueryBuilder sNodeWhereClause = getWhereClauseForShipNode(sNode);
                YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(_oEnv, sNodeWhereClause);
                if (oNode == null)
                {
                    YFCException e = new YFCException("WMS00042");
                    e.setAttribute("ShipnodeKey", sNode);
                    throw e;
                }
            }
            if (!YFCObject.isVoid(sDocumentType))
            {
                PLTQueryBuilder sDCTypeWhereClause = getWhereClauseForDocument(sDocumentType);
                YFS_Document_Params oDocumentType = (YFS_Document_Params)
                                                                    YFS_Document_ParamsDBHome.getInstance().selectWithWhere(_oEnv, sDCTypeWhereClause);
                if (oDocumentType == null)
                {
                    YFCException e = new YFCException("WMS00002");
                    e.setAttribute("DocumentType", sDocumentType);
                    throw e;
                }
            }
            // The request is queried only when all three identifiers are present. In lenient mode
            // with a partial set, this block is skipped and oCountRequest keeps its earlier value.
            if (!YFCObject.isVoid(sNode) && !YFCObject.isVoid(sCountRequestNo) && !YFCObject.isVoid(sDocumentType))
            {
                PLTQueryBuilder sWhereForRequest = getWhereClauseForRequest(oEnv,oTask);
                oCountRequest =  YFS_Count_RequestDBHome.getInstance().selectWithWhere(oEnv,sWhereForRequest);
            }
            if (bValid && oCountRequest == null)
            {
                YFCException e = new YFCException("WMS00002");
                // The whole task attribute set is copied onto the exception, so the error carries
                // exactly the criteria that failed to match.
                e.setAttributes(oTask.getAttributes());
                throw e;
            }
        }
        else
        {
            // Key path: a primary-key select. In lenient mode, an unknown key simply leaves
            // oCountRequest null.
            oCountRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(oEnv,oTask.getAttribute("CountRequestKey"));
            if (bValid && oCountRequest == null)
            {
                YFCException e = new YFCException("WMS00108");
                e.setAttribute("CountRequestKey", oTask.getAttribute("CountRequestKey"));
                throw e;
            }
        }
         // On success, the key is written back onto the task element, so later steps can use
         // CountRequestKey even when the caller identified the request by number. The request is
         // also put into the WMS cache for this context.
         if (oCountRequest != null)
         {
         	 oTask.setAttribute("CountRequestKey", oCountRequest.getCount_Request_Key());
             WMSFactory.getInstance().getCache(oEnv).addCountRequestToCache(oCountRequest);
         }
    }
    
    /**
     * Equality filter on DOCUMENT_TYPE, used to check that the document type exists.
     */
    PLTQueryBuilder getWhereClauseForDocument(String sDocumentType)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("DOCUMENT_TYPE", "=", sDocumentType);
        return bldr;
    }

    /**
     * Equality filter on SHIPNODE_KEY, used to check that the node exists.
     */
    PLTQueryBuilder getWhereClauseForShipNode(String sNode)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("SHIPNODE_KEY", "=", sNode);
        return bldr;
    }
    
    /**
     * Copies only the node, document type and request number, with their QryType companions, into
     * a scratch CountRequest element. Other task attributes therefore do not become filter
     * conditions when the DB home derives the where clause from it.
     */
    PLTQueryBuilder getWhereClauseForRequest(YFSContext oEnv, YFCElement oReqQry)
    {
        YFCDocument tempDoc = YFCDocument.createDocument("CountRequest");
        YFCElement tempElement = tempDoc.getDocumentElement();
        
        tempElement.setAttribute("Node",                 oReqQry.getAttribute("Node"));
        tempElement.setAttribute("NodeQryType",          oReqQry.getAttribute("NodeQryType"));
        tempElement.setAttribute("DocumentType",         oReqQry.getAttribute("DocumentType"));
        tempElement.setAttribute("DocumentTypeQryType",  oReqQry.getAttribute("DocumentTypeQryType"));
        tempElement.setAttribute("CountRequestNo",       oReqQry.getAttribute("CountRequestNo"));
        tempElement.setAttribute("CountRequestNoQryType",oReqQry.getAttribute("CountRequestNoQryType"));
        
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        bldr = YFS_Count_RequestDBHome.getInstance().getWhereClausePS(tempElement);
        // The builder returned by getWhereClausePS is the one used; default where handling is
        // applied to that generated clause.
        bldr.appendWhereByDefault();
        
        return bldr;
    }
    
    public String getDropStatus()
    {
        return sDropStatus;
    }

    public YFS_Count_Request getCountRequest()
    {
        return oCountRequest;
    }

    public String getTransactionId()
    {
        return sTransactionId;
    }

    public String getBaseDropStatus()
    {
        return sBaseDropStatus;
    }

    public List getColPipelineDropStatusList()
    {
        return colPipelineDropStatusList;
    }

    /**
     * Marks inventory to be frozen because a count found a variance. getLocation is strict here,
     * so an unknown location throws before the zone check. Nothing happens unless the location's
     * zone has Put_On_Variance_Hold equal to "Y".
     */
    public void putFreezeOnVariance(YFS_Count_Result oCountResult)
    {
        YFS_Location oLoc = getLocation(oCountResult.getNode_Key(),oCountResult.getLocation_Id(), true);
        if (!canZoneBePutOnCountHold(oLoc))
            return;

        // LPN results freeze the LPN header. Otherwise, only item or serial results whose variance
        // type is "Missing" freeze the location's transaction attributes. Any other variance type
        // on a non-LPN result changes nothing.
        if (!YFCObject.isVoid(oCountResult.getLPN_No()))
        {
            YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, oCountResult.getLPN_No(), oCountResult.getLPN_Type(),false);
            if (oLPNHdr != null )
            {
                if (oLPNHdr.getLPN_Location() != null)
                    oLPNHdr.getLPN_Location().getLocation();
                // The flag is written only when it is not already "Y", so repeated calls for the
                // same LPN or location do not issue redundant updates.
                if (!YFCObject.equals(oLPNHdr.getFreeze_On_Variance(), "Y"))
                {
                    oLPNHdr.setFreeze_On_Variance("Y");
                    oLPNHdr.update();
                }
            }
        }
        else if ((!YFCObject.isVoid(oCountResult.getItem_Id()) || !YFCObject.isVoid(oCountResult.getSerial_No()))
                && YFCObject.equals(oCountResult.getVariance_Type(),"Missing"))
        {
            YFS_Tran_Locn_Attrs oTranAttrs = oLoc.getTran_Locn_Attrs();
            if (oTranAttrs != null
                    && !YFCObject.equals(oTranAttrs.getFreeze_On_Variance(), "Y"))
            {
                oTranAttrs.setFreeze_On_Variance("Y");
                oTranAttrs.update();
            }
        }
    }

    /**
     * Builds an empty Task document with Inventory and TaskReferences children. With bValid=true
     * it reads oCountRequest without a null check, so a count request must already be set.
     */
    public void setTaskDocument(boolean bValid)
    {
        _taskDoc = YFCDocument.createDocument("Task");
        YFCElement taskElement = _taskDoc.getDocumentElement();
        taskElement.createChild("Inventory");
        YFCElement taskReference = taskElement.createChild("TaskReferences");
        if (bValid)
        {
            taskReference.setAttribute("CountRequestKey",oCountRequest.getCount_Request_Key());
            taskReference.setAttribute("CountRequestNo", oCountRequest.getCount_Request_No());
        }
    }

    public YFCDocument getTaskDocument()
    {
        return _taskDoc;
    }
    
    /**
     * Classifies a count result element. Item level needs both ItemID and OrganizationCode. An LPN
     * without OrganizationCode is rejected. A serial count must have CountQuantity 0 or 1: for
     * example, 1 sets bIsSerialLevel and 2 throws.
     */
    public void validateInputs(YFCElement oCountResult)
    {
        String sItemID = oCountResult.getAttribute("ItemID");
        String sOrg    = oCountResult.getAttribute("OrganizationCode");
        if (!YFCObject.isVoid(sItemID) && !YFCObject.isVoid(sOrg))
            bIsItemLevel = true;

        String sLpn = oCountResult.getAttribute("LPNNo");
        // An LPN result must carry its organization; an LPNNo with a void OrganizationCode throws
        // before any flag for the LPN is set.
        if (!YFCObject.isVoid(sLpn) && YFCObject.isVoid(sOrg))
        {
            YFCException e = new YFCException("WMS00063");
            e.setAttribute("LPNNo",sLpn);
            e.setAttribute("OrganizationCode",sOrg);
            throw e;
        }
        if (!YFCObject.isVoid(sLpn))
            bIsLPNLevel = true;

        if (!YFCObject.isVoid(oCountResult.getAttribute("SerialNo")))
        {
            double dSerQty =  oCountResult.getDoubleAttribute("CountQuantity");
            if ((dSerQty != 0) && (dSerQty != Math.abs(1)))
                throw new YFCException("WMS00145");
            else
                bIsSerialLevel = true;
        }
    }

    /**
     * Same rules as the element overload, applied to a stored count result record. The two must be
     * changed together so both input paths classify results the same way.
     */
    public void validateInputs(YFS_Count_Result oCountResult)
    {
        String sItemID = oCountResult.getItem_Id();
        String sOrg    = oCountResult.getOrganization_Code();
        if (!YFCObject.isVoid(sItemID) && !YFCObject.isVoid(sOrg))
            bIsItemLevel = true;

        String sLpn = oCountResult.getLPN_No();
        if (!YFCObject.isVoid(sLpn) && YFCObject.isVoid(sOrg))
        {
            YFCException e = new YFCException("WMS00063");
            e.setAttribute("LPNNo",sLpn);
            e.setAttribute("OrganizationCode",sOrg);
            throw e;
        }
        if (!YFCObject.isVoid(sLpn))
            bIsLPNLevel = true;

        if (!YFCObject.isVoid(oCountResult.getSerial_No()))
        {
            double dSerQty =  oCountResult.getCount_Quantity();
            if ((dSerQty != 0) && (dSerQty != Math.abs(1)))
                throw new YFCException("WMS00145");
            else
                bIsSerialLevel = true;
        }
    }

    /**
     * Returns the organization's primary enterprise key. When no organization row matches
     * sNodeOrgCode, it returns a single-space string rather than null.
     */
    public String determineEnterprise(String sNodeOrgCode)
    {
        String sEnterpriseCode = " ";
        YFS_Organization oOrg = (YFS_Organization)
        YFS_OrganizationDBHome.getInstance().selectWithPK(_oEnv, sNodeOrgCode);
        if (oOrg != null)
            sEnterpriseCode = oOrg.getPrimary_Enterprise_Key();
        return sEnterpriseCode;
    }

    /**
     * Fills a node inventory query from one count result. The LPN type helper normalises the
     * result first, so the LPN attributes read below are already adjusted. bOnlyLooseSKU restricts
     * the query to inventory with no LPN.
     */
    public void massageCountResultForGet(YFCDocument inpDoc, YFCElement resultElement, boolean bOnlyLooseSKU)
    {
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        YFCElement root = inpDoc.getDocumentElement();
        //load the attributes
        root.setAttribute("Node",resultElement.getAttribute("Node"));
        root.setAttribute("EnterpriseCode",resultElement.getAttribute("OrganizationCode"));

        // For an LPN result, the location and zone come from where the LPN currently sits, not
        // from the counted location.
        if (!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
            setLocationAndZoneForLPN(root,resultElement);
        else
        {
            root.setAttribute("LocationId",resultElement.getAttribute("LocationId"));
            root.setAttribute("ZoneId",resultElement.getAttribute("ZoneId"));
        }
        YFCElement element = root.createChild("Inventory");
        loadInventoryElement(element,resultElement, bOnlyLooseSKU);
        loadInventoryItemElement(element, resultElement);
        loadTagDetailElement(element, resultElement);
        if ( YFCLogUtil.isDebugEnabled() )
            cat.debug("The getNodeInventory Element is: " + root.toString());

    }
    
    /**
     * Found LPN: copies its current location and zone, and sets neither when the LPN has no
     * location record. Unknown LPN: uses the result's LocationId and resolves the zone through a
     * strict getLocation, which throws if the location does not exist.
     */
    public void setLocationAndZoneForLPN(YFCElement nodeInvElem, YFCElement resultElement)
    {
        String sLPNNo = resultElement.getAttribute("LPNNo");
        String sLPNType = resultElement.getAttribute("LPNType");

        YFS_LPN_Hdr oLpnHdr = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sLPNNo, sLPNType,false);
        if (oLpnHdr != null)
        {
            YFS_LPN_Location oLPNLoc = oLpnHdr.getLPN_Location();
            if (oLPNLoc != null)
            {
                nodeInvElem.setAttribute("LocationId",oLPNLoc.getLocation_Id());
                nodeInvElem.setAttribute("ZoneId",oLPNLoc.getZone_Id());
            }
        }
        else
        {
            nodeInvElem.setAttribute("LocationId",resultElement.getAttribute("LocationId"));
            String sNode = resultElement.getAttribute("Node");
            cat.debug("Node Key of recordCountResult :: " + sNode);
            String sLoc = resultElement.getAttribute("LocationId");
            cat.debug("Location of recordCountResult :: " + sLoc);
            YFS_Location oLoc = getLocation(sNode, sLoc, true);
            nodeInvElem.setAttribute("ZoneId",oLoc.getZone_Id());
        }
    }

    /**
     * Builds an adjustment input. The source is the counted location or LPN, and the quantity is
     * the result's VarianceQuantity. The serial detail includes the nine secondary serials from
     * the global serial record, and tag descriptor attributes are kept.
     */
    public void makeDocumentForAdjust(YFCDocument inpDoc, YFCElement resultElement)
    {
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        YFCElement inXMLRootElem = inpDoc.getDocumentElement();
        //load header attributes
        loadHeaderInformation(inXMLRootElem, resultElement);

        //load source info
        YFCElement inXMLSrcElem = inXMLRootElem.createChild("Source");
        // Fills Source: LPN identifiers when LPNNo is set, otherwise the LocationId.
        loadSourceElement(inXMLSrcElem, resultElement);
        YFCElement inventoryElem = inXMLSrcElem.createChild("Inventory");
        loadInventoryElement(inventoryElem,resultElement,false);
        // Quantity is set after loadInventoryElement, so the variance quantity is what the
        // adjustment uses.
        inventoryElem.setAttribute("Quantity",resultElement.getDoubleAttribute("VarianceQuantity"));
        loadInventoryItemElement(inventoryElem, resultElement);
        loadSerialElement(inventoryElem,resultElement,true);
        loadTagDetailElement(inventoryElem,resultElement,false);

        //load audit info
        YFCElement inXMLAuditElem = inXMLRootElem.createChild("Audit");
        loadAuditElement(inXMLAuditElem, resultElement);
    }

    /**
     * Builds a move input. The source is where the global serial record says the serial sits,
     * found through loadMoveSourceElement. The destination is where the count found it, through
     * loadSourceElement. So the move takes inventory from the system position to the counted one.
     */
    public void makeDocumentForMove(YFCDocument inpDoc, YFCElement resultElement)
    {
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        YFCElement inXMLRootElem = inpDoc.getDocumentElement();
        //load header attributes
        loadHeaderInformation(inXMLRootElem, resultElement);

        //load source info
        YFCElement inXMLSrcElem = inXMLRootElem.createChild("Source");
        loadMoveSourceElement(inXMLSrcElem, resultElement);
        cat.debug("The count Result elemnt 2:" + resultElement.toString());
        YFCElement inventoryElem = inXMLSrcElem.createChild("Inventory");
        loadInventoryElement(inventoryElem,resultElement,false);
        inventoryElem.setAttribute("Quantity", resultElement.getDoubleAttribute("VarianceQuantity"));
        loadInventoryItemElement(inventoryElem, resultElement);
        loadSerialElement(inventoryElem,resultElement,false);
        loadTagDetailElement(inventoryElem,resultElement,false);

        //load destination info
        cat.debug("The count Result elemnt 3::" + resultElement.toString());
        YFCElement inXMLDestElem = inXMLRootElem.createChild("Destination");
        loadSourceElement(inXMLDestElem, resultElement);

        //load audit info
        YFCElement inXMLAuditElem = inXMLRootElem.createChild("Audit");
        loadAuditElement(inXMLAuditElem, resultElement);
        // A reason code tied to a bin at this node is dropped from Audit, so the move is sent
        // without that code.
        if (new WMSHouseKeepingUtils().isReasonCodeAssociatedWithBin(_oEnv, resultElement.getAttribute("ReasonCode"),resultElement.getAttribute("Node")))
            inXMLAuditElem.removeAttribute("ReasonCode");

        if (YFCLogUtil.isDebugEnabled())
            cat.debug("The Input element to MoveLocationInventory:" + inXMLRootElem);
    }

    /**
     * Builds a ChangeLocationInventoryAttributes input for a serial whose attributes differ from
     * the system record. FromInventory describes the stored serial. ToInventory carries only the
     * attributes the count changed, plus the counted item and tag detail.
     */
    public YFCDocument makeDocumentForChangeInventory(YFCElement resultElement,
            YFS_Global_Serial_Num oSystemSerial)
    {      
        YFCDocument inDocForChange = YFCDocument.createDocument("ChangeLocationInventoryAttributes");
        YFCElement inXMLRootElem    = inDocForChange.getDocumentElement();

        //load header information
        loadHeaderInformation(inXMLRootElem,resultElement);

        // create source elements
        YFCElement sourceElem = inXMLRootElem.createChild("Source");
        // Source location or LPN comes from the system serial record, because that is where the
        // inventory being changed lives.
        loadMoveSourceElement(sourceElem, oSystemSerial);

        // create FromInventory elements
        YFCElement fromInventoryElem = sourceElem.createChild("FromInventory");
        loadInventoryElement(fromInventoryElem, oSystemSerial);
        loadInventoryItemElement(fromInventoryElem, oSystemSerial);
        loadSerialElement(fromInventoryElem, oSystemSerial,false);

        //create to inventory elements
        YFCElement toInventoryElem = sourceElem.createChild("ToInventory");
        loadChangedInventoryElement(toInventoryElem, oSystemSerial, resultElement);
        loadInventoryItemElement(toInventoryElem, resultElement);
        loadTagDetailElement(toInventoryElem, resultElement,false);

        //load the audit elements
        YFCElement auditElement = inXMLRootElem.createChild("Audit");
        loadAuditElement(auditElement, resultElement);
        if (new WMSHouseKeepingUtils().isReasonCodeAssociatedWithBin(_oEnv, resultElement.getAttribute("ReasonCode"),resultElement.getAttribute("Node")))
            auditElement.removeAttribute("ReasonCode");
        if ( cat.isDebugEnabled() )
            cat.debug("Input to changeInventoryAttributes: " + inDocForChange.toString());

        return inDocForChange;
    }

    /**
     * Like makeDocumentForMove, but the source inventory and serial come from the supplied system
     * serial record instead of being looked up from the result element. The quantity still comes
     * from the result's VarianceQuantity.
     */
    public YFCDocument makeDocumentForSerialMove(YFCElement resultElement,
            YFS_Global_Serial_Num oSystemSerial)
    {
        YFCDocument inXMLForMove = YFCDocument.createDocument("MoveLocationInventory");
        YFCElement inXMLRootElem = inXMLForMove.getDocumentElement();
        //load header attributes
        loadHeaderInformation(inXMLRootElem, resultElement);
        //load source info
        YFCElement sourceElem = inXMLRootElem.createChild("Source");
        loadMoveSourceElement(sourceElem, oSystemSerial);
        YFCElement inventoryElem = sourceElem.createChild("Inventory");
        loadInventoryElement(inventoryElem,oSystemSerial);
        inventoryElem.setAttribute("Quantity",resultElement.getDoubleAttribute("VarianceQuantity"));
        loadInventoryItemElement(inventoryElem, oSystemSerial);
        loadSerialElement(inventoryElem,oSystemSerial,false);

        //load destination info
        YFCElement inXMLDestElem = inXMLRootElem.createChild("Destination");
        loadSourceElement(inXMLDestElem, resultElement);

        //load audit info
        YFCElement auditElement = inXMLRootElem.createChild("Audit");
        loadAuditElement(auditElement, resultElement);
        if (new WMSHouseKeepingUtils().isReasonCodeAssociatedWithBin(_oEnv, resultElement.getAttribute("ReasonCode"),resultElement.getAttribute("Node")))
            auditElement.removeAttribute("ReasonCode");
        if ( cat.isDebugEnabled() )
            cat.debug("Input to moveLocationInventory: " + inXMLForMove.toString());
        return inXMLForMove;
    }
    
    /**
     * Sets either the LPN identity (case, pallet, LPN number and type) or the plain LocationId,
     * never both. So a destination or source is addressed by container when one was counted.
     */
    public void loadSourceElement(YFCElement inXMLSrcElem, YFCElement resultElement)
    {
        cat.debug("the count result elemnt 4: " + resultElement.toString());
        if (!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
        {
            inXMLSrcElem.setAttribute("CaseId", resultElement.getAttribute("CaseId"));
            inXMLSrcElem.setAttribute("PalletId", resultElement.getAttribute("PalletId"));
            inXMLSrcElem.setAttribute("LPNNo", resultElement.getAttribute("LPNNo"));
            inXMLSrcElem.setAttribute("LPNType", resultElement.getAttribute("LPNType"));
        }
        else
            inXMLSrcElem.setAttribute("LocationId", resultElement.getAttribute("LocationId"));
        cat.debug("destination element::" + inXMLSrcElem.toString());
        return;
    }
    
    /**
     * Looks up the global serial record for the result and delegates. The overload below
     * dereferences the record without a null check, so the serial must exist.
     */
    public void loadMoveSourceElement(YFCElement inXMLSrcElem, YFCElement resultElement)
    {
        YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, resultElement);
        loadMoveSourceElement(inXMLSrcElem, oGlabalSerial);
    }

    /**
     * An LPN on the serial record takes precedence over its location. The output massaging step
     * then adjusts the LPN attributes just written.
     */
    public void loadMoveSourceElement(YFCElement inXMLSrcElem, YFS_Global_Serial_Num oGlabalSerial)
    {
        if (!YFCObject.isVoid(oGlabalSerial.getLPN_No()))
        {
			inXMLSrcElem.setAttribute("LPNNo", oGlabalSerial.getLPN_No());
			inXMLSrcElem.setAttribute("LPNType", oGlabalSerial.getLPN_Type());
        }
        else
			inXMLSrcElem.setAttribute("LocationId", oGlabalSerial.getLocation_Id());
        
        WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, inXMLSrcElem);
    }
    
    /**
     * Carries the reason, the count request key and the task type, so the resulting inventory
     * change can be traced back to the count.
     */
    public void loadAuditElement(YFCElement inXMLAuditElem, YFCElement resultElement)
    {
        inXMLAuditElem.setAttribute("ReasonCode", resultElement.getAttribute("ReasonCode"));
        inXMLAuditElem.setAttribute("ReasonText", resultElement.getAttribute("ReasonText"));

        inXMLAuditElem.setAttribute("CountRequestKey", resultElement.getAttribute("CountRequestKey"));
        inXMLAuditElem.setAttribute("TaskType", resultElement.getAttribute("TaskType"));
    }
    
    /**
     * The result's OrganizationCode is sent as the API's EnterpriseCode; Node is copied as-is.
     */
    public void loadHeaderInformation(YFCElement inXMLRootElem,YFCElement resultElement)
    {
        inXMLRootElem.setAttribute("EnterpriseCode", resultElement.getAttribute("OrganizationCode"));
        inXMLRootElem.setAttribute("Node", resultElement.getAttribute("Node"));
    }
    
    /**
     * Adds a single SerialDetail only when the result has a SerialNo. Quantity is removed from the
     * detail. With the flag set, the nine secondary serials are copied from the global serial
     * record when one is found.
     */
    public void loadSerialElement(YFCElement invElement,YFCElement resultElement, boolean bRequiresSecondarySerials)
    {
        if (!YFCObject.isVoid(resultElement.getAttribute("SerialNo")))
        {
            YFCElement serialListElem = invElement.createChild("SerialList");
            YFCElement serialDetailElem = serialListElem.createChild("SerialDetail");
            serialDetailElem.setAttribute("SerialNo",resultElement.getAttribute("SerialNo"));
            serialDetailElem.removeAttribute("Quantity");
            if (bRequiresSecondarySerials)
            {
                YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(
                        _oEnv, resultElement);
                if (oGlabalSerial != null) {
                    loadSecondarySerialList(oGlabalSerial, serialDetailElem);
                }
                
            }
        }
    }

    /**
     * The record-based variant. It adds serial detail only when a record is given, and copies the
     * secondary serials when asked.
     */
    public void loadSerialElement(YFCElement invElement, YFS_Global_Serial_Num oGlabalSerial, boolean bRequiresSecondarySerials)
    {
        if (!YFCObject.isVoid(oGlabalSerial))
        {
            YFCElement serialListElem = invElement.createChild("SerialList");
            YFCElement serialDetailElem = serialListElem.createChild("SerialDetail");
            serialDetailElem.setAttribute("SerialNo",oGlabalSerial.getSerial_No());
            serialDetailElem.removeAttribute("Quantity");
            if (bRequiresSecondarySerials)
            {
            	if( oGlabalSerial != null)
            	{
                    loadSecondarySerialList(oGlabalSerial, serialDetailElem);
            	}
            }
        }
    }

    /**
     * Copies secondary serials 1 to 9 one to one; void values are written as they come from the
     * record.
     */
    public void loadSecondarySerialList(YFS_Global_Serial_Num oGlabalSerial, YFCElement serialDetailElem)
    {
        serialDetailElem.setAttribute("SecondarySerial1",oGlabalSerial.getSecondary_Serial_1());
        serialDetailElem.setAttribute("SecondarySerial2",oGlabalSerial.getSecondary_Serial_2());
        serialDetailElem.setAttribute("SecondarySerial3",oGlabalSerial.getSecondary_Serial_3());
        serialDetailElem.setAttribute("SecondarySerial4",oGlabalSerial.getSecondary_Serial_4());
        serialDetailElem.setAttribute("SecondarySerial5",oGlabalSerial.getSecondary_Serial_5());
        serialDetailElem.setAttribute("SecondarySerial6",oGlabalSerial.getSecondary_Serial_6());
        serialDetailElem.setAttribute("SecondarySerial7",oGlabalSerial.getSecondary_Serial_7());
        serialDetailElem.setAttribute("SecondarySerial8",oGlabalSerial.getSecondary_Serial_8());
        serialDetailElem.setAttribute("SecondarySerial9",oGlabalSerial.getSecondary_Serial_9());
    }

    /**
     * Defaults bOnlyLooseSKU to false, so inventory inside LPNs is included in the query.
     */
    public void massageCountResultForGet(YFCDocument inpDoc, YFCElement resultElement)
    {
        massageCountResultForGet(inpDoc, resultElement, false);
    }

    /**
     * Writes only the attributes where the counted value differs from the system serial. A missing
     * ShipByDate defaults to the high date and is treated as not counted. A tag change needs tags
     * on both sides. For example, system tag A and counted tag B writes TagNumber B and the system
     * tag's key.
     */
    public void loadChangedInventoryElement(YFCElement invElement, 
            YFS_Global_Serial_Num oSystemSerial, YFCElement resultElem)
    {
        String sInventoryStatus = resultElem.getAttribute("InventoryStatus");
        YFCDate sShipByDate = resultElem.getDateAttribute("ShipByDate",YDate.getHighDate());
        String sTagNo = resultElem.getAttribute("TagNumber");

        if (!YFCObject.isVoid(sInventoryStatus) 
                && !YFCObject.equals(oSystemSerial.getInventory_Status(),sInventoryStatus))
            invElement.setAttribute("InventoryStatus",sInventoryStatus);
        if (!sShipByDate.equals(YDate.getHighDate()) 
                && !sShipByDate.equals(oSystemSerial.getShip_By_Date()))
            invElement.setAttribute("ShipByDate",resultElem.getAttribute("ShipByDate"));

        if (!YFCObject.isVoid(sTagNo) && !YFCObject.isVoid(oSystemSerial.getTag_Number())
                && !YFCObject.equals(oSystemSerial.getTag_Number(),sTagNo))
        {
            invElement.setAttribute("TagNumber",sTagNo);
            YFS_Inventory_Tag oTag = oSystemSerial.getInventory_Tag();
            if (oTag != null)
                invElement.setAttribute("InventoryTagKey",oTag.getInventory_Tag_Key());
        }
    }

    /**
     * Builds the inventory filter from a count result. When the organization, item and UOM are all
     * present, the node item is loaded to decide the ship-by date and tag handling. The segment,
     * tag and LPN attributes are then copied, with void segment and tag values left out.
     */
    public void loadInventoryElement(YFCElement invElement,
            YFCElement resultElement, boolean bOnlyLooseSKU)
    {
        WMSLPNTypeHelper.getInstance().massageElementAddCaseIdPalletId(_oEnv, resultElement);
        invElement.setAttribute("InventoryStatus", resultElement.getAttribute("InventoryStatus"));
        if(!YFCObject.isVoid(resultElement.getAttribute("OrganizationCode")) && !YFCObject.isVoid(resultElement.getAttribute("ItemID")) 
        	&& !YFCObject.isVoid(resultElement.getAttribute("UnitOfMeasure")))
        {
        	YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, 
                resultElement.getAttribute("Node"),
                resultElement.getAttribute("OrganizationCode"),
                resultElement.getAttribute("ItemID"),
                resultElement.getAttribute("UnitOfMeasure"),
                "",""); 
        	// For time-sensitive items, ShipByDate is used only when it is set and is not the high
        	// date, which marks no date.
        	if (isTimeSensitive(oItem))
        	{
        		YFCDate date = resultElement.getDateTimeAttribute("ShipByDate");
        		if (date != null && date.compareTo(YDate.HIGH_DATE)!=0)
                {
                    cat.debug("Comparing countresult date to high date for inv query: Found different");
                    cat.debug("result date is %s", date, null);
                    invElement.setAttribute("ShipByDate", resultElement.getAttribute("ShipByDate"));
                }
        	}
        	
        	// Items with tag control flag "S": the empty tag child is cleaned first, so an empty
        	// CountResultTag is not taken as a counted tag. If no tag key, number or tag element
        	// remains, InventoryTagKeyQryType VOID makes the query match only untagged inventory.
        	if(YFCObject.equals(oItem.getTag_Control_Flag(),"S")) {
        		cleanTagElement(resultElement);
        		String sInventoryTagKey = resultElement.getAttribute("InventoryTagKey");
        		String sTagNo = resultElement.getAttribute("TagNumber");
        		YFCElement countResultTagElem = resultElement.getChildElement("CountResultTag");
        		if(YFCObject.isVoid(sInventoryTagKey) && YFCObject.isVoid(sTagNo) && YFCObject.isVoid(countResultTagElem)) {
        			cat.debug("For some times tag controlled item, if tag is not counted, then we need to get system inventory for blank lot");
        			invElement.setAttribute("InventoryTagKeyQryType", "VOID");
        		}
        	}
        } 
        if (!YFCObject.isVoid(resultElement.getAttribute("Segment")))
        	invElement.setAttribute("Segment",resultElement.getAttribute("Segment"));
        if (!YFCObject.isVoid(resultElement.getAttribute("SegmentType")))
        	invElement.setAttribute("SegmentType",resultElement.getAttribute("SegmentType"));
        if (!YFCObject.isVoid(resultElement.getAttribute("InventoryTagKey")))
            invElement.setAttribute("InventoryTagKey",resultElement.getAttribute("InventoryTagKey"));
        if (!YFCObject.isVoid(resultElement.getAttribute("TagNumber")))
            invElement.setAttribute("TagNumber",resultElement.getAttribute("TagNumber"));
        invElement.setAttribute("ReceiptHeaderKey",resultElement.getAttribute("ReceiptHeaderKey"));
        invElement.setAttribute("CaseId",resultElement.getAttribute("CaseId"));
        invElement.setAttribute("PalletId",resultElement.getAttribute("PalletId"));
        invElement.setAttribute("LPNNo",resultElement.getAttribute("LPNNo"));
        invElement.setAttribute("LPNType",resultElement.getAttribute("LPNType"));
        // Restricts the query to loose inventory by requiring an empty LPNNo.
        if (bOnlyLooseSKU)
            invElement.setAttribute("LPNNoQryType","VOID");
    }
    
    /**
     * Builds the inventory filter from a system serial record. A high ship-by date and void
     * status, segment or tag values are skipped. The tag key and number come from the linked
     * inventory tag, and only when the record has a tag number and the tag is found.
     */
    public void loadInventoryElement(YFCElement invElement, YFS_Global_Serial_Num oSystemSerial)
    {
        YFCDate date = oSystemSerial.getShip_By_Date();
        if (date != null && date.compareTo(YDate.HIGH_DATE)!=0)
            invElement.setAttribute("ShipByDate",date);
        if (!YFCObject.isVoid(oSystemSerial.getInventory_Status()))
            invElement.setAttribute("InventoryStatus",oSystemSerial.getInventory_Status());
        if (!YFCObject.isVoid(oSystemSerial.getSegment()))
            invElement.setAttribute("Segment",oSystemSerial.getSegment());
        if (!YFCObject.isVoid(oSystemSerial.getSegment_Type()))
            invElement.setAttribute("SegmentType",oSystemSerial.getSegment_Type());
        if (!YFCObject.isVoid(oSystemSerial.getTag_Number()))
        {
            YFS_Inventory_Tag oTag = oSystemSerial.getInventory_Tag();
            if (oTag != null)
            {
                invElement.setAttribute("InventoryTagKey",oTag.getInventory_Tag_Key());
                invElement.setAttribute("TagNumber",oTag.getTag_Number());
            }
        }
    }

    /**
     * Copies the item identity fields directly from the count result.
     */
    public void loadInventoryItemElement(YFCElement invElement, YFCElement resultElement)
    {
        YFCElement inventoryItem = invElement.createChild("InventoryItem");
        inventoryItem.setAttribute("ItemID",resultElement.getAttribute("ItemID"));
        inventoryItem.setAttribute("ProductClass",resultElement.getAttribute("ProductClass"));
        inventoryItem.setAttribute("UnitOfMeasure",resultElement.getAttribute("UnitOfMeasure"));
    }

    /**
     * Copies the item identity from the serial's inventory item. With a null serial record, no
     * InventoryItem element is created.
     */
    public void loadInventoryItemElement(YFCElement invElement, YFS_Global_Serial_Num oSystemSerial)
    {
        if (oSystemSerial != null)
        {
            YFS_Inventory_Item oSerialItem = oSystemSerial.getInventory_Item();
            YFCElement inventoryItem = invElement.createChild("InventoryItem");
            inventoryItem.setAttribute("ItemID",oSerialItem.getItem_Id());
            inventoryItem.setAttribute("ProductClass",oSerialItem.getProduct_Class());
            inventoryItem.setAttribute("UnitOfMeasure",oSerialItem.getUom());
        }
    }
    
    /**
     * Defaults to removing the item's tag descriptor attributes from TagDetail, which suits
     * inventory queries.
     */
    public void loadTagDetailElement(YFCElement invElement,
            YFCElement resultElement)
    {
        loadTagDetailElement(invElement, resultElement,true);
    }

    /**
     * Copies the CountResultTag attributes into TagDetail after stripping system attributes. When
     * deleteTagDescriptors is set, every tag attribute defined for the node item is removed, and
     * the count result keys are removed with them. Extension tag attributes are copied afterwards,
     * and a null or null-date ManufacturingDate is dropped.
     */
    public void loadTagDetailElement(YFCElement invElement,
            YFCElement resultElement, boolean deleteTagDescriptors)
    {
        YFCElement countResultTagElem = resultElement.getChildElement("CountResultTag");

        if (countResultTagElem != null)
        {
            YFCElement tagDetail = invElement.createChild("TagDetail");
            // Remove system attributes
            removeUnwantedAttributes(countResultTagElem);
            tagDetail.setAttributes(countResultTagElem.getAttributes());
            if (deleteTagDescriptors)
            {
                YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv,
                        resultElement.getAttribute("Node"),
                        resultElement.getAttribute("OrganizationCode"),
                        resultElement.getAttribute("ItemID"),
                        resultElement.getAttribute("UnitOfMeasure"),
                        "","");
                if (!YFCObject.isVoid(oItem))
                {
                    Set tagAttributesSet = oItem.getInventoryTagAttributes()
                        .getTagAttributes();
                    Iterator oIter = tagAttributesSet.iterator();

                    while (oIter.hasNext())
                    {
                        String sTagAttribute = (String) oIter.next();
                        if (tagDetail.hasAttribute(sTagAttribute))
                            tagDetail.removeAttribute(sTagAttribute);
                        tagDetail.removeAttribute("CountResultKey");
                        tagDetail.removeAttribute("CountResultTagKey");

                    }
                }
            }
            WMSItemUtils.setExtnTagAttributes(countResultTagElem, tagDetail);
            YFCDate date = countResultTagElem.getDateTimeAttribute("ManufacturingDate");
            if (date == null || date.compareTo(YDate.getNullDate())==0)
                tagDetail.removeAttribute("ManufacturingDate");
        }
    }

    /**
     * Builds a node inventory query from a count task at its source location. bClassicationLevel
     * selects matching by the three item classifications instead of by item ID. Tag and serial
     * filters are added only when the task has them.
     */
    public void formGetNodeInventoryInput(YFCDocument inXMLDoc, YFS_Task oTask, boolean bOnlyLooseSKU , boolean bClassicationLevel)
    {
        YFCElement root = inXMLDoc.getDocumentElement();
    	root.setAttribute("Node", oTask.getNode_Key());
        root.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
        root.setAttribute("LocationId", oTask.getSource_Location_Id());
        YFCElement element = root.createChild("Inventory");
        loadInventoryElement(element, oTask, bOnlyLooseSKU);
		if (bClassicationLevel ){
					loadItemClassificationElement(element, oTask);
		       }else{
					loadInventoryItemElement(element, oTask);
		       }
        loadTagDetailElement(element, oTask);
        loadSerialListElement(element, oTask);       
    }
    /**
     * Item-level form of the task query.
     */
    public void formGetNodeInventoryInput(YFCDocument inXMLDoc, YFS_Task oTask, boolean bOnlyLooseSKU )
    {
    	formGetNodeInventoryInput( inXMLDoc,  oTask,  bOnlyLooseSKU ,false);
    }
    /**
     * Builds an LPN details query for the task's source LPN at its node and enterprise.
     */
    public void formGetLPNDetailsInput(YFCDocument inXMLDoc, YFS_Task oTask)
    {
        YFCElement root = inXMLDoc.getDocumentElement();
        root.setAttribute("Node",oTask.getNode_Key());
        root.setAttribute("EnterpriseCode",oTask.getEnterprise_Key());
        YFCElement lpnElement = root.createChild("LPN");
        loadLPNElement(lpnElement, oTask);
    }

    private void loadLPNElement(YFCElement lpnElement, YFS_Task oTask)
    {
        lpnElement.setAttribute("LPNNo",oTask.getSource_LPN_No());
        lpnElement.setAttribute("LPNType",oTask.getSource_LPN_Type());
        // Output massaging runs after the LPN number and type are set, so it works on the final
        // values.
        WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElement);
    }

    /**
     * The task's attributes are written unconditionally, so void task values are passed through as
     * empty filters.
     */
    private void loadInventoryElement(YFCElement inventoryElem, YFS_Task oTask,
            boolean bOnlyLooseSKU)
    {
        inventoryElem.setAttribute("InventoryStatus", oTask.getInventory_Status());
        inventoryElem.setAttribute("Segment", oTask.getSegment());
        inventoryElem.setAttribute("SegmentType", oTask.getSegment_Type());
        inventoryElem.setAttribute("TagNumber",oTask.getTag_Number());
        inventoryElem.setAttribute("LPNNo",oTask.getSource_LPN_No());
        inventoryElem.setAttribute("LPNType",oTask.getSource_LPN_Type());
        if (bOnlyLooseSKU)
            inventoryElem.setAttribute("LPNNoQryType","VOID");
    }
    
    /**
     * Pairs each of the task's three item classifications with its count-strategy purpose name, 1
     * with 1 through 3 with 3.
     */
    private void loadItemClassificationElement(YFCElement inventoryElem, YFS_Task oTask)
    {
    	YFCElement itemClassElem = inventoryElem.createChild("ItemClassification");
    	itemClassElem.setAttribute("ClassificationPurpose1","COUNT_STRATEGY_1");
    	itemClassElem.setAttribute("ItemClassification1",oTask.getItem_Classification1());
    	itemClassElem.setAttribute("ClassificationPurpose2","COUNT_STRATEGY_2");
    	itemClassElem.setAttribute("ItemClassification2",oTask.getItem_Classification2());
    	itemClassElem.setAttribute("ClassificationPurpose3","COUNT_STRATEGY_3");
    	itemClassElem.setAttribute("ItemClassification3",oTask.getItem_Classification3());
    }

    /**
     * Builds an inventory key from a task. The task's enterprise key fills both the enterprise and
     * the inventory organization, so no inventory-organization lookup happens here.
     */
    public WMSInventoryStruct getInventoryStructForCountResult(YFS_Task oTask)
    {
        WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
        oInvStruct.sShipNode = oTask.getNode_Key();
        oInvStruct.sLocationId = oTask.getSource_Location_Id();
        oInvStruct.sInventoryOrgCode = oTask.getEnterprise_Key();
        oInvStruct.sEnterpriseCode = oTask.getEnterprise_Key();
        oInvStruct.sInventoryStatus = oTask.getInventory_Status();
        oInvStruct.sSegment = oTask.getSegment();
        oInvStruct.sSegmentType = oTask.getSegment_Type();
        oInvStruct.sLPN = oTask.getSource_LPN_No();
        oInvStruct.sLPNType = oTask.getSource_LPN_Type();
        oInvStruct.sItemId = oTask.getItem_Id();
        oInvStruct.sProductClass = oTask.getProduct_Class();
        oInvStruct.sUOM = oTask.getUnit_Of_Measure();

        return oInvStruct;
    }

    /**
     * Builds an inventory key from a count result element. Missing strings default to an empty
     * string and CountQuantity defaults to 0.0. OrganizationCode fills both the enterprise and the
     * inventory organization. The inventory tag key is not read from the element.
     */
    public WMSInventoryStruct fillInventoryStructForCountResult(YFCElement resultElement)
    {
        WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
        oInventoryStruct.sShipNode = resultElement.getAttribute("Node","");
        oInventoryStruct.sLocationId = resultElement.getAttribute("LocationId","");
        oInventoryStruct.sLPNType = resultElement.getAttribute("LPNType","");
        oInventoryStruct.sLPN = resultElement.getAttribute("LPNNo","");
        oInventoryStruct.sItemId = resultElement.getAttribute("ItemID","");
        oInventoryStruct.sProductClass = resultElement.getAttribute("ProductClass","");
        oInventoryStruct.sUOM = resultElement.getAttribute("UnitOfMeasure","");
        oInventoryStruct.sEnterpriseCode = resultElement.getAttribute("OrganizationCode","");
        oInventoryStruct.sInventoryOrgCode = resultElement.getAttribute("OrganizationCode","");
        oInventoryStruct.sInventoryStatus = resultElement.getAttribute("InventoryStatus","");
        oInventoryStruct.oShipByDate = resultElement.getYDateAttribute("ShipByDate");
        oInventoryStruct.sSegment = resultElement.getAttribute("Segment","");
        oInventoryStruct.sSegmentType = resultElement.getAttribute("SegmentType","");
        oInventoryStruct.dQuantity = resultElement.getDoubleAttribute("CountQuantity",0.0);
        return oInventoryStruct;
    }
    
    /**
     * Writes a struct back onto a result element. dQuantity goes into SystemQuantity, so the
     * struct is expected to hold the system's quantity. Beyond the first iteration it also adds
     * product class, status, and, where the item requires them, the ship-by date and tag details.
     */
    public void fillInventoryResultFromStruct(YFCElement resultElement, WMSInventoryStruct oInventoryStruct)
    {
        resultElement.setAttribute("Node", oInventoryStruct.sShipNode);
        resultElement.setAttribute("LocationId", oInventoryStruct.sLocationId);
        resultElement.setAttribute("LPNType",oInventoryStruct.sLPNType);
        resultElement.setAttribute("LPNNo",oInventoryStruct.sLPN);
        resultElement.setAttribute("ItemID",oInventoryStruct.sItemId);
        resultElement.setAttribute("UnitOfMeasure",oInventoryStruct.sUOM);
        resultElement.setAttribute("OrganizationCode",oInventoryStruct.sInventoryOrgCode);
        resultElement.setAttribute("SystemQuantity",oInventoryStruct.dQuantity);
        if (iteration > 1)
        {
            resultElement.setAttribute("ProductClass",oInventoryStruct.sProductClass);
            resultElement.setAttribute("InventoryStatus",oInventoryStruct.sInventoryStatus);
            if (!YFCObject.isVoid(oInventoryStruct.sInventoryOrgCode)
                    && !YFCObject.isVoid(oInventoryStruct.sItemId)
                    && !YFCObject.isVoid(oInventoryStruct.sUOM))
            {
                YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, 
                                                                            oInventoryStruct.sShipNode, 
                                                                            oInventoryStruct.sInventoryOrgCode, 
                                                                            oInventoryStruct.sItemId, 
                                                                            oInventoryStruct.sUOM,
                                                                            "","");
                if (isTimeSensitive(oItem))
                    resultElement.setAttribute("ShipByDate",oInventoryStruct.oShipByDate);
                
                // Tag details are added only when the item requires tag capture at this node and
                // the struct has an inventory tag key. fillInventoryStructForCountResult does not
                // set that key, so the caller must.
                if (isTagRequired(oItem,oInventoryStruct.sShipNode)
                        && !YFCObject.isVoid(oInventoryStruct.sInventoryTagKey))
                {
                    YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager(
                            _oEnv,oInventoryStruct.sInventoryOrgCode).getInventoryTag(
                                    _oEnv, oInventoryStruct.sInventoryTagKey);
                    if (oInvTag != null)
                    {
                        YFCElement resultTagElem = resultElement.getChildElement("CountResultTag", true);
                        // The tag is rendered into a scratch document only to read its attributes.
                        // System attributes are stripped before they are copied onto
                        // CountResultTag.
                        YFCElement invTagElem = oInvTag.getXML(YFCDocument.createDocument("Junk"),null);
                        removeUnwantedAttributes(invTagElem);
                        resultTagElem.setAttributes(invTagElem.getAttributes());
                        resultElement.setAttribute("TagNumber", oInvTag.getTag_Number());
                    }
                }
            }
        }
    }

    /**
     * LPN-level counterpart: it copies only the node, location, LPN and organization, with no
     * item, quantity or tag data.
     */
    public void fillLPNResultFromStruct(YFCElement resultElement, WMSInventoryStruct oInventoryStruct)
    {
        resultElement.setAttribute("Node",oInventoryStruct.sShipNode);
        resultElement.setAttribute("LocationId",oInventoryStruct.sLocationId);
        resultElement.setAttribute("LPNType",oInventoryStruct.sLPNType);
        resultElement.setAttribute("LPNNo",oInventoryStruct.sLPN);
        resultElement.setAttribute("OrganizationCode",oInventoryStruct.sInventoryOrgCode);
    }
        
    private void loadInventoryItemElement(YFCElement inventoryItemElem,
            YFS_Task oTask)
    {
        YFCElement inventoryItem = inventoryItemElem.createChild("InventoryItem");
        inventoryItem.setAttribute("ItemID", oTask.getItem_Id());
        inventoryItem.setAttribute("ProductClass", oTask.getProduct_Class());
        inventoryItem.setAttribute("UnitOfMeasure",oTask.getUnit_Of_Measure());
    }

    private void loadTagDetailElement(YFCElement invElement, YFS_Task oTask)
    {
        if (!YFCObject.isVoid(oTask.getTag_Number()))
        {
            YFCElement tagDetail = invElement.createChild("TagDetail");
            tagDetail.setAttribute("TagNumber", oTask.getTag_Number());
        }
    }

    private void loadSerialListElement(YFCElement invElement, YFS_Task oTask)
    {
        if (!YFCObject.isVoid(oTask.getSerial_No()))
        {
            YFCElement serialList     = invElement.createChild("SerialList");
            YFCElement serialDetail   = serialList.createChild("SerialDetail");
            serialDetail.setAttribute("SerialNo", oTask.getSerial_No());
        }
    }
      
    /**
     * Returns, in input order, the count results whose summary task ID equals sSummaryTask. The
     * input list must hold only YFS_Count_Result objects.
     */
    public List getSummaryTaskResultList(List aList, String sSummaryTask)
    {
        List latestSummaryTaskResultList = new Vector();
        Iterator k = aList.iterator();
        while (k.hasNext())
        {
            YFS_Count_Result oCountResult = (YFS_Count_Result)k.next();
            if (YFCObject.equals(oCountResult.getSummary_Task_Id() ,sSummaryTask))
                latestSummaryTaskResultList.add(oCountResult);
        }
        return latestSummaryTaskResultList;
    }
    
    /**
     * Lists the summary tasks of a count request, newest first. Integer.MAX_VALUE as the limit
     * means no row cap is applied.
     */
    public List getCountRequestSummaryTasksList(YFSContext oEnv, String sCountRequestKey)
    {
    	PLTQueryBuilder sWhereClause = getWhereClauseForCountReqSummary(sCountRequestKey);
        List aList = YFS_TaskDBHome.getInstance().listWithWhere(_oEnv, sWhereClause, Integer.MAX_VALUE);
        return aList;
    }
    
    /**
     * Filters on the request key and IS_SUMMARY_TASK = "Y", ordered by creation timestamp
     * descending.
     */
    PLTQueryBuilder getWhereClauseForCountReqSummary(String sCountRequestKey)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("COUNT_REQUEST_KEY","=",sCountRequestKey);
        bldr.appendAND();
        bldr.appendString("IS_SUMMARY_TASK","=", "Y");
        bldr.appendOrderBy("CREATETS DESC");
        return bldr;
    }

    /**
     * Resolves ReceiptNo at the element's Node into ReceiptHeaderKey. Nothing is set when either
     * value is void or no receipt is found.
     */
    public void setReceiptHeader(YFCElement element)
    {
        String sReceiptNo = element.getAttribute("ReceiptNo");
        String sNode = element.getAttribute("Node");
        if (!YFCObject.isVoid(sReceiptNo) && !YFCObject.isVoid(sNode))
        {
            YFS_Receipt_Header oReceipt = OMPFactory.getInstance().
                                                            getReceiptHeader(_oEnv, null, 
                                                                            sReceiptNo, sNode, null,false);
            if (oReceipt != null)
                element.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
        }
    }
    
    /**
     * Replaces the element's EnterpriseCode in place with that organization's inventory
     * organization code. An unknown code leaves the attribute unchanged.
     */
    public void setInventoryOrganizationCode(YFCElement element)
    {
        if (!YFCObject.isVoid(element.getAttribute("EnterpriseCode")))
        {
            PLTQueryBuilder sWhere = getWhereClauseForOrg(element);
            YFS_Organization oOrg = (YFS_Organization)YFS_OrganizationDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
            if (oOrg != null)
                element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
        }
    }

    PLTQueryBuilder getWhereClauseForOrg(YFCElement element)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("ORGANIZATION_CODE", "=", element.getAttribute("EnterpriseCode"));
        return bldr;
    }
    
    /**
     * Same mapping for a plain code. If the organization is not found, the input code is returned
     * unchanged.
     */
    public String getInventoryOrganizationCode(String sEntCode)
    {
        String sInvOrgCode = sEntCode;
        PLTQueryBuilder sWhere = getWhereClauseForOrg(sEntCode);
        YFS_Organization oOrg = (YFS_Organization)YFS_OrganizationDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
        if (oOrg != null)
            sInvOrgCode = oOrg.getInventory_Organization_Code();
        return sInvOrgCode;
    }
    
    PLTQueryBuilder getWhereClauseForOrg(String sEntCode)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("ORGANIZATION_CODE", "=", sEntCode);
        return bldr;
    }
    
    public void removeUnwantedAttributes(YFCElement element)
    {
        WMSHouseKeepingUtils.removeUnwantedAttributes(element);
    }
 
    /**
     * Strips system attributes from the result's CountResultTag, then removes the tag child
     * entirely when no attributes remain and its Extn child is missing or also empty. A null
     * result or a missing tag is a no-op.
     */
    public void cleanTagElement(YFCElement resultElement)
    {
        if (resultElement == null)
            return;

        YFCElement tagElement = resultElement.getChildElement("CountResultTag");
        if (tagElement == null)
            return;

        removeUnwantedAttributes(tagElement);
        YFCElement ExtnTagElement = tagElement.getChildElement("Extn");
        if (tagElement.getAttributes(true).size() == 0
                && (ExtnTagElement == null
                || ((ExtnTagElement != null)
                && (ExtnTagElement.getAttributes(true).size() == 0))))
        {
            resultElement.removeChild(tagElement);
        }
    }    
    
    /**
     * Looks up a location by node and location ID. In strict mode a missing location throws and
     * carries both values; in lenient mode it returns null.
     */
    public YFS_Location getLocation(String sNode, String sLocationId, boolean bValid)
    {
        PLTQueryBuilder sWhereClause = getWhereClauseForLoc(sNode, sLocationId);
        YFS_Location oLoc = (YFS_Location)
        YFS_LocationDBHome.getInstance().selectWithWhere(_oEnv, sWhereClause);
        if (oLoc == null && bValid)
        {
            YFCException e = new YFCException("WMS00005");
            e.setAttribute("LocationId", sLocationId);
            e.setAttribute("Node", sNode);
            throw e;
        }
        return oLoc;
    }

    PLTQueryBuilder getWhereClauseForLoc(String sNode, String sLocationId)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNode);
        bldr.appendAND();
        bldr.appendString("LOCATION_ID", "=", sLocationId);
        return bldr; 
    }
    
    /**
     * True only when the location exists, has a zone, and that zone's Put_On_Variance_Hold is "Y".
     */
    private boolean canZoneBePutOnCountHold(YFS_Location oLoc)
    {
        boolean bZoneBePutOnCountHold = false;
        if (oLoc != null)
        {
            YFS_Zone oZone = oLoc.getZone();
            if (oZone != null
                    && YFCObject.equals(oZone.getPut_On_Variance_Hold(),"Y"))
                bZoneBePutOnCountHold = true;
        }
        return bZoneBePutOnCountHold;
    }

    /**
     * Requires both that the item is always tag controlled and that tag capture is required for it
     * at this node.
     */
    private boolean isTagRequired(YFS_Item oItem,String sShipNode)
    {
        return (oItem.isItemAlwaysTagControlled() 
                && oItem.isTagCaptureRequired(
                        7,sShipNode,""));
    }

    /**
     * Time sensitivity is the item's Time_Sensitive flag equal to "Y".
     */
    private boolean isTimeSensitive(YFS_Item oItem)
    {
        return YFCObject.equals(oItem.getTime_Sensitive(),"Y"); 
    }
    
    /**
     * Builds an IN filter on COUNT_REQUEST_KEY from the map's keys with the default operator. An
     * empty map yields an empty builder.
     */
    public PLTQueryBuilder getOrClause(String colName, Map countRequestMap)
    {
    	return getOrClause(colName, countRequestMap,"EQ");
    }
	
	PLTQueryBuilder getOrClause(String colName, Map countRequestMap, String op)
    {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);

        if( ! countRequestMap.isEmpty()){
			String[] sCol = new String[countRequestMap.size()];
            int i = 0;
            Iterator oSetItr = countRequestMap.keySet().iterator();
            
            while (oSetItr.hasNext())
            {
                String colValue = (String) oSetItr.next();
                sCol[i] = colValue;
                i++;
            }
            // The keys are copied into an array sized to the map, so the IN list has exactly one
            // entry per key.
            bldr.appendStringForIN("COUNT_REQUEST_KEY",sCol);
        }
        return bldr;
    }
	
	/**
	 * Returns an IN clause on colName for the map's keys. The size-limit helper is used so a long
	 * key list is still handled. For a null or empty map it returns null, so callers must test for
	 * null before appending.
	 */
	public PLTQueryBuilder getINClause(String operator, String colName, Map countRequestMap, String connector)
    {
		if ((countRequestMap!=null) && (countRequestMap.size()!=0))
		{
			List<String> countReqList = new ArrayList<String>();
			Iterator<String> oSetItr = countRequestMap.keySet().iterator();
			
			while (oSetItr.hasNext())
                {
                    String colValue = oSetItr.next();
                    countReqList.add(colValue);
                }
			
			PLTQueryBuilder builder = new PLTQueryBuilder(false);
			QueryBuilderUtil.getInClauseConsideringSizeLimit(colName, builder, countReqList);
			return builder;
		} 
		else
		{
			cat.debug("The map is either not defined or doesnt contain values...returning...");
		}
		return null;
    }
}
