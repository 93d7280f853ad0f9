/*
 * Groups task SKU structs under one key and keeps running totals for containerizing them: the
 * count of distinct SKUs, loose quantity, weight and volume held in the first unit of measure
 * seen, the container categories, and flags for stackable and dimension-tracked items. The
 * constructor looks up the enterprise's catalog organization. addTaskStruct updates the totals
 * only when asked to recompute, but it always records the struct. The volume of stackable structs
 * is left out of the running total and is added per container item by the two-argument
 * getTotalVolume.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.containerization.datamodel.WMSContainerizedAbstractItem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSKUGroupStruct
{

	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSSKUGroupStruct.class);

	private String sBuyerOrgCode = "";

	private String sEnterpriseCode = "";

	private String sCatalogOrgCode = "";

	private String sStructKey = "";

	private String sCntrCategory = "";

	private String sCntrCategory1 = "";

	private String sCntrCategory2 = "";

	private String sCntrCategory3 = "";

	private String sCntrCategory4 = "";

	private String sTotalVolumeUOM = "";

	private String sTotalWeightUOM = "";

	private String sMaxLengthUOM= "";

	private String sWaveKey = "";

	private double dTotalLooseQty = 0.0;

	private double dTotalContainerizedQty = 0.0;

	/**
	 * Holds the volume of non-stackable structs only, in sTotalVolumeUOM.
	 */
	private double dTotalVolume = 0.0;

	private double dTotalWeight = 0.0;

	private double dMaxLength = 0.0;
	private double dMaxWidth = 0.0;
	private double dMaxHeight = 0.0;

	/**
	 * Number of distinct SKU keys in itemSet, stored as a double.
	 */
	private double dNumOfSKU = 0.0;

	private boolean bHasStackableItems = false;
	private boolean bHasAnyTrackByDimensionItems = false;

	/**
	 * Maps an identifier key to the first struct added with that key; later structs with the same
	 * key do not replace it.
	 */
	private Map taskStructMap = new HashMap();

	/**
	 * Holds every added struct in insertion order, duplicates included; getItemsToPackByDimensions
	 * walks this list.
	 */
	private List taskStructList = new ArrayList();
	
	/**
	 * Stackable structs whose volume depends on the container item, so it is computed later per
	 * container.
	 */
	private List<WMSTaskSKUStruct> stackableTaskStructList = new ArrayList<WMSTaskSKUStruct>();
	
	/**
	 * SKU keys built from item id, UOM, default product class and organization code, used to count
	 * distinct SKUs.
	 */
	private HashSet itemSet = new HashSet();
	
	private boolean bPlaceIntosingleContainer = false;
	
	/**
	 * Rebuilt on every recompute from the last added struct, so it has five entries once any
	 * struct has been added with recompute on.
	 */
	private List oContCatList = new ArrayList();

	public WMSSKUGroupStruct(YFSContext oEnv, String sSKUGrpMapKey,
			String sBuyerOrganizationCode, String sEntCode, String sKey)
	{
		sStructKey = sSKUGrpMapKey;
		sBuyerOrgCode = sBuyerOrganizationCode;
		sEnterpriseCode = sEntCode;
		// Does a database lookup by primary key; yields an empty string when the organization is
		// not found.
		sCatalogOrgCode = getCatalogOrganisation(oEnv, sEnterpriseCode);
		
		if(cat.isDebugEnabled()){
			cat.debug("Inside getCatalogOrganisation:Catalog Organization code for "+ sEnterpriseCode + " is -" 
					+ sCatalogOrgCode);
		}
		
		sWaveKey = sKey;
	}

	public void addTaskStruct(YFSContext oEnv, WMSTaskSKUStruct oWMSTaskStruct,
			boolean bRecomputeFields)
	{
		// Stays empty when bRecomputeFields is false, in which case only the map and list below
		// are touched.
		String sSKUKey = "";
		
		if (bRecomputeFields)
		{
			YFS_Item oItem = oWMSTaskStruct.getItem();
			// The parts are joined with no separator, so hasThisItemAlreadyPresent must build the
			// key the same way to match.
			sSKUKey = oItem.getItem_Id() + oItem.getUom()
					+ oItem.getDefault_Product_Class()
					+ oItem.getOrganization_Code();

			if(cat.isDebugEnabled()){
				cat.debug("Inside addTaskStruct:sSKUKey" + sSKUKey);
			}

			// A SKU seen before is not counted again, so two tasks for the same item raise
			// dNumOfSKU only once.
			if (!itemSet.contains(sSKUKey)) {
				itemSet.add(sSKUKey);
				dNumOfSKU++;
			}

			// Each recompute overwrites all five categories with those of the struct just added,
			// so the last one wins.
			sCntrCategory = oWMSTaskStruct.getContainerCategory();
			sCntrCategory1 = oWMSTaskStruct.getContainerCategoryOne();
			sCntrCategory2 = oWMSTaskStruct.getContainerCategoryTwo();
			sCntrCategory3 = oWMSTaskStruct.getContainerCategoryThree();
			sCntrCategory4 = oWMSTaskStruct.getContainerCategoryFour();

			//Create container category List
			updateContainerCategoryList();
			
			
			dTotalLooseQty += oWMSTaskStruct.getLooseQty();

			if(cat.isDebugEnabled()){
				cat.debug("Inside addTaskStruct:dTotalLooseQty is "
						+ dTotalLooseQty);
			}

			String sWeightUOM = oWMSTaskStruct.getWeightUOM();
			String sVolumeUOM = oWMSTaskStruct.getVolumeUOM();

			double dVal = 0.0;

			double dWeight = 0.0;
			double dVolume = 0.0;

			dWeight = oWMSTaskStruct.getWeight();

			if(cat.isDebugEnabled()){
				cat.debug("Inside addTaskStruct:dWeight is " + dWeight);
				cat.debug("Inside addTaskStruct:sWeightUOM is " + sWeightUOM);
				cat.debug("Inside addTaskStruct:sVolume is " + dVolume);
				cat.debug("Inside addTaskStruct:sVolumeUOM is " + sVolumeUOM);
			}

			// The first weight UOM seen fixes the total's UOM; for example, a first task of 2.0 KG
			// sets the UOM to KG and the total to 2.0, and a later task in another UOM is
			// converted to KG before it is added.
			if (YFCUtils.isVoid(sTotalWeightUOM)
					|| YFCUtils.equals(sTotalWeightUOM, sWeightUOM))
			{
				sTotalWeightUOM = sWeightUOM;
				dTotalWeight += dWeight;
			} else
			{
				dVal = WMSContainerizationUtils.convertToTargetUOM(oEnv,
						sTotalWeightUOM, sWeightUOM, dWeight);
				dTotalWeight += dVal;
			}

			// Once set to true by any struct, this flag is never reset.
			if(!oWMSTaskStruct.dontTrackDimensions()) 
				bHasAnyTrackByDimensionItems = true;
			
			// Stackable structs skip the volume total here; their volume is summed per container
			// in getTotalVolume(oEnv, cntrItemKey).
			if (oWMSTaskStruct.isStackable()) {
				bHasStackableItems = true;
				stackableTaskStructList.add(oWMSTaskStruct);
			}else{
				dVolume = oWMSTaskStruct.getVolume();

				// Same rule as for weight: the first volume UOM seen becomes the total's UOM.
				if (YFCUtils.isVoid(sTotalVolumeUOM)
						|| YFCUtils.equals(sTotalVolumeUOM, sVolumeUOM))
				{
					sTotalVolumeUOM = sVolumeUOM;
					dTotalVolume += dVolume;
				} else
				{
					dVal = WMSContainerizationUtils.convertToTargetUOM(oEnv,
							sTotalVolumeUOM, sVolumeUOM, dVolume);
					dTotalVolume += dVal;
				}
			}

			if(cat.isDebugEnabled()){
				cat.debug(" oWMSTaskStruct.getLooseQty()" + oWMSTaskStruct.getLooseQty());
				cat.debug("Inside addTaskStruct:Total Volume is " + dTotalVolume);
				cat.debug("Inside addTaskStruct:Total Volume UOM is "
						+ sTotalVolumeUOM);
				cat.debug("Inside addTaskStruct:Total Weight is " + dTotalWeight);
				cat.debug("Inside addTaskStruct:Total Weight UOM is "
						+ sTotalWeightUOM);
				cat.debug("Inside addTaskStruct: Stackable SKU : "+ oWMSTaskStruct.isStackable());
			}
			// Only the first recomputed struct's length UOM is kept unless setMaxLengthUOM
			// overrides it.
			if (YFCObject.isVoid(sMaxLengthUOM)) {
				sMaxLengthUOM = oWMSTaskStruct.getLengthUOM();
			}
		}

		if (!taskStructMap.containsKey(oWMSTaskStruct.getIdentifierKey()))
		{
			taskStructMap.put(oWMSTaskStruct.getIdentifierKey(),
					oWMSTaskStruct);
		}
		// Runs whether or not fields were recomputed, so the list can hold the same struct key
		// more than once.
		taskStructList.add(oWMSTaskStruct);
	}

	/**
	 * Clears first so the list never grows past five; the order is the primary category, then one
	 * through four.
	 */
	private void updateContainerCategoryList(){
		oContCatList.clear();
		oContCatList.add(sCntrCategory);
		oContCatList.add(sCntrCategory1);
		oContCatList.add(sCntrCategory2);
		oContCatList.add(sCntrCategory3);
		oContCatList.add(sCntrCategory4);
	}

	
	
	/**
	 * Returns null when no struct was added under the key.
	 */
	public WMSTaskSKUStruct getTaskSkuStruct(String sIdentifierKey)
	{
		WMSTaskSKUStruct oTaskSkuStruct = null;

		if (taskStructMap.containsKey(sIdentifierKey))
		{
			oTaskSkuStruct = (WMSTaskSKUStruct) taskStructMap
					.get(sIdentifierKey);
			
		}

		return oTaskSkuStruct;
	}

	public List getTaskStructList()
	{
		return taskStructList;
	}

	public Map getTaskStructMap()
	{
		return taskStructMap;
	}

	public String getBuyerOrganizationCode()
	{
		return sBuyerOrgCode;
	}

	public String getEnterpriseCode()
	{
		return sEnterpriseCode;
	}

	public String getCatalogOrganizationCode()
	{
		return sCatalogOrgCode;
	}

	public String getStructKey()
	{
		return sStructKey;
	}

	public String getWaveKey()
	{
		return sWaveKey;
	}

	public String getContainerCategory()
	{
		return sCntrCategory;
	}

	public List getContainerCategoryList()
	{
		return oContCatList;
	}

	
	public double getTotalLooseQty()
	{
		return dTotalLooseQty;
	}

	public void setTotalLooseQty(double dVal)
	{
		dTotalLooseQty = dVal;
	}

	public double getTotalContainerizedQty()
	{
		return dTotalContainerizedQty;
	}

	public void setTotalContainerizedQty(double dVal)
	{
		dTotalContainerizedQty = dVal;
	}

	/**
	 * Adds exactly one per call, independent of the quantity of any task.
	 */
	public void incrementTotalContainerizedQty()
	{
		dTotalContainerizedQty += 1;
	}

	public double getTotalVolume()
	{
		if(cat.isDebugEnabled()){
			cat.debug("Inside getTotalVolume " + dTotalVolume);
		}
		return dTotalVolume;
	}

	public void setTotalVolume(double dVal)
	{
		dTotalVolume = dVal;
	}
	
	
	/**
	 * Returns the stored non-stackable volume plus each stackable struct's volume for the given
	 * container item, converted to sTotalVolumeUOM; the sum is not stored, so each call recomputes
	 * it.
	 */
	public double getTotalVolume(YFSContext oEnv, String cntrItemKey)
	{
		
		double dStackedItemVolume = 0.0;
		if (hasStackableItems()) {

			for (final WMSTaskSKUStruct taskSKUStruct : stackableTaskStructList) {
				double dVolume = 0.0;
				final String sVolumeUOM = taskSKUStruct.getVolumeUOM();
				dVolume = taskSKUStruct.getVolume(oEnv, cntrItemKey);

				// If no volume UOM is set yet, the first stackable struct's UOM becomes the
				// group's UOM as a side effect of this read.
				if (YFCUtils.isVoid(sTotalVolumeUOM)
						|| YFCUtils.equals(sTotalVolumeUOM, sVolumeUOM)) {
					sTotalVolumeUOM = sVolumeUOM;
				} else {
					dVolume = WMSContainerizationUtils.convertToTargetUOM(oEnv,
							sTotalVolumeUOM, sVolumeUOM, dVolume);

				}

				dStackedItemVolume += dVolume;
			}
		}
		return  getTotalVolume() + dStackedItemVolume;
		
	}

	
	public String getMaxLengthUOM()
	{
		return sMaxLengthUOM;
	}
	
	public String getTotalVolumeUOM()
	{
		
		if(cat.isDebugEnabled()){
			cat.debug("Inside getTotalVolumeUOM" + sTotalVolumeUOM);
		}
		return sTotalVolumeUOM;
	}

	public void setTotalVolumeUOM(String sVal)
	{
		sTotalVolumeUOM = sVal;
	}

	public double getTotalWeight()
	{
		
		if(cat.isDebugEnabled()){
			cat.debug("Inside getTotalWeight" + dTotalWeight);
		}
		return dTotalWeight;
	}

	public void setTotalWeight(double dVal)
	{
		dTotalWeight = dVal;
	}

	public String getTotalWeightUOM()
	{
		if(cat.isDebugEnabled()){
			cat.debug("Inside getTotalWeightUOM" + sTotalWeightUOM);
		}
		return sTotalWeightUOM;
	}

	public void setTotalWeightUOM(String sVal)
	{
		sTotalWeightUOM = sVal;
	}

	public double getNumOfSkus()
	{
		return dNumOfSKU;
	}

	public void setNumOfSkus(double dVal)
	{
		dNumOfSKU = dVal;
	}

	/**
	 * Returns an empty string when no organization matches the code; otherwise returns its catalog
	 * organization code.
	 */
	private String getCatalogOrganisation(YFSContext oEnv,
			String sOrganizationCode) {
		String sCatalogOrg = "";

		if(cat.isDebugEnabled()){
			cat.debug("Inside getCatalogOrganisation:Organization code is -" 
					+ sOrganizationCode);
		}

		YFS_Organization org = YFS_OrganizationDBHome.getInstance()
		.selectWithPK(oEnv, sOrganizationCode);

		if (org != null) {
			sCatalogOrg = org.getCatalog_Organization_Code();
		}

		return sCatalogOrg;

	}

	public void setPlaceIntoSingleContainer(boolean bVal){
		bPlaceIntosingleContainer = bVal;
	}
	
	public boolean getPlaceIntoSingleContainer(){
		return bPlaceIntosingleContainer;
	}
	
	/**
	 * Builds the same key as addTaskStruct, so it only finds items added with bRecomputeFields
	 * true.
	 */
	public boolean hasThisItemAlreadyPresent(WMSTaskSKUStruct oWMSTaskStruct) {
		YFS_Item oItem = oWMSTaskStruct.getItem();
		String sSKUKey = oItem.getItem_Id() + oItem.getUom()
				+ oItem.getDefault_Product_Class()
				+ oItem.getOrganization_Code();

		if(cat.isDebugEnabled()){
			cat.debug("Inside hasThisItemAlreadyPresent:sSKUKey" + sSKUKey);
		}
		return (itemSet.contains(sSKUKey)) ;
	}
	
	public boolean hasStackableItems() {
		return bHasStackableItems;
	}

	public void setMaxLength(final double dMaxLength) {
		this.dMaxLength = dMaxLength;
	}

	public void setMaxWidth(final double dMaxWidth) {
		this.dMaxWidth = dMaxWidth;
	}

	public void setMaxHeight(final double dMaxHeight) {
		this.dMaxHeight = dMaxHeight;
	}

	public void setMaxLengthUOM(String sUOM){
		sMaxLengthUOM = sUOM;
	}
	/**
	 * Returns an empty list when no struct tracks dimensions; otherwise each struct in
	 * taskStructList contributes its items, all sized in the group's length UOM.
	 */
	public List<WMSContainerizedAbstractItem> getItemsToPackByDimensions(final YFSContext oEnv, String cntrItemKey){
		final List<WMSContainerizedAbstractItem> itemList = new ArrayList<WMSContainerizedAbstractItem>();
		if(bHasAnyTrackByDimensionItems){
			for (Iterator iter = taskStructList.iterator(); iter.hasNext();) {
				WMSTaskSKUStruct taskSKUStruct = (WMSTaskSKUStruct) iter.next();
				itemList.addAll(taskSKUStruct.getItemsToPackByDimensions(oEnv, cntrItemKey,getMaxLengthUOM()));
			}
		}
		return itemList;
	}
	
	public boolean hasAnyItemsToTrackByDimensions(){
		return bHasAnyTrackByDimensionItems;
	}
}
