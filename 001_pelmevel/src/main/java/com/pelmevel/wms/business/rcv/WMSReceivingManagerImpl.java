/*
 * Applies receiving and unreceiving at a warehouse node to location inventory, and checks the LPN
 * (container) rules, node receiving preferences and activity demands that go with it. Nearly every
 * public entry point first asks WMSNodeManagerImpl whether the receiving node is integrated with
 * DCM; when it is not, it returns a fixed default or does nothing. Receipt lines are grouped by a
 * composite key into one Inventory element each. Those elements are placed in CreateLPN,
 * AdjustLocationInventory, DeleteLPN or ChangeLocationInventoryAttributes documents, stamped with
 * an Audit child, and handed to WMSInventoryUpdateImpl. An instance keeps state between calls: a
 * leaf-content flag used by a recursive walk, a lazily built receipt line template, and a map from
 * inventory key to receipt lines used for audit references.
 */
package com.pelmevel.wms.business.rcv;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_DispositionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Node_Disposition;
import com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSReceivingManager;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation for interface <code>WMSReceivingManager</code> 
 */
public class WMSReceivingManagerImpl implements WMSReceivingManager
{
    /**
     * Shared by isAnyLeafLPNContentLess and the recursive processLPNForLeafContents. It is cleared
     * before each walk and set to true by the first leaf LPN found without detail rows. Every
     * recursion level checks it, so the walk stops as soon as it turns true.
     */
    private boolean _bLeafLPNContentLess= false;
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSReceivingManagerImpl.class);
    /**
     * Receipt line template built on first use by getReceiptLineTemplate and then reused for every
     * receipt line this instance serializes.
     */
    private YFCElement receiptLineTemplateElem = null;
    /**
     * RECEIVE and UNRECEIVE travel through putReceiptLineElem into setSerialDetails, where they
     * choose a serial detail quantity of +1.0 or -1.0.
     */
    private static String RECEIVE = "Receive";
    private static String UNRECEIVE = "Unreceive";
    /**
     * Maps each grouping key from getUniqueKeyForInventoryUpdate to the receipt lines merged under
     * it. updateLocationInventoryElementMap fills it and updateLocationInventory reads it to pick
     * the audit line. A key seen for the first time in a later call gets a fresh list that
     * replaces any list stored earlier under the same key.
     */
    Map receiptLineListMapForAudit = new HashMap();
    
    /**
     * Checks whether an LPN already exists in the WMS
     * @return boolean
     */
    public boolean isLPNInWMSInventory(YFSContext oCtx,String sNodeKey,String sLPNNo,String sReceiptHeaderKey, String sLocationId)
    {
        _cat.debug("<<<<<------  In isLPNInWMSInventory ------->>>>>>");
        
        // Only the LPN number reaches the lookup, so a void sLPNNo raises WMS00011 instead of
        // returning false; the receipt header key and location id play no part in the answer.
        YFS_LPN_Hdr oLPNHdr = getLPNHdrForLPNNo(oCtx,sNodeKey,sLPNNo);  

        if(YFCObject.isVoid(oLPNHdr))
            return false;
        return true;         
    }
    
    /**
     * Retrieves the LPN Header for the given LPN Number
     * @return YFS_LPN_Hdr
     */
    public YFS_LPN_Hdr getLPNHdrForLPNNo(YFSContext oCtx,String sNodeKey,String sLPNNo){
        _cat.debug("<<<<<------  In getLPNHdrForLPNNo ------->>>>>>");
        // A blank LPN number is rejected before any query is built, so callers get WMS00011 rather
        // than an unfiltered header list.
        if(YFCObject.isVoid(sLPNNo))
            throw new YFCException("WMS00011");
        // Queries by LPN number with no parent filter. When several headers match, the first in
        // list order is returned, and an empty list gives null.
        List oLPNHdrList = getLPNHdrListForInput(oCtx,sLPNNo,null);
        if(oLPNHdrList.size() > 0)
        	return (YFS_LPN_Hdr)oLPNHdrList.get(0);
        else
        	return null;
    }

    
    /**
     * Returns a map used as a set (every value is null) of LPN numbers related to the container.
     * It always holds the container's own number; for a DCM node whose LPN header exists, it also
     * holds every LPN reported by node inventory for that LPN and its outermost LPN. A void
     * container or blank container SCM throws WMS00011.
     */
    public Map getLPNHierarchyMapForLPNNo(YFSContext oCtx,YFS_Receipt_Header oReceipt,YFS_Shipment_Container oContainer)
    {
        _cat.debug("<<<<<------  In getLPNHierarchyMapForLPNNo ------->>>>>>");    
            
        Map oLPNHierarchyMap = new HashMap();    
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        
        if(YFCObject.isVoid(oContainer) || YFCObject.isVoid(oContainer.getContainer_Scm()))
            throw new YFCException("WMS00011");
        
        String sLPNNo = oContainer.getContainer_Scm();
        String sNodeKey = oReceipt.getReceivingNode_Key();
        // Added before the DCM check so the container's own number is present even on the early
        // return for non-integrated nodes.
        oLPNHierarchyMap.put(sLPNNo,null);
                
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return oLPNHierarchyMap;
        
        YFS_LPN_Hdr oLPNHdr = getLPNHdrForLPNNo(oCtx,sNodeKey,sLPNNo);
        
        
        if(!YFCObject.isVoid(oLPNHdr)) 
        {        
            WMSInventoryStruct oStruct = new WMSInventoryStruct();
            // The search struct carries the LPN, the node and the header's outermost LPN number;
            // each inventory record returned adds its LPN number as a key, and repeated numbers
            // collapse into one entry.
            oStruct.sLPN = sLPNNo; 
            oStruct.sShipNode = sNodeKey;       
            oStruct.sOuterMostLPN = oLPNHdr.getOuter_Most_LPN_No(); 
            WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(oCtx,oStruct);        
            List oInvList = oGetNodeInv.getInventory();
            
            for(int i=0;i<oInvList.size();i++)
            {
                WMSInventoryStruct oOutStruct = (WMSInventoryStruct)oInvList.get(i);
                oLPNHierarchyMap.put(oOutStruct.sLPN,null);               
            }    
        }    
        
        return oLPNHierarchyMap;
    }
    
    /**
     * Reports whether any leaf LPN in the tree under the container has no LPN detail rows. A void
     * container or blank SCM throws WMS00011 before the DCM check, and a non-integrated node
     * answers false.
     */
    public boolean isAnyLeafLPNContentLess(YFSContext oCtx,YFS_Receipt_Header oReceipt,YFS_Shipment_Container oContainer)
    {
        _cat.debug("<<<<<------  In  isAnyLeafLPNContentLess ------->>>>>>");
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        
        if(YFCObject.isVoid(oContainer) || YFCObject.isVoid(oContainer.getContainer_Scm()))
            throw new YFCException("WMS00011");
            
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return false;
        
        String sLPNNo = oContainer.getContainer_Scm();        
            
        
        // The flag is an instance field, so it must be cleared here; a true left by an earlier
        // call would make processLPNForLeafContents return at once and repeat the stale answer.
        _bLeafLPNContentLess = false;        
        processLPNForLeafContents(oCtx,sLPNNo);
               
        return _bLeafLPNContentLess;
    }  
    
    /**
     * Depth-first walk over the tree. Child headers are those whose parent LPN number is sLPNNo;
     * an LPN with no children is a leaf, and its detail rows decide the flag. Example: pallet P
     * holds case C1 with two detail rows and case C2 with none. C1 leaves the flag false, C2 sets
     * it true, and any cases listed after C2 are never visited.
     */
    private void processLPNForLeafContents(YFSContext oCtx, String sLPNNo)
    {
        _cat.debug("<<<<<------  In processLPNForLeafContents ------->>>>>>");
        
        if(_bLeafLPNContentLess) 
            return;
            
        // Passes the number as the parent filter with no LPN number, so the list holds the direct
        // children of sLPNNo.
        List oLPNHdrList = getLPNHdrListForInput(oCtx,null,sLPNNo);
        if(oLPNHdrList.size()==0)
        {
            _bLeafLPNContentLess = isLeafLPNContentLess(oCtx,sLPNNo);
            return;
        } 
        
        for(int i=0;i<oLPNHdrList.size();i++)
        {
            YFS_LPN_Hdr oLPNHdr=(YFS_LPN_Hdr)oLPNHdrList.get(i);
                    
            // Checked before each child so that once a content-less leaf is found deeper in an
            // earlier sibling, the remaining siblings are skipped.
            if(_bLeafLPNContentLess) 
                return;
            
            processLPNForLeafContents(oCtx,oLPNHdr.getLPN_No());
        }
    }
    
    /**
     * Builds a Query element carrying LPNNo and ParentLPNNo and lists every LPN header it matches,
     * with no row limit. getLPNHdrForLPNNo fills only the number, and processLPNForLeafContents
     * fills only the parent.
     */
    private List getLPNHdrListForInput(YFSContext oCtx,String sLPNNo,String sParentLPNNo)
    { 
        _cat.debug("<<<<<------  In getLPNHdrListForInput ------->>>>>>"); 
        
        YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
    	queryElem.setAttribute("LPNNo", sLPNNo);
    	queryElem.setAttribute("ParentLPNNo", sParentLPNNo);
    	
    	List oLPNHdrList = null;
    	PLTQueryBuilder whereBuilder = getLpnHdrQuery(queryElem);
        oLPNHdrList = YFS_LPN_HdrDBHome.getInstance().listWithWhere(oCtx,whereBuilder,Integer.MAX_VALUE);
    
        return oLPNHdrList;
    }
    
    /**
     * The LPN header DB home turns the Query element's attributes into a prepared where clause,
     * and appendWhereByDefault completes it; the same pattern is used for LPN details in
     * getLpnDtlQuery.
     */
    PLTQueryBuilder getLpnHdrQuery( YFCElement queryElem ){
        
  	  PLTQueryBuilder builder = YFS_LPN_HdrDBHome.getInstance().getWhereClausePS(queryElem);
  	  builder.appendWhereByDefault();  	  
  	  return builder;
    }
    
    /**
     * A leaf counts as content-less only when no LPN detail row matches its LPN number; a single
     * row makes it false.
     */
    private boolean isLeafLPNContentLess(YFSContext oCtx,String sLPNNo)
    {
        _cat.debug("<<<<<------  In isLeafLPNHasContent ------->>>>>>"); 
            	
    	YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
    	queryElem.setAttribute("LPNNo", sLPNNo);
    	List oLPNDtlList = null;                
    	PLTQueryBuilder whereBuilder = getLpnDtlQuery(queryElem);
    	oLPNDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(oCtx,whereBuilder,Integer.MAX_VALUE);
                   
        // Any detail row at all, whatever its quantity, means the LPN has content.
        if(oLPNDtlList.size() >0)
            return false;
        
        return true;    
    }
        
    PLTQueryBuilder getLpnDtlQuery(YFCElement queryElem){
        
  	  PLTQueryBuilder builder = YFS_LPN_DtlDBHome.getInstance().getWhereClausePS(queryElem);
  	  builder.appendWhereByDefault();
  	  return builder;
    } 
    
    /**
     * Reads EnterpriseCode, ReceivingNode and DocumentType from the key data map. It then combines
     * the configuration-manager clause for those three values with a Node and DocumentType clause,
     * and selects one node receiving preference. When no row matches it throws WMS00002 naming the
     * table and the three keys, so callers never receive null.
     */
    private YFS_Node_Receiving_Preference getNodeReceivingPreference(YFSContext oCtx,Map InMap)
    {     
        try{    
            String enterprise =(String)InMap.get("EnterpriseCode");
            String node=(String)InMap.get("ReceivingNode");
            String documentType=(String)InMap.get("DocumentType");
            _cat.debug("<<<<<------  In  getNodeReceivingPreference ------->>>>>>");
            _cat.debug("Finding for :"+ enterprise +"||"+node+"||"+documentType);
            YFS_Node_Receiving_PreferenceDBHome oNodeRcvPrefDBHome = YFS_Node_Receiving_PreferenceDBHome.getInstance();
            YFCElement queryElem = YFCDocument.createDocument(oNodeRcvPrefDBHome.getXMLName(),oCtx.getYFCLocale()).getDocumentElement();
                   	
        	// The configuration manager supplies the enterprise, node and document-type scoping
        	// clause; getNodeRecPreferenceQuery joins it with the attribute-based clause.
        	PLTQueryBuilder sConfigMrgWhereClauseBuilder = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oCtx,enterprise,node,documentType,null,YFS_Node_Receiving_PreferenceDBHome.getInstance());
        	PLTQueryBuilder builder = getNodeRecPreferenceQuery( oCtx, enterprise, node, documentType, oNodeRcvPrefDBHome, queryElem,
        	        sConfigMrgWhereClauseBuilder );
            
            
            YFS_Node_Receiving_Preference oNodeRcvPref = YFS_Node_Receiving_PreferenceDBHome.getInstance().selectWithWhere(oCtx,builder);            
            // A missing preference is treated as a setup error, not as a default; every getter
            // that relies on this method therefore throws for a DCM node without a preference row.
            if(YFCObject.isVoid(oNodeRcvPref))
            {
              YFCException ex = new YFCException("WMS00002");
                ex.setAttribute("TableName", YFS_Node_Receiving_Preference.getTableCode());     
                ex.setAttribute("EnterpriseCode",enterprise);
                ex.setAttribute("DocumentType",documentType);
                ex.setAttribute("Node",node);
                throw ex;
            }
            return oNodeRcvPref;
        }
        finally{
            // The finally block only logs the exit, on both a normal return and an exception.
            _cat.debug("Out of getReceivingPreference");
        }
    }
    
    /**
     * Create a query for {@link com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceDBHome }  
     */
    PLTQueryBuilder getNodeRecPreferenceQuery(YFSContext oCtx, String enterprise, String node, String documentType, YFS_Node_Receiving_PreferenceDBHome oNodeRcvPrefDBHome, YFCElement queryElem, PLTQueryBuilder sConfigMrgWhereClauseBuilder) {
        // The configuration clause goes first. The Node and DocumentType clause is then appended,
        // joined with AND only when the configuration clause renders as non-empty text, so an
        // empty configuration clause leaves no dangling AND.
        PLTQueryBuilder builder= new PLTQueryBuilder();
        queryElem.setAttribute("DocumentType", documentType);
        queryElem.setAttribute("Node", node);
        PLTQueryBuilder WhereNodeRcvPrefBuilder= oNodeRcvPrefDBHome.getWhereClausePS(queryElem);
            
        
        builder.appendQueryBuilder(sConfigMrgWhereClauseBuilder);
        if(!YFCObject.isVoid(WhereNodeRcvPrefBuilder)){
            
            // getReadableWhereClause(true) serves as the emptiness test for the configuration
            // clause.
            if(!YFCObject.isVoid(sConfigMrgWhereClauseBuilder.getReadableWhereClause(true)))
                builder.append(" AND ").appendQueryBuilder(WhereNodeRcvPrefBuilder);
            else
                builder.appendQueryBuilder(WhereNodeRcvPrefBuilder);
        }
        return builder;
    }
    
    /**
     * Either returns true or throws. A void node throws WMS00063 before anything else; a non-DCM
     * node returns true without looking at the shipment; a DCM node with a void shipment throws
     * WMS00063; and a preference whose Allow_Manual_Shipment_Entry is N throws YDM00119.
     */
    public boolean isManualShipmentEntryAllowed(YFSContext oCtx, YFS_Shipment oShipment,YFS_Ship_Node oNode){
        boolean bCanCreate = true;
        _cat.debug("<<<<<------  In isManualShipmentEntryAllowed ------->>>>>>");
        
        if(YFCObject.isVoid(oNode))
            throw new YFCException("WMS00063");
            
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oNode) )
            return bCanCreate;
        
        if(YFCObject.isVoid(oShipment))
            throw new YFCException("WMS00063");
        
        //  Manual Shipment Entry 
        YFS_Node_Receiving_Preference oNodeRcvngPref = getNodeReceivingPreference(oCtx,oShipment.getShipmentKeyDataMap());
        // Only an exact "N" blocks manual entry; "Y", blank or any other value lets it through.
        if( YFCObject.equals(oNodeRcvngPref.getAllow_Manual_Shipment_Entry(),"N"))
            throw new YFCException("YDM00119");
            
        
        
        return bCanCreate;
        
    }
    /**
     * A non-DCM node returns an empty string, and a void receiving preference then throws
     * WMS00063. When QC_Required on the receiving preference is "Y", the node preference's default
     * inspection disposition code is returned; any other value returns its default receiving
     * disposition code.
     */
    public String getDefaultDispositionCode(YFSContext oCtx,YFS_Receipt_Header oReceipt,YFS_Receiving_Preference oRcvngPref){
        String sDefaultDispositionCode= "";
        _cat.debug("<<<<<------  In getDefaultDispositionCode ------->>>>>>");
         WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return sDefaultDispositionCode;
        
        if(YFCObject.isVoid(oRcvngPref))
            throw new YFCException("WMS00063");
            
        YFS_Node_Receiving_Preference oNodeRcvngPref = getNodeReceivingPreference(oCtx,oReceipt.getReceiptKeyDataMap());

        // The choice depends on the receiving preference passed in; both candidate codes come from
        // the node receiving preference read above.
        if(YFCObject.equals(oRcvngPref.getQC_Required(),"Y"))   
        {
                sDefaultDispositionCode = oNodeRcvngPref.getDefault_Inspection_Disposition_Code();
        }
        else
        {
                sDefaultDispositionCode =  oNodeRcvngPref.getDefault_Receiving_Disposition_Code();
        }  
        _cat.debug("Default Disposition Code is : " + sDefaultDispositionCode);
        return sDefaultDispositionCode;
    }
    
    /**
     * A non-DCM node returns "0"; a DCM node returns the node receiving preference's close receipt
     * value, and getNodeReceivingPreference throws when that preference is missing.
     */
    public String getCloseReceiptPreference(YFSContext oCtx, YFS_Receipt_Header oReceipt){
        _cat.debug("<<<<<------  In  ------->>>>>>");
        String sCloseReceiptPref = "0";
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return sCloseReceiptPref;
        
        sCloseReceiptPref= getNodeReceivingPreference(oCtx,oReceipt.getReceiptKeyDataMap()).getClose_Receipt_Preference();
        return sCloseReceiptPref;
    }
    
    /**
     * The starting DO_NOT_ALLOW value is overwritten on both paths: a non-DCM node yields SHIPMENT
     * and a DCM node yields the preference's Allow_New_Item_Receipt value.
     */
    public String getAllowNewItemReceipt( YFSContext oCtx, YFS_Receipt_Header oReceipt ) {
        _cat.debug("<<<<<------  In getAllowNewItemReceipt ------->>>>>>");

        String sAllowNewItemReceipt = "DO_NOT_ALLOW";

        if (!WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx,
                oReceipt.getReceivingNode())) {
            sAllowNewItemReceipt = "SHIPMENT";
            return sAllowNewItemReceipt;
        }

        sAllowNewItemReceipt = getNodeReceivingPreference(oCtx,oReceipt.getReceiptKeyDataMap()).getAllow_New_Item_Receipt();
        return sAllowNewItemReceipt;
    }
    
    /**
     * Returns an empty string for non-DCM nodes. validateLPNMandatesForReceipt compares the result
     * with "A" and "T", so an empty value imposes no pallet rule.
     */
    public String getPalletBuildPreference(YFSContext oCtx,YFS_Receipt_Header oReceipt){
        _cat.debug("<<<<<------  In getPalletBuildPreference ------->>>>>>");
        if(!WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return "";
        
        return getNodeReceivingPreference(oCtx,oReceipt.getReceiptKeyDataMap()).getPallet_Build_Preference();
    }
    
    /**
     * Same pattern as the pallet preference: an empty string for non-DCM nodes, otherwise the node
     * preference's case build value, which validateLPNMandatesForReceipt tests against "A" and
     * "T".
     */
    public String getCaseBuildPreference(YFSContext oCtx,YFS_Receipt_Header oReceipt){
        _cat.debug("<<<<<------  In getCaseBuildPreference ------->>>>>>");
        if(!WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return "";
        return getNodeReceivingPreference(oCtx,oReceipt.getReceiptKeyDataMap()).getCase_Build_Preference();
    }
      
    /**
     * Enforces the pallet and case build preferences for lines being received. The pallet rule
     * applies under preference A, or T when some line's item needs tag or serial capture; the
     * container, or the parent container type, must then be Pallet. The case rule is checked only
     * if the pallet rule passed; it requires the container itself to be of type Case. Any failure
     * throws WMS00011.
     */
    public void validateLPNMandatesForReceipt(YFSContext oCtx,YFS_Receipt_Header oReceipt,List oReceiptLineList,YFS_Shipment_Container oContainer,String sParentContainerScm,String sParentContainerType){
        _cat.debug("<<<<<------  In validateLPNMandatesForReceipt ------->>>>>>");
        boolean bMandatoryLPNnotPassed = false;
        String palletBuildPref = getPalletBuildPreference(oCtx,oReceipt);
        _cat.debug("palletBuildPref : "+palletBuildPref);
        String sItemTagOrSerial = "";
        
        // The tag/serial scan runs at most once. Under pallet preference T its "Y"/"N" result is
        // kept in sItemTagOrSerial and carries into the case condition below.
        if(YFCObject.equals(palletBuildPref,"T")){
            sItemTagOrSerial = isReceivingItemTagControlledOrSerialTracked(oCtx,oReceiptLineList,oReceipt);
        }
        
        if( YFCObject.equals(palletBuildPref,"A")||  YFCObject.equals(sItemTagOrSerial,"Y"))
        {
            
            // A void container always fails; otherwise either the container or the parent
            // container type named by the caller may satisfy the Pallet requirement.
            if(YFCObject.isVoid(oContainer) || !( YFCObject.equals( oContainer.getContainer_Type(),"Pallet") || YFCObject.equals(sParentContainerType,"Pallet")))
            {
                bMandatoryLPNnotPassed = true;
                _cat.debug("<------PalletId is not used for Receiving------>");
            }
        }
        
        if(!bMandatoryLPNnotPassed)
        {
            String caseBuildPref = getCaseBuildPreference(oCtx,oReceipt);        
            _cat.debug("caseBuildPref : "+caseBuildPref);
            // The scan is repeated only when the pallet step did not already fill
            // sItemTagOrSerial; a "Y" or "N" from that step is reused as is.
            if(YFCObject.equals(caseBuildPref,"T") && YFCObject.isVoid(sItemTagOrSerial)){
                sItemTagOrSerial = isReceivingItemTagControlledOrSerialTracked(oCtx,oReceiptLineList,oReceipt);
            }
            
            if( YFCObject.equals(caseBuildPref,"A")|| YFCObject.equals(sItemTagOrSerial,"Y"))        
            {
                // Unlike the pallet check, the parent container type does not count here; only the
                // container's own type may be Case.
                if(YFCObject.isVoid(oContainer) || !(YFCObject.equals( oContainer.getContainer_Type(),"Case")) )
                {
                    bMandatoryLPNnotPassed = true;
                    _cat.debug("<------CaseId is not used for Receiving------>");
                }  
            }
        }       
        
        
        if(bMandatoryLPNnotPassed)
        {
            YFCException ex = new YFCException("WMS00011");
            throw ex;
        } 
        
    }
    
    /**
     * Returns "Y" at the first line whose item needs tag capture at the receiving node, or serial
     * capture for the operation from getOperationForSerialCaptureHandling; otherwise "N". Void
     * lines, lines without an item id and items the item factory does not find are skipped, and a
     * null list gives "N".
     */
    private String isReceivingItemTagControlledOrSerialTracked(YFSContext oCtx,List oReceiptLineList,YFS_Receipt_Header oReceipt){
    _cat.beginTimer("isReceivingItemTagControlled");
        String str = "N";
        boolean bIsTransfer = false;
        YFS_Shipment oShipment = oReceipt.getShipment();
        if(!YFCObject.isVoid(oShipment))
        	bIsTransfer = oShipment.isTransfer();
        // The isNull test in the loop condition makes a null line list behave like an empty one.
        for(int i=0; !YFCObject.isNull(oReceiptLineList) && i< oReceiptLineList.size(); i++){
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLineList.get(i);
            if(!YFCObject.isVoid(oReceiptLine))
            {
                String sItemID = oReceiptLine.getItem_Id();
                if(!YFCObject.isVoid(sItemID)){
                    YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,oReceipt.getEnterprise_Code(),sItemID,oReceiptLine.getProduct_Class(),oReceiptLine.getUom());
                    if(oItem != null)
                    {
                        // Tag capture is checked before serial capture, and the loop breaks on the
                        // first item that needs either.
                        if(oItem.isTagCaptureRequired(1,oReceipt.getReceivingNode_Key(),""))
                        {
                            _cat.debug("<------Item "+oItem.getItem_Id()+" is Tag Controlled------>");
                            str = "Y";
                            break;
                        }
                        else if(oItem.isSerialCaptureRequired(getOperationForSerialCaptureHandling(oReceipt,oCtx),oReceipt.getReceivingNode_Key(),"",bIsTransfer))
                        {
                        	_cat.debug("<------Item "+oItem.getItem_Id()+" is Serial Tracked------>");
                        	str = "Y";
                            break;
                        }
                        
                    }
                }
            }
        }   
    _cat.endTimer("isReceivingItemTagControlled");
    return str;
        
    }
    
    /**
     * Returns RETURNS when the document parameters for the receipt's document type mark it as a
     * return document, otherwise RECEIVING; the value is passed as the operation to
     * isSerialCaptureRequired.
     */
    private String getOperationForSerialCaptureHandling(YFS_Receipt_Header oReceipt, YFSContext oEnv){
		
		// if return document then operation is 'Returns' otherwise 'Receiving'
		String sDocumentType = oReceipt.getDocument_Type();
		YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv,sDocumentType);
		if(oDocParams.isReturnDocument())
			return "RETURNS";
		
		return "RECEIVING";
		
	}
    
    /**
     * For a DCM node and an LPN known to the WMS cache, throws WMS00195 when any open
     * RECEIPT-group activity demand still matches that LPN. It returns quietly for a non-DCM node,
     * an unknown LPN or no matching demand.
     */
    public void validateLPNActivityDemand(YFSContext oCtx,YFS_Receipt_Header oReceipt,String sLPNNo,String sLPNType)
    { 
        _cat.debug("<<<<<------  In validateLPNActivityDemand ------->>>>>>");
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return;
        
        WMSInventoryStruct oSKUStruct = new WMSInventoryStruct();
        
        // set enterprise and inventory organization code
        oSKUStruct.sEnterpriseCode = oReceipt.getShipment().getEnterprise_Code();
        // The inventory organization of the shipment's enterprise becomes the ORGANIZATION_CODE
        // filter in getActivityDemandQuery.
        oSKUStruct.sInventoryOrgCode = YCPFactory.getInstance().getOrganization(oCtx,oSKUStruct.sEnterpriseCode).getInventory_Organization_Code();
        oSKUStruct.sLPN = sLPNNo;   
        oSKUStruct.sLPNType = sLPNType;             
        oSKUStruct.sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
        oSKUStruct.sShipNode = oReceipt.getReceivingNode_Key();
               
        // The cache lookup uses both number and type; demands are checked only for LPNs that
        // already exist.
        YFS_LPN_Hdr oLPNHdr =  WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx,sLPNNo,sLPNType,false);
        if(YFCObject.isVoid(oLPNHdr))
            return;
        
        // and verify that no pending product diversions exist..if it does, throw exception
        List oProdDiversionList = getActivityDemands(oCtx,oSKUStruct,"RECEIPT");
        if( YFCObject.isVoid(oProdDiversionList) || oProdDiversionList.size() == 0)
            return;
        else
        {
            YFCException yex = new YFCException("WMS00195");
            // The attribute name is built from the LPN type, so an LPN of type Pallet is reported
            // as PalletId and one of type Case as CaseId.
            yex.setAttribute(sLPNType+"Id",sLPNNo);
            yex.setAttribute("ReceiptNo",oReceipt.getReceipt_No());
            yex.setAttribute("Node",oReceipt.getReceivingNode_Key());
            yex.setAttribute("ShipmentKey",oReceipt.getShipment_Key());
            yex.setAttribute("ShipmentNo",oReceipt.getShipment().getShipment_No());    
                 
            throw yex;
        }
    }
    
    /**
     * Gets the activity demand to be used for putaway of the given container on the receipt.
     * Returns null if the node is not integrated with DCM, if the LPN is multi level or multi SKU,
     * if no matching demand is found or if the LPN quantity can not be used for the chosen demand.
     * A demand already assigned to the LPN is returned as is. Otherwise the chosen demand is reduced
     * by the LPN quantity (unless infinite) and a new demand is created for the LPN and returned.
     * 
     * @param oCtx
     * @param oReceipt
     * @param oContainer
     * @return activity demand for the LPN or null
     */
    public YFS_Activity_Demand getActivityDemand(YFSContext oCtx,YFS_Receipt_Header oReceipt,YFS_Shipment_Container oContainer)
    {
        _cat.debug("<<<<<------  In getActivityDemand ------->>>>>>"); 

        // The DCM test comes first, so for other nodes neither the container nor the shipment is
        // read.
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return null;
        
        String sEnterpriseCode = oReceipt.getShipment().getEnterprise_Code();
        
        String sLPNNo = oContainer.getContainer_Scm();
        String sLPNType = oContainer.getContainer_Type();
        
        // An LPN whose detail rows under its outermost LPN carry more than one distinct inventory
        // item is not matched to a demand.
        if(isLPNMultiLevelOrMultiSku(oCtx,sLPNNo))
            return null; 
        
         
        _cat.debug("Is a Single SKU single level lpn");


        // Sums the LPN's inventory into one struct. The receipt header key is added afterwards
        // because getActivityDemands passes the whole struct to WMSPutawayManager.getShipmentKey.
        WMSInventoryStruct oSKUStruct = getInventoryForSingleSkuSingleLevelLPN(oCtx, sEnterpriseCode,  oReceipt.getReceivingNode_Key(),  sLPNNo,  sLPNType);
        oSKUStruct.sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
        List oProdDiversionList = getActivityDemands(oCtx,oSKUStruct,"RECEIPT");
        if( YFCObject.isVoid(oProdDiversionList) || oProdDiversionList.size() == 0)
		{
            _cat.debug("Zero product diversions");

			return null;
		}
        else
        {
            // choose the demand whose lpn no is equal to incoming lpn no
            // or the last demand of the first priority that can take the whole quantity
            YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) oProdDiversionList.get(0);
            // Demands arrive ordered by PRIORITY, LPN_NO DESC, INVENTORY_STATUS DESC, DEMAND_QTY
            // DESC. A demand already carrying this LPN number is returned at once. Otherwise the
            // scan keeps the last demand of the first priority whose quantity still covers the
            // LPN. Example: LPN quantity 10 with demands (priority 1, 30), (1, 15), (1, 8), (2,
            // 50): the first two pass, the third is too small and ends the scan, and (1, 15) is
            // chosen.
            long lPriority = oActivityDemand.getPriority();
            Iterator i = oProdDiversionList.iterator();
            while(i.hasNext())
            {
                YFS_Activity_Demand oTempDemand = (YFS_Activity_Demand)i.next();
                if(! YFCObject.isVoid(oTempDemand.getLPN_No()) && YFCObject.equals(oTempDemand.getLPN_No() , sLPNNo))
                {
                    return oTempDemand;
                }
                // find complete demand 
                if( lPriority < oTempDemand.getPriority())
					break;
                // When even the first demand is smaller than the LPN quantity, it stays chosen and
                // the quantity test after the loop decides.
                if(oSKUStruct.dQuantity > oTempDemand.getDemand_Qty())
                	break;
                oActivityDemand = oTempDemand;
                
           }
            _cat.debug("Item " + oSKUStruct.sItemId + "::" + oActivityDemand.getItem_Id()); 
            _cat.debug("Uom " + oSKUStruct.sUOM + "::" + oActivityDemand.getUom()); 
            _cat.debug("ProductClass " + oSKUStruct.sProductClass + "::" + oActivityDemand.getProduct_Class()); 
            _cat.debug("Segment " + oSKUStruct.sSegment + "::" + oActivityDemand.getSegment()); 
            _cat.debug("Segment Type " + oSKUStruct.sSegmentType + "::" + oActivityDemand.getSegment_Type()); 
            _cat.debug("Inventory Status " + oSKUStruct.sInventoryStatus + "::" + oActivityDemand.getInventory_Status()); 
            _cat.debug("Node key " + oSKUStruct.sShipNode + "::" + oActivityDemand.getNode_Key()); 
            _cat.debug("Quantities " + oSKUStruct.dQuantity + "::" + oActivityDemand.getDemand_Qty()); 
            // if chosen demand is for this lpn, give that
            if(! YFCObject.isVoid(oActivityDemand.getLPN_No()) && YFCObject.equals(oActivityDemand.getLPN_No() , sLPNNo))
                return oActivityDemand;

            // the chosen demand is only used if it can take the lpn quantity or is infinite
            if(oSKUStruct.dQuantity <= 0 || oSKUStruct.dQuantity > oActivityDemand.getDemand_Qty() && !YFCObject.equals("Y",oActivityDemand.getIs_Infinite_Demand())) {
                // Java binds && tighter than ||. So a zero or negative LPN quantity always ends
                // here, and a larger quantity than the demand ends here only when the demand's
                // Is_Infinite_Demand is not "Y".
                return null;
            }
            
            // A demand for the STORAGE activity is never split for an LPN; the caller gets null.
            if ("STORAGE".equals(oActivityDemand.getFor_Activity_Code())) {
                return null;
            }
            
            WMSActivityDemandManager oProdDivMgr = new WMSActivityDemandManager();
            // Only finite demands are reduced. Example: a demand of 15 and an LPN of 10 leave the
            // original demand at 5 with its priority unchanged; an infinite demand is left as it
            // is.
            if(!YFCObject.equals("Y",oActivityDemand.getIs_Infinite_Demand())) {
            YFCElement modifyDivElem = YFCDocument.createDocument(
                    YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();
            modifyDivElem.setAttribute("ActivityDemandKey", oActivityDemand.getActivity_Demand_Key());
            modifyDivElem.setAttribute("DemandQty", oActivityDemand.getDemand_Qty() - oSKUStruct.dQuantity);
            modifyDivElem.setAttribute("Priority", oActivityDemand.getPriority());
            oProdDivMgr.modifyActivityDemand(oCtx, modifyDivElem.getOwnerDocument());
            }

            // since this is a split of the current diversion, clone these values
            YFCElement prodDivElem = YFCDocument.createDocument(
                    YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();
            // The new demand copies the target activity, location, priority and the shipment-line,
            // move-request and work-order references of the chosen demand. It is tied to this LPN
            // through an attribute named after the LPN type, for example CaseId.
            prodDivElem.setAttribute("ForActivityCode" ,oActivityDemand.getFor_Activity_Code());
            prodDivElem.setAttribute("DemandLocationId" ,oActivityDemand.getDemand_Location_Id());
            prodDivElem.setAttribute(sLPNType + "Id",sLPNNo);
            prodDivElem.setAttribute("EnterpriseCode", sEnterpriseCode);
            // FromActivityGroup RECEIPT is what getActivityDemands and
            // removeLPNFromActivityDemands filter on, so the new demand is visible to later
            // receipt processing of this LPN.
            prodDivElem.setAttribute("FromActivityGroup", "RECEIPT");
            prodDivElem.setAttribute("Node", oReceipt.getReceivingNode_Key());
            prodDivElem.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
            prodDivElem.setAttribute("Priority", oActivityDemand.getPriority());
            prodDivElem.setAttribute("ForShipmentLineKey", oActivityDemand.getFor_Shipment_Line_Key());
            prodDivElem.setAttribute("ForMoveRequestLineKey", oActivityDemand.getFor_Move_Request_Line_Key());
            prodDivElem.setAttribute("WorkOrderKey", oActivityDemand.getWork_Order_Key());
            prodDivElem.setAttribute("ForWorkOrderKey", oActivityDemand.getFor_Work_Order_Key());

            // The template asks for ActivityDemandKey in the output, which is read back below to
            // load the new row.
            YFCElement templateElem = prodDivElem.createChild("Template");
            templateElem.setAttribute("ActivityDemandKey", "");
            
            YFCDocument outDoc = oProdDivMgr.createActivityDemand(oCtx, prodDivElem.getOwnerDocument());
            
            //refreshing the putaway activity demand map coz if the putaway activity demand has already been cached for this receipt by selectDemand, 
            // we will just create the activity demand without refreshing the putawayActivityDemandForLocationMap...
            // this would ultimately choose the same old activity demand rather than freshly created one
            WMSPutawayManager oPtwyMgr = new WMSPutawayManager(oCtx);
            oPtwyMgr.getPutawayInventoryManager().refreshActivityDemandsMap(true);

            YFS_Activity_Demand oNewDiversion = null;
            try{
            // The new demand is loaded by primary key from the create output; any exception here
            // is logged and rethrown wrapped in a YFCException.
            String sActivityDemandKey=  (String)outDoc.getDocumentElement().getAttribute("ActivityDemandKey");
            oNewDiversion = (YFS_Activity_DemandDBHome.getInstance()).selectWithPK(oCtx,sActivityDemandKey);  
            return oNewDiversion;
            }catch(Exception ex){
                _cat.debug("Exception: " + ex.getMessage());

                throw new YFCException(ex);

            }
        }
    }

	/**
	 * @param ctx
	 * @param enterpriseCode
	 * @param node
	 * @param lpnNo
	 * @param lpnType
	 * @return WMSInventoryStruct
	 */
	private WMSInventoryStruct getInventoryForSingleSkuSingleLevelLPN(
		    YFSContext ctx,
			String enterpriseCode, 
			String node,
			String lpnNo,
			String lpnType)
	{
	    // Sums all node inventory records of the LPN into one struct. The first record supplies
	    // item, UOM, product class, quantity, segment, segment type and status; each later record
	    // adds its quantity and blanks any of the last three that differ. Example: records of 4
	    // GOOD and 6 HELD give quantity 10 and an empty status.
	    _cat.beginTimer("getInventoryForSingleSkuSingleLevelLPN");
		// Besides the identifying fields set here, the struct also serves as the inventory search
		// input for WMSGetNodeInventory.
		WMSInventoryStruct skuStruct = new WMSInventoryStruct();
		// set enterprise and inventory organization code to check if item exists in inventory
		skuStruct.sEnterpriseCode = enterpriseCode;
		skuStruct.sInventoryOrgCode = YCPFactory.getInstance().getOrganization(ctx,enterpriseCode).getInventory_Organization_Code();        
		skuStruct.sLPN = lpnNo;   
		skuStruct.sLPNType = lpnType;             
		skuStruct.sShipNode = node;
		WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(ctx,skuStruct);        
		List oInvList = oGetNodeInv.getInventory();

		// With no inventory, the struct returns carrying only enterprise, organization, LPN, type
		// and node; its quantity is whatever WMSInventoryStruct starts with.
		if(oInvList.size() == 0)
			return skuStruct;

		WMSInventoryStruct oStruct = null;
		
		for(int i=0;i<oInvList.size();i++)
		{
			oStruct = (WMSInventoryStruct)oInvList.get(i);
			if(i==0)
			{
				skuStruct.sItemId = oStruct.sItemId;
				skuStruct.sUOM = oStruct.sUOM;
				skuStruct.sProductClass = oStruct.sProductClass;
				skuStruct.dQuantity = oStruct.dQuantity; 
				skuStruct.sSegment = oStruct.sSegment;
				skuStruct.sSegmentType = oStruct.sSegmentType;   
				skuStruct.sInventoryStatus = oStruct.sInventoryStatus;
				// The inventory item key is copied only when an item id is present;
				// getActivityDemandQuery adds its item clause only when this key is set.
				if(!YFCObject.isVoid(skuStruct.sItemId))
                    skuStruct.sInventoryItemKey = oStruct.sInventoryItemKey;
			}
			else
			{
				// Item, UOM and product class come from the first record alone; later records only
				// affect quantity, segment, segment type and status.
				if(!YFCObject.equals(skuStruct.sSegment,oStruct.sSegment))
					skuStruct.sSegment = "";
	            
	            if(!YFCObject.equals(skuStruct.sSegmentType,oStruct.sSegmentType))
	                skuStruct.sSegmentType = "";   
	            
	            if(!YFCObject.equals(skuStruct.sInventoryStatus,oStruct.sInventoryStatus))
	                skuStruct.sInventoryStatus = "";

				skuStruct.dQuantity += oStruct.dQuantity ;
			}
		}

        _cat.endTimer("getInventoryForSingleSkuSingleLevelLPN");
		return skuStruct;
	}
	
	/**
	 * Builds a SELECT COUNT(DISTINCT InventoryItemKey) AS DIST_ITEM over LPN detail rows whose
	 * outermost LPN number equals sLPNNo. It runs the SQL through a plain Statement at
	 * read-uncommitted isolation, restoring the previous isolation level afterwards. The result is
	 * true only for a count above 1; a count of 0 or 1 gives false.
	 */
	private boolean isLPNMultiLevelOrMultiSku(YFSContext oCtx,String sLPNNo)
	{
		_cat.beginTimer("isLPNMultiLevelOrMultiSKU");
		boolean isLPNMultiLevelOrMultiSku = false;
		Connection con = null;
		int iDistItem =0;
		
		int level = -1;
		Statement stmt = null;
		try {
			// The builder is bound to the LPN detail DB home, whose column-name mapping supplies
			// the physical column names used below.
			PLTQueryBuilder builder = new PLTQueryBuilder(YFS_LPN_DtlDBHome.getInstance(), false);
			
    		builder.append("SELECT").append(YFSEntityDBHome.YANTRA_IDENTIFIER);

    		builder.append(" COUNT").appendOpenParenthesis().append("DISTINCT ");
			builder.append(YFS_LPN_DtlDBHome.getInstance().getColumnName("InventoryItemKey"));
			builder.appendCloseParenthesis();

			builder.append(" AS DIST_ITEM FROM ");
			builder.append(YFS_LPN_Dtl.getTableCode());
			builder.append(" WHERE");
			// appendString adds the equality on the outermost LPN column; with prepared statements
			// disabled below, the readable clause is the SQL text that gets executed.
			builder.appendString(YFS_LPN_DtlDBHome.getInstance().getColumnName("OuterMostLPNNo"), "=", sLPNNo);
			
			// The current level is saved before switching, so the finally block can restore it; it
			// stays -1 if a failure happens before this line, and then no reset is attempted.
			level=  YFCEntityDBHome.getTransactionIsolationLevel(oCtx);
			
			YFCEntityDBHome.setIsolationLevelUncommited(oCtx);
			
			con = YSCExecuteSqlUtil.getConnectionForEntity(oCtx, YFS_LPN_DtlDBHome.getInstance());
			// Prepared statement mode is turned off so getReadableWhereClause yields SQL text that
			// Statement.executeQuery can run directly.
			builder.disablePreparedStatement();
			
			String sSql = builder.getReadableWhereClause(true);
			
			stmt = con.createStatement();
			_cat.sqldebug("Executing sql [" + sSql + "]");
			_cat.beginTimer("distinct sku SQL");
			// A COUNT query without GROUP BY returns exactly one row, so the loop below reads the
			// single DIST_ITEM value.
			ResultSet oRs = stmt.executeQuery(sSql);
			_cat.endTimer("distinct sku SQL");
			ResultSetMetaData rsmd = oRs.getMetaData();
			
			while (oRs.next()) {
				for (int i=1; i<=rsmd.getColumnCount(); i++) {
					String colName = rsmd.getColumnName(i);
					// Upper-casing and interning the column name makes the == comparison with the
					// interned literal DIST_ITEM behave as an equality test, whatever case the
					// driver reports.
					colName = colName == null ? null : colName.toUpperCase().intern();
					if ("DIST_ITEM" == colName) {
						iDistItem = oRs.getInt(i);
					}
				}
			}
			
			
			if (oRs!=null) {
				oRs.close();
			}
			// Only the distinct item count decides the result.
			isLPNMultiLevelOrMultiSku = iDistItem > 1;
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			// The isolation level is restored in finally, so an SQLException converted to a
			// YFCException still resets it; the statement is closed there too.
			if (level!=-1) {
				YFCEntityDBHome.resetIsolationLevel(oCtx, level);
			}
			if (stmt!=null) {
				YFSEntityDBHome.closeStatement(stmt);			
			}
			_cat.endTimer("isLPNMultiLevelOrMultiSKU");
		}
		
		return isLPNMultiLevelOrMultiSku;
	}
	
    /**
     * A non-DCM node always counts as complete. Otherwise node inventory at the receipt's
     * receiving dock is queried for this receipt header key, and any remaining loose inventory or
     * LPN there means putaway is not complete.
     */
    public boolean isPutawayCompleteForReceipt(YFSContext oCtx,YFS_Receipt_Header oReceipt){
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return true;
        
        // The NodeInventory document limits the search to the receiving node and the receiving
        // dock location.
        YFCElement nodeInvElem = YFCDocument.createDocument("NodeInventory",oCtx.getYFCLocale()).getDocumentElement();
        nodeInvElem.setAttribute("Node", oReceipt.getReceivingNode_Key());
        nodeInvElem.setAttribute("LocationId", oReceipt.getReceiving_Dock());
        
        YFCElement invElem = nodeInvElem.createChild("Inventory");
        invElem.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
        
        WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(oCtx,nodeInvElem.getOwnerDocument());  
        
        // Either loose inventory or a remaining LPN is enough to report false.
        if(oGetNodeInv.getInventory().size()>0 || oGetNodeInv.getLPNs().size()>0)
            return false;
        return true;
    }
    
    /**
     * Pre-receipt entry point that only creates the container's LPN at the location, without
     * receipt lines.
     */
    public void updateLocationInventoryForPreReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt,  YFS_Shipment_Container oContainer, 
	     String sParentContainerScm, String sParentContainerType, String sLocationToUpdate)
    {
        _cat.debug("<<<<<------- In updateLocationInventoryForPreReceipt ------->>>>>>>");
        // The empty list skips the LPN-mandate validation, and bCallCreateLPN true forces the
        // create path; with no lines to group, the final createLPN call creates the LPN with no
        // inventory.
        updateLocationInventory(oCtx,oReceipt,new ArrayList(),oContainer,sParentContainerScm, sParentContainerType, sLocationToUpdate,true);
        	
    }

	/**
	 * Receiving entry point: an LPN that already exists is adjusted, and one the cache does not
	 * know is created holding the grouped receipt lines.
	 */
	public void updateLocationInventory(YFSContext oCtx, YFS_Receipt_Header oReceipt,  List oReceiptLineList, YFS_Shipment_Container oContainer, String sParentContainerScm, String sParentContainerType, String sLocationToUpdate)
	{
		// bCallCreateLPN false lets updateLocationInventory decide between create and adjust from
		// the LPN cache.
		updateLocationInventory(oCtx, oReceipt, oReceiptLineList, oContainer, sParentContainerScm, sParentContainerType, sLocationToUpdate, false);
	}

	/**
	 * Updates the receipt line objects against the LocationID
	 * there might be an existing container on the dock that needs to be adjusted,
	 * otherwise the LPN is created in the location
	 * @param oCtx
	 * @param oReceipt
	 * @param oReceiptLineList
	 * @param oContainer
	 * @param sParentContainerScm
	 * @param sParentContainerType
	 * @param sLocationToUpdate
	 * @param bCallCreateLPN - if this param is true, LPN would be created formed with oReceiptLineList
	 */
	private void updateLocationInventory(YFSContext oCtx, YFS_Receipt_Header oReceipt,  List oReceiptLineList, YFS_Shipment_Container oContainer, String sParentContainerScm, String sParentContainerType, String sLocationToUpdate, boolean bCallCreateLPN)
	{
		// The timer started here is ended in the finally block, so it also closes when a
		// validation exception is thrown.
		_cat.beginTimer("updateLocationInventory");
		try {
			if (!YFCObject.isVoid(oContainer))
				_cat.verbose("Container is: " + oContainer.getContainer_Type() + " " + oContainer.getContainer_Scm() + " Parent Container is : " + sParentContainerType + " " +sParentContainerScm);

			WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();

			// if nodeKey on the receipt is not integrated with DCM,
			// just return
			if (!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
				return;

			// if receipt lines are passed,
			// we need to verify if mandatory lpns data was passed to us, everytime the inventory is 
			// created in the warehouse while receiving.
			if (oReceiptLineList.size() > 0 && (YFCObject.isVoid(oContainer) || oContainer.isNewRecord() )){
				// Mandate validation runs only when lines are passed and the container is void or
				// a new record; adding lines to a container that is already saved skips it.
				validateLPNMandatesForReceipt(oCtx,oReceipt,oReceiptLineList,oContainer,sParentContainerScm, sParentContainerType);           
			}

			YFCDocument locnInventoryDoc = null;
			YFCElement lpnElem = null;
			YFCElement aboveInvElem = null;
			YFS_LPN_Hdr oLPNHdr = null;

			// if the container object is blank, we just adjust the inventory 
			// based on the input receipt line sobjs
			boolean bLPNExists = true;

			// bLPNExists is forced false on the pre-receipt path and set from the LPN cache when a
			// container SCM is present. With no container it stays true, so the lines are adjusted
			// as loose inventory at the location with no LPN id on the Source.
			if (bCallCreateLPN) {
				bLPNExists = false;
			} else if (!YFCObject.isVoid(oContainer) && !YFCObject.isVoid(oContainer.getContainer_Scm())) {
				// This cache lookup passes only the SCM, not the container type.
				oLPNHdr = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, oContainer.getContainer_Scm(), false);

				if(YFCObject.isVoid(oLPNHdr))
				{
					bLPNExists = false;
				}
				else
					bLPNExists = true;
			}

			// if receiver places an LPN onto a location where the LPN is not already present
			// we throw an exception
			if(bLPNExists && ! YFCObject.isVoid(oLPNHdr) && !YFCObject.isVoid(sLocationToUpdate))
			{
				// An existing LPN may only be received against a location that already holds it;
				// otherwise WMS00014 reports the LPN, location and node.
				WMSLocationUtils oLocnUtils = new WMSLocationUtils();
				YFS_Location  oLoc = oLocnUtils.getLocation(oCtx,sLocationToUpdate,oReceipt.getReceivingNode_Key());
				if(!WMSInventoryTarget.isLPNInLocation(oLPNHdr,oLoc))
				{
					YFCException e = new YFCException("WMS00014");                  
					e.setAttribute("LPNNo",oLPNHdr.getLPN_No());
					e.setAttribute("LocationId",oLoc.getLocation_Id());
					e.setAttribute("Node",oLoc.getNode_Key()); 
					throw e;
				}
			}


			// check if the parent container captured actually relates to the current LPN
			if(bLPNExists && !YFCObject.isVoid(oLPNHdr) && !YFCObject.isVoid(sParentContainerScm)
					&& !YFCObject.equals(sParentContainerScm,oLPNHdr.getLPN_No())
					&& !YFCObject.equals(sParentContainerType,oLPNHdr.getLPN_Type())
					&& !YFCObject.equals(oLPNHdr.getParent_LPN_No(),sParentContainerScm))
			{
				// Reached only when a parent is given that differs from the LPN's own number and
				// current parent, and a parent type that differs from the LPN's type. The LPN is
				// then re-parented through a ModifyLPN call before any inventory changes.
				modifyParentLPNForLPN(oCtx,oReceipt,oLPNHdr,sParentContainerScm,sParentContainerType);
			}

			// Set only on the create path, when the container has a gross weight UOM and a weight
			// above 0. Adjustments receive its inverse as the weight-update flag, so a captured
			// weight turns weight updating off.
			boolean bLPNWeightKnown=false;

			if(!bLPNExists)
			{
				// create the LPN in the location
				locnInventoryDoc = YFCDocument.createDocument("CreateLPN");
				YFCElement createLpnElem = locnInventoryDoc.getDocumentElement();
				createLpnElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
				createLpnElem.setAttribute("EnterpriseCode",oReceipt.getShipment().getEnterprise_Code());
				lpnElem = createLpnElem.createChild("LPN");
				// The LPN is identified by an attribute named after the container type, for
				// example PalletId or CaseId.
				lpnElem.setAttribute(oContainer.getContainer_Type()+ "Id", oContainer.getContainer_Scm());
				lpnElem.setAttribute("ReceiptHeaderKey",oReceipt.getReceipt_Header_Key());
				// IsOutboundContainer is set to Y when the receipt's receiving node key differs
				// from the shipment's receiving node.
				if(!YFCObject.equals(oReceipt.getReceivingNode_Key(),oReceipt.getShipment().getReceiving_Node()))
					lpnElem.setAttribute("IsOutboundContainer","Y");

				// if LPN weight is captured, set it on the location row
				lpnElem.setAttribute("WeightUOM" ,oContainer.getContainer_Gross_Weight_Uom());
				lpnElem.setAttribute("Weight" ,oContainer.getContainer_Gross_Weight());

				// YFCDoubleUtils.greaterThan makes a weight of 0.0 count as unknown even when a
				// UOM is present.
				if(!YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom()) && YFCDoubleUtils.greaterThan(oContainer.getContainer_Gross_Weight() , 0.0) )
				{
					_cat.verbose("LPN gross weight known");              
					bLPNWeightKnown = true;
				}

				// Dimensions are converted into the dimension UOM of the receiving node's locale.
				// They are skipped entirely when that locale defines none, and each of length,
				// width and height is converted only when its own UOM is present.
				YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oReceipt.getReceivingNode().getLocalecode());
				String sDimensionUom = oNodeLocale.getDimensionUOM();
				_cat.debug("Node's DimensionUOM is : " + sDimensionUom);
				if ( !YFCObject.isVoid(sDimensionUom)){
					YFCUOMUtils oUOMUtils = new YFCUOMUtils();

					if(!YFCObject.isVoid(oContainer.getContainer_Length_Uom())){
						_cat.debug(oContainer.getContainer_Length_Uom());
						lpnElem.setAttribute("DimensionUOM",sDimensionUom);
						lpnElem.setAttribute("Length",oUOMUtils.convertUOM(oCtx, oContainer.getContainer_Length_Uom(), sDimensionUom, oContainer.getContainer_Length(), "DEFAULT") );
					}
					if(!YFCObject.isVoid(oContainer.getContainer_Width_Uom())){
						_cat.debug(oContainer.getContainer_Width_Uom());
						lpnElem.setAttribute("DimensionUOM",sDimensionUom);
						lpnElem.setAttribute("Width",oUOMUtils.convertUOM(oCtx, oContainer.getContainer_Width_Uom(), sDimensionUom, oContainer.getContainer_Width(), "DEFAULT") );
					}
					if(!YFCObject.isVoid(oContainer.getContainer_Height_Uom())){
						_cat.debug(oContainer.getContainer_Height_Uom());
						lpnElem.setAttribute("DimensionUOM",sDimensionUom);
						lpnElem.setAttribute("Height",oUOMUtils.convertUOM(oCtx, oContainer.getContainer_Height_Uom(), sDimensionUom, oContainer.getContainer_Height(), "DEFAULT") );
					}                  
                
                }


				// setup the parent lpn hierarchy if any
				if (!YFCObject.isVoid(sParentContainerScm)) {
					// The parent LPN element is named after the parent container type, for example
					// PalletId, so the new LPN is created inside that parent.
					YFCElement parentLPNElem = lpnElem.createChild("ParentLPN");
					_cat.debug("parent container type: " + sParentContainerType);
					parentLPNElem.setAttribute(sParentContainerType + "Id", 
							sParentContainerScm);
				}

				// location in which the LPN is created
				YFCElement lpnLocnElem = lpnElem.createChild("LPNLocation");
				// LocationId on LPNLocation fixes where the new LPN is created.
				lpnLocnElem.setAttribute("LocationId",sLocationToUpdate);

				// this child will hold the current lpn's inventory to be added
				aboveInvElem =  lpnElem.createChild("InventoryList");                       
			}

			// group the receipt lines into one inventory element per unique inventory key
			Map locationInventoryElementMap = new HashMap();
			// Remembers items already found to need tag capture during this call, so
			// getUniqueKeyForInventoryUpdate can skip repeated isTagCaptureRequired checks.
			Set itemKeySetForTagCapture = new HashSet();
			// The target location's zone supplies the inventory status transitions that
			// putReceiptLineElem applies through getTargetInventoryStatus.
			YFS_Location oLocation =WMSFactory.getInstance().getCache(oCtx).getLocation(oCtx, "",sLocationToUpdate, oReceipt.getReceivingNode_Key()); 
			YFS_Zone oZone = oLocation.getZone();
			List oInventoryStatusTransitionList = oZone.getInventoryStatusTransitionList();
			// Maps trimmed from-status to trimmed to-status; a transition whose from-status trims
			// to "" becomes the fallback entry in getTargetInventoryStatus.
			Map oTransitionMap = new HashMap();
			Iterator i = oInventoryStatusTransitionList.iterator();
			while(i.hasNext())
			{
				YFS_Inventory_Status_Tran oQsTran = (YFS_Inventory_Status_Tran) i.next();

				oTransitionMap.put(oQsTran.getInventory_Status().trim(),oQsTran.getNew_Inventory_Status().trim());
			}
			// Each line is merged into the Inventory element of its grouping key; lines with equal
			// keys add up to one element.
			for(int i1=0;i1<oReceiptLineList.size();i1++)
			{
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLineList.get(i1);
				
				updateLocationInventoryElementMap(oCtx, locationInventoryElementMap, oReceiptLine, sLocationToUpdate, itemKeySetForTagCapture, oTransitionMap, RECEIVE);
			}

			YFS_Receipt_Line oReceiptLine = null;
			// A single receipt line is passed explicitly for audit; with several lines this stays
			// null and each group's audit list supplies the line.
			if(oReceiptLineList.size()==1)
				oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(0);

			// Iteration order over the HashMap is unspecified, so with a new LPN it is not fixed
			// which group goes into the CreateLPN document.
			Iterator iter = locationInventoryElementMap.keySet().iterator();
			while(iter.hasNext()) {
				String sKey = (String)iter.next();
				// The audit list for this key comes from the instance map filled during grouping;
				// putAuditElement takes its first line, and clears Reference4 when the list holds
				// more than one.
				List receiptLineListforAudit = (List)receiptLineListMapForAudit.get(sKey);
				YFCElement inventoryElem = (YFCElement) locationInventoryElementMap.get(sKey);
				// For an existing LPN, every group gets its own AdjustLocationInventory document.
				// For a new LPN, the first group goes into CreateLPN; bLPNExists then becomes
				// true, so the remaining groups adjust the LPN just created. Example: lines for
				// items A and B into new case C1 create C1 holding one of them and then adjust C1
				// to add the other.
				if(bLPNExists)    
				{
					locnInventoryDoc = YFCDocument.createDocument("AdjustLocationInventory");
					lpnElem = locnInventoryDoc.getDocumentElement();
					lpnElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
					lpnElem.setAttribute("EnterpriseCode",oReceipt.getShipment().getEnterprise_Code());
					// Source names the LPN when a container SCM is present; without one, the
					// inventory is adjusted as loose stock at LocationId.
					aboveInvElem =  lpnElem.createChild("Source");
					if(!YFCObject.isVoid(oContainer) && !YFCObject.isVoid(oContainer.getContainer_Scm()))
						aboveInvElem.setAttribute(oContainer.getContainer_Type() + "Id" ,  oContainer.getContainer_Scm());
					aboveInvElem.setAttribute("LocationId",sLocationToUpdate);
					aboveInvElem.importNode(inventoryElem);
					// The weight-update flag passed here is false only when a weight was captured
					// on the create path.
					doLocationInventoryUpdate(oCtx,locnInventoryDoc,true, oReceipt, oReceiptLine,null,!bLPNWeightKnown, receiptLineListforAudit );
				} else {
					// The CreateLPN document built above is reused; its InventoryList receives
					// this first group's element.
					aboveInvElem.importNode(inventoryElem);
					doLocationInventoryUpdate(oCtx,locnInventoryDoc,false, oReceipt, oReceiptLine,null,true, receiptLineListforAudit );
					// From here on, any further groups take the adjust branch against the LPN that
					// was just created.
					bLPNExists = true;

				}  
				// remove the imported inventory element
				YFCElement inventoryElementToRemove = (YFCElement)aboveInvElem.getChildElement("Inventory");
				// The imported Inventory child is removed after each call, so the reused parent
				// does not carry one group's inventory into the next update.
				if(inventoryElementToRemove != null)
					aboveInvElem.removeChild(inventoryElementToRemove);
			} 
			// Reached only when no group ran, for example on the pre-receipt path with an empty
			// line list; CreateLPN then creates the LPN with no inventory and an audit built
			// without a receipt line.
			if(!bLPNExists)
			{
				// finally create the top level container
				doLocationInventoryUpdate(oCtx,locnInventoryDoc,false, oReceipt, null,null);
			}     
		} finally {
			_cat.endTimer("updateLocationInventory");
		}
	}
	
	private void updateLocationInventoryElementMap(YFSContext ctx, Map locationInventoryElementMap, 
	        YFS_Receipt_Line receiptLine, 
	        String locationToUpdate,
	        Set itemKeySetForTagCapture,
	        Map transitionMap,
	        String sReceiveOrUnreceive)
	{
	    // The grouping key decides whether this line starts a new Inventory element or adds to one
	    // already built.
	    String sInventoryUpdateKey = getUniqueKeyForInventoryUpdate(
	            ctx,
	            receiptLine, 
	            itemKeySetForTagCapture);
	    
	    // The first line for a key builds the Inventory element through putReceiptLineElem and
	    // checks its product class. A later line adds its quantity and, when it is serialized,
	    // adds one more serial detail. Example: two lines of quantity 1 with serials S1 and S2
	    // give one element of quantity 2 with two serial details.
	    YFCElement inventoryElem = (YFCElement) locationInventoryElementMap.get(sInventoryUpdateKey);
        if(inventoryElem == null) {
            YFCDocument inventory = YFCDocument.createDocument("Inventory");
            inventoryElem = inventory.getDocumentElement();
            // Serial details for the first line are added inside putReceiptLineElem, so only later
            // lines call setSerialDetails directly below.
            putReceiptLineElem(ctx,receiptLine, inventoryElem,locationToUpdate,sReceiveOrUnreceive, transitionMap);
            // The product class check runs once per key, on the element built from the first line.
            checkForMandatoryInventoryAttrs(inventoryElem, receiptLine.getReceipt(), receiptLine);
            locationInventoryElementMap.put(sInventoryUpdateKey, inventoryElem);
            List receiptLineList = new ArrayList();
            receiptLineList.add(receiptLine);
            // A new list is stored for every key first seen in this call, replacing any list left
            // under that key from an earlier call.
            receiptLineListMapForAudit.put(sInventoryUpdateKey, receiptLineList);
        } else {
            // Quantities are summed as doubles; only Quantity and the serial list change, while
            // all other attributes stay as the first line set them.
            double dQuantity = inventoryElem.getDoubleAttribute("Quantity");
            dQuantity += receiptLine.getQuantity();
            inventoryElem.setAttribute("Quantity", dQuantity);
            if (!YFCObject.isVoid(receiptLine.getSerial_No())) {
                setSerialDetails(ctx, inventoryElem, receiptLine, sReceiveOrUnreceive);
            }
            // Every merged line joins the key's audit list; a list longer than one makes
            // putAuditElement clear Reference4.
            List receiptLineList = (List)receiptLineListMapForAudit.get(sInventoryUpdateKey);
            receiptLineList.add(receiptLine);
        }
	    
	}
	
	
	private String getUniqueKeyForInventoryUpdate(
	        YFSContext ctx,
	        YFS_Receipt_Line receiptLine,
	        Set itemKeySetForTagCapture)
	{
	    // Joins enterprise, item, UOM, product class, disposition, tag number, country of origin,
	    // FIFO number, ship-by date, segment, segment type and order identifiers with "|". Lines
	    // that agree on all of these merge into one inventory element. Example: two lines of the
	    // same item and order differing only in disposition code stay separate.
	    StringBuffer sKey = new StringBuffer();
        sKey.append(receiptLine.getEnterprise_Key()).append("|");
        sKey.append(receiptLine.getItem_Id()).append("|");
        sKey.append(receiptLine.getUom()).append("|");
        sKey.append(receiptLine.getProduct_Class()).append("|");
        sKey.append(receiptLine.getDisposition_Code()).append("|");
        
        // Stays empty for items that need no tag capture, so their tag number on the line does not
        // split groups.
        String sTagNo = "";
        YFS_Item oItem = receiptLine.getReceiptLineItem();
        boolean isTagCaptureReq = false;

        // Items already known to need tags skip the isTagCaptureRequired call; items found not to
        // need them are not remembered and are checked again on every line.
        if (itemKeySetForTagCapture.contains(oItem.getItem_Key())) {
        	isTagCaptureReq = true;
        	sTagNo = receiptLine.getTag_Number();
        } else {
        	isTagCaptureReq = oItem.isTagCaptureRequired(1,  receiptLine.getReceipt().getReceivingNode_Key(),"");
        	if (isTagCaptureReq) {
                sTagNo = receiptLine.getTag_Number();
                itemKeySetForTagCapture.add(oItem.getItem_Key());
        	}    	
        }

        /**
         * If a tag is required but not passed on the line, it is derived from the tag criteria
         */
        if(isTagCaptureReq && YFCObject.isVoid(sTagNo))
			sTagNo = INVFactory.getInstance().getInventoryUpdate(ctx, oItem.getOrganization_Code()).getTagNoFromCriteria(ctx, receiptLine, oItem);
        // When a tag is required but missing on the line, the tag number derived by the inventory
        // update from its tag criteria is used in the key, so it groups like an explicit tag.
        sKey.append(sTagNo).append("|");

        // A null field is appended as text by StringBuffer, so null and an empty value produce
        // different keys.
        sKey.append(receiptLine.getCountry_Of_Origin()).append("|");
        sKey.append(receiptLine.getFifo_No()).append("|");
        // Only time-sensitive items group by ship-by date; all other items use the fixed
        // HIGH_DATE, so their ship-by dates never split groups.
        if (YFCUtils.equals(oItem.getTime_Sensitive(), "Y")) {
            _cat.debug("<--- Here Item is Time sensitive-->");
            sKey.append(receiptLine.getShip_By_Date()).append("|");
        } else {
            sKey.append(YDate.HIGH_DATE).append("|");
        }
    	
    	// Segment and segment type come from the order line when the shipment's order is available
    	// on the system, else from the shipment line when one is linked; otherwise neither is
    	// appended.
    	if(YFCObject.equals(receiptLine.getReceipt().getShipment().getOrder_Available_On_System(), "Y"))
    	{
			sKey.append(receiptLine.getOrderLine().getSegment()).append("|");
			sKey.append(receiptLine.getOrderLine().getSegment_Type()).append("|");
    	}
    	else if(!YFCObject.isVoid(receiptLine.getShipment_Line_Key()))
    	{
			sKey.append(receiptLine.getShipmentLine().getSegment()).append("|");
			sKey.append(receiptLine.getShipmentLine().getSegment_Type()).append("|");
    	}
        // The order fields are appended without separators, so the key ends with order number,
        // release, prime line and the two order keys run together.
        sKey.append(receiptLine.getOrder_No());
        sKey.append(receiptLine.getRelease_No());
        sKey.append(receiptLine.getPrime_Line_No());
        sKey.append(receiptLine.getOrder_Header_Key());
        sKey.append(receiptLine.getOrder_Line_Key());
        return sKey.toString();
	}

    /**
     * Requires the InventoryItem child built by putReceiptLineElem to carry a product class; a
     * return disposition may have supplied it. When it is missing, throws WMS00230 with the
     * enterprise, disposition and shipment and order line numbers.
     */
    private void checkForMandatoryInventoryAttrs(YFCElement inventoryElem, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
        YFCElement inventoryItemElem = inventoryElem.getChildElement("InventoryItem");
        // A product class taken from the line or from the return disposition both satisfy the
        // check, since the child element already holds the final value.
        if (YFCObject.isVoid(inventoryItemElem.getAttribute("ProductClass"))) {
            YFCException yex = new YFCException("WMS00230");
            yex.setAttribute("ProductClass","");
            yex.setAttribute("EnterpriseCode",oReceipt.getEnterprise_Code());
            // A void disposition code is reported as an empty string.
            yex.setAttribute("DispositionCode",(YFCObject.isVoid(oReceiptLine.getDisposition_Code())? "": oReceiptLine.getDisposition_Code()));  
            yex.setAttribute("ShipmentLineNo",Long.toString(oReceiptLine.getShipment_Line_No()));
            yex.setAttribute("ShipmentSubLineNo",Long.toString(oReceiptLine.getShipment_Sub_Line_No())); 
            yex.setAttribute("OrderNo",oReceiptLine.getOrder_No());
            yex.setAttribute("ReleaseNo",Long.toString(oReceiptLine.getRelease_No()));
            yex.setAttribute("PrimeLineNo",Long.toString(oReceiptLine.getPrime_Line_No()));
            yex.setAttribute("SubLineNo", Long.toString(oReceiptLine.getSub_Line_No()));
            throw yex;            
        }
        
    }

    /**
     * Sends a ModifyLPN document that moves the LPN under the given parent, with an Audit child
     * built from the receipt alone.
     */
    private void modifyParentLPNForLPN( 
            YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_LPN_Hdr oLPNHdr, 
            String sParentContainerScm, String sParentContainerType) {
        
        YFCElement modifyLPNElem = YFCDocument.createDocument("ModifyLPN").getDocumentElement();
        modifyLPNElem.setAttribute("EnterpriseCode",oReceipt.getEnterprise_Code());
        modifyLPNElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
        YFCElement lpnElem = modifyLPNElem.createChild("LPN");
        // Both the LPN and its new parent are named by attributes built from their types, such as
        // CaseId under PalletId.
        lpnElem.setAttribute(oLPNHdr.getLPN_Type() + "Id" , oLPNHdr.getLPN_No());
        YFCElement parentLpnElem = lpnElem.createChild("ParentLPN");
        parentLpnElem.setAttribute(sParentContainerType + "Id",
                        sParentContainerScm);


        YFCElement auditElem = modifyLPNElem.createChild("Audit");
        // No receipt line is passed, so the audit's order references come from the receipt's
        // shipment.
        putAuditElement(oCtx,auditElem,oReceipt,null);
        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.debug("ModifyLPN Input Document \n" + modifyLPNElem);
        }
        // modifyLPN is called on a new WMSInventoryUpdateImpl, without the serial and zone
        // settings that doLocationInventoryUpdate applies.
        new WMSInventoryUpdateImpl().modifyLPN(oCtx,modifyLPNElem.getOwnerDocument());
        
    }

    /**
     * Create/adjustLocationInventory depending on the flag value
     */
    public void doLocationInventoryUpdate(YFSContext oCtx,YFCDocument invDoc, 
			boolean bAdjustLocnInv, 
			YFS_Receipt_Header oReceipt,
			YFS_Receipt_Line oReceiptLine,
			YFCElement inAuditElem)
	{
    	// This overload turns on weight updating and passes no audit list, so only oReceiptLine or
    	// the shipment supplies audit references.
    	doLocationInventoryUpdate(oCtx, invDoc, 
    			bAdjustLocnInv, 
    			oReceipt, 
    			oReceiptLine, 
    			inAuditElem, true, null);
	}
    /**
     * Create/adjustLocationInventory depending on the flag value
     */
    public void doLocationInventoryUpdate(YFSContext oCtx,YFCDocument invDoc, 
			boolean bAdjustLocnInv, 
			YFS_Receipt_Header oReceipt,
			YFS_Receipt_Line oReceiptLine,
			YFCElement inAuditElem, boolean updateLPNWeight, List receiptLineListForAudit)
	{        
		// The Audit child is added to the caller's document before the update and removed after
		// it, so a document reused across calls carries one Audit at a time.
		_cat.debug("<<<<<------- In doLocationInventoryUpdate ----->>>>>");
        // set the audit entries on the root
        YFCElement auditElem = invDoc.getDocumentElement().createChild("Audit");
        // The caller's audit attributes are copied first, then putAuditElement overwrites the
        // names it sets, such as AdjustmentType. ReasonCode is only filled when still void, so a
        // caller's reason code survives.
        if(!YFCObject.isVoid(inAuditElem))
            auditElem.setAttributes(inAuditElem.getAttributes());
        putAuditElement(oCtx,auditElem,oReceipt,oReceiptLine,receiptLineListForAudit);
        _cat.debug("Inventory Update Input Document \n" + invDoc.getDocumentElement());
		// Serial detail massaging is switched off and the zone's do-not-mix preference is honoured
		// for both the adjust and the create calls.
		WMSInventoryUpdateImpl oInvUpdateImpl = new WMSInventoryUpdateImpl();
		oInvUpdateImpl.setMassageSerialDetails(false);
		oInvUpdateImpl.setHonorDoNotMixPreferenceForZone(true);
        if(bAdjustLocnInv){
			// The weight-update flag only affects adjustLocationInventory; createLPN is called
			// without it.
			oInvUpdateImpl.setWeightUpdateRequired(updateLPNWeight);
            oInvUpdateImpl.adjustLocationInventory(oCtx,invDoc);
        }
        else
            oInvUpdateImpl.createLPN(oCtx,invDoc);
        // Removing the Audit child returns the document to the shape the caller built.
        invDoc.getDocumentElement().removeChild(auditElem);
    }
    
    /**
     * Sends a ChangeLocationInventoryAttributes document with a receipt-style audit whose
     * AdjustmentType is then forced to ADJUSTMENT; the Audit child is removed afterwards so the
     * document can be reused.
     */
    public void changeLocationInventory(YFSContext oCtx,YFCDocument invDoc, YFS_Receipt_Header oReceipt,YFS_Receipt_Line oReceiptLine, YFCElement inAuditElem){
        _cat.debug("<<<<<------- In doLocationInventoryUpdate ----->>>>>");
        
            YFCElement auditElem = invDoc.getDocumentElement().createChild("Audit");
            if(!YFCObject.isVoid(inAuditElem))
                auditElem.setAttributes(inAuditElem.getAttributes());
            putAuditElement(oCtx,auditElem,oReceipt,oReceiptLine);
            // Set after putAuditElement, so it replaces the RECEIPT or RETURN value written there.
            auditElem.setAttribute("AdjustmentType","ADJUSTMENT");
            _cat.debug("Inventory Update Input Document \n" + invDoc.getDocumentElement());
            new WMSInventoryUpdateImpl().changeLocationInventoryAttributes(oCtx,invDoc);
            invDoc.getDocumentElement().removeChild(auditElem);
       
    }
    
  
    /**
     * Overload without an audit line list, used where a single receipt line or none identifies the
     * audit.
     */
    private void putAuditElement(YFSContext oCtx,YFCElement auditElem, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
    	putAuditElement(oCtx, auditElem, oReceipt, oReceiptLine, null);
    }
    
    /**
     * Fills the Audit element. AdjustmentType is RECEIPT, or RETURN for return documents, and
     * header references come from the receipt and its shipment. Order and line references come
     * from the first audit-list line, else the given line, else the shipment. ReasonCode falls
     * back to the node's receive adjustment reason, and TaskType is copied from a receipt
     * attribute.
     */
    private void putAuditElement(YFSContext oCtx,YFCElement auditElem, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine, List receiptLineListForAudit) {
        // RECEIPT is written first and replaced by RETURN when the document parameters mark the
        // receipt's document type as a return.
        auditElem.setAttribute("AdjustmentType","RECEIPT");
		// if return document then the adjustment type should be 'RETURN'
		if(YCPFactory.getInstance().getDocument(oCtx,oReceipt.getDocument_Type()).isReturnDocument())	
			auditElem.setAttribute("AdjustmentType","RETURN");
		// The receipt header key is written both as ReceiptHeaderKey and as Reference3.
		auditElem.setAttribute("ReceiptHeaderKey" ,oReceipt.getReceipt_Header_Key());
		auditElem.setAttribute("BolNo",oReceipt.getShipment().getBol_No());
		auditElem.setAttribute("ShipmentNo",oReceipt.getShipment().getShipment_No());
		auditElem.setAttribute("DocumentType",oReceipt.getDocument_Type());
		auditElem.setAttribute("Reference3",oReceipt.getReceipt_Header_Key()); 
        // A non-empty audit list overrides the line passed in; its first line supplies the order
        // references.
        if(receiptLineListForAudit != null && receiptLineListForAudit.size() > 0){
        	oReceiptLine = (YFS_Receipt_Line) receiptLineListForAudit.get(0);
        }
		// Reference1 and Reference2 hold the order header and order line keys of the chosen line,
		// and Reference4 its receipt line key.
		if(oReceiptLine!= null)
	    {
		    auditElem.setAttribute("OrderNo",oReceiptLine.getOrder_No());
		    auditElem.setAttribute("ReleaseNo",oReceiptLine.getRelease_No());
		    auditElem.setAttribute("PrimeLineNo",oReceiptLine.getPrime_Line_No());
		    auditElem.setAttribute("Reference1",oReceiptLine.getOrder_Header_Key());
		    auditElem.setAttribute("Reference2",oReceiptLine.getOrder_Line_Key());
            if(YFCObject.isVoid(oReceiptLine.getReceipt_Line_Key()))
            {
                // A line without a receipt line key gets a new unique key assigned on the line
                // object itself, so the key written to the audit is the one that line keeps.
                oReceiptLine.setReceipt_Line_Key(YFS_Receipt_LineDBHome.getInstance().getUniqueKey(oCtx,YFS_Receipt_Line.getTableCode()));
            }
            auditElem.setAttribute("Reference4",oReceiptLine.getReceipt_Line_Key());
	    }
		else
	    {
		    // Without a line, the order number, release and order header key come from the
		    // receipt's shipment, and Reference4 is not set here.
		    auditElem.setAttribute("OrderNo",oReceipt.getShipment().getOrder_No());
		    auditElem.setAttribute("ReleaseNo",oReceipt.getShipment().getRelease_No());
		    auditElem.setAttribute("Reference1",oReceipt.getShipment().getOrder_Header_Key());
		    auditElem.setAttribute("Reference3",oReceipt.getReceipt_Header_Key()); 
	    }
        // With more than one line merged into one update, no single receipt line key applies, so
        // Reference4 is cleared.
        if(receiptLineListForAudit != null && receiptLineListForAudit.size() > 1){
        	auditElem.setAttribute("Reference4", "");
        }
        
        // The node's receive adjustment reason code is only a fallback; a ReasonCode copied from
        // the caller's audit element stays.
        if (YFCObject.isVoid(auditElem.getAttribute("ReasonCode"))) {            
            auditElem.setAttribute("ReasonCode", oReceipt.getReceivingNode().getReceive_Adj_Rsn_Code());
        }
        
        // The task type is read from the receipt as a generic attribute keyed by the task type
        // table code, and is written only when present.
        String sTaskType = (String) oReceipt.getAttribute(YFS_Task_Type.getTableCode());
        if(!YFCObject.isVoid(sTaskType)){
        	auditElem.setAttribute("TaskType",sTaskType);
        }
        if(_cat.isDebugEnabled()){
        	_cat.debug("Inventory Audit Elem: " + auditElem.toString());
        }
    }

    /**
     * Decides whether receipt lines must be given to unreceive the container. A non-DCM node
     * returns true; an unknown LPN throws WMS00004. An LPN with no receipt header key returns
     * true, one tied to another receipt throws WMS00095, and one tied to this receipt returns
     * false.
     */
    public boolean isLinesMandatoryForLPNToUnreceive(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer ){
        _cat.debug("<<<<<<------ In isLinesMandatoryForLPN ----->>>>>");
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
         if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return true;
         
        String sLPNNo = oContainer.getContainer_Scm();
        String sLPNType = oContainer.getContainer_Type(); 
        String sNodeKey = oReceipt.getReceivingNode_Key();
        
        // The header is found by LPN number alone through getLPNHdrForLPNNo, which throws WMS00011
        // for a blank number.
        YFS_LPN_Hdr oLPNHdr = getLPNHdrForLPNNo(oCtx,sNodeKey,sLPNNo);
        
        if(YFCObject.isVoid(oLPNHdr))
        {
            YFCException ex = new YFCException("WMS00004");
            ex.setAttribute(sLPNType +"Id",sLPNNo);    
            throw ex;
        } 
        // An LPN not tied to any receipt cannot be unreceived as a whole, so lines are required.
        if(YFCObject.isVoid(oLPNHdr.getReceipt_Header_Key()))
            return true;
        
        // An LPN tied to this same receipt can be unreceived without lines.
        if(!YFCObject.equals(oLPNHdr.getReceipt_Header_Key(),oReceipt.getReceipt_Header_Key()))
        {
            YFCException ex = new YFCException("WMS00095");
            ex.setAttribute(sLPNType +"Id",sLPNNo);    
            throw ex;
        }
        return false;    
    }
    
    /**
     * Reverses receiving at a DCM node. With bCallDestroyLPN, the whole LPN is deleted after its
     * tasks are cancelled and its activity demands are released. Otherwise each receipt line in
     * the map is subtracted from its LPN or location in a separate AdjustLocationInventory call,
     * after cancelling the related tasks.
     */
    public void reduceLocationInventory(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oUnreceiveReceiptLineMap, YFS_Shipment_Container oContainer, boolean bCallDestroyLPN, String sLocationToUpdate, YFCElement inAuditElem){
         _cat.debug("<<<<<<------ In reduceLocationInventory ----->>>>>");
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
         
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return;
            
        YFCDocument locnInventoryDoc = null;
        YFCElement lpnElem = null;
        YFCElement aboveInvElem = null;
        
        List oTaskList = new ArrayList();
        // Stays false on the destroy path, so cancelTasksForUnreceive applies no whole-LPN move
        // exception there.
        boolean bReduceInventoryFromLPN = false;
        
            if(bCallDestroyLPN){
                
               String sLPNNo = oContainer.getContainer_Scm();
               // Tasks are found by receipt header key, LPN number and node.
               oTaskList = getTasksForUnreceiveLPN(oCtx,oReceipt,sLPNNo);
                  cancelTasksForUnreceive(oCtx,oTaskList,bReduceInventoryFromLPN);
                  
                  // Demands tied to the LPN are reset before the LPN is deleted;
                  // removeLPNFromActivityDemands still reads the LPN's details from the cache.
                  removeLPNFromActivityDemands(oCtx,oReceipt,oContainer);

                   locnInventoryDoc = YFCDocument.createDocument("DeleteLPN",oCtx.getYFCLocale());
                YFCElement deleteLpnElem = locnInventoryDoc.getDocumentElement();
                deleteLpnElem.setAttribute("EnterpriseCode",oReceipt.getShipment().getEnterprise_Code());
                deleteLpnElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
                lpnElem = deleteLpnElem.createChild("LPN");
                lpnElem.setAttribute(oContainer.getContainer_Type()+ "Id", oContainer.getContainer_Scm());
                // The DeleteLPN audit is filled directly here rather than through
                // doLocationInventoryUpdate.
                YFCElement auditElem = deleteLpnElem.createChild("Audit");
                
                if(oUnreceiveReceiptLineMap != null && oUnreceiveReceiptLineMap.size() > 0){
                	Iterator i = oUnreceiveReceiptLineMap.entrySet().iterator();
					while (i.hasNext()) {
						Map.Entry oEntry =(Map.Entry)i.next();
						YFS_Receipt_Line oLine = (YFS_Receipt_Line) oEntry.getKey();
						// The first map entry with a positive quantity supplies the audit
						// references, in the map's own iteration order; lines of zero or negative
						// quantity are passed over.
						if(oLine.getQuantity() > 0){
							putAuditElement(oCtx,auditElem,oReceipt,oLine,null);
							break;
						}
					}
					// Several lines in the map mean no single receipt line key applies, so
					// Reference4 is cleared.
					if(oUnreceiveReceiptLineMap.size() > 1){
			        	auditElem.setAttribute("Reference4", "");
					} 
                }
                else{
                	// With no lines, the audit takes its order references from the receipt's
                	// shipment.
                	putAuditElement(oCtx,auditElem,oReceipt,null, null);
                }
                
                _cat.debug("Inventory Update Input Document \n" + locnInventoryDoc.getDocumentElement());
                new WMSInventoryUpdateImpl().deleteLPN(oCtx,locnInventoryDoc);
                // The destroy path ends here; no adjustment document is built for it.
                return;
            }
       
             // One AdjustLocationInventory root is reused for every line, with its Source child
             // added and removed per line.
             locnInventoryDoc = YFCDocument.createDocument("AdjustLocationInventory",oCtx.getYFCLocale());
            lpnElem = locnInventoryDoc.getDocumentElement();
            lpnElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
            lpnElem.setAttribute("EnterpriseCode",oReceipt.getShipment().getEnterprise_Code());
        // Zone status transitions of the location are collected as in updateLocationInventory, for
        // putReceiptLineElem to apply to the reversed lines.
        YFS_Location oLocation =WMSFactory.getInstance().getCache(oCtx).getLocation(oCtx, "",sLocationToUpdate, oReceipt.getReceivingNode_Key()); 
        YFS_Zone oZone = oLocation.getZone();
        List oInventoryStatusTransitionList = oZone.getInventoryStatusTransitionList();
        Map oTransitionMap = new HashMap();
        Iterator i = oInventoryStatusTransitionList.iterator();
        while(i.hasNext())
        {
            YFS_Inventory_Status_Tran oQsTran = (YFS_Inventory_Status_Tran) i.next();
            
            oTransitionMap.put(oQsTran.getInventory_Status().trim(),oQsTran.getNew_Inventory_Status().trim());
        }
          // The map is iterated without a null check on this path, so callers must pass a non-null
          // map. Each value is an element whose InventoryStatus, when set, overrides the status
          // derived from the disposition.
          i = oUnreceiveReceiptLineMap.entrySet().iterator();
            while(i.hasNext())
            {
                Map.Entry oEntry =(Map.Entry)i.next();   
                   YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oEntry.getKey();
                String sInventoryStatus = ((YFCElement)oEntry.getValue()).getAttribute("InventoryStatus");    
                   aboveInvElem =  lpnElem.createChild("Source");
                   if(!YFCObject.isVoid(sLocationToUpdate))
                    aboveInvElem.setAttribute("LocationId",sLocationToUpdate);

                // When the line's LPN still exists, the Source names it and tasks are looked up
                // for that LPN on the receipt. Otherwise the inventory is reduced as loose stock
                // at the location, and tasks are looked up by item, product class and UOM at the
                // node.
                YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx,oReceiptLine.getLPN_No(),false);
                if(!YFCObject.isVoid(oLPN))
                {
                    aboveInvElem.setAttribute(oReceiptLine.getLPN_Type()+ "Id",oReceiptLine.getLPN_No());
                    oTaskList = getTasksForUnreceiveLPN(oCtx,oReceipt,oReceiptLine.getLPN_No());
                    bReduceInventoryFromLPN = true;
                }
                else
                {
                    _cat.debug("i lost lpn during internal warehouse movements...");
                    oTaskList = getTasksForUnreceiveSKU(oCtx,oReceiptLine);
                    bReduceInventoryFromLPN = false;
                }
                // Tasks are cancelled before the inventory is reduced, so a task still in progress
                // throws YCP0139 and no adjustment is sent for that line.
                cancelTasksForUnreceive(oCtx,oTaskList,bReduceInventoryFromLPN);
                YFCElement inventoryElem =  aboveInvElem.createChild("Inventory");
                // The quantity is negated only while the element is built, then restored. Example:
                // a line of 5 yields an Inventory element of -5, and the line object holds 5 again
                // afterwards.
                oReceiptLine.setQuantity(-1.0*oReceiptLine.getQuantity());
                    putReceiptLineElem(oCtx,oReceiptLine, inventoryElem,sLocationToUpdate,UNRECEIVE, oTransitionMap);
                // The status set by putReceiptLineElem is first cleared, then replaced only when
                // the map value supplies one.
                inventoryElem.setAttribute("InventoryStatus","");
                if(!YFCObject.isVoid(sInventoryStatus))
                    inventoryElem.setAttribute("InventoryStatus",sInventoryStatus);
                oReceiptLine.setQuantity(-1.0*oReceiptLine.getQuantity());    
                _cat.debug("Locn Inventory: " + locnInventoryDoc.getDocumentElement());

                // Each line is adjusted in its own call, using the caller's audit element, then
                // its Source is removed so the root is empty for the next line.
                doLocationInventoryUpdate(oCtx,locnInventoryDoc,true, oReceipt, oReceiptLine,inAuditElem);
               lpnElem.removeChild(aboveInvElem) ;
            }
    }
    
    /**
     * Releases RECEIPT-group activity demands tied to this LPN at the receipt's node, including
     * demands already marked satisfied. Finite demands get DemandSatisfied N, SatisfiedQty 0 and a
     * blank LPN number and type; infinite demands are left unchanged.
     */
    private void removeLPNFromActivityDemands(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container container){
 
        WMSInventoryStruct oSKUStruct = new WMSInventoryStruct();
        
        // set organization and enterprise code
        oSKUStruct.sInventoryOrgCode = YCPFactory.getInstance().getOrganization(oCtx,oReceipt.getEnterprise_Code()).getInventory_Organization_Code();
         // The struct has no inventory item key, so the query adds only the LPN_NO equality and no
         // item clause.
         oSKUStruct.sEnterpriseCode= oReceipt.getEnterprise_Code();
        oSKUStruct.sLPN = container.getContainer_Scm();   
        oSKUStruct.sLPNType = container.getContainer_Type();             
        oSKUStruct.sShipNode = oReceipt.getReceivingNode_Key();
        
        // Shipment key, work order, activity and segment arguments are null, so the shipment, work
        // order and activity filters are left out; true keeps satisfied demands in the result.
        PLTQueryBuilder builder = getActivityDemandQuery(oSKUStruct, "RECEIPT", null, null, null, null, null, null, oReceipt.getReceivingNode_Key(), true);

        List demandList = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oCtx,builder,Integer.MAX_VALUE);        
        Iterator i = demandList.iterator();
        while(i.hasNext()){
            YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand)i.next();
            if(!YFCObject.equals("Y",oActivityDemand.getIs_Infinite_Demand())){
                YFCElement modifyDemandElem = YFCDocument.createDocument(YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();
                modifyDemandElem.setAttribute("ActivityDemandKey", oActivityDemand.getActivity_Demand_Key());
                modifyDemandElem.setAttribute("DemandSatisfied", "N");
                modifyDemandElem.setAttribute("SatisfiedQty", 0l);
                modifyDemandElem.setAttribute("LPNNo", "");
                modifyDemandElem.setAttribute("LPNType", "");
                
                // A demand without an item is turned into an item demand when the LPN holds
                // exactly one detail row; that row's item, product class, UOM and quantity are
                // copied onto it. Example: a whole-LPN demand for a case holding 12 of one item
                // becomes a demand for 12 of that item.
                if(YFCObject.isVoid(oActivityDemand.getItem_Id())) {
                    YFS_LPN_Hdr  oLPNHdr = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, container.getContainer_Scm(),container.getContainer_Type(), false);
                    List lpnDtlList = oLPNHdr.getInventoryList();
                    _cat.debug("itemList.size(): " + lpnDtlList.size());
                    if(lpnDtlList.size() == 1) {
                        YFS_LPN_Dtl dtl = (YFS_LPN_Dtl) lpnDtlList.get(0);
                        modifyDemandElem.setAttribute("ItemId", dtl.getInventory_Item().getItem_Id());
                        modifyDemandElem.setAttribute("ProductClass", dtl.getInventory_Item().getProduct_Class());
                        modifyDemandElem.setAttribute("UnitOfMeasure", dtl.getInventory_Item().getUom());
                        modifyDemandElem.setAttribute("DemandQty", dtl.getQuantity());
                    }
                }
                _cat.debug("oActivityDemand.getItem_Id(): " + oActivityDemand.getItem_Id());
                _cat.debug("updating activity demand to remove LPN: " + modifyDemandElem);
                // Validation is switched off on the demand before modifyDemandAndRaiseEvent
                // applies the changes.
                oActivityDemand.ignoreValidation(true);
                oActivityDemand.modifyDemandAndRaiseEvent(modifyDemandElem);
            }
        }

    }
    
    private List getTasksForUnreceiveSKU(YFSContext oCtx,YFS_Receipt_Line oRcptLine)
	{
		// Finds cancelable tasks by item, product class, UOM and the receipt's receiving node;
		// used when the line's LPN no longer exists.
		return YFS_TaskCustomDBHome.getInstance().getTaskToBeCanceledForSKU(oCtx,oRcptLine.getItem_Id(),oRcptLine.getProduct_Class(),oRcptLine.getUom(),oRcptLine.getReceipt().getReceivingNode_Key());
	}
    
    private List getTasksForUnreceiveLPN(YFSContext oCtx,YFS_Receipt_Header oReceipt, String sLPNNo)
    {
        // Finds cancelable tasks by receipt header key, LPN number and receiving node.
        return YFS_TaskCustomDBHome.getInstance().getTaskToBeCanceledForContainer(oCtx,oReceipt.getReceipt_Header_Key(),sLPNNo,oReceipt.getReceivingNode_Key());
    }
    
    /**
     * Re-reads each task with a lock before deciding. Canceled, completed and dependency-held
     * tasks are skipped. When reducing from an LPN, a whole-LPN move to one target location is
     * skipped unless other tasks depend on it. A remaining task in progress throws YCP0139, and
     * every other remaining task is cancelled.
     */
    private void cancelTasksForUnreceive(YFSContext oEnv, List oTaskList, boolean bReduceInventoryFromLPN)
    {
		if (oTaskList != null && oTaskList.size() > 0) {
			Iterator i = oTaskList.iterator();
			while (i.hasNext()) {
				YFS_Task oTask = (YFS_Task) i.next();
				// Each task is re-selected for update, so the status checks below act on the
				// current locked row rather than the listed copy.
				oTask = 
					(YFS_Task) YFS_TaskDBHome.getInstance().selectWithPKForUpd(
						oEnv,
						oTask.getTask_Key());
				if (oTask.isTaskInCanceledStatus()
					|| oTask.isTaskInCompletedStatus())
					continue;
					
				if(oTask.isTaskHeldForDependency())
					continue;
					
				// A whole-LPN move is recognized by a source LPN, no item id and a target
				// location.
				boolean bLPNMovingToSingleLocation = 
				    !YFCObject.isVoid(oTask.getSource_LPN_No()) && 
				    YFCObject.isVoid(oTask.getItem_Id()) && 
					!YFCObject.isVoid(oTask.getTarget_Location_Id());

				// Only on the LPN path is a whole-LPN move without dependent tasks left in place;
				// on the SKU and destroy paths it is cancelled like any other open task.
				if (bReduceInventoryFromLPN && bLPNMovingToSingleLocation) {
					List oDepTaskList = oTask.getDependendentTaskList();
					boolean bHasDependentTasks = (oDepTaskList != null && oDepTaskList.size() > 0);
					if(bHasDependentTasks == false)
						continue;
				}
				// An in-progress task stops the whole unreceive with an exception; tasks cancelled
				// earlier in the same loop are not reverted here.
				if (oTask.isTaskInInProgressStatus()) {
					YFCException ex = new YFCException("YCP0139");
					ex.setAttribute("Reason:","Cannot unreceive container when task is inprogress");
					throw ex;
				}
				oTask.cancelTaskWithProxy();
			}
		}
    }
    /**
     * Moves received quantity from one set of inventory attributes to another at a DCM node. For
     * each from line and each of its to lines, it builds a Source with one FromInventory and one
     * ToInventory and calls changeLocationInventory. The from quantity is set to the to line's
     * quantity. Example: a from line of 10 split into to lines of 4 and 6 gives two calls, moving
     * 4 and then 6.
     */
    public void handleLocationInventoryUpdate(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oFromToLineMap, List oComponentLineList, String sLocationToUpdate){
        _cat.debug("<<<<<<------ In handleLocationInventoryUpdate ----->>>>>");
        WMSNodeManagerImpl oNodeMgr = new WMSNodeManagerImpl();
        if(!oNodeMgr.isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode()) )
            return;
        YFCDocument locnInventoryDoc = null;
        YFCElement lpnElem = null;
        YFCElement aboveInvElem = null;
            
        // A single ChangeLocationInventoryAttributes root is reused; Source and ToInventory
        // children are added and removed around each call.
        locnInventoryDoc = YFCDocument.createDocument("ChangeLocationInventoryAttributes", oCtx.getYFCLocale());
        lpnElem = locnInventoryDoc.getDocumentElement();
        lpnElem.setAttribute("Node",oReceipt.getReceivingNode_Key());
        lpnElem.setAttribute("EnterpriseCode",oReceipt.getShipment().getEnterprise_Code());
        // Zone status transitions are applied to both the FromInventory and ToInventory elements
        // built below.
        YFS_Location oLocation = WMSFactory.getInstance().getCache(oCtx).getLocation(oCtx, "",sLocationToUpdate, oReceipt.getReceivingNode_Key()); 
        YFS_Zone oZone = oLocation.getZone();
        List oInventoryStatusTransitionList = oZone.getInventoryStatusTransitionList();
        Map oTransitionMap = new HashMap();
        Iterator i = oInventoryStatusTransitionList.iterator();
        while(i.hasNext())
        {
            YFS_Inventory_Status_Tran oQsTran = (YFS_Inventory_Status_Tran) i.next();
            oTransitionMap.put(oQsTran.getInventory_Status().trim(),oQsTran.getNew_Inventory_Status().trim());
        }
        i = oFromToLineMap.entrySet().iterator();
        while(i.hasNext())
        {
            Map.Entry oEntry =(Map.Entry)i.next();   
            YFS_Receipt_Line oFromReceiptLine = (YFS_Receipt_Line)oEntry.getKey();
            List oToReceiptLineList = (List)oEntry.getValue();    
            aboveInvElem =  lpnElem.createChild("Source");
            aboveInvElem.setAttribute("LocationId",sLocationToUpdate);  
            YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx,oFromReceiptLine.getLPN_No(),false);  
                  
            // The Source names the LPN only when it still exists and either no location is given
            // or the LPN sits in that location; otherwise the change is applied to loose inventory
            // at the location.
            if(!YFCObject.isVoid(oLPN) && (YFCObject.isVoid(sLocationToUpdate) || YFCObject.equals(oLPN.getLPN_Location().getLocation_Id(),sLocationToUpdate)))
            {
                aboveInvElem.setAttribute(oFromReceiptLine.getLPN_Type()+ "Id",oFromReceiptLine.getLPN_No());
               
            }
            else
            {
                _cat.debug("I lost lpn during internal warehouse movements...");
            }
            YFCElement fromInventoryElem = aboveInvElem.createChild("FromInventory");
            // An empty receive/unreceive flag means any serial detail built for this element gets
            // no Quantity attribute.
            putReceiptLineElem(oCtx,oFromReceiptLine, fromInventoryElem, sLocationToUpdate,"",oTransitionMap);
            // For serialized lines, ReceiptHeaderKey, CountryOfOrigin and FifoNo are removed from
            // both the inventory element and its InventoryItem child.
            if(!YFCObject.isVoid(oFromReceiptLine.getSerial_No())){
            	fromInventoryElem.removeAttribute("ReceiptHeaderKey");
            	fromInventoryElem.removeAttribute("CountryOfOrigin");
            	fromInventoryElem.removeAttribute("FifoNo");
                YFCElement invItemElem = fromInventoryElem.getChildElement("InventoryItem");
            	invItemElem.removeAttribute("ReceiptHeaderKey");
                invItemElem.removeAttribute("CountryOfOrigin");
                invItemElem.removeAttribute("FifoNo");
            }
            // The from line's own inventory status replaces the one derived from its disposition.
            fromInventoryElem.setAttribute("InventoryStatus",oFromReceiptLine.getInventoryStatus());
            
            for(int j=0;j<oToReceiptLineList.size();j++)
            {
                YFS_Receipt_Line oToReceiptLine = (YFS_Receipt_Line)oToReceiptLineList.get(j);
                // The FromInventory element is shared by all to lines, so its Quantity is
                // overwritten before each call to the current to line's quantity.
                fromInventoryElem.setDoubleAttribute("Quantity",oToReceiptLine.getQuantity());
                YFCElement toInventoryElem =  aboveInvElem.createChild("ToInventory");
                putReceiptLineElem(oCtx,oToReceiptLine, toInventoryElem, sLocationToUpdate,"",oTransitionMap);
                if(!YFCObject.isVoid(oToReceiptLine.getSerial_No())){
                	toInventoryElem.removeAttribute("ReceiptHeaderKey");
                	toInventoryElem.removeAttribute("CountryOfOrigin");
                	toInventoryElem.removeAttribute("FifoNo");
                    YFCElement invItemElem = toInventoryElem.getChildElement("InventoryItem");
                	invItemElem.removeAttribute("ReceiptHeaderKey");
                    invItemElem.removeAttribute("CountryOfOrigin");
                    invItemElem.removeAttribute("FifoNo");
                }
                // The to line's status overrides the disposition-derived one only when it is
                // non-void.
                if(!YFCObject.isVoid(oToReceiptLine.getInventoryStatus()))
                    toInventoryElem.setAttribute("InventoryStatus",oToReceiptLine.getInventoryStatus());    
                // Each to line is sent as its own change request, using that to line for the audit
                // references.
                changeLocationInventory(oCtx,locnInventoryDoc,  oReceipt,  oToReceiptLine,null);
               // The ToInventory child is removed so the next to line's request holds only one
               // target.
               aboveInvElem.removeChild(toInventoryElem) ;
            }
            // The finished Source is removed so the next from line starts from the bare root.
            lpnElem.removeChild(aboveInvElem) ;
        }
        
    }  
	
	/**
	 * Serializes the receipt line through the cached template and drops void attributes. It drops
	 * the LPN id when the LPN is gone or sits in another location, and drops LocationId and a zero
	 * FifoNo. The rest is copied onto the inventory element and, without Quantity, onto a new
	 * InventoryItem child. Segments, tag detail, ship-by date, a disposition-driven status and
	 * product class, and serial detail are then added.
	 */
	private void putReceiptLineElem(YFSContext oCtx, YFS_Receipt_Line oReceiptLine,
		YFCElement inventoryElem,String sLocationId, String sReceiveOrUnreceive, Map transitionMap) {
			
		// The template lists every receipt line XML attribute except the audit columns and Action,
		// so getXML emits exactly those.
		YFCElement template = getReceiptLineTemplate();
		
		YFCDocument tempDoc = YFCDocument.createDocument(YFS_Receipt_LineDBHome.getInstance().getXMLName());
		YFCElement tempElem = tempDoc.getDocumentElement();		
		
		tempElem = oReceiptLine.getXML(tempDoc, template);
		// Attributes serialized with void values are removed, so they are not copied onto the
		// inventory elements.
		fixXMLFields(tempElem);
		if(!YFCObject.isVoid(oReceiptLine.getLPN_No()))
    	{
			// The three trailing false flags go to the WMS cache's LPN lookup.
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, oReceiptLine.getLPN_No(),false, false, false);
			if(YFCObject.isVoid(oLPN) || (!YFCObject.isVoid(sLocationId) && !YFCObject.equals(oLPN.getLPN_Location().getLocation_Id(),sLocationId)))
    		{
    			_cat.debug("I lost lpn during internal warehouse movements or lpn is moved to different location..");
    			tempElem.removeAttribute(oReceiptLine.getLPN_Type() + "Id" );
    		}
    	}
			
		// LocationId of the receipt line is not passed on to the inventory
		tempElem.removeAttribute("LocationId");
		
		// A FifoNo of 0.0 is dropped rather than sent as a value.
		if(YFCObject.equals(tempElem.getDoubleAttribute("FifoNo"), 0.0))
			tempElem.removeAttribute("FifoNo");
		// All remaining attributes, Quantity included, go onto the inventory element itself.
		inventoryElem.setAttributes(tempElem.getAttributes());
		
		// Quantity is removed from the serialized line only after that copy, so the InventoryItem
		// child built below gets every attribute except Quantity.
		if(tempElem.hasAttribute("Quantity"))
			tempElem.removeAttribute("Quantity");
	
			// Segment and segment type follow the same source rule as in
			// getUniqueKeyForInventoryUpdate: the order line when the order is on the system, else
			// the shipment line when linked.
			if(YFCObject.equals(oReceiptLine.getReceipt().getShipment().getOrder_Available_On_System(), "Y"))
			{
				inventoryElem.setAttribute("Segment", oReceiptLine.getOrderLine().getSegment());
				inventoryElem.setAttribute("SegmentType", oReceiptLine.getOrderLine().getSegment_Type());
			}
			else if(!YFCObject.isVoid(oReceiptLine.getShipment_Line_Key()))
			{
				inventoryElem.setAttribute("Segment", oReceiptLine.getShipmentLine().getSegment());
				inventoryElem.setAttribute("SegmentType", oReceiptLine.getShipmentLine().getSegment_Type());
			}
			
		YFCElement invItemElem = inventoryElem.createChild("InventoryItem");
		invItemElem.setAttributes(tempElem.getAttributes());            
        YFS_Item oItem = oReceiptLine.getReceiptLineItem();
		// A TagDetail child is built only when the line carries a tag number; the inventory update
		// for the item's organization fills its tag attributes.
		if(!YFCObject.isVoid(oReceiptLine.getTag_Number()))
		{
			YFCElement tagDtlElem = inventoryElem.createChild("TagDetail");
			INVFactory.getInstance().getInventoryUpdate(oCtx, oItem.getOrganization_Code()).setTagAttributesOnXML(oCtx, oReceiptLine, tagDtlElem, oItem);
			tagDtlElem.setAttribute("TagNumber",oReceiptLine.getTag_Number());            
		}        
        
        // Time-sensitive items send their own ship-by date unless it equals HIGH_DATE, in which
        // case no ShipByDate is set; other items always send HIGH_DATE.
        if(YFCUtils.equals(oItem.getTime_Sensitive(),"Y")){
            _cat.debug("Item is time Sensitive Item:");
            _cat.debug("Ship Date:"+ oReceiptLine.getShip_By_Date());
                    
            if(!YFCObject.equals(oReceiptLine.getShip_By_Date(), YDate.HIGH_DATE))    
                inventoryElem.setAttribute("ShipByDate",oReceiptLine.getShip_By_Date());
            else
                _cat.debug("Ship Date can not be maximum date of the system");
        }
        else
            inventoryElem.setAttribute("ShipByDate",YDate.HIGH_DATE);
        
        // inventory status and product class come from the node disposition
		YFS_Node_Disposition oNodeDisposition = null;
        // Lines without a disposition code keep whatever status and product class the serialized
        // line supplied.
        if(!YFCObject.isVoid(oReceiptLine.getDisposition_Code()))
        {
        	oNodeDisposition  = getNodeDisposition(oCtx,oReceiptLine);
            // The disposition's inventory status is mapped through the zone transitions; a status
            // with no transition and no fallback entry is kept, and a void result throws WMS00023.
            String sTargetInventoryStatus = getTargetInventoryStatus( 	oCtx,
            															oNodeDisposition.getInventory_Status(),transitionMap);
			if (_cat.isDebugEnabled())
			{
				_cat.debug("Setting Target Inventory Status To " + sTargetInventoryStatus + " from " + oNodeDisposition.getInventory_Status());
			}
					
			inventoryElem.setAttribute("InventoryStatus", sTargetInventoryStatus);
			// A product class on the disposition's return disposition replaces the line's product
			// class on the InventoryItem child, which checkForMandatoryInventoryAttrs then tests.
			if (!YFCObject.isVoid(oNodeDisposition.getReturn_Disposition().getProduct_Class()))
			{
                invItemElem.setAttribute("ProductClass",oNodeDisposition.getReturn_Disposition().getProduct_Class());
			}
        }
        
        // handle serial tracked items
        if(!YFCObject.isVoid(oReceiptLine.getSerial_No())){
            // Serial detail is added last so it can copy the final InventoryItemKey, status and
            // ship-by date from the inventory element.
            setSerialDetails(oCtx,inventoryElem,oReceiptLine,sReceiveOrUnreceive);
        }
	}

	private void setSerialDetails(YFSContext ctx, YFCElement inventoryElem, YFS_Receipt_Line receiptLine, String sReceiveOrUnreceive) {
		// The SerialList child is fetched with the create flag, and each call appends one
		// SerialDetail to it; a merged group therefore lists one detail per serialized line.
		YFCElement serialListElem = inventoryElem.getChildElement ("SerialList",true);
		YFCElement serialDtlElem = serialListElem.createChild("SerialDetail");
		// The line's secondary serial attributes are copied first, so SerialNo and the inventory
		// fields set below take precedence over them.
		YFCElement secondarySerailElem = receiptLine.getSerialDetailElement();
	    if(!YFCObject.isVoid(secondarySerailElem)){
	    	serialDtlElem.setAttributes(secondarySerailElem.getAttributes());
	    }
		serialDtlElem.setAttribute("SerialNo", receiptLine.getSerial_No());
		// RECEIVE gives +1.0, UNRECEIVE gives -1.0, and an empty flag, as
		// handleLocationInventoryUpdate passes, leaves Quantity unset.
		if(!YFCObject.isVoid(sReceiveOrUnreceive)){
			if(YFCObject.equals(sReceiveOrUnreceive, RECEIVE))
				serialDtlElem.setDoubleAttribute("Quantity", 1.0); 
			if(YFCObject.equals(sReceiveOrUnreceive, UNRECEIVE))
				serialDtlElem.setDoubleAttribute("Quantity", -1.0); 
		}
		// Inventory-level attributes are copied from the element as they stand now, so any
		// attribute already removed by a caller is copied as missing.
		serialDtlElem.setAttribute("InventoryItemKey",inventoryElem.getAttribute("InventoryItemKey"));
		serialDtlElem.setAttribute("TagNumber",inventoryElem.getAttribute("TagNumber"));
		serialDtlElem.setAttribute("ReceiptHeaderKey",inventoryElem.getAttribute("ReceiptHeaderKey"));
		serialDtlElem.setAttribute("InventoryStatus",inventoryElem.getAttribute("InventoryStatus"));
		serialDtlElem.setAttribute("ShipByDate",inventoryElem.getAttribute("ShipByDate"));
		serialDtlElem.setAttribute("CountryOfOrigin",inventoryElem.getAttribute("CountryOfOrigin"));
		serialDtlElem.setAttribute("FifoNo",inventoryElem.getAttribute("FifoNo"));
			
		YFCElement eInvItemElem = inventoryElem.getChildElement("InventoryItem");
		// An InventoryItem child with ItemID, InventoryOrganizationCode and UnitOfMeasure is added
		// to the serial detail only when the inventory element has a non-empty InventoryItem
		// child.
		if(!YFCObject.isVoid(eInvItemElem) && eInvItemElem.getAttributes(true).size()>0)
		{
			YFCElement itemChildOfSerial = serialDtlElem.createChild("InventoryItem");
			itemChildOfSerial.setAttribute("ItemID",eInvItemElem.getAttribute("ItemID"));
			itemChildOfSerial.setAttribute("InventoryOrganizationCode",eInvItemElem.getAttribute("InventoryOrganizationCode"));
			itemChildOfSerial.setAttribute("UnitOfMeasure" ,eInvItemElem.getAttribute("UnitOfMeasure"));
		}
	}
    
    /**
     * Selects the node disposition for the line's disposition code, using the shipment's document
     * type and receiving node plus the configuration-manager clause for the shipment's enterprise.
     * A missing row throws WMS00002 naming the table, enterprise, document type, node and
     * disposition code.
     */
    private YFS_Node_Disposition getNodeDisposition(YFSContext oCtx,YFS_Receipt_Line oReceiptLine){
        YFS_Shipment oShipment = oReceiptLine.getReceipt().getShipment();
        
        YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
        queryElem.setAttribute("DocumentType", oShipment.getDocument_Type());
        queryElem.setAttribute("Node", oShipment.getReceiving_Node());
    	queryElem.setAttribute("DispositionCode", oReceiptLine.getDisposition_Code());
        
        
        // Enterprise, node and document type for the configuration clause come from the shipment,
        // not from the receipt line.
        PLTQueryBuilder configMrgWhereClauseBuilder = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oCtx, oShipment.getEnterprise_Code(), oShipment.getReceiving_Node(), oShipment.getDocument_Type(), null, YFS_Node_DispositionDBHome.getInstance());
        
        PLTQueryBuilder builder = getNodeDispositionQuery(oCtx, oReceiptLine, oShipment, configMrgWhereClauseBuilder);
        YFS_Node_Disposition oNodeDisposition = YFS_Node_DispositionDBHome.getInstance().selectWithWhere(oCtx, builder);

        if(YFCCommon.isVoid(oNodeDisposition))
        {
            YFCException ex= new YFCException("WMS00002");
             ex.setAttribute("TableName",YFS_Node_Disposition.getTableCode());
             ex.setAttribute("EnterpriseCode",oShipment.getEnterprise_Code());
             ex.setAttribute("DocumentType",oShipment.getDocument_Type());
             ex.setAttribute("Node",oShipment.getReceiving_Node());
             ex.setAttribute("DispositionCode", oReceiptLine.getDisposition_Code()) ;
             throw ex;
        }
        return oNodeDisposition;
    }
    
    PLTQueryBuilder getNodeDispositionQuery(YFSContext oCtx, YFS_Receipt_Line oReceiptLine, YFS_Shipment oShipment, PLTQueryBuilder configMrgWhereClauseBuilder) {
        PLTQueryBuilder builder=new PLTQueryBuilder();
        // Three equality terms each end with AND, so the configuration clause appended after them
        // must supply the next condition.
        builder.appendString("DISPOSITION_CODE", "=",oReceiptLine.getDisposition_Code()).appendAND();
        builder.appendString("DOCUMENT_TYPE","=",oShipment.getDocument_Type()).appendAND();
        builder.appendString("NODE_KEY","=",oShipment.getReceiving_Node()).appendAND();
        builder.appendQueryBuilder(configMrgWhereClauseBuilder);
        return builder;
    }
    
	/**
	 * Builds the receipt line template on first use and returns the cached element on every later
	 * call.
	 */
	private YFCElement getReceiptLineTemplate()
	{
		if (!YFCObject.isVoid(receiptLineTemplateElem)) 
			return receiptLineTemplateElem;
			
		// Each XML attribute name of the receipt line entity is set to an empty string, so getXML
		// outputs all of them.
		receiptLineTemplateElem = YFCDocument.createDocument(YFS_Receipt_LineDBHome.getInstance().getXMLName()).getDocumentElement();

		Iterator i = YFS_Receipt_Line.getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sName = (String) i.next();
			 receiptLineTemplateElem.setAttribute(sName, "");
		}
		 
		// Lock id, create/modify timestamps, user ids, program ids and Action are removed, so they
		// are never copied onto inventory elements.
		receiptLineTemplateElem.removeAttribute("Lockid");
		receiptLineTemplateElem.removeAttribute("Createts");
		receiptLineTemplateElem.removeAttribute("Modifyts");
		receiptLineTemplateElem.removeAttribute("Createuserid");
		receiptLineTemplateElem.removeAttribute("Modifyuserid");
		receiptLineTemplateElem.removeAttribute("Createprogid");
		receiptLineTemplateElem.removeAttribute("Modifyprogid");
		receiptLineTemplateElem.removeAttribute("Action");
		_cat.debug("Receipt Line Template: \n" + receiptLineTemplateElem);
		return receiptLineTemplateElem;
	}
	
	/**
	* Removes all the null attributes from the input element.
	* @param inDocElem
	*/
       private static void fixXMLFields(YFCElement inDocElem)
       {
            // Removes every attribute whose value is void, so the inventory elements only receive
            // attributes that carry a value.
            Map oTemplateMap = inDocElem.getAttributes();
            Iterator oIter = oTemplateMap.entrySet().iterator();

            while (oIter.hasNext())
            {
                   Map.Entry oEntry = (Map.Entry) oIter.next();
                   String sKey = (String) oEntry.getKey();
                   String sValue = (String) oEntry.getValue();
                   
                   // YFCObject.isVoid decides which values count as empty, and only those
                   // attributes are removed.
                   if (YFCObject.isVoid(sValue))
                   {
                         inDocElem.removeAttribute(sKey);
                   }
            }
       }	  

   
    /**
     * Gets unique list of activity demands that contain either the LPN demand or atleast
     * 1 item demand that is present in the lpn given
     * @param oCtx
     * @param oInventoryStruct
     * @param sFromActivityGroup
     * @return list of matching activity demands
     */
    public List getActivityDemands(YFSContext oCtx,WMSInventoryStruct oInventoryStruct, String sFromActivityGroup){
    	// Lists every open activity demand matching the struct, with no row limit. Blank activity
    	// group, segment type, segment and status become a single space before querying, and the
    	// putaway manager supplies the shipment key, activity, fallback node and work order.
    	_cat.beginTimer("getActivityDemands");
    	try {
			WMSPutawayManager oPutMgr = new WMSPutawayManager(oCtx);
			
			// The shipment key and activity come from a WMSPutawayManager built for this context;
			// a void shipment key leaves out the SHIPMENT_KEY filter.
			String sShipmentKey = oPutMgr.getShipmentKey(oInventoryStruct);
			
			YFS_Activity oActivity = oPutMgr.getForActivityCode();
	    	
			// A single space stands in for blank values, so the equality filters compare against "
			// " rather than an empty string.
			if(YFCObject.isVoid(sFromActivityGroup))
				sFromActivityGroup = " "; 

			String sSegmentType = oInventoryStruct.sSegmentType;
			if (YFCObject.isVoid(sSegmentType)) {
				sSegmentType = " ";
			}

			String sSegment = oInventoryStruct.sSegment;
			if (YFCObject.isVoid(sSegment)) {
				sSegment = " ";
			}

			String sInventoryStatus = oInventoryStruct.sInventoryStatus;
			if (YFCObject.isVoid(sInventoryStatus)) {
				sInventoryStatus = " ";
			}

			// The struct's node wins; the putaway manager's node key is used only when the struct
			// has none.
			String sNode = !YFCObject.isVoid(oInventoryStruct.sShipNode) ? oInventoryStruct.sShipNode : oPutMgr.getNodeKey();

			// A single space is passed when the putaway manager has no work order.
			String sWorkOrderKey = oPutMgr.getWorkOrder() != null ? oPutMgr.getWorkOrder().getWork_Order_Key() : " ";
			
			PLTQueryBuilder activityDemandWhereBuilder = getActivityDemandQuery( oInventoryStruct,
							sFromActivityGroup, 
							sWorkOrderKey,
							sShipmentKey,
							oActivity, 
							sSegmentType, 
							sSegment, 
							sInventoryStatus, 
							sNode,
							false);
    		
			// false keeps the DEMAND_SATISFIED = 'N' filter, so only open demands are returned.
			return YFS_Activity_DemandDBHome.getInstance().listWithWhere(oCtx,activityDemandWhereBuilder,Integer.MAX_VALUE);

    	} finally {
    		_cat.endTimer("getActivityDemands");
    	
    	}
    }
    
    /**
     * Builds the demand where clause: node, activity group and organization always; shipment and
     * work order when given. An LPN adds LPN_NO equal to it, or also blank when an item key is
     * present. An item key adds item, UOM, product class and status-or-blank, or else an all-blank
     * item. Segment type, segment, open-only and activity filters follow, ordered by PRIORITY,
     * LPN_NO DESC, INVENTORY_STATUS DESC, DEMAND_QTY DESC.
     */
    PLTQueryBuilder getActivityDemandQuery(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup, String sWorkOrderKey, String sShipmentKey, YFS_Activity oActivity, String sSegmentType, String sSegment, String sInventoryStatus, String sNode, boolean bConsiderClosedDemands) {
        PLTQueryBuilder activityDemandWhereBuilder = new PLTQueryBuilder();
        activityDemandWhereBuilder.appendString(YFS_Activity_Demand.getTableCode() + ".NODE_KEY", "=",sNode);
        activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".FROM_ACTIVITY_GROUP", "=", sFromActivityGroup);
        boolean bLPNDemand = false;
        boolean bItemDemand = false;

        // The two flags decide the shape: LPN only gives LPN_NO = lpn; item only gives the item
        // clause alone; both together also accept blank LPN and all-blank item demands.
        if(!YFCObject.isVoid(oInventoryStruct.sLPN)) {
            bLPNDemand = true;
        }
        if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
        	bItemDemand = true;
        }

        activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".ORGANIZATION_CODE", "=", oInventoryStruct.sInventoryOrgCode);
        if(!YFCObject.isVoid(sShipmentKey)) {
            activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".SHIPMENT_KEY", "=", sShipmentKey);
        }
        // The work order filter is skipped only for null, as removeLPNFromActivityDemands passes,
        // while getActivityDemands always passes a key or a single space.
        if(!YFCObject.isNull(sWorkOrderKey)) {
            activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".WORK_ORDER_KEY", "=", sWorkOrderKey);
        }
        if(bLPNDemand) {
            activityDemandWhereBuilder.appendAND().appendOpenParenthesis().appendString(YFS_Activity_Demand.getTableCode() + ".LPN_NO", "=", oInventoryStruct.sLPN);
            if(bItemDemand) {
                // With an item key, demands with a blank LPN number also match, so item demands
                // not tied to any LPN are found for this LPN.
                activityDemandWhereBuilder.appendOR().appendString(YFS_Activity_Demand.getTableCode() + ".LPN_NO", "=", "");
            }
            activityDemandWhereBuilder.appendCloseParenthesis();
        }
        
        /**
         * If either of the lpn demand or sku demand, we apply either or clause, else it will be equal condition
         */
        if (bItemDemand) {
            activityDemandWhereBuilder.appendAND().appendOpenParenthesis();
            activityDemandWhereBuilder.appendOpenParenthesis().appendString(YFS_Activity_Demand.getTableCode() + ".ITEM_ID", "=", oInventoryStruct.sItemId);
            activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".UOM", "=", oInventoryStruct.sUOM);
            activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS", "=", oInventoryStruct.sProductClass);
            activityDemandWhereBuilder.appendAND().appendOpenParenthesis().appendString(YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS", "=", sInventoryStatus);
            // A demand with a blank inventory status accepts any status.
            activityDemandWhereBuilder.appendOR().appendString(YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS", "=","").appendCloseParenthesis();

            activityDemandWhereBuilder.appendCloseParenthesis();

            // With both an LPN and an item key, whole-LPN demands with blank item, UOM, product
            // class and status also match.
            if (bLPNDemand) {
                activityDemandWhereBuilder.appendOR().appendOpenParenthesis().appendString(YFS_Activity_Demand.getTableCode() + ".ITEM_ID", "=", "");
                activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".UOM", "=", "");
                activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS", "=", "");
                activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS", "=", "");
                activityDemandWhereBuilder.appendCloseParenthesis();
            }
            activityDemandWhereBuilder.appendCloseParenthesis();
        }

        // Segment and segment type are always compared; callers that want blank matching pass a
        // single space, as getActivityDemands does.
        activityDemandWhereBuilder.appendAND().appendString("SEGMENT_TYPE", "=", sSegmentType);
        activityDemandWhereBuilder.appendAND().appendString("SEGMENT", "=", sSegment);

        // Only removeLPNFromActivityDemands passes true, so its query also returns demands already
        // marked satisfied.
        if (!bConsiderClosedDemands) {
            activityDemandWhereBuilder.appendAND().appendString("DEMAND_SATISFIED", "=", "N");
        }

        if (oActivity != null)
            activityDemandWhereBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".FOR_ACTIVITY_CODE", "=", oActivity.getActivity_Code());

        // getActivityDemand relies on this order: all demands of the lowest priority come first,
        // with the larger demand quantities last among otherwise equal rows.
        activityDemandWhereBuilder.appendOrderBy("PRIORITY, LPN_NO DESC , INVENTORY_STATUS DESC, DEMAND_QTY DESC");
        return activityDemandWhereBuilder;
    }
    
	/**
	 * Maps an inventory status through the zone transitions: an exact match wins, otherwise a
	 * transition keyed by "" applies to any status, otherwise the status is kept. A void result
	 * throws WMS00023. Example: with GOOD mapped to QC, GOOD becomes QC; with only "" mapped to
	 * HOLD, DAMAGED becomes HOLD.
	 */
	private String getTargetInventoryStatus(YFSContext ctx,
			String inventoryStatus, Map oTransitionMap) {
		String sTargetQS = inventoryStatus;

		if (oTransitionMap.containsKey(inventoryStatus)) {
			sTargetQS = oTransitionMap.get(inventoryStatus).toString();
		} else if (oTransitionMap.containsKey("")) {
			// The "" key comes from transitions whose from-status trims to an empty string when
			// the map is built.
			sTargetQS = oTransitionMap.get("").toString();
		}

		// A void result, from a void input status with no transition or from a transition to a
		// blank status, is reported with both the original and the target status.
		if (YFCObject.isVoid(sTargetQS)) {
			YFCException e = new YFCException("WMS00023");
			e.setAttribute("InventoryStatus", inventoryStatus);
			e.setAttribute("TargetInventoryStatus", sTargetQS);
			throw e;
		}
		
		return sTargetQS;
	}
    
    
  
}
