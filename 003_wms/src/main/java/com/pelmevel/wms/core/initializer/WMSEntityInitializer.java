/*
 * Registers this module's warehouse data entities and related hooks with shared framework
 * registries when the module starts. initialize builds a map from entity names to YFCEntityApiImpl
 * objects, each pairing a table's DB home singleton with its implementation class, and hands that
 * map to YCPEntityApi. It then registers the Location table as an extended table for backend
 * utilities, adds a transaction cache class under the "WMS" key, and adds task-queue selectors
 * that load a count request, wave or shipment group by primary key. The map is filled before it is
 * handed over, and initialize calls the other three steps one after another.
 */
package com.pelmevel.wms.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_Location_SequenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_Reason_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Aisle_User_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Pack_Do_Not_MixDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_CountDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_Program_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Execution_Exception_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Status_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Item_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Pick_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_CapacityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_SizeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_Storage_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_FilterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_DispositionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Pick_Pla_Item_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Pick_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pack_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_PickSortLocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pick_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pla_Activity_DeterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pla_Activity_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pla_Uom_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_Strategy_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Retrieval_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Retrieval_Pla_Item_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Retrieval_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Retrieval_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_SelectorDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sort_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sort_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Storage_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_ZoneDBHome;
import com.pelmevel.shared.dbclasses.YFS_Voice_ApplicationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Voice_Application_InstanceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Voice_Work_FlowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Voice_Work_Flow_Activity_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wave_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wave_Size_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbclasses.YFS_Zone_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.customdb.YFS_Activity_ConstraintImpl;
import com.pelmevel.wms.customdb.YFS_Activity_DemandImpl;
import com.pelmevel.wms.customdb.YFS_Adjustment_Location_SequenceImpl;
import com.pelmevel.wms.customdb.YFS_Adjustment_ReasonImpl;
import com.pelmevel.wms.customdb.YFS_Adjustment_Reason_DetailImpl;
import com.pelmevel.wms.customdb.YFS_Aisle_User_ConstraintImpl;
import com.pelmevel.wms.customdb.YFS_Base_Pack_Do_Not_MixImpl;
import com.pelmevel.wms.customdb.YFS_Batch_Pick_Pla_Item_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Batch_Pick_Pla_Zone_SetImpl;
import com.pelmevel.wms.customdb.YFS_CountImpl;
import com.pelmevel.wms.customdb.YFS_Count_ProgramImpl;
import com.pelmevel.wms.customdb.YFS_Count_Program_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Count_RequestImpl;
import com.pelmevel.wms.customdb.YFS_Count_ResultImpl;
import com.pelmevel.wms.customdb.YFS_Count_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_Execution_ExceptionImpl;
import com.pelmevel.wms.customdb.YFS_Execution_Exception_AuditImpl;
import com.pelmevel.wms.customdb.YFS_Inventory_StatusImpl;
import com.pelmevel.wms.customdb.YFS_Inventory_Status_TranImpl;
import com.pelmevel.wms.customdb.YFS_Item_Count_StateImpl;
import com.pelmevel.wms.customdb.YFS_Item_Pick_Pla_Item_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Item_Pick_Pla_Zone_SetImpl;
import com.pelmevel.wms.customdb.YFS_LPN_HdrImpl;
import com.pelmevel.wms.customdb.YFS_LocationImpl;
import com.pelmevel.wms.customdb.YFS_Location_CapacityImpl;
import com.pelmevel.wms.customdb.YFS_Location_Inventory_AuditImpl;
import com.pelmevel.wms.customdb.YFS_Location_PreferenceImpl;
import com.pelmevel.wms.customdb.YFS_Location_SizeImpl;
import com.pelmevel.wms.customdb.YFS_Location_Storage_CodeImpl;
import com.pelmevel.wms.customdb.YFS_Locn_Monitor_FilterImpl;
import com.pelmevel.wms.customdb.YFS_Locn_Monitor_RuleImpl;
import com.pelmevel.wms.customdb.YFS_Move_RequestImpl;
import com.pelmevel.wms.customdb.YFS_Move_Request_LineImpl;
import com.pelmevel.wms.customdb.YFS_Move_Request_Status_AuditImpl;
import com.pelmevel.wms.customdb.YFS_Node_DispositionImpl;
import com.pelmevel.wms.customdb.YFS_Node_Receiving_PreferenceImpl;
import com.pelmevel.wms.customdb.YFS_Order_Pick_Pla_Item_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Order_Pick_Pla_Zone_SetImpl;
import com.pelmevel.wms.customdb.YFS_Pack_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_Phy_Cnt_CategoryImpl;
import com.pelmevel.wms.customdb.YFS_Phy_Cnt_PlanImpl;
import com.pelmevel.wms.customdb.YFS_PickSortLocationImpl;
import com.pelmevel.wms.customdb.YFS_Pick_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_Pla_Activity_DeterImpl;
import com.pelmevel.wms.customdb.YFS_Pla_Activity_Task_TypeImpl;
import com.pelmevel.wms.customdb.YFS_Pla_Uom_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Putaway_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_Putaway_Strategy_DetailImpl;
import com.pelmevel.wms.customdb.YFS_Retrieval_AttrImpl;
import com.pelmevel.wms.customdb.YFS_Retrieval_Pla_Item_ConditionImpl;
import com.pelmevel.wms.customdb.YFS_Retrieval_Pla_Zone_SetImpl;
import com.pelmevel.wms.customdb.YFS_Retrieval_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_SKU_DedicationImpl;
import com.pelmevel.wms.customdb.YFS_Shipment_GroupImpl;
import com.pelmevel.wms.customdb.YFS_Shipment_SelectorImpl;
import com.pelmevel.wms.customdb.YFS_Sort_ShipmentImpl;
import com.pelmevel.wms.customdb.YFS_Sort_StrategyImpl;
import com.pelmevel.wms.customdb.YFS_Storage_ConstraintImpl;
import com.pelmevel.wms.customdb.YFS_Tran_Locn_AttrsImpl;
import com.pelmevel.wms.customdb.YFS_User_ZoneImpl;
import com.pelmevel.wms.customdb.YFS_Voice_ApplicationImpl;
import com.pelmevel.wms.customdb.YFS_Voice_Application_InstanceImpl;
import com.pelmevel.wms.customdb.YFS_Voice_Work_FlowImpl;
import com.pelmevel.wms.customdb.YFS_Voice_Work_Flow_Activity_AssociationImpl;
import com.pelmevel.wms.customdb.YFS_Wave_AuditImpl;
import com.pelmevel.wms.customdb.YFS_Wave_Size_ConstraintImpl;
import com.pelmevel.wms.customdb.YFS_ZoneImpl;
import com.pelmevel.wms.customdb.YFS_Zone_EnterpriseImpl;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.ycp.customdb.YFS_Task_QueueImpl;
import com.pelmevel.ycp.ui.backend.YCPBackendUtils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no instance state, so each call to initialize builds and registers a fresh map; nothing
 * here stops a second call from registering everything again.
 */
