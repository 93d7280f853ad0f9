/*
 * Adds validation, capacity arithmetic, inventory checks and scheduling upkeep to the warehouse
 * location entity. Incoming XML goes through readXML: for new records an optional before-create
 * user exit runs, then defaults are applied, super.readXML runs, and validate plus
 * doValidationForChange check the record and recompute the transactional available volume and
 * weight when the size changes. Capacity queries (getTotalCapacity, getAvailableCapacity,
 * getMax_Quantity, hasReachedCapacityConstraints) combine the location size, the transactional
 * attributes and the capacity definitions, and max quantities are cached per instance. Task
 * methods read location inventory through WMSGetNodeInventory to decide whether a pick can be
 * suggested. The schedulable flag set in readXML makes insert, update and delete create or remove
 * a service resource in the node's DOCKS resource pool; the pool and resource are loaded lazily
 * into fields.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationBase;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_CapacityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_Storage_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Location_Storage_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.task.WMSProcessProceedingParameters;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateLocationUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Location entity whose insert, update, delete, XML read and XML write hooks also keep the
 * scheduling service resource and the transactional capacity attributes in step with the location.
 */
public class YFS_LocationImpl extends YFS_Location {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Location.class);
	/**
	 * Per-instance cache of getMax_Quantity results, keyed by item id, UOM, product class and
	 * inventory org joined as one string. It lives as long as this object, so a capacity change
	 * seen later through the same instance still returns the cached value.
	 */
	private Map maxQtyForItem = new HashMap();

	/**
	 * Resource pool id used both to look up an existing pool in getWhereClauseForResPool and to
	 * create a new one in defaultResourcePool, which gives one such pool per node and capacity
	 * organization.
	 */
	public static final String DEFAULT_RESOURCE_POOL_ID = "DOCKS";
	public static final String DEFAULT_RESOURCE_POOL_PURPOSE = "DOCK";
	/**
	 * Name of the input and output XML attribute that carries the schedulable flag; readXML reads
	 * it and getXML writes it.
	 */
	public static final String IS_SCHEDULEABLE = "IsSchedulable";

	/**
	 * Order matters: the user exit may replace the element, defaults and the existence check must
	 * be applied to the element before super.readXML copies it onto this entity, and validate
	 * needs both the merged values and the old copy that super returns.
	 */
	public YFS_Location readXML(YFCElement element) {
		cat.debug("<<<<<-----In YFS_LocationImpl.readXML----->>>>>");
		cat.debug("WMSBeforeCreateLocationUE: Document Element->" + element);

		//Invoke the BeforeCreateLocation UserExit only if Location is being created
		if (isNewRecord()) {
			WMSBeforeCreateLocationUE ue = null;

			// Get the EnterpriseCode from the input document
			String eCode = "";
			// The enterprise code used to resolve the user exit comes from the first SKUDedication
			// child only. Without dedications it stays empty and the exit is looked up with an
			// empty enterprise.
			YFCElement skuDedicationsElem = element.getChildElement("SKUDedications");
			if (!YFCObject.isNull(skuDedicationsElem)) {
				YFCElement skuDedicationElem = skuDedicationsElem.getFirstChildElement();
				if (!YFCObject.isNull(skuDedicationElem) && skuDedicationElem.hasAttribute("EnterpriseCode")) {
					eCode = skuDedicationElem.getAttribute("EnterpriseCode");
				}
			}
			cat.debug("WMSBeforeCreateLocationUE: Enterprise Code->" + eCode);

			try {
				// Get the UserExit Object
				ue = (WMSBeforeCreateLocationUE) YFSUserExitHelper.getUserExit((YFSContext) getDBContext(), eCode, "wms.ue.beforeCreateLocation.class");
				// A null user exit means none is configured, and the input element is used
				// unchanged.
				if (ue != null) {
					// The default error code is set on the proxy so that exceptions raised inside
					// the exit carry the same code that the catch block rethrows with.
					WMSUserExitProxy proxy = (WMSUserExitProxy) ue;

					// Set the default error code for Exceptions to be thrown from the UserExit
					proxy.setDefaultErrorCode("WMS00069");

					// Invoke the UserExit
					Document ueout = ue.beforeCreateLocation((YFSContext) getDBContext(), element.getOwnerDocument().getDocument());

					// Convert back the UserExit output to YFCDocument
					YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
					// From here on every step, including super.readXML, works on the document
					// returned by the user exit and not on the caller's input.
					element = docUE.getDocumentElement();
				}
			} catch (YFSUserExitException e) {
				// Wraps the user exit failure so callers see a YFCException with the same code as
				// any other failure of location creation.
				throw new YFCException(e, "WMS00069"); // re-throw with the right error code
			}
		}

		// If LocationSize is passed then remove it from the element tree
		YFCElement elemLocationSize = element.getChildElement("LocationSize");
		// LocationSize is stripped so super.readXML does not read a nested size element; only the
		// LocationSizeCode attribute picks the size.
		if (elemLocationSize != null) {
			element.removeChild(elemLocationSize);
		}

		// Validate Check Digit
		YCPUtils.validateCheckDigit(element.getAttribute("CheckDigit"));

		// Must run before super.readXML: it fixes the freeze flags in the element and fails when a
		// new location already exists or an existing one cannot be found.
		setDefaultsForAttributes(element);
		// An absent IsSchedulable attribute is read through getBooleanAttribute, so the flag is
		// set on every readXML, including modify calls that leave it out.
		setScheduleable(element.getBooleanAttribute(IS_SCHEDULEABLE));

		// Set Checkpoint for checking if the LocationSize Code is being changed
		createCheckPoint("CKPT_FOR_LOCN_SIZE_CHNG");

		// Call Super Impl
		YFS_Location old = super.readXML(element);

		// Only prepares the pool and service resource in memory and sets the calendar from the
		// input CalendarKey; they are written later by updateServiceResource during insert or
		// update.
		if (isScheduleable()) {
			defaultServiceResource();
			serviceResource.setCalendar_Key(element.getAttribute("CalendarKey"));
		}

		cat.debug("Element after ReadXML" + element.getString());
		// Runs after super.readXML so the merged values are checked, and gets the old copy to
		// compare sizes.
		validate(old);
		// Zone and type change rules apply only to existing records, since a new record has no
		// previous state to compare with.
		if (!isNewRecord()) {
			doValidationForChange(old);
		}
		cat.debug("Node " + getNode_Key());

		return old;
	}

	/**
	 * Overridden from super class to fill the TransactionalLocationAttributes
	 * element with the same attributes as the Location.
	 */
	protected void readTransactionalLocationAttributesXML(YFCElement element, YFS_LocationBase retVal) {
		// create the TransactionalLocationAttributes element if absent and copy the Location attributes onto it
		YFCElement Tran_Locn_AttrsElement = element.getChildElement("TransactionalLocationAttributes", true);
		// Copies every location attribute onto the TransactionalLocationAttributes child, creating
		// it if missing, so super fills the transactional record with the same values (for example
		// LocationType and VelocityCode) as the location.
		Tran_Locn_AttrsElement.setAttributes(element.getAttributes());

		// Now call super
		super.readTransactionalLocationAttributesXML(element, retVal);
	}

	/**
	 * Checks the mandatory fields, sets up or recomputes the transactional capacity figures,
	 * defaults the bar code, type and velocity code, and checks staging locations and the storage
	 * code; the first rule broken throws a YFCException.
	 */
	private void validate(YFS_Location old) {

		// Check if fields are complete
		if (YFCObject.isVoid(getNode_Key())) {
			// Node and location id are required. Both cases throw the same code and differ only in
			// the attribute attached.
			YFCException e = new YFCException("WMS00063");
			e.setAttribute("Node", getNode_Key());
			throw e;
		}
		if (YFCObject.isVoid(getLocation_Id())) {
			YFCException e = new YFCException("WMS00063");
			e.setAttribute("LocationId", getLocation_Id());
			throw e;
		}

		// Ship node and zone are resolved objects, so a void result means the key or zone id does
		// not point to an existing record.
		if (YFCObject.isVoid(getShip_Node())) {
			YFCException e = new YFCException("WMS00042");
			e.setAttribute("Node", getNode_Key());
			throw e;
		}
		if (YFCObject.isVoid(getZone())) {
			YFCException e = new YFCException("WMS00035");
			e.setAttribute("ZoneId", getZone_Id());
			e.setAttribute("Node", getNode_Key());
			throw e;
		}
		YFS_Location_Size oSize = getLocation_Size();
		// A null size means the LocationSizeCode does not resolve; every capacity computation
		// below needs it.
		if (oSize == null) {
			YFCException e = new YFCException("WMS00066");
			e.setAttribute("LocationSizeCode", getLocation_Size_Code());
			throw e;
		}
		YFS_Tran_Locn_Attrs oTranAttrs = getTran_Locn_Attrs();

		if (isNewRecord()) {
			// A new location starts with fill code 0. Infinite sizes are given 0 available volume
			// and weight and fill code 1, so available figures are not used for them.
			oTranAttrs.setFill_Code("0");
			if (YFCObject.equals(oSize.getIs_Infinite_Capacity(), "Y")) {
				// if the new location is of infinite capacity
				// then the tran attribute's availabe vol/weights =0

				oTranAttrs.setAvailable_Volume(0.0);
				oTranAttrs.setAvailable_Weight(0.0);
				oTranAttrs.setFill_Code("1");

			} else {
				// if the new location is of non-infinite capacity
				// then the tran attr's availabe vol/weight = size vol/weight

				oTranAttrs.setAvailable_Volume(oSize.getVolume());
				// A new finite location starts empty: for example a size of 100 volume and 50 max
				// weight gives 100 available volume and 50 available weight.
				oTranAttrs.setAvailable_Weight(oSize.getMax_Weight());
			}
		} else if (!YFCObject.equals(getLocation_Size_Code(), old.getLocation_Size_Code())) {

			// Reached only for existing records whose size code differs from the old one. Both
			// capacities are compared by reference against the INFINITE_CAPACITY object, which
			// getSizeCapacity returns for infinite sizes.
			YCPCapacity oCapacity = getSizeCapacity();
			YCPCapacity oOldCapacity = old.getLocation_Size();

			YFS_Location_Size oldSize = old.getLocation_Size();

			// The old size object is not the shared infinite object, so it is replaced here to
			// make the infinite-to-finite test below work.
			if (YFCObject.equals(oldSize.getIs_Infinite_Capacity(), "Y")) {
				// Change the old-capacity to max value..
				// for the check below-> if inf->not-inf
				oOldCapacity = WMSCapacityUtil.INFINITE_CAPACITY;
			}

			// Any loose inventory or LPN in the location counts; when there is some, the
			// finite-size branches leave the available figures unchanged.
			boolean bLocationHasInventory = getLocation_InventoryList().size() > 0 || getLPN_LocationList().size() > 0;

			// Infinite to finite: an empty location takes the full new volume and weight as
			// available, floored at zero.
			if (oOldCapacity == WMSCapacityUtil.INFINITE_CAPACITY && oCapacity != WMSCapacityUtil.INFINITE_CAPACITY) {
				// has changed from infinite to non-infinite
				// if no inventory exists in the location:
				// 1. avail_vol = new volume's value
				// 2. avail_wt = new wt value.
				if (!bLocationHasInventory) {
					oTranAttrs.setAvailable_Volume(Math.max(oCapacity.getVolume(), 0.0));
					oTranAttrs.setAvailable_Weight(Math.max(oCapacity.getMax_Weight(), 0.0));
					oTranAttrs.setFill_Code("0");
				}
			} else if (oCapacity == WMSCapacityUtil.INFINITE_CAPACITY) {
				// capacity is infinite
				// set all numbers to "0"-> infinite locations
				oTranAttrs.setAvailable_Volume(0.0);
				// Finite or infinite to infinite: all available and pend-in figures are zeroed and
				// fill code 1 is set, matching what a new infinite location gets.
				oTranAttrs.setAvailable_Weight(0.0);
				oTranAttrs.setPend_In_Volume(0.0);
				oTranAttrs.setPend_In_Weight(0.0);
				oTranAttrs.setFill_Code("1");
			} else {
				// this block means that the location has non-infinite capacity
				// and we are changing it to non-infinite size..
				// the change may be because of the size change (vol and weight change)
				if (!bLocationHasInventory) {

					// The occupied amount is carried over to the new size. Example: old volume 100
					// with 60 available means 40 occupied; a new volume of 80 gives 40 available,
					// while a new volume of 30 gives max(-10, 0) = 0.
					double occupied_volume = oOldCapacity.getVolume() - oTranAttrs.getAvailable_Volume();
					double occupied_weight = oOldCapacity.getMax_Weight() - oTranAttrs.getAvailable_Weight();

					// a negative is set to 0
					oTranAttrs.setAvailable_Volume(Math.max(oCapacity.getVolume() - occupied_volume, 0.0));
					oTranAttrs.setAvailable_Weight(Math.max(oCapacity.getMax_Weight() - occupied_weight, 0.0));

					// if after the change the location has no capacity left
					if (oTranAttrs.getAvailable_Volume() <= 0 || oTranAttrs.getAvailable_Weight() <= 0) {
						// Per the comment in hasReachedCapacityConstraints, fill code 2 marks the
						// location as full, so that method then reports it as at capacity straight
						// away.
						oTranAttrs.setFill_Code("2");
					}

				}
			}
		}

		// If Location Bar Code is not set then set it to Location Id
		if (YFCObject.isVoid(getLocation_Bar_Code())) {
			// The bar code defaults to the location id, so scanning the id finds the location.
			setLocation_Bar_Code(getLocation_Id());
		}

		// Validate Location Type
		if (YFCObject.isVoid(getLocation_Type())) {
			// An empty type becomes REGULAR. Any other value must be one of the five listed types,
			// and the result is copied to the transactional attributes.
			setLocation_Type("REGULAR");
		} else if (!isAllowed(getLocation_Type(), new String[] { "REGULAR", "INTRANSIT", "DOCK", "VIRTUAL",
				"STAGING" })) {
			YFCException e = new YFCException("WMS00067");
			e.setAttribute("LocationType", getLocation_Type());
			throw e;
		}
		oTranAttrs.setLocation_Type(getLocation_Type());

		// Validate if the In Staging Location is specified then the Staging location does exist
		if (!YFCObject.isVoid(getIn_Staging_Location_Id())) {
			// An in staging location must exist in the same node and be of type STAGING or DOCK.
			YFCException e = null;

			YFS_Location stagingLoc = getInStagingLocation();
			if (YFCObject.isVoid(stagingLoc)) {
				e = new YFCException("WMS00037");
				e.setAttribute("Node", getNode_Key());
				e.setAttribute("LocationId", getIn_Staging_Location_Id());
				throw e;
			}
			// Code WMS00037 is used for a staging location that does not exist and WMS00068 for
			// one of the wrong type.
			if (!YFCObject.equals(stagingLoc.getLocation_Type(), "STAGING") && !YFCObject.equals(stagingLoc.getLocation_Type(), "DOCK")) {
				e = new YFCException("WMS00068");
				e.setAttribute("Node", getNode_Key());
				e.setAttribute("InStagingLocationId", getIn_Staging_Location_Id());
				e.setAttribute("LocationType", getInStagingLocation().getLocation_Type());
				throw e;
			}

		}

		// Validate if the Out Staging Location is specified then the Staging location does exist
		if (!YFCObject.isVoid(getOut_Staging_Location_Id())) {
			// Same rules as the in staging check, applied to the out staging location.
			YFCException e = null;

			YFS_Location stagingLoc = getOutStagingLocation();
			if (YFCObject.isVoid(stagingLoc)) {
				e = new YFCException("WMS00037");
				e.setAttribute("Node", getNode_Key());
				e.setAttribute("LocationId", getOut_Staging_Location_Id());
				throw e;
			}
			if (!YFCObject.equals(stagingLoc.getLocation_Type(), "STAGING") && !YFCObject.equals(stagingLoc.getLocation_Type(), "DOCK")) {
				e = new YFCException("WMS00068");
				e.setAttribute("Node", getNode_Key());
				e.setAttribute("OutStagingLocationId", getOut_Staging_Location_Id());
				e.setAttribute("LocationType", getOutStagingLocation().getLocation_Type());
				throw e;
			}
		}

		// Validate Velocity Code
		List colCommonCodes = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), "VELOCITY_CODE", "DEFAULT");
		List velocityCodes = new ArrayList();
		for (int i = 0; i < colCommonCodes.size(); i++) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) colCommonCodes.get(i);
			velocityCodes.add(oCommonCode.getCode_Value());
		}
		// A code in the list passes. An empty code with a non-empty list is defaulted; any other
		// value throws WMS00065, and so does an empty code when no common codes exist.
		if (!isAllowed(getVelocity_Code(), (String[]) velocityCodes.toArray(new String[0]))) {
			if (velocityCodes.size() > 0 && YFCObject.isVoid(getVelocity_Code())) {
				Collections.sort(velocityCodes);
				// The default is the last code after a string sort: for codes A, B and C it is C.
				// It is set on both the location and its transactional attributes.
				String sVelCode = (String) velocityCodes.get(velocityCodes.size() - 1);
				setVelocity_Code(sVelCode);
				oTranAttrs.setVelocity_Code(sVelCode);
			} else {
				YFCException e = new YFCException("WMS00065");
				e.setAttribute("VelocityCode", getVelocity_Code());
				throw e;
			}
		}

		validateStorageCode();
	}

	/**
	 * Rules that depend on the previous values of an existing location.
	 */
	private void doValidationForChange(YFS_Location old) {

		// A location leaving the STAGING type must not still be the staging location of other
		// locations, or their staging references would point to a non-staging location.
		if ((YFCObject.equals("STAGING", old.getLocation_Type())) && (!YFCObject.equals("STAGING", getLocation_Type()))) {
			if (old.getTargetLocationList().size() > 0) {
				YFCException e = new YFCException("WMS00080");
				e.setAttribute("LocationId", old.getLocation_Id());
				e.setAttribute("Node", old.getNode_Key());
				throw e;
			}

		}

		// no action is taken when the capacity changes from infinite to non-infinite
		if (YFCObject.equals(WMSCapacityUtil.INFINITE_CAPACITY, old.getTotalCapacity()) && !YFCObject.equals(WMSCapacityUtil.INFINITE_CAPACITY, getTotalCapacity())) {
		}
		// Validate Zone ID Change
		if (!YFCObject.equals(getZone_Id(), old.getZone_Id())) {
			// A zone change is refused while the location holds stock or has pending in, allocated
			// or LPN pend moves toward it (hasInventory with pending quantities).
			if (hasInventory(true)) {
				YFCException e = new YFCException("WMS00064");
				e.setAttribute("Node", getNode_Key());
				e.setAttribute("LocationId", getLocation_Id());
				e.setAttribute("NewZoneId :", getZone_Id());
				e.setAttribute("OldZoneId :", old.getZone_Id());
				throw e;
			}
		}

	}

	/**
	 * Returns true when loose inventory in the location has pending in or hard allocated quantity,
	 * or when an LPN in it has a pending move; the LPN query runs only if the first finds nothing.
	 */
	public boolean doesLocationHavePendOutorPendIn(YFSContext oEnv, String sEnterpriseCode, String sLocId, String sNode) {
		boolean bHasPendOutorPendIn = false;
		// Form the query
		StringBuffer sQueryBuf = new StringBuffer("SELECT ");
		sQueryBuf.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		sQueryBuf.append(" PEND_IN_QTY,HARD_ALLOC_QTY FROM YFS_LOCATION_INVENTORY,YFS_INVENTORY_ITEM ");
		PLTQueryBuilder builderPendIn = new PLTQueryBuilder();
		// With prepared statements off, the where clause has the values written inline, as the
		// text is run through a plain Statement below.
		builderPendIn.disablePreparedStatement();
		// get the inventory organization code of the enterprise
		String sCatEnterpriseCode = "";
		// The item filter uses the enterprise's inventory organization code and not the enterprise
		// code; an empty enterprise code leaves the filter out and checks items of every
		// organization.
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			PLTQueryBuilder orgBuilder = new PLTQueryBuilder();
			getWhereClauseForOrg(orgBuilder, sEnterpriseCode);
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, orgBuilder);
			sCatEnterpriseCode = oOrg.getInventory_Organization_Code();
		}
		getWhereClauseForPendInMove(builderPendIn, sCatEnterpriseCode, sLocId, sNode);
		sQueryBuf.append(builderPendIn.getWhereClause());
		bHasPendOutorPendIn = checkForPendInPendOut(oEnv, sQueryBuf.toString(), YFS_Location_InventoryDBHome.getInstance());
		// The LPN count query is only needed when no loose inventory row already showed pending
		// quantity.
		if (!bHasPendOutorPendIn) {
			StringBuffer sQueryBuf1 = new StringBuffer("SELECT ");
			sQueryBuf1.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
			// Joins inventory item, LPN detail, LPN location, the LPN header (twice, as LPN_HDR
			// and OUTER_LPN_HDR) and LPN pend moves; the single COUNT(*) column is read by
			// checkForPendInPendOutForLpn.
			sQueryBuf1.append(" COUNT(*) from YFS_INVENTORY_ITEM , YFS_LPN_DTL ,  YFS_LPN_LOCATION , YFS_LPN_HDR LPN_HDR ,YFS_LPN_PEND_MOVE, YFS_LPN_HDR OUTER_LPN_HDR ");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.disablePreparedStatement();
			builder = getWhereClauseForLPNPendMove(builder, sCatEnterpriseCode, sLocId, sNode);
			sQueryBuf1.append(builder.getWhereClause());
			bHasPendOutorPendIn = checkForPendInPendOutForLpn(oEnv, sQueryBuf1.toString(), YFS_Inventory_ItemDBHome.getInstance());
		}
		return bHasPendOutorPendIn;
	}

	/**
	 * Filters location inventory rows by location and node and joins them to their inventory item,
	 * adding the item organization only when one is given.
	 */
	PLTQueryBuilder getWhereClauseForPendInMove(PLTQueryBuilder builder, String sEnterpriseCode, String sLocationId, String sNode) {
		builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.append("YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			builder.appendAND();
			builder.appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sEnterpriseCode);
		}
		return builder;
	}

	PLTQueryBuilder getWhereClauseForOrg(PLTQueryBuilder orgBuilder, String enterpriseCode) {
		orgBuilder.appendString("ORGANIZATION_CODE", "=", enterpriseCode);
		return orgBuilder;
	}

	/**
	 * Finds pending moves of any LPN whose outermost LPN sits in this location. Pend moves are
	 * matched through the inner LPN header's outermost LPN number, and the node filter is applied
	 * to both LPN location and pend move.
	 */
	PLTQueryBuilder getWhereClauseForLPNPendMove(PLTQueryBuilder builder, String sEnterpriseCode, String sLocationId, String sNode) {
		builder.appendString("YFS_LPN_LOCATION.LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.append("YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LPN_DTL.INVENTORY_ITEM_KEY");
		builder.appendAND();
		builder.append("YFS_LPN_DTL.OUTER_MOST_LPN_NO = YFS_LPN_LOCATION.OUTER_MOST_LPN_NO");
		builder.appendAND();
		builder.append("LPN_HDR.LPN_NO = YFS_LPN_DTL.LPN_NO");
		builder.appendAND();
		builder.append("OUTER_LPN_HDR.LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO");
		builder.appendAND();
		builder.append("YFS_LPN_PEND_MOVE.OUTER_MOST_LPN_NO = LPN_HDR.OUTER_MOST_LPN_NO");
		builder.appendAND();
		builder.appendString("YFS_LPN_PEND_MOVE.NODE_KEY", "=", sNode);
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			builder.appendAND();
			builder.appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sEnterpriseCode);
		}
		return builder;
	}

	/**
	 * Reads the first two columns of each row as pending in and pending out quantities and stops
	 * at the first row where either is positive; no rows gives false.
	 */
	private boolean checkForPendInPendOut(YFSContext oEnv, String sQuery, YFCEntityDBHome entityDBHome) {
		ResultSet oRs = null;
		Statement stmt = null;
		int pendIn = 0;
		int pendOut = 0;
		boolean bHasPendOutorPendIn = false;
		cat.debug("outside try in checkForPendInPendOut for inv");

		try {
			cat.debug("Inside try");
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement();

			cat.debug("Executing the sql for Inv" + sQuery);
			oRs = stmt.executeQuery(sQuery);

			while (oRs.next()) {

				pendIn = oRs.getInt(1);
				cat.debug("pendIn is " + pendIn);
				pendOut = oRs.getInt(2);
				cat.debug("pendOut is " + pendOut);

				// Example: rows (0, 0) and then (0, 3) return true on the second row; rows (0, 0)
				// only return false.
				if ((pendIn > 0) || (pendOut > 0)) {
					bHasPendOutorPendIn = true;
					break;
				}

			}

		} catch (SQLException ex) {
			// SQL failures are turned into the platform's database exception with the failing
			// statement attached for the log.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(), null);
			dbex.setSqlStatement(sQuery);
			throw dbex;
		} finally {
			// Closed in finally so the statement is released on success and on failure; under JDBC
			// closing a statement also closes its result set.
			YFSEntityDBHome.closeStatement(stmt);
		}
		return bHasPendOutorPendIn;
	}

	/**
	 * Same pattern as checkForPendInPendOut for a query whose first column is a count; a count
	 * above zero means an LPN in the location has a pending move.
	 */
	private boolean checkForPendInPendOutForLpn(YFSContext oEnv, String sQuery, YFCEntityDBHome entityDBHome) {

		ResultSet oRs = null;
		Statement stmt = null;
		int pendInOut = 0;
		boolean bHasPendOutorPendIn = false;

		cat.debug("outside try in checkForPendInPendOutForLpn");
		try {
			cat.debug("Inside try");
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement();

			cat.debug("Executing the sql for Lpn " + sQuery);
			oRs = stmt.executeQuery(sQuery);

			while (oRs.next()) {

				pendInOut = oRs.getInt(1);
				cat.debug("pendInOut is " + pendInOut);

				if (pendInOut > 0) {
					bHasPendOutorPendIn = true;
					break;
				}
			}
		} catch (SQLException ex) {
			YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(), null);
			dbex.setSqlStatement(sQuery);
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement(stmt);
		}
		return bHasPendOutorPendIn;

	}

	/**
	 * A storage code is optional, but when one is given it must be defined for this node in the
	 * location storage code table.
	 */
	private void validateStorageCode() {
		// If storage code is passed
		if (!YFCObject.isVoid(getStorage_Code())) {
			// Look up the storage code for the node
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder = getWhereClauseForLocStorage(builder, getNode_Key(), getStorage_Code());
			YFS_Location_Storage_Code oStoCode = YFS_Location_Storage_CodeDBHome.getInstance().selectWithWhere(getDBContext(), builder);
			if (oStoCode == null) {
				YFCException e = new YFCException("WMS00100");
				e.setAttribute("StorageCode", getStorage_Code());
				e.setAttribute("Node", getNode_Key());
				throw e;
			}
		}
	}

	PLTQueryBuilder getWhereClauseForLocStorage(PLTQueryBuilder builder, String sNode, String sStorageCode) {
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("LOCATION_STORAGE_CODE", "=", sStorageCode);
		return builder;
	}

	/**
	 * Linear match using YFCObject.equals; an empty allowed array always gives false.
	 */
	private boolean isAllowed(String value, String[] allowed) {
		for (int i = 0; i < allowed.length; i++) {
			if (YFCObject.equals(value, allowed[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the default into the element when the attribute is present with a value outside the
	 * allowed list, or when it is absent on a new record. Example: FreezeMoveIn="X" becomes "N";
	 * an absent FreezeMoveIn on a modify call is left absent so the stored value stays.
	 */
	private void setDefaultAttribute(YFCElement element, String attrName, String attrValue, String[] allowedValues) {
		boolean isAllowedValue = false;
		if (element.hasAttribute(attrName)) {
			String value = element.getAttribute(attrName);
			for (int i = 0; !isAllowedValue && i < allowedValues.length; i++) {
				if (YFCObject.equals(value, allowedValues[i])) {
					isAllowedValue = true;
					break;
				}
			}
		}else if(!isNewRecord()){
			// On an existing record a missing attribute means no change, so no default is written.
			isAllowedValue = true;
		}
		if (!isAllowedValue) {
			element.setAttribute(attrName, attrValue);
		}
	}

	/**
	 * Normalizes the freeze flags and checks by key whether the location exists: new records must
	 * not exist yet and existing ones must.
	 */
	private void setDefaultsForAttributes(YFCElement element) {
		cat.debug("setDefaultsForAttributes:start" + element.getString());

		// Both freeze flags accept only Y or N and default to N.
		setDefaultAttribute(element, "FreezeMoveIn", "N", new String[] { "Y", "N" });
		setDefaultAttribute(element, "FreezeMoveOut", "N", new String[] { "Y", "N" });

		// The lookup uses the key values in the input element, before super.readXML has copied
		// them onto this entity.
		YFS_Location existingLoc = YFS_LocationDBHome.getInstance().selectWithKey(getDBContext(), element);
		if (isNewRecord()) {
			// The transactional child is created for every new record so that a transactional
			// attributes row is read and created along with the location.
			element.getChildElement("TransactionalLocationAttributes", true); // create if not already available
			if (existingLoc != null) {
				throw new YFCException("WMS00044"); // Location already exists
			}
		} else {
			if (existingLoc == null) {
				YFCException e = null;
				// The message differs by how the caller addressed the location: by LocationKey, or
				// by node and location id.
				if (!YFCObject.isVoid(element.getAttribute("LocationKey"))) {
					e = new YFCException("WMS00038");
					e.setAttribute("LocationKey", getLocation_Key());
				} else {
					e = new YFCException("WMS00037");
					e.setAttribute("Node", getNode_Key());
					e.setAttribute("LocationId", getLocation_Id());
				}
				throw e;
			}
		}

		cat.debug("setDefaultsForAttributes:end" + element.getString());
	}

	/**
	 * @return the maximum capacity of the location. The returned value is a blend of what's populated in the
	 *         Location_Size Object and the values currently populated in the Transactional available Volume/Weight.
	 *         The Max of these two is used
	 */
	public YCPCapacity getTotalCapacity() {

		// Infinite sizes return the shared INFINITE_CAPACITY object, which callers compare by
		// reference.
		YFS_Location_Size size = getLocation_Size();
		// if location is of infinite capacity
		if (YFCObject.equals(size.getIs_Infinite_Capacity(), "Y")) {
			return WMSCapacityUtil.INFINITE_CAPACITY;
		}

		YFS_Tran_Locn_Attrs oTranAttrs = getTran_Locn_Attrs();
		double totVolume = size.getVolume();
		double totWeight = size.getMax_Weight();

		cat.debug("getting size max :" + totWeight);
		if (oTranAttrs != null) {

			// Each of volume and weight is the larger of the size value and the current available
			// value. Example: size volume 100 and available volume 120 give a total volume of 120.
			totVolume = Math.max(oTranAttrs.getAvailable_Volume(), totVolume);
			totWeight = Math.max(oTranAttrs.getAvailable_Weight(), totWeight);
			cat.debug("gettting tran max :" + oTranAttrs.getAvailable_Weight());
		}
		cat.debug("getting max :" + totWeight);
		// Length, width, height and unit weight still come from the size; only the total volume
		// and max weight are blended.
		return WMSCapacityUtil.getInstance().getCapacityImpl(YFCLocale.getYFCLocale(getShip_Node().getLocalecode()), size.getLength(), size.getWidth(),
				size.getHeight(), totVolume, size.getWeight(), totWeight);
	}

	/**
	 * @return The total Available Capacity of the Location. Infinite Capacity is returned as INFINITE_CAPACITY object
	 */
	public YCPCapacity getAvailableCapacity() {
		// Net of pending in quantity, so space already promised to incoming moves is not offered
		// again.
		return getAvailableCapacity(true);
	}

	/**
	 * @return The current total capacity of the Location. Infinite Capacity is returned as INFINITE_CAPACITY object
	 */
	public YCPCapacity getCurrentCapacity() {
		// Same as getAvailableCapacity but without subtracting pending in.
		return getAvailableCapacity(false);
	}

	/**
	 * Returns a capacity whose dimensions are the total capacity's and whose volume and max weight
	 * are the net available figures; infinite locations return INFINITE_CAPACITY unchanged.
	 */
	private YCPCapacity getAvailableCapacity(boolean bConsiderPendIn) {
		// Get Location Capacity
		YCPCapacity totalCapacity = getTotalCapacity();
		if (totalCapacity != WMSCapacityUtil.INFINITE_CAPACITY) {
			// Get Transactional Location Attributes
			YFS_Tran_Locn_Attrs oTran = getTran_Locn_Attrs();

			// Get Net Available Volume/Weight
			double netAvailVolume = 0, netAvailWeight = 0;

			// Without transactional attributes the net available volume and weight stay 0.
			if (oTran != null) {
				netAvailVolume = oTran.getAvailable_Volume();
				netAvailWeight = oTran.getAvailable_Weight();

				// Example: available volume 40 with pend-in volume 15 gives 25 when pending in is
				// considered and 40 otherwise. The result can go below zero, as nothing clamps it.
				if (bConsiderPendIn) {
					netAvailWeight -= oTran.getPend_In_Weight();
					netAvailVolume -= oTran.getPend_In_Volume();
				}
			}

			// Get Capacity object with TotalCapacity with Net Available Volume/Weight
			return WMSCapacityUtil.getInstance().getCapacityImpl(YFCLocale.getYFCLocale(getShip_Node().getLocalecode()), totalCapacity.getLength(),
					totalCapacity.getWidth(), totalCapacity.getHeight(), netAvailVolume, totalCapacity.getWeight(), netAvailWeight);

		}

		return totalCapacity;
	}

	/**
	 * Returns the size object itself, or the shared infinite object for infinite sizes, so
	 * validate can compare capacities by reference.
	 */
	private YCPCapacity getSizeCapacity() {
		YFS_Location_Size size = getLocation_Size();
		// LOC has INFINITE Capacity
		if (YFCObject.equals(size.getIs_Infinite_Capacity(), "Y")) {
			return WMSCapacityUtil.INFINITE_CAPACITY;
		}

		return size;

	}

	/**
	 * Refuses to delete a location that has stock, pending quantities, equipment details or
	 * adjustment reasons pointing at it; clears staging references from other locations, deletes,
	 * then raises AFTER_DELETE_LOCATION.
	 */
	public void deleteRecursive() {
		cat.beginTimer("deleteRecursive:" + getClass().getName());
		// Pending quantities count too, so a location with only incoming moves is still protected.
		if (hasInventory(true)) {
			YFCException e = new YFCException("WMS00064");
			throw e;
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForEquipmentDetail(builder, getLocation_Id(), getNode_Key());

		// Reads at most two rows, since only whether any equipment detail exists matters.
		List oEquipDtlList = YFS_Equipment_DetailDBHome.getInstance().listWithWhere((YFSContext) getDBContext(), builder, 2);
		if (oEquipDtlList.size() > 0) {
			YFCException e = new YFCException("WMS00123");
			throw e;
		}

		// Locations whose in staging location is this one get a single space as their id, the
		// value the void checks in validate skip.
		if (YFCObject.equals("STAGING", getLocation_Type())) {
			if (getTargetLocationList().size() > 0) {
				List targetLocations = getTargetLocationList();
				for (Iterator i = targetLocations.iterator(); i.hasNext();) {
					YFS_Location o = (YFS_Location) i.next();
					o.setIn_Staging_Location_Id(" ");
					o.update();
				}
			}
		}

		// Likewise locations using this one as their out staging location are cleared and updated.
		if (YFCObject.equals("STAGING", getLocation_Type())) {
			if (getSourceLocationList().size() > 0) {
				List sourceLocations = getSourceLocationList();
				for (Iterator i = sourceLocations.iterator(); i.hasNext();) {
					YFS_Location o = (YFS_Location) i.next();
					o.setOut_Staging_Location_Id(" ");
					o.update();
				}
			}
		}

		// A VIRTUAL location used as the accounting bin of any adjustment reason for the node
		// cannot be deleted.
		if (YFCObject.equals("VIRTUAL", getLocation_Type())) {
			YFCElement queryElem = YFCDocument.createDocument(YFS_Adjustment_ReasonDBHome.getInstance().getXMLName()).getDocumentElement();
			queryElem.setAttribute("Node", getNode_Key());
			queryElem.setAttribute("AccountingBinLocationId", getLocation_Id());

			PLTQueryBuilder builderAdjustment = new PLTQueryBuilder();
			getWhereClauseForAdjustment(builderAdjustment, queryElem);
			// The where clause comes from the adjustment reason home's query built from the Node
			// and AccountingBinLocationId attributes, wrapped in parentheses.
			int nCount = YFS_Adjustment_ReasonDBHome.getInstance().countWithWhere((YFSContext) getDBContext(), builderAdjustment);
			if (nCount > 0) {
				YFCException yex = new YFCException("WMS00242");
				yex.setAttribute("LocationId", getLocation_Id());
				throw yex;
			}
		}

		// Runs only after every check has passed, so a refused delete leaves other locations
		// untouched.
		super.deleteRecursive();

		// The event is raised after the delete with the node key, under the LOCATION_DEFINITION
		// group.
		WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(), this, "LOCATION_DEFINITION",
				"AFTER_DELETE_LOCATION", getNode_Key());
		cat.endTimer("deleteRecursive:" + getClass().getName());
	}

	PLTQueryBuilder getWhereClauseForAdjustment(PLTQueryBuilder builder, YFCElement queryElem) {
		builder.appendOpenParenthesis();
		builder.appendQueryBuilder(YFS_Adjustment_ReasonDBHome.getInstance().getWhereClausePS(queryElem));
		builder.appendCloseParenthesis();
		return builder;
	}

	PLTQueryBuilder getWhereClauseForEquipmentDetail(PLTQueryBuilder builder, String sLocationId, String sNode) {
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("LOCATION_ID", "=", sLocationId);
		return builder;
	}

	/**
	 * Saves the location and its children and then raises a single event: create for new records,
	 * a dimension change when the size code changed since the readXML checkpoint, or a plain
	 * modify otherwise.
	 */
	public void updateRecursive() {
		boolean newRec = isNewRecord();
		boolean raiseEvent = true;
		// The change state and the new-record flag are taken before super.updateRecursive, so the
		// event reflects what this call was asked to do; no event is raised when nothing changed.
		if (!hasChanged()) {
			raiseEvent = false;
		}

		cat.debug("Node : " + getNode_Key());
		super.updateRecursive();

		if (raiseEvent) {

			if (newRec) {
				WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(), this, "LOCATION_DEFINITION",
						"AFTER_CREATE_LOCATION", getNode_Key());
			} else {
				// Compares LocationSizeCode against the checkpoint taken in readXML before
				// super.readXML applied the input.
				boolean bHasLocnSizeCodeChanged = hasAttributeChanged("CKPT_FOR_LOCN_SIZE_CHNG", "LocationSizeCode");
				if (bHasLocnSizeCodeChanged) {
					WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(), this, "LOCATION_DEFINITION",
							"AFTER_LOCATION_DIMENSION_CHANGE", getNode_Key());
				} else {
					WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(), this, "LOCATION_DEFINITION",
							"AFTER_MODIFY_LOCATION", getNode_Key());

				}
			}
		}
	}

	/**
	 * Checks on-hand stock only: loose quantity above zero or any LPN in the location.
	 */
	public boolean hasInventory() {
		// Validate if the Location has Inventory
		return hasInventory(false);
	}

	/**
	 * True when any of these counts is positive: location inventory rows matching the quantity
	 * filter, LPN location rows, and, with pending quantities on, LPN pend moves targeting this
	 * location.
	 */
	public boolean hasInventory(boolean bConsiderPendQty) {

		// Validate if the Location has Location Inventory
		PLTQueryBuilder builderLocInv = new PLTQueryBuilder();
		getWhereClauseForLocInventory(builderLocInv, bConsiderPendQty, getLocation_Id(), getNode_Key());

		int count = YFS_Location_InventoryDBHome.getInstance().countWithWhere(getDBContext(), builderLocInv);

		// Validate if the Location has LPN Location
		PLTQueryBuilder builderLPNLoc = new PLTQueryBuilder();
		getWhereClauseForLPNLocation(builderLPNLoc, getLocation_Id(), getNode_Key());
		int lpnCount = YFS_LPN_LocationDBHome.getInstance().countWithWhere(getDBContext(), builderLPNLoc);

		int lpnPendMoveCount = 0;
		if (bConsiderPendQty) {
			// Validate if the Location has LPN Pend Move
			PLTQueryBuilder builder = new PLTQueryBuilder();
			// Uses the three-argument overload, which matches pend moves by target location; it
			// differs from the five-argument overload used by doesLocationHavePendOutorPendIn.
			getWhereClauseForLPNPendMove(builder, getLocation_Id(), getNode_Key());
			lpnPendMoveCount = YFS_LPN_Pend_MoveDBHome.getInstance().countWithWhere(getDBContext(), builder);
		}

		return (count > 0) || (lpnCount > 0) || (lpnPendMoveCount > 0);

	}

	/**
	 * With pending quantities the row matches when any of pend-in, hard allocated, soft allocated
	 * or on-hand quantity is above zero; without them only on-hand quantity counts.
	 */
	PLTQueryBuilder getWhereClauseForLocInventory(PLTQueryBuilder builder, boolean bConsiderPendQty, String sLocationId, String sNode) {
		builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNode);
		builder.appendAND();
		if (bConsiderPendQty) {
			builder.appendOpenParenthesis();
			builder.appendLong("YFS_LOCATION_INVENTORY.PEND_IN_QTY", ">", 0);
			builder.appendOR();
			builder.appendLong("YFS_LOCATION_INVENTORY.HARD_ALLOC_QTY", ">", 0);
			builder.appendOR();
			builder.appendLong("YFS_LOCATION_INVENTORY.SOFT_ALLOC_QTY", ">", 0);
			builder.appendOR();
			builder.appendLong("YFS_LOCATION_INVENTORY.QUANTITY", ">", 0);
			builder.appendCloseParenthesis();
		} else {
			builder.appendLong("YFS_LOCATION_INVENTORY.QUANTITY", ">", 0);
		}
		return builder;
	}

	/**
	 * Matches every LPN whose location row is this location in this node.
	 */
	PLTQueryBuilder getWhereClauseForLPNLocation(PLTQueryBuilder builder, String sLocationId, String sNode) {
		builder.appendString("YFS_LPN_LOCATION.LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", sNode);
		return builder;
	}

	/**
	 * Matches pend moves whose target is this location, that is LPNs on their way in.
	 */
	PLTQueryBuilder getWhereClauseForLPNPendMove(PLTQueryBuilder builder, String sLocationId, String sNode) {
		builder.appendString("YFS_LPN_PEND_MOVE.TARGET_LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("YFS_LPN_PEND_MOVE.NODE_KEY", "=", sNode);
		return builder;
	}

	/**
	 * Infinite locations cannot be locked for inventory updates
	 */
	public boolean isLocationLockableForInventoryUpdates() {
		// Only finite-size locations can be locked; hasReachedCapacityConstraints also skips its
		// checks for infinite ones.
		return !YFCObject.equals(getLocation_Size().getIs_Infinite_Capacity(), "Y");
	}

	/**
	 * A Location is suggestable for pick if and only if FreezeMoveOut is not set and the Transactional-Location
	 * attributes's FreezeOnVariance is not set.
	 */
	public boolean isLocationSuggestableForPick() {
		// Both the location's FreezeMoveOut flag and the transactional FreezeOnVariance flag must
		// be something other than Y.
		return !YFCObject.equals(getFreeze_Move_Out(), "Y") && !YFCObject.equals(getTran_Locn_Attrs().getFreeze_On_Variance(), "Y");
	}

	/**
	 * Delegates with an empty LPN, so only the task's own source LPN narrows the inventory read.
	 */
	public boolean isEnoughQuantityForTaskAtLocation(YFS_Task oTask) {

		return isEnoughQuantityForTaskAtLocation(oTask, "");

	}

	/**
	 * Sums available and pending in quantity from the inventory matching the task and decides
	 * whether the pick can be suggested now.
	 */
	public boolean isEnoughQuantityForTaskAtLocation(YFS_Task oTask, String sLPNNo) {
		// if the task has no quantity to pick, the location can be suggested
		if (oTask.getQuantity() <= 0.0) {
			return true;
		}

		double toBePickedQuantity = oTask.getQuantity();
		// The row limit from getMaxRowsToBeRead caps how much inventory is summed, so a large
		// location may show less than it holds.
		List oInvList = getInventoryForTask(oTask, sLPNNo, getMaxRowsToBeRead(oTask));
		double availableQuantity = 0;
		double pendInQuantity = 0;
		for (Iterator oIter = oInvList.iterator(); oIter.hasNext();) {
			WMSInventoryStruct oSrcInv = (WMSInventoryStruct) oIter.next();
			availableQuantity += oSrcInv.dQuantity;
			pendInQuantity += oSrcInv.dPendInQty;
		}

		// If the available quantity is short, the task is suggested for a partial pick only when
		// some quantity is available and the pending-in quantity cannot cover the shortage;
		// otherwise it waits for the replenishment to complete.
		if (availableQuantity < toBePickedQuantity) {
			// Example with 10 to pick: 4 available and 3 pending in gives 7 < 10, so a partial
			// pick is suggested; 4 available and 8 pending in gives 12, so it waits; 0 available
			// always waits.
			if (availableQuantity + pendInQuantity < toBePickedQuantity && availableQuantity > 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("TaskId " + oTask.getTask_Id() + " is suggested for partial pick");
				}
				return true;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("TaskId " + oTask.getTask_Id() + " will be be suggested after Replenishment is over for the location " + oTask.getSource_Location_Id());
			}
			return false;
		}
		return true;

	}

	/**
	 * Fetches the inventory requested by the Task at this location and computes the proceeding parameters from the
	 * available, pending-in and requested quantities.
	 */
	public WMSGetProceedingParametersForTask getProceedingParametersForTask(YFS_Task oTask) {

		// Sums the inventory like isEnoughQuantityForTaskAtLocation and hands the totals to
		// WMSProcessProceedingParameters, which decides how the task may proceed.
		WMSProcessProceedingParameters o = new WMSProcessProceedingParameters();
		double toBePickedQuantity = oTask.getQuantity();
		double availableQuantity = 0;
		double pendInQuantity = 0;
		// Always empty here, so only the task's own source LPN is used in the inventory criteria.
		String sLPNNo = "";
		boolean hasUniqueShipByDateInventory = true;
		// A task with no quantity reads no inventory and proceeds with zero available and zero
		// pending in.
		if (toBePickedQuantity > 0) {
			Map<String, Set<YFCDate>> shipByDateMap = new HashMap<String, Set<YFCDate>>();
			List oInvList = getInventoryForTask(oTask, sLPNNo, getMaxRowsToBeRead(oTask));
			for (Iterator oIter = oInvList.iterator(); oIter.hasNext();) {
				WMSInventoryStruct oSrcInv = (WMSInventoryStruct) oIter.next();
				availableQuantity += oSrcInv.dQuantity;
				pendInQuantity += oSrcInv.dPendInQty;
				// For voice tasks the ship by date of each stocked row is collected per LPN, with
				// loose stock grouped under the key Loose, to find out whether each group has one
				// ship by date.
				if (hasUniqueShipByDateInventory && oTask.isExecutedUsingVoice() && oSrcInv.oShipByDate != null && oSrcInv.dQuantity > 0) {
					String key = !YFCObject.isVoid(oSrcInv.sLPN) ? oSrcInv.sLPN : "Loose";
					Set<YFCDate> shipByDateHolder = shipByDateMap.get(key);
					if (shipByDateHolder == null) {
						shipByDateHolder = new HashSet<YFCDate>();
						shipByDateMap.put(key, shipByDateHolder);
					}
					shipByDateHolder.add(oSrcInv.oShipByDate);
					// A second distinct date in any group clears the flag; the condition at the
					// top of the loop then skips date collection for the remaining rows.
					if (shipByDateHolder.size() > 1) {
						cat.debug(key + " inventory has multiple ship by date inventory");
						hasUniqueShipByDateInventory = false;
					}
				}
			}
		}
		// The summed available quantity is also stored on the task for callers that read it later.
		oTask.setAvailableQuantity(availableQuantity);
		// Pending in counts as continuous replenishment only when there is pending in and the node
		// performs continuous replenishment.
		boolean isPendInFromContReplenihsment = isPendInFromContReplenishment(pendInQuantity);
		cat.debug("Inventory is moving because of continous replenishment :" + isPendInFromContReplenihsment);
		o.process(availableQuantity, pendInQuantity, toBePickedQuantity, isPendInFromContReplenihsment);
		o.setHasUniqueShipByDateInventory(hasUniqueShipByDateInventory);
		return o;

	}

	/**
	 * False for zero or negative pending in without querying the task configuration.
	 */
	private boolean isPendInFromContReplenishment(double pendInQuantity) {
		if (pendInQuantity <= 0) {
			return false;
		}
		boolean isContReplConfigured = YFS_TaskCustomDBHome.getInstance().isContinuousReplenishmentPerformed(getContext(), getNode_Key());
		if (isContReplConfigured && pendInQuantity > 0) {
			return true;

		}
		return false;
	}

	/**
	 * Builds a filter for replenishment task types of the node that are held on creation with the
	 * value R.
	 */
	PLTQueryBuilder getWhereForTaskType(PLTQueryBuilder builderGetTaskTypes, String sNode) {
		builderGetTaskTypes.appendString("ORGANIZATION_CODE", "=", sNode);
		builderGetTaskTypes.appendAND();
		builderGetTaskTypes.appendString("ACTIVITY_GROUP_ID", "=", "REPLENISHMENT");
		builderGetTaskTypes.appendAND();
		builderGetTaskTypes.appendString("HOLD_TASK_ON_CREATION", "=", "R");
		return builderGetTaskTypes;
	}

	/**
	 * Method Specification : 1. If the Task Qty > 0 then read only 10 times the task quantity in records. 2. If Task
	 * is a LPN task ie Suggestion is based on LPN then read only 5 records
	 * 
	 * @param oTask
	 * @return the maximum number of records to read
	 */
	private int getMaxRowsToBeRead(YFS_Task oTask) {
		// Example: a task quantity of 2.5 reads at most 25 rows; a zero quantity with a source LPN
		// reads 5; otherwise there is no limit. A very large quantity saturates at
		// Integer.MAX_VALUE in the cast.
		double taskQty = oTask.getQuantity();
		int iMaxRecords = Integer.MAX_VALUE;
		if (taskQty > 0) {
			iMaxRecords = (int) (10 * taskQty);
		} else if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
			iMaxRecords = 5;
		}
		return iMaxRecords;
	}

	/**
	 * Builds getNodeInventory criteria from the task, applies the row limit and returns the list
	 * of WMSInventoryStruct rows the inventory read yields.
	 */
	private List getInventoryForTask(YFS_Task oTask, String sLPNNo, int maxRecords) {

		YFCDocument getNodeInvTemplateDoc = getOutputTemplateForGetNodeInventory(oTask);
		// invoke the inventory API to get the available inventory
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();

		// Build the Inventory Criteria for getNodeInventory API
		fillInventoryCriteria(oInvStruct, oTask);

		// Use the passed LPN if the Task has none
		if (YFCObject.isVoid(oInvStruct.sLPN) && !YFCObject.isVoid(sLPNNo)) {
			// The caller's LPN is used only when the task has no source LPN of its own.
			oInvStruct.sLPN = sLPNNo;
		}
		// Limit the number of records read by the GetNodeInventory API
		oInvStruct.iMaxDBRowsPerQuery = maxRecords;
		// The same limit caps both the database rows per query and the records returned.
		oInvStruct.iMaxRecords = maxRecords;

		// Debug the Inventory Criteria Before invoking the getNodeInventory API
		if (cat.isDebugEnabled()) {
			printInventoryCriteria(oInvStruct);
		}

		// The ship by date filter uses LE, so inventory with a ship by date on or before the
		// task's date matches.
		oInvStruct.oQryTypeMap = new HashMap();
		// Query type for ship_by_date
		oInvStruct.oQryTypeMap.put("ShipByDateQryType", "LE");

		// The output template is set on the context only around the constructor and cleared right
		// after, so other getNodeInventory calls in the same context are not affected.
		getContext().setApiTemplate("getNodeInventory", getNodeInvTemplateDoc.getDocument());
		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(getContext(), oInvStruct);
		getContext().clearApiTemplate("getNodeInventory");

		List oInvList = oNodeInv.getInventory();
		return oInvList;

	}

	/**
	 * Voice tasks also ask for ShipByDate on item inventory details, which
	 * getProceedingParametersForTask reads; other tasks ask only for the quantity attributes.
	 */
	private YFCDocument getOutputTemplateForGetNodeInventory(YFS_Task oTask) {
		YFCElement tempElem = null;
		try {
			if (oTask.isExecutedUsingVoice()) {
				tempElem = YFCDocument.parse(
						"<NodeInventory><LocationInventoryList><LocationInventory PendInQty=\"\""
								+ " PendOutQty=\"\" Quantity=\"\"><ItemInventoryDetailList><ItemInventoryDetail ShipByDate=\"\"></ItemInventoryDetail></ItemInventoryDetailList></LocationInventory></LocationInventoryList></NodeInventory>")
						.getDocumentElement();

			} else {
				tempElem = YFCDocument.parse(
						"<NodeInventory><LocationInventoryList><LocationInventory PendInQty=\"\"" + " PendOutQty=\"\" Quantity=\"\"></LocationInventory></LocationInventoryList></NodeInventory>")
						.getDocumentElement();

			}
		} catch (Exception e) {
		}
		// The template strings are fixed literals, so parsing them is not expected to fail; if it
		// did, tempElem would stay null here.
		return tempElem.getOwnerDocument();

	}

	/**
	 * Copies the task's item, location, LPN, status, segment, ship by date and receipt fields into
	 * the criteria; tag number and serial number are passed as small XML elements only when set.
	 */
	private void fillInventoryCriteria(WMSInventoryStruct oInvStruct, YFS_Task oTask) {
		// Populate the Inventory Criteria from the Task
		oInvStruct.sShipNode = oTask.getNode_Key();
		oInvStruct.sLocationId = oTask.getSource_Location_Id();
		oInvStruct.sLPN = oTask.getSource_LPN_No();
		oInvStruct.sItemId = oTask.getItem_Id();
		oInvStruct.sUOM = oTask.getUnit_Of_Measure();
		oInvStruct.sProductClass = oTask.getProduct_Class();
		oInvStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInvStruct.sInventoryStatus = oTask.getInventory_Status();

		oInvStruct.sSegment = oTask.getSegment();
		oInvStruct.sSegmentType = oTask.getSegment_Type();
		oInvStruct.oShipByDate = oTask.getShip_By_Date();
		oInvStruct.sReceiptHeaderKey = oTask.getReceipt_Header_Key();
		// Fill the Tag Attributes
		if (!YFCObject.isVoid(oTask.getTag_Number())) {
			YFCDocument inDoc = YFCDocument.createDocument("TagAttributes");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("TagNumber", oTask.getTag_Number());
			oInvStruct.oTagNode = inElem;
		}

		// Fill serial
		if (!YFCObject.isVoid(oTask.getSerial_No())) {
			YFCDocument inDoc = YFCDocument.createDocument("SerialDetail");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("SerialNo", oTask.getSerial_No());
			oInvStruct.oSerialElement = inElem;
		}

		// Consumable inventory is included in the inventory read for task checks.
		oInvStruct.bConsiderConsumableInventory = true;
	}

	/**
	 * The service resource is created, updated or removed before the location row itself is
	 * written.
	 */
	public void update() {
		updateServiceResource();
		super.update();
	}

	public void insert() {
		updateServiceResource();
		super.insert();
	}

	/**
	 * On a copy node call the freeze flags are reset to N before the copied location is inserted,
	 * so copies do not inherit frozen moves.
	 */
	public void insertNoKeyGen() {
		String isCopyNodeCall = (String) getAttribute("isCopyNodeCall");
		if (YFCObject.equals(isCopyNodeCall, "Y")) {
			resetLocationAttributes((YFSContext) getDBContext());
		}
		super.insertNoKeyGen();
	}

	private void resetLocationAttributes(YFSContext dbContext) {
		setFreeze_Move_In("N");
		setFreeze_Move_Out("N");

	}

	/**
	 * Clearing the flag first makes updateServiceResource take the removal branch, so the
	 * location's service resource goes before the location.
	 */
	public void delete() {
		setScheduleable(false);
		updateServiceResource();
		super.delete();
	}

	/**
	 * Schedulable locations get a pool and service resource created or updated. Otherwise an
	 * existing service resource is removed together with its assignments, and the pool is removed
	 * with its assignments once it holds no more resources.
	 */
	private void updateServiceResource() {
		if (isScheduleable()) {
			ensureServiceResource();
		} else {
			loadServiceResource();
			if (!YFCObject.isVoid(serviceResource)) {
				deleteAssignments(serviceResource.getServiceResourceAssignmentList());
				serviceResource.delete();
				// The resource is removed from the cached list too, so the size check below sees
				// the pool without it.
				getResource_Pool().getServiceResourceList().remove(serviceResource);

				if (getResource_Pool().getServiceResourceList().size() == 0) {
					deleteAssignments(getResource_Pool().getResourcePoolAssignmentList());
					getResource_Pool().delete();
				}
			}
		}
	}

	/**
	 * IsSchedulable and CalendarKey are not stored columns; they are derived from whether a
	 * service resource exists and written when the template is absent, empty or asks for them.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement outElem = super.getXML(doc, template, elementName);
		if (template == null || template.getAttributes().size() == 0 || template.hasAttribute("IsSchedulable")) {
			loadServiceResource();
			// Reading the XML also resets the in-memory schedulable flag to match the database.
			if (YFCObject.isNull(serviceResource)) {
				setScheduleable(false);
			} else {
				setScheduleable(true);
			}
			outElem.setAttribute("IsSchedulable", isScheduleable());
		}
		// A non-schedulable location reports an empty CalendarKey.
		if (template == null || template.getAttributes().size() == 0 || template.hasAttribute("CalendarKey")) {
			loadServiceResource();
			if (isScheduleable()) {
				outElem.setAttribute("CalendarKey", serviceResource.getCalendar_Key());
			} else {
				outElem.setAttribute("CalendarKey", "");
			}
		}
		return outElem;
	}

	private void printInventoryCriteria(WMSInventoryStruct oInvStruct) {
		if (!cat.isDebugEnabled()) {
			return;
		}

		cat.debug("Printing Inventory Criteria to getNodeInventory");
		cat.debug("ItemId: " + oInvStruct.sItemId);
		cat.debug("UOM: " + oInvStruct.sUOM);
		cat.debug("ProductClass: " + oInvStruct.sProductClass);
		cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
		cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
		cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
		cat.debug("LPN: " + oInvStruct.sLPN);
		cat.debug("LPNType: " + oInvStruct.sLPNType);
		cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);
		cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo);
		cat.debug("SegmentType: " + oInvStruct.sSegmentType);
		cat.debug("Segment: " + oInvStruct.sSegment);
		cat.debug("LocationId: " + oInvStruct.sLocationId);
		cat.debug("PendOut Qty: " + oInvStruct.dPendOutQty);
	}

	/**
	 * The database context of this entity, cast to the YFSContext that the APIs and user exits
	 * here require.
	 */
	private YFSContext getContext() {
		return (YFSContext) getDBContext();
	}

	/*
	 * A schedulable Location is represented by a Service Resource with the Location Id in the node's "DOCKS"
	 * Resource Pool. For copy node calls the pool of the node being copied from is looked up.
	 */

	private YFS_Res_Pool resourcePool = null;
	/**
	 * Set once loadResourcePool has run so the pool is queried at most once per instance, even
	 * when the query found none; ensureResourcePool resets it to force a fresh read.
	 */
	private boolean resourcePoolLoaded = false;

	/**
	 * Sets the cached pool directly; the loaded flag is not touched, so a later loadResourcePool
	 * that has not yet run can still replace it.
	 */
	public void setResource_Pool(YFS_Res_Pool pool) {
		this.resourcePool = pool;
	}

	private void loadResourcePool() {
		if (resourcePoolLoaded) {
			return;
		}
		resourcePoolLoaded = true;

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForResPool(builder);

		resourcePool = YFS_Res_PoolDBHome.getInstance().selectWithWhere(getDBContext(), builder);

	}

	/**
	 * Static cache from node key to the capacity organization of that node's primary enterprise,
	 * shared across all instances and threads; this class only adds entries and never removes
	 * them.
	 */
	private static Map<String, String> nodeCapacityOrgMap = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Finds the node's DOCKS pool for the capacity organization of the node's primary enterprise;
	 * on copy node calls the node being copied from is used.
	 */
	PLTQueryBuilder getWhereClauseForResPool(PLTQueryBuilder builder) {
		String sNode = getNodeForCopyNodeCall(getNode_Key());
		builder.appendString("NODE_KEY", "=", sNode);

		builder.appendAND();
		String sCapOrgOfNodesPrimaryEnterprise = getCapacityOrganizationOfAShipNode(sNode);
		builder.appendString("CAPACITY_ORGANIZATION_CODE", "=", sCapOrgOfNodesPrimaryEnterprise);
		builder.appendAND();
		builder.appendString("RESOURCE_POOL_ID", "=", DEFAULT_RESOURCE_POOL_ID);
		return builder;
	}

	/**
	 * Looks up the node's organization, then its primary enterprise, and returns that enterprise's
	 * capacity organization code, caching the result per node.
	 */
	private String getCapacityOrganizationOfAShipNode(String sNode) {
		if (nodeCapacityOrgMap.containsKey(sNode)) {
			return nodeCapacityOrgMap.get(sNode);
		}
		YFS_Organization oNodeOrg = YCPFactory.getInstance().getOrganization(getContext(), sNode);
		String sPrimaryEnterpriseKey = oNodeOrg.getPrimary_Enterprise_Key();
		YFS_Organization primaryEnterpriseOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), sPrimaryEnterpriseKey);

		String sCapOrgOfNodesPrimaryEnterprise = primaryEnterpriseOrg.getCapacity_Organization_Code();
		nodeCapacityOrgMap.put(sNode, sCapOrgOfNodesPrimaryEnterprise);
		return sCapOrgOfNodesPrimaryEnterprise;
	}

	/**
	 * A resource pool is automatically created when a schedulable location is saved
	 */
	public YFS_Res_Pool getResource_Pool() {
		// The pool is loaded lazily and may be null when none exists yet; ensureResourcePool
		// creates it.
		loadResourcePool();
		return resourcePool;
	}

	/**
	 * Creates and inserts the pool if needed. On failure the pool is re-read and the attempt
	 * repeated, so ensureResourcePool(1) tries the insert at most twice before rethrowing.
	 */
	private void ensureResourcePool(int numTrysLeft) {
		defaultResourcePool();
		// A pool already found in the database is not new, so nothing is inserted.
		if (resourcePool.isNewRecord()) {
			try {
				resourcePool.insert();

				// For a capacity organization other than DEFAULT, the HR time unit is added to
				// that organization's item UOM master when missing.
				if (!YFCObject.equals(resourcePool.getCapacity_Organization_Code(), "DEFAULT")) {
					ensureItemUOMMaster(resourcePool.getCapacity_Organization_Code());
				}
			} catch (RuntimeException ex) {
				if (numTrysLeft <= 0) {
					throw ex;
				}
				// Clearing the flag makes defaultResourcePool query again, so a pool inserted
				// meanwhile by another transaction is picked up instead of inserting a duplicate.
				resourcePoolLoaded = false; // reload the resource pool before retrying
				ensureResourcePool(numTrysLeft - 1);
			}
		}
	}

	/**
	 * Makes sure the HR TIME UOM of item group PS exists for the capacity organization, inserting
	 * it with description HOUR, inventory and ordering UOM Y and operational UOM N when the lookup
	 * finds none.
	 */
	private void ensureItemUOMMaster(String sCapOrgOfNode) {
		// Ensure that the UOM is defined in YFS_Item_UOM_Master
		PLTQueryBuilder itemMasterUOMbuilder = new PLTQueryBuilder();
		itemMasterUOMbuilder.appendString("UOM", "=", "HR");
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("UOM_TYPE", "=", "TIME");
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("ORGANIZATION_CODE", "=", sCapOrgOfNode);
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("ITEM_GROUP_CODE", "=", "PS");

		if (cat.isDebugEnabled()) {
			cat.debug("Item Uom Master Query" + itemMasterUOMbuilder.getReadableWhereClause());
		}
		YFS_Item_UOM_Master itemUOMMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(getContext(), itemMasterUOMbuilder);
		if (YFCObject.isVoid(itemUOMMaster)) {
			if (cat.isDebugEnabled()) {
				cat.debug("Adding ItemUOMMaster for Cap Org " + sCapOrgOfNode);
			}
			itemUOMMaster = YFS_Item_UOM_Master.newInstance(getContext());
			itemUOMMaster.setOrganization_Code(sCapOrgOfNode);
			itemUOMMaster.setUom_Type("TIME");
			itemUOMMaster.setUom("HR");
			itemUOMMaster.setItem_Group_Code("PS");
			itemUOMMaster.setDescription("HOUR");
			itemUOMMaster.setIs_Inventory_Uom("Y");
			itemUOMMaster.setIs_Operational_Uom("N");
			itemUOMMaster.setIs_Ordering_Uom("Y");
			itemUOMMaster.insert();
		}
	}

	/**
	 * Builds a new pool in memory only when none was loaded; the node provides the pool, capacity
	 * is kept in hours at resource level and concurrent appointments are restricted.
	 */
	private void defaultResourcePool() {
		loadResourcePool();
		if (YFCObject.isNull(resourcePool)) {

			resourcePool = YFS_Res_Pool.newInstance(getDBContext());
			resourcePool.setNode_Key(getNode_Key());
			// The Resource Pool is provided by the Node
			resourcePool.setProvider_Organization_Code(getNode_Key());

			// For copy node calls use the node being copied from
			String sNode = getNodeForCopyNodeCall(getNode_Key());
			// Uses the same organization lookup as getWhereClauseForResPool, so the pool created
			// here is the one later queries find.
			String sCapOrgOfNodesPrimaryEnterprise = getCapacityOrganizationOfAShipNode(sNode);
			resourcePool.setCapacity_Organization_Code(sCapOrgOfNodesPrimaryEnterprise);

			// This supposes that there's only one pool per node
			resourcePool.setResource_Pool_Id(DEFAULT_RESOURCE_POOL_ID);
			// This supposes that there's only one pool purpose
			resourcePool.setPurpose(DEFAULT_RESOURCE_POOL_PURPOSE);
			resourcePool.setItem_Group_Code("PS");
			// Capacity is maintained in hours
			resourcePool.setCapacity_Uom("HR");
			// Capacity is maintained at Resource level
			resourcePool.setCap_Maintain_At_Resource_Level("Y");
			resourcePool.setCapacity_Info_Available("Y");
			// Restrict the maximum number of concurrent appointments
			resourcePool.setRestrict_Max_Concurrent_Appt("Y");
		}

	}

	/**
	 * On a copy node call, marked by the isCopyNodeCall attribute set to Y, returns the
	 * CopyNodeFrom attribute instead of the given node key.
	 */
	private String getNodeForCopyNodeCall(String node_Key) {
		String sIsCopyNodeCall = (String) getAttribute("isCopyNodeCall");
		if (YFCObject.equals(sIsCopyNodeCall, "Y")) {
			node_Key = (String) getAttribute("CopyNodeFrom");
		}
		return node_Key;
	}

	/**
	 * Works like resourcePoolLoaded: the service resource is queried at most once per instance.
	 */
	private boolean serviceResourceLoaded = false;
	private YFS_Service_Resource serviceResource = null;

	public YFS_Service_Resource getService_Resource() {
		loadServiceResource();

		return serviceResource;
	}

	/**
	 * Finds the service resource whose id is the location id within the node's pool; with no pool
	 * there is none, and the loaded flag is set in both cases.
	 */
	private void loadServiceResource() {
		if (serviceResourceLoaded) {
			return;
		}
		YFS_Res_Pool resPool = getResource_Pool();

		if (resPool != null) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder = getWhereClauseForServiceResource(builder, resPool, getLocation_Id());
			serviceResource = YFS_Service_ResourceDBHome.getInstance().selectWithWhere(getDBContext(), builder);
		}
		serviceResourceLoaded = true;

	}

	/**
	 * A service resource is matched by pool key and by an id equal to the location id.
	 */
	PLTQueryBuilder getWhereClauseForServiceResource(PLTQueryBuilder builder, YFS_Res_Pool resPool, String sLocationId) {
		builder.appendString("RESOURCE_POOL_KEY", "=", resPool.getPrimaryKey());
		builder.appendAND();
		builder.appendString("SERVICE_RESOURCE_ID", "=", sLocationId);
		return builder;
	}

	/**
	 * Makes sure the pool exists, then inserts a new service resource with its default assignment,
	 * or updates an existing one only if it changed.
	 */
	private void ensureServiceResource() {
		ensureResourcePool(1);
		defaultServiceResource();
		if (serviceResource.isNewRecord()) {
			serviceResource.insert();
			createDefaultAssignment();
		} else if (serviceResource.hasChanged()) {
			serviceResource.update();
		}
	}

	private void deleteAssignments(List oAssignmentList) {
		for (Iterator oIter = oAssignmentList.iterator(); oIter.hasNext();) {
			YFS_Service_Resource_Assignment oAssignment = (YFS_Service_Resource_Assignment) oIter.next();
			oAssignment.delete();
		}
	}

	/**
	 * Assigns the new service resource to the node's pool from YDate.LOW_DATE to YDate.HIGH_DATE,
	 * links it on both objects and inserts it.
	 */
	private void createDefaultAssignment() {
		YFS_Service_Resource_Assignment oDefaultPoolAssignment = YFS_Service_Resource_Assignment.newInstance(getDBContext());
		oDefaultPoolAssignment.setAssigned_To_Resource_Pool_Key(getResource_Pool().getResource_Pool_Key());
		oDefaultPoolAssignment.setAssigned_To_Resource_Pool_Key(getResource_Pool().getResource_Pool_Key());
		oDefaultPoolAssignment.setService_Resource_Key(serviceResource.getService_Resource_Key());
		oDefaultPoolAssignment.setServiceResource(serviceResource);
		oDefaultPoolAssignment.setAssignedToResourcePool(getResource_Pool());
		oDefaultPoolAssignment.setAssignment_Start_Date(YDate.LOW_DATE);
		oDefaultPoolAssignment.setAssignment_End_Date(YDate.HIGH_DATE);

		serviceResource.addServiceResourceAssignment(oDefaultPoolAssignment);

		oDefaultPoolAssignment.insert();
	}

	/**
	 * Creates the service resource in memory when none is loaded, always points it at the current
	 * pool, and gives it the node organization's business calendar when it has no calendar.
	 */
	private void defaultServiceResource() {
		defaultResourcePool();
		loadServiceResource();
		if (YFCObject.isNull(serviceResource)) {
			serviceResource = YFS_Service_Resource.newInstance(getDBContext());
			serviceResource.setService_Resource_ID(getLocation_Id());
			serviceResource.setNode_Key(getNode_Key());

		}
		// Set on every call, so a resource created before its pool existed picks up the pool key.
		serviceResource.setResource_Pool_Key(getResource_Pool().getResource_Pool_Key());

		if (YFCObject.isVoid(serviceResource.getCalendar_Key())) {
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), getNode_Key());
			serviceResource.setCalendar_Key(oShipNode.getOrganization().getBusiness_Calendar_Key());
		}
	}

	/**
	 * Held only in memory; it is set from the input in readXML and from the database state in
	 * getXML, and cleared by delete.
	 */
	private boolean scheduleable = false;

	public boolean isScheduleable() {
		return scheduleable;
	}

	public void setScheduleable(boolean scheduleable) {
		this.scheduleable = scheduleable;
	}

	/**
	 * Delegates to the location's zone, which decides whether LPNs of the given type are tracked.
	 */
	public boolean doesLocationTracksLPN(String sLPNType) {
		YFS_Zone zone = getZone();

		return zone.tracksLPN(sLPNType);
	}

	/**
	 * Capacity check is required for replenishment unless the Location's Size is of Infinite Capacity or the zone
	 * does not replenish up to capacity.
	 */
	public boolean doesCapacityCheckRequiredForReplenishment() {
		// if location size is INFINITE; then replenishment NOT valid
		if (YFCObject.equals(getLocation_Size().getIs_Infinite_Capacity(), "Y")) {
			return false;
		}

		// If location is part of a zone that does not replenish upto its capacity,
		// we do not bother doing the capacity check.
		YFS_Zone zone = getZone();
		// Zones that do not replenish up to capacity skip the capacity check even for finite
		// locations.
		if (!YFCObject.equals(zone.getReplenish_Upto_Capacity(), "Y")) {
			return false;
		}
		return true;
	}

	/**
	 * A location counts as dedicated when it has at least one SKU dedication.
	 */
	public boolean isADedicatedLocation() {
		return getSKU_DedicationList().size() > 0;
	}

	/**
	 * Takes one equipment detail of this location and node, then returns the equipment type
	 * defined for that detail's node and type, or null when the location has no equipment detail.
	 */
	public YFS_Equipment_Type getEquipmentTypeForLocation() {
		YFS_Equipment_Type oEquipmentType = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForEquipmentDetails(builder, getLocation_Id(), getNode_Key());
		YFS_Equipment_Detail oEquipmentDetail = YFS_Equipment_DetailDBHome.getInstance().selectWithWhere(getDBContext(), builder);

		if (!YFCObject.isVoid(oEquipmentDetail)) {
			String sNodeKey = oEquipmentDetail.getNode_Key();
			String sEquipmentType = oEquipmentDetail.getEquipment_Type();
			PLTQueryBuilder sWhere = new PLTQueryBuilder();
			getWhereClauseForEquipmentType(sWhere, sNodeKey, sEquipmentType);

			oEquipmentType = YFS_Equipment_TypeDBHome.getInstance().selectWithWhere(getDBContext(), sWhere);
		}
		return oEquipmentType;
	}

	PLTQueryBuilder getWhereClauseForEquipmentType(PLTQueryBuilder where, String sNodeKey, String sEquipmentType) {
		where.appendString("NODE_KEY", "=", sNodeKey);
		where.appendAND();
		where.appendString("EQUIPMENT_TYPE", "=", sEquipmentType);
		return where;
	}

	PLTQueryBuilder getWhereClauseForEquipmentDetails(PLTQueryBuilder builder, String sLocationId, String sNode) {
		builder.appendString("LOCATION_ID", "=", sLocationId);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}

	/**
	 * Returns the single equipment id linked to this location, or an empty string when none is
	 * linked or more than one distinct id is linked.
	 */
	public String getEquipmentIdForLocation() {
		Set equipmentSet = new HashSet();
		String sEquipmentId = "";
		PLTQueryBuilder where = new PLTQueryBuilder();
		where.appendString("LOCATION_ID", "=", getLocation_Id());
		where.appendAND();
		where.appendString("NODE_KEY", "=", getNode_Key());
		// Read with uncommitted isolation, so equipment details added earlier in the same or
		// another open transaction are also seen.
		List equipList = YFS_Equipment_DetailDBHome.getInstance().listWithWhereUnCommited(getDBContext(), where, Integer.MAX_VALUE);
		for (Iterator eqpIter = equipList.iterator(); eqpIter.hasNext();) {
			YFS_Equipment_Detail oEqpDtl = (YFS_Equipment_Detail) eqpIter.next();
			sEquipmentId = oEqpDtl.getEquipment_Id();
			equipmentSet.add(sEquipmentId);
			// Example: details with ids E1 and E1 keep the set at one entry; a detail with E2
			// makes it two and the method returns an empty string right away.
			if (equipmentSet.size() > 1) {
				cat.debug("The receiving dock " + getLocation_Id() + " is associated to multiple stations. ");
				return "";
			}
		}

		// The set holds at most one id here, so the loop just takes it.
		for (Iterator eqpIter = equipmentSet.iterator(); eqpIter.hasNext();) {
			sEquipmentId = (String) eqpIter.next();
		}

		cat.debug("The receiving dock " + getLocation_Id() + " is associated to equipment :" + sEquipmentId);
		return sEquipmentId;
	}

	/**
	 * Returns the maximum quantity of the item that this location can hold. It is the minimum of the quantity allowed
	 * by the location capacity definition (if any) and the quantity that fits by the volume and weight of the location
	 * size, split across the SKU dedications. Results are cached per item, UOM, product class and inventory
	 * organization.
	 */
	public double getMax_Quantity(String sItemId, String sUom, String sProductClass, String sInvOrg) {
		// The four values are concatenated without separators to form the cache key.
		String sKey = sItemId + sUom + sProductClass + sInvOrg;
		if (maxQtyForItem.get(sKey) != null) {
			Double maxQty = (Double) maxQtyForItem.get(sKey);
			return maxQty.doubleValue();
		}

		// Starts unlimited; the capacity definition and the volume and weight limits can each only
		// lower it.
		double retVal = Double.POSITIVE_INFINITY;

		// Get Location Max Capacity values
		YFS_Location_Capacity oLocnCapacity = getLocationCapacity(sItemId, sUom, sInvOrg);

		// Get Location Capacity
		YCPCapacity oLocnSize = getTotalCapacity();

		// Get the Package Map
		Map oPackageMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(), sItemId, sUom, sProductClass, sInvOrg, getNode_Key(), 0.0);

		// Get the inventory UOM
		YFS_Item_UOM oInventoryUom = getItemUOM(oPackageMap, sUom);

		// Generate Localised Dimension for Inventory Dimension
		YCPDimension oDim1 = WMSCapacityUtil.getInstance().convertDimensionToLocale(getContext(), getNodeLocale(), oInventoryUom);

		/*
		 * Location Max Quantity = min( per packaging Type value( if any) ,
		 * min(volumeOccupied(INV UOM),weightOccupied(UOM)))
		 */

		// Check if this LocnSize can at the least accomodate 1 of that material
		if (!canFitOne(oLocnSize, oDim1)) {
			cat.debug("Cannot fit even one");
			// A location that cannot hold even one inventory unit gets 0, and that is cached as
			// well.
			maxQtyForItem.put(sKey, new Double(0));
			return 0;
		}

		cat.debug("LocnId|LocnVol|LocnWt|LocnLn|LocnWd|LocnHt=> " + getLocation_Id() + "|" + oLocnSize.getVolume() + "|" + oLocnSize.getMax_Weight() + "|"
				+ oLocnSize.getLength() + "|" + oLocnSize.getWidth() + "|" + oLocnSize.getHeight());
		cat.debug("oDIM1 : UOM|UOMVol|UOMWt|UOMLn|UOMWd|UOMHt=> " + oInventoryUom.getUom() + "|" + oDim1.getVolume() + "|" + oDim1.getWeight() + "|" + oDim1.getLength()
				+ "|" + oDim1.getWidth() + "" + oDim1.getHeight());

		// Shortcut.
		// If the location is infinite without a capacity definition, or Inv Volume and Weight are 0,
		// then the quantity is unlimited
		// Shortcut to avoid Divide by Zero errors
		if ((YFCObject.equals(oLocnSize, WMSCapacityUtil.INFINITE_CAPACITY) && oLocnCapacity == null) || (((oDim1.getVolume() == 0) && (oDim1.getWeight() == 0)))) {
			// An infinite location with no capacity definition, or a UOM with zero volume and zero
			// weight, gives positive infinity; this also keeps the divisions below from dividing
			// by zero on both values.
			maxQtyForItem.put(sKey, new Double(retVal));
			return retVal;
		}

		YFS_Item_UOM oLocnCapacityUom = null;
		// Location Capacity Container
		if (oLocnCapacity != null) {
			cat.debug("Location Capacity is defined");
			// The definition's packaging type must match one of the item's package UOMs; otherwise
			// the definition sets no limit.
			oLocnCapacityUom = getItemUOM(oPackageMap, oLocnCapacity.getPackaging_Type());
		}
		// Example: a definition of 2 packages of a 12-unit package type limits the quantity to 24.
		if (oLocnCapacityUom != null) {
			// quantity allowed by the location capacity definition
			retVal = Math.min(retVal, (oLocnCapacityUom.getQuantity() * oLocnCapacity.getNo_Of_Packages()));
		}
		int numDedications = 1;
		// When a finite limit already exists and there are several SKU dedications, the quantity
		// is shared equally among them.
		if (!Double.isInfinite(retVal) && getSKU_DedicationList().size() > 1) { // while dedicating the qtys are split-up..
			numDedications = getSKU_DedicationList().size();
		}
		// If location size is infinite then use the quantity from the capacity definition
		if (YFCObject.equals(oLocnSize, WMSCapacityUtil.INFINITE_CAPACITY)) {
			// An infinite location with a capacity definition returns the definition's quantity
			// divided among the dedications, without flooring.
			maxQtyForItem.put(sKey, new Double(retVal / numDedications));
			return (retVal / numDedications);
		}

		// Compute Volume OR Weight based Max Qty
		double qtyByVolume = (oLocnSize.getVolume() / oDim1.getVolume());
		// 0/0 yields NaN, which is treated as no limit; a positive number divided by zero is
		// already positive infinity under Java double rules.
		qtyByVolume = Double.isNaN(qtyByVolume) ? Double.POSITIVE_INFINITY : qtyByVolume;
		double qtyByWeight = (oLocnSize.getMax_Weight() / oDim1.getWeight());
		qtyByWeight = Double.isNaN(qtyByWeight) ? Double.POSITIVE_INFINITY : qtyByWeight;
		// Example: location volume 100 and max weight 50, unit volume 3 and weight 2 give 33.3 by
		// volume and 25 by weight, so 25, or 24 when a 24-unit definition applies.
		retVal = Math.min(retVal, Math.min(qtyByWeight, qtyByVolume));

		// Split the quantity across the SKU dedications
		if (!Double.isInfinite(retVal) && getSKU_DedicationList().size() > 1) { // while dedicating the qtys are split-up..
			// Recomputed because the volume and weight limits may have made the quantity finite
			// only now.
			numDedications = getSKU_DedicationList().size();
		}

		// Floored to whole units: 24 shared by two dedications gives 12, and 25 shared by two
		// gives 12.
		maxQtyForItem.put(sKey, new Double(Math.floor(retVal / numDedications)));

		return Math.floor(retVal / numDedications);

	}

	/**
	 * Finds the capacity definition for this location's size, node and inventory org that matches
	 * the item's CAPACITY classification, or null.
	 */
	private YFS_Location_Capacity getLocationCapacity(String sItemId, String sUom, String sInvOrg) {
		// Get Location Size, All the Capacity Definitions for the Location will lie for this Capacity
		YFS_Location_Size oLocnSize = getLocation_Size();
		String sItemClassCode = getItemClassificationCode(sItemId, sUom, sInvOrg);
		// If no classification has been assigned but a capacity has been defined, we still want to get that
		// capacity
		if (YFCObject.isVoid(sItemClassCode)) {
			// A missing classification is matched as a single space, so definitions stored without
			// a classification still apply.
			sItemClassCode = " ";
		}
		// Look up the capacity definition for the location size
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForLocCapacity(builder, sInvOrg, sItemClassCode, getNode_Key(), oLocnSize.getLocation_Size_Code());

		return YFS_Location_CapacityDBHome.getInstance().selectWithWhere(getContext(), builder);
	}

	PLTQueryBuilder getWhereClauseForLocCapacity(PLTQueryBuilder builder, String sInvOrg, String sItemClassCode, String sNode, String sLocSizeCode) {
		builder.appendString("ENTERPRISE_CODE", "=", sInvOrg);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("LOCATION_SIZE_CODE", "=", sLocSizeCode);
		builder.appendAND();
		builder.appendString("ITEM_CLASSIFICATION_CODE", "=", sItemClassCode);
		return builder;
	}

	private String getItemClassificationCode(String sItemId, String sUom, String sInvOrg) {
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		oInvStruct.sShipNode = getNode_Key();
		oInvStruct.sItemId = sItemId;
		oInvStruct.sInventoryOrgCode = sInvOrg;
		oInvStruct.sUOM = sUom;

		// Resolves the item's classification for the CAPACITY purpose from node, item, inventory
		// org and UOM.
		return new WMSItemClassificationBridge(getContext()).getItemClassificationCode(oInvStruct, "CAPACITY");
	}

	/**
	 * Returns the first package UOM in the map whose UOM equals the one asked for, or null when
	 * none matches.
	 */
	private YFS_Item_UOM getItemUOM(Map oPackageMap, String sUom) {
		YFS_Item_UOM oMatchingItemUOM = null;
		Set oItemUomSet = oPackageMap.keySet();
		for (Iterator oIter = oItemUomSet.iterator(); oIter.hasNext();) {
			YFS_Item_UOM oItemUOM = (YFS_Item_UOM) oIter.next();
			if (YFCObject.equals(oItemUOM.getUom(), sUom)) {
				oMatchingItemUOM = oItemUOM;
				break;
			}
		}
		return oMatchingItemUOM;
	}

	/**
	 * Delegates to the capacity utility's fit check for a quantity of one.
	 */
	private boolean canFitOne(YCPCapacity oLocnSize, YCPDimension oDim) {
		return WMSCapacityUtil.getInstance().canFit(oLocnSize, oDim, 1);
	}

	/**
	 * @return Node's Locale
	 */
	private YFCLocale getNodeLocale() {
		return YFCLocale.getYFCLocale(getShip_Node().getLocalecode());
	}

	/**
	 * Returns true when the location is already marked full, or when its count of LPNs has reached
	 * the LPN limit from the applicable capacity definitions; infinite locations and locations
	 * without applicable definitions return false.
	 */
	public boolean hasReachedCapacityConstraints(YFS_Inventory_Item oInvItem, String lpnType) {
		WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
		oInventoryStruct.sItemId = oInvItem.getItem_Id();
		oInventoryStruct.sUOM = oInvItem.getUom();
		oInventoryStruct.sProductClass = oInvItem.getProduct_Class();
		oInventoryStruct.sInventoryOrgCode = oInvItem.getOrganization_Code();

		oInventoryStruct.sShipNode = getNode_Key();

		// return true if the location is FULL
		YFS_Tran_Locn_Attrs oLocAttr = getTran_Locn_Attrs();
		// Fill code 2 is the value validate sets when the available volume or weight reaches zero.
		if (YFCObject.equals(oLocAttr.getFill_Code(), "2")) {
			return true;
		}

		// if location size is not maintained, capacity constraints won't be checked
		if (!isLocationLockableForInventoryUpdates()) {
			return false;
		}

		// Get the Capacity Definitions for this Location
		List locationCapacities = getLocation_Size().getLocation_CapacityList();

		// if no capacity defined, then location can hold anything.
		boolean isLocationCapacityDefined = locationCapacities.size() > 0;
		if (!isLocationCapacityDefined) {
			return false;
		}

		// define map<unitofmeasure, long (max number)>,
		// find the applicable capacity definitions for this Inv Item
		Map applicableLocationCapacities = getApplicableLocationCapacityDefinitions(oInventoryStruct, locationCapacities);

		// No capacity definition applies to this Inventory Item
		if (applicableLocationCapacities.size() == 0) {
			return false;
		}

		// The item's alternate UOMs are used to find the package type that goes with the LPN type.
		YFS_Item oItem = WMSLocationUtils.getItem(getContext(), oInventoryStruct);
		List alternateUOMs = oItem.getItem_UOMList();

		// find the number of LPN's currently in the location
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForLPNLocation(builder, getLocation_Id(), getNode_Key());
		// Every LPN location row counts, whatever its item.
		long numLPNs = YFS_LPN_LocationDBHome.getInstance().countWithWhere(getContext(), builder);

		YFS_Item_UOM oItemUOM = null;
		// determine package and lpntype
		String packageType = "";
		// The package type is the first alternate UOM with the given LPN type; it stays empty when
		// none matches, and without alternate UOMs it is the inventory item's own UOM.
		if (alternateUOMs.size() > 0) {
			for (Iterator iter = alternateUOMs.iterator(); iter.hasNext();) {
				oItemUOM = (YFS_Item_UOM) iter.next();
				if (lpnType.equals(oItemUOM.getLPN_Type())) {
					packageType = oItemUOM.getUom();
					break;
				}
			}
		} else { // if it doesn't exists.. pack volumes are by inv-uom..(Item's UOM)
			packageType = oInvItem.getUom();
		}

		// Example: definitions {CASE: 10, PALLET: 4} with package type CASE give 10 when CASE is
		// reached first in the map; otherwise PALLET lowers the limit to 4 before CASE replaces it
		// with 10.
		long maxLPNs = Integer.MAX_VALUE;
		for (Iterator iter = applicableLocationCapacities.keySet().iterator(); iter.hasNext();) {
			String uom = (String) iter.next();
			long numPacks = ((Long) applicableLocationCapacities.get(uom)).longValue();

			// if there is a package level capacity defined then that will decide / if Lpn exists
			if (uom.equalsIgnoreCase(packageType) || uom.equalsIgnoreCase(lpnType)) {
				// A definition for the package type or the LPN type itself decides the limit
				// outright.
				maxLPNs = numPacks;
				break;
			} else {
				// there is a capacity defined for a package type other than
				// the package type or "ALL" LPN types. so consider that too.
				maxLPNs = Math.min(numPacks, maxLPNs);
			}
		}

		// lpns are full.
		if (maxLPNs <= numLPNs) {
			// Full once the LPN count reaches the limit; with no limit found the start value
			// Integer.MAX_VALUE keeps this false.
			return true;
		} else if (numLPNs > 0) {
			// the location holds LPNs but still has room for more
		}
		return false;
	}

	/**
	 * Returns the packaging type to number of packages map of the capacity definitions that apply to the inventory.
	 */
	private Map getApplicableLocationCapacityDefinitions(WMSInventoryStruct oInventoryStruct, List locationCapacities) {
		// Keeps definitions whose enterprise equals the inventory org and whose classification
		// equals the item's CAPACITY classification or is a parent of it; a later definition with
		// the same packaging type replaces an earlier one.
		Map retVal = new HashMap();
		WMSItemClassificationBridge _ItemBridge = new WMSItemClassificationBridge(getContext());
		String itemClassification = _ItemBridge.getItemClassificationCode(oInventoryStruct, "CAPACITY");

		for (Iterator i = locationCapacities.iterator(); i.hasNext();) {
			YFS_Location_Capacity oCapacity = (YFS_Location_Capacity) i.next();
			if (cat.isDebugEnabled()) {
				cat.debug("Location Capacity Defined: " + oCapacity.getLocation_Size_Code() + "|" + oCapacity.getPackaging_Type() + "|" + oCapacity.getNo_Of_Packages()
						+ "|" + oCapacity.getItem_Classification_Code());
				cat.debug("itemClassification :" + itemClassification);
			}
			boolean match = (YFCObject.equals(oInventoryStruct.sInventoryOrgCode, oCapacity.getEnterprise_Code()));
			match = match
					&& (YFCObject.equals(itemClassification, oCapacity.getItem_Classification_Code()) || _ItemBridge.isSubclassification(oCapacity
							.getItem_Classification_Code(), itemClassification, "CAPACITY",
							oInventoryStruct.sInventoryOrgCode));
			if (match) {
				retVal.put(oCapacity.getPackaging_Type(), new Long(oCapacity.getNo_Of_Packages()));
			}
		}
		return retVal;
	}

	/**
	 * Force all reads against this location to be UnComitted by Overriding the getTran_Locn_Attrs() method in super
	 * class.
	 */
	public YFS_Tran_Locn_Attrs getTran_Locn_Attrs() {
		// Only the first load switches the context to uncommitted reads, so fill codes and
		// available figures written by other open transactions are seen; once loaded, the cached
		// object is returned.
		if (!super.isTran_Locn_AttrsLoaded()) {
			YFSContext oEnv = getContext();
			int level = -1;

			try {
				level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
				YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
				return super.getTran_Locn_Attrs();
			} finally {
				// The previous isolation level is restored in finally, so the switch also ends
				// when the load fails.
				if (level != -1) {
					YFCEntityDBHome.resetIsolationLevel(oEnv, level);
				}
			}
		}

		return super.getTran_Locn_Attrs();
	}
}
