package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Decides whether a candidate location can take the inventory being put away, checking mix
 * constraints, storage constraints and package counts. Zone mix flags are read the same way
 * throughout: for an LPN putaway a constraint applies only when the flag is "N", and for loose
 * inventory it applies unless the flag is "A".
 */
public class WMSPutawayManager
{
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
  private WMSItemBridge _itemBridge;
  /**
   * When set, a check is skipped if the matching attribute on the inventory being put away is
   * void, so an unknown value on that side never rejects a location.
   */
  private boolean _simulatePutaway;

  private boolean _performInvAndSKUDedCheck = true;
  private WMSPutawayInventoryManager oPutInvMgr;
  private WMSPutawayWareHouseManager oPutWHMgr;


  /**
   * This method checks wether mix contraints are satisfied.
   * @param oZone
   * @param oInventoryStruct
   * @param oItemUOM
   * @param oLocationHolder
   * @param oActivityConstraint
   * @return true/false
   */
  public boolean isMixConstraintsSatisfied(YFS_Zone oZone,
      WMSInventoryStruct oInventoryStruct, YFS_Item_UOM oItemUOM, LocationHolder oLocationHolder,
      YFS_Activity_Constraint oActivityConstraint) {
    // The timer is closed in the finally block, so the early returns below still end it.
    cat.beginTimer("<<<---isMixConstraintsSatisfied--->>>");
    try {
      boolean result = true;
      boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
      boolean isSingleSKU = "SingleSku".equals(getInventoryType(oInventoryStruct));

      boolean isCurrentLPNOutboundContainer = isOutboundContainer(oInventoryStruct);
      boolean isMixConstraintsDefined = oPutWHMgr.isMixConstraintsDefined(oZone, oInventoryStruct);
      boolean attempSkuConsolidation = YFCObject.equals("Y", oZone
          .getAttempt_SKU_Consolidation());

      /*
       * If MixConstraints are not defined and there is nothing else to check,
       * the location is accepted.
       */
      
      if (!isCurrentLPNOutboundContainer && !isMixConstraintsDefined && !attempSkuConsolidation) {
        cat.debug("Mix Constraints are not defined for zone " + oZone.getZone_Id());
        return result;
      }

      /*--------------------------------------------------------------------------
       * Fetch the list of SKUs and LPNs in the Location
       --------------------------------------------------------------------------*/
      YFS_Location oLocn = oLocationHolder.oLocation;
      YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocn.getTran_Locn_Attrs();
      // A fill code of "0" marks the location as empty. Pending inbound volume or weight still
      // counts as content further down.
      boolean isEmptyLocn = YFCObject.equals(oTranLocnAttrs.getFill_Code(), "0");
      boolean isPendingInv = (oTranLocnAttrs.getPend_In_Volume() > 0)
          || (oTranLocnAttrs.getPend_In_Weight() > 0);

      /*--------------------------------------------------------------------------
       * A multi SKU LPN cannot go to a zone that does not allow mixing SKUs.
       * --------------------------------------------------------------------------
       */
      if (isLPN && !isSingleSKU && YFCObject.equals(oZone.getMix_SKU(), "N")) {
        if (cat.isDebugEnabled()) {
          cat.debug("Setting result false as LPN Inventory Type is Multi SKU and zone says MIX_SKU = N");
        }
        return false;
      }

      List looseInventoryListAtLocation = new ArrayList();
      List lpnListAtLocation = new ArrayList();

      // The same flag rule applies here: an LPN blocks mixing only on "N", while loose inventory
      // blocks on anything but "A".
      boolean doNotMixSKU = (isLPN && YFCObject.equals(oZone.getMix_SKU(), "N"))
          || (!isLPN && !YFCObject.equals(oZone.getMix_SKU(), "A"));

      // A Mix_SKU of "L" turns off the same-SKU lookup even when consolidation, no-mix or a
      // locations-per-item limit would otherwise ask for it.
      boolean tryToKeepSameSKUTogether = (attempSkuConsolidation || doNotMixSKU || oZone
          .getLocations_Per_Item() > 0)
          && !YFCObject.equals(oZone.getMix_SKU(), "L");

      /*
       * When SKUs are to be kept together, only the records at the location
       * which have the same SKU as the one being put away are fetched. They are
       * also used for the other mix constraints.
       */
      if (tryToKeepSameSKUTogether) {
        List sameSkuInventory = oPutInvMgr.getLocationInventory(oLocn, oInventoryStruct);

        // Try finding same parent Item Id if Same SKU is not available
        if (sameSkuInventory == null || sameSkuInventory.size() <= 0) {
          // If nothing matches the SKU itself, records found by getLocnSameSKU are used instead.
          sameSkuInventory = oPutInvMgr.getLocnSameSKU(oLocn, oInventoryStruct);
        }

        WMSInventoryStruct tempStruct = null;
        if (sameSkuInventory != null && sameSkuInventory.size() > 0) {
          for (Iterator iter = sameSkuInventory.iterator(); iter.hasNext();) {
            tempStruct = (WMSInventoryStruct) iter.next();
            // A record can land in both lists if it has an item or inventory item key and also an
            // LPN.
            if (!YFCObject.isVoid(tempStruct.sItemId)
                || !YFCObject.isVoid(tempStruct.sInventoryItemKey)) {
              looseInventoryListAtLocation.add(tempStruct);
            }

            if (!YFCObject.isVoid(tempStruct.sLPN)) {
              lpnListAtLocation.add(tempStruct);
            }
          }
        }
      }

      /*
       * Get the location inventory picture if the location is not empty (one of
       * pend_in or fill_code is non zero) and either mix constraints are defined
       * or the LPN is an outbound container.
       */
      if (looseInventoryListAtLocation.size() <= 0 && lpnListAtLocation.size() <= 0) {
        boolean fetchLocnInvPicture = !isEmptyLocn || isPendingInv;
        fetchLocnInvPicture = fetchLocnInvPicture
            && (isMixConstraintsDefined || isCurrentLPNOutboundContainer);

        if (fetchLocnInvPicture) {
          looseInventoryListAtLocation.addAll(oPutInvMgr.getItemInventory(oLocn));
          lpnListAtLocation.addAll(oPutInvMgr.getLPNInventory(oLocn));
        }
      }
      
      // An empty location with nothing pending and no records found accepts the inventory.
      if (isEmptyLocn && !isPendingInv && looseInventoryListAtLocation.size() <= 0
          && lpnListAtLocation.size() <= 0) {
        cat.debug("SKU and LPN list are of 0 size");
        return result;
      }

      /*
       * An outbound container cannot coexist with loose items in the
       * location, so the location cannot be chosen as the destination for
       * putaway
       */
      if (isCurrentLPNOutboundContainer && looseInventoryListAtLocation.size() > 0) {
        return false;
      }

      if (lpnListAtLocation == null && !_performInvAndSKUDedCheck) {
        lpnListAtLocation = new ArrayList();
      }

      if (cat.isDebugEnabled()) {
        if (!YFCObject.isVoid(oInventoryStruct.sLPN)) {
          cat.debug(oInventoryStruct.sLPN + " is outbounder container: "
              + isCurrentLPNOutboundContainer);
        }

        cat.debug("LPN Inventory size in Location: "
            + oLocationHolder.oLocation.getLocation_Id() + " is " + lpnListAtLocation.size());
      }

      cat.debug(" Is  mix constraints Satisfied:");
      boolean bNoneIsOutboundContainer = true;
      // The LPN loop tests counter <= maxIterations, so it checks up to six records (counter 0
      // through 5). For an outbound container it checks every LPN. The SKU loop below uses < and
      // stops after five.
      int maxIterations = 5; // only the first few LPNs/SKUs in the location
      int counter = 0; // are checked
      /*------------------------------------------------------------------------
       *  Iterate over the LPN List
       -------------------------------------------------------------------------*/
      for (Iterator i = lpnListAtLocation.iterator(); i.hasNext() && result && (counter <= maxIterations || isCurrentLPNOutboundContainer); counter++) {
        WMSInventoryStruct oLPNRecord = (WMSInventoryStruct) i.next();

        /*------------------------------------------------------------------------
         *  Mix Enterprise - Check
         -------------------------------------------------------------------------*/
        if (result
            && ((isLPN && YFCObject.equals(oZone.getMix_Enterprise(), "N")) || (!isLPN && !YFCObject
              .equals(oZone.getMix_Enterprise(), "A")))) {
          result = result
              && YFCObject.equals(oInventoryStruct.sInventoryOrgCode, oLPNRecord.sInventoryOrgCode);
          cat.debug("Checking Mix Enterprise(LPN) " + result);
        }
        
        /*------------------------------------------------------------------------
         * Mix Receipt No - Check
         * If PO# being put is same as the PO# being putaway at this location, then
         * then increase the priority for this location to a higher level 
         * This causes IMS to select this location over other locations satisfying the 
         * mixconstraints.
          -------------------------------------------------------------------------*/
        if(result){
          // Two records match on receipt when both header keys are equal. This is worked out even
          // when the zone allows mixing, because it also drives the priority below.
          boolean sameReceipt = YFCObject.equals(oInventoryStruct.sReceiptHeaderKey, oLPNRecord.sReceiptHeaderKey);
          if((isLPN && YFCObject.equals(oZone.getMix_Receipt_No(), "N")) || (!isLPN && !YFCObject.equals(oZone.getMix_Receipt_No(), "A"))){
            result = result && sameReceipt;
            cat.debug("Checking Mix ReceiptNo(LPN) " + result);
          }
          
          // A match on a non-void receipt raises the location's priority even in zones that allow
          // mixing receipts.
          if(result && sameReceipt && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)){
            oLocationHolder.setPriority("PrioritySameReceipt");
          }
        }

        /*------------------------------------------------------------------------
         * Mix Segment - Check
         -------------------------------------------------------------------------*/
        if (result) {
          // Segment and segment type must both match for the segments to count as the same.
          boolean sameSegment = YFCObject.equals(oInventoryStruct.sSegment, oLPNRecord.sSegment)
              && YFCObject.equals(oInventoryStruct.sSegmentType, oLPNRecord.sSegmentType);
          if ((isLPN && YFCObject.equals(oZone.getMix_Segment(), "N"))
              || (!isLPN && !YFCObject.equals(oZone.getMix_Segment(), "A"))) {
            result = result && sameSegment;
            cat.debug("Checking Mix Segment(LPN) " + result);
          }
        }

        
        /*------------------------------------------------------------------------
         *	Outbound Container check
         -------------------------------------------------------------------------*/
        if (result && isCurrentLPNOutboundContainer) {
          // Only outbound containers already at the location are tested with canCoexist. Plain
          // LPNs do not affect this check.
          if (isOutboundContainer(oLPNRecord)) {
            bNoneIsOutboundContainer = false;
            WMSContainerizationUtils oContainerUtils = new WMSContainerizationUtils();
            YFS_Shipment_Container oFirstContainer = getShipmentContainer(oInventoryStruct);
            YFS_Shipment_Container oSecondContainer = getShipmentContainer(oLPNRecord);
            result = result
                && WMSContainerizationUtils.canCoexist(oFirstContainer, getContext(), oSecondContainer,
                    oActivityConstraint);
          }
        }
      }

      /*------------------------------------------------------------------------
       *	Outbound Container check
       -------------------------------------------------------------------------*/
      if (isCurrentLPNOutboundContainer && bNoneIsOutboundContainer && lpnListAtLocation.size() > 0) {
        return false;
      }

      /*------------------------------------------------------------------------
       *	Iterate over the SKU List
       -------------------------------------------------------------------------*/
      counter = 0;
      for (Iterator i = looseInventoryListAtLocation.iterator(); i.hasNext() && result
          && counter < maxIterations; counter++) {
        // A record with no on-hand and no pending inbound quantity holds only pending outbound
        // stock. Such a record joins each check below only if it has a value for the attribute
        // being compared.
        boolean bOnlyPendOut = false;
        WMSInventoryStruct oSKURecord = (WMSInventoryStruct) i.next();

        oSKURecord.printInventoryStruct();

        if (oSKURecord.dPendInQty <= 0 && oSKURecord.dQuantity <= 0) {
          bOnlyPendOut = true;
        }

        /*-----------------------------------------------------------------------------
         * 	Check for Same SKU(Item Id + UOM)
         -----------------------------------------------------------------------------*/
        if (result && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sItemId))) {
          boolean isLocnHavingSameSKU = YFCObject.equals(oSKURecord.sItemId, oInventoryStruct.sItemId)
              && YFCObject.equals(oSKURecord.sUOM, oInventoryStruct.sUOM);

          // When the zone forbids mixing product classes, a same-SKU match also needs the same
          // product class.
          if (isLocnHavingSameSKU & YFCObject.equals(oZone.getMix_Product_Class(), "N")) {
            isLocnHavingSameSKU = YFCObject.equals(oSKURecord.sProductClass,
                oInventoryStruct.sProductClass);
          }

          // An LPN going into a Mix_SKU "N" zone must be single-SKU and match the SKU already
          // there.
          if (isLPN && YFCObject.equals(oZone.getMix_SKU(), "N")) {
            result = result && isSingleSKU && isLocnHavingSameSKU;
          } else if (!isLPN && !YFCObject.equals(oZone.getMix_SKU(), "A")) {
            result = result && isLocnHavingSameSKU;
          }
          cat.debug("Checking Mix SKU " + result);

          /*------------------------------------------------------------------------
           * If the item being put away and is same item at the considered location, 
           * sets it to a high priority, so this location is selected first for the putaway
           -----------------------------------------------------------------------*/
          if( result && isLocnHavingSameSKU && attempSkuConsolidation) {
            oLocationHolder.setPriority("PrioritySameSKU");
          }
        
        }
        
