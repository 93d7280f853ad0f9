/*
 * Accepts a pick wave by marking the wave document with the acceptWave API name, supplying a
 * default transaction id when the input has none, and passing it to the wave status manager. main
 * is a test driver that parses an XML file, runs acceptWave and then commits the context.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class WMSAcceptWave {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSManageWave.class);

	public static void main(String Args[]) {
		cat.debug("Inside main...");
		YFSContext oEnv = null;
		try {
			oEnv = new com.pelmevel.ycp.core.YCPContext("YFS", "YFS");
			java.io.File x = new java.io.File(
					"C:/TestData/accept.txt");
			com.pelmevel.yfc.dom.YFCDocument doc;
			try (java.io.FileReader xml = new java.io.FileReader(x)) {
				doc = com.pelmevel.yfc.dom.YFCDocument.parse(xml);
			}
			cat.debug("Calling......");
			WMSAcceptWave o = new WMSAcceptWave();
			o.acceptWave(oEnv, doc);

			// The commit is reached only when parsing and acceptWave both finish without an
			// exception; any exception is printed and the commit is skipped.
			oEnv.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Changes the caller's root element in place. ValidateTransactionId is set to false on every
	 * call, whether the id came from the input or from the workflow lookup for document type 4001,
	 * OUTBOUND_PICKING and ACCEPT_WAVE.
	 */
	public YFCDocument acceptWave(YFSContext oEnv, YFCDocument oWaveDoc) {
		YFCElement eRoot = oWaveDoc.getDocumentElement();
		eRoot.setAttribute("APIName", "acceptWave");
		String sTranId = eRoot.getAttribute("TransactionId");

		if (YFCCommon.isVoid(sTranId)) {
			sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, "4001",
					"OUTBOUND_PICKING",
					"ACCEPT_WAVE");
			eRoot.setAttribute("TransactionId", sTranId);
		}
		eRoot.setAttribute("ValidateTransactionId", false);
		YFCDocument outDoc = new WMSWaveStatusManager().changeWaveStatus(oEnv, oWaveDoc);
		return outDoc;
	}
}
