/*
 * Runs before a remove-from-container step: the parent container and node from the struct are
 * passed to deleteLPN, then the same container is marked with the Delete action and passed to
 * deleteOpenContainer.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMParentContainerNodeStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

/**
 * <p>
 * <h3> Description </h3>
 * <pre>
 * This Extension Point will delete a Container.</pre></p>
 */
public class WMSDeliveryDeleteOpenContainerBeforeRemoveFromContainerEP implements YCPExtension
{
	  private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryDeleteOpenContainerBeforeRemoveFromContainerEP.class.getName());
	  
	 
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		// The cast assumes the context is a YDMParentContainerNodeStruct; any other type fails
		// with a ClassCastException.
		deleteOpenContainerBeforeRemoveFromContainer(oEnv, ((YDMParentContainerNodeStruct) context));
		
	}

	private void deleteOpenContainerBeforeRemoveFromContainer(YFSContext oEnv, YDMParentContainerNodeStruct struct) {
		YFS_Shipment_Container oParentContainer = struct.getParentContainer();
		String sNode = struct.getNode();
		
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		containerUtil.deleteLPN(oEnv, oParentContainer, sNode);
		// The verbose check keeps the message string from being built when verbose logging is off.
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("Deleting Parent Container" + oParentContainer.getContainer_No());
		// The action is set after deleteLPN and just before deleteOpenContainer, so
		// deleteOpenContainer receives a container already marked Delete while deleteLPN saw it
		// unmarked.
		oParentContainer.setAction("Delete");
		containerUtil.deleteOpenContainer(oEnv, oParentContainer);		
	}
}
