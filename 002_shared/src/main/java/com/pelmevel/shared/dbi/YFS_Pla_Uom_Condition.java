/*
 * Abstract PLA unit-of-measure condition record that exposes its DB context as a YFSContext and
 * declares, for subclasses, the pick-location search and one processing step per zone kind. Both
 * getPickLocations overloads take the same PLA structure, inventory statuses, activity, wave, item
 * UOM and activity determination; they differ only in how the order lines arrive. Each process
 * method receives the same untyped PLA structure object, so subclasses share their working state
 * through it.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Uom_ConditionBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

public abstract class YFS_Pla_Uom_Condition extends YFS_Pla_Uom_ConditionBase {

	public YFSContext getContext() {
		// Throws ClassCastException when the DB context is not a YFSContext.
		return (YFSContext)getDBContext();
	}

	/**
	 * Overload that receives the order lines as a List.
	 */
	public abstract List getPickLocations (
			Object oPLAStruct,
			String[] sInventoryStatuses,
			String sActivity,
			Object oLineInv,
			List oCurrentInvList,
			boolean bCreateTasks,
			Object oWRTaskManger,
			YFS_Wave oWave,
			YFS_Item_UOM oItemUom,
			List lineList,
			List colPLAInputStruct,
			YFS_Pla_Activity_Deter oPlaActivityDeter);
	
	/**
	 * Overload that receives the lines as a Map of line quantities instead of a List.
	 */
	public abstract List getPickLocations (
			Object oPLAStruct,
			String[] sInventoryStatuses,
			String sActivity,
			Object oLineInv,
			List oCurrentInvList,
			boolean bCreateTasks,
			Object oWRTaskManger,
			YFS_Wave oWave,
			YFS_Item_UOM oItemUom,
			Map lineQtyMap,
			List colPLAInputStruct,
			YFS_Pla_Activity_Deter oPlaActivityDeter);
	/**
	 * Handles inventory zones, given the current inventory and the task-creation flag.
	 */
	public abstract void processInventoryZones(Object oPLAStruct, List colZones, List colInventory, List colPLAInputStruct, boolean bCreateTasks);
	public abstract void processDedicatedLocations(Object oPLAStruct, List colFixedLocations);
	/**
	 * Overload that also takes a maximum default pick quantity; the two-argument form below omits
	 * it.
	 */
	public abstract void processPickFenceZones(Object oPLAStruct, List colZones, double dMaxDefaultPickQty);
	public abstract void processPickFenceZones(Object oPLAStruct, List colZones);
	public abstract void processDynamicSlotZones(Object oPLAStruct, List colZones, Object oWRTaskManger, List colPLAInputStruct);
	public abstract void processCrossDockZones(Object oPLAStruct, List colZones);
}
