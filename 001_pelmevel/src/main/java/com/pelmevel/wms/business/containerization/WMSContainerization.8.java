package com.pelmevel.wms.business.containerization;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WMSContainerization{

	WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();
   
	private static YFCLogCategory cat = YFCLogCategory.instance (WMSContainerization.class.getName());

    /**
     * Sums container detail quantity per shipment line. A shipment key limits it to that shipment.
     * Without one, the lines are joined to their shipment and limited by wave number and ship
     * node.
     */
    String getWhereClauseForContShipmentLines(String sWaveNo,String sNode,String sShipmentKey) {
    	String sSqlStmnt = "";
		if(!YFCUtils.isVoid(sShipmentKey)) {
			sSqlStmnt="SELECT"+YFSEntityDBHome.YANTRA_IDENTIFIER+"SHIPMENT_LINE_KEY,SUM(QUANTITY) AS QTY FROM YFS_CONTAINER_DETAILS ";
			PLTQueryBuilder builder = new PLTQueryBuilder();
			// Prepared statements are off because only the SQL text is returned. Values must sit
			// inline in the string, not as bind markers.
			builder.disablePreparedStatement();
			builder.appendString("SHIPMENT_KEY", "=",sShipmentKey);
			sSqlStmnt += builder.getWhereClause();	
		}
		else {
			sSqlStmnt="SELECT"+YFSEntityDBHome.YANTRA_IDENTIFIER+"YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY,SUM(YFS_CONTAINER_DETAILS.QUANTITY) AS QTY ";
			sSqlStmnt+=" FROM YFS_CONTAINER_DETAILS YFS_CONTAINER_DETAILS ";
			sSqlStmnt+=" , YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE ";
			sSqlStmnt+=" , YFS_SHIPMENT YFS_SHIPMENT ";
			PLTQueryBuilder bldr =  new PLTQueryBuilder();
			bldr.disablePreparedStatement();

			bldr.append("YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY=YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY");
			bldr.appendAND();
			bldr.append("YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
			bldr.appendAND();

			bldr.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=",sWaveNo);
			bldr.appendAND();
			bldr.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",sNode);
			
			sSqlStmnt += bldr.getWhereClause();	
		}
		
		// The column is qualified by the table name. This works in both branches because the first
		// branch uses the table without an alias.
		sSqlStmnt+=" GROUP BY YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY";
		return sSqlStmnt;
	}

    /* -------------------------------------------------------------------------------------------------------------------------------------------
     * Method:			validateInput
     * Description:		This method validates the required fields for containerization and reads the wave or the shipment.
     * Arguments:		oEnv - Enviroment Object
     * Return Value:	The wave or shipment read, or null when neither shipment nor wave and node are passed
  	-------------------------------------------------------------------------------------------------------------------------------------------- */
	public YFCEntity validateInput(YFSContext oEnv, String sWaveNo, String sNode, String sShipmentNo, String sShipmentKey,String sSellerOrgCode) {
		YFS_Shipment oShipment = null;
		YFS_Wave oWave = null;
		// The wave path is taken only when both shipment number and shipment key are empty. A
		// shipment key wins over a shipment number.
		if(YFCUtils.isVoid(sShipmentNo) && YFCUtils.isVoid(sShipmentKey)) {
			if(YFCUtils.isVoid(sWaveNo) || YFCUtils.isVoid(sNode)) {
				YFCException ex = new YFCException("WMS00157");
				ex.setAttribute("WaveNo", sWaveNo);
				ex.setAttribute("ShipNode",sNode);
				ex.setAttribute("ShipmentKey", sShipmentKey);
				ex.setAttribute("ShipmentNo", sShipmentNo);
				ex.setAttribute("SellerOrganizationCode", sSellerOrgCode);
				// This case returns null rather than an entity, so callers must check the result
				// before use.
				return null;
			}
			
			PLTQueryBuilder sWhereClause = getQueryBuilderForWave(sNode,sWaveNo);
			oWave = YFS_WaveDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
			if(oWave == null) {
				YFCException ex = new YFCException("WMS00129");
				ex.setAttribute("WaveNo", sWaveNo);
				ex.setAttribute("ShipNode",sNode);
				throw ex;
			}
			return oWave;
		}

		// If Shipment no passed in input, check if records exists or not
		if(!YFCUtils.isVoid(sShipmentKey))
		{
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true, true);
		}
		else {
			// A lookup by number needs node and seller organization. The shipment is then re-read
			// by key with the same arguments as the key path, so both paths yield the shipment
			// read the same way.
			oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv, sShipmentNo, sNode, sSellerOrgCode);
			if(oShipment!=null)
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(), true, true);
		}
		if(oShipment == null)
		{
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("ShipmentKey", sShipmentKey);
			ex.setAttribute("ShipmentNo", sShipmentNo);
			ex.setAttribute("SellerOrganizationCode", sSellerOrgCode);
			ex.setAttribute("ShipNode", sNode);
			throw ex;
		}

		return oShipment;
	}
	
	private Map splitQtyBasedOnUom(YFSContext oEnv, YFS_Shipment_Line oShipLine, String sEnterpriseCode, 
			String sBuyerOrgCode, String sItemId, String sUOM, String sProductClass, String sNode,
			double dQty, YFS_Pack_Strategy oPackStrategy, String sDocumentType)
	{
		YFS_Item oItem = null;
		boolean bConsiderForOverpack = false;
		double dOverpackCaseVolume = 0;
		String sOverpackCaseVolumeUOM = "";
		String sReadUomFromBuyer = "";
		String sCntrCategory = "";
		Map packageBreakupMap = null;
		List itemUomList = null;
		HashSet overpackCntrCategories = null;
		List oContCatList = new ArrayList();
		
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);

		if(oPackStrategy != null)
		{
			sReadUomFromBuyer = oPackStrategy.getRead_Uom_From_Buyer();
			dOverpackCaseVolume = oPackStrategy.getOverpack_Case_Volume();
			sOverpackCaseVolumeUOM = oPackStrategy.getOverpack_Case_Volume_Uom();
		}
		
		// A missing pack strategy leaves this flag empty, so the item is read under the
		// enterprise. The overpack case volume then stays 0.
		if(YFCUtils.equals(sReadUomFromBuyer, "Y"))
		{
			String sGlobalItemId = fetchGlobalItem(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM);
			oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sBuyerOrgCode, sItemId, sProductClass, sUOM, sGlobalItemId);
			if (oItem != null)
				itemUomList = oItem.getItem_UOMList();
			// The buyer's item is used only when it has item UOMs. Otherwise the enterprise item
			// is read instead, and only that fallback makes the line a candidate for overpack.
			if (itemUomList != null && itemUomList.size() > 0)
			{
				bConsiderForOverpack = false;
			}
			else
			{
				oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sEnterpriseCode, sItemId, sProductClass, sUOM, "");
				bConsiderForOverpack = true;
				if (oItem != null)
					itemUomList = oItem.getItem_UOMList();
			}
			// Add a dummy item UOM when one is needed to get the UOM break-up
			if(dummyItemUomRequired(itemUomList,sUOM))
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("************************ADDING DUMMY*****************");
				}
				YFS_Item_UOM oItemUom = getDummyItemUom(oEnv, oItem, sUOM);
				itemUomList.add(oItemUom);
			}
			packageBreakupMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM, sProductClass, sBuyerOrgCode, sNode, dQty, null,itemUomList);
		}
		else
		{
			bConsiderForOverpack = true;
			oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sEnterpriseCode, sItemId, sProductClass, sUOM, "");
			if (oItem != null)
				itemUomList = oItem.getItem_UOMList();

			// Add a dummy item UOM when one is needed to get the UOM break-up
			if(dummyItemUomRequired(itemUomList,sUOM))
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("************************ADDING DUMMY*****************");
				}
				YFS_Item_UOM oItemUom = getDummyItemUom(oEnv, oItem, sUOM);
				itemUomList.add(oItemUom);
			}
			packageBreakupMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM, sProductClass, sEnterpriseCode, sNode, dQty, null,itemUomList);
		}
		
		if(cat.isDebugEnabled())
		{
			cat.debug("bConsiderForOverpack"+ bConsiderForOverpack);
		}
		
		// Overpack processing needs both the enterprise item and a container category match. An
		// empty configured category set matches every item.
		if(bConsiderForOverpack)
		{
			
			oContCatList=getCntrCatListForItem(oItemClassBridge,oItem);
			if(cat.isDebugEnabled())
			{
				cat.debug("sCntrCategory" +sCntrCategory);
			}
			overpackCntrCategories = populatePackStrategyAttrSet(oEnv,oPackStrategy,"","");
			if(cat.isDebugEnabled())
			{
				cat.debug("overpackCntrCategories.size()"+overpackCntrCategories.size());
			}
			bConsiderForOverpack = doesItemBelongToConfiguredCategories(oContCatList,overpackCntrCategories);

			if(bConsiderForOverpack)
			{
				ProcessUomBreakUpForOverpack(oEnv,sUOM,packageBreakupMap,dOverpackCaseVolume, sOverpackCaseVolumeUOM,sNode,oItem);
			}
		}
		return packageBreakupMap;
	}
	/**
	 * Always returns five entries in a fixed order, one per containerization classification, even
	 * when some codes are empty.
	 */
	private List getCntrCatListForItem(WMSItemClassificationBridge oItemClassBridge,YFS_Item oItem) {
		cat.debug("here to getCntrListForItem");
		List oContCatList = new ArrayList();
		String sCntrCategory = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION");
		oContCatList.add(sCntrCategory);
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION1"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION2"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION3"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION4"));
		return oContCatList;
	}

	private boolean doesItemBelongToConfiguredCategories(List oContCatList, HashSet overpackCntrCategories)
{
cat.beginTimer("doesItemBelongToConfiguredCategories");
try
{
// An empty configured set places no restriction, so it returns true before the item's categories
// are looked at. A null set throws here.
if(overpackCntrCategories.size() <=0)
return true;
else if(oContCatList.size() <=0)
{
cat.debug("doesItemBelongToConfiguredCategories returns false");
return false;
}
else
{
Iterator iter = oContCatList.iterator();
String sCntrCategory = "";
// The first category found in the configured set decides the result. Codes are compared as
// returned, including empty or null entries.
while(iter.hasNext())
{
sCntrCategory = (String) iter.next();
if(overpackCntrCategories.contains(sCntrCategory))
{
cat.debug("doesItemBelongToConfiguredCategories returns true");
return true;
}
}
cat.debug("doesItemBelongToConfiguredCategories returns false");
return false;
}
}
finally
{
cat.endTimer("doesItemBelongToConfiguredCategories");
}
}

	public HashSet getItemUomMasterSet(YFSContext oEnv,String sOrgCode,String sUomType,String sLPNType) {
		HashSet oSet = new HashSet();
		YFS_Item_UOM_Master oItemUomMaster = null;
		PLTQueryBuilder sWhereClause = getQueryBuilderForItemUomMaster(sOrgCode, sUomType,sLPNType);
		// Integer.MAX_VALUE places no row cap. The set collapses duplicate UOM codes.
		List itemUomMasterList = YFS_Item_UOM_MasterDBHome.getInstance().listWithWhere(oEnv, sWhereClause,Integer.MAX_VALUE);
		for(int i=0;i<itemUomMasterList.size();i++) {
			oItemUomMaster = (YFS_Item_UOM_Master)itemUomMasterList.get(i);
			oSet.add(oItemUomMaster.getUom());
		}
		return oSet;
	}
	
	PLTQueryBuilder getQueryBuilderForItemUomMaster(String sOrgCode,String sUomType,String sLPNType) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=",sOrgCode);
		builder.appendAND();
		builder.appendString("UOM_TYPE", "=",sUomType);
		builder.appendAND();
		builder.appendString("LPN_TYPE", "=",sLPNType);
		return builder;
	}
	
	public List getItemUomList(YFSContext oEnv,YFS_Item oItem,List itemUomMasterList) {
		List itemUomList = new ArrayList();
		// A null item yields an empty list rather than a query.
		if(oItem!=null) {
			PLTQueryBuilder sWhereClause = getQueryBuilderForItemUom(oItem, itemUomMasterList);
			itemUomList = YFS_Item_UOMDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
		}
		return itemUomList;
	}
	
	PLTQueryBuilder getQueryBuilderForItemUom(YFS_Item oItem,List itemUomMasterList) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ITEM_KEY","=",oItem.getItem_Key());
		builder.appendAND();
		String sUom[] = new String[itemUomMasterList.size()];
		for(int i=0;i<itemUomMasterList.size();i++) {
			// Each element must be a YFS_Uom, or the cast fails.
			YFS_Uom oUom = (YFS_Uom)itemUomMasterList.get(i);
			sUom[i] = oUom.getUom();
		}
		builder.appendStringForIN("UOM", sUom);
		return builder;
	}

	public void processShipmentLinesForContainerization(YFSContext oEnv, YFS_Shipment oShipment, 
			List oShipmentLineList,Map containerizedShipmentLineMap,boolean bInvokedDuringWaveRelease)
	{
		boolean bReqd = true;
		String sShipmentLineKey = "";
		String sShipNode = "";
		String sEnterpriseCode = "";
		String sBuyerOrgCode = "";
		String sItemId = "";
		String sUom = "";
		String sProductClass = "";
		String sDocumentType  = "";
		YFS_Pack_Strategy oPackStrategy = null;
		YFS_Shipment_Line oShpLine = null;
		double dContainerizedQty = 0;
		double dShipmentLineQty = 0;
		double dUncontainerizedQty = 0;
		Map packageUomBreakup = null;
		Map applyLabelsPostPick = new LinkedHashMap();
		
		for(int i=0; i<oShipmentLineList.size(); i++)
		{
			oShpLine = (YFS_Shipment_Line)oShipmentLineList.get(i);
			// The shipment is re-read only when this line belongs to a different shipment than the
			// previous one. Lines grouped by shipment therefore cost one read per shipment.
			oShipment = fetchShipment(oEnv,oShipment, oShpLine.getShipment_Key());
			sShipNode = oShipment.getShipnode_Key();
			sEnterpriseCode = oShipment.getEnterprise_Code();
			sBuyerOrgCode = oShipment.getBuyer_Organization_Code();
			dShipmentLineQty = oShpLine.getShipmentLineActualQuantity();
			sShipmentLineKey = oShpLine.getShipment_Line_Key();
			sItemId = oShpLine.getItem_Id();
			sUom = oShpLine.getUom();
			sProductClass = oShpLine.getProduct_Class();
			sDocumentType = oShipment.getDocument_Type();
						
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside processShipmentLinesForContainerization: Processing  Shipment Line - "+sShipmentLineKey+" Total Line Qty is - "+dShipmentLineQty);
			}
			if(containerizedShipmentLineMap.containsKey(sShipmentLineKey))
			{
				// Values in the map must be Double, keyed by shipment line key, like the QTY sums
				// grouped per line in getWhereClauseForContShipmentLines.
				Double dbj = (Double)containerizedShipmentLineMap.get(sShipmentLineKey);
				dContainerizedQty = dbj;
		    }
			else
			{
				dContainerizedQty = 0;
			}
			// Only the part of the line not yet in containers is split and boxed. For example, an
			// actual quantity of 10 with 4 already containerized gives 6. Zero or less means the
			// line is fully covered, so it is skipped.
			dUncontainerizedQty = dShipmentLineQty-dContainerizedQty;
			if(dUncontainerizedQty <= 0)
				continue;
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside processShipmentLinesForContainerization: For shipment Key - "+oShipment.getShipment_Key()+",Already containerized Qty is "+dContainerizedQty );
			}
			
			// Get pack constraints for UOM - Case
			oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseCode,sShipNode,sBuyerOrgCode,"Case");
				
			// Check whether the line needs to be containerized
			bReqd = isLabelRequired(oEnv,oPackStrategy,oShipment,oShpLine,sItemId,sProductClass,sUom,bInvokedDuringWaveRelease);
			if(cat.isDebugEnabled())
				cat.debug("bReqd is"+bReqd);
			if(!bReqd)
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("Skipping containerization for shipment line key"+oShpLine.getShipment_Line_Key());
				}
			}
			else
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("Inside processShipmentLinesForContainerization:Inside ELSE Part");
				}
				packageUomBreakup = splitQtyBasedOnUom(oEnv,oShpLine,sEnterpriseCode,sBuyerOrgCode, 
						sItemId, sUom,sProductClass, sShipNode,
						dUncontainerizedQty,oPackStrategy,sDocumentType);
				
				formWMSContainerizeShipmentStructs(oEnv,oShpLine,null,packageUomBreakup);
				// LinkedHashMap keeps insertion order, so labels follow the order of
				// oShipmentLineList. Only lines that needed containerization are added.
				applyLabelsPostPick.put(oShpLine,packageUomBreakup);
			}
		}
			
		// Containerization runs once, after every line has been split. Post-pick labels are
		// applied only after that, in the order the lines were processed.
		containerizeShipment(oEnv);
		processApplyLabelsPostPick(oEnv,applyLabelsPostPick,false);
		
	}
	/**
	 * Passing a null shipment or one with another key forces a read. A matching key reuses the
	 * shipment passed in.
	 */
	public YFS_Shipment fetchShipment(YFSContext oEnv,YFS_Shipment oShipment,String sShipmentKey) {
		if(oShipment == null)
			return readShipment(oEnv,sShipmentKey);
		else if(!YFCUtils.equals(oShipment.getShipment_Key(), sShipmentKey))
			return readShipment(oEnv,sShipmentKey);
		else
			return oShipment;
	}
	
	}
