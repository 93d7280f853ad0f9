/*
 * Picks the batch to use before a task is created and completed. If the input has a TaskReferences
 * child with a BatchNo, that batch number is looked up. Otherwise, if the input has an
 * EquipmentId, the cart with that id at the input's Node is read and its batch number is looked
 * up. The result is stored back on the struct, or the struct's existing batch when neither case
 * applies.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchForTaskStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSSCPlatformGetBatchBeforeCreateAndCompleteTaskEP
  implements YCPExtension
{
	public void contribute(YFSContext oCtx, String extensionPoint, Object batchForTaskStruct)
	{
		beforeCreateAndCompleteTask(oCtx, batchForTaskStruct);
	}

	private void beforeCreateAndCompleteTask(YFSContext oCtx, Object batchForTaskStruct)
	{
		YCPBatchForTaskStruct oStruct = (YCPBatchForTaskStruct)batchForTaskStruct;
		YFCElement inpElem = oStruct.getInpElem();
		YFS_Task oTask = oStruct.getTask();
		YFS_Batch oBatch = oStruct.getBatch();
		YFCElement taskRefElem = inpElem.getChildElement(
				"TaskReferences");
		// A TaskReferences element without BatchNo leaves the batch unchanged and does not fall
		// through to the equipment check.
		if (!(YFCObject.isVoid(taskRefElem)))
		{
			if (!(YFCObject.isVoid(taskRefElem.getAttribute(
						"BatchNo"))))
			{
				// A batch number that matches no row sets the batch to null, replacing the
				// struct's original batch.
				oBatch = getBatchFromInput(oCtx, oTask, taskRefElem.getAttribute(
							"BatchNo"));
			}
		} else if (!(YFCObject.isVoid(inpElem.getAttribute(
					"EquipmentId"))))
		{
			String cartId = "";
			String sNodeColumn = "";
			// Attribute names are turned into column names through the cart home before the where
			// clause is built.
			cartId = YFS_CartDBHome.getInstance()
					.getColumnName("CartId");
			sNodeColumn = YFS_CartDBHome.getInstance()
					.getColumnName("Node");
                                  PLTQueryBuilder sWhereClause = getWhereClauseForCart(inpElem, cartId, sNodeColumn);
			YFS_Cart oCart = (YFS_Cart)YFS_CartDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);

			// When no cart matches, the struct's batch stays unchanged.
			if (oCart != null)
			{
				oBatch = getBatchFromInput(oCtx, oTask, oCart.getBatch_No());
			}
		}
		oStruct.setBatch(oBatch);
	}        

        /**
         * Requires both the cart id and the node to match, joined with AND.
         */
        PLTQueryBuilder getWhereClauseForCart(YFCElement inpElem, String cartId, String sNodeColumn)
        {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString(cartId, "=", inpElem.getAttribute("EquipmentId"));
        builder.appendAND();
        builder.appendString(sNodeColumn, "=", inpElem.getAttribute("Node"));
        return builder;
        }

	/**
	 * Returns the batch row whose batch number matches, or null when none matches.
	 */
	private YFS_Batch getBatchFromInput(YFSContext oEnv, YFS_Task oTask, String sBatchNo)
	{
           PLTQueryBuilder sWhereClause = getWhereClauseForBatch(sBatchNo);
           YFS_Batch oBatch = (YFS_Batch)YFS_BatchDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
           return (((oBatch != null) ? oBatch : null));
	}

        PLTQueryBuilder getWhereClauseForBatch(String sBatchNo)
        {
          PLTQueryBuilder bldr = new PLTQueryBuilder();
          bldr.appendString(YFS_BatchDBHome.getInstance().getColumnName("BatchNo"), "=", sBatchNo);
          return bldr;
        }


}
