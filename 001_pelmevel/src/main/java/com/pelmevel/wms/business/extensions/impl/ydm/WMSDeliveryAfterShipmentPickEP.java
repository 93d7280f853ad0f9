/*
 * Supplies the actual pick date of a shipment. It queries for summary tasks owned by the
 * shipment's ship node whose wave number belongs to one of the shipment's line waves. Those waves
 * must be at the same node and have a status at or above "1400". The tasks are ordered by end
 * time, newest first, and the selected task's end time becomes the pick date.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentPickDateStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

public class WMSDeliveryAfterShipmentPickEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		afterShipmentPick(oEnv, (YDMShipmentPickDateStruct) context);
	}

	private void afterShipmentPick(YFSContext oEnv,
	YDMShipmentPickDateStruct struct) {
		YFS_Shipment oShipment = struct.getShipment();
		// defaults to the high timestamp when no completed summary task is found
		YTimestamp oActualPickDate = YTimestamp.getHighTimestamp();
		PLTQueryBuilder sWhere =  getQueryBuilderForTask( oShipment); 

		// Because of the descending ordering on end time, the latest-finishing qualifying task
		// comes first.
		YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, sWhere);
		if ( !YFCObject.isVoid(oTask) ) {
			oActualPickDate = oTask.getEnd_Time_Stamp();
		}

		struct.setShipmentPickDate(oActualPickDate);
	}


	/**
	 * Builds task.IsSummaryTask = 'Y' AND task.WaveNo IN (SELECT wave.WaveNo FROM wave WHERE
	 * wave.WaveNo IN (SELECT DISTINCT line.WaveNo FROM line WHERE line.ShipmentKey = key) AND
	 * wave.Node = node AND wave.WaveStatus >= '1400') AND task.OrganizationCode = node ORDER BY
	 * task.EndTimeStamp DESC. Each column name comes from its DB home's attribute-to-column
	 * mapping and is qualified by the table code.
	 */
	PLTQueryBuilder getQueryBuilderForTask(YFS_Shipment oShipment) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString(YFS_Task.getTableCode()  + "." +
				YFS_TaskDBHome.getInstance().getColumnName("IsSummaryTask"),"=", "Y");
		bldr.appendAND();
		bldr.append(YFS_Task.getTableCode()  +
				"." + YFS_TaskDBHome.getInstance().getColumnName("WaveNo"));
		bldr.append(" IN ");
	bldr.appendOpenParenthesis();
	bldr.append(" SELECT ").append(YFS_Wave.getTableCode()).append(".");
	bldr.append(YFS_WaveDBHome.getInstance().getColumnName("WaveNo"));
	bldr.append(" FROM ").append(YFS_Wave.getTableCode())
			.append(" WHERE ");
	bldr.append(YFS_Wave.getTableCode()).append(".");
	bldr.append(YFS_WaveDBHome.getInstance().getColumnName("WaveNo"));
	bldr.append(" IN ( SELECT DISTINCT ")
			.append(YFS_Shipment_Line.getTableCode()).append(".");
	bldr.append(YFS_Shipment_LineDBHome.getInstance().getColumnName(
					"WaveNo"));
	bldr.append(" FROM ").append(
					YFS_Shipment_Line.getTableCode()).append(" WHERE ");
	bldr.appendString(YFS_Shipment_Line.getTableCode()
			+ "."
			+ YFS_Shipment_LineDBHome.getInstance().getColumnName(
					"ShipmentKey"), "=", oShipment.getShipment_Key());
	// This closes the literal "(" opened with the DISTINCT subquery; the parenthesis opened after
	// the first IN is closed further down, after the wave conditions.
	bldr.appendCloseParenthesis();
	bldr.appendAND();
	bldr.appendString(YFS_Wave.getTableCode()
			+ "."
			+ YFS_WaveDBHome.getInstance().getColumnName(
					"Node"), "=", oShipment.getShipnode_Key());
	bldr.appendAND();
	bldr.appendString(YFS_Wave.getTableCode()
			+ "."
			+ YFS_WaveDBHome.getInstance().getColumnName(
					"WaveStatus"),
			">=", "1400");
	bldr.appendCloseParenthesis();
	bldr.appendAND();
	bldr.appendString(YFS_Task.getTableCode()
			+ "."
			+ YFS_TaskDBHome.getInstance().getColumnName(
					"OrganizationCode"),
			"=", oShipment.getShipnode_Key());
	bldr
			.appendOrderBy(YFS_Task.getTableCode()
					+ "."
					+ YFS_TaskDBHome.getInstance().getColumnName(
							"EndTimeStamp") + " DESC ");
	return bldr;
	}
}
