/*
 * Collects WMSTaskSKUStruct entries into one SKU group for containerization. When asked to
 * recompute, each add counts distinct SKUs, keeps the newest task's container categories, and sums
 * loose quantity, weight and volume. Weight and volume are kept in the unit of the first task that
 * set them. Each add also raises the running largest length, width and height. The catalog
 * organization is looked up once in the constructor from the enterprise code. Every add stores the
 * struct, but only the first one per identifier key goes into the map, while the list keeps all of
 * them in call order.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WMSSKUGroupStruct {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSKUGroupStruct.class);
	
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
	private String sMaxLengthUOM = "";
	private String sWaveKey = "";
	
	private double dTotalLooseQty = 0;
	private double dTotalContainerizedQty = 0;
	private double dTotalVolume = 0;
	private double dTotalWeight = 0;
	private double dMaxLength = 0;
	private double dMaxWidth  = 0;
	private double dMaxHeight  = 0;  
	private double dNumOfSKU = 0;

	/**
	 * The map holds the first struct for each identifier key. The list gets every struct passed to
	 * addTaskStruct, repeats included, so it can be longer than the map.
	 */
	private Map taskStructMap = new HashMap();
	private List taskStructList = new ArrayList();
	
	/**
	 * SKU keys of items added with recompute on. dNumOfSKU grows by one for each new key here,
	 * unless setNumOfSkus overwrites it.
	 */
	private HashSet itemSet = new HashSet();
	private boolean bPlaceIntosingleContainer = false;
	
	/**
	 * Always refilled from the five category fields, so it holds exactly five entries once any
	 * task has been added with recompute on.
	 */
	private List oContCatList = new ArrayList(); 
	
	public WMSSKUGroupStruct(YFSContext oEnv, String sSKUGrpMapKey, String sBuyerOrganizationCode, String sEntCode, String sKey) {
		
		sStructKey = sSKUGrpMapKey;
		sBuyerOrgCode = sBuyerOrganizationCode;
		sEnterpriseCode = sEntCode;
		
		// Becomes an empty string when no organization exists for the enterprise code.
		sCatalogOrgCode = getCatalogOrganisation(oEnv, sEnterpriseCode);
		
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getCatalogOrganisation:Catalog Organization code for " + sEnterpriseCode + " is -" + sCatalogOrgCode);
		}
		
		sWaveKey = sKey;
	}
	
	public void addTaskStruct(YFSContext oEnv, WMSTaskSKUStruct oWMSTaskStruct, boolean bRecomputeFields) {
		
		String sSKUKey = "";
		double dVal = 0.0;
		double dWeight = 0.0D;
		double dVolume = 0.0D;
		
		// When false, the struct is only stored: totals, SKU count, categories and largest
		// dimensions stay as they were.
		if (bRecomputeFields) {

			/* Increment number of SKUs per SKU group */			
			YFS_Item oItem = oWMSTaskStruct.getItem();
			// The four parts are joined with no separator. hasThisItemAlreadyPresent must build
			// its key the same way.
			sSKUKey = oItem.getItem_Id() + oItem.getUom() + oItem.getDefault_Product_Class() + oItem.getOrganization_Code();

			if (cat.isDebugEnabled()) {
				cat.debug("Inside addTaskStruct:sSKUKey" + sSKUKey);
			}
			
			// A repeated SKU does not raise the count. For example, two tasks for the same item
			// and UOM give dNumOfSKU 1.
			if (!itemSet.contains(sSKUKey)) {
				itemSet.add(sSKUKey);
				dNumOfSKU += 1.0;				
			}            
			
			/* Save the container category details */
			sCntrCategory = oWMSTaskStruct.getContainerCategory();
			// Category fields are overwritten on each add, so the group carries the categories of
			// the last task added with recompute on.
			sCntrCategory1 = oWMSTaskStruct.getContainerCategoryOne();
			sCntrCategory2 = oWMSTaskStruct.getContainerCategoryTwo();
			sCntrCategory3 = oWMSTaskStruct.getContainerCategoryThree();
			sCntrCategory4 = oWMSTaskStruct.getContainerCategoryFour();
			
			updateContainerCategoryList();
			
			/* Add Quantity */
			dTotalLooseQty += oWMSTaskStruct.getLooseQty();
			
			if (cat.isDebugEnabled()) {
				cat.debug("Inside addTaskStruct:dTotalLooseQty is " + dTotalLooseQty);
			}
			
			/* Calculate Volume and Weight */
            String sWeightUOM = oWMSTaskStruct.getWeightUOM();
            String sVolumeUOM = oWMSTaskStruct.getVolumeUOM();
            dVolume = oWMSTaskStruct.getVolume();;
            dWeight = oWMSTaskStruct.getWeight(); 
            
            if (cat.isDebugEnabled()) {
				cat.debug("Inside addTaskStruct:dWeight is " + dWeight);
				cat.debug("Inside addTaskStruct:sWeightUOM is " + sWeightUOM);
				cat.debug("Inside addTaskStruct:sVolume is " + dVolume);
				cat.debug("Inside addTaskStruct:sVolumeUOM is " + sVolumeUOM);
			}
			
			// An empty total UOM takes this task's unit, and the weight is added as is. A task in
			// a different unit has its weight passed with both units to convertToTargetUOM, and
			// the result is added. Example: 2 then 3 in the same unit gives 5 in that unit.
			if (!(YFCUtils.isVoid(sTotalWeightUOM)) && !(YFCUtils.equals(sTotalWeightUOM, sWeightUOM))) {
 				dVal = WMSContainerizationUtils.convertToTargetUOM(oEnv,sTotalWeightUOM,sWeightUOM,dWeight);
 				dTotalWeight += dVal;
 			}  else {
 				sTotalWeightUOM = sWeightUOM;
 				dTotalWeight += dWeight;
 			}
 			
 			// Volume follows the same rule as weight, with its own unit field.
 			if (!(YFCUtils.isVoid(sTotalVolumeUOM)) && !(YFCUtils.equals(sTotalVolumeUOM, sVolumeUOM))) {
 				dVal = WMSContainerizationUtils.convertToTargetUOM(oEnv,sTotalVolumeUOM,sVolumeUOM,dVolume);
 				dTotalVolume += dVal;
 			}  else {
 				sTotalVolumeUOM = sVolumeUOM;
 				dTotalVolume += dVolume;
 			}
 			
 			if (cat.isDebugEnabled()) {
 				cat.debug(" oWMSTaskStruct.getLooseQty()" + oWMSTaskStruct.getLooseQty());
 				cat.debug("Inside addTaskStruct:Total Volume is " + dTotalVolume);
 				cat.debug("Inside addTaskStruct:Total Volume UOM is " + sTotalVolumeUOM);
 				cat.debug("Inside addTaskStruct:Total Weight is " + dTotalWeight);
 				cat.debug("Inside addTaskStruct:Total Weight UOM is " + sTotalWeightUOM);	
 			}
 			
 			/* Recompute the maximum length, height, width fields */

 			recomputeMaxValue(oEnv, oWMSTaskStruct);
 			
		}
		
        // The first struct per identifier key stays in the map. Later ones with the same key still
        // reach the list below.
        if (!(taskStructMap.containsKey(oWMSTaskStruct.getIdentifierKey()))) {
        	taskStructMap.put(oWMSTaskStruct.getIdentifierKey(), oWMSTaskStruct);
        }
        
        // Runs for every call, with or without recompute.
        taskStructList.add(oWMSTaskStruct);
	}
	
	/**
	 * Clearing first keeps the list at five entries, in the order main category, one, two, three,
	 * four.
	 */
	private void updateContainerCategoryList() {
		oContCatList.clear();	
		oContCatList.add(sCntrCategory);
		oContCatList.add(sCntrCategory1);
		oContCatList.add(sCntrCategory2); 
		oContCatList.add(sCntrCategory3); 
		oContCatList.add(sCntrCategory4);
	}
	
	/**
	 * Returns null when no struct was stored under this identifier key.
	 */
	public WMSTaskSKUStruct getTaskSkuStruct(String sIdentifierKey) {
		WMSTaskSKUStruct oTaskSkuStruct = null;
		
		if (taskStructMap.containsKey(sIdentifierKey)) {
			oTaskSkuStruct = (WMSTaskSKUStruct)taskStructMap.get(sIdentifierKey);
		}
		
		return oTaskSkuStruct;
	
	}
	
	public List getTaskStructList() {
		return taskStructList;
	}
	
	public Map getTaskStructMap() {
		return taskStructMap;
	}
	
	public String getBuyerOrganizationCode() {
		 return sBuyerOrgCode;
	}
	
	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}
	
	public String getCatalogOrganizationCode() {
		return sCatalogOrgCode;
	}
	
	public String getStructKey() {
		return sStructKey;
	}
	
	public String getWaveKey() {
		return sWaveKey;
	}
	
	public String getContainerCategory() {
		return sCntrCategory;
	}
	
	public List getContainerCategoryList() {
		return oContCatList;
	}
	public double getMaxLength() {
		return dMaxLength;
	}
	
	public void setMaxLength(double dVal) {
		dMaxLength = dVal;
	}
	
	public void setMaxLengthUOM(String sVal) {
		sMaxLengthUOM = sVal;
	}
	
	public double getMaxWidth() {
		return dMaxWidth;
	}
	
	public void setMaxWidth(double dVal) {
		dMaxWidth = dVal;
	}
	
	public double getMaxHeight() {
		return dMaxHeight;
	}
	
	public void setMaxHeight(double dVal) {
		dMaxHeight = dVal;
	}
	
	public String getMaxLengthUOM() {
		return sMaxLengthUOM;
	}
	
	public double getTotalLooseQty() {
		return dTotalLooseQty;
	}
	
	public void setTotalLooseQty(double dVal) {
		dTotalLooseQty = dVal;
	}
	
	public double getTotalContainerizedQty() {
		return dTotalContainerizedQty;
	}
	
	public void setTotalContainerizedQty(double dVal) {
		dTotalContainerizedQty = dVal;
	}
	
	/**
	 * Adds one per call, not a quantity.
	 */
	public void incrementTotalContainerizedQty() {
		dTotalContainerizedQty += 1;
	}
	
	public double getTotalVolume() {
		
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getTotalVolume " + dTotalVolume);
			
		}
		
		return dTotalVolume;
	}
	
	public void setTotalVolume(double dVal) {
		dTotalVolume = dVal;
	}
	
	public String getTotalVolumeUOM() {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getTotalVolumeUOM" + sTotalVolumeUOM);
		}
		return sTotalVolumeUOM;
	}
	
	public void setTotalVolumeUOM(String sVal) {
		sTotalVolumeUOM = sVal;
	}
	
	public double getTotalWeight() {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getTotalWeight" + dTotalWeight);
		}
		return dTotalWeight;
	}
	
	public void setTotalWeight(double dVal) {
		dTotalWeight = dVal;
	}
	
	public String getTotalWeightUOM() {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getTotalWeightUOM" + sTotalWeightUOM);
		}
		return sTotalWeightUOM;
	}
	
	public void setTotalWeightUOM(String sVal) {
		sTotalWeightUOM = sVal;
	}
	
	public double getNumOfSkus() {
		return dNumOfSKU;
	}
	
	public void setNumOfSkus(double dVal) {
		dNumOfSKU = dVal;
	}
	
	/**
	 * Brings a task's three dimensions into the group's length unit. The first task with an empty
	 * group unit sets that unit. The three values are then sorted, so the largest counts as
	 * length, the middle as width and the smallest as height. Each maximum rises on its own, so
	 * the three may come from different tasks.
	 */
	public void recomputeMaxValue(YFSContext oEnv, WMSTaskSKUStruct oWMSTaskStruct) {

		/* Recompute the length, height and width */
		/* Normalize the length, width, height to single UOM for the 
		 * consolidated SKU Group
		 */
		
		if (YFCObject.isVoid(sMaxLengthUOM)) {
			sMaxLengthUOM = oWMSTaskStruct.getLengthUOM();
		}

		double dItemDimension1 = oWMSTaskStruct.getLength();
		double dItemDimension2 = oWMSTaskStruct.getWidth();
		double dItemDimension3 =  oWMSTaskStruct.getHeight();
		
		// Width and height are converted into the length unit too, so all three compare in one
		// unit.
		if (!(YFCUtils.equals(oWMSTaskStruct.getLengthUOM(), sMaxLengthUOM))) {
		    dItemDimension1 = WMSContainerizationUtils.convertToTargetUOM(oEnv,  sMaxLengthUOM, 
		            oWMSTaskStruct.getLengthUOM(), dItemDimension1);
		}
		
		if (!(YFCUtils.equals(oWMSTaskStruct.getWidthUOM(), sMaxLengthUOM))) {
		    dItemDimension2 = WMSContainerizationUtils.convertToTargetUOM(oEnv,  sMaxLengthUOM, 
		            oWMSTaskStruct.getWidthUOM(), dItemDimension2);
		}

		if (!(YFCUtils.equals(oWMSTaskStruct.getHeightUOM(), sMaxLengthUOM))) {
		    dItemDimension3 = WMSContainerizationUtils.convertToTargetUOM(oEnv,  sMaxLengthUOM, 
		            oWMSTaskStruct.getHeightUOM(), dItemDimension3);
		}

		double[] dimensions = { dItemDimension1,dItemDimension2,dItemDimension3};
		// Example: dimensions 10, 30, 20 sort to 10, 20, 30, giving length 30, width 20 and height
		// 10. Earlier maxima of 25, 25 and 5 become 30, 25 and 10.
		Arrays.sort(dimensions);

		double dItemLength = dimensions[2];
		double dItemWidth = dimensions[1];
		double dItemHeight = dimensions[0];
		
		// The maxima start at zero, so dimensions of zero or less never change them.
		if (dMaxLength < dItemLength) {
			dMaxLength = dItemLength;
		}
          
		if (dMaxWidth < dItemWidth) {
			dMaxWidth = dItemWidth;
		}

		if (dMaxHeight < dItemHeight) {
			dMaxHeight = dItemHeight;
		}

	}
	
	/**
	 * Reads the organization by primary key and returns its catalog organization code, or an empty
	 * string when no row is found.
	 */
	private String getCatalogOrganisation(YFSContext oEnv, String sOrganizationCode) {

		if (cat.isDebugEnabled()) {
			cat.debug("Inside getCatalogOrganisation:Organization code is -" + sOrganizationCode);
		}

		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrganizationCode);

		if (null != org) {
			return org.getCatalog_Organization_Code();
		} else {
			return "";
		}
	}
	
	/**
	 * The flag is only stored and returned here; nothing in this class reads it.
	 */
	public void setPlaceIntoSingleContainer(boolean bVal) {
		bPlaceIntosingleContainer = bVal;
	}
	
	public boolean getPlaceIntoSingleContainer() {
		return bPlaceIntosingleContainer;
	}

	/**
	 * Builds the same joined key as addTaskStruct. Items added with recompute off were never put
	 * in itemSet, so they are reported as absent.
	 */
	public boolean hasThisItemAlreadyPresent(WMSTaskSKUStruct oWMSTaskStruct) {
		
		YFS_Item oItem = oWMSTaskStruct.getItem();
		String sSKUKey = oItem.getItem_Id() + oItem.getUom() + oItem.getDefault_Product_Class() + oItem.getOrganization_Code();

		if (cat.isDebugEnabled()) {
			cat.debug("Inside hasThisItemAlreadyPresent:sSKUKey" + sSKUKey);
		}
		
		return itemSet.contains(sSKUKey);		
	}
}
