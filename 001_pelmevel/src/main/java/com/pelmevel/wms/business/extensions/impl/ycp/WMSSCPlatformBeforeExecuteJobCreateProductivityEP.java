/*
 * Records warehouse productivity before a job runs. It drops every task whose activity group is
 * not one of a fixed set of warehouse groups, fills the location and aisle maps and the item
 * cache, and asks WMSTripManager to group the remaining tasks into trips. For each trip,
 * calculateProductivity sums the trip's metrics and looks for a matching productivity record by
 * type, organization, enterprise, user, time and reference values taken from the first task. It
 * gives each task a productivity type key, saves it, and then either adds the trip's metrics onto
 * the matching record through modifyProductivity or creates a new record through
 * createProductivity. The maps filled in contribute are the same objects every trip's metric
 * calculation reads.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Batch_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Reference;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPInputToGetMinedTaskToExecuteJobStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSCPlatformBeforeExecuteJobCreateProductivityEP implements YCPExtension
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeExecuteJobCreateProductivityEP.class.getName());
	/**
	 * Productivity reference names that are matched with an ISNULL query type when the task's
	 * value is void; any other void reference is matched as VOID. Only key membership is checked.
	 */
	private static Map<String, String> nullableColumnsMap = new HashMap<String, String>();


	/**
	 * Runs once when the class loads, so the set is fixed before any contribute call.
	 */
	static
	{

		nullableColumnsMap.put("BolNo", "");
		nullableColumnsMap.put("TrailerNo", "");
		nullableColumnsMap.put("ManifestNo", "");
		nullableColumnsMap.put("OrderNo", "");
		nullableColumnsMap.put("OrderLineKey", "");
		nullableColumnsMap.put("OrderReleaseKey", "");
		nullableColumnsMap.put("WorkOrderKey", "");

	}

	/**
	 * Entry point for the extension. oStruct must be a YCPInputToGetMinedTaskToExecuteJobStruct,
	 * or the cast below throws ClassCastException. Trips are processed one at a time, and each one
	 * writes its own task updates and productivity call before the next trip starts.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object oStruct)
	{
		YCPInputToGetMinedTaskToExecuteJobStruct inputToGetAisleLocationMapStruct = (YCPInputToGetMinedTaskToExecuteJobStruct)oStruct;
		List structTaskList = inputToGetAisleLocationMapStruct.getAllTaskList();	
		Iterator  taskIterator = structTaskList.iterator();
		// Removing through the iterator lets the list shrink while it is being walked without a
		// ConcurrentModificationException.
		while(taskIterator.hasNext()){
			YFS_Task task = (YFS_Task)taskIterator.next();
			if(!isWMSTask(task)){
				taskIterator.remove();
				structTaskList.remove(task);
			}
		}
		// With no warehouse tasks left, nothing is queried, cached or written.
		if(structTaskList.size() <=0)	{
			return;
		}
		YFS_Productivity_Type oProdType = inputToGetAisleLocationMapStruct.getOProdType();
		HashMap locationMap = inputToGetAisleLocationMapStruct.getHmLocationMap();
		HashMap aisleSuffLocationMap = inputToGetAisleLocationMapStruct.getHmAisleSuffLocationMap();
		PLTQueryBuilder builder =  inputToGetAisleLocationMapStruct.getBuilder();
		String sEnterpriseCode = inputToGetAisleLocationMapStruct.getEnterpriseCode();
		// The locationMap and aisleSuffLocationMap objects passed here are the same ones handed to
		// every calculateProductivity call. This step has to come before the trip loop, which
		// reads them through getMetrics.
		YFS_LocationCustomDBHome.instance.populateAisleLocationMapFromTaskQuery(oEnv, oProdType.getOrganization_Code(),
				inputToGetAisleLocationMapStruct.getBuilder(), structTaskList, locationMap, aisleSuffLocationMap);
		WMSItemUtils.cacheItems(oEnv, builder, oProdType.getOrganization_Code());

		WMSTripManager oTripMngr = new WMSTripManager(oEnv); 

		// Trips are built only from the filtered task list. The productivity reference list from
		// the struct goes along with them.
		List trips  = oTripMngr.getTrips(oEnv,structTaskList,oProdType, inputToGetAisleLocationMapStruct.getLProdRef());  //getTrips is in WMSTripManager

		Iterator tripIterator = trips.iterator();
		while ( tripIterator.hasNext())
		{
			YCPTripManager.Trip oTrip = (YCPTripManager.Trip) tripIterator.next();
			// The task-key dump runs only when verbose logging is on, so its loop adds no cost
			// otherwise.
			if(YFCLogUtil.isVerboseEnabled()){
				cat.verbose(" A Trip is formed ---> ");
				Iterator taskCheck = oTrip.getTasks().iterator();
				while(taskCheck.hasNext()){
					YFS_Task oCheckTask = (YFS_Task) taskCheck.next();
					cat.verbose(" the task is -->"+oCheckTask.getTask_Key());
				}
			}

			// capture trip level metrics if the productivity type asks for it
			if(YFCObject.equals(oProdType.getCapture_Trip_Level_Metrics(),"Y")){
				// When set, the lookup in calculateProductivity matches records whose latest task
				// end is at or after this trip's start. Otherwise, in the else branch, it matches
				// on the calendar date of the trip's end.
				calculateProductivity(oEnv,oTrip,oProdType,sEnterpriseCode,true, locationMap , aisleSuffLocationMap);
			}
			else
			{
				calculateProductivity(oEnv,oTrip,oProdType,sEnterpriseCode,false, locationMap , aisleSuffLocationMap);
			}
		}
	}


	/**
	 * True only when the task's activity group equals one of fourteen fixed ids. Once a comparison
	 * matches, || skips the rest. For example, PUTAWAY matches on the seventh check and the
	 * remaining seven comparisons are not evaluated.
	 */
	private boolean isWMSTask(YFS_Task task)
	{
		boolean bRetVal = false;

		bRetVal = YFCObject.equals(task.getActivity_Group_Id(), "CART_BUILD");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "COUNT");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "INSPECTION");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "OUTBOUND_INVENTORY_CONTAINER_BUILD");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "OUTBOUND_PICKING");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "PACK");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "PUTAWAY");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "RECEIPT");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "REPLENISHMENT");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "RETRIEVAL");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "SHIP");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "SHIPPING_CONTAINER_BUILD");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "TRANSPORTATION");
		bRetVal = bRetVal || YFCObject.equals(task.getActivity_Group_Id(), "VAS");

		return bRetVal;
	}

	/**
	 * Writes one productivity update or insert for a trip. sEnterpriseKey receives the enterprise
	 * code from contribute. Both branches first assign and save a productivity type key on each
	 * task, then call the modify or create API. equipmentType and withoutEquipment are carried out
	 * of the task loop, but only the insert branch reads them.
	 */
	private void calculateProductivity(YFSContext oEnv, YCPTripManager.Trip oTrip,YFS_Productivity_Type oProdType ,String sEnterpriseKey, boolean captureTrip, HashMap locationMap, HashMap aisleSuffLocationMap)

	{
		if(cat.isDebugEnabled())cat.debug("<--------------Inside calculateProudctivity---------->");
		WMSTripManager oTripMngr = new WMSTripManager(oEnv);
		// Starts empty and is overwritten by each task that resolves an equipment type. The insert
		// therefore uses the value from the last task that set it.
		String equipmentType = "";

		// Retrieve trip properties
		List group = oTrip.getTasks();

		// Every key read below must be present with a Long or Double value; if one is missing, the
		// unboxing throws NullPointerException. The key strings must match the ones getMetrics
		// produces exactly.
		HashMap metrics = oTripMngr.getMetrics(group,null, locationMap, aisleSuffLocationMap);

		long dNoOfUnits = ((Long)metrics.get("NoOfUnits")).longValue();

		long dNoOfCases = ((Long)metrics.get("NofOfCases")).longValue();

		long dNoOfPallets = ((Long)metrics.get("NoOfPallets")).longValue();

		long dNoSrcLocVis = ((Long)metrics.get("NoOfSourceLocationsVisited")).longValue();

		long dNoSrcAisVis = ((Long)metrics.get("NoOfSourceAislesVisited")).longValue();

		long dNoTrgLocVis = ((Long)metrics.get("NoOfTargetLocationsVisited")).longValue();

		long dNoTrgAisVis = ((Long)metrics.get("NoOfTargetAislesVisited")).longValue();
		
		long dNoTrgLevVis = ((Long)metrics.get("NumTargetLevelsVisited")).longValue();

		long dNoSrcLevVis = ((Long)metrics.get("NumSourceLevelsVisited")).longValue();


		long dNoOfItems = ((Long)metrics.get("NoOfItems")).longValue();

		long dNoOfTasks = ((Long)metrics.get("NoOfTasks")).longValue();

		double horizontalDistance = ((Double)metrics.get("HorizontalDistance")).doubleValue();

		double verticalDistance = ((Double)metrics.get("VerticalDistance")).doubleValue();

		double totalWeight = ((Double)metrics.get("TotalWeight")).doubleValue();

		// Generated up front but used only when a new record is inserted.
		String productivityKey = YFS_ProductivityDBHome.getInstance().getUniqueKey(oEnv, YFS_ProductivityDBHome.getInstance().getTableName());

		cat.debug("productivityKey------------------->"+productivityKey);
		// Lists every reference column configured for this productivity type and organization,
		// with no row limit.
		List lProdRef = YFS_Productivity_ReferenceDBHome.getInstance().listWithWhere(oEnv,getQueryBuilderForProdRef(oProdType),Integer.MAX_VALUE);

		YTimestamp startTime = oTrip.getStart();

		YTimestamp endTime = oTrip.getEnd();

		// The user comes from the last task in the trip, and group.get(0) below takes the first,
		// so the trip must hold at least one task.
		String sUserId = ((YFS_Task)group.get(group.size()-1)).getAssigned_To_User_Id();

		// This element serves only as search criteria for getWhereClauseForProductivity and is
		// never saved.
		YFCDocument oDoc = YFCDocument.createDocument(YFS_ProductivityDBHome.getInstance().getXMLName());

		YFCElement eProd = oDoc.getDocumentElement();
		eProd.setAttribute("ProductivityType",oProdType.getProductivity_Type());

		eProd.setAttribute("OrganizationCode",oProdType.getOrganization_Code());

		// When no enterprise is given, the criteria ask for the enterprise to match as void
		// instead of leaving it out of the query.
		if(!YFCCommon.isVoid(sEnterpriseKey)){

			eProd.setAttribute("EnterpriseKey",sEnterpriseKey);
		
		} else {

			eProd.setAttribute("EnterpriseKeyQryType","VOID");
		
		}

		eProd.setAttribute("UserId",sUserId);

		if(captureTrip){

			// Example: a trip started at 10:00 matches an existing record whose latest end is
			// 10:05. It does not match one whose latest end is 09:50, which leads to a new record.
			eProd.setAttribute("LatestTaskEndTimeStampQryType","GE");

			eProd.setAttribute("LatestTaskEndTimeStamp",startTime);

		} else

		{

			// Without trip capture, the match is on the locale-formatted date of the trip's end,
			// so trips ending the same day share a record.
			eProd.setAttribute("DateOfExecution",endTime.getDateString(oEnv.getYFCLocale()));

		}

		YFCElement eProdRef = eProd.createChild("ProductivityReferences");
		// The first task alone supplies the reference values and the item classification for the
		// whole trip.
		YFS_Task oTask = (YFS_Task)group.get(0);
		// Builds a Task document holding a TaskReferences child with one empty attribute per
		// configured reference. oTask.getXML is then given it to produce the task's reference
		// values by those names.
		YFCDocument oTaskDoc = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName());
		YFCElement eTaskEle = oTaskDoc.getDocumentElement();
		YFCElement eTaskRefEle = eTaskEle.createChild("TaskReferences");

		Iterator prodRefIterator  = lProdRef.iterator();

		while(prodRefIterator.hasNext()){
			YFS_Productivity_Reference oProdRef = (YFS_Productivity_Reference)prodRefIterator.next(); //the  column name like wave_no present in prod ref
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Putting reference attributes in the template--->"+oProdRef.getProductivity_Reference());
			}
			eTaskRefEle.setAttribute(oProdRef.getProductivity_Reference(),"");

		}

		// eTaskOutput is read again in the insert branch, so it has to be built before the lookup.
		YFCElement eTaskOutput = oTask.getXML(oTaskDoc ,eTaskEle);
		if(YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("The Task out put after getxml to fill Prod Ref------->"+eTaskOutput.toString());
		}

		Iterator prodRefIterator2  = lProdRef.iterator();

		while(prodRefIterator2.hasNext()){

			YFS_Productivity_Reference oProdRef = (YFS_Productivity_Reference)prodRefIterator2.next(); //the  column name like wave_no present in prod ref

			// ItemClassificationCode comes from the trip manager for the first task, not from the
			// task's references.
			if(YFCObject.equals(oProdRef.getProductivity_Reference(),"ItemClassificationCode"))
			{
				if(YFCObject.isVoid(oTripMngr.getItemClassificationCode(oEnv, oTask)))
				{
					eProdRef.setAttribute(oProdRef.getProductivity_Reference() + "QryType","VOID");

				} else {

					eProdRef.setAttribute(oProdRef.getProductivity_Reference(),oTripMngr.getItemClassificationCode(oEnv, oTask));

				}
			}
			else
			{
				String reference = eTaskOutput.getChildElement("TaskReferences").getAttribute(oProdRef.getProductivity_Reference());
				
				// A void value becomes a query-type attribute named after the reference. For
				// example, a void OrderNo produces OrderNoQryType=ISNULL, while a void reference
				// not listed in nullableColumnsMap gets its name plus QryType set to VOID.
				if(YFCObject.isVoid(reference)){

					// nullable columns are matched with IS NULL, the others as void
					if(nullableColumnsMap.containsKey(oProdRef.getProductivity_Reference()))
					{
						eProdRef.setAttribute(oProdRef.getProductivity_Reference() + "QryType", "ISNULL");

					} else {

						eProdRef.setAttribute(oProdRef.getProductivity_Reference()+ "QryType", "VOID");
					
					}

				} else {

					eProdRef.setAttribute(oProdRef.getProductivity_Reference(), reference);

				}
			}
		}

		cat.debug("The XML for the where clause is->>>"+eProd);
	 
		// Set to true whenever a task falls back to the blank equipment type, and never reset
		// during the trip. Only the insert branch reads it.
		boolean withoutEquipment = false;

		// A non-void result means the trip's metrics are added onto that record; otherwise a new
		// record is inserted.
		YFS_Productivity existingProd = YFS_ProductivityDBHome.getInstance().selectWithWhere(oEnv,getWhereClauseForProductivity(eProd));



		if(!YFCObject.isVoid(existingProd)){
	 cat.verbose("<-------UPDATING THE PRODUCTIVITY------->");

		Iterator groupIterator = group.iterator();
		while(groupIterator.hasNext()){

			YFS_Task oTempTask  = (YFS_Task)groupIterator.next();

			// With an equipment id, the lookup goes equipment, then equipment type, then a
			// productivity type matching the task's organization, the trip's productivity type and
			// that equipment type. If none is found, it retries with the blank equipment type " ".
			if (!YFCObject.isVoid(oTempTask.getEquipment_Id()))

			{

				cat.debug("Equipment Id attached with the task");

				PLTQueryBuilder sWhereClause = getQueryBuilderForEquipment(oTempTask);

				cat.debug("the equipment id with task is->>>"+oTempTask.getEquipment_Id());

				YFS_Equipment oEquipType  = YFS_EquipmentDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);

				equipmentType = oEquipType.getEquipment_Type();

				PLTQueryBuilder sWhereClause2 = getQueryBuilderForWhereClause2(oProdType,oTempTask);

				PLTQueryBuilder sWhereClause3 =  getQueryBuilderForWhereClause3(oEquipType, sWhereClause2);

				cat.debug("the equipment type with task is->>>"+oEquipType.getEquipment_Type());

				YFS_Productivity_Type oProductivityType = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause3);

				// This branch tests for null, while the insert branch uses YFCObject.isVoid for
				// the same fallback.
				if (oProductivityType == null){

					equipmentType = " ";

					sWhereClause2.appendAND();

					sWhereClause2.appendString("EQUIPMENT_TYPE","=",equipmentType);

					withoutEquipment= true;

					oProductivityType = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause2);

				}
				// The task is saved right away, so every task in the trip is updated before the
				// productivity record is modified.
				oTempTask.setProductivity_Key(oProductivityType.getProductivity_Type_Key());

				YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

			}

			else {

				cat.debug("No Equipment Id attached with the task");

				// Without an equipment id, the productivity type comes from the task type rather
				// than from the trip's productivity type. A task with a void task type is left
				// unchanged and not saved.
				if (!YFCObject.isVoid(oTempTask.getTask_Type()))

				{

					PLTQueryBuilder sWhereClause = getQueryBuilderForTaskType(oTempTask);

					YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);

					// A batch rule on the task type can supply the equipment type; without one,
					// the blank equipment type is used.
					if (!YFCObject.isVoid(oTaskType.getBatch_Rule_Key()))
					{

						cat.debug("task type has a batch rule key associated with it ---- batch rule key ::"+oTaskType.getBatch_Rule_Key());

						PLTQueryBuilder sWhereClause2 = getQueryBuilderForBatch(oTempTask,oTaskType);

						YFS_Batch_Rule oBatchRule = YFS_Batch_RuleDBHome.getInstance().selectWithWhere(oEnv,sWhereClause2);

						// The batch rule's equipment type is tried first. If no productivity type
						// exists for it, the lookup is repeated with " ".
						if(!YFCObject.isVoid(oBatchRule.getEquipment_Type()))
						{

							equipmentType = oBatchRule.getEquipment_Type();
							cat.debug("oBatchRule.getEquipment_Type() :: "+oBatchRule.getEquipment_Type());
							PLTQueryBuilder sWhereClause3 =  getQueryBuilderForProdType(oTempTask,oTaskType,oBatchRule);

							YFS_Productivity_Type  oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause3);

							if(!YFCObject.isVoid(oProductivity))

								oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());

							else

							{

								equipmentType = " ";

								withoutEquipment= true;

								PLTQueryBuilder sNewWhereClause = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

								YFS_Productivity_Type oNewProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sNewWhereClause);

								oTempTask.setProductivity_Key(oNewProductivity.getProductivity_Type_Key());

							}
							// Saves the task with whichever key was assigned above.
							YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

						}

						else

						{


							equipmentType = " ";

							PLTQueryBuilder sWhereClause4 = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

							withoutEquipment= true;

							YFS_Productivity_Type oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause4);

							oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());

							YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

						}

					} else {

							equipmentType = " ";

							// If the task type names no productivity type, the task is left
							// unchanged and not saved.
							if(!YFCObject.isVoid(oTaskType.getProductivity_Type()))
							{

							// get the productivity type using the task type
							cat.debug("no batch rule key associated with the task type");
							PLTQueryBuilder sWhereClause4 = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

							YFS_Productivity_Type  oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause4);

							oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());

							// Update YFS_Task table with the productivity type

							YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

					}
					}

				  }

				}

				
			}
				// The modify input starts from the existing record's own XML, so attributes not
				// touched below are sent back as stored.
				YFCDocument oInpDoc = YFCDocument.createDocument();
				YFCElement eProductivity = existingProd.getXML(oInpDoc,null);

				// Widens the stored time window only. Example: a stored 09:00–09:30 and a trip
				// from 09:20 to 09:45 give 09:00–09:45.
				if(existingProd.getLatest_Task_End_Time_Stamp().lt(endTime, false)){

					eProductivity.setAttribute("LatestTaskEndTimeStamp",endTime);

				}

				if(existingProd.getEarliest_Task_Start_Time_Stamp().gt(startTime, false)){

					eProductivity.setAttribute("EarliestTaskStartTimeStamp",startTime);

				}
				YFCElement eProdMet = eProductivity.getChildElement("ProductivityMetrics");

				// Each metric sent is the trip value plus the stored value. For example, a stored
				// NoOfUnits of 40 and a trip with 12 units produce 52.
				dNoOfUnits += existingProd.getNum_Of_Units();

				eProdMet.setAttribute("NoOfUnits",dNoOfUnits);

				dNoOfCases += existingProd.getNum_Of_Cases();

				eProdMet.setAttribute("NofOfCases",dNoOfCases);

				dNoOfPallets += existingProd.getNum_Of_Pallets();

				eProdMet.setAttribute("NoOfPallets",dNoOfPallets);

				dNoSrcLocVis += existingProd.getNum_Source_Locations_Visited();

				eProdMet.setAttribute("NoOfSourceLocationsVisited",dNoSrcLocVis);

				dNoTrgLocVis += existingProd.getNum_Target_Locations_Visited();

				eProdMet.setAttribute("NoOfTargetLocationsVisited",dNoTrgLocVis);
				
				dNoSrcLevVis += existingProd.getNum_Source_Levels_Visited();

				eProdMet.setAttribute("NumSourceLevelsVisited",dNoSrcLevVis);
				
				dNoTrgLevVis += existingProd.getNum_Target_Levels_Visited();

				eProdMet.setAttribute("NumTargetLevelsVisited",dNoTrgLevVis);
				

				dNoSrcAisVis += existingProd.getNum_Source_Aisles_Visited();

				eProdMet.setAttribute("NoOfSourceAislesVisited",dNoSrcAisVis);

				dNoTrgAisVis += existingProd.getNum_Target_Aisles_Visited();

				eProdMet.setAttribute("NoOfTargetAislesVisited",dNoTrgAisVis);
				
				dNoOfItems += existingProd.getNum_Of_Items();

				eProdMet.setAttribute("NoOfItems",dNoOfItems);

				dNoOfTasks += existingProd.getNum_Of_Tasks();

				eProdMet.setAttribute("NoOfTasks",dNoOfTasks);

				horizontalDistance += existingProd.getHorizontal_Distance();

				eProdMet.setAttribute("HorizontalDistance",horizontalDistance);

				verticalDistance += existingProd.getVertical_Distance();
				cat.debug("verticalDistance::::::::::::::::"+verticalDistance);
				cat.debug("existingProd.getVertical_Distance()::::::::::::::::"+existingProd.getVertical_Distance());
				eProdMet.setAttribute("VerticalDistance",verticalDistance);

				totalWeight += existingProd.getTotal_Weight();

				eProdMet.setAttribute("TotalWeight",totalWeight);

				// CreditedMins is dropped from the modify input, so the stored value copied from
				// the record is not sent back.
				eProdMet.removeAttribute("CreditedMins");             


				// Here DateOfExecution is set to the full end timestamp, whereas the non-trip
				// lookup compared only the end date string.
				eProductivity.setAttribute("DateOfExecution",endTime);

				// oInpDoc was created empty, so the productivity element becomes its root, and the
				// next line sets ValidateUserId on that root.
				oInpDoc.appendChild(eProductivity);
		
				// user id is not validated when modifying the productivity
				oInpDoc.getDocumentElement().setAttribute("ValidateUserId", "N");

				YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "modifyProductivity", null, null);

				// If no API template is configured, a null template element is passed to the API.
				YFCElement template = (oTemplate == null) ? null : oTemplate.getDocumentElement();

				YCPEntityApi.getInstance().invoke(oEnv, "modifyProductivity", oInpDoc, template);

		}

		else

		{

			// The task-key assignment below follows the update branch. In the equipment path, this
			// branch builds its clause with getQueryBuilderForProdType and tests the result with
			// isVoid.
			cat.verbose("<-------INSERTING THE PRODUCTIVITY------->");

			Iterator groupIterator = group.iterator();

			while(groupIterator.hasNext())
			{                                           

				if(cat.isDebugEnabled()) cat.debug("<--------------Checking for Equipment ID--------> ");              
				YFS_Task oTempTask  = (YFS_Task)groupIterator.next();

				//if there is a equipment id attched with the task         
				if (!YFCObject.isVoid(oTempTask.getEquipment_Id()))
				{
					cat.debug("Equipment Id attached with the task");

					//query for the equipment of the task

					PLTQueryBuilder sWhereClause = getQueryBuilderForEquipment(oTempTask);

					cat.debug("the equipment id with task is->>>"+oTempTask.getEquipment_Id());

					//Get equipment type with respective to the equipment id 

					YFS_Equipment oEquipType  = YFS_EquipmentDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);

					equipmentType = oEquipType.getEquipment_Type();

					//Get the prod type for the org code and prod type

					PLTQueryBuilder sWhereClause2 = getQueryBuilderForWhereClause2(oProdType,oTempTask);

					//Get the prod type for the equipment type

					PLTQueryBuilder sWhereClause3 =  getQueryBuilderForProdType(oEquipType, sWhereClause2);

					YFS_Productivity_Type oProductivityType = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause3);

					if (YFCObject.isVoid(oProductivityType))
					{

						// no productivity type for this equipment type, fall back to a blank equipment type

						equipmentType = " ";

						// The retry appends the blank equipment type to sWhereClause2 itself,
						// which then holds organization, productivity type and EQUIPMENT_TYPE = "
						// ".
						sWhereClause2.appendAND();

						sWhereClause2.appendString("EQUIPMENT_TYPE","=",equipmentType);

						withoutEquipment = true;

						cat.debug("No Productivity with equipment id = "+oEquipType.getEquipment_Type());

						oProductivityType = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause2);
					}


					oTempTask.setProductivity_Key(oProductivityType.getProductivity_Type_Key());

					YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

				}

				else {

					cat.debug("No Equipment Id attached with the task");
					//check what is the productivity type for the task type

					if (!YFCObject.isVoid(oTempTask.getTask_Type()))

					{

						PLTQueryBuilder sWhereClause = getQueryBuilderForTaskType(oTempTask);

						YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);

						// The same order of preference as the update branch: the batch rule's
						// equipment type first, then the blank type.
						if (!YFCObject.isVoid(oTaskType.getBatch_Rule_Key())){


							cat.debug("task type has a batch rule key associated with it ---- batch rule key ::"+oTaskType.getBatch_Rule_Key());


							PLTQueryBuilder sWhereClause2 = getQueryBuilderForBatch(oTempTask,oTaskType);

							YFS_Batch_Rule oBatchRule = YFS_Batch_RuleDBHome.getInstance().selectWithWhere(oEnv,sWhereClause2);

							cat.debug("Checking if the batch rule has an equipment type associated with it");

							if(!YFCObject.isVoid(oBatchRule.getEquipment_Type()))

							{

								equipmentType = oBatchRule.getEquipment_Type();
								cat.debug("oBatchRule.getEquipment_Type() :: "+oBatchRule.getEquipment_Type());

								PLTQueryBuilder sWhereClause3 =  getQueryBuilderForProdType(oTempTask,oTaskType,oBatchRule);

								YFS_Productivity_Type  oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause3);

								if(!YFCObject.isVoid(oProductivity))

									oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());
								else
								{

									equipmentType = " ";

									PLTQueryBuilder sNewWhereClause = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

									withoutEquipment= true;

									YFS_Productivity_Type oNewProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sNewWhereClause);
									oTempTask.setProductivity_Key(oNewProductivity.getProductivity_Type_Key());

								}
								YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);
							} 

							else {

								equipmentType = " ";

								PLTQueryBuilder sWhereClause4 = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

								YFS_Productivity_Type  oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause4);
								withoutEquipment= true;
								oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());

								YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);

							}

						}
						else

						{                                              

							equipmentType = " ";

							// When the task type has no productivity type, this task is neither
							// given a key nor saved.
							if(!YFCObject.isVoid(oTaskType.getProductivity_Type()))
							{
							// get the productivity type using the task type
							cat.debug("no batch rule key associated with the task type");
							PLTQueryBuilder sWhereClause4 = getQueryBuilderForProdType(equipmentType,oTempTask,oTaskType);

							withoutEquipment= true;

							YFS_Productivity_Type  oProductivity = YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause4);

							oTempTask.setProductivity_Key(oProductivity.getProductivity_Type_Key());

							YFS_TaskDBHome.getInstance().update(oEnv,oTempTask);
							}
						}

					}

				}
			}

				YFCDocument oDocProd  = YFCDocument.createDocument(YFS_ProductivityDBHome.getInstance().getXMLName());
				YFCElement eProductivity = oDocProd.getDocumentElement();

				// On insert, EnterpriseKey is set as given, even when it is void.
				eProductivity.setAttribute("EnterpriseKey",sEnterpriseKey);

				// Example: if one task fell back to the blank type and a later task resolved a
				// real equipment type, withoutEquipment is still true and " " is stored. If no
				// task set a type, the initial empty string is stored.
				if(withoutEquipment){

					eProductivity.setAttribute("EquipmentType"," ");
				} else

				{

					eProductivity.setAttribute("EquipmentType",equipmentType);

				}

				eProductivity.setAttribute("OrganizationCode",oProdType.getOrganization_Code());

				eProductivity.setAttribute("ProductivityType",oProdType.getProductivity_Type());

				eProductivity.setAttribute("DateOfExecution",endTime);

				// A new record's time window is exactly the trip's start and end.
				eProductivity.setAttribute("EarliestTaskStartTimeStamp",startTime);

				eProductivity.setAttribute("LatestTaskEndTimeStamp",endTime);

				eProductivity.setAttribute("ProductivityKey",productivityKey);
				eProductivity.setAttribute("UserId",sUserId);
				eProductivity.setAttribute("ValidateUserId","N");
				YFCElement eProdRefIns = eProductivity.createChild("ProductivityReferences");

				// Re-reads the same reference list with the same query as at the start of the
				// method.
				List lProdRef2 = YFS_Productivity_ReferenceDBHome.getInstance().listWithWhere(oEnv,getQueryBuilderForProdRef(oProdType),Integer.MAX_VALUE);

				Iterator prodRefInsIterator = lProdRef2.iterator();

				while(prodRefInsIterator.hasNext()){

					YFS_Productivity_Reference oProdRef = (YFS_Productivity_Reference)prodRefInsIterator.next();

					// Void reference values are written as they are, because this element is
					// create input, not search criteria.
					if(YFCObject.equals(oProdRef.getProductivity_Reference(),"ItemClassificationCode"))
					{

						eProdRefIns.setAttribute("ItemClassificationCode",oTripMngr.getItemClassificationCode(oEnv, oTask));

					} else {

						cat.verbose("The task ref wave date field value-->"+eTaskOutput.getChildElement("TaskReferences").getAttribute(oProdRef.getProductivity_Reference()));

						eProdRefIns.setAttribute(oProdRef.getProductivity_Reference(),eTaskOutput.getChildElement("TaskReferences").getAttribute(oProdRef.getProductivity_Reference()));                                       

						cat.verbose(" prod ref--->"+oProdRef.getProductivity_Reference());

					}

				}

				// A new record stores the trip's own metrics, with nothing added.
				YFCElement eProdMet = eProductivity.createChild("ProductivityMetrics");
				eProdMet.setAttribute("NofOfCases",dNoOfCases);
				eProdMet.setAttribute("NoOfTasks",dNoOfTasks);
				cat.debug("dNoOfItems ***********"+dNoOfItems);
				cat.debug("dNoOfPallets ***********"+dNoOfPallets);
				cat.debug("dNoOfCases ***********"+dNoOfCases);
				eProdMet.setAttribute("NoOfItems",dNoOfItems);
				eProdMet.setAttribute("NoOfPallets",dNoOfPallets);
				eProdMet.setAttribute("NoOfUnits",dNoOfUnits);
				cat.debug("verticalDistance ***********"+verticalDistance);
				eProdMet.setAttribute("VerticalDistance",verticalDistance);
				eProdMet.setAttribute("HorizontalDistance",horizontalDistance);
				eProdMet.setAttribute("TotalWeight",totalWeight);
				eProdMet.setAttribute("NoOfSourceAislesVisited",dNoSrcAisVis);
				eProdMet.setAttribute("NumSourceLevelsVisited",dNoSrcLevVis);
				eProdMet.setAttribute("NumTargetLevelsVisited",dNoTrgLevVis);
				eProdMet.setAttribute("NoOfTargetAislesVisited",dNoTrgAisVis);
				eProdMet.setAttribute("NoOfTargetLocationsVisited",dNoTrgLocVis);
				eProdMet.setAttribute("NoOfSourceLocationsVisited",dNoSrcLocVis);
				cat.verbose("The Prod XML ---> "+eProductivity);
				// Unlike the modify path, the create input document is passed when fetching the
				// API template.
				YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "createProductivity", oDocProd, null);

				YFCElement template  = (oTemplate==null) ? null : oTemplate.getDocumentElement();
				cat.verbose("The template ---> "+template);
				cat.verbose("The oDOcProd ---> "+oDocProd.getDocumentElement());
				YCPEntityApi.getInstance().invoke(oEnv, "createProductivity", oDocProd, template);

		}

   }

	/**
	 * Converts the search element into a where clause through getWhereClausePS, then applies
	 * appendWhereByDefault to it.
	 */
	PLTQueryBuilder getWhereClauseForProductivity(YFCElement eProd)
	{ 
	      PLTQueryBuilder bldr = new PLTQueryBuilder(false);
	      bldr = YFS_ProductivityDBHome.getInstance().getWhereClausePS(eProd);
		bldr.appendWhereByDefault();
		return bldr;	
	}
   
	/**
	 * ANDs the task type's productivity type, the batch rule's equipment type and the task's
	 * organization.
	 */
	PLTQueryBuilder getQueryBuilderForProdType(YFS_Task oTempTask,YFS_Task_Type oTaskType,YFS_Batch_Rule oBatchRule)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("PRODUCTIVITY_TYPE","=",oTaskType.getProductivity_Type());
		builder.appendAND();
		builder.appendString("EQUIPMENT_TYPE","=",oBatchRule.getEquipment_Type());
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=",oTempTask.getOrganization_Code());                                
		return builder;
	}
	
	/**
	 * Same clause as the batch-rule overload, but with the equipment type given directly. Callers
	 * pass " " for the blank fallback.
	 */
	PLTQueryBuilder getQueryBuilderForProdType(String equipmentType,YFS_Task oTempTask,YFS_Task_Type oTaskType)
	{  
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("PRODUCTIVITY_TYPE","=",oTaskType.getProductivity_Type());
		builder.appendAND();
		builder.appendString("EQUIPMENT_TYPE","=",equipmentType);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=",oTempTask.getOrganization_Code());       
		return builder;
	}
	
	/**
	 * Finds the batch rule by the task type's batch rule key within the task's organization.
	 */
	PLTQueryBuilder getQueryBuilderForBatch(YFS_Task oTempTask, YFS_Task_Type oTaskType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("BATCH_RULE_KEY","=",oTaskType.getBatch_Rule_Key());
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=",oTempTask.getOrganization_Code());
		return builder;
	}
   
	/**
	 * Finds the task type by the task's type and organization.
	 */
	PLTQueryBuilder getQueryBuilderForTaskType(YFS_Task oTempTask)
	{                                                          
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("TASK_TYPE","=",oTempTask.getTask_Type());
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=",oTempTask.getOrganization_Code());
		return builder;
	}
   
	/**
	 * Copies sWhereClause2 into a new builder and ANDs the equipment's type. It gives the same
	 * clause as getQueryBuilderForWhereClause3 and is used by the insert branch.
	 */
	PLTQueryBuilder getQueryBuilderForProdType(YFS_Equipment oEquipType,PLTQueryBuilder sWhereClause2)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.appendQueryBuilder(sWhereClause2);

		builder.appendAND();

		builder.appendString("EQUIPMENT_TYPE","=",oEquipType.getEquipment_Type());
		return builder;
	}
   
	/**
	 * Used by the update branch; it builds the same clause as the equipment overload of
	 * getQueryBuilderForProdType.
	 */
	PLTQueryBuilder getQueryBuilderForWhereClause3(YFS_Equipment oEquipType, PLTQueryBuilder sWhereClause2)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		bldr.appendQueryBuilder(sWhereClause2);

		bldr.appendAND();

		bldr.appendString("EQUIPMENT_TYPE","=",oEquipType.getEquipment_Type());
		return bldr;
	}
   
	/**
	 * The organization comes from the task, and the productivity type from the trip's type.
	 */
	PLTQueryBuilder getQueryBuilderForWhereClause2(YFS_Productivity_Type oProdType ,YFS_Task oTempTask)
	{  
		PLTQueryBuilder bldr = new PLTQueryBuilder();
   
		bldr.appendString("ORGANIZATION_CODE","=",oTempTask.getOrganization_Code());
	
		bldr.appendAND();
   
		bldr.appendString("PRODUCTIVITY_TYPE","=",oProdType.getProductivity_Type());
		return bldr;
	} 
   
	/**
	 * Matches on equipment id only, with no organization condition.
	 */
	PLTQueryBuilder getQueryBuilderForEquipment(YFS_Task oTempTask)
	{    
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("EQUIPMENT_ID","=",oTempTask.getEquipment_Id());
		return bldr;
	}
   
	/**
	 * Selects the reference columns configured for one productivity type within its organization.
	 */
	PLTQueryBuilder getQueryBuilderForProdRef(YFS_Productivity_Type  oProdType )
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("PRODUCTIVITY_TYPE","=",oProdType.getProductivity_Type());

		bldr.appendAND();
		bldr.appendString("ORGANIZATION_CODE","=",oProdType.getOrganization_Code());
		return bldr;
	}   
	
	private StringBuffer getWhereClauseForProdType(String equipmentType,
			YFS_Task oTempTask, YFS_Task_Type oTaskType) {
		
		StringBuffer sNewWhereClause = new StringBuffer();
		sNewWhereClause.append("WHERE PRODUCTIVITY_TYPE = '").append(oTaskType.getProductivity_Type()).append("' ").append(" AND EQUIPMENT_TYPE = '").append(equipmentType).append("' ").append(" AND ORGANIZATION_CODE = '").append(oTempTask.getOrganization_Code()).append("' ");
		return sNewWhereClause;
	}
   
}
