/*
 * Extends the generated count-program condition entity with three jobs: input validation on
 * readXML, an item description on getXML, and count requests generated for a list of ship nodes.
 * For recurring programs, each node goes through a condition-state row: it is loaded or created,
 * the current cycle may be closed and reopened, today's items or locations are chosen, and their
 * last-counted stamps are written. One-time programs create requests once per node. Both paths
 * build a CountRequest XML document from the parent count program and this condition, then read
 * and insert a count request entity from it. The instance keeps the node's inventory list and
 * item-id set as attributes, and the last working shift end in a field. For recurring programs,
 * getLastWorkingShiftOfCurrentCycle must run before request documents are built.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_StateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Count_State;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class YFS_Count_Program_ConditionImpl extends YFS_Count_Program_Condition
{
	/**
	 * Logger keyed to the generated parent class; every debug line and xml trace message in this
	 * class goes through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Count_Program_Condition.class);

	/**
	 * The DB home lookups and the classification bridge used below are given this YFSContext view
	 * of the entity's DB context.
	 */
	private YFSContext getContext()
	{
		return (YFSContext) getDBContext();
	}

	/**
	 * The parent builds the element from the template first; the item description is then added on
	 * top of that element.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		YFCElement elem = super.getXML(doc, template, elementName);

		loadItemDescription(elem, template);

		return elem;
	}

	/**
	 * Adds ItemDescription only when a template is given, the condition names an item, and the
	 * template asks for that attribute. The item is looked up by id, UOM and enterprise code. Its
	 * description is copied only when the found item's UOM equals this condition's UOM, so a
	 * mismatch leaves the attribute unset.
	 */
	private void loadItemDescription(YFCElement elem, YFCElement template)
	{
		if (template == null)
			return;

		if (YFCObject.isVoid(getItem_Id()))
			return;

		// Finding ItemDescription and setting to the output.
		if (template.hasAttribute("ItemDescription"))
		{
			YFS_Item oItem = YFS_ItemCustomDBHome.getInstance().getItemForItemIdAndUOM(getContext(), getItem_Id(),
					getUom(), getEnterpriseCode());
			if (!isVoid(oItem))
			{
				if (equals(oItem.getUom(), this.getUom()))
					elem.setAttribute("ItemDescription", oItem.getDescription());
			}
		}
	}

	/**
	 * Validation runs on the raw element before the parent copies it onto the entity, so an
	 * invalid element throws before anything is read. Validation also rewrites some attributes of
	 * the element, and the parent then reads those rewritten values.
	 */
	@Override
	public YFS_Count_Program_Condition readXML(YFCElement element)
	{
		doValidations(element);
		return super.readXML(element);
	}

	/**
	 * The count program key is set first because getEnterpriseCode, getCountEntityName and
	 * isOneTimeCountProgram all reach the program through getCount_Program. An item and any of the
	 * three classifications are mutually exclusive. For example, ItemID A together with
	 * ItemClassification2 X fails with WMS00255.
	 */
	private void doValidations(YFCElement element)
	{
		// Set count program key before doing any validations
		setCount_Program_Key(element.getAttribute("CountProgramKey"));

		boolean isItemPassed = !YFCObject.isVoid(element.getAttribute("ItemID"));

		boolean isClassificationPassed = (!YFCObject.isVoid(element
				.getAttribute("ItemClassification1"))
				|| !YFCObject.isVoid(element.getAttribute("ItemClassification2")) || !YFCObject
				.isVoid(element.getAttribute("ItemClassification3")));

		if (isItemPassed && isClassificationPassed)
		{
			YFCException ex = new YFCException("WMS00255");
			throw ex;
		}

		// Neither an item nor a classification was given. Such a condition may not ask for
		// classification-level counting, and it may not belong to a one-time program; both checks
		// use code WMS00264.
		if (!(isItemPassed || isClassificationPassed))
		{
			// with neither item nor classification as key,
			// count at item classification level must not be Y

			boolean generateAtClassificationLevel = YFCObject.equals(element
					.getAttribute("CountAtItemClassificationLevel"), "Y");
			YFCObject.assertThat(!generateAtClassificationLevel, "WMS00264");
			// A one time count program needs an item or a classification.
			YFCObject.assertThat(!isOneTimeCountProgram(), "WMS00264");
		}

		// Item and classification checks run before defaulting, because defaulting rewrites
		// CountAtItemClassificationLevel, which validateUnitValues then reads.
		validateItemDetails(isItemPassed, element);
		validateItemClassifications(isClassificationPassed, element);
		defaultAndValidateOtherAttributes(isItemPassed, element);
	}

	/**
	 * Rewrites the element in place before the parent reads it, so client-supplied values are
	 * replaced. With an item, CountAtItemClassificationLevel becomes N. In a one-time program,
	 * NoOfTimesToCount becomes 1, and without an item the level flag becomes Y. doValidations has
	 * already rejected a one-time program with neither key, so this Y case always has
	 * classifications.
	 */
	private void defaultAndValidateOtherAttributes(boolean isItemPassed, YFCElement element)
	{
		if (isItemPassed)
			element.setAttribute("CountAtItemClassificationLevel", "N");

		// if one time count program, set the no of times to 1
		if (YFCObject.equals(getCountEntityName(), "ONE_TIME_COUNT_PROGRAM"))
		{
			// One-time programs always count once, whatever the caller sent; the check in
			// validateNumOfTimesToCount then always passes for them.
			element.setAttribute("NoOfTimesToCount", 1L);
			if (!isItemPassed)
				element.setAttribute("CountAtItemClassificationLevel", "Y");
		}

		validateNumOfTimesToCount(element);
		validateUnitValues(element);
	}

	/**
	 * Zero and negative counts fail with different codes, WMS00259 and WMS00256. Both carry the
	 * offending value as an attribute.
	 */
	private void validateNumOfTimesToCount(YFCElement element)
	{
		int numberOfTimesToCount = element.getIntAttribute("NoOfTimesToCount");
		if (numberOfTimesToCount == 0)
		{
			YFCException ex = new YFCException("WMS00259");
			ex.setAttribute("NoOfTimesToCount", "" + numberOfTimesToCount);
			throw ex;
		}
		if (numberOfTimesToCount < 0)
		{
			YFCException ex = new YFCException("WMS00256");
			ex.setAttribute("NoOfTimesToCount", "" + numberOfTimesToCount);
			throw ex;
		}
	}

	/**
	 * Returns without checks when there is no PrimaryInformation child. At classification level
	 * both unit values must be 0. Otherwise negatives fail with WMS00256, and min above max fails
	 * with WMS00257; for example, min 5.0 and max 2.0 gives WMS00257. A max of 0 passes and later
	 * means no upper cost bound in getWhereClauseForItem.
	 */
	private void validateUnitValues(YFCElement element)
	{
		YFCElement primaryInfoElem = element.getChildElement("PrimaryInformation");
		if (YFCObject.isNull(primaryInfoElem))
			return;

		double minUnitValue = primaryInfoElem.getDoubleAttribute("MinUnitValue");
		double maxUnitValue = primaryInfoElem.getDoubleAttribute("MaxUnitValue");

		// Min and Max Unit values to be 0 only when Generating count request At
		// Classification level
		if (YFCObject.equals(element.getAttribute("CountAtItemClassificationLevel"), "Y"))
		{
			// A classification-level condition cannot carry a unit value range; any non-zero min
			// or max fails with WMS00265.
			assertThat(minUnitValue == 0.0 && maxUnitValue == 0.0, "WMS00265");
		}

		if (minUnitValue < 0.0 || maxUnitValue < 0.0)
		{
			YFCException ex = new YFCException("WMS00256");
			ex.setAttribute("MinUnitValue", "" + minUnitValue);
			ex.setAttribute("MaxUnitValue", "" + maxUnitValue);
			throw ex;
		}
		else
		{
			if (minUnitValue > maxUnitValue)
			{
				YFCException ex = new YFCException("WMS00257");
				ex.setAttribute("MinUnitValue", "" + minUnitValue);
				ex.setAttribute("MaxUnitValue", "" + maxUnitValue);
				throw ex;
			}
		}
	}

	/**
	 * UOM is optional. Without it the item is found by id and enterprise alone; with it the lookup
	 * also matches the UOM. No match fails with WMS00209, carrying the item id, UOM and enterprise
	 * code.
	 */
	private void validateItemDetails(boolean isItemLevel, YFCElement element)
	{
		if (!isItemLevel)
			return;

		String sItemId = element.getAttribute("ItemID");
		String sUom = element.getAttribute("UnitOfMeasure");
		YFS_Item item = null;
		if (YFCObject.isVoid(sUom))
		{
			item = YFS_ItemCustomDBHome.getInstance().getItemForItemId(getContext(), sItemId, getEnterpriseCode());
		}
		else
			item = YFS_ItemCustomDBHome.getInstance().getItemForItemIdAndUOM(getContext(), sItemId, sUom,
					getEnterpriseCode());

		if (item == null)
		{
			YFCException ex = new YFCException("WMS00209");

			ex.setAttribute("ItemID", sItemId);
			ex.setAttribute("UnitOfMeasure", sUom);
			ex.setAttribute("EnterpriseCode", getEnterpriseCode());
			throw ex;
		}
	}

	/**
	 * Each classification value is checked against its own purpose code, COUNT_STRATEGY_1 to _3,
	 * in the program's enterprise. All three calls are made even when only one value was given.
	 */
	private void validateItemClassifications(boolean isClassificationPassed, YFCElement element)
	{
		if (!isClassificationPassed)
			return;

		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge((YFSContext) getDBContext());

		oItemClassBridge.validateClassificationValue(element
				.getAttribute("ItemClassification1"), "COUNT_STRATEGY_1",
				getEnterpriseCode());
		oItemClassBridge.validateClassificationValue(element
				.getAttribute("ItemClassification2"), "COUNT_STRATEGY_2",
				getEnterpriseCode());
		oItemClassBridge.validateClassificationValue(element
				.getAttribute("ItemClassification3"), "COUNT_STRATEGY_3",
				getEnterpriseCode());
	}

	/**
	 * Both getters read through the parent program, so they work only after the count program key
	 * has been set.
	 */
	private String getCountEntityName()
	{
		return getCount_Program().getCount_Entity_Name();
	}

	private String getEnterpriseCode()
	{
		return getCount_Program().getEnterprise_Code();
	}

	/**
	 * Recurring programs take the cycle path and one-time programs take the per-node corporate
	 * path. A program that is neither gets an empty list.
	 */
	@Override
	public List generateCountRequests(List oShipNodeList)
	{
		List countRequestList = new ArrayList();

		if (isRecurringCountProgram())
		{
			countRequestList = generateCycleCountRequests(oShipNodeList);
		}
		else
		{
			if (isOneTimeCountProgram())
				countRequestList = generateRequestsForCorporateCountRequest(oShipNodeList);
		}

		return countRequestList;
	}

	/**
	 * Returns an empty list, before any node state is created or read, when NoOfTimesToCount is 0
	 * or the program calendar has no working days. Otherwise it concatenates each node's requests
	 * in node-list order.
	 */
	private List generateCycleCountRequests(List oShipNodeList)
	{
		int numOfTimesToCountNow = (int) getNo_Of_Times_To_Count();

		if (numOfTimesToCountNow == 0)
		{
			cat.debug("No of times to count is set as 0..");
			cat.xmltrace("Message_No_of_Times_To_Count_Set_As_0");
			return new ArrayList();
		}

		double NoOfWorkingDays = getCount_Program().getCalendar().getNoOfWorkingDays();
		cat.debug("No Of Working Days: " + NoOfWorkingDays);
		if (NoOfWorkingDays <= 0)
		{
			cat.debug("No Working days for calendar. Returning...");
			cat.xmltrace("Message_No_Working_Days_For_Calendar");
			return new ArrayList();
		}

		List countRequestList = new ArrayList();

		Iterator oIter = oShipNodeList.iterator();
		while (oIter.hasNext())
		{
			YFS_Ship_Node oNode = (YFS_Ship_Node) oIter.next();
			List nodeCountRequest = generateCycleCountRequestsForNode(oNode);
			countRequestList.addAll(nodeCountRequest);
		}
		return countRequestList;
	}

	/**
	 * Runs one recurring generation for a node. It establishes the state row, stops once the
	 * target count is reached, and caches the node's inventory. It also stops if requests were
	 * already made today. For item and classification levels it builds the candidate list, closes
	 * the cycle if due, and stamps today's items. At location level it picks locations and stamps
	 * them. The final dispatch checks classification level before item level, so a condition that
	 * is both gets classification-level requests.
	 */
	private List generateCycleCountRequestsForNode(YFS_Ship_Node oNode)
	{
		cat.debug("Generating count request for node: " + oNode.getShip_Node());
		YFS_Count_Program_Condition_State oCntPgmCndState = establishConditionStateForNode(oNode);

		// Checks counted against target before any inventory is loaded, so a finished condition
		// costs no inventory query.
		if (!areMoreCountsToBeDoneForNode(oCntPgmCndState))
		{
			cat.debug("No more counts to be done on a/c of counted# = toCount#");
			cat.xmltrace("Message_No_More_Counts_Counted#_SameAs_ToCount#");
			return new ArrayList();
		}

		// Must run before updateCycle. It stores the InventoryItemList id set that
		// getItemCountQuery uses to limit counted items to this condition, and it attaches this
		// condition to the state.
		loadInventoryItemsForCondition(oCntPgmCndState, oNode);
		// Skips the node when it already got requests today and the program has not asked for
		// additional ones. A state row created in this same run always passes.
		if (!createCountRequestsTodayAfterRunningAgentOnce(oCntPgmCndState, oNode))
		{
			cat.debug("Count Program has already been run once today, and no additional count request generation is requested, Hence returning....");
			cat.xmltrace("Message_Count_Program_Already_Run_And_No_Other_Request");
			return new ArrayList();
		}

		List finalItems = new ArrayList();
		List finalItemsForToday = new ArrayList();
		List locationsToCountToday = new ArrayList();

		if (isItemLevelGeneration() || isItemClassificationLevelGeneration())
		{
			// The state object computes the candidate items. An empty list ends this node's run
			// before the cycle is touched.
			finalItems = oCntPgmCndState.createFinalListOfInvItemsForConsideration();

			if (finalItems.size() == 0)
			{
				cat.debug("No count on a/c of no inventory items for consideration");
				cat.xmltrace("Message_No_Inventory_Items_To_Count");
				return new ArrayList();
			}
		}

		// Update cycle
		boolean cycleIncremented = false;
		// Item level compares counted items with the percentage target, and location level
		// compares counted locations. Classification level gets false here and advances its cycle
		// further down instead.
		cycleIncremented = updateCycle(oNode, oCntPgmCndState, finalItems);
		cat.debug("Is one cycle complete: " + cycleIncremented);
		
		// A closed cycle gets a new start and end window, unless the last allowed count has just
		// been reached.
		if(cycleIncremented)
			setCycleParametersForCondState(oCntPgmCndState);
			

		if (isItemLevelGeneration() || isItemClassificationLevelGeneration())
		{
			// Today's share of the candidates. If it is empty the run stops, but any cycle closed
			// above has already been persisted.
			finalItemsForToday = oCntPgmCndState.createFinalListOfInvItemsForCRGenerationToday(finalItems);
			if (finalItemsForToday.size() == 0)
			{
				cat.debug("No count on a/c of no inventory items for today");
				cat.xmltrace("Message_No_Inventory_Items_To_Count_Today");
				return new ArrayList();
			}

			// Sets _endOfWorkingShift, which setFinishNoLaterThanOfCountRequest reads when each
			// request document is built, so it must come before request creation.
			getLastWorkingShiftOfCurrentCycle(oCntPgmCndState);
			updateLastCountStateForNode(oCntPgmCndState, finalItems, finalItemsForToday);
		}

		// At classification level every run that gets this far counts as one whole cycle, so
		// No_Of_Times_Counted rises by one per run per node.
		if (isItemClassificationLevelGeneration())
		{
			boolean cycleIncrementedForClassification = false;
			cycleIncrementedForClassification = updateCycleForItemClassificationLevelCount(oCntPgmCndState);
			cat.debug("Is one cycle complete for classification count: " + cycleIncrementedForClassification);
			if(cycleIncrementedForClassification)
				setCycleParametersForCondState(oCntPgmCndState);
				
		}

		if (isLocationLevelGeneration())
		{
			List countRequestListForLocation = new ArrayList();
			// The state returns a map holding today's location list
			// (WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY), today's total as a string
			// (WMS_TOTAL_LOCNS_TO_COUNT_TODAY), and a Y flag (WMS_UPDATE_CYCLE_IN_BETWEEN_ONE_RUN)
			// when the current cycle runs out partway through today.
			Map stateMapForCurrentRun = oCntPgmCndState.createMapForLocationsForCRGenerationToday(cycleIncremented);
			if (stateMapForCurrentRun.size() == 0)
			{
				cat.debug("No locations to count");
				cat.xmltrace("Message_No_locations_to_count");
				return new ArrayList();
			}

			String sUpdateCycle = (String) stateMapForCurrentRun
					.get("WMS_UPDATE_CYCLE_IN_BETWEEN_ONE_RUN");

			// Switches cycles in the middle of a run. The locations left in the old cycle are
			// counted, stamped and turned into requests. The cycle is then forcibly closed and
			// reopened, and the rest of today's quota comes from the new cycle. For example, with
			// 10 due today and 4 left in the old cycle, 6 are taken from the new one.
			if (YFCObject.equals(sUpdateCycle, "Y"))
			{
				cat.debug(" Cycle is being updated in middle of a run...");
				List locationsForCurrentCycle = (List) stateMapForCurrentRun
						.get("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY");

				getLastWorkingShiftOfCurrentCycle(oCntPgmCndState);
				updateCountStateForLocationLevel(oCntPgmCndState, locationsForCurrentCycle);
				updateLastCountedDateForLocations(locationsForCurrentCycle);
				countRequestListForLocation.addAll(createCountRequestsForLocations(locationsForCurrentCycle, oNode));

				// now locations for remaining part of today should be picked
				// up from a new cycle
				cat.debug("Updating cycle midway.");
				
				// Pause before switching to the next cycle.
				try
				{
					// The two-second pause happens before the cycle is closed and the new start
					// timestamp is taken from the DB date. An interrupt ends the pause early and
					// sets the thread's interrupt flag again.
					Thread.sleep(2000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					Thread.currentThread().interrupt();
				}
				
				// Passing true closes the cycle even though fewer than the target locations were
				// counted. This also resets No_Of_Locns_Cntd to 0, so the new-cycle locations
				// added below start a fresh tally.
				updateCycleForLocationLevelCount(oNode, oCntPgmCndState, true);
				
				
				// Opens the new cycle window from the current DB time, after the closing increment
				// above.
				setCycleParametersForCondState(oCntPgmCndState);

				int iNumberOfLocationsLeftToCountForTodayInNewCycle = getNumberOfLocationsToCountInNewCycle(stateMapForCurrentRun);

				// A result of zero or less means the old cycle already filled today's quota, so
				// only the old-cycle requests are returned.
				if (iNumberOfLocationsLeftToCountForTodayInNewCycle > 0)
				{
					// The locations already chosen from the old cycle are passed in so the state
					// can leave them out of the new-cycle selection.
					List locationsToCountInNewCycle = oCntPgmCndState
							.createListOfLocationsToCountInNextCycleAfterCycleUpdateToday(
									iNumberOfLocationsLeftToCountForTodayInNewCycle, locationsForCurrentCycle);
					cat.debug(" No of locations to count in new cycle == " + locationsToCountInNewCycle.size());

					getLastWorkingShiftOfCurrentCycle(oCntPgmCndState);
					updateCountStateForLocationLevel(oCntPgmCndState, locationsToCountInNewCycle);
					updateLastCountedDateForLocations(locationsToCountInNewCycle);
					countRequestListForLocation.addAll(createCountRequestsForLocations(locationsToCountInNewCycle, oNode));

				}
				// Returns here directly; the final dispatch below is never reached on the mid-run
				// switch path.
				return countRequestListForLocation;
			}
			else
			{
				// Normal path: today's locations all come from the current cycle.
				locationsToCountToday = (List) stateMapForCurrentRun
						.get("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY");
				if (YFCObject.isVoid(locationsToCountToday) || locationsToCountToday.size() == 0)
				{
					cat.debug("No locations to count....");
					cat.xmltrace("Message_No_locations_to_count");
					return new ArrayList();
				}

				if (locationsToCountToday.size() <= 0)
				{
					cat.debug("No locations to count");
					cat.xmltrace("Message_No_locations_to_count");
					return new ArrayList();
				}

				// Sets the shift end, adds today's locations to the tally and stamps them before
				// requests are created below.
				getLastWorkingShiftOfCurrentCycle(oCntPgmCndState);
				updateCountStateForLocationLevel(oCntPgmCndState, locationsToCountToday);
				updateLastCountedDateForLocations(locationsToCountToday);
			}

		}

		// Finally create the count requests at classification, item or
		// location level.
		if (isItemClassificationLevelGeneration())
			return createCountRequestsAtClassificationLevel(oNode);
		else if (isItemLevelGeneration())
			return createCountRequestsForItems(finalItemsForToday, oNode);
		else
			return createCountRequestsForLocations(locationsToCountToday, oNode);
	}

	/**
	 * Subtracts the old-cycle locations already chosen from today's total. For example, a total of
	 * "10" and a list of 4 gives 6. The total is stored as a string, so Integer.parseInt throws if
	 * it is missing or not numeric.
	 */
	private int getNumberOfLocationsToCountInNewCycle(Map stateMapForCurrentRun)
	{
		String sLocationsToBeCountedToday = (String) stateMapForCurrentRun
				.get("WMS_TOTAL_LOCNS_TO_COUNT_TODAY");
		cat.debug(" sLocationsToBeCountedToday == " + sLocationsToBeCountedToday);
		int iNumberOfLocationsToBeCountedToday = Integer.parseInt(sLocationsToBeCountedToday);

		List locationListCountedTodayInPreviousCycle = (List) stateMapForCurrentRun
				.get("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY");
		int locationsAlreadyCountedTodayAsAPartOFPReviousCycle = locationListCountedTodayInPreviousCycle.size();

		int iNumberOfLocationsLeftToCountForToday = iNumberOfLocationsToBeCountedToday
				- locationsAlreadyCountedTodayAsAPartOFPReviousCycle;

		cat.debug(" iNumberOfLocationsLeftToCountForToday == " + iNumberOfLocationsLeftToCountForToday);
		return iNumberOfLocationsLeftToCountForToday;
	}

	/**
	 * Adds the size of today's list to the running location tally and writes the state row at
	 * once. updateCycleForLocationLevelCount compares this tally with the target.
	 */
	private void updateCountStateForLocationLevel(YFS_Count_Program_Condition_State oCntPgmCndState,
			List locationsToCountToday)
	{
		int iNumberOfLocnCntd = (int) oCntPgmCndState.getNo_Of_Locns_Cntd();
		iNumberOfLocnCntd = iNumberOfLocnCntd + locationsToCountToday.size();
		oCntPgmCndState.setNo_Of_Locns_Cntd(iNumberOfLocnCntd);
		oCntPgmCndState.update();
	}

	/**
	 * Runs only while counts remain. The new cycle starts at the current DB time, and its end is
	 * worked out from that start. When counted equals the target, the old window is kept
	 * unchanged.
	 */
	private void setCycleParametersForCondState(YFS_Count_Program_Condition_State oCntPgmCndState)
	{
		if (!YFCObject.equals(oCntPgmCndState.getNo_Of_Times_Counted(), getNo_Of_Times_To_Count()))
		{
			YTimestamp timestampOfStartOfCurrentCycle = getDBContext().getDBDate();
			cat.debug("setting timestampOfStartOfCurrentCycle == " + timestampOfStartOfCurrentCycle);
			oCntPgmCndState.setCurrent_Cycle_Start_Timestamp(timestampOfStartOfCurrentCycle);

			YTimestamp timestampOfEndOfCurrentCycle = getTSOfEndOfCurrentCycle(oCntPgmCndState);
			cat.debug("setting timestampOfEndOfCurrentCycle == " + timestampOfEndOfCurrentCycle);
			oCntPgmCndState.setCurrent_Cycle_End_Timestamp(timestampOfEndOfCurrentCycle);

			oCntPgmCndState.update();
		}
	}

	/**
	 * Counts working days from the state's cycle start to the program's effective-to date and
	 * divides them by the counts left. With none left it returns now. With one left it ends at the
	 * calendar's last working time on the effective-to date, or falls through to the division if
	 * there is none. Integer division truncates before Math.round, so 23 days with 4 left gives 5.
	 */
	private YTimestamp getTSOfEndOfCurrentCycle(YFS_Count_Program_Condition_State oCntPgmCndState)
	{
		YFS_Calendar calendar = getCount_Program().getCalendar();
		YFCDate effectiveToDate = getCount_Program().getEffective_To_Date();
		YTimestamp today = getDBContext().getDBDate();
		int totalNoOfWorkingDaysLeft = calendar.getNoOfWorkingDays(oCntPgmCndState.getCurrent_Cycle_Start_Timestamp(),
				effectiveToDate);

		int iNumberOfTimesLeftToCount = (int) (getNo_Of_Times_To_Count() - oCntPgmCndState.getNo_Of_Times_Counted());
		cat.debug("iNumberOfTimesLeftToCount = " + iNumberOfTimesLeftToCount);

		if (iNumberOfTimesLeftToCount == 0)
		{
			return today;
		}
		else
		{
			if (iNumberOfTimesLeftToCount == 1)
			{

				cat.debug("Only one time to count.........");

				YTime lastWorkingTime = calendar.getLastWorkingTime(effectiveToDate.getYDate());
				if (!YFCObject.isNull(lastWorkingTime))
				{
					YTimestamp lastWorkingTS = YTimestamp.newMutableTimestamp(effectiveToDate.getYDate(),
							lastWorkingTime);
					cat.debug(" Hence, setting last working TS as =========== " + lastWorkingTS);
					return lastWorkingTS;
				}
			}

		}

		// With at least two counts left, the divisor here is never zero.
		int noOfWorkingDaysInOneCycle = Math.round(totalNoOfWorkingDaysLeft / iNumberOfTimesLeftToCount);

		cat.debug("oCntPgmCndState.getCurrent_Cycle_Start_Timestamp == " + oCntPgmCndState.getCurrent_Cycle_Start_Timestamp());
		cat.debug("noOfWorkingDaysInOneCycle..." + noOfWorkingDaysInOneCycle);
		cat.debug("totalNoOfWorkingDays..." + totalNoOfWorkingDaysLeft);

		// Passing n-1 makes the cycle span n working days that include the start day when it is
		// working. For example, with 5 days per cycle and a Monday start in a weekday calendar,
		// the end is the following Friday.
		YFCDate dayOfEnd = addWorkingDays(calendar, oCntPgmCndState.getCurrent_Cycle_Start_Timestamp(),
				noOfWorkingDaysInOneCycle - 1);

		cat.debug(" dayOfEnd ======  " + dayOfEnd);
		YTime lastWorkingTime = calendar.getLastWorkingTime(dayOfEnd.getYDate());

		// The end timestamp is the last working time of the end day.
		YTimestamp tsOfEnd = YTimestamp.newMutableTimestamp(dayOfEnd.getYDate(), lastWorkingTime);
		cat.debug("dateOfEndOfCurrentCycle...." + tsOfEnd);
		return tsOfEnd;
	}

	/**
	 * Closes the cycle for item or location level only. Item level is checked first, so a
	 * condition that is both item and classification level is handled as item level here. Pure
	 * classification level returns false.
	 */
	private boolean updateCycle(YFS_Ship_Node oShipNode, YFS_Count_Program_Condition_State cntPgmCndState, List finalItems)
	{
		cat.debug("Inside updateCycle...");
		boolean cycleIncremented = false;
		if (isItemLevelGeneration())
			cycleIncremented = updateCycleForItemLevelCount(oShipNode, cntPgmCndState, finalItems);
		else if (!isItemClassificationLevelGeneration())
		{
			if (isLocationLevelGeneration())
			{
				cycleIncremented = updateCycleForLocationLevelCount(oShipNode, cntPgmCndState);
			}
		}
		return cycleIncremented;

	}

	/**
	 * Normal entry: the cycle closes only once the location target has been reached.
	 */
	private boolean updateCycleForLocationLevelCount(YFS_Ship_Node oNode,
			YFS_Count_Program_Condition_State oCntPgmCndState)
	{

		return updateCycleForLocationLevelCount(oNode, oCntPgmCndState, false);
	}

	/**
	 * The target is the percentage of zoned locations at the node, and the cycle closes when the
	 * tally reaches it or when forced. For example, 200 locations at 25% gives 50; with 50
	 * counted, 0 are left, so No_Of_Times_Counted rises by one and the tally resets to 0. The
	 * state row is written even when nothing changed.
	 */
	private boolean updateCycleForLocationLevelCount(YFS_Ship_Node oNode,
			YFS_Count_Program_Condition_State oCntPgmCndState, boolean ignoreCountedNumberOfLocations)
	{
		cat.debug("Inside updateCycleForLocationLevelCount...");

		int iNumberOfLocnCntd = (int) oCntPgmCndState.getNo_Of_Locns_Cntd();
		cat.debug("iNumberOfLocnCntd == " + iNumberOfLocnCntd);

		int iNumberOfLocnsToCount = getNumberOfLocationsToConsiderForLocationLevel(oNode);
		cat.debug("iNumberOfLocnsToCount == " + iNumberOfLocnsToCount);
		int iNumberOfLocationLeftToCount = iNumberOfLocnsToCount - iNumberOfLocnCntd;

		boolean cycleComplete = false;
		if (iNumberOfLocationLeftToCount > 0 && !ignoreCountedNumberOfLocations)
			cycleComplete = false;
		else
		{
			oCntPgmCndState.setNo_Of_Times_Counted(oCntPgmCndState.getNo_Of_Times_Counted() + 1L);
			cycleComplete = true;
		}

		if (cycleComplete)
		{
			oCntPgmCndState.setNo_Of_Locns_Cntd(0.0);

		}
		oCntPgmCndState.update();
		return cycleComplete;

	}

	/**
	 * Finds which candidate items were stamped between the cycle start and now. Candidates are
	 * reduced to distinct item ids. The target is the percentage of them rounded: 12 items at 25%
	 * gives 3, and the cycle closes once 3 have been counted. A target that rounds to 0, such as 1
	 * item at 10%, closes the cycle on the first check.
	 */
	private boolean updateCycleForItemLevelCount(YFS_Ship_Node oShipNode,
			YFS_Count_Program_Condition_State oCntPgmCndState, List finalItems)
	{
		cat.debug("Updating counted state for node: " + oCntPgmCndState.getNode_Key());
		boolean countIncremented = false;
		YTimestamp startOfCycleDate = oCntPgmCndState.getCurrent_Cycle_Start_Timestamp();
		cat.debug("startOfCycleDate..." + startOfCycleDate);
		List countedItemList = getListOfItemsCountedInCurrentCycle(oCntPgmCndState.getNode_Key(), startOfCycleDate);

		boolean counted = false;

		List finalItemIdListToConsider = convertItemInventoryListToItemIdList(finalItems);

		int iNumberOfItemsToConsider = finalItemIdListToConsider.size();
		double dNumberOfItemsToCountInCurrentCycle = (iNumberOfItemsToConsider * getPercent_To_Count()) / 100.0;
		int iNumberOfItemsToCountInCurrentCycle = (int) Math.round(dNumberOfItemsToCountInCurrentCycle);

		cat.debug(" dNumberOfItemsToCountInCurrentCycle == " + dNumberOfItemsToCountInCurrentCycle);

		int iNumberOfItemsCounted = 0;

		Iterator oIter = finalItemIdListToConsider.iterator();
		while (oIter.hasNext())
		{
			String sItemIdOfFinalItems = (String) oIter.next();
			cat.debug("The finalItem's item id that is being chcked for being counted: " + sItemIdOfFinalItems);
			if (countedItemList.contains(sItemIdOfFinalItems))
			{
				cat.debug("Above item is counted, so this item is also counted... ");
				iNumberOfItemsCounted++;
				cat.debug(" Hence. number of items counted == " + iNumberOfItemsCounted);

			}

			// The check sits after the match test, so the loop stops as soon as the target is met.
			if (iNumberOfItemsCounted >= iNumberOfItemsToCountInCurrentCycle)
				counted = true;

			if (counted)
				break;

		}

		cat.debug("counted ??..." + counted);
		if (!counted)
		{
			countIncremented = false;
			cat.debug("Cycle is not completed as som items are still left to count for current cycle");
		}
		else
		{
			oCntPgmCndState.setNo_Of_Times_Counted(oCntPgmCndState.getNo_Of_Times_Counted() + 1L);
			cat.debug("All finalItems counted.. hence incremnted cycle by 1..");
			countIncremented = true;
		}
		oCntPgmCndState.update();
		return countIncremented;
	}

	/**
	 * Increments unconditionally and persists; the caller then opens a new cycle window whenever
	 * this is not the last count.
	 */
	private boolean updateCycleForItemClassificationLevelCount(YFS_Count_Program_Condition_State oCntPgmCndState)
	{
		cat.debug("Classfication level task, so counter incremented");
		oCntPgmCndState.setNo_Of_Times_Counted(oCntPgmCndState.getNo_Of_Times_Counted() + 1L);
		oCntPgmCndState.update();
		return true;
	}

	/**
	 * Logs both lists, then stamps today's items. The stamps are written only at item level, so
	 * classification level leaves item count states untouched.
	 */
	private void updateLastCountStateForNode(YFS_Count_Program_Condition_State oCntPgmCndState, List finalItems,
			List finalItemsForToday)
	{
		cat.debug("Updating counted state for node: " + oCntPgmCndState.getNode_Key());
		printInventoryItemList(finalItems, "finalItems");
		printInventoryItemList(finalItemsForToday, "finalItemsForToday");

		setItemCountStateParameters(oCntPgmCndState.getNode_Key(), finalItemsForToday);
	}

	/**
	 * For each of today's items, finds the item count state row by node, the item's organization
	 * code and item id. It inserts a row stamped now or updates the stamp on an existing one.
	 * Several inventory rows with one item id touch the same row.
	 * getListOfItemsCountedInCurrentCycle later reads these stamps.
	 */
	private void setItemCountStateParameters(String sNodeKey, List itemListForToday)
	{
		if (isItemLevelGeneration())
		{
			Iterator oIter = itemListForToday.iterator();
			while (oIter.hasNext())
			{
				YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) oIter.next();
				String itemId = oInvItem.getItem_Id();
				String sOrgCode = oInvItem.getOrganization_Code();

				PLTQueryBuilder builder = getItemCountStateQuery(itemId, sNodeKey, sOrgCode);
				YTimestamp today = getContext().getDBDate();
				YFS_Item_Count_State oItmCntState = YFS_Item_Count_StateDBHome.getInstance()
						.selectWithWhere(getContext(), builder);

				if (YFCObject.isVoid(oItmCntState))
				{
					oItmCntState = YFS_Item_Count_State.newInstance(getContext());
					oItmCntState.setItem_Id(itemId);
					oItmCntState.setEnterprise_Code(sOrgCode);
					oItmCntState.setLast_Counted_Timestamp(today);
					cat.debug("Stting last count TS as == " + today);
					oItmCntState.setNode_Key(sNodeKey);
					oItmCntState.insert();
				}
				else
				{
					oItmCntState.setLast_Counted_Timestamp(today);
					cat.debug("Stting last count TS as == " + today);
					oItmCntState.update();
				}
			}
		}
	}

	/**
	 * Three equality conditions joined with AND; the enterprise value is the inventory item's
	 * organization code.
	 */
	PLTQueryBuilder getItemCountStateQuery(String itemId, String sNodeKey, String sOrgCode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", sNodeKey);
		builder.appendAND().appendString("ENTERPRISE_CODE", "=", sOrgCode);
		builder.appendAND().appendString("ITEM_ID", "=", itemId);
		return builder;
	}

	/**
	 * Writes one debug line per item in the form key|item|organization|product class.
	 */
	private void printInventoryItemList(List inventoryItemList, String sMsg)
	{
		cat.debug(sMsg);
		Iterator oIter = inventoryItemList.iterator();
		while (oIter.hasNext())
		{
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) oIter.next();
			cat.debug(oInvItem.getInventory_Item_Key() + "|" + oInvItem.getItem_Id() + "|"
					+ oInvItem.getOrganization_Code() + "|" + oInvItem.getProduct_Class());
		}
	}

	/**
	 * Uses both the zone and the product class attributes of this condition to split the
	 * classification-level requests, with trace output naming the node.
	 */
	private List createCountRequestsAtClassificationLevel(YFS_Ship_Node oNode)
	{
		List countRequestList = new ArrayList();

		List specifiedZoneAttrList = getCountZoneAttrList();
		List specifiedProductClassAttrList = getProductClassAttrList();

		/*** Trace ***/
		cat.xmltrace("Message_Creating_Count_Req_At_Classification_Level");
		if (!YFCObject.isVoid(oNode))
			cat.xmlTraceDetail("Node", oNode.getShip_Node());
		/*** Trace ***/

		countRequestList.addAll(createCountRequestsAtClassificationLevel(oNode, specifiedZoneAttrList,
				specifiedProductClassAttrList));

		return countRequestList;
	}

	/**
	 * True while counted is below target; for example, target 4 with 4 counted gives false.
	 */
	private boolean areMoreCountsToBeDoneForNode(YFS_Count_Program_Condition_State oCntPgmCndState)
	{
		if (getNo_Of_Times_To_Count() > oCntPgmCndState.getNo_Of_Times_Counted())
			return true;
		else
			return false;
	}

	/**
	 * On the first run for a node, inserts a state row with 0 counts, the cycle start set to now
	 * and a location tally of 0. For anything other than a one-time program it also sets the first
	 * cycle end. After the insert, the row is flagged new so
	 * createCountRequestsTodayAfterRunningAgentOnce lets this run through. The node key is stored
	 * from getShip_Node.
	 */
	private YFS_Count_Program_Condition_State establishConditionStateForNode(YFS_Ship_Node oNode)
	{
		YFS_Count_Program_Condition_State oCndPgmState = getCountProgramConditionStateForNode(oNode);
		if (oCndPgmState == null)
		{
			cat.debug("case for first count generation only for node " + oNode.getShip_Node());
			oCndPgmState = (YFS_Count_Program_Condition_State) YFS_Count_Program_Condition_State.newInstance(getContext());
			oCndPgmState.setNo_Of_Times_Counted(0L);
			oCndPgmState.setNode_Key(oNode.getShip_Node());
			oCndPgmState.setCount_Program_Condition_Key(getCount_Program_Condition_Key());
			oCndPgmState.setCount_Program_Condition(this);
			oCndPgmState.setCurrent_Cycle_Start_Timestamp(getDBContext().getDBDate());
			oCndPgmState.setNo_Of_Locns_Cntd(0.0);
			String sCountEntityName = getCount_Program().getCount_Entity_Name();
			if (!YFCObject.equals(sCountEntityName, "ONE_TIME_COUNT_PROGRAM"))
			{
				YTimestamp endTSOfFirstCycle = getTSOfEndOfFirstCycle();
				oCndPgmState.setCurrent_Cycle_End_Timestamp(endTSOfFirstCycle);
			}

			oCndPgmState.insert();
			// marked as new so this run treats it as the first generation
			oCndPgmState.setNewRecord(true);
		}
		else
		{
			cat.debug(" Not the case for first count generation only for node " + oCndPgmState.getNode_Key());
		}
		return oCndPgmState;
	}

	/**
	 * Looks up the state row by this condition's key and the node's getShipnode_Key value; returns
	 * null when there is none.
	 */
	private YFS_Count_Program_Condition_State getCountProgramConditionStateForNode(YFS_Ship_Node oNode)
	{
		// the condition state stored for this condition and node
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("COUNT_PROGRAM_COND_KEY", "=",
				getCount_Program_Condition_Key());
		builder.appendAND().appendString("NODE_KEY", "=",
				oNode.getShipnode_Key());
		return (YFS_Count_Program_Condition_State) YFS_Count_Program_Condition_StateDBHome.getInstance()
				.selectWithWhere(getContext(), builder);
	}

	/**
	 * Collects the non-empty zone values and resolves them to zone rows at the node; duplicates
	 * are removed by the HashSet first. With zones, each item gets one request per qualifying
	 * zone, possibly none. Without zones, each item gets exactly one request with no zone.
	 */
	private List createCountRequestsForItems(List finalItemsForToday, YFS_Ship_Node oNode)
	{
		List countRequestList = new ArrayList();

		Iterator oIter = finalItemsForToday.iterator();
		cat.debug("Item list for generating count request: " + finalItemsForToday.size());

		List cntPrgCndAttrList = getCountZoneAttrList();
		List zoneIdList = new ArrayList();
		for (int i = 0; i < cntPrgCndAttrList.size(); i++)
		{
			YFS_Count_Program_Condition_Attr oCndAttr = (YFS_Count_Program_Condition_Attr) cntPrgCndAttrList
					.get(i);
			if (!YFCObject.isVoid(oCndAttr.getValue()))
				zoneIdList.add(oCndAttr.getValue());
		}

		List specifiedZoneAttrList = new ArrayList();
		if (zoneIdList.size() > 0)
			specifiedZoneAttrList = getZonesForZoneIds(new HashSet(zoneIdList), oNode);

		while (oIter.hasNext())
		{
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) oIter.next();
			if (specifiedZoneAttrList.size() > 0)
				countRequestList.addAll(createCountRequestsForInventoryItem(oNode, specifiedZoneAttrList, oInvItem));
			else
				countRequestList.add(createCountRequestsForInventoryItem(oNode, oInvItem));
		}

		return countRequestList;
	}

	private YFS_Count_Request createCountRequestsForInventoryItem(YFS_Ship_Node oNode, YFS_Inventory_Item oInvItem)
	{
		YFCDocument inDoc = getInputDocumentForCountRequestAtItemLevel(oNode, null, oInvItem);

		return createCountRequest(inDoc);
	}

	/**
	 * A zone qualifies if the item has loose or LPN stock there, or if the zone itself says the
	 * item should be counted. The second check runs only when the stock check finds nothing.
	 */
	private List createCountRequestsForInventoryItem(YFS_Ship_Node oNode, List specifiedZoneAttrList,
			YFS_Inventory_Item oInvItem)
	{
		List countRequestList = new ArrayList();

		Iterator oIter = specifiedZoneAttrList.iterator();
		while (oIter.hasNext())
		{
			YFS_Zone zone = (YFS_Zone) oIter.next();
			if (isInventoryPresentInZone(oNode, oInvItem, zone.getZone_Id())
					|| zone.shouldItemBePutOnCount(oInvItem))
			{
				YFCDocument inDoc = getInputDocumentForCountRequestAtItemLevel(oNode, zone, oInvItem);
				YFS_Count_Request countRequest = createCountRequest(inDoc);
				countRequestList.add(countRequest);

			}

		}
		return countRequestList;
	}

	/**
	 * Program fields go in first because setFinishNoLaterThanOfCountRequest reads the
	 * StartNoEarlierThan they set. Then come the node, item, UOM, product class, the zone when
	 * given, and the requesting user.
	 */
	private YFCDocument getInputDocumentForCountRequestAtItemLevel(YFS_Ship_Node oNode, YFS_Zone oZone,
			YFS_Inventory_Item oInvItem)
	{
		YFCDocument countRequestDoc = YFCDocument.createDocument("CountRequest");

		YFCElement inElem = countRequestDoc.getDocumentElement();

		populateFieldsFromCountProgram(inElem);
		setFinishNoLaterThanOfCountRequest(inElem, oNode);

		cat.debug("input XML for count request 1:" + inElem);

		inElem.setAttribute("Node", oNode.getShip_Node());
		
		inElem.setAttribute("ItemID", oInvItem.getItem_Id());
		inElem.setAttribute("UnitOfMeasure", oInvItem.getUom());
		inElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
		if (oZone != null)
			inElem.setAttribute("ZoneId", oZone.getZone_Id());

		inElem.setAttribute("RequestingUserId", getCount_Program().getRequesting_User_Id());

		cat.debug("countRequestDoc::" + countRequestDoc);
		return countRequestDoc;
	}

	/**
	 * The new entity reads the document's root element and is inserted; the inserted entity is
	 * returned to be collected into the caller's list.
	 */
	private YFS_Count_Request createCountRequest(YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		YFS_Count_Request oCountRequest = YFS_Count_Request.newInstance(getContext());
		oCountRequest.readXML(inElem);
		oCountRequest.insert();
		return oCountRequest;
	}

	/**
	 * Returns true for any node and zone, so in the zone-only case each zone attribute yields a
	 * request.
	 */
	private boolean reconsiderCountForZoneAndClassifications(YFS_Ship_Node node, String zoneId)
	{
		return true;
	}

	/**
	 * Counts loose location inventory rows for the item key, zone and node, and returns true on
	 * any. Otherwise it counts LPN detail rows for the item whose outermost LPN sits in the zone;
	 * this second query filters on item key and zone. The timer is ended in finally on every
	 * return path.
	 */
	private boolean isInventoryPresentInZone(YFS_Ship_Node oNode, YFS_Inventory_Item oInventoryItem, String sZoneId)
	{

		int nInventory = 0;

		try
		{
			cat.beginTimer("Checking inventory for zone");
			YFCElement queryElem = YFCDocument.createDocument(YFS_Location_InventoryDBHome.getInstance().getXMLName())
					.getDocumentElement();
			queryElem.setAttribute("InventoryItemKey", oInventoryItem
					.getInventory_Item_Key());
			queryElem.setAttribute("ZoneId", sZoneId);
			queryElem.setAttribute("Node", oNode.getShip_Node());

			// PreparedStatement support.
			PLTQueryBuilder sWhereClauseBuilder = getLocationInventoryQuery(queryElem);

			nInventory = YFS_Location_InventoryDBHome.getInstance().countWithWhere(getContext(),
					sWhereClauseBuilder);
			if (nInventory != 0)
				return true;

			PLTQueryBuilder sLPNDtlWhereClauseBuilder = getLpnDtlQuery(oInventoryItem, sZoneId);

			nInventory = YFS_LPN_DtlDBHome.getInstance().countWithWhere(getContext(), sLPNDtlWhereClauseBuilder);
			if (nInventory == 0)
				return false;

		}
		finally
		{
			cat.endTimer("Checking inventory for zone");
		}
		return true;

	}

	/**
	 * The literal opens an EXISTS subquery tying LPN location to the outermost LPN of the detail
	 * row. The zone condition is added inside it, and the closing parenthesis ends the subquery.
	 */
	PLTQueryBuilder getLpnDtlQuery(YFS_Inventory_Item oInventoryItem, String sZoneId)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("INVENTORY_ITEM_KEY", "=", oInventoryItem.getInventory_Item_Key());
		builder
				.appendAND()
				.append(
						"EXISTS (SELECT '1' FROM YFS_LPN_LOCATION WHERE OUTER_MOST_LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO");
		builder.appendAND().appendString("ZONE_ID", "=", sZoneId).appendCloseParenthesis();
		return builder;
	}

	/**
	 * The WHERE clause comes from the location-inventory home, built from the query element's
	 * InventoryItemKey, ZoneId and Node attributes.
	 */
	PLTQueryBuilder getLocationInventoryQuery(YFCElement queryElem)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendQueryBuilder(YFS_Location_InventoryDBHome.getInstance().getWhereClausePS(queryElem));
		return builder;
	}

	
	
	/**
	 * Caches the result in entity attributes keyed by the node id. A call for the same node reuses
	 * the list, and a call for another node queries again and replaces the cache. The query has no
	 * row limit.
	 */
	private List getInventoryItemListForAllInventoryItems(YFS_Ship_Node oNode)
	{
		// Check if present in object for this node
		List invItemListFromObject = (List) getAttribute("InventoryListForCondition");

		if (invItemListFromObject != null
				&& oNode.getShip_Node().equals(getAttribute("InventoryListForConditionNode")))
		{
			cat.debug("Total No Inventory obtained from object: " + invItemListFromObject.size());
			return invItemListFromObject;
		}

		YFS_Organization oOrg = (YFS_Organization) getCount_Program().getOrganization();

		PLTQueryBuilder sWhereClauseBuilder = formWhereClauseForAllInventoryItems(getItem_Id(), getUom(),
				getEnterpriseCode(), getProductClassAttrList(), oOrg.getCatalog_Organization_Code(),
				getMin_Unit_Value(), getMax_Unit_Value(), oNode);

		cat.debug("The WhereClause formed is:" + sWhereClauseBuilder.getReadableWhereClause());
		List invItemListFromQuery = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(getContext(),
				sWhereClauseBuilder, Integer.MAX_VALUE);
		cat.debug("Total No Inventory obtained from query: " + invItemListFromQuery.size());

		setAttribute("InventoryListForCondition", invItemListFromQuery);
		setAttribute("InventoryListForConditionNode", oNode.getShip_Node());
		return invItemListFromQuery;
	}
	
	/**
	 * Filters on the enterprise, then product class IN, then the item, classification and
	 * unit-cost conditions. Results are ordered by organization and item id, which fixes the order
	 * of later requests.
	 */
	PLTQueryBuilder formWhereClauseForAllInventoryItems(String sItemId, String sUom, String sEnterpriseCode,
			List oCondAttrs, String sCatalog_Organization_Code, double dMin_Unit_Value, double dMax_Unit_Value,
			YFS_Ship_Node oNode)
	{
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		sWhereClauseBuilder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);

		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForPCs(oCondAttrs));
		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForItem(sItemId, sUom, sCatalog_Organization_Code,
				dMin_Unit_Value, dMax_Unit_Value, oNode.getShip_Node()));

		sWhereClauseBuilder.appendOrderBy(getOrderByClause());

		return sWhereClauseBuilder;
	}

	/**
	 * Same filters as the full inventory query, plus a supply row at the node and, when zones are
	 * configured, stock in those zones. The result is not cached.
	 */
	private List getInventoryItemListForInventoryItemsInSupply(YFS_Ship_Node oNode) {

		YFS_Organization oOrg = (YFS_Organization) getCount_Program().getOrganization();

		PLTQueryBuilder sWhereClauseBuilder = formWhereClauseForInventoryItemsInSuppy(getItem_Id(), getUom(), oOrg
				.getCatalog_Organization_Code(), oNode.getShip_Node(), getEnterpriseCode(), getProductClassAttrList(),
				getCountZoneAttrList(), getMin_Unit_Value(), getMax_Unit_Value()); 

		cat.debug("The WhereClause formed is:" + sWhereClauseBuilder.getReadableWhereClause());
		List invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(getContext(), sWhereClauseBuilder,
				Integer.MAX_VALUE);

		cat.debug("Total No Inventory obtained: " + invItemList.size());

		return invItemList;
	}
	
	PLTQueryBuilder formWhereClauseForInventoryItemsInSuppy(String sItemId, String sUom,
			String sCatalog_Organization_Code, String sNode, String sEnterpriseCode, List productClassList,
			List zoneAttrList, double dMin_Unit_Value, double dMax_Unit_Value)
	{
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		sWhereClauseBuilder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);

		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForPCs(productClassList));
		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForItem(sItemId, sUom, sCatalog_Organization_Code,
				dMin_Unit_Value, dMax_Unit_Value, sNode));

		// Supply and zone conditions come after the item conditions, each opening with its own
		// AND.
		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForInventorySupply(sNode));
		sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForZones(zoneAttrList));

		sWhereClauseBuilder.appendOrderBy(getOrderByClause());

		return sWhereClauseBuilder;
	}
	
	/**
	 * Empty attribute values are skipped. When none remain, nothing is appended and product class
	 * is not filtered.
	 */
	private PLTQueryBuilder getWhereClauseForPCs(List oCondAttrs)
	{
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);

		List pcList = new ArrayList();
		Iterator itr = oCondAttrs.iterator();
		while (itr.hasNext())
		{
			YFS_Count_Program_Condition_Attr oCondAttr = (YFS_Count_Program_Condition_Attr) itr.next();

			if (YFCObject.isVoid(oCondAttr.getValue()))
				continue;

			pcList.add(oCondAttr.getValue());
		}

		if (pcList.size() > 0)
			sWhereClauseBuilder.appendAND().appendStringForIN("PRODUCT_CLASS",
					(String[]) pcList.toArray(new String[pcList.size()]));

		return sWhereClauseBuilder;
	}
	/**
	 * The table code is written twice to form table and alias. The subquery ties the supply row to
	 * the outer inventory item row by INVENTORY_ITEM_KEY and restricts SHIPNODE_KEY to the node
	 * value.
	 */
	private PLTQueryBuilder getWhereClauseForInventorySupply(String sNode) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
		sWhereClauseBuilder.append(" AND EXISTS ( SELECT '1' FROM ").append(YFS_Inventory_SupplyDBHome.getInstance().getTableCode() + " "
				+ YFS_Inventory_SupplyDBHome.getInstance().getTableCode());
		
		PLTQueryBuilder builder1 = new PLTQueryBuilder();				
		builder1.appendString("YFS_INVENTORY_SUPPLY.SHIPNODE_KEY", "=", sNode);
		builder1.append(" AND YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY = ").append(
				YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".INVENTORY_ITEM_KEY");
		
		sWhereClauseBuilder.appendQueryBuilder(builder1);
		sWhereClauseBuilder.appendCloseParenthesis();
		return sWhereClauseBuilder;
	}
			
	

	/**
	 * With both item and UOM it filters the inventory columns directly, with no cost range.
	 * Otherwise an EXISTS on YFS_ITEM matches catalog organization, item id and UOM, then adds
	 * either the item id or the classification conditions. UNIT_COST >= min always applies, and <=
	 * max only when max is above 0. For example, min 10 and max 0 gives UNIT_COST >= 10 only.
	 */
	private PLTQueryBuilder getWhereClauseForItem(String sItemId, String sUom, String sOrganizationCode,
			double dMin_Unit_Value, double dMax_Unit_Value, String oNode)
	{
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
		if (!YFCObject.isVoid(sItemId) && !YFCObject.isVoid(sUom))
		{
			sWhereClauseBuilder.appendAND().appendString("ITEM_ID", "=", sItemId);
			sWhereClauseBuilder.appendAND().appendString("UOM", "=", sUom);
			return sWhereClauseBuilder;
		}
		sWhereClauseBuilder.appendAND().append("EXISTS (  SELECT '1' FROM YFS_ITEM YFS_ITEM ");
		PLTQueryBuilder builder1 = new PLTQueryBuilder();
		builder1.appendString("YFS_ITEM.ORGANIZATION_CODE", "=", sOrganizationCode);
		builder1.append(" AND YFS_ITEM.ITEM_ID = ").append(
				YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(
				".ITEM_ID ");
		builder1.append(" AND YFS_ITEM.UOM = ").append(
				YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(
				".UOM ");

		sWhereClauseBuilder.appendQueryBuilder(builder1);

		if (!YFCObject.isVoid(sItemId))
			sWhereClauseBuilder.appendAND().appendString("YFS_ITEM.ITEM_ID", "=", sItemId);
		else
			// for item classification
			sWhereClauseBuilder.appendQueryBuilder(getWhereClauseForClassifications(oNode));

		// append Min Unit range
		sWhereClauseBuilder.appendAND().appendDouble("YFS_ITEM.UNIT_COST", ">=", dMin_Unit_Value);

		// append Max Unit range
		if (dMax_Unit_Value > 0.0)
			sWhereClauseBuilder.appendAND().appendDouble("YFS_ITEM.UNIT_COST", "<=", dMax_Unit_Value);

		sWhereClauseBuilder.appendCloseParenthesis();

		return sWhereClauseBuilder;
	}

	/**
	 * Each classification that yields a clause is ANDed on. When none yields one, an empty builder
	 * is returned and the item subquery keeps only its join and cost conditions.
	 */
	private PLTQueryBuilder getWhereClauseForClassifications(String oNode)
	{
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);

		// every classification provided adds its own condition

		PLTQueryBuilder s1 = getWhereClauseForClassification("COUNT_STRATEGY_1",
				getItem_Classification1(), oNode);
		if (!YFCObject.isVoid(s1))
			sWhere.appendAND().appendQueryBuilder(s1);

		PLTQueryBuilder s2 = getWhereClauseForClassification("COUNT_STRATEGY_2",
				getItem_Classification2(), oNode);
		if (!YFCObject.isVoid(s2))
			sWhere.appendAND().appendQueryBuilder(s2);

		PLTQueryBuilder s3 = getWhereClauseForClassification("COUNT_STRATEGY_3",
				getItem_Classification3(), oNode);
		if (!YFCObject.isVoid(s3))
			sWhere.appendAND().appendQueryBuilder(s3);

		return sWhere;

	}

	/**
	 * Returns null for an empty value or when no item column resolves. Otherwise the clause
	 * matches the value and all its sub-classifications under the program's catalog organization.
	 */
	private PLTQueryBuilder getWhereClauseForClassification(String sPurpose, String sValue, String sNode)
	{
		if (YFCObject.isVoid(sValue))
			return null;

		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge((YFSContext) getDBContext());
		YFS_Organization oOrg = (YFS_Organization) getCount_Program().getOrganization();

		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		String itemAttributeCol = getItemAttributeForClassification(getContext(), sPurpose);
		if (YFCObject.isVoid(itemAttributeCol))
			return null;

		Set oAllSubCategories = oBridge.getAllSubClassifications(sValue, sPurpose, oOrg.getCatalog_Organization_Code());

		getWhereForClassification(sWhere, sValue, itemAttributeCol, oAllSubCategories, sNode);

		return sWhere;
	}

	/**
	 * Builds ( YFS_ITEM.col IN (subs..., value) OR EXISTS (node definition at this node with col =
	 * value) ). The list always contains the value, so the IN part appears whenever the column is
	 * non-empty. The node-level override matches only the exact value, not its
	 * sub-classifications. The flag closes the outer parenthesis only when it was opened.
	 */
	private PLTQueryBuilder getWhereForClassification(PLTQueryBuilder builder, String sValue,
			String itemAttributeCol, Set oAllSubCategories, String sNode)
	{
		List oAllSubCatList = new ArrayList();
		boolean andAppened = false;
		oAllSubCatList.addAll(oAllSubCategories);
		oAllSubCatList.add(sValue);
		//appending value itself to the list.

		if ((!YFCObject.isVoid(itemAttributeCol)) && (oAllSubCatList.size() > 0))
		{
			builder.appendOpenParenthesis();
			andAppened=true;
			QueryBuilderUtil.getInClauseConsideringSizeLimit("YFS_ITEM." + itemAttributeCol, builder, oAllSubCatList);
		}
		
		if (!YFCObject.isVoid(itemAttributeCol))
		{
			builder.appendOR();
			builder.append(" EXISTS ");
			builder.appendOpenParenthesis();
			builder.append(" SELECT '1' FROM YFS_ITEM_NODE_DEFN ");
			builder.appendWHERE();
			builder.append(" YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE = YFS_ITEM.ORGANIZATION_CODE ");
			builder.appendAND();
			builder.appendString("YFS_ITEM_NODE_DEFN.NODE", "=", sNode);
			builder.appendAND();
			builder.append(" YFS_ITEM_NODE_DEFN.ITEM_ID = YFS_ITEM.ITEM_ID ");
			builder.appendAND();
			builder.append(" YFS_ITEM_NODE_DEFN.UOM = YFS_ITEM.UOM ");
			builder.appendAND();
			
			builder.appendString("YFS_ITEM_NODE_DEFN." + itemAttributeCol, "=",sValue );
			builder.appendCloseParenthesis();
		}		
		
		if(andAppened)
			builder.appendCloseParenthesis();
		return builder;		
	}

	/**
	 * Finds the classification purpose by code and catalog organization and maps its attribute
	 * name to the YFS_ITEM column name. When no purpose is found it returns a single space.
	 */
	private String getItemAttributeForClassification(YFSContext oEnv, String sClassificationCode)
	{
		PLTQueryBuilder sWhereBuilder = getClassificationPurposeQuery(sClassificationCode,
				getCount_Program().getOrganization().getCatalog_Organization_Code());

		cat.debug("Classification Where Clause:" + sWhereBuilder.getReadableWhereClause());

		YFS_Classification_Purpose oClassPrps = (YFS_Classification_Purpose) YFS_Classification_PurposeDBHome
				.getInstance().selectWithWhere(oEnv, sWhereBuilder);

		if (oClassPrps == null)
			return " ";

		return YFS_ItemDBHome.getInstance().getColumnName(oClassPrps.getAttribute_Name());

	}

	/**
	 * Two equality conditions, purpose code and organization code, joined with AND.
	 */
	PLTQueryBuilder getClassificationPurposeQuery(String sClassificationCode,
			String sCatalog_Organization_Code)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("CLASSIFICATION_PURPOSE_CODE", "=",
				sClassificationCode);
		builder.appendAND().appendString("ORGANIZATION_CODE", "=",
				sCatalog_Organization_Code);
		return builder;
	}

	/**
	 * Builds AND ( EXISTS loose inventory in the zones OR EXISTS LPN detail whose outermost LPN is
	 * located in the zones ). The LPN part needs two closing parentheses for its nested
	 * subqueries. An empty attribute list returns an empty builder, so zones are not filtered.
	 */
	private PLTQueryBuilder getWhereClauseForZones(List oCondAttrs)
	{
		PLTQueryBuilder sLooseInvWhereBuilder = new PLTQueryBuilder(false);
		PLTQueryBuilder sLpnInvWhereBuilder = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);

		if (oCondAttrs.size() > 0)
		{
			sLooseInvWhereBuilder.append(" EXISTS ( SELECT '1' FROM "
					+ YFS_Location_InventoryDBHome.getInstance().getTableCode() + " ");
			sLooseInvWhereBuilder.append(" WHERE YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = "
					+ YFS_Inventory_ItemDBHome.getInstance().getTableCode() + ".INVENTORY_ITEM_KEY");
			sLpnInvWhereBuilder.append(" EXISTS ( SELECT '1' FROM "
					+ YFS_LPN_DtlDBHome.getInstance().getTableCode() + " ");
			sLpnInvWhereBuilder.append(" WHERE YFS_LPN_DTL.INVENTORY_ITEM_KEY = "
					+ YFS_Inventory_ItemDBHome.getInstance().getTableCode() + ".INVENTORY_ITEM_KEY");
			sLpnInvWhereBuilder.append(" AND EXISTS (SELECT '1' FROM "
					+ YFS_LPN_LocationDBHome.getInstance().getTableCode() + "");
			sLpnInvWhereBuilder.append(" WHERE YFS_LPN_LOCATION.OUTER_MOST_LPN_NO = "
					+ YFS_LPN_DtlDBHome.getInstance().getTableCode() + ".OUTER_MOST_LPN_NO");

			Iterator itr = oCondAttrs.iterator();
			ArrayList oCondAttrList = new ArrayList();
			while (itr.hasNext())
			{
				YFS_Count_Program_Condition_Attr oCondAttr = (YFS_Count_Program_Condition_Attr) itr
						.next();
				oCondAttrList.add(oCondAttr.getValue());
			}
			sLpnInvWhereBuilder.appendAND()
					.appendStringForIN("YFS_LPN_LOCATION.ZONE_ID",
							(String[]) oCondAttrList.toArray(new String[oCondAttrList.size()]))
					.appendCloseParenthesis().appendCloseParenthesis();

			sLooseInvWhereBuilder.appendAND()
					.appendStringForIN("YFS_LOCATION_INVENTORY.ZONE_ID",
							(String[]) oCondAttrList.toArray(new String[oCondAttrList.size()]))
					.appendCloseParenthesis();

			sWhereClauseBuilder.appendAND().appendOpenParenthesis().appendQueryBuilder(
					sLooseInvWhereBuilder).append(" OR ").appendQueryBuilder(sLpnInvWhereBuilder)
					.appendCloseParenthesis();

		}

		return sWhereClauseBuilder;
	}

	/**
	 * Both inventory queries use this ordering, which sets the order of candidate items and of the
	 * requests created from them.
	 */
	private String getOrderByClause()
	{
		return " ORGANIZATION_CODE , ITEM_ID ";
	}

	/**
	 * Gathers the distinct zone attribute values. If there are any, it returns the node's zones
	 * that match them by id or key; otherwise it returns every zone of the node.
	 */
	@Override
	public List getZonesToBeCounted(YFS_Ship_Node oNode)
	{
		List oZoneAttrList = getCountZoneAttrList();
		Set oZoneSet = new HashSet();

		Iterator oIter = oZoneAttrList.iterator();
		while (oIter.hasNext())
		{
			YFS_Count_Program_Condition_Attr oZoneAttr = (YFS_Count_Program_Condition_Attr) oIter.next();
			oZoneSet.add(oZoneAttr.getValue());
		}

		if (oZoneSet.size() > 0)
			return getZonesForZoneIds(oZoneSet, oNode);

		return oNode.getZoneList();
	}

	/**
	 * Only called with a non-empty set; the zone list has no row limit.
	 */
	private List getZonesForZoneIds(Set oZoneSet, YFS_Ship_Node oNode)
	{
		PLTQueryBuilder sWhereBuilder = getZoneWhereClause(oZoneSet, oNode.getShip_Node());

		return YFS_ZoneDBHome.getInstance().listWithWhere(getContext(), sWhereBuilder, Integer.MAX_VALUE);
	}
	
	/**
	 * Builds ( (ZONE_ID = v OR ZONE_KEY = v) OR ... ) AND NODE_KEY = node, so each value may be
	 * either a zone id or a zone key. The loop calls next before checking hasNext, so the set must
	 * not be empty; both callers check that first.
	 */
	PLTQueryBuilder getZoneWhereClause(Set oZoneSet, String sNode)
	{
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		if (oZoneSet.size() > 0)
			sWhereBuilder.appendOpenParenthesis();

		Iterator oIter = oZoneSet.iterator();
		while (true)
		{
			String sZone = (String) oIter.next();
			sWhereBuilder.appendOpenParenthesis().appendString("ZONE_ID", "=", sZone);
			sWhereBuilder.appendOR().appendString("ZONE_KEY", "=", sZone).appendCloseParenthesis();
			if (oIter.hasNext())
				sWhereBuilder.appendOR();
			else
				break;
		}
		sWhereBuilder.appendCloseParenthesis();
		sWhereBuilder.appendAND();
		sWhereBuilder.appendString("NODE_KEY", "=", sNode);

		return sWhereBuilder;
	}
	
	/**
	 * Errors with code WMS00260 are logged, and that node is skipped while the others go on. Any
	 * other YFCException is rethrown and ends generation for all remaining nodes.
	 */
	private List generateRequestsForCorporateCountRequest(List oShipNodeList)
	{
		List countRequestList = new ArrayList();

		Iterator oIter = oShipNodeList.iterator();
		while (oIter.hasNext())
		{
			YFS_Ship_Node oNode = (YFS_Ship_Node) oIter.next();
			try
			{
				List nodeCountRequests = generateCorporateCountRequestForNode(oNode);
				countRequestList.addAll(nodeCountRequests);

			}
			catch (YFCException ex)
			{
				if (YFCObject.equals(ex.getLastErrorCode(), "WMS00260"))
				{
					cat.error(ex);
					continue;
				}
				// re-throw
				throw ex;
			}
		}

		return countRequestList;
	}

	/**
	 * Creates the state on the first run (one-time programs get no cycle end), stops once the
	 * target is met, and needs at least one candidate item. With an item id it creates item-level
	 * requests. Otherwise it creates classification-level requests with an empty zone list, so
	 * they split by product class only.
	 */
	private List generateCorporateCountRequestForNode(YFS_Ship_Node oNode)
	{
		List countRequestList = new ArrayList();
		YFS_Count_Program_Condition_State oCntPgmCndState = establishConditionStateForNode(oNode);

		if (!areMoreCountsToBeDoneForNode(oCntPgmCndState))
			return countRequestList;

		List finalItems = oCntPgmCndState.createFinalListOfInvItemsForConsideration();

		if (finalItems.size() == 0)
		{
			cat.debug("No inventory items");
			return new ArrayList();
		}

		List specifiedProductClassAttrList = getProductClassAttrList();
		List zoneList = new ArrayList();

		if (!isVoid(getItem_Id()))// count request at item level
		{
			countRequestList.addAll(createCountRequestsForItems(finalItems, oNode));
		}
		else
			// count request at classification level
			countRequestList
					.addAll(createCountRequestsAtClassificationLevel(oNode, zoneList, specifiedProductClassAttrList));

		return countRequestList;
	}

	/**
	 * Handles four cases. With neither zones nor product classes it creates one request with both
	 * empty. Zones alone give one request per zone, and product classes alone give one per product
	 * class. Both together give every pairing, so 2 zones and 3 product classes make 6 requests.
	 */
	private List createCountRequestsAtClassificationLevel(YFS_Ship_Node oNode, List specifiedZoneAttrList,
			List specifiedProductClassAttrList)
	{
		List countRequestList = new ArrayList();

		Iterator zoneIter = specifiedZoneAttrList.iterator();

		Iterator pcIter = specifiedProductClassAttrList.iterator();

		if (!zoneIter.hasNext() && !pcIter.hasNext())
		{
			// no zone and no product class attribute
			YFCDocument inDoc = getInputDocumentForCountRequestAtClassificationLevel(oNode, "", "");

			countRequestList.add(createCountRequest(inDoc));
		}

		else if (zoneIter.hasNext() && !pcIter.hasNext())
		{
			while (zoneIter.hasNext())
			{
				YFS_Count_Program_Condition_Attr zoneAttr = (YFS_Count_Program_Condition_Attr) zoneIter.next();

				String zoneId = zoneAttr.getValue();

				if (reconsiderCountForZoneAndClassifications(oNode, zoneId))
				{
					YFCDocument inDoc = getInputDocumentForCountRequestAtClassificationLevel(oNode, "",
							zoneAttr.getValue());

					countRequestList.add(createCountRequest(inDoc));
				}
			}
		}
		else if (!zoneIter.hasNext() && pcIter.hasNext())
		{
			while (pcIter.hasNext())
			{
				YFS_Count_Program_Condition_Attr pcAttr = (YFS_Count_Program_Condition_Attr) pcIter.next();

				YFCDocument inDoc = getInputDocumentForCountRequestAtClassificationLevel(oNode,
						pcAttr.getValue(), "");

				countRequestList.add(createCountRequest(inDoc));
			}

		}
		else if (zoneIter.hasNext() && pcIter.hasNext())
		{
			while (zoneIter.hasNext())
			{
				YFS_Count_Program_Condition_Attr zoneAttr = (YFS_Count_Program_Condition_Attr) zoneIter.next();

				// every product class is paired with every zone
				Iterator zonePcIter = specifiedProductClassAttrList.iterator();
				while (zonePcIter.hasNext())
				{
					YFS_Count_Program_Condition_Attr pcAttr = (YFS_Count_Program_Condition_Attr) zonePcIter.next();

					YFCDocument inDoc = getInputDocumentForCountRequestAtClassificationLevel(oNode,
							pcAttr.getValue(), zoneAttr.getValue());

					countRequestList.add(createCountRequest(inDoc));
				}
			}
		}

		return countRequestList;
	}

	/**
	 * Empty strings fill the product class or zone when that dimension is not used. The root name
	 * comes from the count-request home, and the condition's classification and item fields are
	 * copied on.
	 */
	private YFCDocument getInputDocumentForCountRequestAtClassificationLevel(YFS_Ship_Node oNode,
			String sProductClass, String sZone)
	{
		YFCDocument inDoc = YFCDocument.createDocument(YFS_Count_RequestDBHome.getInstance().getXMLName());

		YFCElement root = inDoc.getDocumentElement();

		populateFieldsFromCountProgram(root);
		setFinishNoLaterThanOfCountRequest(root, oNode);
		populateFieldsFromCountProgramCondition(root);

		root.setAttribute("Node", oNode.getShip_Node());
		root.setAttribute("ProductClass", sProductClass);
		root.setAttribute("ZoneId", sZone);

		if (cat.isDebugEnabled())
			cat.debug("i/p xml for count request: " + root);
		return inDoc;
	}

	/**
	 * Set by getLastWorkingShiftOfCurrentCycle and read by setFinishNoLaterThanOfCountRequest. It
	 * is null until first set and is shared across nodes in one run, so each node's value must be
	 * set before its documents are built.
	 */
	YTimestamp _endOfWorkingShift = null;

	/**
	 * Recurring programs only. It replaces the HIGH_DATE finish from
	 * populateFieldsFromCountProgram with the last working shift end. If StartNoEarlierThan is
	 * later than that end, it uses HIGH_DATE instead so the window is never inverted.
	 */
	private void setFinishNoLaterThanOfCountRequest(YFCElement inElem, YFS_Ship_Node oShipNode)
	{
		if (isRecurringCountProgram())
		{
			inElem.setAttribute("FinishNoLaterThan", _endOfWorkingShift);
			
			YTimestamp startNoEarlierThan = inElem.getYTimestampAttribute("StartNoEarlierThan");

			if (startNoEarlierThan.after(_endOfWorkingShift))
			{
				cat
						.debug("Incase start no earleir than is after finish no later than, making finish no later than as high date..");
				inElem.setAttribute("FinishNoLaterThan", YTimestamp.HIGH_DATE);
			}
		}
	}

	/**
	 * Moves the state's cycle end to the end of that day, then asks the calendar for the previous
	 * working timestamp from there. For other programs the field is left as it was.
	 */
	private void getLastWorkingShiftOfCurrentCycle(YFS_Count_Program_Condition_State oCntPrgCondState)
	{
		if (isRecurringCountProgram())
		{
			YFCDate endOfCurrentCycle = oCntPrgCondState.getCurrent_Cycle_End_Timestamp();
			endOfCurrentCycle.setEndOfDay();

			YFS_Calendar oCal = getCount_Program().getCalendar();

			YTimestamp lastWorkingShift = oCal
					.getPrevWorkingTS(endOfCurrentCycle.getYTimestamp(), true);
			cat.debug("Setting finish no later than as....... " + lastWorkingShift);

			_endOfWorkingShift = lastWorkingShift;
		}
	}

	/**
	 * Copies the program name, owner and enterprise. RequestType becomes DEFAULT when empty.
	 * One-time programs copy the start, finish, priority and requesting user from the program.
	 * Recurring programs start now if today is working, else at the next working timestamp; the
	 * isTodayWorking result is what decides. Their finish is set to HIGH_DATE here.
	 */
	private void populateFieldsFromCountProgram(YFCElement element)
	{
		element.setAttribute("CountProgramName", getCount_Program().getCount_Program_Name());
		element.setAttribute("CountProgramOwnerKey", getCount_Program().getOwner_Key());
		element.setAttribute("EnterpriseCode", getCount_Program().getEnterprise_Code());

		cat.debug("Request type:" + getCount_Program().getRequest_Type());
		String reqType = getCount_Program().getRequest_Type();
		if (YFCObject.isNull(reqType) || YFCObject.isVoid(reqType))
			element.setAttribute("RequestType", "DEFAULT");
		else
			element.setAttribute("RequestType", getCount_Program().getRequest_Type());

		if (isOneTimeCountProgram())
		{
			element.setAttribute("FinishNoLaterThan", getCount_Program().getFinish_No_Later_Than());
			element.setAttribute("Priority", getCount_Program().getPriority());
			element.setAttribute("RequestingUserId", getCount_Program().getRequesting_User_Id());
			element.setAttribute("StartNoEarlierThan", getCount_Program()
					.getStart_No_Earlier_Than());
		}
		else if (isRecurringCountProgram())
		{
			YFS_Calendar oCalendar = (YFS_Calendar) getCount_Program().getCalendar();
			boolean bIsNowWorking = oCalendar.isDateTimeWorking(getDBContext().getDBDate().getYDate(), getDBContext()
					.getDBDate().getYTime());

			bIsNowWorking = oCalendar.isTodayWorking();

			YTimestamp tStartOfNextShift = oCalendar
					.getNextWorkingTS(getDBContext().getDBDate().getYTimestamp(), false);

			if (bIsNowWorking)
				element.setAttribute("StartNoEarlierThan", getDBContext().getDBDate());
			else
			{
				element.setAttribute("StartNoEarlierThan", tStartOfNextShift);
			}

			element.setAttribute("FinishNoLaterThan", YDate.HIGH_DATE);
		}
	}

	/**
	 * Copies the condition's own level flag, classifications, item and UOM; only the
	 * classification-level document uses this.
	 */
	private void populateFieldsFromCountProgramCondition(YFCElement element)
	{
		element.setAttribute("CountAtItemClassificationLevel",
				getCount_At_Item_Classification_Level());
		element.setAttribute("ItemClassification1", getItem_Classification1());
		element.setAttribute("ItemClassification2", getItem_Classification2());
		element.setAttribute("ItemClassification3", getItem_Classification3());
		element.setAttribute("ItemID", getItem_Id());
		element.setAttribute("UnitOfMeasure", getUom());
	}

	private boolean isOneTimeCountProgram()
	{
		return getCount_Program().isOneTimeCountProgram();
	}

	private boolean isRecurringCountProgram()
	{
		return getCount_Program().isRecurringCountProgram();
	}
	
	/**
	 * True when the level flag is Y or Count_Level is ItemClassification. isItemLevelGeneration
	 * can also be true at the same time when Count_Level is Item.
	 */
	@Override
	public boolean isItemClassificationLevelGeneration()
	{
		return YFCObject.equals(getCount_At_Item_Classification_Level(), "Y")
				|| YFCObject.equals(getCount_Level(), "ItemClassification");
	}
	
	/**
	 * Loads the node's inventory, cached per node, and stores its distinct item ids as
	 * InventoryItemList, where getItemCountQuery reads them. It also attaches this condition to
	 * the state.
	 */
	public void loadInventoryItemsForCondition(YFS_Count_Program_Condition_State oState,YFS_Ship_Node oNode)
	{
		List invItemList = getAllInventoryItems(oNode);
		
		Set invItemSet = convertItemInventoryListToItemIdSet(invItemList);
		setAttribute("InventoryItemList", invItemSet);
		
		oState.setCount_Program_Condition(this);
	}
	
	@Override
	public List getAllInventoryItems(YFS_Ship_Node oNode)
	{
		return getInventoryItemListForAllInventoryItems(oNode);

	}
	
	@Override
	public List getInventoryItemsInSupply(YFS_Ship_Node oNode)
	{
		return getInventoryItemListForInventoryItemsInSupply(oNode);
	}

	/**
	 * Returns the item ids of count state rows at the node for the program's enterprise that were
	 * stamped between the cycle start and now. It returns an empty list when the program is
	 * missing.
	 */
	private List getListOfItemsCountedInCurrentCycle(String sNodeKey, YTimestamp start)
	{
		List itemList = new ArrayList();
		YTimestamp now = getDBContext().getDBDate();

		YFS_Count_Program oCntPrg = getCount_Program();
		if (!YFCObject.isVoid(oCntPrg))
		{
			String sEntCode = oCntPrg.getEnterprise_Code();

			PLTQueryBuilder sWhereBuilder = getItemCountQuery(start, now, sEntCode, sNodeKey);

			List itemCondStateList = (List) YFS_Item_Count_StateDBHome.getInstance()
					.listWithWhere(getContext(), sWhereBuilder, Integer.MAX_VALUE);

			Iterator oIter = itemCondStateList.iterator();
			while (oIter.hasNext())
			{
				YFS_Item_Count_State oItemCountState = (YFS_Item_Count_State) oIter.next();
				String sItemId = oItemCountState.getItem_Id();
				cat.debug("ItemID that is added to counted list for node " + sNodeKey + " is " + sItemId);
				itemList.add(sItemId);
			}
		}
		return itemList;

	}

	/**
	 * Filters by node, then by enterprise when one is given, then by this condition's item ids
	 * from InventoryItemList, and keeps stamps within start and now inclusive. Without that id set
	 * there is no item filter, so any item stamped at the node matches.
	 */
	PLTQueryBuilder getItemCountQuery(YTimestamp start, YTimestamp now, String sEnterpriseCode,
			String sNodeKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("NODE_KEY", "=", sNodeKey);
		if (!YFCObject.isVoid(sEnterpriseCode))
		{
			builder.appendAND().appendString(
					YFS_Item_Count_StateDBHome.getInstance().getColumnName("EnterpriseCode"), "=",
					sEnterpriseCode);
		}

		Set invItemSet = (Set) getAttribute("InventoryItemList");
		if (invItemSet != null && invItemSet.size() > 0)
		{
			builder.appendAND().appendStringForIN("ITEM_ID",
					(String[]) invItemSet.toArray(new String[invItemSet.size()]));
		}

		builder.appendAND().appendYTimestamp("LAST_COUNTED_TS", "<=", now);
		builder.appendAND().appendYTimestamp("LAST_COUNTED_TS", ">=", start);

		return builder;
	}

	/**
	 * Takes the effective-to date of the calendar's first effective period, so the calendar needs
	 * at least one period. Working days from now to that date are divided by NoOfTimesToCount
	 * using integer division; for example, 20 and 3 gives 6. A result of 0 returns now. Otherwise
	 * the end is the last working time of the day reached by adding n-1 working days.
	 */
	private YTimestamp getTSOfEndOfFirstCycle()
	{
		YFS_Calendar calendar = (YFS_Calendar) getCount_Program().getCalendar();
		YDate effectiveFromDate = (YDate) ((YFS_Calendar_Shift_Eff_Perd) calendar.getEffectivePeriodList().get(0))
				.getEffective_From_Date();
		YDate effectiveToDate = (YDate) ((YFS_Calendar_Shift_Eff_Perd) calendar.getEffectivePeriodList().get(0))
				.getEffective_To_Date();
		YTimestamp today = getDBContext().getDBDate();
		int totalNoOfWorkingDays = calendar.getNoOfWorkingDays(getDBContext().getDBDate(), effectiveToDate);

		int noOfWorkingDaysInOneCycle = Math
				.round((totalNoOfWorkingDays / (int) getNo_Of_Times_To_Count()));

		cat.debug("noOfWorkingDaysInOneCycle..." + noOfWorkingDaysInOneCycle);
		cat.debug("totalNoOfWorkingDays..." + totalNoOfWorkingDays);
		cat.debug("effectiveFromDate..." + effectiveFromDate);
		if (YFCObject.equals(noOfWorkingDaysInOneCycle, 0L))
			return getDBContext().getDBDate();

		YFCDate dayOfEnd = addWorkingDays(calendar, today, noOfWorkingDaysInOneCycle - 1);

		cat.debug(" dtOfEndOfCurrentCycle ======  " + dayOfEnd);
		YTime lastWorkingTime = calendar.getLastWorkingTime(dayOfEnd.getYDate());

		YTimestamp tsOfEnd = YTimestamp.newMutableTimestamp(dayOfEnd.getYDate(), lastWorkingTime);
		cat.debug("dateOfEndOfCurrentCycle...." + tsOfEnd);
		return tsOfEnd;
	}
	
	
	/**
	 * Location level only when Count_Level is exactly Location.
	 */
	@Override
	public boolean isLocationLevelGeneration()
	{
		return YFCObject.equals(getCount_Level(), "Location");
	}

	/**
	 * Item level is the default when both Count_Level and the classification flag are empty.
	 */
	@Override
	public boolean isItemLevelGeneration()
	{
		return YFCObject.equals(getCount_Level(), "Item")
				|| (YFCObject.isVoid(getCount_Level()) && YFCObject
						.isVoid(getCount_At_Item_Classification_Level()));
	}
	
	/**
	 * Lists the ids of the given zone rows. With no zones the clause becomes ZONE_ID IS NOT NULL,
	 * so every location that belongs to any zone counts.
	 */
	private PLTQueryBuilder getZoneInClauseForLocationLevelCounting(List zonesToBeCountedList)
	{
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(false);
		List zoneList = new ArrayList();
		Iterator oIter = zonesToBeCountedList.iterator();
		while (oIter.hasNext())
		{
			YFS_Zone oZone = (YFS_Zone) oIter.next();
			zoneList.add(oZone.getZone_Id());
		}
		if (zoneList.size() == 0)
		{
			// no zones: any location that has a zone
			PLTQueryBuilder builder = new PLTQueryBuilder(false);
			builder.append("ZONE_ID IS NOT NULL ");

			return builder;
		}
		sWhereBuilder.appendStringForIN("ZONE_ID",
				(String[]) zoneList.toArray(new String[zoneList.size()]));
		return sWhereBuilder;
	}

	/**
	 * Counts zoned locations at the node and applies the percentage with rounding; for example, 37
	 * locations at 30% is 11.1, which gives 11. This number is the location target for a cycle.
	 */
	@Override
	public int getNumberOfLocationsToConsiderForLocationLevel(YFS_Ship_Node oNode)
	{

		PLTQueryBuilder sWhereClauseBuilder = getLocationQuery(getZonesToBeCounted(oNode), oNode.getShipnode_Key());

		int iTotalNumberOfLocns = (int) YFS_LocationDBHome.getInstance().countWithWhere(getDBContext(),
				sWhereClauseBuilder);

		double dNumberOfLocnsAfterConsideringPercentage = ((iTotalNumberOfLocns * getPercent_To_Count()) / 100.0);
		int iNumberOfLocnsToCount = (int) Math.round(dNumberOfLocnsAfterConsideringPercentage);

		cat.debug(" No of Location to consider == " + iNumberOfLocnsToCount);
		return iNumberOfLocnsToCount;
	}

	/**
	 * The zone clause comes first; the node filter is then ANDed on using the node's
	 * getShipnode_Key value.
	 */
	PLTQueryBuilder getLocationQuery(List zonesToBeCountedList, String sNodeKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendQueryBuilder(getZoneInClauseForLocationLevelCounting(zonesToBeCountedList));
		builder.appendAND().appendString("NODE_KEY", "=", sNodeKey);
		return builder;
	}

	/**
	 * Stamps each location's transactional attributes with the current DB date and writes each one
	 * separately.
	 */
	private void updateLastCountedDateForLocations(List locationToCountToday)
	{
		Iterator i = locationToCountToday.iterator();
		while (i.hasNext())
		{
			YFS_Location oLoc = (YFS_Location) i.next();
			oLoc.getTran_Locn_Attrs().setLast_Counted_Date(getDBContext().getDBDate());
			oLoc.getTran_Locn_Attrs().update();
		}
	}

	/**
	 * One request per location, in list order.
	 */
	private List createCountRequestsForLocations(List locationToCountToday, YFS_Ship_Node oNode)
	{
		List countRequestList = new ArrayList();

		Iterator oIter = locationToCountToday.iterator();

		cat.debug(" Total Number of Locations getting counted == " + locationToCountToday.size());
		while (oIter.hasNext())
		{
			YFS_Location oLocation = (YFS_Location) oIter.next();
			countRequestList.add(createCountRequestsForLocation(oNode, oLocation));
		}

		return countRequestList;
	}

	private YFS_Count_Request createCountRequestsForLocation(YFS_Ship_Node oNode,YFS_Location location)
	{
		YFCDocument inDoc = getInputDocumentForCountRequestAtLocationLevel(oNode,null,location);
		return createCountRequest(inDoc);
	}
	
	/**
	 * The only caller passes a null zone, so these documents carry a LocationId but no ZoneId.
	 */
	private YFCDocument getInputDocumentForCountRequestAtLocationLevel(YFS_Ship_Node oNode,YFS_Zone oZone,YFS_Location location)
	{
		YFCDocument countRequestDoc = YFCDocument.createDocument("CountRequest");
		YFCElement inElem = countRequestDoc.getDocumentElement();

		populateFieldsFromCountProgram(inElem);
		

		setFinishNoLaterThanOfCountRequest(inElem, oNode);

		inElem.setAttribute("Node", oNode.getShip_Node());
		inElem.setAttribute("LocationId", location.getLocation_Id());

		if (oZone != null)
			inElem.setAttribute("ZoneId", oZone.getZone_Id());

		inElem.setAttribute("RequestingUserId", getCount_Program().getRequesting_User_Id());

		cat.debug("countRequestDoc at Location level::" + countRequestDoc);
		return countRequestDoc;
	}
	
	
	/**
	 * A state row created in this run always passes. Otherwise it returns false when a previous
	 * request exists, today.lte(lastCRGenDate, true) holds, and RequestAdditional is not exactly
	 * Y.
	 */
	private boolean createCountRequestsTodayAfterRunningAgentOnce(YFS_Count_Program_Condition_State oCountPrgCndState,
			YFS_Ship_Node oShipNode)
	{
		if(oCountPrgCndState.isNewRecord())
			return true;
		
		YTimestamp lastCRGenDate = getLastCRGeneratedDate(oShipNode);
		YTimestamp today = getDBContext().getDBDate();
		String requestAdditional = getCount_Program().getRequestAdditional();
		if (lastCRGenDate != null && today.lte(lastCRGenDate, true) && !"Y".equals(requestAdditional))
		{
			cat
					.debug("Last Count Requests are generated is today and no additional request is put..No Need to generate again.");
			return false;
		}
		return true;
	}

	/**
	 * Takes the creation timestamp of the latest count request for this condition and node;
	 * returns null when there is none.
	 */
	private YTimestamp getLastCRGeneratedDate(YFS_Ship_Node oNode)
	{
		YFS_Count_Request request = YFS_Count_RequestCustomDBHome.getInstance()
				.getLastCountRequestForCountProgramConditionAndNode(getContext(), this, oNode);
		return request != null ? request.getCreatets() : null;
	}

	/**
	 * Walks forward a day at a time, counting working days, and stops on the day the count reaches
	 * 0 without moving further. It also stops on the first date past the effective-to date. Zero
	 * or less returns the start unchanged. For example, adding 2 from a Saturday in a weekday
	 * calendar returns Tuesday.
	 */
	private YFCDate addWorkingDays(YFS_Calendar oCalendar, YFCDate fromDate, int noOfDaysToAdd)
	{
		YFCDate effectiveToDate = getCount_Program().getEffective_To_Date();

		cat.debug("Adding " + noOfDaysToAdd + " days to " + fromDate + ".........");

		while (true)
		{
			if (noOfDaysToAdd <= 0 || !fromDate.lte(effectiveToDate, true))
				break;
			boolean bIsDayWorking = oCalendar.isDayWorking(fromDate.getYDate());
			cat.debug(" Date :: " + fromDate + " is Day Working ?? " + bIsDayWorking);
			if (bIsDayWorking)
			{
				noOfDaysToAdd--;
				if (noOfDaysToAdd == 0)
					break;
			}
			fromDate = fromDate.getNewDate(1);
		}
		cat.debug(" After adding working days, got .... " + fromDate);
		return fromDate;
	}

	/**
	 * A TreeSet removes duplicates, so rows for one item under several UOMs or product classes
	 * collapse into one sorted id. The item percentage target is therefore based on distinct
	 * items.
	 */
	private List convertItemInventoryListToItemIdList(List oList)
	{
		SortedSet set = new TreeSet();

		Iterator oIter = oList.iterator();
		while (oIter.hasNext())
		{
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) oIter.next();
			cat.debug("item id in for consideration List:: " + oInvItem.getItem_Id());
			set.add(oInvItem.getItem_Id());
		}
		return new ArrayList(set);
	}
	/**
	 * Resolves the zones the same way as getZonesToBeCounted. It turns off prepared-statement mode
	 * before returning the clause as text, falling back to ZONE_ID IS NOT NULL when there are no
	 * zones.
	 */
	@Override
	public String getZoneInClauseForLocationLevelCounting(YFS_Ship_Node shipNode) {
		
		List zonesToBeCountedList = new ArrayList();
		zonesToBeCountedList = getZonesToBeCounted(shipNode);

		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(false);
		List zoneList = new ArrayList();
		Iterator oIter = zonesToBeCountedList.iterator();
		while (oIter.hasNext())
		{
			YFS_Zone oZone = (YFS_Zone) oIter.next();
			zoneList.add(oZone.getZone_Id());
		}
		if (zoneList.size() == 0)
		{
			// no zones: any location that has a zone
			PLTQueryBuilder builder = new PLTQueryBuilder(false);
			builder.append("ZONE_ID IS NOT NULL ");
			builder.disablePreparedStatement();
			return builder.getWhereClause();
		}
		sWhereBuilder.appendStringForIN("ZONE_ID",
				(String[]) zoneList.toArray(new String[zoneList.size()]));

		sWhereBuilder.disablePreparedStatement();
		return sWhereBuilder.getWhereClause();

	}

	/**
	 * Same as the one-argument form, but every ZONE_ID is qualified with the given table name.
	 */
	@Override
	public String getZoneInClauseForLocationLevelCounting(YFS_Ship_Node shipNode, String sTableName) {

		List zonesToBeCountedList = new ArrayList();
		zonesToBeCountedList = getZonesToBeCounted(shipNode);

		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(false);
		List zoneList = new ArrayList();
		Iterator oIter = zonesToBeCountedList.iterator();
		while (oIter.hasNext())
		{
			YFS_Zone oZone = (YFS_Zone) oIter.next();
			zoneList.add(oZone.getZone_Id());
		}
		if (zoneList.size() == 0)
		{
			// no zones: any location that has a zone
			PLTQueryBuilder builder = new PLTQueryBuilder(false);
			builder.append(sTableName + ".ZONE_ID IS NOT NULL ");
			builder.disablePreparedStatement();
			return builder.getWhereClause();
		}
		sWhereBuilder.appendStringForIN(sTableName + ".ZONE_ID",
				(String[]) zoneList.toArray(new String[zoneList.size()]));

		sWhereBuilder.disablePreparedStatement();
		return sWhereBuilder.getWhereClause();


	}
	
	/**
	 * Unordered distinct item ids of the node's inventory for this condition;
	 * loadInventoryItemsForCondition stores them as InventoryItemList.
	 */
	private Set convertItemInventoryListToItemIdSet(List oList)
	{
		Set itemIdSet = new HashSet();
		Iterator oIter = oList.iterator();
		while (oIter.hasNext())
		{
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) oIter.next();
			cat.debug("ItemID associated to the condition: " + oInvItem.getItem_Id());
			itemIdSet.add(oInvItem.getItem_Id());
		}
		return itemIdSet;
	}

}
