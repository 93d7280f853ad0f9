package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs wave creation against sample shipments, with helpers that build
 * shipments and their lines.
 */
public class YFSTrial1 implements  YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn{ 

	  private static YFCLogCategory cat = YFCLogCategory.instance(YFSTrial1.class);

	  /**
	   * Builds a header with one size constraint, allows up to 20 solutions, and runs wave
	   * creation on the shipments from create2000Shipments.
	   */
	  public static void main( String args[] ) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("yantra501", "yantra501");
		WMSWCHeader header = new WMSWCHeader();
		List x = new ArrayList();
		// The constraint is linked to the header, listed as a header-level constraint and
		// registered, so the header and the constraint each refer to the other.
		WMSWCHeaderConstraint constr = new  WMSWCHeaderConstraint(getGeneralConstraint(oEnv));
		constr.setProblem(header);
		x.add(constr);
		header.setMaxSolutions(20);
		header.setHeaderLevelConstraints(x);
		header.registerConstraint(constr);
		WMSWCEngine engine = new WMSWCEngine();
		engine.createWaves(oEnv, header,create2000Shipments(oEnv),false);
	}
	
	/**
	 * With one case per shipment, as createShipments sets, a wave hits the 20-shipment cap at 20
	 * cases, well below the 99999-case cap.
	 */
	private static YFS_Wave_Size_Constraint getGeneralConstraint(YFSContext oEnv) {
		YFS_Wave_Size_Constraint constr = YFS_Wave_Size_Constraint.newInstance(oEnv);
		constr.setMax_No_Of_Shipments(20L);
		constr.setMax_No_Of_Cases(99999L);
		return  constr;
	} 
	
	private static List createShipments(YFSContext oEnv) {
		List shipmentList = new ArrayList();
		YFS_Shipment shipment = createShipment(oEnv,"1","Carrier1");
		addLine(oEnv,shipment,"Item1");
		addLine(oEnv,shipment,"Item2");
		addLine(oEnv,shipment,"Item3");
		shipmentList.add(shipment);
		// Called after the lines are added, so the line list for wave creation holds all of them.
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"2","Carrier2");
		addLine(oEnv,shipment,"Item3");
		addLine(oEnv,shipment,"Item4");
		addLine(oEnv,shipment,"Item8");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		// Shipments 2 to 8 share Carrier2 and overlap on items, for example Item8 in 2, 5, 6 and
		// 7.
		shipment = createShipment(oEnv,"3","Carrier2");
		addLine(oEnv,shipment,"Item4");
		addLine(oEnv,shipment,"Item5");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"4","Carrier2");
		addLine(oEnv,shipment,"Item6");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"5","Carrier2");
		addLine(oEnv,shipment,"Item8");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"6","Carrier2");
		addLine(oEnv,shipment,"Item8");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"7","Carrier2");
		addLine(oEnv,shipment,"Item3");
		addLine(oEnv,shipment,"Item8");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"8","Carrier2");
		addLine(oEnv,shipment,"Item2");
		addLine(oEnv,shipment,"Item1");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		Integer one = new Integer(1);
		// Runs after every shipment is built, so each one gets NoOfCases 1.
		for (Iterator i = shipmentList.iterator(); i.hasNext();) {
			YFS_Shipment shipment1 = (YFS_Shipment) i.next();
			shipment1.setAttribute("NoOfCases",one);
		}
			
		return shipmentList;
	}

	/**
	 * Starts with an empty modifiable line list, which addLine appends to.
	 */
	private static YFS_Shipment createShipment(YFSContext oEnv, String key, String carrier) {
		YFS_Shipment shipment = YFS_Shipment.newInstance(oEnv);
		shipment.setScac(carrier);
		shipment.setShipment_Key(key);
		List shipmentLines = new ArrayList();
		shipment.setShipmentLineList(shipmentLines);
		return shipment;
	}
	
		
	/**
	 * Requires a shipment with a non-null, modifiable line list, such as one from createShipment.
	 */
	private static void addLine(YFSContext oEnv,YFS_Shipment shipment,String itemId){
		YFS_Shipment_Line shipmentLine = YFS_Shipment_Line.newInstance(oEnv);
		shipmentLine.setItem_Id(itemId);
		shipment.getShipmentLineList().add(shipmentLine);
		
	} 
}
