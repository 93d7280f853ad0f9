package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.struct.LPNStruct;
import com.pelmevel.shared.omp.struct.OMPPreReceiveOrderValidateInputStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

/**
 * Sample extension on the Platform's Before Pre-ReceiveOrder ValidateInput extension point.
 * <p>
 * The implementation of this class will perform following validations. <br>
 * - DocumentType attribute is present in the input document. <br>
 * - The input doesnt have Receiptlines anyway. <br>
 * - LPNNo is present in the input. In case it is absent, the input is an invalid one.  <br>
 * - The ReceivingNode passed in the input is a valid one. <br>
 * - The Location passed in the input is a valid one. <br>
 */
public class WMSOMPlatformBeforePreReceiveOrderValidateInputEP implements YCPExtension {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(WMSOMPlatformBeforePreReceiveOrderValidateInputEP.class);

	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		beforePreReceiveOrderValidateInput(oCtx, (OMPPreReceiveOrderValidateInputStruct)context);
	}

	/**
	 * This method inputs an LPN, Parent LPN (Optional  user input), Receiving Node and Location (optional user input).
	 * It validates all the inputs as below: 
	 * 		- DocumentType attribute is present in the input document
	 * 		- The input doesnt have Receiptlines anyway
	 * 		- LPNNo is present in the input. In case it is absent, the input is an invalid one
	 * 		- The ReceivingNode passed in the input is a valid one
	 * 		- The Location passed in the input is a valid one
	 * 
	 * @param oEnv  - Context variable
	 * @param oStruct  - The struct object containing the data for validation
	 */
	private void beforePreReceiveOrderValidateInput(YFSContext oEnv, OMPPreReceiveOrderValidateInputStruct oStruct) {
		YFCDocument inDoc = oStruct.getInDoc();											
																	
		/* Validates the XML and gets relevant data into LPNStruct */
		LPNStruct oInputLPNStruct = validateInputXML(oEnv, inDoc,
				"Receipt");
		oStruct.setInputLPNStruct(oInputLPNStruct);		
	}

	/**
	 * This validates the input XML and returns the LPNStructure which stores LPNType, LPNNo, ParentLPNType and ParentLPNNo. 
	 * It throws exception if 
	 * 		- The input document is null/improper
	 * 		- DocumentType attribute is missing in the input document
	 * 		- The input has Receiptlines
	 * 		- LPNNo is missing in the input
	 * 		- More than one Parent LPN is passed in the input
	 * 		- The ReceivingNode is missing or invalid, or the Location is invalid
	 * 
	 * @param oCtx - Context variable
	 * @param inDoc - The Input XML to PreReceive Order
	 * @param sRootNodeName - The expected ROOT node in the XML
	 * @return oLPNStruct - LPNStruct containing LPNType, LPNNo, ParentLPNType and ParentLPNNo
	 */
	private LPNStruct validateInputXML(YFSContext oCtx, YFCDocument inDoc,
			String sRootNodeName) {
		
		// The struct is filled as each check passes. Any failed check throws, so a partly filled
		// struct is never returned.
		LPNStruct oLPNStruct = new LPNStruct();
		
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			 throw new YFCException("YCP0042");
		}

		if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), sRootNodeName)) {
			YFCException ex = new YFCException("YCP0042");
			ex
				.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), sRootNodeName);
			ex
				.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc.getDocumentElement().getTagName());
			throw ex;
		}

		// Throws exception if, no DocumentType is passed as part of input
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("DocumentType"))) {
			// A void DocumentType fails with YCP0046, keyed by the missing attribute name with an
			// empty value.
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("DocumentType", "");
			throw ex;
		}
		
		// Throws exception if, input document has any Receipt lines
		YFCNodeList oReceiptLineNodeList = inDoc.getDocumentElement().getElementsByTagName("ReceiptLine");
		if (oReceiptLineNodeList.getLength() > 0)
			throw new YFCException("YCP0073");
	
		/* Every input should have LPN No specified in the input 
		 * Throws exception if, the LPN No isn't mentioned in input
		 */
		oLPNStruct.setLPNNo(WMSLPNTypeHelper.getInstance().getLPN(oCtx, inDoc.getDocumentElement()));
		// Both the LPN number and the LPN type are read before the void check, so the verbose log
		// shows what was found even when the input is rejected.
		oLPNStruct.setLPNType(WMSLPNTypeHelper.getInstance().getLPNType(oCtx, inDoc.getDocumentElement()));
		if (YFCLogUtil.isVerboseEnabled())
			_cat.verbose("LPNNo: " + oLPNStruct.getLPNNo() + " LPNType: " + oLPNStruct.getLPNType());
		if (YFCObject.isVoid(oLPNStruct.getLPNNo())){
			YFCException yex = new YFCException("OMP10035");
			// The error lists each configured LPN type's "<type>Id" attribute from the input. For
			// example, a type X adds XId with whatever value was sent.
			String[] sLPNTypes = WMSLPNTypeHelper.getInstance().getLPNTypes(oCtx);
			for (int i = 0; i < sLPNTypes.length; i++) {
				yex
						.setAttribute(sLPNTypes[i] + 
								"Id", inDoc.getDocumentElement().getAttribute(
							sLPNTypes[i] + "Id"));
			}
			throw yex;
		}
		
		/* Can be specified as part of input.
		 * Throws exception if, the Parent LPN is mentioned multiple times in input
		 */
		YFCNodeList oNodeList = inDoc.getDocumentElement().getElementsByTagName("ParentLPN");
		// Zero or one ParentLPN is accepted. More than one reuses YCP0073.
		if (oNodeList.getLength() > 1)
			throw new YFCException("YCP0073");
		// item(0) on an empty list yields null, which the void check below relies on to leave the
		// parent fields unset.
		YFCElement oParentElem = (YFCElement) oNodeList.item(0);
		
		// The parent element will be non-null, only if some user input has been given for parentLPN
		if (!YFCObject.isVoid(oParentElem)) {			
			oLPNStruct.setParentLPNNo(WMSLPNTypeHelper.getInstance().getLPN(oCtx, oParentElem));
			oLPNStruct.setParentLPNType(WMSLPNTypeHelper.getInstance().getLPNType(oCtx, oParentElem));			
			if (YFCLogUtil.isVerboseEnabled())
				_cat.verbose("ParentLPNNo: " + oLPNStruct.getParentLPNNo() + " ParentLPNType: " + oLPNStruct.getParentLPNType());
		} 
		
		/* Every input should have Receiving Node specified in the input 
		 * Throws exception if, the Receiving Node isn't mentioned in input
		 */
		String sReceivingNode = null;
		// ReceivingNode is mandatory. A void value fails with YCP0046 in the same form as
		// DocumentType.
		sReceivingNode = inDoc.getDocumentElement().getAttribute(
				"ReceivingNode");
		if (YFCObject.isVoid(sReceivingNode)) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("ReceivingNode", "");
			throw ex;
		}
		// Throws exception if, the Receiving node isn't valid
		YFS_Ship_Node oReceivingNode = YFS_Ship_NodeDBHome.getInstance()
		.selectWithPK(oCtx, sReceivingNode);
		// The node must exist as a ship node primary key. Otherwise YFS10371 is thrown carrying
		// the value given.
		if (YFCObject.isNull(oReceivingNode)) {
			YFCException yex = new YFCException("YFS10371");
			yex.setAttribute("ReceivingNode", sReceivingNode);
			throw yex;
		}
		
		/* Location is Optional in the input 
		 * Throws exception if, the Location isn't valid
		 */
		if (!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"LocationId"))) {			
			// The location is checked against the node loaded above, so this check has to follow
			// the node validation.
			WMSFactory.getInstance().getWMSNodeManager()
			.isWMSNodeWithValidLocation(oCtx, oReceivingNode,
					inDoc.getDocumentElement().getAttribute(
							"LocationId"));
			// LocationToUpd is set only after the check returns. A void LocationId leaves it
			// unset.
			oLPNStruct.setLocationToUpd(inDoc.getDocumentElement().getAttribute("LocationId"));
		}
		
		return oLPNStruct;
	}

}
