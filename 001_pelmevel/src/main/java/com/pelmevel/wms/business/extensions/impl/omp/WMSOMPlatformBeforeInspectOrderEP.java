package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.struct.OMPInspectOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Sample extension on the Platform's Before Inspect Order extension point.
 * <p>
 * The implementation of this class checks whether the LocationId, if provided as
 * part of the input to the Inspection API, is a valid location of the Receiving Node.
 */
public class WMSOMPlatformBeforeInspectOrderEP  implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeInspectOrder(oEnv, (OMPInspectOrderStruct) context);
	}

	/**
	 * Method to validate the LocationId passed as input to the Inspection API.
	 * 
	 * @param oEnv
	 *            - The context object.
	 * @param struct
	 *            - The struct holding the XML Document of the receipt that is
	 *            being inspected and the receiving node for the receipt.
	 * @throws YFSException
	 */
	private void beforeInspectOrder(YFSContext oEnv, OMPInspectOrderStruct struct) {
		YFCDocument receiptDoc = struct.getReceiptDocument();
		// The receiving node comes from the struct, not from the document, so no lookup is done
		// here.
		YFS_Ship_Node oReceivingNode = struct.getReceivingNode();
		
		String sLocationId = receiptDoc.getDocumentElement().getAttribute("LocationId");
		// LocationId is optional. A void value skips the check entirely, and only a supplied id is
		// validated against the receiving node.
		if (!YFCObject.isVoid(sLocationId)) {
			WMSFactory.getInstance().getWMSNodeManager().isWMSNodeWithValidLocation(oEnv, oReceivingNode,
				sLocationId);
		}
	}
}
