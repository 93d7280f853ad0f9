package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentConsolidatorStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This extension point decides whether lines can be added to a shipment based on the waves of its lines,
 * and sets a waveno on shipment lines which do not have one when the wave can still take lines.
 */
public class WMSDeliveryBeforeConsolidateToShipmentEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeConsolidateToShipment(oEnv,(YDMShipmentConsolidatorStruct)context);
	}

	/**
	 * Result rule: true when no line has a wave, or when some line's wave still accepts lines.
	 * Otherwise false.
	 */
	private void beforeConsolidateToShipment(YFSContext oEnv, YDMShipmentConsolidatorStruct struct) {
		YFS_Shipment oShp = struct.getShipment();
		boolean bIsOverrideMode = struct.isOverrideMode();
		
		YFS_Wave oWave = null;
		YFS_Shipment_Line oShpLine = null;
		boolean bRetVal = false;
		boolean bCanAddLineToWave = false;
		boolean bAtleastOneWaveFound = false;
		Set columns = new HashSet();
		HashMap waveNoMap = new HashMap();
		// Only these two columns are loaded, so other attributes of the listed lines are not
		// filled.
		columns.add("WaveNo");
		columns.add("ShipmentLineKey");
		String sNode = oShp.getShipnode_Key();
		String sMapKey = "";
		String sWaveNo = "";
		
		PLTQueryBuilder sWhereClause = getQueryBuilderForShipmentLine(oShp);
		// Integer.MAX_VALUE means every line of the shipment is read.
		List shipmentLineList = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE, columns);

      // Once a wave accepting lines is found, later lines skip the wave lookup. A waveless line
      // takes that wave's number only if it comes after the find. Waveless lines read earlier stay
      // unset.
      for(int i = 0; i < shipmentLineList.size(); i++){
            oShpLine = (YFS_Shipment_Line)shipmentLineList.get(i);
            sWaveNo = oShpLine.getWave_No();
            // The node is the same for every line, so the key is effectively per wave. Each wave
            // is read at most once per call.
            sMapKey = sWaveNo + sNode;
            if(!YFCCommon.isVoid(sWaveNo) && !bCanAddLineToWave) {
            	if(!bAtleastOneWaveFound)
            		bAtleastOneWaveFound=true;
            	if(!waveNoMap.containsKey(sMapKey))
            	{
            		PLTQueryBuilder builder = getQueryBuilderForWave(sNode, sWaveNo);
            		oWave = YFS_WaveDBHome.getInstance().selectWithWhere(oEnv, builder);
            		waveNoMap.put(sMapKey, oWave);
            	}
            	else
            		oWave = (YFS_Wave) waveNoMap.get(sMapKey);
                bCanAddLineToWave = canAddShipmentLinetoWave(oEnv, oWave, bIsOverrideMode);
                if(bCanAddLineToWave) {
                	bRetVal = true;
                }
            }
            
            // else if waveno is void, then set wave no, this will be done only when need to add line to wave
            if(YFCUtils.isVoid(sWaveNo) && bCanAddLineToWave) {
                 oShpLine.setWave_No(oWave.getWave_No());
                 oShpLine.update();
            }
      }
      // No line had a wave number, so nothing limits adding lines.
      if(!bAtleastOneWaveFound)
      	bRetVal=true;
      struct.setCanAddline(bRetVal);
	}
	
	PLTQueryBuilder getQueryBuilderForShipmentLine(YFS_Shipment oShp) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPMENT_KEY", "=", oShp.getShipment_Key());
		// Ordering by wave number decides which lines are seen before a wave accepting lines is
		// found.
		builder.appendOrderBy("WAVE_NO DESC");
		return builder;
	}
	
	PLTQueryBuilder getQueryBuilderForWave(String sNode, String sWaveNo) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("WAVE_NO", "=", sWaveNo);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}
	
	/**
	 * A line can be added to the wave only while the wave status is below 1100.10.
	 */
	private boolean canAddShipmentLinetoWave(YFSContext oEnv, YFS_Wave oWave, boolean bIsOverrideMode) {
		boolean bCanAddLine = false;
		// Statuses are compared as strings, character by character. "1100.05" is below the limit;
		// "1100.10" and "1200" are not.
		if(oWave.getWave_Status().compareTo("1100.10")< 0) {
			bCanAddLine = true;
		}

		return bCanAddLine;
	}
}
