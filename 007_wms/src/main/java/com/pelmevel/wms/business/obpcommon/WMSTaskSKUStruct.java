/*
 * Holds the containerization data for one SKU on a task or shipment line. That data is the item
 * identity, the quantity still loose, the container classification codes and the unit dimensions,
 * weight and volume. Either constructor copies identifiers from its source, finds the shipment and
 * then runs performCommonComputations. That method reads the item, fills the classification codes
 * and calls setDimensionParameters. Callers then track packing through the loose quantity,
 * per-container counters and the canFitContainers map. getVolume(ctx, key) and
 * getItemsToPackByDimensions read that map to size stacked or single boxes. Total weight and
 * volume are fixed once, from the loose quantity present at construction.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.containerization.datamodel.WMSContainerizationItemDtl;
import com.pelmevel.wms.business.containerization.datamodel.WMSContainerizedAbstractItem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSTaskSKUStruct {
	
	/**
	 * Used only for debug output about the service item id and the computed volume.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskSKUStruct.class);
	
	/**
	 * Filled by performCommonComputations. If no item is read it stays null, and the dimension,
	 * weight and volume fields keep their zero defaults.
	 */
	private YFS_Item	oItem 							= null;
	private YFS_Task	oTask 							= null;

	private String	sEnterpriseCode			= "";
	private String	sItemId 					= "";
	private String	sProductClass 			= "";
	private String	sUOM 						= "";
	/**
	 * Holds the codes of the CONTAINERIZATION classification and its numbered variants. The public
	 * setters can overwrite them after construction.
	 */
	private String	sCntrCategory 			= "";
	private String	sCntrCategory1			= "";
	private String	sCntrCategory2			= "";
	private String	sCntrCategory3			= "";
	private String	sCntrCategory4			= "";
	private String	sSKUUnitSizeCode		= "";
	private String	sShipNodeKey			= "";
	private String	sInvOrgCode				= "";
	private String	sTaskType				= "";
	private String	sWeightUOM				= "";
	private String	sVolumeUOM				= "";
	private String	sLengthUOM				= "";
	private String	sWidthUOM				= "";
	private String	sHeightUOM				= "";
	private String	sSourceZoneId			= "";
	private String	sIdentifierKey			= "";
	private String	sShipmentKey			= "";
	private String	sShipmentLineKey		= "";
	private String  sItemGroupCode			= "";
	private String  sVasComplianceClassificationValue = "";

	/**
	 * Set only by the task constructor, so it stays 0 for a struct built from a shipment line.
	 */
	private double 	dSourceSortSequence				= 0;
	/**
	 * The task constructor sets this to the passed quantity. The shipment-line constructor sets it
	 * to the line's actual quantity instead. getVolume(ctx, key) splits this value, not the loose
	 * quantity, into stacks.
	 */
	private double	dTotalLineQty					= 0;
	/**
	 * Starts as the passed quantity in both constructors. setDimensionParameters multiplies unit
	 * weight and volume by it once, so later changes here do not update dWeight or dVolume.
	 */
	private double	dLooseQty						= 0;
	private double	dQtyToBePlacedIntoCurrentCntr	= 0;
	private double	dNetWeightInContainer			= 0;
	private double	dNetVolumeInContainer			= 0;
	private double	dUnitWeight						= 0;
	private double	dUnitVolume						= 0;
	private double	dWeight							= 0;
	private double	dVolume							= 0;
	private double dLength							= 0;
	private double	dWidth							= 0;
	private double	dHeight							= 0;
	/**
	 * The height each extra stacked unit adds. dStackVolumeIncrease is length times width times
	 * this increase, and both stay 0 unless the item is stackable.
	 */
	private double	dStackHeightIncrease			= 0;
	private double dStackVolumeIncrease				= 0;
	private boolean	bStackable						= false;
	private boolean	bDeformable						= false;
	private boolean	bConstrainedByHeight			= false;
	/**
	 * When true, getItemsToPackByDimensions returns an empty list for every container.
	 */
	private boolean	bDontTrackDimensions			= false;
	/**
	 * Created empty and handed out by getInventoryStruct, so callers fill and share this single
	 * instance.
	 */
	private WMSInventoryStruct oTargetInvStruct = new WMSInventoryStruct();

	/**
	 * Stays empty unless both the item and the shipment were found during construction.
	 */
	private String  sServiceItemId = "";	
	
	/**
	 * @return the sServiceItemId
	 */
	public String getServiceItemId() {
		if (cat.isDebugEnabled()) {
			cat.debug("Service Item Id:" + sServiceItemId);			
		}
		return sServiceItemId;
	}

	/**
	 * The task constructor loads this from the cache by shipment key. The shipment-line
	 * constructor takes it from the line itself.
	 */
	private YFS_Shipment oShipment = null;
	private YFS_Shipment_Line oShipmentLine = null;
	private boolean bPlaceIntosingleContainer = false;
	private boolean bFoundAtleastOneContainer = false;
	/**
	 * The keys are container item keys and the values must be Double, because readers cast each
	 * value to Double. A missing key makes getVolume(ctx, key) fall back to the flat volume and
	 * makes getItemsToPackByDimensions return an empty list.
	 */
	private Map canFitContainers = new HashMap();
	private String sCurrentContainer = "";
	
	/**
	 * Builds the struct from a task. With a null task every string stays empty and both quantities
	 * stay 0, yet the item read in performCommonComputations still runs.
	 */
	public WMSTaskSKUStruct(
			YFSContext	oEnv,
			String 		sEntCode, 
			YFS_Task	oTaskObj,
			double		dQty) {
		
		sEnterpriseCode = sEntCode;
		sInvOrgCode		= WMSLocationUtils.getInventoryOrgCode(oEnv, sEnterpriseCode);
		oTask = oTaskObj;
		oShipmentLine = oTaskObj != null ? oTaskObj.getShipment_Line() : null;
		if (oTaskObj != null) {
			sItemId 				= oTaskObj.getItem_Id();
			sUOM 					= oTaskObj.getUnit_Of_Measure();
			sProductClass 			= oTaskObj.getProduct_Class();
			sShipNodeKey 			= oTaskObj.getOrganization_Code();
			sTaskType				= oTaskObj.getTask_Type();
			sSourceZoneId			= oTaskObj.getSource_Zone_Id();
			dTotalLineQty			= dQty;
			dLooseQty				= dQty;
			// oTask is the same object as oTaskObj here, so these reads happen only inside the
			// non-null branch.
			sShipmentLineKey		= oTask.getShipment_Line_Key();
			sShipmentKey			= oTask.getShipment_Key();
			sIdentifierKey			= oTask.getTask_Key();
			dSourceSortSequence 	= oTask.getSource_Sort_Sequence();
		}
		
		// The shipment is fetched only when the task carries a shipment key. Otherwise oShipment
		// stays null and no service item id is resolved.
		if (oShipment == null && !YFCCommon.isVoid(sShipmentKey)) {
			YDMFactory.getInstance();
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, false, false, true);
		}
		
		// Must run last, because setDimensionParameters reads sUOM and dLooseQty, which are set
		// above.
		performCommonComputations(oEnv);
	}

	/**
	 * Builds the struct from a shipment line. Task type, ship node, source zone and source sort
	 * sequence keep their defaults, and the line key doubles as the identifier key.
	 */
	public WMSTaskSKUStruct(
			YFSContext	oEnv,
			String 		sEntCode, 
			YFS_Shipment_Line	oShpLine,
			double		dQty) {
		
		sEnterpriseCode = sEntCode;
		sInvOrgCode		= WMSLocationUtils.getInventoryOrgCode(oEnv, sEnterpriseCode);
		sIdentifierKey			= oShpLine.getShipment_Line_Key();
		sShipmentLineKey		= oShpLine.getShipment_Line_Key();
		sItemId 				= oShpLine.getItem_Id();
		sUOM 					= oShpLine.getUom();
		sProductClass 			= oShpLine.getProduct_Class();
		sShipmentKey			= oShpLine.getShipment_Key();
		// The total comes from the line's actual quantity, while the loose quantity is the passed
		// dQty, so the two can differ.
		dTotalLineQty			= oShpLine.getShipmentLineActualQuantity();
		dLooseQty				= dQty;
		oShipmentLine = oShpLine;
		
		if (oShipment == null && oShpLine != null) {
			oShipment = (YFS_Shipment) oShpLine.getShipment();
		}
		performCommonComputations(oEnv);
	}
	
	
	/**
	 * Reads the item for the current shipment line, enterprise, item id, product class and UOM. It
	 * then looks up each classification code through a fresh bridge.
	 */
	private void performCommonComputations(YFSContext oEnv) {
		oItem = WMSContainerizationUtils
		.readItem(
				oEnv, 
				getShipmentLine(),
				sEnterpriseCode,
				sItemId, 
				sProductClass,
				sUOM,
				"");

		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
		sCntrCategory = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION");
		sCntrCategory1 = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION1");
		sCntrCategory2 = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION2");
		sCntrCategory3 = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION3");
		sCntrCategory4 = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION4");

		sSKUUnitSizeCode = oItemClassBridge.getItemClassificationCode(oItem, "SKU_UNIT_SIZE_CODE_CLASS");

		// Item group, VAS value, dimensions and service item are set only when an item was read.
		if (oItem != null) {
			sItemGroupCode = oItem.getItem_Group_Code();
			sVasComplianceClassificationValue = oItemClassBridge.getItemClassificationCode (oItem, "VAS");
			setDimensionParameters(oItem, sUOM);
			if (oShipment != null) {
				// The service item is chosen from the shipment's buyer organization, the
				// enterprise and the item's VAS classification value.
				sServiceItemId = WMSContainerizationUtils.getServiceItemIdForItem(oEnv, oShipment.getBuyer_Organization_Code(), sEnterpriseCode, sVasComplianceClassificationValue);
				if (cat.isDebugEnabled()) {
					cat.debug("setting Service item id:" + sServiceItemId);			
				}
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug(" did not set Service item id");			
				}
				
			}
		}
	}

	public YFS_Item getItem() {
		return oItem;
	}

	public YFS_Task getTask() {
		return oTask;
	}

	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}

	public String getItemId() {
		return sItemId;
	}

	public String getUOM() {
		return sUOM;
	}

	public String getProductClass() {
		return sProductClass;
	}

	public String getContainerCategory() {
		return sCntrCategory;
	}

	public String getContainerCategoryOne() {
		return sCntrCategory1;
	}

	public String getContainerCategoryTwo() {
		return sCntrCategory2;
	}

	public String getContainerCategoryThree() {
		return sCntrCategory3;
	}

	public String getContainerCategoryFour() {
		return sCntrCategory4;
	}

	public String getSKUUnitSizeCode() {
		return sSKUUnitSizeCode;
	}

	public String getTaskType() {
		return sTaskType;
	}

	public String getShipmentLineKey() {		
		return sShipmentLineKey;
	}

	public String getIdentifierKey() {
		return sIdentifierKey;
	}

	public String getShipmentKey() {
		return sShipmentKey;
	}
	
	public double getTotalLineQty() {
		return dTotalLineQty;
	}
	
	public void setTotalLineQty(double dQty) {
		dTotalLineQty = dQty;		
	}	
	
	public double getLooseQty() {
		return dLooseQty;
	}

	public void decrementLooseQty() {
		dLooseQty--;
	}
	public void incrementLooseQty() {
		dLooseQty++;
	}

	public void setLooseQty(double dVal) {
		dLooseQty = dVal;
	}

	public double getVolume() {
		return dVolume;
	}
	
	/**
	 * Sums the volume over stacks sized by the container's max-stackable count. For example, with
	 * unit volume 10, stack increase 2, max 3 and total 7, the stacks hold 3, 3 and 1 units,
	 * giving 16 + 16 + 12 = 44. A non-stackable item, a missing key or a count of 0 or less
	 * returns the flat volume.
	 */
	public double getVolume(YFSContext oCtx, String cntrItemKey) {
		// compute vol of each item based on how many items can fit into this free container
		double dStackVolume = 0;
		if (isStackable()) {
			if (getCanFitContainers().containsKey(cntrItemKey) && (Double)getCanFitContainers().get(cntrItemKey) > 0) {
				double dMaxStackableInCntr = (Double)getCanFitContainers().get(cntrItemKey);
				double looseQty = getTotalLineQty();
				// Each pass takes at most dMaxStackableInCntr units, so the loop ends once the
				// total line quantity is used up.
				while (looseQty > 0) {
					double dQty = dMaxStackableInCntr >= looseQty ? looseQty : dMaxStackableInCntr;
					looseQty -= dQty;
					dStackVolume += (getUnitVolume() + (getStackVolumeIncrease() * dQty));
				}
			} else {
				dStackVolume = getVolume();
			}
		} else {
			dStackVolume = getVolume();
		}
		return dStackVolume;
	}
	
	/**
	 * Uses the current loose quantity, so call it after updating that quantity for the units
	 * already placed.
	 */
	public List<WMSContainerizedAbstractItem> getItemsToPackByDimensions(YFSContext oEnv, String cntrItemKey, String sMaxLengthUOM) {
		return this.getItemsToPackByDimensions(oEnv, cntrItemKey, sMaxLengthUOM, getLooseQty());	
	}
	
	/**
	 * Turns the loose quantity into boxes for the given container. A count above 0 packs units in
	 * stacks of count + 1, and any remainder forms one final stack. A count of 0 or less gives one
	 * box per unit at plain height. The last constructor argument is 2 when the item is
	 * constrained by height, otherwise 0.
	 */
	public List<WMSContainerizedAbstractItem> getItemsToPackByDimensions(YFSContext oEnv, String cntrItemKey, String sMaxLengthUOM, double looseQty) {
		List<WMSContainerizedAbstractItem> itemList = new ArrayList<WMSContainerizedAbstractItem>();
		
		if (!dontTrackDimensions() && getCanFitContainers().containsKey(cntrItemKey)) { // If the dimensions are not tracked, ignore it
			String itemInfo = getItemId() + ":" + getUOM() + ":" + getProductClass();
			double dMaxStackableInCntr = (Double)getCanFitContainers().get(cntrItemKey);
			// Length and width are converted once into the container's length UOM. Height is
			// converted per box, because stack height depends on how many units the box holds.
			double dItemLength = WMSContainerizationUtils.convertToTargetUOM(oEnv, sMaxLengthUOM, getLengthUOM(), getLength());
			double dItemWidth = WMSContainerizationUtils.convertToTargetUOM(oEnv, sMaxLengthUOM, getWidthUOM(), getWidth());
			
			if (dMaxStackableInCntr > 0) {
				double dRemLooseQty = looseQty;
				// A quantity at or below the count skips full stacks and goes straight to the
				// single remainder stack.
				if (looseQty > dMaxStackableInCntr && dMaxStackableInCntr > 0) {
					// Add X sets of stack max of Y items.
					// NB: ** NO MIXING of STACKED and NON-STACKED items!! **					
					double noOfStacks = java.lang.Math.floor(looseQty / (dMaxStackableInCntr + 1));
                                        double dItemHeight = WMSContainerizationUtils.convertToTargetUOM(oEnv, sMaxLengthUOM, getHeightUOM(), (getHeight() + (getStackHeightIncrease() * dMaxStackableInCntr)));
					for (int i=0; i<noOfStacks; i++)
					{
						WMSContainerizedAbstractItem item = new WMSContainerizationItemDtl(getIdentifierKey() + "_" + i + "_stack_of_" + (dMaxStackableInCntr+1), dItemWidth, dItemHeight, dItemLength, isConstrainedByHeight() ? 2 : 0);
						((WMSContainerizationItemDtl)item).setCount((int)noOfStacks);
						item.setInfo(itemInfo);
						itemList.add(item);
					}
					// Continuing that example, 9 − 2 × 4 = 1 unit remains.
					dRemLooseQty = looseQty - (noOfStacks * (dMaxStackableInCntr + 1));
				}
				// A remainder below one unit adds no box. For example, 1 remaining unit gives a
				// box of height h, since the increase is multiplied by 1 − 1 = 0.
				if (YFCDoubleUtils.greaterThanEqualTo(dRemLooseQty, 1)) {
                                        double dItemHeight = WMSContainerizationUtils.convertToTargetUOM(oEnv, sMaxLengthUOM, getHeightUOM(), (getHeight() + (getStackHeightIncrease() * (dRemLooseQty-1))));
					// Remaining items form 1 stack
					WMSContainerizationItemDtl item = new WMSContainerizationItemDtl(getIdentifierKey() + "_" + itemList.size() + "_stack_of_" + dRemLooseQty, dItemWidth, dItemHeight, dItemLength, isConstrainedByHeight() ? 2 : 0);
					item.setInfo(itemInfo);
					itemList.add(item);
				}
			}
			else {
                                double dItemHeight = WMSContainerizationUtils.convertToTargetUOM(oEnv, sMaxLengthUOM, getHeightUOM(), getHeight());
				// individual items
 				
				System.out.println("Loose Qty: " + looseQty);
				
				// The loop runs while i is below looseQty, so a fractional quantity such as 2.5
				// yields 3 boxes.
				for(int i = 0; i < looseQty; i++) {
					WMSContainerizationItemDtl item = new WMSContainerizationItemDtl(getIdentifierKey() + "_" + i, dItemWidth, dItemHeight, dItemLength, isConstrainedByHeight() ? 2 : 0);
                                        item.setCount((int) looseQty);
					item.setInfo(itemInfo);
					itemList.add(item);
				}
			}
			
		}
		return itemList;
	}
	
	public double getWeight() {
		return dWeight;
	}
	
	public double getUnitVolume() {
		return dUnitVolume;
	}

	public double getUnitWeight() {
		return dUnitWeight;
	}


	public double getLength() {
		return dLength;
	}

	public double getWidth() {
		return dWidth;
	}

	public double getHeight() {
		return dHeight;
	}

	public double getQtyToBePlacedIntoCurrentContainer() {
		return dQtyToBePlacedIntoCurrentCntr;
	}
	
	public void incrementQtyToBePlacedIntoCurrentContainer() {
		dQtyToBePlacedIntoCurrentCntr++;
	}

	public void setQtyToBePlacedIntoCurrentContainer(double dVal) {
		dQtyToBePlacedIntoCurrentCntr = dVal;
	}
	public double getNetWeightInContainer() {
		return dNetWeightInContainer;
	}

	public void setNetWeightInContainer(double dVal) {
		dNetWeightInContainer = dVal;
	}

	public double getNetVolumeInContainer() {
		return dNetVolumeInContainer;
	}
	
	public double getSourceSortSequence() {
		return dSourceSortSequence;
	}

	public void setNetVolumeInContainer(double dVal) {
		dNetVolumeInContainer = dVal;
	}

	public String getWeightUOM() {
		return sWeightUOM;
	}

	public String getVolumeUOM() {
		return sVolumeUOM;
	}

	public String getWidthUOM() {
		return sWidthUOM;
	}
	
	public String getLengthUOM() {
		return sLengthUOM;
	}

	public String getHeightUOM() {
		return sHeightUOM;
	}

	public void setContainerCategory(String sContainerCategory) {
		sCntrCategory = sContainerCategory;
	}

	public void setContainerCategoryOne(String sContainerCategory1) {
		sCntrCategory1 = sContainerCategory1;
	}

	public void setContainerCategoryTwo(String sContainerCategory2) {
		sCntrCategory2 = sContainerCategory2;
	}

	public void setContainerCategoryThree(String sContainerCategory3) {
		sCntrCategory3 = sContainerCategory3;
	}

	public void setContainerCategoryFour(String sContainerCategory4) {
		sCntrCategory4 = sContainerCategory4;
	}	 
	public WMSInventoryStruct getInventoryStruct() {
		return oTargetInvStruct;
	}
	
	public String getSourceZoneId() {
		return sSourceZoneId;
	}

	public String getShipNode(){
		return sShipNodeKey;
	}
	
	public String getItemGroupCode() {
		return sItemGroupCode;
	}

	public String getVasComplianceClassificationValue() {
		return sVasComplianceClassificationValue;
	}

	public YFS_Shipment_Line getShipmentLine(){
		return oShipmentLine;
	}
	
	/**
	 * Picks the dimension source. The item's UOM list is scanned for the first entry whose UOM
	 * differs from the item's base UOM but equals the requested UOM. If there is a match, that
	 * entry's measures are used. Otherwise the item's unit measures and WMS attributes apply.
	 */
	private void setDimensionParameters(YFS_Item oItem, String sUOM) {
		YFS_Item_UOM oItemUom = null;
		boolean isAlternateUOM = false;
		List oItemUomList = oItem.getItem_UOMList();
		for ( int i = 0;i < oItemUomList.size();i++) {
			oItemUom = (YFS_Item_UOM)oItemUomList.get(i);
			if(!YFCObject.equals(oItem.getUom(),oItemUom.getUom())  && YFCUtils.equals(sUOM,oItemUom.getUom())) {
				isAlternateUOM= true;
				break;
			}
		}
		if (!isAlternateUOM) {
			dLength						= oItem.getUnit_Length();
			sLengthUOM					= oItem.getUnit_Length_Uom();
			dWidth						= oItem.getUnit_Width();
			sWidthUOM					= oItem.getUnit_Width_Uom();
			dHeight						= oItem.getUnit_Height();
			sHeightUOM					= oItem.getUnit_Height_Uom();
			// Total weight and total volume use the loose quantity as it stands at construction.
			dWeight						= oItem.getUnit_Weight() * dLooseQty;
			dUnitWeight					= oItem.getUnit_Weight();
			sWeightUOM					= oItem.getUnit_Weight_Uom();
			dUnitVolume					= oItem.getUnit_Volume();
			dVolume		 				= oItem.getUnit_Volume() * dLooseQty;
			sVolumeUOM					= oItem.getUnit_Volume_Uom();
			if (cat.isDebugEnabled()) {
							cat.debug("setDimensionParameters -dVolume" + dVolume);
							cat.debug("setDimensionParameters -sVolumeUOM" + sVolumeUOM);
								 }
			 
			// WMS attributes are read only in the base-UOM branch. For an alternate UOM, the
			// deformable, stackable, height-constraint and tracking flags all stay false.
			YFS_WMS_Item_Attributes wmsItemAttr = (YFS_WMS_Item_Attributes)oItem.getWMS_Item_Attributes();
			if (wmsItemAttr != null) {	
				if (wmsItemAttr.isDeformable())	{				
					bDeformable = true;
					// Deformable items replace the unit dimensions with their packed dimensions,
					// and a missing packed value becomes 0.
					dLength = wmsItemAttr.getPacked_Length() == null ? 0 : wmsItemAttr.getPacked_Length().doubleValue();
					dWidth = wmsItemAttr.getPacked_Width() == null ? 0 : wmsItemAttr.getPacked_Width().doubleValue();
					dHeight = wmsItemAttr.getPacked_Height() == null ? 0 : wmsItemAttr.getPacked_Height().doubleValue();				
				}
				if (wmsItemAttr.isStackable()) {								
					bStackable = true;
					dStackHeightIncrease = wmsItemAttr.getStacked_Height_Inc() == null ? 0 : wmsItemAttr.getStacked_Height_Inc().doubleValue();
					// This runs after the deformable block, so the stack volume increase uses the
					// packed length and width when both flags are set.
					dStackVolumeIncrease = dLength * dWidth * dStackHeightIncrease;
				}
				bConstrainedByHeight = wmsItemAttr.isConstrainedByHeight();
				bDontTrackDimensions = wmsItemAttr.dontTrackDimensionsInContainer();
			}
		} else {
			// The alternate UOM entry supplies every measure and its own UOM, in place of the
			// item's unit values.
			dLength						= oItemUom.getLength();
			sLengthUOM					= oItemUom.getLength_Uom(); 
			dWidth						= oItemUom.getWidth();
			sWidthUOM					= oItemUom.getWidth_Uom();
			dHeight						= oItemUom.getHeight();
			sHeightUOM					= oItemUom.getHeight_Uom();
			dUnitWeight  				= oItemUom.getWeight();
			dWeight						= oItemUom.getWeight() * dLooseQty;
			sWeightUOM					= oItemUom.getWeight_Uom();
			dUnitVolume					= oItemUom.getVolume();
			dVolume		 				= oItemUom.getVolume() * dLooseQty;
			sVolumeUOM					= oItemUom.getVolume_Uom();
			if (cat.isDebugEnabled()) {
				cat.debug("Inside ELSE:setDimensionParameters -dVolume" + dVolume);
				cat.debug("Inside ELSE:setDimensionParameters -sVolumeUOM" + sVolumeUOM);
					 }
		}
	}

	public void setPlaceIntoSingleContainer(boolean bVal) {
		bPlaceIntosingleContainer = bVal;
	}
	public boolean getPlaceIntoSingleContainer() {
		return bPlaceIntosingleContainer;
	}
	public void setFoundAtleastOneContainer(boolean bVal) {
		bFoundAtleastOneContainer = bVal;
	}
	public boolean getFoundAtleastOneContainer() {
		return bFoundAtleastOneContainer;
	}
	/**
	 * Returns the live map, so callers fill it in place with a Double max-stackable count for each
	 * container item key before asking for volumes or boxes.
	 */
	public Map getCanFitContainers() {
		return canFitContainers;
	}
	public void setCurrentContainer(String currentCntrKey) {
		sCurrentContainer = currentCntrKey;
	}
	public String getCurrentContainer() {
		return sCurrentContainer;
	}
	public double getStackHeightIncrease() {
		return dStackHeightIncrease;
	}
	public boolean isStackable() {
		return bStackable;
	}
	public boolean isConstrainedByHeight() {
		return bConstrainedByHeight;
	}
	public boolean isDeformable() {
		return bDeformable;
	}	
	public double getStackVolumeIncrease() {
		return dStackVolumeIncrease;
	}
	public boolean dontTrackDimensions() {
		return bDontTrackDimensions;
	}
}
