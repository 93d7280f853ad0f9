/*
 * Checks the receipt input document and fills the struct with the values the later receive steps
 * use. It reads the LPN and its type, the close flag, at most one parent LPN, the receiving node
 * and an optional location. Every check that throws runs before the struct setters at the end, so
 * a failed check leaves the struct untouched.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.struct.OMPGenericReceiptDocumentStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class WMSOMPlatformValidateInputBeforeReceiveOrderEP implements
		YCPExtension {

	/**
	 * Category instance for logging.
	 */

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(WMSOMPlatformValidateInputBeforeReceiveOrderEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		//The context struct carries the values used further in the process.
		validateInputBeforeReceive(oEnv,
				(OMPGenericReceiptDocumentStruct) context);

	}

	private void validateInputBeforeReceive(YFSContext oEnv,
			OMPGenericReceiptDocumentStruct struct) {
		YFCDocument inDoc = (YFCDocument) struct.getReceiptDocument();

		WMSLPNTypeHelper oLPNTypeHelper = WMSLPNTypeHelper.getInstance();

		String sParentLPNNo = "";
		String sParentLPNType = "";
		String sLocationToUpd = "";
		boolean bParentLpnFound = false;

		String sLPNNo = oLPNTypeHelper.getLPN(oEnv, inDoc.getDocumentElement());
		String sLPNType = oLPNTypeHelper.getLPNType(oEnv, inDoc.getDocumentElement());
		_cat.debug("LPNNo: " + sLPNNo + " LPNType: " + sLPNType);

		// The attribute name depends on the LPN type; a type of "Case", for example, reads the
		// "CloseCase" attribute.
		String sCloseFlag = inDoc.getDocumentElement().getAttribute("Close" + sLPNType );
		_cat.debug("Close" + sLPNType + " : " + sCloseFlag);

		YFCNodeList oNodeList = inDoc.getDocumentElement().getElementsByTagName("ParentLPN");
		// Two or more ParentLPN elements abort the receipt. Otherwise the parent values stay empty
		// strings and the found flag stays false unless a non-void element is present.
		if(oNodeList.getLength() > 1 )
		{
			//Cannot allow packing of a child LPN into more than one parent LPN
			throw new YFCException("YCP0073");
		}
		YFCElement oParentElem = (YFCElement)oNodeList.item(0);

		if(!YFCObject.isVoid(oParentElem))
		{
			bParentLpnFound = true;
			sParentLPNNo = oLPNTypeHelper.getLPN(oEnv, oParentElem);
			sParentLPNType = oLPNTypeHelper.getLPNType(oEnv, oParentElem);
			_cat.debug("ParentLPNNo: " + sParentLPNNo + " ParentLPNType: " + sParentLPNType);
		}

		//Fetch Receiving Node
		//validate that Receiving Node is not null
		String sReceivingNode = null;

		sReceivingNode = inDoc.getDocumentElement().getAttribute("ReceivingNode");
		
		// A void receiving node fails with YCP0046, whose ReceivingNode attribute is set to an
		// empty string.
		if(YFCObject.isVoid(sReceivingNode)){
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("ReceivingNode", "");
			throw ex;
		}
		
		// A node code that is present but unknown to the cache fails with YFS10371, which carries
		// that code.
		YFS_Ship_Node oReceivingNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sReceivingNode);

		//Validate Receiving Node
		if (YFCObject.isNull(oReceivingNode)) { 
			YFCException yex = new YFCException("YFS10371"); 
			yex.setAttribute("ReceivingNode", sReceivingNode); throw yex; 
		}
		
		// Validate that the location belong to this node.
		if (!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("LocationId"))) {

			
			// verify whether the locationid is a valid one for the receiving node.
			WMSFactory.getInstance().getWMSNodeManager()
					.isWMSNodeWithValidLocation(oEnv, oReceivingNode,
							inDoc.getDocumentElement().getAttribute("LocationId") );

			// The location is kept only when LocationId is non-void; otherwise it stays an empty
			// string.
			sLocationToUpd = inDoc.getDocumentElement().getAttribute("LocationId");

		}

		// The struct is filled only after all checks have passed.
		struct.setLpnNo(sLPNNo);
		struct.setLpnType(sLPNType);
		struct.setParentLpnno(sParentLPNNo);
		struct.setParentLpnType(sParentLPNType);
		struct.setCloseFlag(sCloseFlag);
		struct.setLocation(sLocationToUpd);
		struct.setParentLpnFound(bParentLpnFound);
		struct.setReceivingNode(oReceivingNode);
	}
}