public class WMSEntityInitializer implements YFCModuleInitializer {
	

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSEntityInitializer.class.getName());
	
	/**
	 * Entry point called through YFCModuleInitializer; the private methods below are reached only
	 * from here, in the order written.
	 */
	@Override
	public void initialize() {
		// A raw HashMap is used because YCPEntityApi.addEntityApis takes the map as built here;
		// keys are entity names and values are YFCEntityApiImpl objects.
		Map entityMap = new HashMap();
		// Must run before addEntityApis so the map is filled when it is handed over. If a put
		// fails, populateEntityMap catches the exception and returns normally. addEntityApis then
		// receives only the entries added before the failure, and the remaining steps still run.
		populateEntityMap(entityMap);
        YCPEntityApi.addEntityApis(entityMap);
        // The three registrations below do not read entityMap, so the map is complete by the time
        // these calls start.
        initializeBackendUtils();
        initializeTransactionCache();
        initializeTaskQueue();
	}

	/**
	 * Registers the Location table with YCPBackendUtils under the name "Location", along with the
	 * extended XML attribute names that YFS_Location reports.
	 */
	private void initializeBackendUtils() {
		YFS_LocationDBHome locationHome = YFS_LocationDBHome.getInstance();
		// Called with null and its return value, if any, is not kept. Its only effect here is
		// whatever newInstance does internally, and it runs before getXMLExtendedAttributeNames is
		// read on the next line.
		YFS_Location.newInstance(null);
		// The name "Location" is the same string used as the entity-map key for the Location API
		// in populateEntityMap, so both registries refer to this table by one name.
		YCPBackendUtils.registerExtendedTable("Location", locationHome, YFS_Location.getXMLExtendedAttributeNames());
	}
	
	/**
	 * Registers one selector per table code with YFS_Task_QueueImpl, together with the name of
	 * that table's primary-key attribute. When the task queue needs the record behind a queued
	 * item, it can pass the context and key value to the matching selector, which loads the row
	 * through the table's DB home. For example, an item whose table code is YFS_Wave's code and
	 * whose key value is K resolves to YFS_WaveDBHome.getInstance().selectWithPK(context, K).
	 */
	private void initializeTaskQueue() {
		// The key name "CountRequestKey" is paired with the count request table code. The selector
		// gets the DB home singleton each time select is called, not once at registration.
		YFS_Task_QueueImpl.registerSelector(YFS_Count_Request.getTableCode(), "CountRequestKey", new YFS_Task_QueueImpl.DBObjectSelector() {
			
			@Override
			public YFCEntity select(YFSContext context, String primaryKey) {
				// Returns whatever selectWithPK returns for this key; this code does not check or
				// convert the result.
				return YFS_Count_RequestDBHome.getInstance().selectWithPK(context, primaryKey);
			}
		});
		// Wave table code paired with the "WaveKey" attribute. The anonymous selector works the
		// same way as the count request one: it resolves the home on each call.
		YFS_Task_QueueImpl.registerSelector(YFS_Wave.getTableCode(), "WaveKey", new YFS_Task_QueueImpl.DBObjectSelector() {
			
			@Override
			public YFCEntity select(YFSContext context, String primaryKey) {
				// Looks up one wave row by the primary key passed in; the context is passed
				// through unchanged so the lookup runs in the caller's context.
				return YFS_WaveDBHome.getInstance().selectWithPK(context, primaryKey);
			}
		});
		// Shipment group table code paired with "ShipmentGroupKey". This table is also exposed
		// through the "ShipmentGroup" entity-map entry.
		YFS_Task_QueueImpl.registerSelector(YFS_Shipment_Group.getTableCode(), "ShipmentGroupKey", new YFS_Task_QueueImpl.DBObjectSelector() {
			
			@Override
			public YFCEntity select(YFSContext context, String primaryKey) {
				// Same primary-key lookup as above, through the shipment group DB home singleton.
				return YFS_Shipment_GroupDBHome.getInstance().selectWithPK(context, primaryKey);
			}
		});
	}

	/**
	 * Fills the caller's map with 68 entries, each keyed by an entity name and holding a
	 * YFCEntityApiImpl. The impl is built from the table's DB home singleton and the
	 * implementation class to use for that table. The string key, not the class name, is the name
	 * under which each API is registered. For example, "LPN" maps to the YFS_LPN_Hdr home and
	 * impl, and "TransactionalLocationAttributes" maps to YFS_Tran_Locn_Attrs. All keys in the
	 * list are distinct. Because this is a HashMap, adding a repeated key would replace the
	 * earlier entry without any error.
	 */
	private void populateEntityMap(Map entityMap) {
		// One try block covers every put, so an exception from any getInstance call or
		// YFCEntityApiImpl constructor skips all puts after it. Entries already added stay in the
		// map.
		try {
			// Each value needs both the home instance and the Class object for its implementation.
			// Keep the two matched to the same table when adding or editing a line.
			entityMap.put("Zone", new YFCEntityApiImpl(YFS_ZoneDBHome.getInstance(),YFS_ZoneImpl.class));
			// Same "Location" key that initializeBackendUtils uses for the extended-table
			// registration.
			entityMap.put("Location", new YFCEntityApiImpl(YFS_LocationDBHome.getInstance(),YFS_LocationImpl.class));
			entityMap.put("TransactionalLocationAttributes", new YFCEntityApiImpl(YFS_Tran_Locn_AttrsDBHome.getInstance(),YFS_Tran_Locn_AttrsImpl.class));
			entityMap.put("SKUDedication", new YFCEntityApiImpl(YFS_SKU_DedicationDBHome.getInstance(),YFS_SKU_DedicationImpl.class));
			entityMap.put("LocationStorageCode", new YFCEntityApiImpl(YFS_Location_Storage_CodeDBHome.getInstance(),YFS_Location_Storage_CodeImpl.class));
			entityMap.put("ActivityDemand", new YFCEntityApiImpl(YFS_Activity_DemandDBHome.getInstance(),YFS_Activity_DemandImpl.class));
			entityMap.put("LocationCapacity", new YFCEntityApiImpl(YFS_Location_CapacityDBHome.getInstance(),YFS_Location_CapacityImpl.class));
			entityMap.put("LocationSize", new YFCEntityApiImpl(YFS_Location_SizeDBHome.getInstance(),YFS_Location_SizeImpl.class));
			entityMap.put("InventoryStatusTransition", new YFCEntityApiImpl(YFS_Inventory_Status_TranDBHome.getInstance(),YFS_Inventory_Status_TranImpl.class));
			entityMap.put("InventoryStatus", new YFCEntityApiImpl(YFS_Inventory_StatusDBHome.getInstance(),YFS_Inventory_StatusImpl.class));
			entityMap.put("ZoneEnterprise", new YFCEntityApiImpl(YFS_Zone_EnterpriseDBHome.getInstance(),YFS_Zone_EnterpriseImpl.class));
			entityMap.put("StorageConstraint", new YFCEntityApiImpl(YFS_Storage_ConstraintDBHome.getInstance(),YFS_Storage_ConstraintImpl.class));
			entityMap.put("LocationInventoryAudit", new YFCEntityApiImpl(YFS_Location_Inventory_AuditDBHome.getInstance(),YFS_Location_Inventory_AuditImpl.class));
			entityMap.put("NodeReceivingPreference", new YFCEntityApiImpl(YFS_Node_Receiving_PreferenceDBHome.getInstance(),YFS_Node_Receiving_PreferenceImpl.class));
			entityMap.put("LocationPreference", new YFCEntityApiImpl(YFS_Location_PreferenceDBHome.getInstance(),YFS_Location_PreferenceImpl.class));
			entityMap.put("ActivityConstraint", new YFCEntityApiImpl(YFS_Activity_ConstraintDBHome.getInstance(),YFS_Activity_ConstraintImpl.class));
			entityMap.put("NodeDisposition", new YFCEntityApiImpl(YFS_Node_DispositionDBHome.getInstance(),YFS_Node_DispositionImpl.class));
			// The key "LPN" differs from the table name; callers look the API up by this key.
			entityMap.put("LPN", new YFCEntityApiImpl(YFS_LPN_HdrDBHome.getInstance(),YFS_LPN_HdrImpl.class));
			entityMap.put("AdjustmentReason", new YFCEntityApiImpl(YFS_Adjustment_ReasonDBHome.getInstance(),YFS_Adjustment_ReasonImpl.class));
			entityMap.put("AdjustmentReasonDetail", new YFCEntityApiImpl(YFS_Adjustment_Reason_DetailDBHome.getInstance(),YFS_Adjustment_Reason_DetailImpl.class));
			entityMap.put("AdjustmentLocationSequence", new YFCEntityApiImpl(YFS_Adjustment_Location_SequenceDBHome.getInstance(),YFS_Adjustment_Location_SequenceImpl.class));
			entityMap.put("UserZone", new YFCEntityApiImpl(YFS_User_ZoneDBHome.getInstance(), YFS_User_ZoneImpl.class));
			// The count request table also gets a task-queue selector in initializeTaskQueue, so
			// it is reachable both by this entity name and by its table code.
			entityMap.put("CountRequest", new YFCEntityApiImpl(YFS_Count_RequestDBHome.getInstance(),YFS_Count_RequestImpl.class));
			entityMap.put("CountResult", new YFCEntityApiImpl(YFS_Count_ResultDBHome.getInstance(),YFS_Count_ResultImpl.class));
			entityMap.put("MoveRequest", new YFCEntityApiImpl(YFS_Move_RequestDBHome.getInstance(), YFS_Move_RequestImpl.class));
			entityMap.put("MoveRequestLine", new YFCEntityApiImpl(YFS_Move_Request_LineDBHome.getInstance(), YFS_Move_Request_LineImpl.class));
			entityMap.put("MoveRequestStatusAudit", new YFCEntityApiImpl(YFS_Move_Request_Status_AuditDBHome.getInstance(), YFS_Move_Request_Status_AuditImpl.class));
			entityMap.put("CountStrategy", new YFCEntityApiImpl(YFS_Count_StrategyDBHome.getInstance(),YFS_Count_StrategyImpl.class));

			// Strategy entries follow. The header and detail tables (for example PutawayStrategy
			// and PutawayStrategyDetail) are registered as separate keys, each with its own home
			// and impl.
			entityMap.put("PutawayStrategy",new YFCEntityApiImpl(YFS_Putaway_StrategyDBHome.getInstance(),YFS_Putaway_StrategyImpl.class));
			entityMap.put("PutawayStrategyDetail",new YFCEntityApiImpl(YFS_Putaway_Strategy_DetailDBHome.getInstance(),YFS_Putaway_Strategy_DetailImpl.class));

			// ShipmentGroup shares its home singleton with the shipment group task-queue selector.
			entityMap.put("ShipmentGroup", new YFCEntityApiImpl(YFS_Shipment_GroupDBHome.getInstance(), YFS_Shipment_GroupImpl.class));

			entityMap.put("RetrievalStrategy",new YFCEntityApiImpl(YFS_Retrieval_StrategyDBHome.getInstance(),YFS_Retrieval_StrategyImpl.class));
			entityMap.put("RetrievalAttr",new YFCEntityApiImpl(YFS_Retrieval_AttrDBHome.getInstance(),YFS_Retrieval_AttrImpl.class));
			entityMap.put("PickStrategy", new YFCEntityApiImpl(YFS_Pick_StrategyDBHome.getInstance(), YFS_Pick_StrategyImpl.class));
			entityMap.put("SortStrategy", new YFCEntityApiImpl(YFS_Sort_StrategyDBHome.getInstance(), YFS_Sort_StrategyImpl.class));
			entityMap.put("PlaActivityTaskType", new YFCEntityApiImpl(YFS_Pla_Activity_Task_TypeDBHome.getInstance(), YFS_Pla_Activity_Task_TypeImpl.class));			
			entityMap.put("ShipmentSelector", new YFCEntityApiImpl(YFS_Shipment_SelectorDBHome.getInstance(), YFS_Shipment_SelectorImpl.class));
			entityMap.put("WaveSizeConstraint", new YFCEntityApiImpl(YFS_Wave_Size_ConstraintDBHome.getInstance(), YFS_Wave_Size_ConstraintImpl.class));
			entityMap.put("PlaActivityDeter", new YFCEntityApiImpl(YFS_Pla_Activity_DeterDBHome.getInstance(), YFS_Pla_Activity_DeterImpl.class));
			entityMap.put("ExecutionException", new YFCEntityApiImpl(YFS_Execution_ExceptionDBHome.getInstance(), YFS_Execution_ExceptionImpl.class));
			// The item, order, batch and retrieval item-condition tables each get a separate key.
			// The zone-set tables further down follow the same four-way split.
			entityMap.put("ItemPickPlaItemCondition", new YFCEntityApiImpl(YFS_Item_Pick_Pla_Item_ConditionDBHome.getInstance(), YFS_Item_Pick_Pla_Item_ConditionImpl.class));
			entityMap.put("OrderPickPlaItemCondition", new YFCEntityApiImpl(YFS_Order_Pick_Pla_Item_ConditionDBHome.getInstance(), YFS_Order_Pick_Pla_Item_ConditionImpl.class));
			entityMap.put("BatchPickPlaItemCondition", new YFCEntityApiImpl(YFS_Batch_Pick_Pla_Item_ConditionDBHome.getInstance(), YFS_Batch_Pick_Pla_Item_ConditionImpl.class));
			entityMap.put("RetrievalPlaItemCondition", new YFCEntityApiImpl(YFS_Retrieval_Pla_Item_ConditionDBHome.getInstance(), YFS_Retrieval_Pla_Item_ConditionImpl.class));
			entityMap.put("PlaUomCondition", new YFCEntityApiImpl(YFS_Pla_Uom_ConditionDBHome.getInstance(), YFS_Pla_Uom_ConditionImpl.class));
			entityMap.put("ItemPickPlaZoneSet", new YFCEntityApiImpl(YFS_Item_Pick_Pla_Zone_SetDBHome.getInstance(), YFS_Item_Pick_Pla_Zone_SetImpl.class));
			entityMap.put("OrderPickPlaZoneSet", new YFCEntityApiImpl(YFS_Order_Pick_Pla_Zone_SetDBHome.getInstance(), YFS_Order_Pick_Pla_Zone_SetImpl.class));
			entityMap.put("BatchPickPlaZoneSet", new YFCEntityApiImpl(YFS_Batch_Pick_Pla_Zone_SetDBHome.getInstance(), YFS_Batch_Pick_Pla_Zone_SetImpl.class));
			entityMap.put("RetrievalPlaZoneSet", new YFCEntityApiImpl(YFS_Retrieval_Pla_Zone_SetDBHome.getInstance(), YFS_Retrieval_Pla_Zone_SetImpl.class));
			entityMap.put("PackStrategy", new YFCEntityApiImpl(YFS_Pack_StrategyDBHome.getInstance(), YFS_Pack_StrategyImpl.class));
			entityMap.put("BasePackDoNotMix", new YFCEntityApiImpl(YFS_Base_Pack_Do_Not_MixDBHome.getInstance(), YFS_Base_Pack_Do_Not_MixImpl.class));
			entityMap.put("LocationMonitorRule", new YFCEntityApiImpl(YFS_Locn_Monitor_RuleDBHome.getInstance(), YFS_Locn_Monitor_RuleImpl.class));
			entityMap.put("LocationMonitorFilter", new YFCEntityApiImpl(YFS_Locn_Monitor_FilterDBHome.getInstance(), YFS_Locn_Monitor_FilterImpl.class));
			entityMap.put("CountProgram", new YFCEntityApiImpl(YFS_Count_ProgramDBHome.getInstance(), YFS_Count_ProgramImpl.class));
			entityMap.put("CountProgramCondition", new YFCEntityApiImpl(YFS_Count_Program_ConditionDBHome.getInstance(), YFS_Count_Program_ConditionImpl.class));
			// Count and ItemCountState are separate keys backed by separate homes. CountRequest,
			// CountResult, CountStrategy and CountProgram are registered elsewhere in this list.
			entityMap.put("Count", new YFCEntityApiImpl(YFS_CountDBHome.getInstance(), YFS_CountImpl.class));
			entityMap.put("ItemCountState", new YFCEntityApiImpl(YFS_Item_Count_StateDBHome.getInstance(), YFS_Item_Count_StateImpl.class));
			entityMap.put("AisleUserConstraint", new YFCEntityApiImpl(YFS_Aisle_User_ConstraintDBHome.getInstance(), YFS_Aisle_User_ConstraintImpl.class));
			entityMap.put("WaveAudit", new YFCEntityApiImpl(YFS_Wave_AuditDBHome.getInstance(), YFS_Wave_AuditImpl.class));
			// The keys spell out words that the table names abbreviate ("PhysicalCountPlan" for
			// YFS_Phy_Cnt_Plan). Use the key string, not the class name, when looking these up.
			entityMap.put("PhysicalCountPlan", new YFCEntityApiImpl(YFS_Phy_Cnt_PlanDBHome.getInstance(), YFS_Phy_Cnt_PlanImpl.class));
			entityMap.put("PhysicalCountCategory", new YFCEntityApiImpl(YFS_Phy_Cnt_CategoryDBHome.getInstance(), YFS_Phy_Cnt_CategoryImpl.class));
			entityMap.put("ExecutionExceptionAudit", new YFCEntityApiImpl(YFS_Execution_Exception_AuditDBHome.getInstance(), YFS_Execution_Exception_AuditImpl.class));
			
			// Voice application, instance, work flow and activity association tables are
			// registered as four separate keys.
			entityMap.put("VoiceApplication", new YFCEntityApiImpl(YFS_Voice_ApplicationDBHome.getInstance(), YFS_Voice_ApplicationImpl.class));
			entityMap.put("VoiceApplicationInstance", new YFCEntityApiImpl(YFS_Voice_Application_InstanceDBHome.getInstance(), YFS_Voice_Application_InstanceImpl.class));
			entityMap.put("VoiceWorkFlow", new YFCEntityApiImpl(YFS_Voice_Work_FlowDBHome.getInstance(), YFS_Voice_Work_FlowImpl.class));
			entityMap.put("VoiceWorkFlowActivityAssociation", new YFCEntityApiImpl(YFS_Voice_Work_Flow_Activity_AssociationDBHome.getInstance(), YFS_Voice_Work_Flow_Activity_AssociationImpl.class));
			
			// Last entries in the list. An exception anywhere earlier in the try block means these
			// are never added.
			entityMap.put("PickSortLocation", new YFCEntityApiImpl(YFS_PickSortLocationDBHome.getInstance(), YFS_PickSortLocationImpl.class));
			entityMap.put("SortShipment", new YFCEntityApiImpl(YFS_Sort_ShipmentDBHome.getInstance(), YFS_Sort_ShipmentImpl.class));
		} catch (Exception e) {
			// The failure is printed to standard error and not rethrown, so initialize goes on to
			// call addEntityApis with the map as it stands.
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers the transaction cache implementation by fully qualified class name under the
	 * module key "WMS".
	 */
	private void initializeTransactionCache() {
		// The class is named by a string, so the compiler does not check that it exists. Renaming
		// or moving that class requires updating this string by hand.
		YCPTransactionCacheManager.addTransactionCacheClass("WMS", "com.pelmevel.wms.core.WMSTransactionCacheImpl");
	}

}
