/*
 * Holds the state of one pick batch while the search runs: its aisles, source locations, items,
 * cartons, references, tasks and cart locations, each built against the owning WMSBCHeader. Cost
 * methods price a task, or a group of aisles, locations and items, by how many of them are new to
 * the batch, using the header's travel costs. Savings methods price the ones the batch already
 * has. Limit checks compare set sizes with the header's task and reference maxima and also look at
 * cart locations when the header requires them. Cart locations are copied from the header on first
 * use and filled by addToBatchLocation, and a failed placement sets a flag that blocks further
 * additions.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Batch is a composite variable in WMSBCHeader.
 * It tracks the aisles, locations, items, cartons, references, tasks and cart locations
 * assigned to it while the problem is being solved.
 */

public class WMSBCBatch {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCBatch.class);
    /**
     * Kept as WMSBCHeader, so the constructor and setProblem throw ClassCastException for any
     * other YCPSlvProblem.
     */
    private WMSBCHeader problem = null;

    private WMSBCBatch() {
    }

    /**
     * Every set and counter is created against the given problem, and the batch starts open with
     * batchClosed set to "N".
     */
    public WMSBCBatch(YCPSlvProblem p) {
        problem = (WMSBCHeader) p;
        // initialize all collections
        itemSet = new YCPSlvSet(getProblem());
        sourceAisleSet = new YCPSlvSet(getProblem());
        sourceLocationSet = new YCPSlvSet(getProblem());
        cartonSet = new YCPSlvSet(getProblem());
        shipperSet = new YCPSlvSet(getProblem());
        minAisleNo = new YCPSlvInteger(getProblem());
        maxAisleNo = new YCPSlvInteger(getProblem());
        referenceSet = new YCPSlvSet(getProblem());
        doNotSplitReferenceSet = new YCPSlvSet(getProblem());
        taskSet = new YCPSlvSet(getProblem());
        batchClosed = new YCPSlvString(getProblem());
        batchClosed.setValue("N");
        batchLocationSet = new YCPSlvSet(getProblem());
        batchLocationViolated = new YCPSlvInteger(getProblem());
        shipmentLocationViolated = new YCPSlvInteger(getProblem());
    }

    private YCPSlvSet itemSet = null;
    private YCPSlvSet sourceAisleSet = null;
    private YCPSlvSet sourceLocationSet = null;
    private YCPSlvSet cartonSet = null;
    private YCPSlvSet shipperSet = null;
    private YCPSlvSet referenceSet = null;
    private YCPSlvSet doNotSplitReferenceSet = null;
    private YCPSlvSet taskSet = null;
    private YCPSlvSet batchLocationSet = null;
    private YCPSlvString batchClosed = null;

    /**
     * addSourceAisle treats a minimum of 0 as "no aisle yet", so the first aisle added always
     * becomes the minimum.
     */
    private YCPSlvInteger minAisleNo = null;
    private YCPSlvInteger maxAisleNo = null;
    private YCPSlvInteger batchLocationViolated = null;
    private YCPSlvInteger shipmentLocationViolated = null;
    private int batchNo = 0; //Batch Number
    private double units = 0; //Total units in this batch
    //Best Solution Values
    private Set bestSolutionSourceAisleSet = null;
    private Set bestSolutionSourceLocationSet = null;
    private Set bestSolutionItemSet = null;
    public void closeBatch() {
        batchClosed.setValue("Y");
    }
    /**
     * True only after closeBatch has stored "Y"; any other value counts as open.
     */
    public boolean isBatchClosed() {
        if(batchClosed.getValue().equals("Y"))
            return true;
        return false;
    }
    /**
     * Copies each live set into a new HashSet, so later changes to the live sets do not alter the
     * snapshot used by getEstimatedCostOfAddingBasedOnBestSolution.
     */
    public void saveAssignmentAsBestSolution() {
        //First Store the Sets.
        bestSolutionSourceAisleSet = new HashSet();
        bestSolutionSourceAisleSet.addAll(sourceAisleSet);
        bestSolutionItemSet = new HashSet();
        bestSolutionItemSet.addAll(itemSet);
        bestSolutionSourceLocationSet = new HashSet();
        bestSolutionSourceLocationSet.addAll(sourceLocationSet);
    }
    /**
     * Updates the aisle range as aisles arrive. For example, starting from a minimum and maximum
     * of 0, adding 7 gives 7 and 7, then adding 3 gives 3 and 7.
     */
    public void addSourceAisle(int aisle) {
        sourceAisleSet.add(new Integer(aisle));
        if (aisle < minAisleNo.getValue() || minAisleNo.getValue() == 0)
            minAisleNo.setValue(aisle);
        if (aisle > maxAisleNo.getValue())
            maxAisleNo.setValue(aisle);
    }
    public void addSourceLocation(String location) {
        sourceLocationSet.add(location);
    }
    //This routine returns true only when we need to assign a batch location to the task.
    public boolean requiresCartLocationAssignment(WMSBCTask taskVar) {
        if(problem.isCartLocationsRequired() == false) {
            cat.debug("cart location is not required by problem.");
            return false;
        }
        String reference = getTaskReference(taskVar);
        /*
         * A location is assigned only when the task has some value of the reference explicitly set.
         */
        if(YFCObject.isVoid(reference)) {
            cat.debug("cart location is not required as reference is void.");
            return false;
        }
        if( problem.getCartLocations() == null || problem.getCartLocations().size() == 0) {
            cat.debug("cart location is not required problem does not have locations.");
            return false;
        }
        return true;
    }
    /**
     * Finds the cart location for a task, or null. A reference already placed in some location
     * must stay there, so that location is returned if the task fits and null if it doesn't, with
     * no other location tried. Otherwise the locations are scanned in name order and the smallest
     * total volume that fits wins, with more remaining volume breaking ties. When anyLocation is
     * true the first fit found ends the scan. If nothing fits, the result falls back to
     * getLargestLocationInEmptyCart.
     */
    private WMSBatchLocationBuilder getCartLocationForTask(WMSBCTask taskVar, boolean anyLocation) {
        ArrayList sortedBatchLocationList = new ArrayList();
        // Must come first, because the set is empty until a batch's first lookup fills it.
        populateBatchLocationSet();

        String reference = getTaskReference(taskVar);
        WMSBCHeader head = (WMSBCHeader)getProblem();
        WMSBatchLocationBuilder cartLocation = getExistingLocationForRefernece(reference);
        YCPDimension dim = getDimensionForTask(head, taskVar);

        //cart location has theis reference lets see whether we can add to this
        if(cartLocation != null ) {
            //check dimension and ref count
            if( cartLocation.canLocationAccomodateThisDimension(dim,reference)) {
                return cartLocation;
            }
            return null;
        }
        final Iterator itr = batchLocationSet.iterator();
        while(itr.hasNext()){
            WMSBatchLocationBuilder batchLocation = (WMSBatchLocationBuilder)itr.next();
            sortedBatchLocationList.add(batchLocation);
        }
        //sort the locations for Logical Name.
        Collections.sort(sortedBatchLocationList,new comparatorSortLocnByLogicalName());
        WMSBatchLocationBuilder selectedLocation = null;
        Iterator locationIterator = sortedBatchLocationList.iterator();
        while(locationIterator.hasNext()) {
            cartLocation = (WMSBatchLocationBuilder)locationIterator.next();
            // A candidate is tried only when nothing is picked yet, when its volume is smaller
            // than the pick's, or when the volumes are equal and it has more room left. For
            // example, with A (volume 10) picked, B (volume 8) replaces it if B fits.
            if(selectedLocation == null || (selectedLocation.getLocationDim().getVolume() > cartLocation.getLocationDim().getVolume())
              || ((selectedLocation.getLocationDim().getVolume() == cartLocation.getLocationDim().getVolume()) && (selectedLocation.getRemainingVolume() < cartLocation.getRemainingVolume()))) {
                if(cartLocation.canLocationAccomodateThisDimension(dim,reference)) {
                    selectedLocation = cartLocation;
                    if(anyLocation)
                        break;
                }
            }
        }
        cat.verbose("selectedLocation : " + (selectedLocation != null ? selectedLocation.getLocation() : null));
        if(selectedLocation != null)
            return selectedLocation;
        // The fallback returns null as soon as any location holds a reference, so the largest
        // location is handed out only while the whole cart is empty.
        cat.debug("Returning largest location");
        cartLocation = getLargestLocationInEmptyCart();
        return cartLocation;
    }

    /**
     * Orders locations by the natural String order of their names, which is lexicographic, so
     * "L10" sorts before "L2".
     */
    static class comparatorSortLocnByLogicalName implements Comparator {
        public int compare(Object o1, Object o2) {
            WMSBatchLocationBuilder oFirstLine = (WMSBatchLocationBuilder)(WMSBatchLocationBuilder) o1;
            WMSBatchLocationBuilder oSecondLine = (WMSBatchLocationBuilder)(WMSBatchLocationBuilder) o2;
            int diff = oFirstLine.getLocation().compareTo(oSecondLine.getLocation());
            return diff;
        }
    }

    /**
     * Uses container dimensions when the header's cart locations hold containers and task
     * dimensions otherwise. If the task has none, it falls back to a dimension from
     * WMSCapacityUtil.
     */
    private YCPDimension getDimensionForTask(WMSBCHeader head,WMSBCTask taskVar) {
        YCPDimension dim = null;
        if(head.doesCartLocationsHaveContainers()){
            dim = taskVar.getTask().getContainerDimensions();
        }
        else{
            dim = taskVar.getTask().getTaskDimensions();
        }
        if(dim == null){
            dim = WMSCapacityUtil.getInstance().getDimensionImpl();
        }
        return dim;
    }
    //Adds the task to one of the batch locations
    public void addToBatchLocation(WMSBCTask taskVar) {
        if ( requiresCartLocationAssignment(taskVar) == false) {
            cat.debug("Cart location assignment is not required for task " + taskVar.getTask().getTask_Id());
            return;
        }
        WMSBCHeader head = (WMSBCHeader)getProblem();
        String reference = getTaskReference(taskVar);
        WMSBatchLocationBuilder cartLocation = getCartLocationForTask(taskVar,false);
        if(cartLocation != null) {
            // The dimension is computed the same way as in the accommodation check, so what is
            // added matches what was tested.
            cartLocation.addReference(reference, getDimensionForTask(head, taskVar));
            cat.debug("Added task:" + taskVar + " to batch number:" + getBatchNo() + " in cart location - " + cartLocation.getLocation()+ " Remaining Volume: " + cartLocation.getRemainingVolume());
        }
        else {
            cat.debug("Batch location violated.");
            batchLocationViolated.setValue(1);
        }
    }

    //Get Estimated cost for a passed task.
    public double getEstimatedCostForAddingTask(WMSBCTask iTask)
    {
        YFS_Task aTask = iTask.getTask();
        double ret = 0;
        long aisle = aTask.getSource_Aisle();
        Integer aisleInt = new Integer((int)aisle);
        ret += getCostOfNewAisle(aisleInt);
        ret += getCostOfNewLocation(aTask.getSource_Location_Id());
        ret += getCostOfNewItem(aTask.getItem_Id());
        return ret;
    }
    /**
     * Each element is priced against the live sets, which this loop does not update. So a new
     * location listed twice, as [X, X], is charged twice.
     */
    public double getEstimatedCostOfAddingPassed(Collection aisle,Collection location,Collection item)
    {
        double cost = 0;
        Iterator aisleIterator = aisle.iterator();
        while(aisleIterator.hasNext())
        {
            Integer aisleNo = (Integer)aisleIterator.next();
            cost += getCostOfNewAisle(aisleNo);
        }
        Iterator locationIterator = location.iterator();
        while(locationIterator.hasNext())
        {
            String locationName = (String)locationIterator.next();
            cost += getCostOfNewLocation(locationName);
        }
        Iterator itemIterator = item.iterator();
        while(itemIterator.hasNext())
        {
            String itemName = (String)itemIterator.next();
            cost += getCostOfNewItem(itemName);
        }
        return cost;
    }
    /**
     * Same pricing as getEstimatedCostOfAddingPassed but measured against the saved snapshot, so
     * saveAssignmentAsBestSolution must have run first, since the snapshot sets start null.
     */
    public double getEstimatedCostOfAddingBasedOnBestSolution(Collection aisle,Collection location,Collection item)
    {
        double cost = 0;
        Iterator aisleIterator = aisle.iterator();
        while(aisleIterator.hasNext())
        {
            Integer aisleNo = (Integer)aisleIterator.next();
            if(YFCCommon.equals(0L, aisleNo.intValue()) == false && bestSolutionSourceAisleSet.contains(aisleNo)==false)
                cost += problem.getTravelCost().getAisleCost();
        }
        Iterator locationIterator = location.iterator();
        while(locationIterator.hasNext())
        {
            String locationName = (String)locationIterator.next();
            if(YFCCommon.isVoid(locationName) == false && bestSolutionSourceLocationSet.contains(locationName)==false)
                cost += problem.getTravelCost().getLocationCost();
        }
        Iterator itemIterator = item.iterator();
        while(itemIterator.hasNext())
        {
            String itemName = (String)itemIterator.next();
            if(YFCCommon.isVoid(itemName) == false && bestSolutionItemSet.contains(itemName)==false)
                cost += problem.getTravelCost().getItemCost();
        }
        return cost;
    }
    /**
     * A void item id costs nothing; otherwise the item cost applies only if the batch lacks the
     * item.
     */
    private double getCostOfNewItem(String itemName)
    {
        if(YFCCommon.isVoid(itemName) == false && getItems().contains(itemName) == false)
            return problem.getTravelCost().getItemCost();
        return 0;
    }
    /**
     * A void location id costs nothing; otherwise the location cost applies only if the batch
     * lacks the location.
     */
    private double getCostOfNewLocation(String locationName)
    {
        if(YFCCommon.isVoid(locationName) == false && getSourceLocations().contains(locationName) == false)
            return problem.getTravelCost().getLocationCost();
        return 0;
    }
    /**
     * Aisle 0 is treated as no aisle and costs nothing; any other aisle costs only if the batch
     * lacks it.
     */
    private double getCostOfNewAisle(Integer aisleNo)
    {
        if(YFCCommon.equals(0L, aisleNo.intValue()) == false && getSourceAisles().contains(aisleNo) == false)
            return problem.getTravelCost().getAisleCost();
        return 0;
    }
    /**
     * Mirror of the cost sum: each aisle, location or item the batch already has earns its travel
     * cost as a saving, and new or void ones earn 0.
     */
    public double getEstimatedSavingsOfAddingPassed(Collection aisle,Collection location,Collection item)
    {
        double saving = 0;
        Iterator aisleIterator = aisle.iterator();
        while(aisleIterator.hasNext())
        {
            Integer aisleNo = (Integer)aisleIterator.next();
            saving += getSavingOfNewAisle(aisleNo);
        }
        Iterator locationIterator = location.iterator();
        while(locationIterator.hasNext())
        {
            String locationName = (String)locationIterator.next();
            saving += getSavingOfNewLocation(locationName);
        }
        Iterator itemIterator = item.iterator();
        while(itemIterator.hasNext())
        {
            String itemName = (String)itemIterator.next();
            saving += getSavingOfNewItem(itemName);
        }
        return saving;
    }
    private double getSavingOfNewItem(String itemName)
    {
        if(YFCCommon.isVoid(itemName) == false && getItems().contains(itemName))
            return problem.getTravelCost().getItemCost();
        return 0;
    }
    private double getSavingOfNewLocation(String locationName)
    {
        if(YFCCommon.isVoid(locationName) == false && getSourceLocations().contains(locationName))
            return problem.getTravelCost().getLocationCost();
        return 0;
    }
    private double getSavingOfNewAisle(Integer aisleNo)
    {
        if(YFCCommon.equals(0L, aisleNo.intValue()) == false && getSourceAisles().contains(aisleNo))
            return problem.getTravelCost().getAisleCost();
        return 0;
    }
    /**
     * Returns the first location, in the set's iteration order, whose references include the
     * value, or null when none does.
     */
    private WMSBatchLocationBuilder getExistingLocationForRefernece(String reference) {
        //check whether the reference is already part of any of the batch locations
        boolean exists = false;
        WMSBatchLocationBuilder batchLoc = null;
        Iterator iterator = getBatchLocationSet().iterator();
        while(iterator.hasNext()) {
            batchLoc = (WMSBatchLocationBuilder)iterator.next();
            if(batchLoc.isReferenceIncluded(reference)) {
                return batchLoc;
            }
        }
        return null;
    }
    /**
     * Reads the task attribute named by the header's cart location reference. It returns null when
     * no such attribute is configured, which makes requiresCartLocationAssignment return false.
     */
    private String getTaskReference(WMSBCTask taskVar) {
        WMSBCHeader head = (WMSBCHeader)getProblem();
        if(YFCCommon.isVoid(head.getCartLocationReference()))
            return null;
        return (String)taskVar.getTask().getAttrForXMLName(head.getCartLocationReference());
    }
    public void addItem(String ItemId) {
        itemSet.add(ItemId);
    }

    public YCPSlvProblem getProblem() {
        return problem;
    }

    public void setProblem(YCPSlvProblem problem) {
        this.problem = (WMSBCHeader) problem;
    }

    public int getTotalItemCount() {
        return itemSet.size();
    }
    //Total cost for the batch in its currrent configuration.
    public long getTotalCost(){
      WMSBCHeader.TravelCost travelCost = problem.getTravelCost();
      long totalBatchCost = 0;
      totalBatchCost = (long)(travelCost.getBatchCost() + travelCost.getLocationCost()*sourceLocationSet.size() + travelCost.getAisleCost() * sourceAisleSet.size() + travelCost.getItemCost()*itemSet.size());
      return totalBatchCost;
    }
    public void addCarton(String carton) {
        cartonSet.add(carton);
    }
    public int getTotalCartonCount() {
        return cartonSet.size();
    }
    public boolean isCartonIncluded(String carton) {
        return cartonSet.contains(carton);
    }
    public void addReference(String reference){
        referenceSet.add(reference);
    }
    public void addDoNotSplitReference(String reference){
        doNotSplitReferenceSet.add(reference);
    }
    public int getTotalReferenceCount()
 {
     return referenceSet.size();
 }
    public int getTotalDoNotSplitReferenceCount()
    {
     return doNotSplitReferenceSet.size();
    }
    public boolean isReferenceIncluded(String reference)
    {
     return referenceSet.contains(reference);
    }
    /**
     * Returns a constant, because this class keeps no shipment set; isShipmentIncluded likewise
     * always answers false.
     */
    public int getTotalShipmentCount() {
        return 0;
    }
    public boolean isShipmentIncluded(String shipmentKey) {
        return false;
    }
    public boolean isTaskIncluded(String taskKey) {
        return taskSet.contains(taskKey);
    }
    public void addTask(String taskKey) {
        taskSet.add(taskKey);
    }
    public int getTotalTaskCount() {
        return taskSet.size();
    }
    //Can we continue adding more task to this batch.
    //Currently this is true when either of the batch limits are reached. 
    public boolean isAnyLimitHit(){
        boolean hasReachedSomeLimit = false;
        if(problem.isCartLocationsRequired() ) {
            /*
             * With cart locations the limit is hit once none of the batch locations is open.
             */

            WMSBatchLocationBuilder cartLocation = null;
            boolean anyOpen = false;
            Iterator iterator = getBatchLocationSet().iterator();
            while(iterator.hasNext()) {
                cartLocation = (WMSBatchLocationBuilder)iterator.next();
                if(cartLocation.isClosed() == false) {
                    anyOpen = true;
                    break;
                }
            }
            if(anyOpen == false) {
                hasReachedSomeLimit = true;
            }
        }
        else {
            /*
             * In case of cart locations we cannot use MaxReference.
             */
            if(problem.getMaxReferences() > 0 && (problem.getMaxReferences() <= getTotalReferenceCount()))
                hasReachedSomeLimit = true;
        }
        if(problem.getMaxTasks() > 0 && (problem.getMaxTasks() <= getTotalTaskCount()))
            hasReachedSomeLimit = true;
        if( getBatchLocationViolated() ){
            cat.debug("Batch Location Constraint Violated: cannot add this to batch");
            hasReachedSomeLimit = true;
        }
        return hasReachedSomeLimit;
    }
    /**
     * Unlike isAnyLimitHit, a full batch still accepts tasks whose reference or task key it
     * already holds. For example, with a maximum of 3 tasks and 3 present, a new task key is
     * refused but an included one passes. The cart location check only needs any location that
     * fits.
     */
    public boolean canThisTaskBeAdded(WMSBCTask task) {
        if(problem.isKeepCartonTogether()) {
            //Once the batch is closed, only tasks of cartons already in the batch can be added.
            if(isBatchClosed()) {
                if(isCartonIncluded(task.getTask().getShipment_Container_Key()) == false)
                    return false;
            }
        }
        if(problem.isCartLocationsRequired() == false) {
            if(problem.getMaxReferences()> 0 && ( problem.getMaxReferences() <= getTotalReferenceCount()) && isReferenceIncluded(problem.getReferenceKeyValue(task.getTask(),problem.getReferenceKey())) == false)
                return false;
        }
        if(problem.getMaxTasks()> 0 && ( problem.getMaxTasks() <= getTotalTaskCount()) && isTaskIncluded(task.getTask().getTask_Key()) == false)
            return false;
        if(requiresCartLocationAssignment(task)) {
            if(getCartLocationForTask(task,true) == null)
                return false;
        }
        if(getBatchLocationViolated()){
            return false;
        }
        cat.debug("Can this task " + task.getTask().getTask_Id() + " be added: " + true);
        return true;
    }
    public int getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(int batchNumber) {
        this.batchNo = batchNumber;
    }
     /**
      * Uses a strict comparison, so with a maximum of 3 a size of 3 is a hit for isAnyLimitHit but
      * not a violation here, while 4 is both.
      */
     public boolean anyConstraintViolated(){
        if(problem.isCartLocationsRequired() == false) {
            if(problem.getMaxReferences() > 0 && (problem.getMaxReferences() < referenceSet.size())) {
                cat.debug("Max Reference Violated");
                return true;
            }
        }
        if(problem.getMaxTasks() > 0 && (problem.getMaxTasks() < taskSet.size())) {
            cat.debug("Max Tasks Violated");
            return true;
        }
        if( getBatchLocationViolated() ){
            cat.debug("Batch Location Constraint Violated: cannot add this to batch");
            return true;
        }
        return false;
    }
    /**
     * Returns the live set itself, so changes made through the result change the batch; this also
     * holds for the three getters below.
     */
    public Collection getSourceAisles()
    {
        return sourceAisleSet;
    }
    public Collection getSourceLocations()
    {
        return sourceLocationSet;
    }
    public Collection getItems()
    {
        return itemSet;
    }
    public Collection getDoNotSplitReferenceSet()
    {
        return doNotSplitReferenceSet;
    }
    public String toString()
    {
        String s = " Aisles : (Total - " + sourceAisleSet.size() + ") --" ;
        s += "  Locations: (Total - " + sourceLocationSet.size() + ") -- Cost is :" + getTotalCost();
        return s;
    }
    /**
     * Any positive value counts as violated; addToBatchLocation is the only code here that sets
     * it, to 1.
     */
    public boolean getBatchLocationViolated() {
        return (batchLocationViolated.getValue() > 0);
    }
    public boolean getShipmentLocationViolated() {
        return (shipmentLocationViolated.getValue() > 0);
    }
    public void addUnits(YFS_Task oTask){
        units += oTask.getQuantity();

    }
    /**
     * Walks locations in name order and returns null at the first one that holds a reference.
     * Otherwise it returns the one with the largest volume, and on equal volume the strict
     * comparison keeps the earlier name. An empty set yields null.
     */
    public WMSBatchLocationBuilder getLargestLocationInEmptyCart() {
         WMSBatchLocationBuilder largestLoc = null;
         ArrayList sortedBatchLocnList = new ArrayList();

        final Iterator itr = batchLocationSet.iterator();
        while(itr.hasNext()){
            WMSBatchLocationBuilder batchLocation = (WMSBatchLocationBuilder)itr.next();
            sortedBatchLocnList.add(batchLocation);
        }
        Collections.sort(sortedBatchLocnList,new comparatorSortLocnByLogicalName());

        Iterator iterator = sortedBatchLocnList.iterator();
        while(iterator.hasNext()) {
            WMSBatchLocationBuilder batchLoc = (WMSBatchLocationBuilder)iterator.next();
            if(batchLoc.getReferenceSet().size() > 0) {
                return null;
            }

            //check whether the dimension is higher in this than largest.
            if(largestLoc == null) {
                largestLoc = batchLoc;
            }
            else if(batchLoc.getLocationDim().getVolume() > largestLoc.getLocationDim().getVolume()) {
                largestLoc = batchLoc;
            }
        }
        return largestLoc;
    }
    public YCPSlvSet getBatchLocationSet() {
        return batchLocationSet;
    }
    /**
     * Runs only while the set is empty. It builds a new WMSBatchLocationBuilder for each header
     * entry from its dimension, maximum references and name, so each batch fills its own copies
     * rather than the header's shared entries. If the header's map is empty, the set stays empty
     * and the copy is attempted again on the next call.
     */
    private void populateBatchLocationSet() {
        if(batchLocationSet.size() <= 0) {
            // cart locations are populated from problem.
            Map batchLocations = problem.getCartLocations();
            cat.debug("BatchLocation size:" + batchLocations.size() + "Set size:" + batchLocations.entrySet().size() + ":Identity:" + System.identityHashCode(this));
            final Iterator itr = batchLocations.entrySet().iterator();
            while(itr.hasNext()){
                Map.Entry o = (Map.Entry)itr.next();
                WMSBatchLocationBuilder oBatchLoc = (WMSBatchLocationBuilder)o.getValue();
                cat.verbose("BatchLocn : " + oBatchLoc.getLocation());
                WMSBatchLocationBuilder newLoc = new WMSBatchLocationBuilder(oBatchLoc.getLocationDim(), oBatchLoc.getMaxReferences(), oBatchLoc.getLocation(),problem);
                batchLocationSet.add(newLoc);
            }
        }
    }
    /**
     * Sums the travel costs of the task's aisle, location and item that the batch already has, the
     * reverse of getEstimatedCostForAddingTask.
     */
    public double getEstimatedSavingForAddingTask(WMSBCTask task){
        YFS_Task aTask = task.getTask();
        double ret = 0;
        long aisle = aTask.getSource_Aisle();
        Integer aisleInt = new Integer((int)aisle);
        ret += getSavingOfNewAisle(aisleInt);
        ret += getSavingOfNewLocation(aTask.getSource_Location_Id());
        ret += getSavingOfNewItem(aTask.getItem_Id());
        return ret;
    }

    public boolean hasAnyTask() {
        if(taskSet.size() > 0)
            return true;
        return false;
    }
}
