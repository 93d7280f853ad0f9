/*
 * Inducts a cart into a picking batch at a node and returns that batch's details. The input
 * element supplies CartId, Node and an optional BatchNo. When BatchNo is given it is checked by
 * validateBatch; when it is absent, the batch of the first task that the task scheduler returns
 * for the user is used. The cart row is then inserted, or updated after canUpdateCartWithBatch
 * clears its current batch. Finally the batch is re-read and its uncommitted tasks get the cart id
 * as equipment. Each check stops the induction by throwing a YFCException that carries attributes.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.em.server.YCPBatchManager;
import com.pelmevel.ycp.em.server.YCPTaskScheduler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class WMSInductCart {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInductCart.class);
	
	public YFCDocument inductCart(YFSContext ctx, YFCDocument inpDoc) {
		cat.beginTimer("inductCart");
		try{
		YFCElement inElem = inpDoc.getDocumentElement();
		if(cat.isDebugEnabled()){
			cat.debug("Input To inductCart API is ----------------->" + inElem);
		}
		YFS_Batch oBatch = null;
		
		// A void root element is rejected before any attribute is read.
		if(YFCObject.isVoid(inElem)){
			throw new YFCException("YDM00001");
		}
		
		String sCartId = inElem.getAttribute("CartId");
		String sNode = inElem.getAttribute("Node");
		String sBatchNo = inElem.getAttribute("BatchNo");

		//validate Inputs
		validateInput(sCartId, sNode);

		// A null cart here is allowed: validateAndInductCart then inserts a new cart row instead
		// of updating one.
		YFS_Cart oCart = getCartForPassedInputs(ctx,sNode,sCartId);
					
		if(!YFCObject.isVoid(sBatchNo)){
			validateBatch(ctx, sNode, sBatchNo);
		}else {
			//get the Next task to be worked on for the user
			YFCDocument inDoc = YFCDocument.createDocument("getNextTask");
			YFCElement inDocElem = inDoc.getDocumentElement();

			// A UserId in the input takes precedence over the user of the context.
			if( !YFCObject.isVoid(inElem.getAttribute("UserId")) ) {
				inDocElem.setAttribute("UserId", inElem.getAttribute("UserId"));
			}else {
				inDocElem.setAttribute("UserId",ctx.getUserID());
			}

			inDocElem.setAttribute("OrganizationCode", sNode);
			// The scheduler request is limited to tasks tied to this cart, the OUTBOUND_PICKING
			// activity group and this cart as equipment.
			inDocElem.setAttribute("FilterTasksAssociatedWithCart", true);
			inDocElem.setAttribute("ActivityGroupId", "OUTBOUND_PICKING");
			if (!YFCObject.isVoid(sCartId)){
				inDocElem.setAttribute("EquipmentId", sCartId);
			}

			YCPTaskScheduler oTaskScheduler = new YCPTaskScheduler();
			cat.debug("inDocElem to getNextTaskList is " + inDoc);
			List oTaskList = oTaskScheduler.getNextTaskList(ctx, inDoc);
			
			// With no candidate task there is no batch to induct, so WMS00296 is thrown. Otherwise
			// only the first task's batch number is used.
			if(oTaskList.size() == 0){
				throw new YFCException("WMS00296");
			}

			YFS_Task oFirstTask = (YFS_Task) oTaskList.get(0);

			sBatchNo = oFirstTask.getBatch_No();

		}
		
		//validate if the cart can be updated with the batch
		validateAndInductCart(ctx,  oCart,  sNode, sCartId, sBatchNo);
		
        // The batch is read again after the cart row changes. If it is null, the task update is
        // skipped and null is passed on to getBatchDetails.
        oBatch = getInductedBatchDetails(ctx, sBatchNo);
     
		//Update with all the tasks in cart with out save changes
		if(!YFCObject.isVoid(oBatch) && !YFCObject.isVoid(sCartId)) {
			updateCartOnAllTasks(ctx, oBatch, sCartId);
			// The batch's task-list loaded flag is reset after its task rows were changed, before
			// the batch goes to getBatchDetails.
			oBatch.setTaskListLoaded(false);
		}		
        
		return ( YCPBatchManager.getBatchDetails(ctx, oBatch, "inductCart") );
		}finally{
			cat.endTimer("inductCart");
		}
	}
	
	/**
	 * Sorts the uncommitted tasks by Task_Key, so the rows are always updated in the same key
	 * order. Each task is re-read before it is changed.
	 */
	private void updateCartOnAllTasks(YFSContext ctx, YFS_Batch oBatch, String sCartId){
		List oTaskList = oBatch.getTaskListUnCommited();
		
		if(oTaskList != null && oTaskList.size() > 0){
			Collections.sort(oTaskList,(new Comparator() {
				public int compare(Object arg0, Object arg1) {
					YFS_Task t0 = (YFS_Task) arg0;
					YFS_Task t1 = (YFS_Task) arg1;
					
					return t0.getTask_Key().compareTo(t1.getTask_Key());
				}
			}));
			
			Iterator i = oTaskList.iterator();
			while (i.hasNext()) {
				YFS_Task oTask = (YFS_Task) i.next();
				// The freshly read object replaces the list entry, so the status check and the
				// update act on the re-read row.
				oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx,oTask.getTask_Key(), oTask.getTask_Id(), "WAIT", true);
				
				// Only open, canceled or completed tasks get the cart as equipment. Tasks in any
				// other status are left unchanged.
				if(oTask.isTaskInOpenStatus() || oTask.isTaskInCanceledStatus() || oTask.isTaskInCompletedStatus()){
					oTask.setEquipment_Id(sCartId);
					oTask.update();
				}
			}
		}
	}
	
	/**
	 * The exception carries both values, including the one that is empty.
	 */
	private void validateInput(String sCartId, String sNode){
		if(YFCObject.isVoid(sCartId) || YFCObject.isVoid(sNode)){
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("OrganizationCode", sNode);
			throw ex;
		}
	}
	
	/**
	 * The batch must exist and its status must be neither 9000 nor 2000, or WMS75100300 is thrown.
	 * Each task must be in 1100, 9000 or 2000; the first task in another status raises WMS75100302
	 * with its TaskId. After that, no cart may already hold this batch at the node.
	 */
	private void validateBatch(YFSContext ctx, String sNode, String sBatchNo){
		//check if there are any tasks which have started in the batch
		YFS_Batch oBatch = getInductedBatchDetails(ctx, sBatchNo);
		if(oBatch != null && (!YFCObject.equals(oBatch.getStatus(), "9000")) && (!YFCObject.equals(oBatch.getStatus(), "2000"))){
			List TasksListInBatch = oBatch.getTaskList();
			Iterator iter = TasksListInBatch.iterator();
			
			while(iter.hasNext()){
				YFS_Task oTask = (YFS_Task) iter.next();
					
				if(oTask.getTask_Status().equals("1100") || oTask.getTask_Status().equals("9000") || oTask.getTask_Status().equals("2000")){
					//Can inducted
				}else{
					YFCException ex = new YFCException("WMS75100302");
					ex.setAttribute("TaskId", oTask.getTask_Id());
					ex.setAttribute("BatchNo", sBatchNo);
					ex.setAttribute("Node", sNode);
					throw ex;
				}
			}
			
			//Check if a cart is already inducted to the batch
			YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx,getWhereClauseWithBatchNo(sBatchNo, sNode));
			
			if(!YFCObject.isNull(oCart)){
				YFCException ex = new YFCException("WMS75100303"); 		
				ex.setAttribute("CartId", oCart.getCart_Id());
				ex.setAttribute("BatchNo", sBatchNo);
				ex.setAttribute("Node", sNode);
				
				throw ex;
			}			
		}else{
			//throw an Error Batch cannot be modifed since it is missing or closed
			throw new YFCException("WMS75100300");
		}
	
	}

	/**
	 * A missing cart is created with the id, node and batch. An existing cart is moved to the new
	 * batch only if its current batch allows it. Otherwise WMS75100301 reports the cart's old
	 * batch number.
	 */
	private void validateAndInductCart(YFSContext ctx, YFS_Cart oCart, String sNode, String sCartId, String sBatchNo){
		
		cat.debug("Cart " + oCart + " is being inducted to BatchNo " + sBatchNo); 
		
		if(YFCObject.isNull(oCart)){
			YFS_Cart oNewCart = YFS_Cart.newInstance(ctx);
			oNewCart.setCart_Id(sCartId);
			oNewCart.setNode_Key(sNode);
			oNewCart.setBatch_No(sBatchNo);
			oNewCart.insert();
		}else{
			//If cart is being inducted to a different batch then throw an error.
			if (!canUpdateCartWithBatch(ctx, oCart)){
				YFCException ex = new YFCException("WMS75100301"); 		
				ex.setAttribute("CartId", sCartId);
				ex.setAttribute("ContextNodeKey", sNode);
				ex.setAttribute("BatchNo", oCart.getBatch_No());
				
				throw ex;
			}
			
			oCart.setBatch_No(sBatchNo);
			oCart.update();
		}
	}
	
	/*
	This function validates other Tasks in the batch to see if a cart can be changed
	*/
	public boolean canUpdateCartWithBatch(YFSContext ctx, YFS_Cart oCart){
		boolean bCanUpdate = true;
		WMSIncludeInBatch oIncldInBatch = new WMSIncludeInBatch();
		YFS_Batch oBatch = oIncldInBatch.getOpenBatch(ctx, oCart.getBatch_No()); 

		if (oBatch == null)
			return bCanUpdate;
		
		Iterator oIter = oBatch.getTaskList().iterator();
		while (oIter.hasNext()) {
			YFS_Task oTask = (YFS_Task) oIter.next();
			
			if (oTask.getTask_Status().equals("1100") 
					|| oTask.getTask_Status().equals("1200")
					|| oTask.getTask_Status().equals("1300") 
					|| (oTask.getTask_Status().equals("1400") && !YFCObject.equals(oTask.getException_Hold(), "Y"))){
				bCanUpdate = false;
				break;
			}
		}
		
		return bCanUpdate;
	}
	
	/**
	 * This method returns the where clause for the YFS_Cart Table based on the BatchNo passed
	 * @param sBatchNo
	 * @param sNode
	 * @return the where clause
	 */
	public PLTQueryBuilder getWhereClauseWithBatchNo(String sBatchNo, String sNode){
		// Builds BatchNo = sBatchNo AND Node = sNode, using the cart table's column names.
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString(YFS_CartDBHome.getInstance().getColumnName("BatchNo"),"=", sBatchNo );
		sWhereBuilder.appendAND().appendString(YFS_CartDBHome.getInstance().getColumnName("Node"),"=", sNode);
		return sWhereBuilder;
	}
	
	/**
	 * This method fetches the cart for the Inputs passed
	 * @param sNode
	 * @param sCartId
	 * @return the cart, or null if none matches
	 */
	public YFS_Cart getCartForPassedInputs(YFSContext ctx, String sNode, String sCartId){

		WMSIncludeInBatch oIncldInBatch = new WMSIncludeInBatch();
		YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx, oIncldInBatch.getWhereClauseForCart(sCartId, sNode));
		
		return oCart;		
	}

	/**
	 * This method fetches the Batch object for the Batchno passed.
	 * @param ctx
	 * @param sBatchNo
	 * @return oBatch
	 */
	public YFS_Batch getInductedBatchDetails (YFSContext ctx, String sBatchNo){
		// The batch is matched on BatchNo alone, with no node filter, and null is passed back when
		// nothing matches.
		PLTQueryBuilder sWhereBuilder = getBatchQuery(sBatchNo);
		YFS_Batch oBatch = YFS_BatchDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);
		return oBatch;
	}

	PLTQueryBuilder getBatchQuery(String sBatchNo) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString(YFS_BatchDBHome.getInstance().getColumnName("BatchNo"), "=",	sBatchNo);
		return sWhereBuilder;
	}

}
