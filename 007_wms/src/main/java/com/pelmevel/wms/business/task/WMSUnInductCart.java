package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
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

/**
 * This API is used to Uninduct a Cart from a batch.
 * The input element carries the attributes BatchNo, CartId and Node.
 */
public class WMSUnInductCart
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSUnInductCart.class);

	/**
	 * This API is used to Uninduct a Cart from a batch
	 * @param ctx
	 * @param inpDoc
	 * @return
	 */
	public YFCDocument unInductCart(YFSContext ctx, YFCDocument inpDoc)
	{
		// The timer is ended in the finally block, so it is also closed when validation throws.
		cat.beginTimer("unInductCart");
    	try 
    	{
			YFCElement inElem = inpDoc.getDocumentElement();
			if(cat.isDebugEnabled()) 
			{
				cat.debug("Input To unInductCart API is ----------------->" + inElem);
		    	System.out.println("Input To unInductCart API is ----------------->" + inElem);
			}
			YFS_Batch oBatch = null;
			YFS_Cart oCart = null;
			
    		// Get the input Parameters -BatchNo, Cart Id and node
			if (YFCObject.isVoid(inElem)) throw new YFCException("YDM00001");
			String sCartId = inElem.getAttribute("CartId");
			String sNode = inElem.getAttribute("Node");
			String sBatchNo = inElem.getAttribute("BatchNo");			
			
			// Rejects the input only when CartId, BatchNo and Node are all void.
			validateInput(sCartId, sBatchNo, sNode);
			
			// Fails with WMS_CART751 if no cart exists for this CartId and Node.
			if (!YFCObject.isVoid(sCartId))
				oCart = getCartForPassedInputs(ctx,sNode, sCartId);
				
			// When BatchNo is void, this result is replaced in the else branch by the batch found
			// through the cart.
			oBatch = getInductedBatchDetails(ctx,sBatchNo);
			
			if (!YFCObject.isVoid(sBatchNo))
			{
				// When a BatchNo is given, the cart used below is the one that holds the batch at
				// this node, not the one looked up by CartId.
				validateUnInductBatch(ctx,sNode, sBatchNo, sCartId);
				// get the cart the batch is inducted in
				oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx, getWhereClauseWithBatchNo(sBatchNo,sNode));
			}
			else
				// get the batch for the cart and the node
				oBatch = getBatchForCart(ctx, sNode, sCartId);						
					
			// removes the association from the batch to the cart
			updateCartOnAllTasks(ctx, oBatch, sCartId);
			oCart.delete();
			// The API returns no output document.
			return null;
		}
		finally
		{
			cat.endTimer("unInductCart");
		}		
	}    
    
    /**
     * Clears the equipment ID on the open, cancelled and completed tasks of the batch
     * @param ctx
     * @param oBatch
     */
    private void updateCartOnAllTasks(YFSContext ctx, YFS_Batch oBatch, String sCartId)
    {
        List oTaskList = oBatch.getTaskListUnCommited();
        if (oTaskList != null && oTaskList.size() > 0)
        {
            // Locking the task based on task key 
            Collections.sort(oTaskList,new Comparator()
            {
                public int compare(Object arg0, Object arg1)
                {
                    YFS_Task t0 = (YFS_Task) arg0;
                    YFS_Task t1 = (YFS_Task) arg1;
                    return t0.getTask_Key().compareTo(t1.getTask_Key());
                }
            });
            
            Iterator i = oTaskList.iterator();
            while (i.hasNext())
            {
                YFS_Task oTask = (YFS_Task) i.next();                
				// Re-fetches each task by key and id. The status check and the update act on the
				// returned object, not on the list entry.
				oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx,oTask.getTask_Key(),oTask.getTask_Id(), "WAIT", true );
		        if (oTask.isTaskInOpenStatus() || 
                        oTask.isTaskInCanceledStatus() ||
                        oTask.isTaskInCompletedStatus()
                        )
		        {
					// Tasks in any status other than open, cancelled or completed keep their
					// equipment id.
					oTask.setEquipment_Id("");
		            oTask.update();
		        }
            }
        }
    }
    
    /**
     * Any one of the three values being present is enough to pass.
     */
    private void validateInput(String sCartId, String sBatchNo, String sNode)
    {
    	if(YFCObject.isVoid(sCartId) && YFCObject.isVoid(sBatchNo)&& YFCObject.isVoid(sNode)) 
    	{   				
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("OrganizationCode", sNode);
			throw ex;
    	}

   }    
   
	private void validateUnInductBatch(YFSContext ctx, String sNode, String sBatchNo, String sCartId)
	{
		// The batch must exist and must not be in status 9000 or 2000
		YFS_Batch oBatch = getInductedBatchDetails(ctx, sBatchNo);
		// The batch is looked up by BatchNo alone, without the node.
		if (oBatch == null || YFCObject.equals(oBatch.getStatus(), "9000") || YFCObject.equals(oBatch.getStatus(), "2000"))
			throw new YFCException("WMS75100300"); // The batch cannot be unlinked from the Cart		

		
		List taskList = oBatch.getTaskList();
		// Every task of the batch must be in status 1100, 9000 or 2000
		Iterator iter = taskList.iterator();
		while (iter.hasNext())
		{
			YFS_Task oTask = (YFS_Task) iter.next();
			if (!(oTask.getTask_Status().equals("1100") || oTask.getTask_Status().equals("9000") || oTask.getTask_Status().equals("2000") ))
			{
				YFCException ex = new YFCException("WMS75100302");
				// Only the first task in a disallowed status is reported.
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("BatchNo", sBatchNo);
				ex.setAttribute("Node", sNode);
				throw ex;			
			}
		}
			
		// This is done to validate the combination of cartId,batchNo, node is correct
		YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx, getWhereClauseWithBatchNo(sBatchNo,sNode));
		if (YFCObject.isNull(oCart))
		{
			System.out.println("Batch is Not inducted in any of the Cart");
			YFCException ex = new YFCException("WMS75100303"); // Cart not Inducted to the batch			
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("Node", sNode);
			throw ex;
		}
		// The cart id is checked only when one was passed. A void CartId accepts whichever cart
		// holds the batch.
		if (!YFCObject.equals(sCartId, oCart.getCart_Id())  && !YFCObject.isVoid(sCartId))
		{
			cat.debug("CartId Mismatch");
			YFCException ex = new YFCException("WMS75100303"); // Cart not Inducted to the batch			
			ex.setAttribute("CartId", oCart.getCart_Id());
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("Node", sNode);
			throw ex;
		}
		
	}
	
	/**
	 * Matches a cart on both BatchNo and Node.
	 */
	public PLTQueryBuilder getWhereClauseWithBatchNo(String sBatchNo, String sNode)
	{ 
		PLTQueryBuilder sWhereBuilder = new  PLTQueryBuilder();
		sWhereBuilder.appendString(YFS_CartDBHome.getInstance().getColumnName("BatchNo"),"=",sBatchNo);		
		sWhereBuilder.appendAND().appendString(YFS_CartDBHome.getInstance().getColumnName("Node"),"=",sNode);
		return sWhereBuilder;

	}	
	
	private YFS_Cart getCartForPassedInputs(YFSContext ctx,String sNode,String sCartId)
	{
		WMSIncludeInBatch oIncldInBatch = new WMSIncludeInBatch();
		YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx, oIncldInBatch.getWhereClauseForCart(sCartId, sNode));
		if (YFCObject.isVoid(oCart))
		{
			YFCException ex = new YFCException("WMS_CART751"); // Invalid Cart Passed
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("Node", sNode);
			throw ex;	
		}		
		return oCart;		
	}
	
	private YFS_Batch getBatchForCart(YFSContext ctx, String sNode,String sCartId)
	{
		// get the cart object for the input node and cart Id
		YFS_Cart oCart = getCartForPassedInputs(ctx,sNode, sCartId);
		// The batch is resolved from the BatchNo stored on the cart, not from the input.
		YFS_Batch oBatch = getInductedBatchDetails(ctx, oCart.getBatch_No());
		if (YFCObject.isVoid(oBatch))
		{
			YFCException ex = new YFCException("WMS_CART752"); // Invalid Batch Associated with this Cart
			ex.setAttribute("CartId", oCart.getCart_Id());
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("BatchNo", oCart.getBatch_No());
			ex.setAttribute("Node", sNode);
			throw ex;
		}
		return oBatch;
	}

	/**
	 * This Api is used to get the Batch object from the Batch No.
	 * @param ctx
	 * @param sBatchNo
	 * @return YFS_Batch Object
	 */
	public YFS_Batch getInductedBatchDetails(YFSContext ctx, String sBatchNo)
	{
		PLTQueryBuilder sWhereBuilder = getBatchQuery(sBatchNo);
		YFS_Batch oBatch = YFS_BatchDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);
		return oBatch;		
	}

	/**
	 * Filters on BatchNo only. A void BatchNo is still passed into the condition.
	 */
	PLTQueryBuilder getBatchQuery(String sBatchNo)
	{ 
		PLTQueryBuilder sWhereBuilder = new  PLTQueryBuilder();
		sWhereBuilder.appendString(YFS_BatchDBHome.getInstance().getColumnName("BatchNo"),"=",sBatchNo);		
		return sWhereBuilder;

	}
    
}
