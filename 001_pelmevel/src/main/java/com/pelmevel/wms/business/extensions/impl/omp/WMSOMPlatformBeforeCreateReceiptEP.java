package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.struct.OMPReceiptElementStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * This sample extension is invoked before creating a new WMS Receipt. Here,
 * the ReceivingDock is validated as a location of the ReceivingNode.
 * 
 */
public class WMSOMPlatformBeforeCreateReceiptEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The cast assumes this extension point always passes an OMPReceiptElementStruct; any
		// other context type fails here with a ClassCastException.
		beforeCreateReceipt(oEnv, (OMPReceiptElementStruct) context);
	}

	/**
	 * Validates the ReceivingDock against the ReceivingNode.
	 * 
	 * @param oEnv
	 *            - The Context object.
	 * @param struct
	 *            - The struct holding the Receipt element
	 * @throws YFSException
	 */
	private void beforeCreateReceipt(YFSContext oEnv, OMPReceiptElementStruct struct) {
		YFCElement receiptElement = struct.getReceiptElement();
		
		WMSNodeManagerImpl nodeManager = new WMSNodeManagerImpl();
		// The node is loaded first because the dock is checked as a location of this receiving
		// node.
		YFS_Ship_Node oReceivingNode = YCPFactory.getInstance().getShipNode(oEnv, 
				receiptElement.getAttribute("ReceivingNode"));		
		// Nothing is written back to the struct, so this node-location check is the only effect of
		// the extension.
		nodeManager.isWMSNodeWithValidLocation(oEnv, oReceivingNode, 
				receiptElement.getAttribute("ReceivingDock"));		
	}
}
