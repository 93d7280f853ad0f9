package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSShipmentContainerSKUPlacement;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSContainerization {
	/**
	 * Maps shipment key to a list of YFS_Item with no repeats. It is filled by both the dimension
	 * check and the dummy placement, and the shown code never clears it.
	 */
	private Map itemExceptionMap = new HashMap();
	private static YFCLogCategory cat = YFCLogCategory.instance
			(WMSContainerization.class.getName());

	/**
	 * Method would place the remaining loose quantity into a dummy container,
	 * reset the task structs and record their items in the item exception Map.
	 */
	public void placeRemainingQuantityIntoDummyContainer
		(YFSContext oEnv,WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		double dTotalQtyPlaced = 0.0;
		// An empty container key marks this placement as the dummy container.
		WMSShipmentContainerSKUPlacement oSKUPlacement
			= new WMSShipmentContainerSKUPlacement("");
		List taskStructList = oSKUGrpStruct.getTaskStructList();
		for (int i=0;i<taskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
			double dQtyToBePlaced = oTaskStruct.getLooseQty();
			if (dQtyToBePlaced > 0) {
				dTotalQtyPlaced += dQtyToBePlaced;
				oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(),dQtyToBePlaced);
				double dTotalLooseQty = oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced;
				// The group total is clamped at zero. For example, a total of 3 with 5 loose on
				// this task gives 0, not -2.
				oSKUGrpStruct.setTotalLooseQty(Math.max(0,dTotalLooseQty));
				oTaskStruct.setLooseQty(0.0);
				WMSContainerizationUtils.resetShipmentLineStructValues(oEnv,oTaskStruct);

				String sShipmentKey = oTaskStruct.getShipmentKey();
				if (!itemExceptionMap.containsKey(sShipmentKey)) {
					List items = new ArrayList();
					items.add(oTaskStruct.getItem());
					itemExceptionMap.put(sShipmentKey,items);
				} else {
					List items = (List)itemExceptionMap.get(sShipmentKey);
					if (!items.contains(oTaskStruct.getItem())) {
						items.add(oTaskStruct.getItem());
					}
				}
			}
		}
		// A placement with nothing in it is never added to the list.
		if (dTotalQtyPlaced > 0) {
			SKUPlacementList.add(oSKUPlacement);
		}
	}


	/**
	 * In this method, each container is checked against the dimensions of every Item in the
	 * SKUGroup. If the container could successfully fit atleast one Item then the container
	 * would still remain in the suggested container list, otherwise it is removed.
	 */
	public void performCriticalDimensionCheck
		(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct,List oSuggestedCntrList) {
		cat.beginTimer("performCriticalDimensionCheck");
		String sMaxLengthUOM = oSKUGrpStruct.getMaxLengthUOM();
		// An explicit Iterator is used so that i.remove() can drop a container while the list is
		// being walked.
		Iterator i = oSuggestedCntrList.iterator();
		while (i.hasNext()) {
			boolean bContainerCouldFitAtleastOneItem = false;
			YFS_Item oCntrItem = (YFS_Item)i.next();
			double dCntrLengthInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Length_Uom(),oCntrItem.getUnit_Length());
			double dCntrWidthInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Width_Uom(),oCntrItem.getUnit_Width());
			double dCntrHeightInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Height_Uom(),oCntrItem.getUnit_Height());

			if (cat.isDebugEnabled()) {
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Key"+ oCntrItem.getItem_Key());
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Length"+ dCntrLengthInSKUGrpUnit);
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Width"+ dCntrWidthInSKUGrpUnit);
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Height"+ dCntrHeightInSKUGrpUnit);
			}

			// Container and item dimensions are both in the group's max length UOM and in the same
			// order (length, width, height), so canFit compares like with like.
			double[] contDim = {dCntrLengthInSKUGrpUnit,dCntrWidthInSKUGrpUnit,dCntrHeightInSKUGrpUnit};
			Iterator taskStructIte = oSKUGrpStruct.getTaskStructList().iterator();
			while (taskStructIte.hasNext()) {
				WMSTaskSKUStruct taskStruct = (WMSTaskSKUStruct)taskStructIte.next();
				double dItemLengthInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getLengthUOM(),taskStruct.getLength());
				double dItemWidthInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getWidthUOM(),taskStruct.getWidth());
				double dItemHeightInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getHeightUOM(),taskStruct.getHeight());

				if (cat.isDebugEnabled()) {
					cat.debug("Performing Critical Dimension Check for Item:"+taskStruct.getItemId());
					cat.debug("Item length:"+dItemLengthInSKUGrpUnit);
					cat.debug("Item width:"+dItemWidthInSKUGrpUnit);
					cat.debug("Item height:"+dItemHeightInSKUGrpUnit);
				}

				double[] itemDim = {dItemLengthInSKUGrpUnit,dItemWidthInSKUGrpUnit,dItemHeightInSKUGrpUnit};
				if (canFit(contDim,itemDim)) {
					cat.debug("Item can fit in this Container.");
					bContainerCouldFitAtleastOneItem = true;
					taskStruct.setFoundAtleastOneContainer(true);
					// The value is unused; only the container item key matters. A container
					// recorded here is never removed from the list, since it fits at least this
					// item.
					taskStruct.getCanFitContainers().put(oCntrItem.getItem_Key(),"");
				}
			}
			if (!bContainerCouldFitAtleastOneItem) {
				if (cat.isDebugEnabled()) {
					cat.debug("Removing Container from Suggested Container List as it failed " +
						"to fit atleast one Item. Container key is " + oCntrItem.getItem_Key());
				}
				i.remove();
			}
		}
		// This runs only after every container has been checked, because an item's
		// found-at-least-one-container flag is final only then.
		loadItemExceptionMap(oEnv,oSKUGrpStruct);
		if (cat.isDebugEnabled()) {
			cat.debug("Number of Containers after dimension check - "+oSuggestedCntrList.size());
		}
		cat.endTimer("performCriticalDimensionCheck");
	}

	/**
	 * If the Item could not fit in atleast one container, then this method would read the
	 * Item and add them to the item exception Map against the shipment key, so that this
	 * can be used for dummy container population.
	 */
	private void loadItemExceptionMap(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
		List taskStructList = oSKUGrpStruct.getTaskStructList();
		Iterator i = taskStructList.iterator();
		while (i.hasNext()) {
			WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)i.next();
			String sShipmentKey = oWMSTaskStruct.getShipmentKey();
			YFS_Item oItem = oWMSTaskStruct.getItem();
			if (!oWMSTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("No containers could be found for the Item - "+
										oItem.getItem_Id()+""+oItem.getUom());
				if(!itemExceptionMap.containsKey(sShipmentKey)) {
					List items = new ArrayList();
					items.add(oItem);
					itemExceptionMap.put(sShipmentKey,items);
				} else {
					List items = (List)itemExceptionMap.get(sShipmentKey);
					if (!items.contains(oItem)) {
						items.add(oItem);
					}
				}
			}
		}
	}

	/* Returns the dimensions of the Container item */
	private double[] getContainerDimensions
			(YFSContext oEnv, YFS_Item oCntrItem, WMSSKUGroupStruct oSKUGrpStruct) {
		double dCntrLengthInSKUGrpUnit = 0.0;
		double dCntrWidthInSKUGrpUnit = 0.0;
		double dCntrHeightInSKUGrpUnit = 0.0;
		String sMaxLengthUOM = oSKUGrpStruct.getMaxLengthUOM();
			dCntrLengthInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Length_Uom(),oCntrItem.getUnit_Length());
			dCntrWidthInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Width_Uom(),oCntrItem.getUnit_Width());
			dCntrHeightInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Height_Uom(),oCntrItem.getUnit_Height());
		double[] contDim = {dCntrLengthInSKUGrpUnit,dCntrWidthInSKUGrpUnit,dCntrHeightInSKUGrpUnit};
		return contDim;
	}


	/**
	 * Method would return true if the Item contains a pack with the same
	 * unit of measure as what exists on the shipment line/task.
	 */
	private boolean isAlternateUOMSameAsInventoryUOM(YFS_Item oItem, String sInvUOM) {
		YFS_Item_UOM oItemUom = null;
		boolean isAlternateUOM = false;
		List oItemUomList  = oItem.getItem_UOMList();
		for (int i=0; i<oItemUomList.size();i++) {
			oItemUom = (YFS_Item_UOM)oItemUomList.get(i);
			if (YFCUtils.equals(sInvUOM,oItemUom.getUom())) {
				isAlternateUOM = true;
				break;
			}
		}
		return isAlternateUOM;
	}


	/**
	 * This is the main method which does volume cartonization. First we would check if
	 * all the items in the SKUGroup can fit into a single container.
	 * If its possible all the items are placed into that container.
	 * If its not possible and the SKUGroup need not go into a single container,
	 * we would pack it into multiple containers.
	 * If even atleast one container could not be found for some items then those would not be
	 * processed here.
	 */
	public void performVolumeCartonization(YFSContext oEnv, List oSuggestedCntrList,
				 WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		cat.beginTimer("performVolumeCartonization");
		try {

			if (cat.isDebugEnabled()) {
				cat.debug("Inside performVolumeCartonization:"
									+"Loose Qty is =" + oSKUGrpStruct.getTotalLooseQty());
			}

			// Nothing is done when the group has no loose quantity.
			if (oSKUGrpStruct.getTotalLooseQty() > 0) {
				// findSingleContainerForCartonization scans this list from the end, so after this
				// sort it tries the containers with the fewest eligible SKUs and the smallest
				// capacity volume first. For example, a sorted list [A(3 SKUs, vol 10), B(3 SKUs,
				// vol 5), C(1 SKU, vol 20)] is tried in the order C, B, A.
				sortContainersBasedOnItemDimensionCheck(oEnv,oSuggestedCntrList,oSKUGrpStruct);
				YFS_Item oSuitableCntr = findSingleContainerForCartonization
													(oEnv,oSuggestedCntrList,oSKUGrpStruct,"V");
				if (oSuitableCntr != null)  {
					if (cat.isDebugEnabled()) {
						cat.debug("Inside performVoluemCartonization:"
											+"Everything has fit into Single contianer");
					}
					// This must run before placeSKUsIntoContainer, which reads the quantity for
					// the current container that this step sets.
					updateShipmentLineSKUStructForContainerization
							(oSKUGrpStruct.getTaskStructList());
					oSKUGrpStruct.setTotalLooseQty(0.0);
					placeSKUsIntoContainer(oEnv,oSuitableCntr,oSKUGrpStruct,SKUPlacementList);
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Inside performVoluemCartonization:"
											+"Need to place into multiple contianers");
					}
					// If the group must go into a single container and none was found, nothing is
					// placed here and the loose quantities stay on the task structs.
					if (!oSKUGrpStruct.getPlaceIntoSingleContainer()) {
						placeInToMultipleContainers
												(oEnv,oSuggestedCntrList,oSKUGrpStruct,SKUPlacementList);
					}
				}
			}
		} finally {
			cat.endTimer("performVolumeCartonization");
		}
	}


	/**
	 * Inner class which would maintain list of containers along with their
	 * eligible items.
	 */
	private class WMSContainer {

		private YFS_Item oContainer = null;
		private Map eligibleItems = new HashMap();
		private WMSSKUGroupStruct oSKUGrpStruct = null;

		private WMSContainer(YFS_Item oContainer,WMSSKUGroupStruct oSKUGrpStruct) {
			this.oContainer = oContainer;
			this.oSKUGrpStruct = oSKUGrpStruct;
			setEligibleItems();
		}

		private void setEligibleItems() {
			Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
			while (ite.hasNext()) {
				WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
				// Only tasks that still have loose quantity and have a recorded fit for this
				// container count.
				if ((oTaskStruct.getLooseQty() > 0) &&
						(oTaskStruct.getCanFitContainers().containsKey(oContainer.getItem_Key()))) {
					// Keying by item id, UOM, product class and organization means several tasks
					// for the same SKU count as one eligible item.
					String sSKUKey
						= oTaskStruct.getItem().getItem_Id()
								+ oTaskStruct.getItem().getUom()
								+ oTaskStruct.getItem().getDefault_Product_Class()
								+ oTaskStruct.getItem().getOrganization_Code();
					eligibleItems.put(sSKUKey,"");
				}
			}
		}
	}


	/**
	 * Method would take the suggested list of containers and based on the SKUGroup
	 * it would sort the containers: most eligible items first, then largest
	 * capacity volume first.
	 */
	private void sortContainersBasedOnItemDimensionCheck
		(YFSContext oEnv, List oSuggestedCntrList,WMSSKUGroupStruct oSKUGrpStruct) {
		List convertedContList = new ArrayList();
		Iterator ite = oSuggestedCntrList.iterator();
		while (ite.hasNext()) {
			YFS_Item oCont = (YFS_Item)ite.next();
			convertedContList.add(new WMSContainer(oCont,oSKUGrpStruct));
		}
		// Sort order is more distinct eligible SKUs first, then larger capacity volume.
		// Collections.sort is stable, so ties keep their suggested order.
		Collections.sort(convertedContList,new Comparator () {
			public int compare(Object o1,Object o2) {
				return compare((WMSContainer)o1, (WMSContainer)o2);
			}
			public int compare(WMSContainer o1, WMSContainer o2) {
				int eligibleItems1 = o1.eligibleItems.size();
				int eligibleItems2 = o2.eligibleItems.size();

				double capVol1 = o1.oContainer.getCapacity_Volume();
				double capVol2 = o2.oContainer.getCapacity_Volume();

				if (eligibleItems1 > eligibleItems2)
					return -1;
				if (eligibleItems1 < eligibleItems2)
					return 1;
				if (capVol1 > capVol2)
					return -1;
				if (capVol1 < capVol2)
					return 1;
				return 0;
			}
		});

		// The caller's list is cleared and refilled in place, so the caller sees the new order
		// through its own reference.
		oSuggestedCntrList.clear();
		Iterator ite1 = convertedContList.iterator();
		while (ite1.hasNext()) {
			WMSContainer oCont = (WMSContainer)ite1.next();
			oSuggestedCntrList.add(oCont.oContainer);
		}
	}


	/**
	 * This method would start from the end of the suggested container list and check if the
	 * remaining items would fit dimensionally, if so it would check the weight
	 * limitations of the container and whether all the quantity fits into it.
	 * If both are suitable then would return the container.
	 */
	public YFS_Item findSingleContainerForCartonization(
		YFSContext oEnv, List oSuggestedCntrList, WMSSKUGroupStruct oSKUGrpStruct,String sScheme) {

		// When the group must go into one container, a single item that fits no container rules
		// out every container.
		if (oSKUGrpStruct.getPlaceIntoSingleContainer()) {
			Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
			while (ite.hasNext()) {
				WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
				if (!oTaskStruct.getFoundAtleastOneContainer()) {
					cat.debug("There exists atleast one Item that cannot fit in any containers " +
								"dimension wise. So a single container cannot be found.");
					return null;
				}
			}
		}
		YFS_Item oCntrItem = null;
		// The scan runs backwards over the sorted list and returns the first container that passes
		// the dimension, weight and full-quantity checks, or null if none does.
		for (int i=oSuggestedCntrList.size()-1;i>=0;i--) {
			oCntrItem = (YFS_Item)oSuggestedCntrList.get(i);
			if (canDimensionallyFitRemainingItems(oCntrItem,oSKUGrpStruct)) {
				boolean bIsWithinWtLimitation = isWithinWeightLimitation(oEnv,oCntrItem,oSKUGrpStruct);
				if (bIsWithinWtLimitation) {
					boolean canFitAllIntoOneCntr
							 = canAllSKUQuantityFitIntoSingleContainer(oEnv,oSKUGrpStruct, oCntrItem);
					if (cat.isDebugEnabled()) {
						cat.debug("oCntrItem.getItem_Id()"+oCntrItem.getItem_Id());
						cat.debug("bIsWithinWtLimitation"+bIsWithinWtLimitation);
						cat.debug("canFitAllIntoOneCntr"+canFitAllIntoOneCntr);
					}
					if (canFitAllIntoOneCntr) {
						return oCntrItem;
					}
				}
			}
		}
		return null;
	}


	private boolean canDimensionallyFitRemainingItems
				(YFS_Item oContainer,WMSSKUGroupStruct oSKUGrpStruct) {
		cat.debug("Checking Container "+oContainer.getItem_Key()+" against Item dimensions.");
		Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
		while (ite.hasNext()) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
			// Items with no fitting container or no loose quantity are skipped. If every task is
			// skipped, or the list is empty, the container counts as a fit.
			if (!oTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("Ignoring Items for which even one container could not be found." +
						" As these items would be packed seperately in Dummy Containers.");
				continue;
			}
			if (oTaskStruct.getLooseQty() <= 0) {
				cat.debug("Ignoring Items for which packing is already completed.");
				continue;
			}
			if (!oTaskStruct.getCanFitContainers().containsKey(oContainer.getItem_Key())) {
				cat.debug("Item does not fit in this container. ItemId: "+oTaskStruct.getItemId());
				return false;
			}
		}
		return true;
	}


	/**
	 * Once the suitable container has been determined, this method
	 * would create a WMSShipmentContainerSKUPlacement object, reduce the
	 * total loose quantity of the SKUGroup and reset all the WMSTaskSKUStruct
	 * in the SKUGroup struct.
	 */
	public void placeSKUsIntoContainer
						(YFSContext oEnv, YFS_Item oCntr, WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		cat.beginTimer("placeSKUsIntoContainer");

		List taskStructList = oSKUGrpStruct.getTaskStructList();
		double dQtyToBePlaced = 0.0;
		WMSShipmentContainerSKUPlacement oSKUPlacement
					 = new WMSShipmentContainerSKUPlacement(oCntr.getItem_Key());
		// Every task is recorded in the placement, including tasks whose quantity for this
		// container is zero.
		for (int i=0;i<taskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
			dQtyToBePlaced = oTaskStruct.getQtyToBePlacedIntoCurrentContainer();

			oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(),dQtyToBePlaced);
			// Unlike the dummy placement, this subtraction is not clamped at zero.
			oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced);
			WMSContainerizationUtils.resetShipmentLineStructValues(oEnv,oTaskStruct);
		}
		SKUPlacementList.add(oSKUPlacement);
		cat.endTimer("placeSKUsIntoContainer");
	}


	/**
	 * This method would populate the ShipmentContainer Object with value.
	 * If no suggested containers were defined then these parameters would
	 * be defaulted.
	 */
	private void populateShipmentContainer
				(YFS_Shipment_Container oShpCntr, YFS_Item oCntr) {
		cat.beginTimer("populateShipmentContainer");
		// With no container, the type defaults to "Case", the record is flagged as a dummy and the
		// dimensions are left unset.
		if (oCntr != null ){
			oShpCntr.setContainer_Type(oCntr.getContainer_Type());
			oShpCntr.setContainer_Length(oCntr.getUnit_Length());
			oShpCntr.setContainer_Length_Uom(oCntr.getUnit_Length_Uom());
			oShpCntr.setContainer_Width(oCntr.getUnit_Width());
			oShpCntr.setContainer_Width_Uom(oCntr.getUnit_Width_Uom());
			oShpCntr.setContainer_Height(oCntr.getUnit_Height());
			oShpCntr.setContainer_Height_Uom(oCntr.getUnit_Height_Uom());
			oShpCntr.setAttribute("IsDummyContainer","N");
		} else {
			oShpCntr.setContainer_Type("Case");
			oShpCntr.setAttribute("IsDummyContainer","Y");
			cat.debug("Could Not Find System Suggested Container");
		}
		cat.endTimer("populateShipmentContainer");

	}


	/**
	 * This method would populate the Container Details Object with value.
	 * The shipment line object is set on it when one exists.
	 */
	private void populateContainerDetails
				(YFS_Container_Details oCntrDtls,WMSTaskSKUStruct oTaskStruct,double dQty) {
		// The shipment line key is always copied, but the shipment line object is set only when
		// the task has one.
		oCntrDtls.setShipment_Line_Key(oTaskStruct.getShipmentLineKey());
		YFS_Shipment_Line oShipLine = oTaskStruct.getShipmentLine();
		if (oShipLine!=null) {
			oCntrDtls.setShipmentLine(oShipLine);
		}
		oCntrDtls.setItem_Id(oTaskStruct.getItemId());
		oCntrDtls.setUom(oTaskStruct.getUOM());
		oCntrDtls.setProduct_Class(oTaskStruct.getProductClass());
		oCntrDtls.setQuantity(dQty);
		oCntrDtls.setShipment_Key(oTaskStruct.getShipmentKey());
	}


	private void updateShipmentLineSKUStructForContainerization(List TaskStructList) {
		for (int i=0;i<TaskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)TaskStructList.get(i);
			// Items that fit no container keep their loose quantity, so they are left for the
			// dummy container.
			if (!oTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("Ignoring Items for which even one container could not be found." +
							" As these items would be packed seperately in Dummy Containers.");
			} else {
				// Loose quantity is moved into the current container quantity and then zeroed, so
				// a later dummy placement skips this task.
				oTaskStruct.setQtyToBePlacedIntoCurrentContainer(oTaskStruct.getLooseQty());
				oTaskStruct.setLooseQty(0.0);
				oTaskStruct.setNetWeightInContainer(oTaskStruct.getWeight());
				oTaskStruct.setNetVolumeInContainer(oTaskStruct.getVolume());
			}
		}
	}
}
