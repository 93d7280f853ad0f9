/*
 * Releases an existing wave and reports the release to the workflow. requestWaveRelease looks up
 * the wave from the input and checks through canWaveBeProcessed that it can be picked up for
 * RELEASE_WAVE. It then copies the input onto the wave and applies the changes through
 * WMSManageWave. buildWorkFlowLine turns the pickup statuses of the wave's pipeline into message
 * lines, which are registered as process completion. main is a local driver that parses an XML
 * file, runs the release and commits.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WMSRequestReleaseWaveAPI {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSRequestReleaseWaveAPI.class);

	/**
	 * Errors are printed and skip the commit; try-with-resources closes the reader before the
	 * release runs.
	 */
	public static void main(String[] args) {
		cat.debug("Inside main...");
		YFSContext oEnv = null;
		try {
			oEnv = new YCPContext("YFS", "YFS");
			File x = new File("C:/TestData/release.txt");
			YFCDocument doc;
			try (FileReader xml = new FileReader(x)) {
				doc = YFCDocument.parse(xml);
			}

			cat.debug("Calling......");
			WMSRequestReleaseWaveAPI obj = new WMSRequestReleaseWaveAPI();
			obj.requestWaveRelease(oEnv, doc);
			oEnv.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public YFCDocument requestWaveRelease(YFSContext oEnv, YFCDocument oWaveDoc) {

		YFCElement eRoot = oWaveDoc.getDocumentElement();
		// The wave is looked up from the whole input document; a null result raises WMS00129 with
		// the WaveNo and WaveKey given.
		YFS_Wave oWave = WMSWaveUtils.getWaveObject(oEnv, oWaveDoc);

		if (oWave == null) {
			YFCException ex = new YFCException("WMS00129");
			ex.setAttribute("WaveNo", eRoot.getAttribute("WaveNo"));
			ex.setAttribute("WaveKey", eRoot.getAttribute("WaveKey"));
			throw ex;
		} else {
			// The pickup check runs before the wave is modified, so a refused wave throws WMS00159
			// with no changes applied.
			canWaveBeProcessed(oEnv, oWave);
			cat.debug("Wave Key:" + oWave.getWave_Key());
			// The flag is set on the input before readXML, so it reaches the wave together with
			// the caller's other attributes before handleChanges runs.
			eRoot.setAttribute("OverrideReleaseDate", "Y");
			oWave.readXML(eRoot);

			final WMSManageWave obj = new WMSManageWave();
			obj.handleChanges(oEnv, oWave, null);

			List col = buildWorkFlowLine(oEnv, oWave);
			YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
			oWFMessageData.setMessageLineList(col);
			// Completion is registered only after the wave changes have been handled.
			YFSWorkFlowManager.registerProcessCompletion(oEnv, null, false, null, oWFMessageData, false);
		}
		return null;
	}

	/**
	 * Builds one message line per pickup status returned for the wave's single pipeline, each
	 * keyed by WaveKey and carrying that status's drop status. No statuses yield an empty list.
	 * Example: two pickup statuses yield two lines with the same pipeline and wave key but
	 * different drop statuses.
	 */
	private List buildWorkFlowLine(YFSContext oEnv, YFS_Wave oWave) {

		List colLine = new ArrayList();
		List colPipelineKey = new ArrayList();
		colPipelineKey.add(oWave.getPipeline_Key());

		List colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, getTransactionId(oEnv));

		for (int j = 0; j < colPipelineStatusStruct.size(); j++) {
			YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(j);
			cat.debug(" oPickup (Status,Pipeline) " + oPickup.sDropStatus + "," + oPickup.sPipelineKey);
			YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
			oWFMessageLine.setPipelineKey(oWave.getPipeline_Key());

			HashMap mapKeys = new HashMap();
			mapKeys.put("WaveKey", oWave.getWave_Key());
			oWFMessageLine.setKeyMap(mapKeys);
			oWFMessageLine.setDropStatus(oPickup.sDropStatus);
			colLine.add(oWFMessageLine);
		}

		return colLine;
	}

	/**
	 * Resolves the RELEASE_WAVE transaction id with the fixed document type 4001 for the
	 * pickup-status lookup in buildWorkFlowLine.
	 */
	private String getTransactionId(YFSContext oEnv) {
		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, "4001",
				"OUTBOUND_PICKING", "RELEASE_WAVE");
		return sTranId;
	}

	/**
	 * Throws WMS00159 with the transaction id and current wave status when the wave cannot be
	 * picked up for RELEASE_WAVE under its own document type. Otherwise it returns normally.
	 */
	private void canWaveBeProcessed(YFSContext oEnv, YFS_Wave oWave) {

		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(),
				"OUTBOUND_PICKING", "RELEASE_WAVE");

		boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv, sTranId);

		if (!bProceedWithWaveUpdates) {
			YFCException ex1 = new YFCException("WMS00159");
			ex1.setAttribute("TransactionId", sTranId);
			ex1.setAttribute("WaveStatus", oWave.getWave_Status());
			throw ex1;
		}

	}

}
