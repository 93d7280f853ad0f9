/*
 * Turns a scanned barcode into shipment-centred context elements for the barcode framework.
 * getDataList runs three sub-translators in a fixed order and keeps only the first non-empty
 * result. The first matches the barcode as a shipment number; the second matches tasks whose LPN
 * or batch equals the barcode and keeps the last trip's shipments; the third resolves an item and
 * searches waved, then unwaved, shipments that this quantity can fill. translateOneObject then
 * writes each Translation into child elements. The item path shares the lazily cached current
 * location and the requested shipment type. It also records LOCK_SHIPMENT_FOR_PACK transaction
 * lock rows so that two users are not handed the same shipment.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSShipmentTranslator extends YCPBarcodeTranslatorImpl {
	/**
	 * Rebuilt on every getDataList call; its array order is the order in which translators are
	 * tried.
	 */
	private SubTranslator[] translation_sequencer = null;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSShipmentTranslator.class.getName());

	/**
	 * @see com.pelmevel.ycp.business.barcode.YCPBarcodeTranslator#getDataList()
	 */
	public List getDataList() {
		// Order decides precedence: a barcode that is both a shipment number and an LPN on an
		// active task is reported only as the shipment.
		translation_sequencer = new SubTranslator[] { new ShipmentTranslator(),
				new TripTranslator(), new ItemTranslator() };
		List dataList = new ArrayList();

		for (int i = 0; i < translation_sequencer.length; i++) {
			List listTranslation = translation_sequencer[i].getTranslations();
			// The break makes the result come from exactly one translator; when all three return
			// empty lists the caller gets an empty list.
			if (!YFCObject.isVoid(listTranslation) && listTranslation.size() > 0) {
				dataList.addAll(listTranslation);
				break;
			}
		}
		return dataList;
	}

	/**
	 * @see com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl#translateOneObject(com.pelmevel.yfc.dom.YFCElement,
	 *      java.lang.Object)
	 */
	public YFCElement translateOneObject(YFCElement translationElement,
			Object dataObject) {
		// dataObject is expected to be a Translation from getDataList; a Translation without a
		// shipment context yields null, so it produces no output element.
		Translation oTranslation = (Translation) dataObject;
		if (YFCObject.isVoid(oTranslation.shipmentContext))
			return null;
		YFCElement oShipmentContextualInfo = translationElement
				.createChild("ShipmentContextualInfo");
		oShipmentContextualInfo.setAttribute("ShipmentKey",
				oTranslation.shipmentContext.shipmentKey);
		oShipmentContextualInfo.setAttribute("ShipmentNo",
				oTranslation.shipmentContext.shipmentNo);
		oShipmentContextualInfo.setAttribute("ShipNode",
				oTranslation.shipmentContext.shipNodeKey);
		oShipmentContextualInfo.setAttribute("SellerOrganizationCode",
				oTranslation.shipmentContext.sellerOrganizationCode);
		oShipmentContextualInfo.setAttribute("IsProductPlacingComplete",
				oTranslation.shipmentContext.isProductPlacingComplete);
		// Batch info is written only when the scanned barcode is the batch number itself; a task
		// found through its source or target LPN keeps its batch context unwritten.
		if (!YFCObject.isVoid(oTranslation.batchContext)
				&& YFCObject.equals(oTranslation.batchContext.batchNo,
						getBarCodeData())) {
			YFCElement batchElement = translationElement
					.createChild("BatchContextualInfo");
			batchElement.setAttribute("BatchNo",
					oTranslation.batchContext.batchNo);
			batchElement.setAttribute("TaskType",
					oTranslation.batchContext.taskType);
		}
		if (!YFCObject.isVoid(oTranslation.taskContext)) {
			YFCElement taskContextualElem = translationElement
					.createChild("ActivityContextualInfo");
			taskContextualElem.setAttribute("ActivityGroupId",
					oTranslation.taskContext.activityGroup);
			taskContextualElem.setAttribute("ActivityCode",
					oTranslation.taskContext.activityCode);
		}
		// When a batch element was just written, the container element is suppressed, so a batch
		// scan is not also reported as an LPN scan.
		if (!YFCObject.isVoid(oTranslation.containerContext)
				&& YFCObject.isVoid(translationElement
						.getChildElement("BatchContextualInfo"))) {
			YFCElement containerElem = translationElement
					.createChild("ContainerContextualInfo");
			containerElem.setAttribute("LPNNo",
					oTranslation.containerContext.lpnNo);
			containerElem.setAttribute("LPNType",
					oTranslation.containerContext.lpnType);
			// Lets WMSLPNTypeHelper post-process the container element with the current context
			// after LPNNo and LPNType are set.
			WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), containerElem);
		}
		if (!YFCObject.isVoid(oTranslation.itemContext)) {
			YFCElement oItemContextualElem = translationElement
					.createChild("ItemContextualInfo");
			oItemContextualElem.setAttribute("ItemID",
					oTranslation.itemContext.itemId);
			oItemContextualElem.setAttribute("ItemUOM",
					oTranslation.itemContext.uom);
			oItemContextualElem.setAttribute("ProductClass",
					oTranslation.itemContext.productClass);
			oItemContextualElem.setAttribute("Quantity",
					oTranslation.itemContext.quantity);
			YFCElement barInvElem = null;
			// The Inventory child appears only for item translations that carried a serial; the
			// ItemTranslator paths set inventoryContext only through
			// setInventoryContextualInfo(serial).
			if (!YFCObject.isVoid(oTranslation.itemContext.inventoryContext)) {
				barInvElem = oItemContextualElem.createChild("Inventory");
				InventoryContext inventoryContext = oTranslation.itemContext.inventoryContext;
				barInvElem.setAttribute("Segment", inventoryContext.segment);
				barInvElem.setAttribute("SegmentType",
						inventoryContext.segmentType);
				barInvElem.setAttribute("InventoryStatus",
						inventoryContext.inventoryStatus);
				barInvElem.setAttribute("ShipByDate",
						inventoryContext.shipByDate);
				barInvElem.setAttribute("FifoNo", inventoryContext.fifoNo);
				barInvElem.setAttribute("CountryOfOrigin", inventoryContext.coo);
				// SerialDetail is nested under Inventory and copies the primary serial plus all
				// nine secondary serial fields as they are, empty or not.
				if (!YFCObject.isVoid(inventoryContext.serialContext)) {
					YFCElement barSerialElem = barInvElem
							.createChild("SerialDetail");
					YFS_Global_Serial_Num serialContext = inventoryContext.serialContext;
					barSerialElem.setAttribute("SerialNo",
							serialContext.getSerial_No());
					barSerialElem.setAttribute("SecondarySerial1",
							serialContext.getSecondary_Serial_1());
					barSerialElem.setAttribute("SecondarySerial2",
							serialContext.getSecondary_Serial_2());
					barSerialElem.setAttribute("SecondarySerial3",
							serialContext.getSecondary_Serial_3());
					barSerialElem.setAttribute("SecondarySerial4",
							serialContext.getSecondary_Serial_4());
					barSerialElem.setAttribute("SecondarySerial5",
							serialContext.getSecondary_Serial_5());
					barSerialElem.setAttribute("SecondarySerial6",
							serialContext.getSecondary_Serial_6());
					barSerialElem.setAttribute("SecondarySerial7",
							serialContext.getSecondary_Serial_7());
					barSerialElem.setAttribute("SecondarySerial8",
							serialContext.getSecondary_Serial_8());
					barSerialElem.setAttribute("SecondarySerial9",
							serialContext.getSecondary_Serial_9());
				}
			}
		}

		return translationElement;
	}

	/**
	 * Abstract class for the translation entity. One of the implementations of
	 * this class implements the actual logic for a particular
	 * ShipmentContextualInfo, BatchContextualInfo or ItemContextualInfo.
	 */
	public abstract class SubTranslator {
		/**
		 * Each implementation returns a list of Translation objects, or an empty list when it
		 * cannot interpret the barcode.
		 */
		public abstract List getTranslations();
	}

	/**
	 * To find translations for shipment from barcodedata
	 */
	public class ShipmentTranslator extends SubTranslator {
		public ShipmentTranslator() {
		}

		/**
		 * Get the list of logical translation that this translator can make.
		 * One object may be translated multiple ways e.g. a carton may be
		 * translated as a part of a shipment, a pallet or an item.
		 */
		public List getTranslations() {
			// Builds a shipment template whose buyer, seller and ship node filters are added only
			// when the caller supplied them, and whose ShipmentNo is the raw barcode.
			List translations = new ArrayList();
			YFCDocument oTempDoc = YFCDocument
					.createDocument(YFS_ShipmentDBHome.getInstance()
							.getXMLName());
			YFCElement elem = oTempDoc.getDocumentElement();

			if (!YFCObject.isVoid(getBuyerOrganizationCode()))
				elem.setAttribute("BuyerOrganizationCode",
						getBuyerOrganizationCode());
			if (!YFCObject.isVoid(getSellerOrganizationCode()))
				elem.setAttribute("SellerOrganizationCode",
						getSellerOrganizationCode());
			if (!YFCObject.isVoid(getOrganizationCode()))
				elem.setAttribute("ShipNode", getOrganizationCode());
			elem.setAttribute("ShipmentNo", getBarCodeData());

			PLTQueryBuilder builder = getTranslations(
					new PLTQueryBuilder(), elem);
			// Reading at most two rows is enough to detect ambiguity: with two sellers sharing a
			// shipment number and no seller given, two rows come back, no translation is made and
			// the trip translator gets its turn.
			List l = YFS_ShipmentDBHome.getInstance().listWithWhereUnCommited(
					getContext(), builder, 2);
			// A translation is made only for exactly one match; zero or several matches give an
			// empty list.
			if (l.size() == 1) {
				YFS_Shipment shipment = (YFS_Shipment) l.get(0);
				Translation translation = new Translation();
				translation.setShipmentContext(shipment.getShipment_Key(),
						shipment.getShipment_No(), shipment.getShipnode_Key(),
						shipment.getSeller_Organization_Code(),
						shipment.getIs_Product_Placing_Complete());
				translations.add(translation);
			}

			return translations;

		}

		/**
		 * Turns the template element's attributes into a where clause through the shipment DB home
		 * and appends it to the supplied builder.
		 */
		PLTQueryBuilder getTranslations( PLTQueryBuilder builder, YFCElement elem) 
		{
			builder.appendQueryBuilder(YFS_ShipmentDBHome.getInstance().getWhereClausePS(elem));
			return builder;
		}

	}

	/**
	 * To find translations for trip from barcodedata
	 */
	public class TripTranslator extends SubTranslator {
		public TripTranslator() {
		}

		/**
		 * Lists every matching task without a row cap, using the node, the enterprise, the barcode
		 * and the database's current time for the cutoff.
		 */
		private List getTaskList() {
			PLTQueryBuilder builder =  getTaskList(new PLTQueryBuilder(), getOrganizationCode(), getEnterpriseCode(), getBarCodeData(),getContext().getDBDate());
			List oTasks = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(getContext(), builder,Integer.MAX_VALUE);
			return oTasks;
		}

		/**
		 * Builds: ORGANIZATION_CODE = org [AND ENTERPRISE_KEY = entp] AND (END_TIME_STAMP > cutoff
		 * OR TASK_STATUS NOT IN ('2000')) AND TASK_STATUS NOT IN ('9000') AND (TARGET_LPN_NO = b
		 * OR SOURCE_LPN_NO = b OR BATCH_NO = b). A task in status 2000 qualifies only if it ended
		 * after the cutoff.
		 */
		PLTQueryBuilder getTaskList( PLTQueryBuilder builder, String orgcode, String entpcode, String barcode, YTimestamp x)
		{
			builder.appendString("YFS_TASK.ORGANIZATION_CODE", "=", orgcode);
			if (!YFCObject.isVoid(entpcode))
			{
				// The enterprise filter is added only when an enterprise code is given; the code
				// is compared against the ENTERPRISE_KEY column.
				builder.appendAND().appendString("YFS_TASK.ENTERPRISE_KEY","=", entpcode);
			}

			YTimestamp endTimeValue = getCutOffTime(x);
			// The parenthesis keeps the OR local, so it cannot widen the organization and status
			// conditions that are joined by AND.
			builder.appendAND().appendOpenParenthesis().appendYTimestamp("YFS_TASK.END_TIME_STAMP",">", endTimeValue).appendOR();
			builder = appendTaskStatusClause(builder, "2000");
			builder.appendCloseParenthesis().appendAND();

			builder = appendTaskStatusClause(builder, "9000").appendAND();
			builder =  appendBarCodeDataClause(builder, barcode);

			return builder;
		}
		PLTQueryBuilder appendTaskStatusClause( PLTQueryBuilder builder, String sTaskStatus){
			builder.appendStringForNotIN("YFS_TASK.TASK_STATUS",new String[]{sTaskStatus});
			return builder;
		}
		/**
		 * Appends TASK_TYPE IN ( SELECT TASK_TYPE FROM YFS_TASK_TYPE WHERE ORGANIZATION_CODE = org
		 * AND EXECUTION_DEVICE IN ('Ticket','ExternalMHE') and leaves the IN parenthesis open, so
		 * a caller has to close it.
		 */
		PLTQueryBuilder appendTaskTypeClause( PLTQueryBuilder builder, String orgcode){
			builder.append(YFS_Task.getTableCode()).append(".");
			builder.append(YFS_TaskDBHome.getInstance().getColumnName(
					"TaskType")).append(" IN ( ");
			builder.append(" SELECT TASK_TYPE FROM "
					+ "YFS_TASK_TYPE WHERE ");
			builder.appendString("ORGANIZATION_CODE", "=", orgcode);
			builder.appendAND().appendStringForIN("EXECUTION_DEVICE",
					new String[] { "Ticket", "ExternalMHE" });
			return builder;
		}
		/**
		 * The barcode may match a task as its target LPN, its source LPN or its batch number; the
		 * three tests are wrapped in one parenthesis group.
		 */
		PLTQueryBuilder appendBarCodeDataClause( PLTQueryBuilder builder, String barcode){
			builder.appendOpenParenthesis().appendString("YFS_TASK.TARGET_LPN_NO", "=", barcode);
			builder.appendOR().appendString("YFS_TASK.SOURCE_LPN_NO", "=", barcode);
			builder.appendOR().appendString("YFS_TASK.BATCH_NO", "=", barcode).appendCloseParenthesis();
			return builder;
		}

		/**
		 * The cutoff is the given time minus yfs.maxhours.after.pick.to.begin.pack hours, default
		 * 48; with a database time of noon on some day and the default, the cutoff is noon two
		 * days earlier.
		 */
		private YTimestamp getCutOffTime( YTimestamp x ) {
			YTimestamp cutOffTime = YTimestamp.newMutableTimestamp();
			cutOffTime.setDate(x);
			cutOffTime
					.addHours(-1 * YFCConfigurator
							.getInstance()
							.getIntProperty(
									"yfs.maxhours.after.pick.to.begin.pack",
									48));
			return cutOffTime;
		}

		/**
		 * Get the list of logical translation that this translator can make.
		 * One object may be translated multiple ways e.g. a carton may be
		 * translated as a part of a shipment, a pallet or an item.
		 */
		public List getTranslations() {
			// Only tasks of the trip chosen by getLastTrip are considered; when it returns null,
			// the translator produces nothing.
			List oTasks = getTaskList();
			WMSTripManager oTripManager = new WMSTripManager(getContext());
			YCPTripManager.Trip trip = oTripManager.getLastTrip(oTasks);

			List taskList = null;

			List translations = new ArrayList();
			HashSet shipmentset = new HashSet();

			if (trip != null) {
				taskList = trip.getTasks();
			}

			YFCElement inElem = getInputDoc().getDocumentElement();
			// MaxTranslations is read from the input root, is unlimited when absent, and is
			// treated as unlimited when 0.
			int maxTranslations = inElem.getIntAttribute("MaxTranslations",Integer.MAX_VALUE);
			// A MaxTranslations of 0 means no limit
			if (maxTranslations == 0) {
				maxTranslations = Integer.MAX_VALUE;
			}

			cat.debug("maxTranslations :" + maxTranslations);

			cat.debug(" Barcode type is :"+getBarCodeType());

			if (taskList != null) {
				Iterator i = taskList.iterator();
				// The loop stops as soon as the translation count reaches the limit, so later
				// tasks of the trip are not visited.
				while (i.hasNext() && translations.size() < maxTranslations) {
					YFS_Task oTask = (YFS_Task) i.next();

					// Later tasks of a shipment already translated are removed through the
					// iterator from the list the trip returned, giving one translation per
					// shipment.
					if( shipmentset.contains(oTask.getShipment_Key())){
						i.remove();
						continue;
					}

					if (!YFCObject.isVoid(oTask.getShipment_Key())) {
						YFS_Shipment shipment = oTask.getShipment();
						Translation translation = new Translation();
						// The batch context is attached whenever the task has a batch number;
						// whether it is written out depends on the barcode check in
						// translateOneObject.
						if (!YFCObject.isVoid(oTask.getBatch_No())) {
							translation.setBatchContextualInfo(oTask
									.getBatch_No(), oTask.getTask_Type());
						}
						if (!YFCObject.isVoid(oTask
								.getShipment_Container_Key())) {
							translation
									.setOutboundContainerContextualInfo(oTask
											.getShipment_Container_Key());
						}

						// The target LPN takes precedence over the source LPN as the container
						// context.
						if (!YFCObject.isVoid(oTask.getTarget_LPN_No())) {
							translation.setContainerContextualInfo(oTask
									.getTarget_LPN_No(), oTask
									.getTarget_LPN_Type());
						} else if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
							translation.setContainerContextualInfo(oTask
									.getSource_LPN_No(), oTask
									.getSource_LPN_Type());
						}
						// A task whose LPN has a known location other than the task's target
						// location, and which has no batch, is skipped without being recorded. A
						// later task of the same shipment can still produce its translation.
						if (translation.containerContext != null) {
							String sLocation = translation.containerContext.lpnLocation;
							if (!YFCObject.isVoid(sLocation)
									&& !YFCObject.equals(sLocation, oTask
											.getTarget_Location_Id())
									&& YFCObject.isVoid(oTask.getBatch_No())) {
								continue;
							}
						}
						// The shipment is recorded only after the location check has passed, so a
						// skipped task does not block the shipment.
						shipmentset.add(oTask.getShipment_Key());
						translation.setShipmentContext(shipment
								.getShipment_Key(), shipment.getShipment_No(),
								shipment.getShipnode_Key(), shipment
										.getSeller_Organization_Code(),
								shipment.getIs_Product_Placing_Complete());
						translation.setTaskContext(oTask
								.getActivity_Group_Id(), oTask
								.getActivity_Code());
						translations.add(translation);
					} else {
						// Tasks without a shipment key are dropped from the trip's task list and
						// produce nothing.
						i.remove();
					}
				}
			}

			return translations;

		}

	}
	
	/**
	 * Cached after the first lookup; it becomes the input's LocationContextualInfo LocationId, or
	 * an empty string when that element or the input document is missing. ItemTranslator and its
	 * wave and shipment queries all read it.
	 */
	private String currentLocation = null; 
	private String getCurrentLocation(){
		if( currentLocation == null ){
			//Get the Location from the location translator if present in the input.
			
			//Input Document & Root
			YFCDocument inpdoc = getInputDoc();
			YFCElement root = ( inpdoc != null ) ? inpdoc.getDocumentElement() : null;
			
			//Used to restrict the translations to the current location.
			YFCElement oLocationContextualInfo = ( root != null ) ? root.getChildElement("LocationContextualInfo") : null; 
			currentLocation = ( oLocationContextualInfo != null ) ? oLocationContextualInfo.getAttribute("LocationId") : ""; 
		}
		return currentLocation;
	}

	public class ItemTranslator extends SubTranslator {
		/**
		 * Filled from the input's ShipmentContextualInfo by getItemFromBarCodeData, which runs
		 * before any shipment query; when void, doesShipmentMatchCriteria accepts every shipment
		 * type.
		 */
		private String shipmentType = null;

		public ItemTranslator() {
		}

		public List getTranslations() {
			List translations = new ArrayList();
			//Restrict translation for the location scanned by translator if it is present.
			if(YFCObject.isVoid(getCurrentLocation()))
			{
				return translations;
			}
			ItemContextualInfo oItemContext = getItemFromBarCodeData();
			if (!YFCObject.isVoid(oItemContext)) {
				double dQuantity = oItemContext.quantity;
				// A quantity of 0, including one missing from the input, is replaced by the loose
				// or container quantity found at the location.
				if (dQuantity == 0) {
					// Get Quantity
					dQuantity = getQuantity(oItemContext);
				}

				// Get Serial - Get Quantity
				boolean bIsSerial = false;
				// A serial search is attempted only when the item carries a serial and a positive
				// quantity was found.
				if (!YFCObject.isVoid(oItemContext.inventoryContext)
						&& YFCDoubleUtils.greaterThan(dQuantity, 0)) {
					bIsSerial = !YFCObject
							.isVoid(oItemContext.inventoryContext.serialContext);
				}
				// If Serial then search for shipment with Same Serial No.
				if (bIsSerial) {
					// A serial search that finds nothing falls through to the plain item search
					// below; each search first purges expired pack locks.
					translations = getShipmentsForItem(oItemContext, dQuantity,
							true);
				}

				if (translations.size() == 0) {
					translations = getShipmentsForItem(oItemContext, dQuantity,
							false);
				}
			}
			return translations;
		}

		private List getShipmentsForItem(ItemContextualInfo oItem,
				double dQuantity, boolean bHuntingRequestedSerial) {
			deleteOldShipmentLocksForPack();
			// Tells the wave lookup whether the scan identified a case or a pallet, true when
			// either id is present.
			boolean bConsiderPalletOrCase = true;
			if (YFCObject.isVoid(oItem.sCaseID)
					&& YFCObject.isVoid(oItem.sPalletID)) {
				bConsiderPalletOrCase = false;
			}
			Map eligibleWaves = WMSWaveUtils.getEligibleWaves(getContext(),
					oItem, getOrganizationCode(),getCurrentLocation(), bConsiderPalletOrCase);
			List translations = generateTranslations(oItem,
					bHuntingRequestedSerial, eligibleWaves, dQuantity);
			return translations;
		}

		private List generateTranslations(ItemContextualInfo oItem,
				boolean bHuntingRequestedSerial, Map eligibleWavesMap,
				double dItemQtyAvailable) {
			// A quantity of 0 or less yields no translations at once, before any query runs.
			List translations = new ArrayList();
			if (dItemQtyAvailable <= 0)
				return translations;
			// Counts result rows that passed the shipment type filter. It tells "shipments exist
			// but none fit the quantity" apart from "nothing matched at all".
			YFCCounter atleastOneShipmentCounter = new YFCCounter(0);
			List sortedShipments = new ArrayList();
			List eligibleWaves = new ArrayList();
			// Wave groups are tried in the map's iteration order, and the first group that yields
			// lockable shipments ends the search.
			Iterator iter = eligibleWavesMap.keySet().iterator();
			String sKey = null;
			while (iter.hasNext()) {
				sKey = (String) iter.next();
				cat.debug("Fetching shipments for key :" + sKey);
				// eligibleWaves is reassigned on every key, so after the loop it holds the waves
				// of the last key visited; the wave assignment for unwaved shipments uses that
				// list.
				eligibleWaves = (List) eligibleWavesMap.get(sKey);
				if (eligibleWaves != null && eligibleWaves.size() > 0) {
					PLTQueryBuilder builder = generateWhereClauseForShipments(
							oItem, false, bHuntingRequestedSerial,
							eligibleWaves, dItemQtyAvailable);
					// The where clause is embedded in a plain SQL string run through a Statement,
					// so values must be written inline rather than as bind parameters.
					builder.disablePreparedStatement();
					sortedShipments = getEligibleShipments(
							prepareShipmentAndShipmentLineQuery(builder
									.getWhereClause()), dItemQtyAvailable,
							atleastOneShipmentCounter);
				}
				if (sortedShipments != null && sortedShipments.size() > 0) {
					break;
				}
			}
			boolean bUpdateWaveNo = false;
			// When rows matched but none could be taken, an error is raised only for barcode
			// sources ending in WithError; otherwise the method goes on with an empty shipment
			// list.
			if (atleastOneShipmentCounter.intValue() > 0
					&& sortedShipments.size() == 0) {
				if (shouldThrowError()) {
					throw new YFCException("YDM80_0016");
				}
			} else if (atleastOneShipmentCounter.intValue() == 0) {
				// When no rows matched at all, shipments this user has already locked for this
				// item are offered again. The quantity is consumed greedily: with 10 available and
				// shipments needing 4 and 6, both are offered and the loop stops at 0.
				List lockedShipments = getAlreadyLockedShipmentsForItem(oItem.itemId);
				double dTempQty = dItemQtyAvailable;
				for (Iterator i = lockedShipments.iterator(); i.hasNext();) {
					YFS_Shipment oShipment = (YFS_Shipment) i.next();
					Translation translation = new Translation();
					if (!doesShipmentMatchCriteria(oShipment))
						continue;

					// Quantity still required by the shipment
					double dQtyRequired = oShipment.getTotal_Quantity()
							- oShipment.getPlaced_Quantity();
					// A shipment is offered only if it still needs a positive quantity that fits
					// what is left; one needing 12 out of 10 is skipped and the loop continues.
					if (dTempQty >= dQtyRequired && (dQtyRequired) > 0) {

						translation.setShipmentContext(oShipment
								.getShipment_Key(), oShipment.getShipment_No(),
								oShipment.getShipnode_Key(), oShipment
										.getSeller_Organization_Code(),
								oShipment.getIs_Product_Placing_Complete());
						translation.setTaskContext("OUTBOUND_PICKING",
								"ItemPick");
						translation.setItemContextualInfo(oItem.itemId,
								oItem.uom, oItem.productClass, oItem.sCaseID,
								oItem.sPalletID, dItemQtyAvailable);
						appendContainerContextInfo(oItem.sCaseID,
								oItem.sPalletID, translation);
						if (!YFCObject.isVoid(oItem.inventoryContext)
								&& !YFCObject
										.isVoid(oItem.inventoryContext.serialContext)) {
							translation
									.setInventoryContextualInfo(oItem.inventoryContext.serialContext);
						}
						translations.add(translation);
						dTempQty -= dQtyRequired;
						// The loop stops only when the remainder is exactly zero; any leftover
						// lets later locked shipments be considered.
						if (dTempQty == 0) {
							break;
						}
					}
				}
			}
			// This is to pick the shipments which are not waved.
			if ((atleastOneShipmentCounter.intValue() == 0)
					&& (translations.size() == 0)) {
				PLTQueryBuilder builder = generateWhereClauseForUnwavedShipments(
						oItem, bHuntingRequestedSerial, dItemQtyAvailable);
				// A fresh counter is used so the unwaved query's row count does not mix with the
				// waved search's count.
				atleastOneShipmentCounter = new YFCCounter(0);
				builder.disablePreparedStatement();
				sortedShipments = getEligibleShipments(
						prepareShipmentQuery(builder), dItemQtyAvailable,
						atleastOneShipmentCounter);
				bUpdateWaveNo = true;
			}
			if (bUpdateWaveNo && eligibleWaves.size() > 0) {
				if (eligibleWaves.size() > 1) {
					// Sorts descending by sequence number, so index 0 is the wave with the highest
					// Seq_No, the one unwaved shipments are assigned to.
					Collections.sort(eligibleWaves, new Comparator() {

						public int compare(Object arg1, Object arg2) {
							YFS_Wave oWave1 = (YFS_Wave) arg1;
							YFS_Wave oWave2 = (YFS_Wave) arg2;
							long sSqNo1 = oWave1.getSeq_No();
							long sSqNo2 = oWave2.getSeq_No();
							if (sSqNo1 > sSqNo2) {
								return -1;
							} else {
								return 1;
							}
						}
					});
				}
			}
			// Only shipments that allow PACK_SHIPMENT_COMPLETE and that this user holds or newly
			// gets a pack lock for are translated.
			List shipmentsToBePacked = getShipmentsToBePacked(sortedShipments,
					oItem.itemId);
			for (Iterator i = shipmentsToBePacked.iterator(); i.hasNext();) {
				YFS_Shipment oShipment = (YFS_Shipment) i.next();
				Translation translation = new Translation();
				translation.setShipmentContext(oShipment.getShipment_Key(),
						oShipment.getShipment_No(),
						oShipment.getShipnode_Key(),
						oShipment.getSeller_Organization_Code(),
						oShipment.getIs_Product_Placing_Complete());
				translation.setTaskContext("OUTBOUND_PICKING", "ItemPick");
				translation.setItemContextualInfo(oItem.itemId, oItem.uom,
						oItem.productClass, oItem.sCaseID, oItem.sPalletID,
						dItemQtyAvailable);
				appendContainerContextInfo(oItem.sCaseID, oItem.sPalletID,
						translation);
				if (!YFCObject.isVoid(oItem.inventoryContext)
						&& !YFCObject
								.isVoid(oItem.inventoryContext.serialContext)) {
					translation
							.setInventoryContextualInfo(oItem.inventoryContext.serialContext);
				}

				// Updating Shipment wave only for the first wave as its sorted
				if (bUpdateWaveNo && eligibleWaves.size() > 0) {
					YFS_Wave oWave = (YFS_Wave) eligibleWaves.get(0);
					String sWaveNo = oWave.getWave_No();
					// Update Wave Number for Shipment Lines
					List lShipmentLineList = oShipment.getShipmentLineList();
					for (Iterator iter1 = lShipmentLineList.iterator(); iter1
							.hasNext();) {
						YFS_Shipment_Line oShipLine = (YFS_Shipment_Line) iter1
								.next();
						oShipLine.setWave_No(sWaveNo);
						oShipLine.update();
					}
					oShipment.setShipment_Group_Id(oWave.getShipment_Group_Id());
					oShipment.update();

				}
				translations.add(translation);
			}
			return translations;
		}

		/**
		 * Returns true when no shipment type was requested; otherwise the shipment's type must
		 * equal the requested one exactly.
		 */
		private boolean doesShipmentMatchCriteria(YFS_Shipment oShipment) {
			boolean retVal = true;
			String sMatchingShipmentType = getShipmentType();
			String sCurrentShipmentType = oShipment.getShipment_Type();
			if (!YFCObject.isVoid(sMatchingShipmentType)) {
				retVal = YFCObject.equals(sCurrentShipmentType, sMatchingShipmentType); 
			}
			return retVal;
		}

		/**
		 * Filters to shipments that can be pack-completed, then tries to lock them; an empty
		 * filtered list skips the lock queries.
		 */
		private List getShipmentsToBePacked(List lockedShipments, String itemId) {
			List shipmentList = lockedShipments;
			List createPackTaskShipmentList = new ArrayList();
			for (Iterator i = shipmentList.iterator(); i.hasNext();) {
				YFS_Shipment oShipment = (YFS_Shipment) i.next();
				if (!canCreatePackTask(oShipment)) {
					continue;
				} else {
					createPackTaskShipmentList.add(oShipment);
				}
			}
			List shipmentsToBePacked = new ArrayList();
			if (createPackTaskShipmentList.size() > 0) {
				shipmentsToBePacked = createShipmentTransactionLocks(
						createPackTaskShipmentList, itemId);
			}
			return shipmentsToBePacked;
		}

		private void deleteOldShipmentLocksForPack() {
			cat
					.debug("Inside deleteOldShipmentLocksForPack");
			// Locks older than yfs.retain.pack.tasks.for.minutes, default 60, before the
			// database's current time are removed; with the default at 10:00, locks created before
			// 09:00 go.
			YTimestamp x = getContext().getDBDate();
			YTimestamp cutOffTime = YTimestamp.newMutableTimestamp();
			cutOffTime.setDate(x);

			int retainTime = YFCConfigurator.getInstance().getIntProperty(
					"yfs.retain.pack.tasks.for.minutes", 60);
			YFCDateUtils.addMinutes(cutOffTime, -1 * retainTime);
			
			PLTQueryBuilder builder = getWhereClauseTodeleteOldShipmentLocks(new PLTQueryBuilder(YFS_Transaction_LockDBHome.getInstance()),cutOffTime);
			
			// At most 1000 expired locks are read and deleted per call; older ones left over are
			// handled by later scans.
			List oldShipmentLocks = YFS_Transaction_LockDBHome.getInstance()
					.listWithWhereUnCommited(getContext(), builder,
							1000);
			YFS_Transaction_Lock oldShipmentLock = null;
			for (Iterator oIter1 = oldShipmentLocks.iterator(); oIter1
					.hasNext();) {
				oldShipmentLock = (YFS_Transaction_Lock) oIter1.next();
				try {
					oldShipmentLock.delete();
				} catch (YFCException ex) {
					// The lock may already have been deleted by another thread
					if (YFCObject.equals("YFC0010", ex.getLastErrorCode())) {
						cat
								.debug("Shipment Lock seems to be already deleted.");
						break;
					} else {
						throw ex;
					}
				}
			}
		}
		
		/**
		 * Builds NODE = current node AND PURPOSE = 'LOCK_SHIPMENT_FOR_PACK' AND DATA_TYPE =
		 * shipment table code AND CREATETS < cutoff.
		 */
		PLTQueryBuilder getWhereClauseTodeleteOldShipmentLocks( PLTQueryBuilder builder, YTimestamp cutOffTime ){
			builder.appendString(
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"Node"), "=", getOrganizationCode());
			builder
					.appendAND()
					.appendString(
							YFS_Transaction_LockDBHome.getInstance()
									.getColumnName("Purpose"),
							"=",
							"LOCK_SHIPMENT_FOR_PACK");
			builder.appendAND().appendString(
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"DataType"), "=",
					YFS_Shipment.getTableCode());
			builder.appendAND().appendYTimestamp(
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"Createts"), "<", cutOffTime);
			return builder;
		}

		/**
		 * For each shipment, a lock created by the current user keeps it and a lock by another
		 * user drops it. With no lock, a new LOCK_SHIPMENT_FOR_PACK row is inserted for this node,
		 * shipment and item, and the shipment is kept.
		 */
		private List createShipmentTransactionLocks(
				List createPackTaskShipmentList, String itemId) {
			List shipmentList = createPackTaskShipmentList;
			YFS_Shipment oShipment = null;
			Map existingShipmentLocks = getAlreadyLockedShipments(shipmentList);
			List shipmentsToBePacked = new ArrayList();
			YFS_Transaction_Lock existingShipmentLock = null;
			for (Iterator iter = shipmentList.iterator(); iter.hasNext();) {
				oShipment = (YFS_Shipment) iter.next();
				existingShipmentLock = (YFS_Transaction_Lock) existingShipmentLocks
						.get(oShipment.getShipment_Key());
				if (!YFCObject.isVoid(existingShipmentLock)) {
					if (YFCObject.equals(existingShipmentLock
							.getCreateuserid(), getContext().getUserId())) {
						// this shipment has already been locked by current user
						shipmentsToBePacked.add(oShipment);
					}
				} else {
					existingShipmentLock = YFS_Transaction_Lock
							.newInstance(getContext());
					existingShipmentLock
							.setNode_Key(getOrganizationCode());
					existingShipmentLock
							.setData_Key(oShipment.getShipment_Key());
					existingShipmentLock.setData_Type(YFS_Shipment
							.getTableCode());
					existingShipmentLock.setItem_Id(itemId);
					existingShipmentLock
							.setPurpose("LOCK_SHIPMENT_FOR_PACK");
					existingShipmentLock.insert();
					shipmentsToBePacked.add(oShipment);
				}
			}
			return shipmentsToBePacked;
		}

		/**
		 * Returns true only if one of the shipment's allowed transactions has the base transaction
		 * key PACK_SHIPMENT_COMPLETE.
		 */
		private boolean canCreatePackTask(YFS_Shipment oShipment) {
			List lstTransact = oShipment.getAllowedTransactions();
			for (Iterator k = lstTransact.iterator(); k.hasNext();) {
				YFS_Transaction obj = (YFS_Transaction) k.next();
				String strBaseTrans = obj.getBase_Transaction_Key();
				if ("PACK_SHIPMENT_COMPLETE".equals(strBaseTrans)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns pack locks for the given shipments keyed by data key, which is the shipment key;
		 * when several locks share a key, the last one read wins.
		 */
		private Map getAlreadyLockedShipments(List shipmentList) {
			Map shipmentLocksForPack = new HashMap();
			if (shipmentList == null || shipmentList.size() == 0)
				return shipmentLocksForPack;
			String shipmentInClause = getWhereClauseAppenderFromList(" IN ",
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"DataKey"), shipmentList, " OR ");
			PLTQueryBuilder builder = new PLTQueryBuilder(YFS_Transaction_LockDBHome.getInstance());

			builder.appendString(
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"Node"), "=", getOrganizationCode());
			builder
					.appendAND()
					.appendString(
							YFS_Transaction_LockDBHome.getInstance()
									.getColumnName("Purpose"),
							"=",
							"LOCK_SHIPMENT_FOR_PACK");
			builder.appendAND().appendString(
					YFS_Transaction_LockDBHome.getInstance().getColumnName(
							"DataType"), "=",
					YFS_Shipment.getTableCode());
			builder.appendAND().append(shipmentInClause);

			List shipmentLockList = new ArrayList();
			int level = -1;
			// The read runs at uncommitted isolation so that locks not yet committed by other
			// sessions are seen; the original level is restored in finally if it was read.
			try {
				level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());
				YFCEntityDBHome.setIsolationLevelUncommited(getContext());
				shipmentLockList = YFS_Transaction_LockDBHome.getInstance().listWithWhere(getContext(),
						builder, Integer.MAX_VALUE, getTransactionLockColumnSet());
			}finally {
				if(level != -1) YFCEntityDBHome.resetIsolationLevel(getContext(), level);
			}
			
			YFS_Transaction_Lock shipmentLock = null;
			for (Iterator iter = shipmentLockList.iterator(); iter.hasNext();) {
				shipmentLock = (YFS_Transaction_Lock) iter.next();
				shipmentLocksForPack.put(shipmentLock.getData_Key(),
						shipmentLock);
			}
			return shipmentLocksForPack;
		}

		// Builds "col IN (...)" over the shipment keys, split into groups of at most 1000 values
		private String getWhereClauseAppenderFromList(String operator,
				String colName, List shipmentList, String connector) {
			StringBuffer sbuf = new StringBuffer("");
			int arrLength = shipmentList.size();
			if (arrLength > 0) {
				sbuf.append(colName).append(operator).append(" ( ");
				int counter = 0;
				for (Iterator iter = shipmentList.iterator(); iter.hasNext();) {
					YFS_Shipment oShipment = (YFS_Shipment) iter.next();
					String sValue = oShipment.getShipment_Key();
					counter++;
					if ((counter % 1000) == 0) {
						sbuf.append(" ) ").append(connector).append(colName)
								.append(operator).append(" ( ");
					}
					// Void keys are not written, but the separator logic still counts them.
					if (!YFCObject.isVoid(sValue)) {
						sbuf.append(" '" + sValue + "'");
					}

					if ((counter < arrLength)
							&& (1000 - (counter % 1000)) != 1) {
						sbuf.append(", ");
					}

				}
				sbuf.append(" ) ");
			}
			return sbuf.toString();
		}

		/**
		 * Finds unwaved shipments at this node that are not placing complete, have STATUS >=
		 * '1100.70' and have unplaced quantity within the available quantity. Each needs a
		 * pickable line for this item, class and UOM with a blank wave number, must have no pack
		 * lock, and must contain no other item.
		 */
		private PLTQueryBuilder generateWhereClauseForUnwavedShipments(
				ItemContextualInfo oItem, boolean isRequestedSerial,
				double dItemQtyAvailable) {
			PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			builder.appendString("YFS_SHIPMENT.IS_PRODUCT_PLACING_COMPLETE", "=", "N");
			// A serial hunt narrows to shipments with total quantity exactly 1, since one serial
			// can fill only one unit.
			if (isRequestedSerial) {
				if (!YFCObject.isVoid(oItem.inventoryContext.serialContext)) {
					builder.appendAND().appendDouble(
							"YFS_SHIPMENT.TOTAL_QUANTITY", "=", 1);
				}
			}
			builder.appendAND().appendString(
					"YFS_SHIPMENT.STATUS", ">=",
					"1100.70");
			builder.appendAND()
					.appendString(
							"YFS_SHIPMENT.SHIPNODE_KEY", "=",
							getOrganizationCode());
			builder.appendAND().appendDouble(
					"YFS_SHIPMENT.UNPLACED_QUANTITY", "<=", dItemQtyAvailable);

			builder.append(" AND EXISTS ");
			builder.appendOpenParenthesis();

			builder.append(" SELECT 'CONST' FROM YFS_SHIPMENT_LINE ");
			builder.appendWHERE().appendString(
					"YFS_SHIPMENT_LINE.WAVE_NO", "=", " ");
			builder
					.appendAND()
					.append(
							"YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
			builder.appendAND().appendString(
					"YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "Y");
			builder.appendAND().appendString(
					"YFS_SHIPMENT_LINE.ITEM_ID", "=", oItem.itemId);
			if (isRequestedSerial) {
				if (!YFCObject.isVoid(oItem.inventoryContext.serialContext)) {
					// The line's requested serial must equal the primary serial or any non-empty
					// secondary serial of the scanned unit.
					List serialAttributes = generateInValuesforSerial(oItem.inventoryContext.serialContext);
					if (!YFCObject.isVoid(serialAttributes)) {
						builder
								.appendAND()
								.appendStringForIN(
										"YFS_SHIPMENT_LINE.REQUESTED_SERIAL_NO",
										(String[]) serialAttributes
												.toArray(new String[serialAttributes
														.size()]));
					} else {
						builder
								.appendAND()
								.append(
										"YFS_SHIPMENT_LINE.REQUESTED_SERIAL_NO IS NULL");
					}
				}
			}
			builder.appendAND().appendString(
					"YFS_SHIPMENT_LINE.PRODUCT_CLASS", "=", oItem.productClass);
			builder.appendAND().appendString(
					"YFS_SHIPMENT_LINE.UOM",
					"=", oItem.uom);
			builder.appendCloseParenthesis(); // exists statement ends
			builder.appendAND();
			// WMSWaveUtils appends the clause that leaves out shipments already holding a pack
			// lock at this node.
			WMSWaveUtils.appendNotExistsClauseForShipmentTransactionLock(
					getContext(), builder, getOrganizationCode());

			// Consider Shipments That Do Not have other items to be picked
			builder.append(" AND NOT EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT_LINE ");
			// Rejects a shipment if any of its lines differs from the scanned item in item id,
			// product class or UOM.
			builder.append(" WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
			builder.appendAND().appendOpenParenthesis().appendString(
					"YFS_SHIPMENT_LINE.ITEM_ID", "<>", oItem.itemId);
			builder.appendOR().appendString(
					"YFS_SHIPMENT_LINE.PRODUCT_CLASS", "<>", oItem.productClass);
			builder.appendOR().appendString(
					"YFS_SHIPMENT_LINE.UOM", "<>", oItem.uom);
			builder.appendCloseParenthesis().appendCloseParenthesis(); // not exists statement ends

			// Sort by earliest ExpectedShipmentDate, then by greatest unplaced quantity
			builder
					.appendOrderBy("YFS_SHIPMENT.EXPECTED_SHIPMENT_DATE,YFS_SHIPMENT.UNPLACED_QUANTITY DESC");
			return builder;

		}

		/**
		 * Runs the raw query and returns shipments locked-in by quantity. With MaxTranslations 2
		 * and the default 15 packers, up to 30 rows are kept and at most 2 returned. Without
		 * MaxTranslations and a quantity of 2.5, the cap is 15 × 3 = 45 for both.
		 */
		private List getEligibleShipments(String sQuery,
				double dItemQtyAvailable, YFCCounter atleastOneShipmentCounter) {
			if (dItemQtyAvailable <= 0)
				return new ArrayList();
			int maxConcurrentPackers = 15;
			int numConcurrentPackers = YFCConfigurator.getInstance()
					.getIntProperty("yfs.maximum.simultaneous.packing",
							maxConcurrentPackers);
			// A configured value of 0 falls back to the default of 15 packers.
			if (numConcurrentPackers == 0)
				numConcurrentPackers = maxConcurrentPackers;
			cat.debug("yfs.maximum.simultaneous.packing"
					+ numConcurrentPackers);
			YFCElement inElem = getInputDoc().getDocumentElement();
			int maxTranslationsFromInput = inElem.getIntAttribute("MaxTranslations",
					Integer.MAX_VALUE);
			int maxTranslationsToReadFromDB = Integer.MAX_VALUE;
			if (maxTranslationsFromInput > 0
					&& maxTranslationsFromInput < Integer.MAX_VALUE) {
				maxTranslationsToReadFromDB = numConcurrentPackers
						* maxTranslationsFromInput;
			} else {
				maxTranslationsToReadFromDB = (numConcurrentPackers * (int)Math.ceil(dItemQtyAvailable));
				maxTranslationsFromInput = maxTranslationsToReadFromDB;
			}
			cat.debug("maxTranslations :" + maxTranslationsToReadFromDB);

			Statement stmt = null;
			int level = -1;
			double dRequiredQty = dItemQtyAvailable;
			List dirtyShipments = new ArrayList();
			try {
				// The query runs at uncommitted isolation; the original level is restored in
				// finally only if it was read.
				level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());
				YFCEntityDBHome.setIsolationLevelUncommited(getContext());
				Connection conn = YSCExecuteSqlUtil.getConnectionForEntity(getContext(), YFS_ShipmentDBHome.getInstance());
				cat.sqldebug("Executing sql [" + sQuery + "]");
				cat.beginTimer("getEligibleShipments() SQL");
				stmt = conn.createStatement();
				Set shipmentsConsidered= new HashSet();
				YFS_Shipment oShipment = null;
				double dUnplacedQty = 0;
				ResultSet oRs = stmt.executeQuery(sQuery);
				// Row reading stops once enough candidate shipments are collected, not after a
				// fixed number of rows.
				while (oRs.next() && (dirtyShipments.size() < maxTranslationsToReadFromDB)) {
					oShipment = (YFS_Shipment) YFS_ShipmentDBHome.getInstance().getObjectFromRS(getContext(), oRs);
					// Rows that fail the shipment type filter neither count toward the counter nor
					// become candidates.
					if (!doesShipmentMatchCriteria(oShipment)) {
                        continue;
                    }
					// The counter is incremented before the duplicate check, so a shipment
					// returned once per matching line counts once per row.
					atleastOneShipmentCounter.increment();
					if( shipmentsConsidered.contains(oShipment.getShipment_Key())){
						continue;
					}
					shipmentsConsidered.add(oShipment.getShipment_Key());
					dUnplacedQty = oShipment.getUnplaced_Quantity();
					// Only shipments with positive unplaced quantity no larger than the available
					// quantity become candidates.
					if (dUnplacedQty > 0 && dUnplacedQty <= dItemQtyAvailable) {
                        dirtyShipments.add(oShipment);
                    }
				}
				cat.debug("# of dirty shipments eligible " + dirtyShipments.size());
				if (oRs != null) {
					oRs.close();
				}
			} catch (SQLException sqlEx) {
				cat.error(sqlEx);
				// SQL errors are logged and rethrown as YFCDBException; the finally block still
				// closes the statement and restores isolation.
				throw new YFCDBException(sqlEx);
			} finally {
				cat.endTimer("getEligibleShipments() SQL");
				YFSEntityDBHome.closeStatement(stmt);
				if(level != -1) YFCEntityDBHome.resetIsolationLevel(getContext(), level);
			}

			return getLockedShipments(dRequiredQty, dirtyShipments, maxTranslationsFromInput);
		}

		/**
		 * Greedily fills the available quantity from the candidates in query order. With 5
		 * available and unplaced quantities 3, 4 and 2, it takes 3, skips 4 and takes 2, and the
		 * loop ends with 0 left.
		 */
		private List getLockedShipments(double dAvailableQty,
				List dirtyShipments, int maxTranslationsFromInput) {
			List listShipmentMatchingCriteria = new ArrayList();
			double dUnplacedQty = 0;
			YFS_Shipment oShipment = null;
			for (Iterator iter = dirtyShipments.iterator(); iter.hasNext()
					&& listShipmentMatchingCriteria.size() < maxTranslationsFromInput && dAvailableQty>0;) {
				oShipment = (YFS_Shipment) iter.next();
				// Skip shipments needing more than the quantity still available
				if(oShipment.getUnplaced_Quantity() > dAvailableQty)
				{
					continue;
				}
				try {
					// Each candidate is read again through the YDM cache so the quantity test uses
					// the current unplaced quantity; a YFCDBException on that read skips the
					// shipment.
					oShipment = YDMFactory.getCache(getContext()).getShipment(getContext(),	oShipment.getShipment_Key(), true, false, true);
				} catch (YFCDBException e) {
					continue;
				}
				dUnplacedQty = oShipment.getUnplaced_Quantity();
				if (dUnplacedQty > 0 && dUnplacedQty <= dAvailableQty) {
					dAvailableQty -= dUnplacedQty;
					listShipmentMatchingCriteria.add(oShipment);
				}
			}
			cat.debug("# of good shipments eligible "
					+ listShipmentMatchingCriteria.size());
			return listShipmentMatchingCriteria;
		}

		/**
		 * Returns the primary serial plus each non-empty secondary serial 1 to 9, read by XML
		 * attribute name; null input gives null.
		 */
		private List generateInValuesforSerial(YFS_Global_Serial_Num oSerialNum) {
			if (oSerialNum == null) {
				return null;
			}
			List serials = new ArrayList();
			serials.add(oSerialNum.getSerial_No());
			for (int i = 1; i <= 9; i++) {
				if (!YFCObject.isVoid(oSerialNum
						.getAttrForXMLName("SecondarySerial" + i))) {
					serials.add(oSerialNum
							.getAttrForXMLName("SecondarySerial" + i));
				}
			}
			return serials;
		}

		private PLTQueryBuilder generateWhereClauseForShipments(
				ItemContextualInfo oItem,
				boolean bToRemoveShipmentFromWave, boolean bHuntForRequestedSerial,
				List eligibleWaves, double dItemQtyAvailable) {
			// Delegates the waved-shipment where clause to WMSWaveUtils, scoped to this node and
			// the cached current location.
			return WMSWaveUtils.generatePLTQBForShipments(getContext(), oItem, getOrganizationCode(),
					getCurrentLocation(), bToRemoveShipmentFromWave, bHuntForRequestedSerial, eligibleWaves, dItemQtyAvailable);
		}

		/**
		 * These columns drive both the SELECT lists and the locked-shipment listing; HashSet
		 * iteration order decides the column order in the SELECT.
		 */
		private Set getShipmentColumnSet() {
			Set shipmentColumnSet = new HashSet();
			shipmentColumnSet.add("ShipmentKey");
			shipmentColumnSet.add("ShipmentNo");
			shipmentColumnSet.add("ShipNode");
			shipmentColumnSet.add("SellerOrganizationCode");
			shipmentColumnSet.add("ExpectedShipmentDate");
			shipmentColumnSet.add("UnplacedQuantity");
			shipmentColumnSet.add("TotalQuantity");
			shipmentColumnSet.add("ShipmentType");
			shipmentColumnSet.add("IsProductPlacingComplete");
			return shipmentColumnSet;
		}

		/**
		 * Only the lock key, the locked shipment key and the creating user are needed to map locks
		 * and compare owners.
		 */
		private Set getTransactionLockColumnSet() {
			Set transactionColumnSet = new HashSet();
			transactionColumnSet.add("TransactionLockKey");
			transactionColumnSet.add("DataKey");
			transactionColumnSet.add("Createuserid");
			return transactionColumnSet;
		}

		/**
		 * Lists shipments at this node that the current user locked for pack for this item, read
		 * at uncommitted isolation with only the shipment column set.
		 */
		private List getAlreadyLockedShipmentsForItem(String sItemId) {
			List shipmentList = new ArrayList();
			PLTQueryBuilder builder = getWhereClauseForLockedShipments(new PLTQueryBuilder(YFS_ShipmentDBHome.getInstance()),sItemId);
			int level = -1;
			try {
				// Read uncommitted so the shipments read here are not kept in the entity cache
				level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());
				YFCEntityDBHome.setIsolationLevelUncommited(getContext());
				shipmentList = YFS_ShipmentDBHome.getInstance()
						.listWithWhere(getContext(), builder, Integer.MAX_VALUE, getShipmentColumnSet());
			}finally {
				if(level != -1) YFCEntityDBHome.resetIsolationLevel(getContext(), level);
			}
			return shipmentList;
		}

		/**
		 * Builds SHIPNODE = node AND SHIPMENT_KEY IN (SELECT lock.DATA_KEY FROM lock WHERE node,
		 * purpose LOCK_SHIPMENT_FOR_PACK, shipment data type, item id and creating user all
		 * match).
		 */
		PLTQueryBuilder getWhereClauseForLockedShipments( PLTQueryBuilder builder, String sItemId) 
		{
			PLTQueryBuilder sInClause = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
			sInClause.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
			sInClause.append(" IN (SELECT ");
			sInClause.append(YFS_Transaction_Lock.getTableCode()).append(".");
			sInClause.append(YFS_Transaction_LockDBHome.getInstance().getColumnName("DataKey"));
			sInClause.append(" FROM ");
			sInClause.append(YFS_Transaction_Lock.getTableCode());
			PLTQueryBuilder whereClauseForIn = getWhereForIn(sItemId);
			sInClause.appendQueryBuilder(whereClauseForIn);
			sInClause.append(")");

			builder.appendString(YFS_ShipmentDBHome.getInstance().getColumnName("ShipNode"),"=",getOrganizationCode());
			builder.appendAND().appendQueryBuilder(sInClause);
			return builder;

		}

		private PLTQueryBuilder getWhereForIn(String sItemId) 
		{
			PLTQueryBuilder sInClause = new PLTQueryBuilder();
			sInClause.appendString(
					YFS_Transaction_Lock.getTableCode()
					+ "."
					+ YFS_Transaction_LockDBHome.getInstance().getColumnName("Node"), "=",
					getOrganizationCode());
			sInClause.appendAND();
			sInClause
					.appendString(
							YFS_Transaction_Lock.getTableCode()
									+ "."
									+ YFS_Transaction_LockDBHome.getInstance()
											.getColumnName("Purpose"),
							"=",
							"LOCK_SHIPMENT_FOR_PACK");

			sInClause.appendAND();
			sInClause.appendString(
					YFS_Transaction_Lock.getTableCode()
							+ "."
							+ YFS_Transaction_LockDBHome.getInstance().getColumnName("DataType"),
					"=", YFS_Shipment.getTableCode());

			sInClause.appendAND();
			sInClause.appendString(
					YFS_Transaction_Lock.getTableCode()
							+ "."
							+  YFS_Transaction_LockDBHome.getInstance().getColumnName("ItemID"),
					"=", sItemId);

			sInClause.appendAND();
			sInClause.appendString(
							YFS_Transaction_Lock.getTableCode()
									+ "."
									+  YFS_Transaction_LockDBHome.getInstance().getColumnName("Createuserid"),
							"=", getContext().getUserID());
			return sInClause;
		}

		/**
		 * Selects the shipment columns from the shipment and shipment line tables; the join
		 * between them has to come from sWhereClause. Row-limiting hints are added by database
		 * type: a FIRST_ROWS hint for 1, OPTIMIZE FOR 10 ROWS for 3 and OPTION(FAST 10) for 2.
		 */
		private String prepareShipmentAndShipmentLineQuery(String sWhereClause) 
		{
			Set shipmentColumnSet = getShipmentColumnSet();
			String shipmentTableCode = YFS_Shipment.getTableCode();
			String shipmentLineTableCode = YFS_Shipment_Line.getTableCode();
			StringBuffer sSelect = new StringBuffer(" SELECT ");
			sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER );
			if( getContext().getDBType() == 1 ){
				sSelect.append(" /*+ FIRST_ROWS */ ");
			}
			// Columns are comma-joined, and reaching the last column is the only exit, where FROM
			// and the where clause are appended and the query returned.
			for(Iterator i = shipmentColumnSet.iterator();;)
			{
				String colAttr = (String) i.next();
				YFCEntityDBHome.Attribute attribute = YFS_ShipmentDBHome.getInstance().getAttribute(colAttr);
				if(attribute!= null)
				{
					sSelect.append(shipmentTableCode);
					sSelect.append('.');
					sSelect.append(attribute.getColumnName());
					if(i.hasNext())
					{
						sSelect.append(',');
					}
					else 
					{
						sSelect.append(" FROM ").append(shipmentTableCode).append(" ").append(shipmentTableCode);
						sSelect.append(", ").append(shipmentLineTableCode).append(" ").append(shipmentLineTableCode);
						
						if( getContext().getDBType() == 3){
							sWhereClause += " OPTIMIZE FOR 10 ROWS ";
						}else if( getContext().getDBType() == 2 ){
							sWhereClause += " OPTION(FAST 10) ";
						}											
						sSelect.append(sWhereClause);
						return sSelect.toString();
					}
				}
			}
		}

		/**
		 * Same construction as the joined query but over the shipment table alone, taking the
		 * where clause from the builder.
		 */
		private String prepareShipmentQuery(PLTQueryBuilder builder) 
		{
			Set shipmentColumnSet = getShipmentColumnSet();

			String tableCode = YFS_Shipment.getTableCode();
			StringBuffer sSelect = new StringBuffer(" SELECT ");
			sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER );
			if( getContext().getDBType() == 1 ){
				sSelect.append(" /*+ FIRST_ROWS */ ");
			}
			for(Iterator i = shipmentColumnSet.iterator();;)
			{
				String colAttr = (String) i.next();
				YFCEntityDBHome.Attribute attribute = YFS_ShipmentDBHome.getInstance().getAttribute(colAttr);
				if(attribute != null)
				{
					sSelect.append(tableCode);
					sSelect.append('.');
					sSelect.append(attribute.getColumnName());
					if(i.hasNext())
					{
						sSelect.append(',');
					}
					else 
					{
						sSelect.append(" FROM ").append(tableCode).append(" ").append(tableCode);
						String sWhereClause = builder.getWhereClause();
						if( getContext().getDBType() == 3 ){
							sWhereClause += " OPTIMIZE FOR 10 ROWS ";
						}else if( getContext().getDBType() == 2 ){
							sWhereClause += " OPTION(FAST 10) ";
						}											
						sSelect.append(sWhereClause );
						return sSelect.toString();
					}
				}
			}
		}

		// Extracts data from the barcode if existed.

		private ItemContextualInfo getItemFromBarCodeData() {
			YFCDocument inpdoc = getInputDoc();
			YFCElement root = inpdoc.getDocumentElement();

			//Used to derive Item Context Information form Barcode
			YFCElement oInputItemContextElement = root.getChildElement("ItemContextualInfo"); 

			//Used to derive Case and Pallet Information form Barcode
			YFCElement oInputContainerContextElement = root.getChildElement("ContainerContextualInfo"); 

			//Used to build the Shipment Context derived from Barcode.
			YFCElement oInputShipmentContextElement = root.getChildElement("ShipmentContextualInfo");

			if (!YFCObject.isVoid(oInputShipmentContextElement)) { 
				setShipmentType(oInputShipmentContextElement
						.getAttribute("ShipmentType"));
			}

			//Check For Batch Pick Use case where Item Context is sent to the translator.
			if (!YFCObject.isVoid(oInputItemContextElement)) { 
				return getItemContextualInfo(oInputItemContextElement,
						oInputContainerContextElement);
			}

			// The original BarCodeType is saved so the finally block can restore it even when
			// translation throws.
			String barCodeType = root.getAttribute("BarCodeType");
			ItemContextualInfo oItem = null;
			try {
				// Note: Set the input doc attribute temporarily so that ycp
				// translator is able to process. Resetting it back.
				root.setAttribute("BarCodeType", "Item");
				YCPTranslateBarCode oTB = new YCPTranslateBarCode();
				YFCDocument docItem = oTB.translateBarcode(getContext(),
						root.getOwnerDocument());
				if (docItem != null) {
					YFCElement oTranslatations = docItem.getDocumentElement()
							.getChildElement("Translations");
					for (Iterator iChildIterator = oTranslatations.getChildren(); iChildIterator
							.hasNext();) {
						YFCElement oSingleTrans = (YFCElement) iChildIterator
								.next();
						YFCElement oItemContextEle = oSingleTrans
								.getChildElement("ItemContextualInfo");
						YFCElement oContainerContextEle = oSingleTrans
								.getChildElement("ContainerContextualInfo");
						// Only translations with item info and no container info are used, and the
						// first such one wins.
						if (!YFCObject.isVoid(oItemContextEle)
								&& YFCObject.isVoid(oContainerContextEle)) {
							oItem = getItemContextualInfo(oItemContextEle, null);
							YFCElement oInvEle = oItemContextEle
									.getChildElement("Inventory");
							if (!YFCObject.isVoid(oInvEle)) {
								oItem.inventoryContext = new  InventoryContext();
								oItem.inventoryContext.coo = oInvEle
										.getAttribute("CountryOfOrigin");
								oItem.inventoryContext.fifoNo = oInvEle
										.getLongAttribute("FifoNo");

								oItem.inventoryContext.inventoryStatus = oInvEle
										.getAttribute("InventoryStatus");
								oItem.inventoryContext.segment = oInvEle
										.getAttribute("Segment");
								oItem.inventoryContext.segmentType = oInvEle
										.getAttribute("SegmentType");
								oItem.inventoryContext.shipByDate = oInvEle
										.getYDateAttribute("ShipByDate");
								YFCElement oSerDet = oInvEle
										.getChildElement("SerialDetail");
								if (!YFCObject.isVoid(oSerDet)) {
									// The serial record takes its attributes from SerialDetail,
									// then gets the inventory attributes and a new inventory item
									// with item, class and UOM. setInventoryContextualInfo(serial)
									// later reads all of these back.
									oItem.inventoryContext.serialContext = YFS_Global_Serial_Num
											.newInstance();
									oItem.inventoryContext.serialContext
											.setAttributes(oSerDet);
									oItem.inventoryContext.serialContext
											.setCountry_Of_Origin(oItem.inventoryContext.coo);
									oItem.inventoryContext.serialContext
											.setFifo_No(oItem.inventoryContext.fifoNo);

									oItem.inventoryContext.serialContext
											.setInventory_Status(oItem.inventoryContext.inventoryStatus);
									oItem.inventoryContext.serialContext
											.setSegment(oItem.inventoryContext.segment);
									oItem.inventoryContext.serialContext.
									setSegment_Type(oItem.inventoryContext.segmentType);
									oItem.inventoryContext.serialContext
											.setShip_By_Date(oItem.inventoryContext.shipByDate);

									YFS_Inventory_Item inventoryItem = YFS_Inventory_Item
											.newInstance(getContext());
									oItem.inventoryContext.serialContext
											.setInventory_Item(inventoryItem);
									inventoryItem.setItem_Id(oItem.itemId);
									inventoryItem
											.setProduct_Class(oItem.productClass);
									inventoryItem.setUom(oItem.uom);
								}
							}
							break;
						}
					}
				}
				return oItem;
			} finally {
				root.setAttribute("BarCodeType", barCodeType);
			}
		}

		private void setShipmentType(String sShipmentTypeFromInput) {
			shipmentType = sShipmentTypeFromInput;
		}

		private String getShipmentType() {
			return shipmentType;
		}

		/**
		 * Returns null when the element is missing or has no ItemID. The UOM is read from
		 * InventoryUOM, and case, pallet and container location are filled only when a container
		 * element is given.
		 */
		private ItemContextualInfo getItemContextualInfo(
				YFCElement oInputItemContextElement,
				YFCElement oInputContainerContextElement) {
			if (oInputItemContextElement == null || 
					YFCObject.isVoid(oInputItemContextElement.getAttribute("ItemID"))) {
				return null;
			}
			ItemContextualInfo itemContextualInfo = new  ItemContextualInfo();
			itemContextualInfo.itemId = oInputItemContextElement
					.getAttribute("ItemID");
			itemContextualInfo.productClass = oInputItemContextElement
					.getAttribute("ProductClass");
			itemContextualInfo.uom = oInputItemContextElement
					.getAttribute("InventoryUOM");
			itemContextualInfo.quantity = oInputItemContextElement
					.getDoubleAttribute("Quantity");
			if (!YFCObject.isVoid(oInputContainerContextElement)) {
				itemContextualInfo.sCaseID = oInputContainerContextElement
						.getAttribute("CaseId");
				itemContextualInfo.sPalletID = oInputContainerContextElement
						.getAttribute("PalletId");
				YFCElement eContainerLocn = oInputContainerContextElement.getChildElement("ContainerLocation"); 
				if( !YFCObject.isVoid(eContainerLocn)){
					itemContextualInfo.sContainerLocation = eContainerLocn.getAttribute("LocationId");	
				}
			}
			return itemContextualInfo;
		}

		/**
		 * A case id wins over a pallet id; with neither, no container context is set.
		 */
		private void appendContainerContextInfo(String sCaseId,
				String sPalletId, Translation translation) {
			String lpnType = "";
			String lpnNo = "";
			if (!YFCObject.isVoid(sCaseId)) {
				lpnType = "Case";
				lpnNo = sCaseId;
			} else if (!YFCObject.isVoid(sPalletId)) {
				lpnType = "Pallet";
				lpnNo = sPalletId;
			}
			if (!YFCObject.isVoid(lpnType) && !YFCObject.isVoid(lpnNo)) {
				translation.setContainerContextualInfo(lpnNo, lpnType);
			}
		}

		/**
		 * Asks node inventory at the container's location, or else the scanned location. Without
		 * case or pallet it sums the loose detail quantities: details of 5 loose, 3 in a case and
		 * 2 loose give 7. With a case or pallet, the first LocationInventory Quantity is used.
		 */
		private double getQuantity(ItemContextualInfo derivedItemContextualInfo) {
			YFCDocument inpdoc = getInputDoc();
			YFCElement root = inpdoc.getDocumentElement();
			YFCElement oContainerContextualInfo = (root != null) ? root.getChildElement("ContainerContextualInfo") : null;
			//Location where the Item needs to be processed
			String strLocation = derivedItemContextualInfo.sContainerLocation;
			if(YFCObject.isVoid(strLocation)){ 
				strLocation = getCurrentLocation();
			}

			double quantity = 0;
			YFCDocument oTempDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement elem = oTempDoc.getDocumentElement();
			elem.setAttribute("LocationId", strLocation);
			elem.setAttribute("Node", getOrganizationCode());
			YFCElement elemInventory = elem.createChild("Inventory");
			YFCElement elemInventoryItem = elemInventory.createChild("InventoryItem");
			elemInventoryItem.setAttribute("ItemID", derivedItemContextualInfo.itemId);
			elemInventoryItem.setAttribute("ProductClass", derivedItemContextualInfo.productClass);
			elemInventoryItem.setAttribute("UnitOfMeasure", derivedItemContextualInfo.uom);
			
			if(!YFCObject.isVoid(oContainerContextualInfo)){
				// A case id in the input takes precedence over a pallet id when scoping the
				// inventory request.
				if( !YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))){ 
					elemInventory.setAttribute("CaseId", oContainerContextualInfo.getAttribute("CaseId"));
				}
				else if( !YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))){ 
					elemInventory.setAttribute("PalletId", oContainerContextualInfo.getAttribute("PalletId"));
				}
			}
			YFCDocument outDoc = WMSFactory.getInstance().getWMSInventoryLookup().getNodeInventory(getContext(),oTempDoc);

			if (!YFCObject.isVoid(outDoc)) 
			{
				YFCElement rootInv = outDoc.getDocumentElement();
				if(YFCObject.isVoid(elemInventory.getAttribute("CaseId")) && YFCObject.isVoid(elemInventory.getAttribute("PalletId")))
				{
					YFCElement itemInvDtllist = rootInv.getChildElement("LocationInventoryList", true)
					.getChildElement("LocationInventory", true)
					.getChildElement("ItemInventoryDetailList", true);

					for (Iterator iter = itemInvDtllist.getChildren(); iter.hasNext();) {
						YFCElement eChild = (YFCElement)iter.next();
						
						String sCaseId = eChild.getAttribute("CaseId"); 
						String sPalletId = eChild.getAttribute("PalletId");	

						//Loose items in the Location.
						if( ( YFCObject.isVoid(sCaseId)) && 
								( YFCObject.isVoid(sPalletId)) )
						{
							quantity += eChild.getDoubleAttribute("Quantity"); 
						}
					}//End of For All Elements in ItemInventoryDetailList

				}else 
				{
					YFCElement locInvElemlist = rootInv.getChildElement("LocationInventoryList");
					if (!YFCObject.isVoid(locInvElemlist)) 
					{
						YFCElement elemLocationInventory = locInvElemlist.getChildElement("LocationInventory");
						if( elemLocationInventory != null )
							quantity = elemLocationInventory.getDoubleAttribute("Quantity");
					}
				}
			}
			return quantity;
		}

	}

	/**
	 * True when the barcode source name ends with WithError, which turns a "rows found but none
	 * fit" result into YDM80_0016.
	 */
	public boolean shouldThrowError()
	{
		return getBarCodeSource().endsWith("WithError");		
	}

	/**
	 * Carrier for one translation. Setters replace a context with a new object, and
	 * translateOneObject writes the shipment, batch, task, container and item contexts.
	 */
	public class Translation{
		ShipmentContextualInfo shipmentContext;
		BatchContextualInfo batchContext;
		ContainerContextualInfo containerContext;
		OutboundContainerContextualInfo outboundContainerContext;
		ItemContextualInfo itemContext;
		TaskContextualInfo taskContext;

		public void setTaskContext(String activityGroup, String activityCode)
		{
			taskContext = new  TaskContextualInfo();
			taskContext.activityCode = activityCode;
			taskContext.activityGroup = activityGroup;
		}

		public void setShipmentContext(String shipmentKey, String shipmentNo, String shipNodeKey,
				String sellerOrganizationCode, String isProductPlacingComplete)
		{
			shipmentContext = new  ShipmentContextualInfo();
			shipmentContext.shipmentKey = shipmentKey;
			shipmentContext.shipmentNo = shipmentNo;
			shipmentContext.shipNodeKey = shipNodeKey;
			shipmentContext.sellerOrganizationCode = sellerOrganizationCode;
			shipmentContext.isProductPlacingComplete = isProductPlacingComplete;
		}

		public void setBatchContextualInfo(String batchNo, String taskType)
		{
			batchContext = new  BatchContextualInfo();
			batchContext.batchNo = batchNo;
			batchContext.taskType = taskType;
		}

		/**
		 * Besides number and type, looks the LPN up through the WMS cache to fill lpnLocation;
		 * with no LPN header the location stays null and the trip translator's location check is
		 * skipped.
		 */
		public void setContainerContextualInfo(String lpnNo, String lpnType)
		{
			containerContext = new  ContainerContextualInfo();
			containerContext.lpnNo = lpnNo;
			containerContext.lpnType = lpnType;
			YFS_LPN_Hdr hdr = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), lpnNo, lpnType, false, false, false);
			if (hdr != null) {
				containerContext.lpnLocation = hdr.getLPN_Location().getLocation_Id();
			}
		}

		/**
		 * A void key leaves the context unchanged; a key whose container lookup returns null
		 * clears it.
		 */
		public void setOutboundContainerContextualInfo(String shipmentContainerKey)
		{
			if (YFCObject.isVoid(shipmentContainerKey))
				return;
			outboundContainerContext = new  OutboundContainerContextualInfo(
					shipmentContainerKey);
			if (outboundContainerContext.oShipmentContainer == null)
				outboundContainerContext = null;
		}

		public void setItemContextualInfo(String itemId, String uom, String productClass, String sCaseId,
				String sPalletId, double dQuantity)
		{
			itemContext = new  ItemContextualInfo();
			itemContext.itemId = itemId;
			itemContext.uom = uom;
			itemContext.productClass = productClass;
			itemContext.sCaseID = sCaseId;
			itemContext.sPalletID = sPalletId;
			itemContext.quantity = dQuantity;
		}

		/**
		 * Builds an item context from the serial's inventory item only when none exists. The
		 * serial is attached last, because the overload below replaces the whole inventory
		 * context.
		 */
		public void setInventoryContextualInfo(YFS_Global_Serial_Num serial)
		{
			if (itemContext == null) {
				itemContext = new ItemContextualInfo();
				itemContext.itemId = serial.getInventory_Item().getItem_Id();
				itemContext.productClass = serial.getInventory_Item()
						.getProduct_Class();
				itemContext.uom = serial.getInventory_Item().getUom();
			}
			setInventoryContextualInfo(serial.getSegment(), serial
					.getSegment_Type(), serial.getInventory_Status(), serial
					.getShip_By_Date(), serial.getFifo_No(), serial
					.getCountry_Of_Origin());
			itemContext.inventoryContext.serialContext = serial;
		}

		/**
		 * Requires an item context and throws NullPointerException otherwise; any earlier
		 * inventory context, including its serial, is replaced.
		 */
		public void setInventoryContextualInfo(String segment,
				String segmentType, String inventoryStatus, YDate shipByDate,
				long fifoNo, String coo) {
			if (itemContext == null) {
				throw new NullPointerException(
						"Please set item context before setting inventory context");
			}
			itemContext.inventoryContext = new  InventoryContext();
			InventoryContext inventoryContext = itemContext.inventoryContext;
			inventoryContext.segment = segment;
			inventoryContext.segmentType = segmentType;
			inventoryContext.inventoryStatus = inventoryStatus;
			inventoryContext.shipByDate = shipByDate;
			inventoryContext.fifoNo = fifoNo;
			inventoryContext.coo = coo;
		}
	}

	/**
	 * Activity group and code written as ActivityContextualInfo; the item path fills them with
	 * OUTBOUND_PICKING and ItemPick.
	 */
	public class TaskContextualInfo{
		String activityCode;
		String activityGroup;
	}

	/**
	 * Shipment fields written as ShipmentContextualInfo; shipNodeKey is output under the ShipNode
	 * attribute.
	 */
	public class ShipmentContextualInfo{
		String shipmentKey;
		String shipmentNo;
		String shipNodeKey;
		String sellerOrganizationCode;
		String isProductPlacingComplete;
	}

	/**
	 * Batch number and task type, written only when the batch number equals the scanned barcode.
	 */
	public class BatchContextualInfo{
		String taskType;
		String batchNo;
	}

	/**
	 * lpnLocation is filled from the LPN cache and used only by the trip translator's location
	 * check, never written to output.
	 */
	public class ContainerContextualInfo{
		String lpnType;
		String lpnNo;
		String lpnLocation;
	}

	public class OutboundContainerContextualInfo{
		String shipmentContainerKey;
		YFS_Shipment_Container oShipmentContainer;

		/**
		 * Looks the container up through the YDM cache by key only, passing null for the other
		 * three arguments.
		 */
		public OutboundContainerContextualInfo(String shipmentContainerKey)
		{
			this.shipmentContainerKey = shipmentContainerKey;
			oShipmentContainer = YDMFactory.getCache(getContext())
					.getShipmentContainer(getContext(),
							shipmentContainerKey, null, null, null);
		}
	}

	/**
	 * quantity 0 means not given, which triggers the inventory lookup; sContainerLocation comes
	 * from the input's ContainerLocation and overrides the scanned location in that lookup.
	 */
	public class ItemContextualInfo{
		public String itemId;
		public String uom;
		public String productClass;
		public double quantity;
		public InventoryContext inventoryContext;
		public String sCaseID;
		public String sPalletID;
		public String sContainerLocation;
	}

	/**
	 * Inventory attributes copied from a serial or a barcode translation; serialContext, when set,
	 * is also the source of the SerialDetail output.
	 */
	public class InventoryContext{
		public String segment;
		public String segmentType;
		public String inventoryStatus;
		public YDate shipByDate;
		public long fifoNo;
		public String coo;
		public YFS_Global_Serial_Num serialContext;
	}
}
