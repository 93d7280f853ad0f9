/*
 * Builds a bill of lading number for an organization and ship node, then sets it on the struct, or
 * sets null when either lookup fails. The number is the organization's UCC prefix, the node's BOL
 * prefix and a 7-digit per-node sequence, followed by a mod-10 check digit. The sequence is kept
 * in a YFS_Node_Tran_Attr row named LastBolSeqNo for the node.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMBolNoStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <p>
 * <h3> Description </h3>
 * <pre>
 * This Extension Point will generate BOL Nbr based on 
 * organization and ship node prefixes.</pre></p>
 */
public class WMSDeliveryGenerateBolNoBeforeManageLoadEP implements YCPExtension{

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		generateBolNo(oEnv, (YDMBolNoStruct) context);

	}

	private void generateBolNo(YFSContext oEnv, YDMBolNoStruct struct) {
		String sOrganizationCode = struct.getOrgCode();
		String sShipNode = struct.getShipNode();
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
		if(oOrg != null && oNode != null)
		{
			String sBolNumber = oOrg.getUCC_Prefix() + oNode.getBol_Prefix() + getNextNodeSeqNo(oEnv,sShipNode);
			
			// The placeholder 0 stands in the check digit's position, so counting from the right
			// the check digit is position 1 and the digit beside it is position 2, weighted 3.
			sBolNumber = sBolNumber+"0"; //Check Digit. Will be modified just below
			int iEvenTotal = 0;
			int iOddTotal = 0;
			int iBolLength = sBolNumber.length();
			// digits at even positions counted from the right are weighted 3
			for(int iIndex=0;iIndex < iBolLength;++iIndex)
			{
				// Position counted from the right, starting at 1; subtracting 48 turns a character
				// '0' to '9' into its digit value.
				int iBolIndex = iBolLength - iIndex;
				
				if(iBolIndex%2 == 0)
					iEvenTotal = iEvenTotal + (int)(sBolNumber.charAt(iIndex)-48);
				else
					iOddTotal = iOddTotal + (int) (sBolNumber.charAt(iIndex)-48);
			}
			
			iEvenTotal = iEvenTotal * 3;
			int iTotal = iEvenTotal + iOddTotal;
			// Example: digits 123 plus placeholder 0 give even positions (1+3)*3=12 and odd
			// positions 2+0=2, so a total of 14 and check digit 10-4=6, giving 1236; a total
			// ending in 0 gives 10, mapped to 0.
			int iCheckDigit =  10 - (iTotal%10);
			iCheckDigit = iCheckDigit > 9 ? 0 : iCheckDigit;
			sBolNumber = sBolNumber.substring(0,iBolLength-1);
			sBolNumber = sBolNumber + Integer.toString(iCheckDigit);
			struct.setBolNo(sBolNumber);
		}else
		{
			struct.setBolNo(null);
		}

	}
/**
 * The first call for a node inserts LastBolSeqNo = 1 and returns 0000001; later calls re-read the
 * row by primary key with selectWithPKForUpdWait, add 1, update it and return the new value. Only
 * a non-void stored value is incremented, and parseInt throws NumberFormatException if the value
 * is not numeric.
 */
private static String getNextNodeSeqNo(YFSContext oEnv, String sShipNode)
{
	YFS_Node_Tran_Attr oNodeTran;
	String sBolSeqNo = "1";
	YFCElement oTempElem = YFCDocument.createDocument(YFS_Node_Tran_Attr
			.getTableCode())
			.getDocumentElement();
	oTempElem.setAttribute("NodeKey",
			sShipNode);
	oTempElem
			.setAttribute("AttributeName", "LastBolSeqNo");
	oNodeTran = YFS_Node_Tran_AttrDBHome.getInstance()
			.selectWithKey(oEnv, oTempElem);
	if (oNodeTran == null) {
		oNodeTran = YFS_Node_Tran_Attr.newInstance(oEnv);
		oNodeTran.setNode_Key(sShipNode);
		oNodeTran.setAttribute_Name("LastBolSeqNo");
		oNodeTran.setAttribute_Value(sBolSeqNo);
		oNodeTran.insert();
	} else {

		oNodeTran = YFS_Node_Tran_AttrDBHome.getInstance()
				.selectWithPKForUpdWait(oEnv,
						oNodeTran.getNode_Tran_Attr_Key());
		sBolSeqNo = oNodeTran.getAttribute_Value();
		if (!YFCObject.isVoid(sBolSeqNo)) {

			int iBolSeqNumber = Integer
					.parseInt(sBolSeqNo);
			iBolSeqNumber = iBolSeqNumber + 1;
			sBolSeqNo = String.valueOf(iBolSeqNumber);
			oNodeTran.setAttribute_Value(sBolSeqNo);
			oNodeTran.update();

		}
	}
	// left-pad the sequence number with zeros to 7 digits
	int iEmptySize = 7 - sBolSeqNo.length();
	StringBuffer oBolSeqNo = new StringBuffer(sBolSeqNo);
	for (int iIter = 0; iIter < iEmptySize; iIter++) {
		oBolSeqNo.insert(iIter, "0");
	}
	return oBolSeqNo.toString();
}

}
