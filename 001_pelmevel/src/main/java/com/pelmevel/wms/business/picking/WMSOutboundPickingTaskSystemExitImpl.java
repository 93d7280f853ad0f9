/*
 * Validation rules for outbound picking tasks, layered over the move-task exit. A static table
 * lists, for each task modification type, the task statuses in which that change is allowed. The
 * purge check keeps completed tasks while their shipment is open. Task creation accepts a blank
 * source location only when the task carries AllowBlankSource "Y". getOrderByClauseToCreateBatch
 * builds the sort order used to group tasks into batches.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.move.WMSMoveTaskSystemExitImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to validate outbound picking tasks
 * 
 * 
 */
public class WMSOutboundPickingTaskSystemExitImpl extends WMSMoveTaskSystemExitImpl
{

    /**
     * Used only to log the generated batch order-by clause.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSOutboundPickingTaskSystemExitImpl.class);

    /**
	 * A map of task status'es against task_modification_type In a map, for each modification type, an array
	 * of strings is created to show that the corresponding modification type can occur only when the status 
	 * of the task is listed in that array of string
	 */
	private static Map modTypeMap = null;

	/**
	 * The table is filled once when the class loads. For example, HOLD is allowed in 1100 or 1200,
	 * while RELEASE_HOLD is allowed only in 1400, so a task cannot be released from a hold state
	 * it was never put in.
	 */
	static
	{
		modTypeMap = new HashMap();
		modTypeMap.put("INVENTORY_STATUS", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("LPN", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("TAG_NO", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("SOURCE_LOCATION", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("TARGET_LOCATION", new String[]
				{ "1100", "1400", "1200", "1300" });
		modTypeMap.put("EQUIPMENT_ID", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("SERIAL_NO", new String[]
				{ "1100", "1400", "1200" });
		modTypeMap.put("USER", new String[]
				{ "1050", "1100", "1400", "1200" });
        modTypeMap.put("PRIORITY", new String[]
            { "1050", "1100", "1400", "1200" });
		modTypeMap.put("HOLD", new String[]
				{ "1100", "1200" });
		modTypeMap.put("RELEASE_HOLD", new String[]
				{ "1400" });
		modTypeMap.put("CANCEL", new String[]
                { "1050", "1100", "1200", "1400" });
		modTypeMap.put("CANCEL_QUANTITY", new String[]
                { "1050", "1100", "1200", "1300", "1400" });
		modTypeMap.put("OTHERS", new String[]
				{ "1100", "1400", "1200", "1300" });
		modTypeMap.put("REGISTER_IN_PROGRESS", new String[]
				{ "1100", "1200", "1400" });
		modTypeMap.put("REGISTER_COMPLETE", new String[]
				{ "1100", "1200", "1300", "1400" });
		modTypeMap.put("CREATE_BATCH", new String[]
				{ "1100", "1400" });
		modTypeMap.put("ACCEPT_TASK", new String[]
				{ "1100" });
		modTypeMap.put("REJECT_TASK", new String[]
				{ "1100", "1200" });
		modTypeMap.put("DEPENDENCY_HOLD", new String[]
				{ "1100", "1400" });
		modTypeMap.put("RELEASE_DEPENDENCY_HOLD", new String[]
				{ "1400" });
	}

	/**
	 * Task modification types and the corresponding task stati
	 * 
	 * @param oEnv
	 *            environment variable
	 * @return Parameters and the corresponding status for which the tasks will be modified
	 */
	@Override
	public Map getMap(YFSContext oEnv)
	{
		// Returns the same static map for every context, and oEnv is not consulted.
		return modTypeMap;
	}
    
    /**
     * Completed tasks are not purged while their shipment is still open
     */
    @Override
    public boolean verifyTaskCanBePurged(YFSContext oEnv, YFS_Task oTask) {
        // Only tasks in status 2000 that carry a shipment key get this extra check. All other
        // tasks go straight to the superclass rules.
        if(YFCCommon.equals(oTask.getTask_Status(), "2000") && !YFCCommon.isVoid(oTask.getShipment_Key())){
            YFS_Shipment shipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oTask.getShipment_Key());
            // If the shipment row no longer exists, the task falls through to the superclass check
            // instead of being blocked.
            if(shipment != null){
                // Any flag value other than "Y", including a void one, counts as open and blocks
                // the purge.
                if(!YFCCommon.equals("Y", shipment.getShipment_Closed_Flag()))
                return false;
            }
        }
        return super.verifyTaskCanBePurged(oEnv, oTask);
        
    }
    
    /**
     *  Overriding the class to allow a task to be created without source location Id.
     */
    @Override
    public void validateCreateTask(YFSContext oEnv, YFS_Task oTask){
        // The superclass validation is not called, so the source location check below is the only
        // rule applied at creation.
        boolean bAllowBlankSourceLocation = YFCObject.equals("Y", oTask.getAttribute("AllowBlankSource"));
        if(YFCCommon.isVoid(oTask.getSource_Location_Id()) && !bAllowBlankSourceLocation){
            // Thrown when the source is blank and the override flag is absent, carrying task id,
            // type and organization for the message.
            YFCException ex = new YFCException("WMS00215");
            ex.setAttribute("TaskId", oTask.getTask_Id());
            ex.setAttribute("TaskType", oTask.getTask_Type());
            ex.setAttribute("OrganizationCode", oTask.getOrganization_Code());
            throw ex;
        }
    }
    
    /**
     * Builds the order by clause used when grouping tasks into batches
     */
    @Override
    public String getOrderByClauseToCreateBatch(YFS_Batch_Rule oBatchRule) {
        
        // Organization and wave always lead the sort, so tasks from different organizations or
        // waves never interleave within a batch.
        StringBuffer sOrderBy = new StringBuffer();
        
        sOrderBy.append(" YFS_TASK.ORGANIZATION_CODE, YFS_TASK.WAVE_NO ");
        
        String doNotSplit = "";
        String batchReference = "";
        
        if (oBatchRule != null) {
            // Attribute names from the batch rule are turned into column names through the task DB
            // home. Names it does not recognise are ignored, and the column stays blank.
            if (!YFCCommon.isVoid(oBatchRule.getDo_Not_Split_Attribute()) && YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getDo_Not_Split_Attribute()) != null) {
                String attributeName = oBatchRule.getDo_Not_Split_Attribute();
                doNotSplit = YFS_TaskDBHome.getInstance().getAttribute(attributeName).getColumnName();
            }            
            if (!YFCCommon.isVoid(oBatchRule.getPrimary_Batch_Reference()) && YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()) != null) {
                batchReference = YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()).getColumnName();
            }
           
        }
        // WAVE_NO is skipped because it is already the second sort key.
        if ( !YFCCommon.isVoid(doNotSplit) && !YFCObject.equals("WAVE_NO", doNotSplit)) {
            sOrderBy.append(" ,YFS_TASK.");
            sOrderBy.append(doNotSplit);
        }
        
        // The batch reference is skipped when it equals the do-not-split column or WAVE_NO, so no
        // column appears twice. When both name the same column, it is appended once.
        if (!YFCCommon.isVoid(batchReference) && !YFCCommon.equals(batchReference,doNotSplit) && !YFCObject.equals("WAVE_NO", batchReference)) {
            sOrderBy.append(",");
            sOrderBy.append("YFS_TASK.");
            sOrderBy.append(batchReference);
        }
        
        // Target sort sequence and then quantity descending come last. With a null rule, the
        // result is organization, wave, target sort sequence, quantity DESC.
        sOrderBy.append(" ,YFS_TASK.TARGET_SORT_SEQUENCE ");

        sOrderBy.append(", YFS_TASK.QUANTITY DESC");

        if(cat.isDebugEnabled()){
            cat.debug("OrderBy:" + sOrderBy);
        }

        return sOrderBy.toString();
    }
 }
