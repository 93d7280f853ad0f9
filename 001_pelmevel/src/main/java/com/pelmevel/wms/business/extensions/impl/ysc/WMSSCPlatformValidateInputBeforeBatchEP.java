/*
 * Before a batch is created, this visits each child of the root's Tasks element. For each task it
 * looks up the source and target locations through the WMSFactory transaction cache, using the
 * task's OrganizationCode as the node. The lookup results are discarded, so the validation relies
 * entirely on what getLocation does with the given arguments. When there is no Tasks element,
 * nothing is checked.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCValidateInputBeforeBatchStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

/**
 * Validates the source and target locations of the task messages
 * before a batch is created.
 */

public class WMSSCPlatformValidateInputBeforeBatchEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		validateInputForBatch(oEnv , (YSCValidateInputBeforeBatchStruct)context);

		return;

	}

	private void validateInputForBatch(YFSContext oEnv, YSCValidateInputBeforeBatchStruct oStruct) 
	{
		YFCElement eRoot  = oStruct.getRootElement();
		YFCElement eTasks = eRoot.getChildElement("Tasks");
		
		if (!YFCObject.isVoid(eTasks)) 
		{
			Iterator itr  = eTasks.getChildren();
			while(itr.hasNext())
			{
				YFCElement eTask = (YFCElement)itr.next();
				String sSourceLocationId = eTask.getAttribute("SourceLocationId");
				String sTargetLocationId = eTask.getAttribute("TargetLocationId");
				// OrganizationCode is passed as the node argument of the location lookup.
				String sNodeKey          = eTask.getAttribute("OrganizationCode");

				// Each lookup runs only when both the node and that location id are non-void. A
				// task with only a target location therefore checks just the target.
				if(!YFCObject.isVoid(sNodeKey) && !YFCObject.isVoid(sSourceLocationId))
				{
					WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", sSourceLocationId, sNodeKey, true, false, false);

				}
				
				if(!YFCObject.isVoid(sNodeKey) && !YFCObject.isVoid(sTargetLocationId))
				{
          WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", sTargetLocationId, sNodeKey, true, false, false);

				}
				
			}
		}
		
		
	}


	

}
