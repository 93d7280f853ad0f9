package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Putaway_Strategy_DetailImpl extends YFS_Putaway_Strategy_Detail {
   /**
    * The class constructor.
    */
   public YFS_Putaway_Strategy_DetailImpl() {
   		super();
   }
	/* (non-Javadoc)
	 * METHOD:: from interface : YFS_Putaway_Strategy_Detail
	 * INTERFACE PURPOSE
	 * Method overridden for getting task type object  based on the task type code.
	 * 
	 * 
	 */
	public YFS_Task_Type getTaskType() {
	    
		// the task type is looked up for the node of the putaway strategy.
		String sNode = this.getPutaway_Strategy().getNode_Key();
		
		// The task type is read for the strategy's node, matched as ORGANIZATION_CODE; a missing
		// row raises WMS00002 instead of returning null.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		this.getWhereForTaskType(builder, this.getTask_Type(),sNode);
		YFS_Task_Type oTaskType= 
		    YFS_Task_TypeDBHome.getInstance().selectWithWhere(this.getDBContext(),builder);
           if(oTaskType==null){
            YFCException ex=new YFCException("WMS00002");
            ex.setAttribute("TableName",YFS_Task_Type.getTableCode());
            ex.setAttribute("TaskType",this.getTask_Type());
            ex.setAttribute("OrganizationCode",sNode);
            throw ex;            
           }
        return oTaskType;
	}
	/**
	 * A utility to construct the query to get the task type for the given node.
	 * 
	 * @param builder
	 * @param sTaskType
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getWhereForTaskType(PLTQueryBuilder builder, String sTaskType, String sNode) {
	// append task type and the node to the query.
		builder.appendString("TASK_TYPE","=", sTaskType);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=", sNode);
		return builder;
	}
	
	/**
	 * This method is overriden for setting Is_Ad_Hoc_Move according to 
	 * Task_Type.Is_Ad_Hoc_Move.
	 */
	public void update()
	{
		/*if task type is specified, then set is_ad_hoc_move according to 
		is_ad_hoc_move value saved for that task type.*/
		if(!YFCObject.isVoid(this.getTask_Type()))
		{
			// Is_Ad_Hoc_Move is taken from the task type before saving: Y only if the task type
			// has Y, otherwise N. With no task type the flag is left as it is.
			YFS_Task_Type oTaskType = this.getTaskType();
			
			if(YFCObject.equals(oTaskType.getIs_Ad_Hoc_Move(),"Y"))
			{
				this.setIs_Ad_Hoc_Move("Y");
			}
			else
			{
				this.setIs_Ad_Hoc_Move("N");
			}
		}
		super.update();
	}
	/**
	 * This method is overriden for setting Is_Ad_Hoc_Move according to 
	 * Task_Type.Is_Ad_Hoc_Move.
	 */
	public void insertNoKeyGen()
	{
		/*if task type is specified, then set is_ad_hoc_move according to 
		is_ad_hoc_move value saved for that task type.*/
		if(!YFCObject.isVoid(this.getTask_Type()))
		{
			// This follows the same derivation as update(), so inserts and updates agree;
			// getTaskType() throws if the type does not exist for the node.
			YFS_Task_Type oTaskType = this.getTaskType();
			
			if(YFCObject.equals(oTaskType.getIs_Ad_Hoc_Move(),"Y"))
			{
				this.setIs_Ad_Hoc_Move("Y");
			}
			else
			{
				this.setIs_Ad_Hoc_Move("N");
			}
		}
		super.insertNoKeyGen();
	}
}
