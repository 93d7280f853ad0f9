/*
 * Holds one SKU's data for containerization, built either from a warehouse task or from a shipment
 * line together with a loose quantity. Each constructor copies identifiers and quantities first
 * and then calls performCommonComputations. That call reads the item, its CONTAINERIZATION
 * classification codes, its dimensions and a service item id. Weight and volume totals are
 * computed once, from the loose quantity at that moment. The remaining fields are mutable packing
 * state: the loose quantity, the quantity for the current container, net weight and volume, two
 * flags, a map of containers that can fit the SKU, and the current container key.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSTaskSKUStruct {

	/**
	 * Debug messages below are built only when isDebugEnabled() is true, so string concatenation
	 * is skipped when debug logging is off.
	 */
	private static YFCLogCategory cat= YFCLogCategory
	.instance(WMSTaskSKUStruct.class);

	/**
	 * Filled by performCommonComputations through WMSContainerizationUtils.readItem. When it is
	 * null, the dimensions, group code, VAS value and service item id keep their defaults.
	 */
	private YFS_Item oItem = null;
	private YFS_Task oTask = null;
	/**
	 * Start as empty strings. Fields that the chosen constructor does not set keep that value; for
	 * example, task type, ship node and source zone are only set from a task.
	 */
	private String sEnterpriseCode = "";
	private String sItemId = "";
	private String sProductClass = "";
	private String sUOM = "";
	private String sCntrCategory = "";
	private String sCntrCategory1 = "";
	private String sCntrCategory2 = "";
	private String sCntrCategory3 = "";
	private String sCntrCategory4 = "";
	private String sSKUUnitSizeCode = "";
	private String sShipNodeKey = "";
	private String sInvOrgCode = "";
	private String sTaskType = "";
	private String sWeightUOM = "";
	private String sVolumeUOM = "";
	private String sLengthUOM = "";
	private String sWidthUOM = "";
	private String sHeightUOM = "";
	private String sSourceZoneId = "";
	private String sIdentifierKey = "";
	private String sShipmentKey = "";
	private String sShipmentLineKey = "";
	private String sItemGroupCode = "";
	private String sVasComplianceClassificationValue = "";

	private double dSourceSortSequence = 0.0;
	/**
	 * Whole line quantity. The task constructor sets it to the passed quantity, while the shipment
	 * line constructor uses the line's actual quantity.
	 */
	private double dTotalLineQty = 0.0;
	/**
	 * Quantity still to be packed; it starts at the constructor's dQty and is the multiplier for
	 * dWeight and dVolume.
	 */
	private double dLooseQty = 0.0;
	private double dQtyToBePlacedIntoCurrentCntr = 0.0;
	private double dNetWeightInContainer = 0.0;
	private double dNetVolumeInContainer = 0.0;
	/**
	 * Per-unit figures stay fixed. dWeight and dVolume are per-unit figures times the loose
	 * quantity at construction.
	 */
	private double dUnitWeight = 0.0;
	private double dUnitVolume = 0.0;
	private double dWeight = 0.0;
	private double dVolume = 0.0;
	private double dLength = 0.0;
	private double dWidth = 0.0;
	private double dHeight = 0.0;

	/**
	 * Created eagerly, so getInventoryStruct never returns null; callers fill it in.
	 */
	private WMSInventoryStruct oTargetInvStruct = new WMSInventoryStruct();

	private String sServiceItemId="";

	/**
	 * Used only during construction to look up the buyer organization for the service item id; no
	 * getter exposes it.
	 */
	private YFS_Shipment oShipment = null;
	private YFS_Shipment_Line oShipmentLine = null;
	
	//This boolean indicates if the SKU can only be placed in a single container
	private boolean bPlaceIntosingleContainer = false;
	
	//This boolean indicates if at least one container where singe SKU could fit has been found
	private boolean bFoundAtleastOneContainer = false;
	
	//Map of containers in which the current unallocated quantity can fit
	private Map canFitContainers = new HashMap();
	
	//Key of the current container
	private String sCurrentContainer = "";

	/**
	 * Stays "" unless an item was read and a shipment was resolved during construction.
	 */
	public String getServiceItemId() {
		if(cat.isDebugEnabled()){
			cat.debug("Service Item Id:"+ sServiceItemId);
		}
		return sServiceItemId;
	}

	/************************************************************************
	 * Parameterized Constructor
	 ************************************************************************/
	public WMSTaskSKUStruct(YFSContext oEnv, String sEntCode,
			YFS_Task oTaskObj, double dQty) {

		// Identifiers and quantities must be set before performCommonComputations at the end,
		// because it reads sItemId, sUOM, sProductClass and dLooseQty.
		this.sEnterpriseCode = sEntCode;
		this.sInvOrgCode = WMSLocationUtils.getInventoryOrgCode(oEnv,
				sEnterpriseCode);
		this.oTask = oTaskObj;
		// A null task leaves every field below at its default, including a zero loose quantity and
		// an empty shipment key, so no shipment is fetched.
		this.oShipmentLine = oTaskObj != null ? oTaskObj.getShipment_Line() : null;
		
		if(oTaskObj!=null) {
			this.sItemId = oTaskObj.getItem_Id();
			this.sUOM = oTaskObj.getUnit_Of_Measure();
			this.sProductClass = oTaskObj.getProduct_Class();
			this.sShipNodeKey = oTaskObj.getOrganization_Code();
			this.sTaskType = oTaskObj.getTask_Type();
			this.sSourceZoneId = oTaskObj.getSource_Zone_Id();
			// Total and loose quantity both start at dQty for a task.
			this.dTotalLineQty = dQty;
			this.dLooseQty = dQty;
			this.sShipmentLineKey = oTask.getShipment_Line_Key();
			this.sShipmentKey = oTask.getShipment_Key();
			this.sIdentifierKey = oTask.getTask_Key();
			this.dSourceSortSequence = oTask.getSource_Sort_Sequence();
		}
		// The shipment is fetched from the YDMFactory cache only when the task supplied a shipment
		// key.
		if (oShipment == null && !YFCCommon.isVoid(sShipmentKey)) {
			oShipment = YDMFactory.getInstance().getCache(oEnv)
					.getShipment(oEnv, sShipmentKey, false, false, true);
		}
		// Runs last so that dimension totals use the loose quantity set above.
		performCommonComputations(oEnv);
	}

	/************************************************************************
	 * Parameterized Constructor
	 ************************************************************************/
	public WMSTaskSKUStruct(YFSContext oEnv, String sEntCode,
			YFS_Shipment_Line oShpLine, double dQty) {

		this.sEnterpriseCode = sEntCode;
		this.sInvOrgCode = WMSLocationUtils.getInventoryOrgCode(oEnv,
				sEnterpriseCode);
		// For a shipment line, the identifier key is the shipment line key, whereas a task uses
		// its task key.
		this.sIdentifierKey = oShpLine.getShipment_Line_Key();
		this.sShipmentLineKey = oShpLine.getShipment_Line_Key();
		this.sItemId = oShpLine.getItem_Id();
		this.sUOM = oShpLine.getUom();
		this.sProductClass = oShpLine.getProduct_Class();
		this.sShipmentKey = oShpLine.getShipment_Key();
		// The total comes from the line's actual quantity, which may differ from dQty; only the
		// loose quantity uses dQty.
		this.dTotalLineQty = oShpLine
		.getShipmentLineActualQuantity();
		this.dLooseQty = dQty;

		this.oShipmentLine = oShpLine;
		// The shipment is taken from the line itself rather than from the cache.
		if (oShipment == null && oShpLine != null) {
			oShipment = oShpLine.getShipment();
		}
		// Item lookup needs the shipment line already stored in oShipmentLine, because readItem
		// receives getShipmentLine().
		performCommonComputations(oEnv);
	}

	/******************************************************************
	 * Method to perform all common computations
	 ******************************************************************/
	private void performCommonComputations(YFSContext oEnv) {
		
		// The item is read with the shipment line, enterprise, item ID, product class, UOM and an
		// empty final argument.
		oItem = WMSContainerizationUtils.readItem(oEnv,getShipmentLine(),this.sEnterpriseCode, this.sItemId,
				this.sProductClass, this.sUOM, "");

		// The six classification codes are requested even when oItem is null; only the steps
		// inside the null check below depend on a non-null item.
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(
				oEnv);
		// pick up the master container catergory from item classification
		sCntrCategory = oItemClassBridge.getItemClassificationCode(oItem,
				"CONTAINERIZATION");

		sCntrCategory1 = oItemClassBridge.getItemClassificationCode(oItem,
				"CONTAINERIZATION1");

		sCntrCategory2 = oItemClassBridge.getItemClassificationCode(oItem,
				"CONTAINERIZATION2");

		sCntrCategory3 = oItemClassBridge.getItemClassificationCode(oItem,
				"CONTAINERIZATION3");

		sCntrCategory4 = oItemClassBridge.getItemClassificationCode(oItem,
				"CONTAINERIZATION4");

		sSKUUnitSizeCode = oItemClassBridge.getItemClassificationCode(oItem,
				"SKU_UNIT_SIZE_CODE_CLASS");

		if (oItem != null) {
			sItemGroupCode = oItem.getItem_Group_Code();
			
			sVasComplianceClassificationValue = oItemClassBridge.getItemClassificationCode(oItem, "VAS");

			// Totals here are multiplied by dLooseQty, which the constructors set before this
			// call.
			setDimensionParameters(oItem, sUOM);
			
			// The service item id is looked up from the shipment's buyer organization, the
			// enterprise and the item's VAS classification value.
			if(oShipment != null) {
				sServiceItemId = WMSContainerizationUtils.getServiceItemIdForItem(
									oEnv,oShipment.getBuyer_Organization_Code(),sEnterpriseCode,sVasComplianceClassificationValue);
				if(cat.isDebugEnabled()){
					cat.debug("setting Service item id:"+ sServiceItemId);
				}
			} else {
				if(cat.isDebugEnabled()){
					cat.debug(" did not set Service item id");
				}
			}
		}
	}

	/*************************************************************************
	 * Methods to return each of the attributes
	 *************************************************************************/
	public YFS_Item getItem() {
		return this.oItem;
	}

	public YFS_Task getTask() {
		return this.oTask;
	}

	public String getEnterpriseCode() {
		return this.sEnterpriseCode;
	}

	public String getItemId() {
		return this.sItemId;
	}

	public String getUOM() {
		return this.sUOM;
	}

	public String getProductClass() {
		return this.sProductClass;
	}

	public String getContainerCategory() {
		return this.sCntrCategory;
	}

	// CONTAINERIZATION1
	public String getContainerCategoryOne() {
		return this.sCntrCategory1;
	}

	// CONTAINERIZATION2
	public String getContainerCategoryTwo() {
		return this.sCntrCategory2;
	}

	// CONTAINERIZATION3
	public String getContainerCategoryThree() {
		return this.sCntrCategory3;
	}

	// CONTAINERIZATION4
	public String getContainerCategoryFour() {
		return this.sCntrCategory4;
	}

	public String getSKUUnitSizeCode() {
		return this.sSKUUnitSizeCode;
	}

	public String getTaskType() {
		return this.sTaskType;
	}

	public String getShipmentLineKey() {
		return this.sShipmentLineKey;
	}

	public String getIdentifierKey() {
		return this.sIdentifierKey;
	}

	public String getShipmentKey() {
		return this.sShipmentKey;
	}
	public double getTotalLineQty() {
		return this.dTotalLineQty;
	}
	public void setTotalLineQty(double dQty) {
		this.dTotalLineQty = dQty;
	}
	public double getLooseQty() {
		return this.dLooseQty;
	}

	/**
	 * The loose quantity moves by exactly one unit. dWeight and dVolume are not recalculated, so
	 * they keep their construction-time values.
	 */
	public void decrementLooseQty() {
		--dLooseQty;
	}

	public void incrementLooseQty() {
		++dLooseQty;
	}

	/**
	 * Only the loose quantity changes; derived weight and volume totals stay as computed at
	 * construction.
	 */
	public void setLooseQty(double dVal) {
		dLooseQty = dVal;
	}

	/**
	 * Unit volume times the loose quantity at construction; see getUnitVolume for the per-unit
	 * figure.
	 */
	public double getVolume() {
		return this.dVolume;
	}
	public double getWeight() {
		return this.dWeight;
	}

	public double getUnitVolume() {
		return this.dUnitVolume;
	}
	public double getUnitWeight() {
		return this.dUnitWeight;
	}
	
	public double getLength() {
		return this.dLength;
	}
	
	public double getWidth() {
		return this.dWidth;
	}
	
	public double getHeight() {
		return this.dHeight;
	}

	/**
	 * The count of units chosen for the container currently being filled. It changes only through
	 * the increment and set methods below.
	 */
	public double getQtyToBePlacedIntoCurrentContainer() {
		return this.dQtyToBePlacedIntoCurrentCntr;
	}

	/**
	 * Adds one unit, matching the one-unit steps of decrementLooseQty.
	 */
	public void incrementQtyToBePlacedIntoCurrentContainer() {
		this.dQtyToBePlacedIntoCurrentCntr += 1;
	}

	public void setQtyToBePlacedIntoCurrentContainer(double dVal) {
		this.dQtyToBePlacedIntoCurrentCntr = dVal;
	}

	public double getNetWeightInContainer() {
		return this.dNetWeightInContainer;
	}

	public void setNetWeightInContainer(double dVal) {
		this.dNetWeightInContainer = dVal;
	}

	public double getNetVolumeInContainer() {
		return this.dNetVolumeInContainer;
	}
	public double getSourceSortSequence() {
		return this.dSourceSortSequence;
	}

	public void setNetVolumeInContainer(double dVal) {
		this.dNetVolumeInContainer = dVal;
	}

	public String getWeightUOM() {
		return this.sWeightUOM;
	}

	public String getVolumeUOM() {
		return this.sVolumeUOM;
	}

	public String getWidthUOM() {
		return this.sWidthUOM;
	}

	public String getLengthUOM() {
		return this.sLengthUOM;
	}

	public String getHeightUOM() {
		return this.sHeightUOM;
	}
	/**
	 * These setters overwrite the categories read from the item classification during
	 * construction.
	 */
	public void setContainerCategory(String sContainerCategory) {
		this.sCntrCategory = sContainerCategory;
	}
	// CONTAINERIZATION1
	public void setContainerCategoryOne(String sContainerCategory1) {
		this.sCntrCategory1 = sContainerCategory1;
	}
	// CONTAINERIZATION2
	public void setContainerCategoryTwo(String sContainerCategory2) {
		this.sCntrCategory2 = sContainerCategory2;
	}
	// CONTAINERIZATION3
	public void setContainerCategoryThree(String sContainerCategory3) {
		this.sCntrCategory3 = sContainerCategory3;
	}
	public void setContainerCategoryFour(String sContainerCategory4) {
		this.sCntrCategory4 = sContainerCategory4;
	}
	/**
	 * Returns the instance held by this struct, so changes made by the caller are kept here.
	 */
	public WMSInventoryStruct getInventoryStruct() {
		return this.oTargetInvStruct;
	}

	public String getSourceZoneId() {
		return this.sSourceZoneId;
	}

	public String getShipNode() {
		return this.sShipNodeKey;
	}

	public String getItemGroupCode() {
		return this.sItemGroupCode;
	}

	public String getVasComplianceClassificationValue() {
		return (this.sVasComplianceClassificationValue);
	}

	/**
	 * @return Returns the oShipmentLine.
	 */
	public YFS_Shipment_Line getShipmentLine() {
		return oShipmentLine;
	}

	/*****************************************************************************
	 * Method to find if the current UOM is an alternate UOM for the SKU. If not
	 * the volume is calculated with regard to the unit UOM else with the
	 * alternate UOM
	 ******************************************************************************/
	private void setDimensionParameters(YFS_Item oItem, String sUOM) {
		// The UOM counts as alternate when any entry in the item's UOM list has a UOM equal to
		// sUOM; that entry's dimensions then replace the item's unit dimensions.
		boolean isAlternateUOM = false;

		YFS_Item_UOM oItemUom = null;

		List oItemUomList = oItem.getItem_UOMList();

		// The loop stops at the first match. oItemUom is only read in the else branch, which runs
		// only after a match.
		for (int i = 0; i < oItemUomList.size(); i++) {
			oItemUom = (YFS_Item_UOM) oItemUomList.get(i);
			if (YFCUtils.equals(sUOM, oItemUom.getUom())) {
				isAlternateUOM = true;
				break;
			}

		}

		if (!isAlternateUOM) {
			this.dLength = oItem.getUnit_Length();
			this.sLengthUOM = oItem.getUnit_Length_Uom();

			this.dWidth = oItem.getUnit_Width();
			this.sWidthUOM = oItem.getUnit_Width_Uom();

			this.dHeight = oItem.getUnit_Height();
			this.sHeightUOM = oItem.getUnit_Height_Uom();

			// For example, a unit weight of 2.5 with a loose quantity of 4 gives dWeight 10.0 and
			// dUnitWeight 2.5.
			this.dWeight = (oItem.getUnit_Weight()) * (this.dLooseQty);
			this.dUnitWeight = (oItem.getUnit_Weight());
			this.sWeightUOM = oItem.getUnit_Weight_Uom();

			this.dUnitVolume = (oItem.getUnit_Volume());
			this.dVolume = (oItem.getUnit_Volume()) * (this.dLooseQty);
			this.sVolumeUOM = oItem.getUnit_Volume_Uom();

			if(cat.isDebugEnabled()){
				cat.debug("setDimensionParameters -dVolume"+this.dVolume);
				cat.debug("setDimensionParameters -sVolumeUOM"+this.sVolumeUOM);
			}
		} else {
			// Length, width, height, weight, volume and their UOMs all come from the matching item
			// UOM entry.
			this.dLength = oItemUom.getLength();
			this.sLengthUOM = oItemUom.getLength_Uom();

			this.dWidth = oItemUom.getWidth();
			this.sWidthUOM = oItemUom.getWidth_Uom();

			this.dHeight = oItemUom.getHeight();
			this.sHeightUOM = oItemUom.getHeight_Uom();

			this.dUnitWeight = oItemUom.getWeight();
			// The total weight is the alternate UOM's weight times the loose quantity; for
			// example, 3.0 times 2 gives 6.0.
			this.dWeight = (oItemUom.getWeight()) * (this.dLooseQty);
			this.sWeightUOM = oItemUom.getWeight_Uom();

			this.dUnitVolume = (oItemUom.getVolume());
			this.dVolume = (oItemUom.getVolume()) * (this.dLooseQty);
			this.sVolumeUOM = oItemUom.getVolume_Uom();
			if(cat.isDebugEnabled()){
				cat.debug("Inside ELSE:setDimensionParameters -dVolume"+this.dVolume);
				cat.debug("Inside ELSE:setDimensionParameters -sVolumeUOM"+this.sVolumeUOM);
			}
		}
	}
	
	/**
	 * When true, the SKU must go into one container only.
	 */
	public void setPlaceIntoSingleContainer(boolean bVal) {
		this.bPlaceIntosingleContainer = bVal;
	}
	
	public boolean getPlaceIntoSingleContainer() {
		return this.bPlaceIntosingleContainer;
	}

	/**
	 * Records whether a container that can hold this SKU alone has been found.
	 */
	public void setFoundAtleastOneContainer(boolean bVal) {
		this.bFoundAtleastOneContainer = bVal;
	}
	
	public boolean getFoundAtleastOneContainer() {
		return this.bFoundAtleastOneContainer ;
	}
	
	/**
	 * Returns the raw HashMap held by this struct, so entries the caller adds or removes change it
	 * directly.
	 */
	public Map getCanFitContainers() {
	    return canFitContainers;
	}

	/**
	 * The key of the container currently being filled; it starts as an empty string.
	 */
	public void setCurrentContainer(String currentCntrKey) {
		this.sCurrentContainer = currentCntrKey;
	}

	public String getCurrentContainer() {
	    return sCurrentContainer;
	}
	
	
	
}