        /*------------------------------------------------------------------------
         * If PO# being put is same as the PO# being putaway at this location, then
         * then increase the priority for this location to a higher level 
         * This causes IMS to select this location over other locations satisfying the 
         * mixconstraints.
          -------------------------------------------------------------------------*/
        if (result && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sReceiptHeaderKey))) {
          if ((isLPN && YFCObject.equals(oZone.getMix_Receipt_No(), "N"))
              || (!isLPN && !YFCObject.equals(oZone.getMix_Receipt_No(), "A"))) {
            if (cat.isDebugEnabled()) {
              cat.debug("Location Receipt: " + oSKURecord.sReceiptHeaderKey + " | Putaway Receipt: "
                  + oInventoryStruct.sReceiptHeaderKey);
            }
            // When simulating with no receipt on the inventory being put away, the receipt check
            // is skipped rather than failed.
            if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)) {
              result = result
                  && YFCObject.equals(oSKURecord.sReceiptHeaderKey, oInventoryStruct.sReceiptHeaderKey);
              cat.debug("Checking Mix ReceiptNo(SKU) " + result);
            }
          }
          
          // This priority is set whenever the receipt matches and is non-void, whatever the zone's
          // Mix_Receipt_No flag.
          if(result && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)
              && YFCObject.equals(oSKURecord.sReceiptHeaderKey, oInventoryStruct.sReceiptHeaderKey)){
            oLocationHolder.setPriority("PrioritySameReceipt");
          }
        }
        
        /*------------------------------------------------------------------------
         * Check Mix Enterprise
         -------------------------------------------------------------------------*/
        if (result
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryOrgCode))
            && ((isLPN && YFCObject.equals(oZone.getMix_Enterprise(), "N")) || (!isLPN
                && !YFCObject.equals(oZone.getMix_Enterprise(), "A")))
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sInventoryOrgCode))) {
          result = result
              && YFCObject.equals(oSKURecord.sInventoryOrgCode, oInventoryStruct.sInventoryOrgCode);
          cat.debug("Checking Mix Enterprise(SKU) " + result);
        }
        
        /*------------------------------------------------------------------------
         * Check for Mix Product Class
         -------------------------------------------------------------------------*/
        if (result
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sProductClass))
            && ((isLPN && YFCObject.equals(oZone.getMix_Product_Class(), "N")) || (!isLPN
                && !YFCObject.equals(oZone.getMix_Product_Class(), "A")))
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sProductClass))) {
          result = result && YFCObject.equals(oSKURecord.sProductClass, oInventoryStruct.sProductClass);
          cat.debug("Checking Mix Product Class(SKU) " + result);
        }

        /*------------------------------------------------------------------------
         * Check for mix inventory status.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryStatus))
            && ((isLPN && YFCObject.equals(oZone.getMix_Inventory_Status(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Inventory_Status(), "A")))) {

          // Both statuses are first mapped through the zone's target inventory status, so statuses
          // that map to the same target count as equal.
          String sTranInvStaus = oZone.getTargetInventoryStatus(oInventoryStruct.sInventoryStatus);
          String sLocInvStatus = oZone.getTargetInventoryStatus(oSKURecord.sInventoryStatus);

          if (!_simulatePutaway || !YFCObject.isVoid(sTranInvStaus)) {
            result = result && YFCObject.equals(sLocInvStatus, sTranInvStaus);
            cat.debug("Checking Mix Inventory status " + result);
          }
        }

        /*------------------------------------------------------------------------
         * Check for same Segment.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sSegment))
            && ((isLPN && YFCObject.equals(oZone.getMix_Segment(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Segment(), "A")))) {
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sSegment)) {
            result = result && YFCObject.equals(oSKURecord.sSegment, oInventoryStruct.sSegment);
          }
          if (result
              && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sSegmentType))) {
            result = result
                && YFCObject.equals(oSKURecord.sSegmentType, oInventoryStruct.sSegmentType);
            cat.debug("Checking Mix Segment " + result);
          }

        }

        /*------------------------------------------------------------------------
         * Check for same Inventory Tag.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryTagKey))
            && ((isLPN && YFCObject.equals(oZone.getMix_Inventory_Tag(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Inventory_Tag(), "A")))
            && YFCObject.equals(oSKURecord.sInventoryItemKey, oInventoryStruct.sInventoryItemKey)
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sInventoryTagKey))) {
          result = result
              && YFCObject.equals(oSKURecord.sInventoryTagKey, oInventoryStruct.sInventoryTagKey);
          cat.debug("Checking Mix Tag " + result);
        }
        
        /*------------------------------------------------------------------------
         * Check that Items within a location are of same fifo..
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.lFifoNo))
            && ((isLPN && YFCObject.equals(oZone.getMix_Fifo(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Fifo(), "A")))) {          
          if (cat.isDebugEnabled()) {
            cat.debug("Location Fifo: " + oSKURecord.lFifoNo + " | Putaway Fifo: "
                + oInventoryStruct.lFifoNo);
          }          
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.lFifoNo)) {
            result = result && YFCObject.equals(oInventoryStruct.lFifoNo, oSKURecord.lFifoNo);
            cat.debug("Checking Mix Fifo " + result);
          }
        }

        /*------------------------------------------------------------------------
         * Mix Ship By Date
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.oShipByDate))
            && ((isLPN && YFCObject.equals(oZone.getMix_Ship_By_Date(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Ship_By_Date(), "A")))
            && !YDate.getHighDate().equals(oSKURecord.oShipByDate)
            && !YDate.getHighDate().equals(oInventoryStruct.oShipByDate)
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.oShipByDate))) {
          result = result && YFCObject.equals(oSKURecord.oShipByDate, oInventoryStruct.oShipByDate);
          cat.debug("Checking Mix Ship By date " + result);
        }

        /*------------------------------------------------------------------------
         * Mix Country Of Origin
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sCountryOfOrigin))
            && ((isLPN && YFCObject.equals(oZone.getMix_Country_Of_Origin(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Country_Of_Origin(), "A")))) {
          if (cat.isDebugEnabled()) {
            cat.debug("Location COO: " + oSKURecord.sCountryOfOrigin + " | Putaway COO: "
                + oInventoryStruct.sCountryOfOrigin);
          }
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sCountryOfOrigin)) {
            result = result
                && YFCObject.equals(oInventoryStruct.sCountryOfOrigin, oSKURecord.sCountryOfOrigin);
            cat.debug("Checking Mix Country of origin " + result);
          }
        }
      }

      return result;
    }
    finally {
      cat.endTimer("<<<---isMixConstraintsSatisfied--->>>");
    }
  }

  /**
 * This method checks wether storage contraints are satisfied.
 * @param oZoneEnterprise
 * @param oInventoryStruct
 * @return true/false
 */
	public boolean isStorageConstraintsSatisfied(
			YFS_Zone_Enterprise oZoneEnterprise,
			WMSInventoryStruct oInventoryStruct) {
		cat.beginTimer("<<<---isStorageConstraintsSatisfied--->>>");
		try {
			cat.debug("Checking Storage Constraints.");

			// Storage constraints are checked against the item classification codes of the
			// inventory being put away.
			List storageConstraints = oZoneEnterprise
					.getStorageConstraintList();
			boolean retval = true;

			String class1 = "";
			String class2 = "";
			String class3 = "";

			// fetch class codes
			String sInvType = getInventoryType(oInventoryStruct);
			// Class codes are fetched only for single-SKU inventory.
			if ("SingleSku".equals(sInvType)) {
				class1 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 1);
				class2 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 2);
				class3 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 3);
			}

			// Constraint is violated if there is at least one
			// constraint record, but no class codes are satisfied
			if (storageConstraints.size() > 0) {
				retval = false;

				for (Iterator i = storageConstraints.iterator(); i.hasNext()
						&& !retval;) {
					YFS_Storage_Constraint oStorageConstraint = (YFS_Storage_Constraint) i
							.next();

					// A classification passes if the constraint leaves it void, equals the item's
					// code, or is a parent of it under the matching STORAGE1 to STORAGE3 type for
					// the inventory organization.
					retval = YFCObject.isVoid(oStorageConstraint
							.getItem_Classification_1())
							|| YFCObject
									.equals(oStorageConstraint
											.getItem_Classification_1(), class1)
							|| isSubclassification(
									oStorageConstraint
											.getItem_Classification_1(),
									class1,
									"STORAGE1",
									oInventoryStruct.sInventoryOrgCode);

					if (retval) {
						retval = YFCObject
								.isVoid(oStorageConstraint
										.getItem_Classification_2())
								|| YFCObject
										.equals(
												oStorageConstraint
														.getItem_Classification_2(),
												class2)
								|| isSubclassification(
										oStorageConstraint
												.getItem_Classification_2(),
										class2,
										"STORAGE2",
										oInventoryStruct.sInventoryOrgCode);
					}

					if (retval) {
						retval = YFCObject
								.isVoid(oStorageConstraint
										.getItem_Classification_3())
								|| YFCObject
										.equals(
												oStorageConstraint
														.getItem_Classification_3(),
												class3)
								|| isSubclassification(
										oStorageConstraint
												.getItem_Classification_3(),
										class3,
										"STORAGE3",
										oInventoryStruct.sInventoryOrgCode);
					}

					if (cat.isDebugEnabled()) {
						cat.debug("Classification1 |"
								+ oStorageConstraint
										.getItem_Classification_1()
								+ "|" + class1);
						cat.debug("Classification2 |"
								+ oStorageConstraint
										.getItem_Classification_2()
								+ "|" + class2);
						cat.debug("Classification3 |"
								+ oStorageConstraint
										.getItem_Classification_3()
								+ "|" + class3);
						cat.debug("Retval = " + retval);
					}

				}

			}

			return retval;
		} finally {
			cat.endTimer("<<<---isStorageConstraintsSatisfied--->>>");
		}
	}
  
  /**
   * Returns how many packages to plan for in this UOM. The result is never fewer than the count
   * given in uomEntry.
   */
  public int getExpectedPackagesToPutaway(WMSInventoryStruct oInventoryStruct,
      YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry) {
    cat.beginTimer("<<<---getExpectedPackagesToPutaway--->>>");
    try {
      YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
      // Single-SKU here means an inventory item key is present, which is not the same test as
      // getInventoryType uses above.
      boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);

      int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();
      int expectedNumPackagesToPutaway = numPackagesToPutaway;
      double expectedQuantity = 0.0;

      if (isSingleSKU) {
        // Takes the larger of outstanding demand and available quantity. For example, demand 100
        // with 40 satisfied gives 60, and quantity 50 with 5 pending out gives 45, so 60 is used.
        expectedQuantity = Math.max(oActivityDemand.getDemand_Qty()
            - oActivityDemand.getSatisfied_Qty(), oInventoryStruct.dQuantity
            - oInventoryStruct.dPendOutQty);
        expectedNumPackagesToPutaway = getNumPackages(oItemUOM, expectedQuantity);

        // If the demand-based count is below the given package count, the given count is kept.
        if (expectedNumPackagesToPutaway < numPackagesToPutaway) {
          cat.warn("Expected Qty < Num packages to putaway!");
          expectedNumPackagesToPutaway = numPackagesToPutaway;
        }
      }
      return expectedNumPackagesToPutaway;
    }
    finally {
      cat.endTimer("<<<---getExpectedPackagesToPutaway--->>>");
    }
  }
  
  public boolean isLocationOK(LocationHolder oLocationHolder, YFS_Activity_Demand oActivityDemand,
      WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, boolean force,
      YFS_Activity_Constraint oActivityConstraint) {
    // The user-exit check runs only if the built-in checks pass.
    return isLocationOKwithoutUE(oLocationHolder, oActivityDemand, oInventoryStruct, uomEntry,
        force, oActivityConstraint)
        && isLocationOKwithUE(oLocationHolder, oInventoryStruct);
  }
}
