package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSShipmentContainerSKUPlacement;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSContainerization
{
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerization.class.getName());
    
    WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();
    Map shipmentMap = new HashMap();
    Map applyUCCLabelsMap = new HashMap();
    /**
     * Read by generateOnSuccessEventXML to build the ON_SUCCESS event document.
     */
    List newContainerList = new ArrayList();
    List shipmentList = new ArrayList();
        
    /*
    *	This method will be used by the containerization framework to move the status of a wave.
    */
    public void changeWaveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, String sTranId, YFS_Task_Queue oTq)
    {
       	WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
       	WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
       	oWaveStatusObject.oWave = oWave;    	
       	oWaveStatusObject.oTaskQueue = oTq;
       	oWaveStatusObject.bDontExecuteWaveDBUpdate = false;
       	oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
       	oWaveStatusObject.sTransactionId = sTranId;
	    oWaveStatusManager.moveStatus(oEnv);
    }
    
    /**
     * Containerizes the pickable lines of the shipment, if a "Case" pack strategy applies
     * and label generation is not skipped for it.
     */
    public void invokeContainerizeShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bInvokedDuringWaveRelease)
    {
        cat.beginTimer("invokeContainerizeShipment");    
        Map containerizedShipmentLineMap = null;
        List oShipmentLineList = null;
        String sShpKey = "";
        boolean bReqd = false;
                        
        if(oShipment != null)
        {
            // Only a pack strategy found for "Case" allows containerization. Without one, the
            // shipment is left untouched.
            YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(), 
                                                                                 oShipment.getShipnode_Key(), oShipment.getBuyer_Organization_Code(),
                                                                                 "Case");
        		        
            if(oPackStrategy != null)
            {
                // Lines are containerized only when label generation is not skipped for this
                // strategy and carrier type.
                bReqd = !skipLabelGenerationReqdForPackPostPick(oEnv, oPackStrategy, oShipment.getCarrier_Type(), false);
      	        if(bReqd)
                {
                    sShpKey = oShipment.getShipment_Key();        
                    containerizedShipmentLineMap = populateContainerizedShipmentLinesMap(oEnv, "", "", sShpKey);
        
    	            if(cat.isDebugEnabled())
    	            {
    		            cat.debug("inside invokeContainerizeShipment:bReqd" + bReqd);
                        cat.debug("Inside containerizeShipmentLines: Processing Shipment - " + sShpKey);
                        cat.debug("Inside invokeContainerizeShipment:containerizedShipmentLineMap" + containerizedShipmentLineMap.size());            
                    }
        
                    oShipmentLineList = oShipment.getShipmentLineList();
                
                    List shpLineList = processShipmentLinesForLogicalKitHandling(oEnv, oShipmentLineList);
                    if(cat.isDebugEnabled())
                        cat.debug("Inside containerizeShipmentLines: Number of Shipment Lines after Logical kit processing - " + shpLineList.size());
        
                    processShipmentLinesForContainerization(oEnv, oShipment, shpLineList, containerizedShipmentLineMap, bInvokedDuringWaveRelease);    
                }
            }
        }
		
        cat.endTimer("invokeContainerizeShipment");         
    }
        
    /**
     * Keeps only the pickable shipment lines for containerization.
     */
    public List processShipmentLinesForLogicalKitHandling(YFSContext oEnv, List oShipmentLineList)
    {
        YFS_Shipment_Line oShpLine = null;
        List shpLineList = new ArrayList();
                
        for(int i=0;i<oShipmentLineList.size();i++)
        {
            oShpLine = (YFS_Shipment_Line) oShipmentLineList.get(i);

            // Only lines whose Is_Pickable is exactly "Y" are kept. Null or any other value drops
            // the line, and an empty input gives an empty list.
            if (YFCCommon.equals(oShpLine.getIs_Pickable(), "Y"))
            	shpLineList.add(oShpLine);
        }   
        
        return shpLineList;
    }
    
    /**
     * Get all the unique shipments in the wave
     */
    public Set fetchUniqueShipmentsInWave(YFSContext oEnv, YFS_Wave oWave)
    {
        String sShipmentKey = "";
        Statement Stmnt = null;
        ResultSet oRS = null;
        Set oSet = new HashSet();
        
        String sWhereClause = getWhereClauseForShipment(oWave);
                        
        try
        {
            Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_ShipmentDBHome.getInstance()).createStatement();
            cat.sqldebug("Executing sql [" + sWhereClause + "]");
            cat.beginTimer("fetchUniqueShipmentsInWave() SQL");
            oRS = Stmnt.executeQuery(sWhereClause);
            while (oRS.next())
            {
                // Keys are trimmed, and blank ones are skipped. The set removes shipments that
                // appear through several lines.
                sShipmentKey = oRS.getString("SHIPMENT_KEY").trim();
                if (!YFCUtils.isVoid(sShipmentKey))
                    oSet.add(sShipmentKey);
            }   
            oRS.close();            
        }
        catch (SQLException sqlex)
        {
            YFCException.throwException(new YFCException(sqlex));
            return oSet;
        }
        finally
        {
            cat.endTimer("fetchUniqueShipmentsInWave() SQL");
            // The statement is closed on every path, including when the query fails.
            YFSEntityDBHome.closeStatement(Stmnt);
        }
                        
        return oSet;   
    }
    
    /**
     * Return a where clause created using a PLTQuery builder object.
     */  
    String getWhereClauseForShipment(YFS_Wave oWave)
    {
        // Returns a complete SELECT statement, not just a where clause. It yields distinct
        // shipment keys at the wave's node that have at least one line in the wave.
        String sWhereClause = "SELECT" + YFSEntityDBHome.YANTRA_IDENTIFIER + "DISTINCT(YFS_SHIPMENT.SHIPMENT_KEY)"+ 
                              " FROM YFS_SHIPMENT , YFS_SHIPMENT_LINE";

        PLTQueryBuilder builder = new PLTQueryBuilder();

        // The query is run through a plain Statement with no bind parameters, so the builder must
        // put the values into the SQL text itself.
        builder.disablePreparedStatement();
        
        builder.append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
        builder.appendAND();
    
        builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", oWave.getWave_No());
        builder.appendAND();
    
        builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", oWave.getNode_Key());
            
        sWhereClause = sWhereClause + builder.getWhereClause();
        return sWhereClause;
    }

    
    public void raiseEventForPostPick(YFSContext oEnv, YFCDocument inDoc)
    {
        Map bufParams = new HashMap();
        YFSEventManager oEventManager = new YFSEventManager();
        // Nothing is raised unless the POST_PICK_CNTR ON_SUCCESS event is configured.
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, "POST_PICK_CNTR", "ON_SUCCESS");
        
        if(bEventRequired) 
        {
            bufParams.put("ShipmentKey", inDoc.getDocumentElement().getAttribute("ShipmentKey"));
            bufParams.put("ShipmentNo", inDoc.getDocumentElement().getAttribute("ShipmentNo"));
            bufParams.put("SellerOrganizationCode", inDoc.getDocumentElement().getAttribute("SellerOrganizationCode"));
            bufParams.put("Node", inDoc.getDocumentElement().getAttribute("Node"));
            bufParams.put("BatchNo", inDoc.getDocumentElement().getAttribute("BatchNo"));
            bufParams.put("TargetLPNNo", inDoc.getDocumentElement().getAttribute("TargetLPNNo"));                        
            
            YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "POST_PICK_CNTR", "ON_SUCCESS", bufParams);

            // A configured event without a template fails with YFS10379, naming the transaction
            // and event.
            if(oTemplate == null)
            {
                YFCException ex = new YFCException("YFS10379");
                ex.setAttribute("Tranid", "POST_PICK_CNTR");
                ex.setAttribute("Eventid", "ON_SUCCESS");
                throw ex;
            }
            else
            {
                YFCDocument outDoc = generateOnSuccessEventXML(oEnv, oTemplate);
                // The event is raised for the node given in the input document.
                oEventManager.raiseEvent(oEnv, bufParams, outDoc, "POST_PICK_CNTR", "ON_SUCCESS", inDoc.getDocumentElement().getAttribute("Node"));               
            } 
        }         
        
    }        
    
    /**
     * Returns true when no UOM in the list matches sUom. An empty list also returns true.
     */
    public boolean dummyItemUomRequired(List itemUomList, String sUom)
    {
        boolean bRequired = true;
        YFS_Item_UOM oUOM;
        cat.debug("*********Inventory Uom:" + sUom);         
        for(Iterator itr = itemUomList.iterator();itr.hasNext();)
        {
            oUOM = (YFS_Item_UOM)itr.next();
            if(YFCCommon.equals(oUOM.getUom(), sUom))
            {
                bRequired = false;
                break;
            }
        }
        return bRequired;
    }    

    /**
     * Builds an item UOM in sBaseUom with quantity 1 and the item's unit dimensions and weight. It
     * is flagged as both operational and ordering UOM.
     */
    public YFS_Item_UOM getDummyItemUom(YFSContext ctx, YFS_Item oItemRecord, String sBaseUom)
    {
        YFS_Item_UOM oItemUom;
        
        try 
        {
            oItemUom = YFS_Item_UOM.newInstance(ctx);

            // A null item is replaced by a new blank item record, so the returned UOM carries that
            // record's values.
            if(oItemRecord == null)
                oItemRecord = YFS_Item.newInstance(ctx);
            
            YFCLocale oLocale = YFCLocale.getDefaultLocale();
  
            if(oLocale == null)
                throw new YFCException("Locale null");
            if(oItemRecord == null)
                throw new YFCException("Item record null");
            if(oItemUom == null)
                throw new YFCException("Item Uom null");
  
            // Unit UOMs that are missing are filled from the default locale directly on the passed
            // item record, which changes that record.
            if(YFCObject.isVoid(oItemRecord.getUnit_Length_Uom()))
                 oItemRecord.setUnit_Length_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Width_Uom()))
                 oItemRecord.setUnit_Width_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Height_Uom()))
                oItemRecord.setUnit_Height_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Weight_Uom()))
                oItemRecord.setUnit_Weight_Uom(oLocale.getWeightUOM());

            oItemUom.setUom(sBaseUom);
            oItemUom.setQuantity(1.0D);
            oItemUom.setLength(oItemRecord.getUnit_Length());
            oItemUom.setLength_Uom(oItemRecord.getUnit_Length_Uom());
            oItemUom.setWidth(oItemRecord.getUnit_Width());
            oItemUom.setWidth_Uom(oItemRecord.getUnit_Width_Uom());
            oItemUom.setHeight(oItemRecord.getUnit_Height());
            oItemUom.setHeight_Uom(oItemRecord.getUnit_Height_Uom());
            oItemUom.setWeight(oItemRecord.getUnit_Weight());
            oItemUom.setWeight_Uom(oItemRecord.getUnit_Weight_Uom());
            oItemUom.setIs_Operational_Uom("Y");
            oItemUom.setIs_Ordering_Uom("Y");
            oItemUom.setItem(oItemRecord);
            oItemUom.setItem_Key(oItemRecord.getItem_Key());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            YFCException e = new YFCException(ex);
            throw e;
        }
        return oItemUom;
    }
    
    /**
     * Returns an empty string when the item is not found.
     */
    public String fetchGlobalItem(YFSContext oEnv, String sEnterpriseKey, String sItemId, String sProductClass, String sUOM)
    {
        YFS_Item oItem;
        String sGlobalItemId = "";
        oItem = WMSContainerizationUtils.readItem(oEnv, null, sEnterpriseKey, sItemId, sProductClass, sUOM, "");
        if(oItem != null)
            sGlobalItemId = oItem.getGlobal_Item_Id();
        
        return sGlobalItemId;
    }        
    
    /**
     * Produces one Container element for each entry in newContainerList, in list order. An empty
     * list gives a bare ContainerList root. With no template, getXML receives a null container
     * template.
     */
    public YFCDocument generateOnSuccessEventXML(YFSContext oEnv, YFCDocument oTemplate)
    {
        YFS_Shipment_Container oCntr = null;
        YFCElement eCntr = null;
        YFCElement eCntrTemplate = null;
        YFCElement eRootTemplate = null;
        
        if(oTemplate != null)
            eRootTemplate = oTemplate.getDocumentElement();
        
        if(eRootTemplate != null)
            eCntrTemplate = eRootTemplate.getChildElement("Container");
        
        YFCDocument outDoc = YFCDocument.createDocument("ContainerList");
        YFCElement root = outDoc.getDocumentElement();
        
        for(int i=0;i<newContainerList.size();i++)
        {
            oCntr = (YFS_Shipment_Container)newContainerList.get(i);
            eCntr = oCntr.getXML(outDoc, eCntrTemplate);
            root.appendChild(eCntr);
        }
        
        return outDoc;
    }
            
    /**
     * Merges details that share a shipment line key and item id into one detail whose quantity is
     * their sum. Example: two details for the same line and item with quantities 3 and 2 become
     * one detail with 5. A null container or an empty detail list leaves everything unchanged.
     */
    public void consolidateContainerDetails(YFS_Shipment_Container oShpCntr)
    {
        String sUniqueKey = "";
        YFS_Container_Details oCntrDtls = null;
        YFS_Container_Details tmpCntrDtl = null;
        Map cntrDtlsMap = new HashMap();
        List cntrDtlsList = null;
        
        if(oShpCntr != null)
        {
            cntrDtlsList = oShpCntr.getContainerDetailList();
            for(int i=0;i<cntrDtlsList.size();i++)
            {
                oCntrDtls = (YFS_Container_Details)cntrDtlsList.get(i);
                sUniqueKey = oCntrDtls.getShipment_Line_Key() + oCntrDtls.getItem_Id();
                
                if(cntrDtlsMap.containsKey(sUniqueKey) == false)
                    cntrDtlsMap.put(sUniqueKey, oCntrDtls);
                else
                {
                    // The first detail seen for a key is kept and receives the added quantity.
                    // Later duplicates are dropped.
                    tmpCntrDtl = (YFS_Container_Details)cntrDtlsMap.remove(sUniqueKey);
                    tmpCntrDtl.setQuantity(tmpCntrDtl.getQuantity() + oCntrDtls.getQuantity());
                    cntrDtlsMap.put(sUniqueKey, tmpCntrDtl);
                }
                // The list is rebuilt from the map's values, so the resulting order follows the
                // HashMap and not the original list order.
                oShpCntr.setContainerDetailList(new ArrayList(cntrDtlsMap.values()));
            }            
        }
    }
    
    /**
     * Builds a single placement for the whole SKU group, with one entry per task holding that
     * task's loose quantity. The group's total loose quantity is reduced by each entry. Example:
     * total 10 with tasks of 4 and 6 ends at 0.
     */
    public void prepareSKUPlacementList(YFSContext oEnv, List SKUPlacementList, WMSSKUGroupStruct oSKUGrpStruct)
    {
        WMSTaskSKUStruct oTaskStruct = null;
        WMSShipmentContainerSKUPlacement oSKUPlacement = new WMSShipmentContainerSKUPlacement("");
        double dQtyToBePlaced = 0.00;

        List taskStructList = oSKUGrpStruct.getTaskStructList();
        for(int i=0;i<taskStructList.size();i++)
        {
            oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);

            // The loose quantity is read before the task struct is passed to
            // resetShipmentLineStructValues.
            dQtyToBePlaced = oTaskStruct.getLooseQty();
            oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(), dQtyToBePlaced);

            oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced);
                                                           
            WMSContainerizationUtils.resetShipmentLineStructValues(oEnv, oTaskStruct);                                                               
        }
                                                                
        SKUPlacementList.add(oSKUPlacement);                              
    }
  
	
  	/**
     * This API Returns the map key used for label generation
     * @param YFS_Pack_Strategy
     * @param YFS_Shipment
     * @return String
     */
    private String getLabelGenMapKey(YFS_Pack_Strategy oPackStrategy, YFS_Shipment oShipment, 
    								 String sItemId, String sProductClass, String sUom, boolean bInvokedDuringWaveRelease)
    {
    	// Joins six trimmed parts with "|". The boolean is included as its text. Example:
    	// "PS1|SH1|ITEM1|GOOD|EACH|true". Calls made during wave release and calls made outside it
    	// therefore get different keys.
    	String sKey = null;
    	sKey= oWMSCntrManager.getTrimmedString(oPackStrategy.getPack_Strategy_Key()) + "|"+
        	  oWMSCntrManager.getTrimmedString(oShipment.getShipment_Key()) + "|"+
			  oWMSCntrManager.getTrimmedString(sItemId) + "|" +
			  oWMSCntrManager.getTrimmedString(sProductClass)+ "|" +
			  oWMSCntrManager.getTrimmedString(sUom)+ "|" +
      		  oWMSCntrManager.getTrimmedString(bInvokedDuringWaveRelease+"");
        if(cat.isDebugEnabled())
    	    cat.debug("Formed getLabelGenMapKey is : " + sKey);
    	return sKey;
    }
	
    /**
     * Joins the pack strategy key, carrier type and info level with "|". Example:
     * "PS1|PARCEL|LINE".
     */
    private String getSCMGenPrefMapKey(YFS_Pack_Strategy oPackStrategy, String sCarrierType, String sInfoLevel)
    {
    	String sKey = null;
    	sKey= oWMSCntrManager.getTrimmedString(oPackStrategy.getPack_Strategy_Key()) + "|"+
        	  oWMSCntrManager.getTrimmedString(sCarrierType) + "|"+
			  oWMSCntrManager.getTrimmedString(sInfoLevel);
        if(cat.isDebugEnabled())
    	    cat.debug("Formed getSCMGenPrefMapKey is : " + sKey);
    	return sKey;    
    }
  
  	/**
  	 * Sorts both arrays in place, so the caller's arrays come back reordered. Each sorted
  	 * dimension of dim2 must then be no larger than the dimension at the same rank in dim1.
  	 * Example: dim1 {4,2,3} and dim2 {1,3,2} sort to {2,3,4} and {1,2,3}, so it fits.
  	 */
  	private boolean canFit(double dim1[] , double dim2[])
    {
        boolean canFit = true;
        Arrays.sort(dim1);
        Arrays.sort(dim2);
        // dim1 sets the loop length, so dim2 must hold at least as many entries as dim1. The loop
        // stops at the first dimension that does not fit.
        for(int i=0;i<dim1.length && canFit;)
        {
            if(cat.isDebugEnabled())
                cat.debug(dim1[i] + " " + dim2[i]);
            canFit = canFit && dim1[i] >= dim2[i];
            i++;
        }
        return canFit;
    }
    
    /**
     * Counts the shipments at the wave's node that have at least one line in the wave.
     */
    private int getShipmentCountForWave(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipment(oWave);
        return YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, sWhere);    
    }
    
    PLTQueryBuilder getQueryBuilderForShipment(YFS_Wave oWave)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("SHIPNODE_KEY","=",oWave.getNode_Key());
        builder.appendAND();

        builder.append("SHIPMENT_KEY IN");
        builder.appendOpenParenthesis();
        builder.append("SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE");
    
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("WAVE_NO","=",oWave.getWave_No());
    
        builder.appendQueryBuilder(bldr);
        builder.appendCloseParenthesis();

        return builder;
    }
    
    /**
     * At most iMaxNumberOfShipments rows are read, and each one is added to the shipment cache
     * before the list is returned.
     */
    private List getShipmentsAfterShipmentKey(YFSContext oEnv, String sNodeKey, String sWaveNo, String sLastShipmentKey, int iMaxNumberOfShipments)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipmentsAfterShipmentKey(sNodeKey, sWaveNo, sLastShipmentKey);
        List dbShipmentList = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, sWhere, iMaxNumberOfShipments);
        
        for(Iterator iterator = dbShipmentList.iterator(); iterator.hasNext();)
        {
            YFS_Shipment oShipment = (YFS_Shipment) iterator.next();
            addShipmentToCache(oEnv, oShipment);
        }
                
        return dbShipmentList;
    }
    
    /**
     * Returns one page of shipments for keyset paging. Rows are ordered by shipment key, and only
     * keys greater than the last key are returned. Passing the last key of the previous page
     * therefore walks all shipments of the wave exactly once. A void last key starts at the first
     * shipment.
     */
    PLTQueryBuilder getQueryBuilderForShipmentsAfterShipmentKey(String sNodeKey, String sWaveNo, String sLastShipmentKey)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("SHIPNODE_KEY","=",sNodeKey);

        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("WAVE_NO","=",sWaveNo);
        
        builder.appendAND();
        builder.append("SHIPMENT_KEY IN");
        builder.appendOpenParenthesis();
        builder.append("SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE");
        builder.appendQueryBuilder(bldr);
        builder.appendCloseParenthesis();

        if(!YFCObject.isVoid(sLastShipmentKey))
        {
            builder.appendAND();
            builder.appendString("SHIPMENT_KEY",">",sLastShipmentKey);
        }
        
        builder.appendOrderBy("SHIPMENT_KEY");
        return builder;
    }
    
    
    /**
     * Example: keys {L1, L2} give WAVE_NO = w AND (SHIPMENT_LINE_KEY = L1 OR SHIPMENT_LINE_KEY =
     * L2). The parentheses keep the OR terms inside the wave filter. An empty set filters on the
     * wave number alone.
     */
    PLTQueryBuilder getQueryBuilderForShipLineList(YFS_Wave oWave, Set distinctshipmentLineKeys)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("WAVE_NO","=",oWave.getWave_No());

        if(distinctshipmentLineKeys.size()>0)
        {
            builder.appendAND();
            builder.appendOpenParenthesis();
        }
        
        Iterator iter = distinctshipmentLineKeys.iterator();
        while (iter.hasNext())
        {
            String lineKey = (String) iter.next();
            builder.appendString("SHIPMENT_LINE_KEY","=",lineKey);
            // The last key closes the parenthesis opened above, so both steps depend on the set
            // being non-empty.
            if (iter.hasNext())
            	builder.appendOR();
            else
            	builder.appendCloseParenthesis();
        }
        return builder;
    }
    
    private void addShipmentToCache(YFSContext oEnv, YFS_Shipment oShipment)
    {
         YDMFactory.getCache(oEnv).addShipmentToCache(oShipment, false);
    }
    
    private List getContainersForWave(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipmentContainers(oEnv, oWave);    

        cat.debug("The WhereClause for ShipmentContainers: " + sWhere);

        // Integer.MAX_VALUE places no cap on the number of rows returned.
        return YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);             
    }
    
    PLTQueryBuilder getQueryBuilderForShipmentContainers(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        // Only system-suggested containers belonging to the wave are listed.
        builder.appendString("YFS_SHIPMENT_CONTAINER.SYSTEM_SUGGESTED", "=", "Y");
        builder.appendAND();

        builder.appendString("YFS_SHIPMENT_CONTAINER.WAVE_KEY", "=", oWave.getWave_Key());
    
        return builder;
    }

    /**
     * Clears this object's shipment map, shipment list and UCC label map, together with the
     * shipment entries of the context cache. newContainerList is not cleared here.
     */
    private void clearCache(YFSContext oEnv)
    {
        shipmentMap.clear();
        shipmentList.clear();
        applyUCCLabelsMap.clear();            
        YDMFactory.getCache(oEnv).clear(YFS_Shipment.getTableCode());
    }                																				 
  
}
