package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.struct.WMSLPNInventoryValidatorStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConstraintUtil;
import com.pelmevel.wms.business.inv.WMSFifoUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * Entity behaviour for an LPN detail: validates the detail against its header, zone and location
 * before saving, and writes pending inventory updates before any insert, update or delete.
 */
public class YFS_LPN_DtlImpl extends YFS_LPN_Dtl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_LPN_DtlImpl.class);

	/**
	 * Zone and SKU dedication checks run on new records unless a caller turns them off.
	 */
	private boolean checkForConstraints = true;

	/**
	 * Do-not-mix checks for the zone are skipped unless a caller turns them on.
	 */
	private boolean honorDoNotMixConstraintsForZone = false;

	public YFS_LPN_DtlImpl() {
		super();
	}

	/**
	 * Sets the attributes of the detail. For a new record the fifo number is
	 * set first. The detail and the header are assumed to have valid
	 * attribute values like segment and segment type.
	 */
	@Override
	public void setAttributes(YFCElement element) {
		cat.debug("Inside YFS_LPN_DtlImpl setAttributes");

		// The fifo number is written into the element before the base class copies it, so a new
		// record is stored with it.
		if (isNewRecord()) {
			// if the object is being created, set the fifo number
			WMSFifoUtil.setFifoNumber((YFSContext) getDBContext(), element);

		}
		super.setAttributes(element);
	}

	/**
	 * This method ensures that the segment and segment type are proper,
	 * inventory updates are persisted, and basic constraints related to the
	 * location are checked.
	 */
	@Override
	public void updateRecursive() {
		cat.debug("Inside YFS_LPN_DtlImpl updateRecursive");

		// When the header has no location, oLoc and oZone stay null.
		YFS_LPN_Location oLPNLoc = getLPN_Hdr().getLPN_Location();

		// Get the node and the zone from the location
		YFS_Location oLoc = null;
		YFS_Zone oZone = null;
		if (oLPNLoc != null) {
			oLoc = oLPNLoc.getLocation();
			oZone = oLoc.getZone();
		}
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		WMSConstraintUtil oConsUtil = new WMSConstraintUtil(
				(YFSContext) getDBContext(), oInvStruct);

		if (isNewRecord()) {
			// The first detail in an empty LPN gives the header its organization code.
			if (getLPN_Hdr().getInventoryList().size() == 0
					&& !YFCObject.isVoid(getInventory_Item())
					&& !YFCObject.isVoid(getInventory_Item()
							.getOrganization_Code())) {
				getLPN_Hdr().setOrganization_Code(
						getInventory_Item().getOrganization_Code());
			}

			// All details of one LPN must share the header's organization code; a mismatch throws
			// WMS00084.
			if (!YFCObject.isVoid(getLPN_Hdr().getOrganization_Code())) {
				if (!YFCObject.equals(getLPN_Hdr().getOrganization_Code(),
						getInventory_Item().getOrganization_Code())) {
					// Error message
					YFCException e = new YFCException("WMS00084");
					e.setAttribute("OrganizationCode", getLPN_Hdr()
							.getOrganization_Code());
					e.setAttribute("InventoryOrganizationCode",
							getInventory_Item().getOrganization_Code());
					throw e;
				}
			} else {
				getLPN_Hdr().setOrganization_Code(
						getInventory_Item().getOrganization_Code());
			}

			// Validate the location and the zone
			boolean bError = false;
			int errorVal = 0;
			if (getCheckForConstraints() && oLoc != null) {
				List aSdList = oLoc.getSKU_DedicationList();
				List aList = oZone.getZoneEnterpriseList();
				oConsUtil.fillInventoryStruct(this, oLoc.getNode_Key());

				boolean bSKUCheck = false;
				boolean bCheck = false;
				boolean bStorageConstraintCheck = true;

				// validation starts
				if (aList.size() == 0) {
					// if size =0, this guarantees to be true
					bCheck = true;
				} else if (aList.size() > 0) {
					// If does have enterprise codes
					for (Iterator i = aList.iterator(); i.hasNext();) {
						// Iterating through the enterprise codes associated
						// with the zone
						YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) i
								.next();
						if (YFCObject.equals(
								oZoneEnter.getEnterprise_Code(),
								getInventory_Item().getOrganization_Code())) {
							// We check the constraints based on whether the ent.
							// code of the LPN matches that of the zone ent.
							// code
							bStorageConstraintCheck = oConsUtil
									.isStorageConstraintsSatisfied(oZoneEnter);
							bCheck = true;
						}

					}
				}

				// A location with no SKU dedications accepts any item. Otherwise one dedication
				// must match enterprise, item, product class, UOM and segments.
				if (aSdList.size() == 0) {
					// if size =0, this guarantees to be true
					bSKUCheck = true;
				} else if (aSdList.size() > 0) {
					// If does have ded list
					for (Iterator j = aSdList.iterator(); j.hasNext();) {
						// Iterating through the list of items dedicated
						// to the location
						YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) j
								.next();
						// check for enterprise code
						if (YFCObject
								.equals(
										oSkuDed.getEnterprise_Code(),
										getInventory_Item()
												.getOrganization_Code())) {
							// check for item id
							if (YFCObject.equals(oSkuDed.getItem_Id(),
									getInventory_Item().getItem_Id())) {
								// check for product class
								if (YFCObject.equals(oSkuDed
										.getProduct_Class(), getInventory_Item()
										.getProduct_Class())) {
									// check for uom code
									if (YFCObject.equals(oSkuDed.getUom(),
											getInventory_Item().getUom())) {
										// check for Segment and Segment type
										if (doSegmentsMatch(oSkuDed,
												(YFS_LPN_Dtl) this)) {
											bSKUCheck = true;
										}
									}

								}

							}

						}

					}
				}

				if (!bCheck) {
					YFCException e = new YFCException("WMS00091");
					e.setAttribute("ZoneId", oZone.getZone_Id());
					e.setAttribute("InventoryOrganizationCode",
							getInventory_Item().getOrganization_Code());
					throw e;
				}
				if (!bStorageConstraintCheck) {
					YFCException e = new YFCException("WMS00102");
					throw e;
				}

				if (!bCheck) {
					bError = true;
					errorVal = 1;
				}
				if (!bStorageConstraintCheck) {
					bError = true;
					errorVal = 2;
				}

				if (!bSKUCheck) {
					bError = true;
					errorVal = 3;
				}

				// A failed dedication check throws only when the ownership-change extension
				// reports a violation; a false result lets the detail be saved.
				if (bError) {
					if (isConstraintViolatedAfterInventoryOwnershipChange(aList,
							aSdList)) {
						if (errorVal == 1) {
							YFCException e = new YFCException("WMS00091");
							e.setAttribute("ZoneId", oZone.getZone_Id());
							e.setAttribute("InventoryOrganizationCode",
									getInventory_Item().getOrganization_Code());
							throw e;
						} else if (errorVal == 2) {
							YFCException e = new YFCException("WMS00102");
							throw e;
						} else if (errorVal == 3) {
							// Generate the SKU associated error
							YFCException e = new YFCException("WMS00090");
							e.setAttribute("LocationId", oLoc.getLocation_Id());
							e.setAttribute("ItemID", getInventory_Item()
									.getItem_Id());
							throw e;
						}
					}
				}

			}

			// check for the do not mix preference.
			if (shouldDoNotMixPreferenceForZoneBeHonored() && oLoc != null) {
				// The struct is built from this detail's attributes and location, separate from
				// the one used for the storage checks.
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				fillStructWithValues(oStruct, oLoc);
				cat.debug("Inside honorDoNotMixConstraintsForZone LPN");
				WMSConstraintUtil oUtil = new WMSConstraintUtil(
						(YFSContext) getDBContext(), oStruct);
				if (oUtil.isDoNotMixConstraintsViolated(oZone)) {
					YFCException e = new YFCException("WMS00286");
					e.setAttribute("ZoneId", oZone.getZone_Id());
					e.setAttribute("Node", oLoc.getNode_Key());
					throw e;

				}
			}
			

		} // New Record Check Ends

		// clear the receipt on the header if the detail belongs to a
		// different receipt
		if (!YFCObject.isVoid(getLPN_Hdr().getReceipt_Header_Key())
				&& !YFCObject.isVoid(getReceipt_Header_Key())) {
			// An LPN holding details from different receipts keeps no receipt on its header. Both
			// keys must be set for this to apply.
			if (!YFCObject.equals(getLPN_Hdr().getReceipt_Header_Key(),
					getReceipt_Header_Key())) {
				getLPN_Hdr().setReceipt_Header_Key("");
				getLPN_Hdr().setReceipt(null);
			}
		}

		// A void header segment allows any detail segment; a set one must equal it exactly. The
		// same holds for segment type below.
		if (!YFCObject.isVoid(getLPN_Hdr().getSegment())) {
			if (!YFCObject.equals(getLPN_Hdr().getSegment(), getSegment())) {
				YFCException e = new YFCException("WMS00096");
				e.setAttribute("Segment", getSegment());
				e.setAttribute("Segment", getLPN_Hdr().getSegment());
				throw e;
			}
		}

		if (!YFCObject.isVoid(getLPN_Hdr().getSegment_Type())) {
			if (!YFCObject.equals(getLPN_Hdr().getSegment_Type(),
					getSegment_Type())) {
				YFCException e = new YFCException("WMS00097");
				e.setAttribute("SegmentType", getSegment_Type());
				e.setAttribute("SegmentType", getLPN_Hdr().getSegment_Type());
				throw e;
			}
		}

		if (!isNewRecord()) {
			// Existing records are checked only against non-unique attributes, and only when the
			// LPN has a zone.
			if (shouldDoNotMixPreferenceForZoneBeHonored()
					&& oZone != null
					&& WMSConstraintUtil
							.isDoNotMixConstraintsViolatedForNonUniqueAttrs(
									oZone, this)) {
				YFCException e = new YFCException("WMS00286");
				e.setAttribute("ZoneId", oZone.getZone_Id());
				e.setAttribute("Node", oZone.getNode_Key());
				throw e;

			}

			// On update only the storage constraints of the matching zone enterprise are enforced;
			// an unmatched enterprise does not throw here.
			if (!YFCObject.isVoid(oZone)) {
				List aList = oZone.getZoneEnterpriseList();
				oConsUtil.fillInventoryStruct(this, oLoc.getNode_Key());
				boolean bCheck = false;
				boolean bStorageConstraintCheck = true;

				if (aList.size() == 0) {
					// if size =0, this guarantees to be true
					bCheck = true;
				} else if (aList.size() > 0) {
					// If does have enterprise codes
					for (Iterator i = aList.iterator(); i.hasNext();) {
						// Iterating through the enterprise codes associated
						// with the zone
						YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) i
								.next();
						// check for enterprise code
						if (YFCObject.equals(
								oZoneEnter.getEnterprise_Code(),
								getInventory_Item().getOrganization_Code())) {
							bStorageConstraintCheck = oConsUtil
									.isStorageConstraintsSatisfied(oZoneEnter);
							bCheck = true;
						}

					}
				}

				if (!bStorageConstraintCheck) {
					YFCException e = new YFCException("WMS00102");
					throw e;
				}
			}

			// Clear the Country of Origin if one was set before
			String sOldCountryOfOrigin = (String) getOldValue("CountryOfOrigin");

			if (!YFCObject.isVoid(sOldCountryOfOrigin)) {
				setCountry_Of_Origin("");
			}

			// get the old fifo number, if there is one
			long oldFifoNo = getFifo_No();
			if (getOldValue("FifoNo") != null) {
				Number old = (Number) getOldValue("FifoNo");
				oldFifoNo = old.longValue();
			}

			// Ensure that the fifo number of the detail can only be reduced,
			// not increased.
			if (getFifo_No() > oldFifoNo) {
				// Example: old 500, new 700 gives 500 again; old 500, new 300 keeps 300.
				setFifo_No(oldFifoNo);
			}

			// Clear the receipt header key if one was set before
			String sReceiptHeaderKey = (String) getOldValue("ReceiptHeaderKey");
			if (!YFCObject.isVoid(sReceiptHeaderKey)) {
				setReceipt_Header_Key("");
			}
		}

		YFSContext oEnv = (YFSContext) getDBContext();

		// persist the pending inventory updates before saving the detail
		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		super.updateRecursive();
	}

	@Override
	public void insert() {
		// Same ordering as in updateRecursive: cached inventory updates are written first.
		YFSContext oEnv = (YFSContext) getDBContext();
		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		super.insert();
	}

	@Override
	public void update() {
		// persist inventory updates before updation
		YFSContext oEnv = (YFSContext) getDBContext();
		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		super.update();
	}

	@Override
	public void delete() {
		// persist inventory updates before deletion
		YFSContext oEnv = (YFSContext) getDBContext();
		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		super.delete();
		// The object is reset only after the delete has run.
		reset();
	}

	/**
	 * This method is used to validate the Segment and Segment Type values of
	 * the sku dedication list against the segment of the lpn detail
	 * 
	 * @param oDed
	 * @param oLPNDtl
	 * @return true if segments match
	 */
	private boolean doSegmentsMatch(YFS_SKU_Dedication oDed, YFS_LPN_Dtl oLPNDtl) {
		// A void segment or segment type on the dedication matches anything. A set value requires
		// the detail to have the same value. Example: dedication type set, segment void, and the
		// detail has the same type with any segment: the segments match.
		if (YFCObject.isVoid(oDed.getSegment_Type())
				&& YFCObject.isVoid(oDed.getSegment())) {
			return true;
		}
		if (!YFCObject.isVoid(oDed.getSegment_Type())) {
			if (YFCObject.isVoid(oLPNDtl.getSegment_Type())) {
				return false;
			}
			if (!YFCObject.equals(oDed.getSegment_Type(), oLPNDtl
					.getSegment_Type())) {
				return false;
			}
		}
		if (!YFCObject.isVoid(oDed.getSegment())) {
			if (YFCObject.isVoid(oLPNDtl.getSegment())) {
				return false;
			}

			if (!YFCObject.equals(oDed.getSegment(), oLPNDtl.getSegment())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Extensions registered for the ownership-change point decide the result. It is read back from
	 * the struct they were given.
	 */
	private boolean isConstraintViolatedAfterInventoryOwnershipChange(
			List zoneList, List skuList) {
		// Invoke user exits to validate the constraints after an ownership
		// change
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		WMSLPNInventoryValidatorStruct o = new WMSLPNInventoryValidatorStruct();
		o.setLPNDtl(this);
		o.setSkuDedList(skuList);
		o.setZoneDedList(zoneList);

		epr.invokeExtensions((YFSContext) getDBContext(),
				"com.pelmevel.wms.ep.validateConstraintsForLPNOwnershipChange",
				o);
		cat
				.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange : returning "
						+ o.getResult());
		return o.getResult();

	}

	public boolean getCheckForConstraints() {
		return checkForConstraints;
	}

	@Override
	public void setCheckForConstraints(boolean b) {
		checkForConstraints = b;
	}

	public boolean shouldDoNotMixPreferenceForZoneBeHonored() {
		return honorDoNotMixConstraintsForZone;
	}

	@Override
	public void setHonorDoNotMixPreferenceForZone(boolean b) {
		honorDoNotMixConstraintsForZone = b;
	}

	private void fillStructWithValues(WMSInventoryStruct oStruct,
			YFS_Location oLoc) {
		YFS_Inventory_Item oInvItem = getInventory_Item();

		// Copy over the inventory attributes of the detail.
		oStruct.sInventoryStatus = getInventory_Status();
		oStruct.sCountryOfOrigin = getCountry_Of_Origin();
		oStruct.sInventoryTagKey = getInventory_Tag_Key();
		oStruct.sShipNode = oLoc.getNode_Key();
		oStruct.sLocationId = oLoc.getLocation_Id();
		// The struct holds the fifo number as a string; for example 42 becomes "42".
		oStruct.lFifoNo = Long.toString(getFifo_No());
		oStruct.oShipByDate = getShip_By_Date();
		oStruct.sSegment = getSegment();
		oStruct.sReceiptHeaderKey = getReceipt_Header_Key();

		oStruct.sEnterpriseCode = oInvItem.getOrganization_Code();
		oStruct.sItemId = oInvItem.getItem_Id();
		oStruct.sProductClass = oInvItem.getProduct_Class();
		oStruct.sLPN = getLPN_No();

		cat.debug("Created Struct For LPN");
		cat.debug("Created Struct :" + oStruct.sSegment);
		cat.debug("Created Struct :" + oStruct.sInventoryTagKey);
		cat.debug("Created Struct :" + oStruct.sShipNode);
		cat.debug("Created Struct :" + oStruct.lFifoNo);
		cat.debug("Created Struct :" + oStruct.sReceiptHeaderKey);
		cat.debug("Created Struct :" + oStruct.oShipByDate);

	}

	/**
	 * Returns null when no item key is set. Otherwise the item is fetched from the inventory cache
	 * only when it is not yet loaded.
	 */
	@Override
	public YFS_Inventory_Item getInventory_Item() {
		if (isVoid(super.getInventory_Item_Key()))
			return null;
		YFSContext oEnv = (YFSContext) getDBContext();
		// if inventoryItem not loaded, load it
		if (!super.isInventory_ItemLoaded())
			super.setInventory_Item(INVFactory.getCache(oEnv).getInventoryItem(
					oEnv, getInventory_Item_Key()));
		return super.getInventory_Item();
	}

}
