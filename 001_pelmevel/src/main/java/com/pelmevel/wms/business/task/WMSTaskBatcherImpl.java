/*
 * Groups a list of tasks into batches with WMSBCEngine, then turns the engine's best solution into
 * YFS_Batch records that carry cart slots. Callers set the task list, the task type, an optional
 * equipment type, the location size codes and an optional reference map, then call performBatching
 * and read getListOfBatches. performBatching builds a WMSBCHeader from the task type's batch rule,
 * its productivity type and the equipment details, runs the engine, and maps each task key to the
 * batch number the solution gave it. The instance keeps the context and the result list between
 * these calls, so it holds the state of one run.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskBatcher;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCBatch;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCEngine;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCGlobalTotalConstraint;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCHeader;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBatchLocationBuilder;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class is the actual batch creation implementation.
 * It uses WMSBCEngine to group the tasks into batches.
 *
 */
public class WMSTaskBatcherImpl implements YCPTaskBatcher{

	/**
	 * Must be set before performBatching, which calls size() on it directly. The same task objects
	 * go to the engine and are then added to the created batches.
	 */
	private List listOfTasks;
	private YFS_Task_Type oTaskType;
	private YFS_Equipment_Type oEquipmentType;
	/**
	 * Rebuilt on every performBatching call, so it is an empty list when there are no tasks to
	 * batch.
	 */
	private List listOfBatches;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskBatcherImpl.class);
    /**
     * Searched by addBatchLocation for each equipment detail's size code, so it must be set
     * whenever the equipment type has details.
     */
    private List locationSizeCodes;
    /**
     * When not null, each entry is copied as an XML attribute onto every batch created; when null,
     * no attributes are copied.
     */
    private Map referenceMap =null;
	private YFSContext _oEnv;
    /**
     * Maps a reference attribute, in its number or key form, to the attribute used for grouping.
     * For example, "ShipmentNo" and "ShipmentKey" both give "ShipmentKey", and "WaveKey" gives
     * "WaveNo". It is filled once when the class loads.
     */
    private static Map attributeGroupMap = new HashMap();
    
    static {
    	attributeGroupMap.put("ShipmentNo", "ShipmentKey");
    	attributeGroupMap.put("ContainerNo", "ShipmentContainerKey");
    	attributeGroupMap.put("ShipmentKey", "ShipmentKey");
    	attributeGroupMap.put("ShipmentContainerKey", "ShipmentContainerKey");
    	attributeGroupMap.put("MoveRequestNo", "MoveRequestKey");
    	attributeGroupMap.put("MoveRequestKey", "MoveRequestKey");
    	attributeGroupMap.put("CountRequestNo", "CountRequestKey");
    	attributeGroupMap.put("CountRequestKey", "CountRequestKey");
    	attributeGroupMap.put("WaveNo", "WaveNo");
    	attributeGroupMap.put("WaveKey", "WaveNo");
    }
	/**
	 * A list containing objects of type YFS_Task. The method uses the object
	 * of type YFS_Task to group them into batches. The object is 
	 * updated by this class
	 * 
	 * @param list
	 */
	public void setListOfTasks(List list) {
		listOfTasks = list;
	}

	
	/**
	 * Set the instance of the task type class
	 */
	public void setTaskType(YFS_Task_Type inpTaskType){
		oTaskType = inpTaskType;
	}

	/**
	 *  Set the instance of the equipment type class
	 */
	public void setEquipmentType(YFS_Equipment_Type oEquip){
		oEquipmentType = oEquip;
	}


	/**
	 * Set the list of location sizes
	 * @param locSizes
	 */
	public void setLocationSizeCodeList(List locSizes){
		this.locationSizeCodes = locSizes;
	}
	
	public Map getReferenceMap() {
		return referenceMap;
	}
	public void setReferenceMap(Map map) {
		this.referenceMap = map;
	}
	private YFSContext getContext() {
		return _oEnv;
	}

	private YFSContext setContext(YFSContext oEnv) {
		_oEnv = oEnv;
		return oEnv;
	}
	
	public void performBatching(YFSContext oEnv) {
	
		setContext(oEnv);
		
		// Reset before the empty check, so an empty task list leaves an empty result instead of
		// the previous run's batches.
		listOfBatches = new ArrayList();
		
		if (listOfTasks.size() <= 0){
			return;
		}
		
		WMSBCHeader head = new WMSBCHeader();
		// This optional system property caps the number of solutions the engine tries. A value
		// that is not numeric makes parseInt throw NumberFormatException.
		String sProperty = YFSSystem.getProperty("solver.iterations.batchcreate");
		if (!YFCCommon.isVoid(sProperty)) {
			int iterations = Integer.parseInt(sProperty);
			head.setMaxSolutions(iterations);
		}
		
		setBCHeaderParams(head);

		WMSBCEngine.createBatches(head, listOfTasks);
			
		// The best solution maps each task key to an Integer batch number.
		Map solutionMap = (HashMap) head.getBestSolution();
		createBatchFromMap(oEnv, solutionMap, head.getGlobalConstr(), head.getCartLocationReference());
	}
	
	/**
	 * Sets all the header parameters for the batch engine. It retrieves all the
	 * required constraints from task type and other tables
	 * @param head
	 */ 	
	protected void setBCHeaderParams(WMSBCHeader head){
		// A do-not-split attribute asks the engine to keep tasks that share that reference
		// together. The name is translated through attributeGroupMap, so "ContainerNo" becomes
		// "ShipmentContainerKey", while a name that is not in the map is used as it is.
		String doNotSplit = oTaskType.getBatchRule().getDo_Not_Split_Attribute();
		if(!YFCObject.isVoid(doNotSplit)){
			head.setTryToKeepReferenceTogether(true);
			String str = (String)attributeGroupMap.get(doNotSplit);
			if(str==null) str = doNotSplit;
			head.setReferenceAttrForConsolidation(str);
		}
		
		head.setMaxTasks(oTaskType.getBatchRule().getMax_Tasks());
		// This must run before the cart locations are added below, because addBatchLocation reads
		// getMaxReferences.
		head.setMaxReferences((int)oTaskType.getBatchRule().getMax_Transactions());
		
		String str = oTaskType.getBatchRule().getPrimary_Batch_Reference();
	
		String sPrimaryBatchReference = "";
		// Unlike the do-not-split attribute, a primary reference that is not in attributeGroupMap
		// stays empty. With an equipment type set, an empty value throws WMS00208.
		if (!YFCObject.isVoid(str)) {
			String temp = (String) attributeGroupMap.get(str);
			if (temp != null) {
				sPrimaryBatchReference = temp;
			}
		}
		
		setTravelCost(head);
		
		if (this.oEquipmentType!=null){
			
			if(YFCCommon.isVoid(sPrimaryBatchReference)){	
				YFCException ex = new YFCException("WMS00208");
                ex.setAttribute("OrganizationCode", oTaskType.getOrganization_Code());
                ex.setAttribute("TaskType", oTaskType.getTask_Type());
                ex.setAttribute("EquipmentType", this.oEquipmentType.getEquipment_Type());
                throw ex;
			}
			
			List dtl = this.oEquipmentType.getEquipment_Type_DetailList();
			// An equipment type with no details returns here, before cart locations are required.
			// In that case the cart location reference and the keep-carton flag are never set.
			if (dtl == null || dtl.size() < 1){
			 return;
			}
			head.setCartLocationsRequired(true);
			YFS_Equipment_Type_Detail oneDtl = null;
			Iterator i = dtl.iterator(); 
			
			while(i.hasNext()) { 
				oneDtl = (YFS_Equipment_Type_Detail)i.next();
				addBatchLocation(head, oneDtl.getLocation_Logical_Name(), oneDtl.getLocation_Size_Code(), oneDtl.getNode_Key());
			}
			cat.debug("Primary batch reference: " +sPrimaryBatchReference);
			head.setCartLocationReference(sPrimaryBatchReference);
			
			// When cart slots are keyed by a shipment container, the engine is also asked to keep
			// each carton together.
			if (YFCObject.equals("ContainerNo", sPrimaryBatchReference) || YFCObject.equals("ShipmentContainerKey", sPrimaryBatchReference) ){
				head.setKeepCartonTogether(true);	
			}
		}
	}
	
	/**
	 * Gets the information on the travel cost from the product type tables
	 * and adds this to the header object for BC.
	 * 
	 * @param head
	 */
	private void setTravelCost(WMSBCHeader head){
		
		// Each of the four productivity minute values is copied unchanged onto the travel cost. If
		// there is no productivity type, the fresh travel cost is stored as it is.
		WMSBCHeader.TravelCost travelCost = head.getNewTravelCost();
		YFS_Productivity_Type prodType = oTaskType.getProductivityType();
		if(prodType!=null){
			double dCost = 0;
			if(prodType.getAllowed_Mins_Per_Source_Locn() > 0){
				dCost+=prodType.getAllowed_Mins_Per_Source_Locn();
			}
			travelCost.setLocationCost(prodType.getAllowed_Mins_Per_Source_Locn());
				
			if(prodType.getAllowed_Mins_Per_Source_Aisle() > 0){
				dCost+=prodType.getAllowed_Mins_Per_Source_Aisle();
			}
			travelCost.setAisleCost(prodType.getAllowed_Mins_Per_Source_Aisle());
			
			if(prodType.getAllowed_Mins_Constant() > 0){
				dCost+=prodType.getAllowed_Mins_Constant();
			}
			travelCost.setBatchCost(prodType.getAllowed_Mins_Constant());
			
			
			if(prodType.getAllowed_Mins_Per_Item() > 0){
				dCost+=prodType.getAllowed_Mins_Per_Item();
			}
			travelCost.setItemCost(prodType.getAllowed_Mins_Per_Item());
			
			// The do-not-split cost is twice the sum of the positive minute values. For example,
			// location 1, aisle 2, constant 0 and item 0.5 give 3.5, which doubles to 7. If none
			// of the values is positive, the sum is 0 and the cost falls back to 100.
			dCost = dCost * 2;
			 
			if(dCost <=0){ 
				dCost = 100;	
			}
			
			if(!YFCCommon.isVoid(oTaskType.getBatchRule().getDo_Not_Split_Attribute())){
				travelCost.setDoNotSplitAttributeCost(dCost);
			}
		}
		
		head.setTravelCost(travelCost);
	}
		
	/**
	 * Adds the cart location to the header object for BC
	 * @param head
	 * @param location
	 * @param size
	 * @param shipNode
	 */
	private void addBatchLocation(WMSBCHeader head, String location, String size, String shipNode) {
		
		// The capacity locale comes from the organization of the equipment detail's node.
		YFCLocale locl = getLocale(shipNode);
		YFS_Location_Size locSize = null; 
		YCPCapacity dim = null;
		
		// The first size code that matches gives the capacity: length, width, height, zero, and
		// the maximum weight. If nothing matches, dim stays null and the location is still added
		// with a null capacity.
		Iterator i = this.locationSizeCodes.iterator();
		// find the correct location size object based on the size code for location size
		while(i.hasNext()){
			locSize = (YFS_Location_Size) i.next();
			if (YFCObject.equals(locSize.getLocation_Size_Code(), size)){
				dim = WMSCapacityUtil.getInstance().getCapacityImpl(
				locl,
				locSize.getLength(),
				locSize.getWidth(),
				locSize.getHeight(),
				0,
				locSize.getMax_Weight());
				break;
			}
		}
				
		head.addBatchLocation(location, dim, head.getMaxReferences());
	
	}
	
	private YFCLocale getLocale(String shipNode) {
		
		String localeCode =  getOrganization(shipNode).getLocale_Code();
			
		YFCLocale locl = YFCLocale.getYFCLocale(localeCode);
	
		return locl;
	}
	
	private YFS_Organization getOrganization(String shipNode)
	{
		return YCPFactory.getInstance().getOrganization(getContext(), shipNode);
	}

	
	/**
	 * @param oEnv
	 * @param solutionMap
	 * @param globalCons
	 * @param batchRef
	 */
	private void createBatchFromMap(YFSContext oEnv, Map solutionMap, WMSBCGlobalTotalConstraint globalCons, String batchRef) {
		// A LinkedHashMap keeps the batches in the order their first task appears in listOfTasks.
		LinkedHashMap batchMap = new LinkedHashMap(); 
		
		YFS_Task oTask = null;
		Integer batchNo = null;
		YFS_Batch batch = null;
		String taskKey = null;
		Integer zero = new Integer(0);
		
		Iterator i = listOfTasks.iterator();
		while(i.hasNext()){ 
			oTask = (YFS_Task) i.next();
			taskKey = oTask.getTask_Key();
			batchNo = (Integer)solutionMap.get(taskKey);
			cat.debug("BatchNO:" + batchNo + ":TaskKey:" + taskKey);
			// A task that is missing from the solution gets the local value zero but is never
			// added to any batch.
			if(batchNo == null){
				batchNo = zero;
			}
			else{
				if(batchMap.containsKey(batchNo)){
					batch = (YFS_Batch)batchMap.get(batchNo);	
				}

				// The first task seen for a batch number creates the batch. That task's type and
				// organization are stamped on it, and its cart slots, equipment type and
				// references are filled in.
				if(batch==null){
					batch = YFS_Batch.newInstance(oEnv);
					populateBatch(oEnv, batch, batchNo, globalCons, batchRef);
					cat.debug("Batch locations:" + batch.getBatch_LocationList().size());	
					
					populateEquipmentType(batch);
					batch.setTask_Type(oTask.getTask_Type());
					batch.setOrganization_Code(oTask.getOrganization_Code());
					batchMap.put(batchNo, batch);
					
					populateReferences(batch);
				}
				
				batch.addTask(oTask);
				// Cleared so that the next batch number not yet in the map builds a new batch
				// instead of reusing this one.
				batch = null;	
			}		
		}
		
		//Add the batches which are available in the map to list of Batches
		listOfBatches = new ArrayList();

		
		// Produces the result list in the same first-seen order as batchMap.
		for(Iterator itr = batchMap.keySet().iterator(); itr.hasNext();){
			batchNo = (Integer)itr.next();
			YFS_Batch oBatch =(YFS_Batch)batchMap.get(batchNo);
			cat.debug("Locations.........:" + oBatch.getBatch_LocationList().size());
			listOfBatches.add((YFS_Batch)batchMap.get(batchNo));	
		}
		
	}

	/**
	 * The equipment type is set on the batch only when one was supplied.
	 */
	protected void populateEquipmentType(YFS_Batch batch) {
		if(this.oEquipmentType!=null)
			batch.setEquipment_Type(oEquipmentType.getEquipment_Type());
	}

	public List getListOfBatches() {
		return listOfBatches;
	}
	
	/**
	 * Copies every reference map entry onto the batch as an XML attribute, keyed by the entry's
	 * name.
	 */
	private void populateReferences(YFS_Batch batch) {
		if(referenceMap==null)
			return;
		
		for(Iterator itr = referenceMap.entrySet().iterator(); itr.hasNext();){
			Map.Entry oEntry = (Map.Entry)itr.next();
			String name = (String)oEntry.getKey();
			batch.setAttrForXMLName(name,(String)oEntry.getValue());
		}
	}

	/**
	 * @param oEnv
	 * @param batch
	 * @param batchNo
	 * @param globalCons
	 * @param batchRef
	 */
	protected void populateBatch(YFSContext oEnv, YFS_Batch batch,
			Integer batchNo, WMSBCGlobalTotalConstraint globalCons, String batchRef ) 
	{
		YFS_Batch_Location bl = null;
		
		// Looks up the engine's batch for this number, then reads its problem header's best
		// location map, which maps each location builder to the batch that was assigned that
		// location.
		WMSBCBatch bt = globalCons.getBatchObject(batchNo);
		WMSBatchLocationBuilder blb = null;
		WMSBCHeader head = (WMSBCHeader)bt.getProblem();
		Map locationMap = head.getBestSolutionLocationMap();
		
		for(Iterator entryIter = locationMap.entrySet().iterator(); entryIter.hasNext();) { 
			Map.Entry entry = (Map.Entry) entryIter.next();
			blb = (WMSBatchLocationBuilder)entry.getKey();
			WMSBCBatch temp = (WMSBCBatch)entry.getValue();
			// Skips locations that belong to other batches, because the location map spans all
			// batches of the problem.
			if(temp.getBatchNo() != bt.getBatchNo()){
				continue;
			}
			cat.debug("blb.getReferenceList():" + blb.getReferenceList().size() + ":id:" + System.identityHashCode(blb.getReferenceList()));	

			// Slot numbers restart at 1 for each cart location. One YFS_Batch_Location is made per
			// reference, and the reference value is stored under the header's cart location
			// reference attribute. For example, a location with references [A, B] gives slots 1
			// and 2.
			int k = 1;
			for(Iterator itr1 = blb.getReferenceList().iterator(); itr1.hasNext();){
				String str = (String)itr1.next();
				bl = YFS_Batch_Location.newInstance(oEnv);
				bl.setCart_Location_Id(blb.getLocation());
				bl.setAttrForXMLName(((WMSBCHeader)bt.getProblem()).getCartLocationReference(),str);
				bl.setSlot_Number(k);
				cat.debug("Adding location.........");	
				
				batch.addBatch_Location(bl);
				
				k++;	
			}
		}		
	}
	

}
