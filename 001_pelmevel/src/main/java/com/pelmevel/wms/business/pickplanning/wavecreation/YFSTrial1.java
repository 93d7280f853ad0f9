/*
 * Runs one in-memory wave-creation pass: main opens a context, builds a wave header carrying a
 * single size constraint, generates a fixed list of shipments and hands both to
 * WMSWCEngine.createWaves. Every shipment builder follows one pattern. createShipment makes a
 * shipment with a key, a carrier code and an empty line list, and addLine appends item lines to
 * that list. The builder then assigns the finished lines as the create-wave line list and, once
 * all shipments exist, stamps each one with one case. createShipment must run before addLine for a
 * shipment, and the create-wave list is set only after that shipment's lines are added.
 */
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

	  /**
	   * Log category bound to this class, created once when the class loads.
	   */
	  private static YFCLogCategory cat = YFCLogCategory.instance(YFSTrial1.class);

	  /**
	   * Entry point, declared to throw Exception, so a failure while opening the context, building
	   * data or creating waves ends the run with that exception instead of being caught here.
	   */
	  public static void main( String args[] ) throws Exception {
		YFSContext oEnv = null;
		// Every builder below receives this one context, so the constraint, all shipments and all
		// lines are created against the same YCPContext.
		oEnv = new YCPContext("yantra501", "yantra501");
		WMSWCHeader header = new WMSWCHeader();
		// Holds the header-level constraints; it ends up with exactly one entry, the general size
		// constraint.
		List x = new ArrayList();
		// Wraps the size limits from getGeneralConstraint. setProblem links the wrapper back to
		// this header before the wrapper is attached, so the header and its constraint refer to
		// each other.
		WMSWCHeaderConstraint constr = new  WMSWCHeaderConstraint(getGeneralConstraint(oEnv));
		constr.setProblem(header);
		x.add(constr);
		// The header receives the constraint twice: once inside the list passed to
		// setHeaderLevelConstraints and once through registerConstraint. The maximum-solutions
		// value of 20 is set in between.
		header.setMaxSolutions(20);
		header.setHeaderLevelConstraints(x);
		header.registerConstraint(constr);
		WMSWCEngine engine = new WMSWCEngine();
		// Java evaluates the arguments first, so create2000Shipments builds all 100 shipments,
		// each already tagged with one case, before createWaves starts. The final false is passed
		// unchanged to the engine.
		engine.createWaves(oEnv, header,create2000Shipments(oEnv),false);
	}
	
	/**
	 * Builds the one wave size rule used by main: at most 20 shipments and 99999 cases. The 100
	 * generated shipments carry one case each, 100 cases in total, far below the case limit. Their
	 * count is five times the shipment limit (100 / 20 = 5).
	 */
	private static YFS_Wave_Size_Constraint getGeneralConstraint(YFSContext oEnv) {
		YFS_Wave_Size_Constraint constr = YFS_Wave_Size_Constraint.newInstance(oEnv);
		constr.setMax_No_Of_Shipments(20L);
		constr.setMax_No_Of_Cases(99999L);
		return  constr;
	} 
	
	/**
	 * Builds a small set of eight shipments keyed 1 to 8. Only shipment 1 uses Carrier1, and the
	 * rest use Carrier2. Items overlap across shipments: Item8 appears in shipments 2, 5, 6 and 7,
	 * and Item3 in 1, 2 and 7. Each shipment holds between one and three lines.
	 */
	private static List createShipments(YFSContext oEnv) {
		List shipmentList = new ArrayList();
		YFS_Shipment shipment = createShipment(oEnv,"1","Carrier1");
		addLine(oEnv,shipment,"Item1");
		addLine(oEnv,shipment,"Item2");
		addLine(oEnv,shipment,"Item3");
		shipmentList.add(shipment);
		// Set after the three addLine calls, so the create-wave line list comes from a shipment
		// that already holds its lines; every shipment below keeps this same order of steps.
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		shipment = createShipment(oEnv,"2","Carrier2");
		addLine(oEnv,shipment,"Item3");
		addLine(oEnv,shipment,"Item4");
		addLine(oEnv,shipment,"Item8");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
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
		// Shipment 8 has the same items as shipment 1 without Item3, and in reverse order, Item2
		// then Item1.
		shipment = createShipment(oEnv,"8","Carrier2");
		addLine(oEnv,shipment,"Item2");
		addLine(oEnv,shipment,"Item1");
		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());
		// One Integer object is shared by all shipments. Integer is immutable, so sharing it
		// cannot let one shipment's case count change another's. The loop runs only after all
		// eight shipments are in the list, so each one is tagged.
		Integer one = new Integer(1);
		for (Iterator i = shipmentList.iterator(); i.hasNext();) {
			YFS_Shipment shipment1 = (YFS_Shipment) i.next();
			shipment1.setAttribute("NoOfCases",one);
		}
			
		// Returns the eight shipments in the order they were built, shipment 1 first.
		return shipmentList;
	}

	/**
	 * Creates a shipment with the given key and carrier code and an empty line list. addLine
	 * appends to the list returned by getShipmentLineList, so a shipment must be created here
	 * before any addLine call for it.
	 */
	private static YFS_Shipment createShipment(YFSContext oEnv, String key, String carrier) {
		YFS_Shipment shipment = YFS_Shipment.newInstance(oEnv);
		// The carrier string goes into the SCAC field as given, without any check.
		shipment.setScac(carrier);
		shipment.setShipment_Key(key);
		// Each call creates a new ArrayList, so no two shipments are handed the same list object.
		List shipmentLines = new ArrayList();
		shipment.setShipmentLineList(shipmentLines);
		return shipment;
	}
	
		
	/**
	 * Appends one line holding only an item id to the shipment's line list. Nothing checks for
	 * repeats, so two calls with the same id would give the shipment two lines for that item. All
	 * other line fields keep whatever newInstance gives them.
	 */
	private static void addLine(YFSContext oEnv,YFS_Shipment shipment,String itemId){
		YFS_Shipment_Line shipmentLine = YFS_Shipment_Line.newInstance(oEnv);
		shipmentLine.setItem_Id(itemId);
		shipment.getShipmentLineList().add(shipmentLine);
		
	} 


	// Builds shipments with two lines each for wave creation and tags each with a case count.
	private static List create2000Shipments(YFSContext oEnv) {
		// Shipments are appended in order SH-1001 through SH-1100, 100 in all. The single variable
		// shipment is reused for each new one after the previous one has been added to the list.
		List shipmentList = new ArrayList();
		YFS_Shipment shipment = null;
		// Keys follow the SH-nnnn pattern, and every shipment here gets the same carrier argument,
		// so in this set the carrier does not set one shipment apart from another.
		shipment = createShipment(oEnv, "SH-1001", "");

		addLine(oEnv, shipment, "667505");

		addLine(oEnv, shipment, "436067");

		shipmentList.add(shipment);
		// As in createShipments, the create-wave line list is assigned only after both lines have
		// been added, so it is set from a shipment that already holds its two lines.
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1002", "");

		addLine(oEnv, shipment, "819654");

		addLine(oEnv, shipment, "436115");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 436988 is shared by SH-1003, SH-1004 and SH-1005. Shipments next to each other in
		// the list that share an item recur throughout it.
		shipment = createShipment(oEnv, "SH-1003", "");

		addLine(oEnv, shipment, "436988");

		addLine(oEnv, shipment, "459542");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1004", "");

		addLine(oEnv, shipment, "630372");

		addLine(oEnv, shipment, "436988");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1005", "");

		addLine(oEnv, shipment, "633378");

		addLine(oEnv, shipment, "436988");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1006", "");

		addLine(oEnv, shipment, "449054");

		addLine(oEnv, shipment, "437738");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1007", "");

		addLine(oEnv, shipment, "625992");

		addLine(oEnv, shipment, "437831");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1008", "");

		addLine(oEnv, shipment, "637921");

		addLine(oEnv, shipment, "437831");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1009", "");

		addLine(oEnv, shipment, "667538");

		addLine(oEnv, shipment, "437966");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Not every shared item sits in neighbouring shipments: 447389 appears here and again in
		// SH-1061, while 437966 links this shipment to SH-1009.
		shipment = createShipment(oEnv, "SH-1010", "");

		addLine(oEnv, shipment, "447389");

		addLine(oEnv, shipment, "437966");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 437999 appears in SH-1011, SH-1012 and SH-1013. It is the first line in two of them
		// and the second in SH-1012, so a shared item's position within a shipment varies.
		shipment = createShipment(oEnv, "SH-1011", "");

		addLine(oEnv, shipment, "437999");

		addLine(oEnv, shipment, "613538");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1012", "");

		addLine(oEnv, shipment, "629139");

		addLine(oEnv, shipment, "437999");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1013", "");

		addLine(oEnv, shipment, "437999");

		addLine(oEnv, shipment, "644914");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1014", "");

		addLine(oEnv, shipment, "438239");

		addLine(oEnv, shipment, "562665");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1015", "");

		addLine(oEnv, shipment, "635503");

		addLine(oEnv, shipment, "438260");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1016", "");

		addLine(oEnv, shipment, "438527");

		addLine(oEnv, shipment, "650752");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1017", "");

		addLine(oEnv, shipment, "438857");

		addLine(oEnv, shipment, "611278");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1018", "");

		addLine(oEnv, shipment, "507632");

		addLine(oEnv, shipment, "438857");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1019", "");

		addLine(oEnv, shipment, "515117");

		addLine(oEnv, shipment, "439595");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1020", "");

		addLine(oEnv, shipment, "655111");

		addLine(oEnv, shipment, "439595");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1021", "");

		addLine(oEnv, shipment, "439838");

		addLine(oEnv, shipment, "630672");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1022", "");

		addLine(oEnv, shipment, "439877");

		addLine(oEnv, shipment, "611787");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1023", "");

		addLine(oEnv, shipment, "654919");

		addLine(oEnv, shipment, "440459");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1024", "");

		addLine(oEnv, shipment, "648223");

		addLine(oEnv, shipment, "440624");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1025", "");

		addLine(oEnv, shipment, "655474");

		addLine(oEnv, shipment, "440624");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 440624 links SH-1024, SH-1025 and SH-1026. Some item ids, such as the second one
		// here, are not purely numeric. All ids are plain strings, and addLine handles them all
		// the same way.
		shipment = createShipment(oEnv, "SH-1026", "");

		addLine(oEnv, shipment, "440624");

		addLine(oEnv, shipment, "DAV617");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1027", "");

		addLine(oEnv, shipment, "441644");

		addLine(oEnv, shipment, "670883");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1028", "");

		addLine(oEnv, shipment, "441965");

		addLine(oEnv, shipment, "637654");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1029", "");

		addLine(oEnv, shipment, "651274");

		addLine(oEnv, shipment, "441965");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 442025 is one of several items shared by four shipments; it appears in SH-1030
		// through SH-1033.
		shipment = createShipment(oEnv, "SH-1030", "");

		addLine(oEnv, shipment, "DEC92280");

		addLine(oEnv, shipment, "442025");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1031", "");

		addLine(oEnv, shipment, "442025");

		addLine(oEnv, shipment, "700975");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1032", "");

		addLine(oEnv, shipment, "442025");

		addLine(oEnv, shipment, "630423");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1033", "");

		addLine(oEnv, shipment, "442025");

		addLine(oEnv, shipment, "701693");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1034", "");

		addLine(oEnv, shipment, "468491");

		addLine(oEnv, shipment, "442049");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1035", "");

		addLine(oEnv, shipment, "508772");

		addLine(oEnv, shipment, "442796");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1036", "");

		addLine(oEnv, shipment, "649666");

		addLine(oEnv, shipment, "442823");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 466376 appears here and again in SH-1080 and SH-1093, far apart in the list, while
		// 442823 ties this shipment to SH-1036.
		shipment = createShipment(oEnv, "SH-1037", "");

		addLine(oEnv, shipment, "442823");

		addLine(oEnv, shipment, "466376");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1038", "");

		addLine(oEnv, shipment, "638689");

		addLine(oEnv, shipment, "443213");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1039", "");

		addLine(oEnv, shipment, "443213");

		addLine(oEnv, shipment, "631638");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1040", "");

		addLine(oEnv, shipment, "443318");

		addLine(oEnv, shipment, "648211");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1041", "");

		addLine(oEnv, shipment, "658528");

		addLine(oEnv, shipment, "445118");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1042", "");

		addLine(oEnv, shipment, "655735");

		addLine(oEnv, shipment, "445190");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1043", "");

		addLine(oEnv, shipment, "445655");

		addLine(oEnv, shipment, "632109");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1044", "");

		addLine(oEnv, shipment, "596195");

		addLine(oEnv, shipment, "446162");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 446162 is shared by SH-1044 through SH-1047. It is the second line in SH-1044 and
		// the first in the other three.
		shipment = createShipment(oEnv, "SH-1045", "");

		addLine(oEnv, shipment, "446162");

		addLine(oEnv, shipment, "646393");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1046", "");

		addLine(oEnv, shipment, "446162");

		addLine(oEnv, shipment, "638263");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1047", "");

		addLine(oEnv, shipment, "446162");

		addLine(oEnv, shipment, "461696");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 446177 appears in SH-1048, SH-1049 and SH-1050.
		shipment = createShipment(oEnv, "SH-1048", "");

		addLine(oEnv, shipment, "446177");

		addLine(oEnv, shipment, "826839");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1049", "");

		addLine(oEnv, shipment, "446177");

		addLine(oEnv, shipment, "462842");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1050", "");

		addLine(oEnv, shipment, "667856");

		addLine(oEnv, shipment, "446177");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1051", "");

		addLine(oEnv, shipment, "446306");

		addLine(oEnv, shipment, "653491");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1052", "");

		addLine(oEnv, shipment, "671234");

		addLine(oEnv, shipment, "446489");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1053", "");

		addLine(oEnv, shipment, "446489");

		addLine(oEnv, shipment, "700042");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1054", "");

		addLine(oEnv, shipment, "671348");

		addLine(oEnv, shipment, "446633");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1055", "");

		addLine(oEnv, shipment, "645856");

		addLine(oEnv, shipment, "446738");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1056", "");

		addLine(oEnv, shipment, "804169");

		addLine(oEnv, shipment, "446891");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 446891 is the second line of SH-1056, SH-1057 and SH-1058, and 447470 also ties
		// this shipment to SH-1062.
		shipment = createShipment(oEnv, "SH-1057", "");

		addLine(oEnv, shipment, "447470");

		addLine(oEnv, shipment, "446891");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1058", "");

		addLine(oEnv, shipment, "454247");

		addLine(oEnv, shipment, "446891");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1059", "");

		addLine(oEnv, shipment, "648505");

		addLine(oEnv, shipment, "446903");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1060", "");

		addLine(oEnv, shipment, "448265");

		addLine(oEnv, shipment, "446954");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1061", "");

		addLine(oEnv, shipment, "DHP118");

		addLine(oEnv, shipment, "447389");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1062", "");

		addLine(oEnv, shipment, "DST72BNGW");

		addLine(oEnv, shipment, "447470");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1063", "");

		addLine(oEnv, shipment, "448256");

		addLine(oEnv, shipment, "588456");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 448265 appears in SH-1060 and in SH-1064 through SH-1066, so one item spans
		// shipments that are not all adjacent.
		shipment = createShipment(oEnv, "SH-1064", "");

		addLine(oEnv, shipment, "448265");

		addLine(oEnv, shipment, "518762");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1065", "");

		addLine(oEnv, shipment, "502594");

		addLine(oEnv, shipment, "448265");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1066", "");

		addLine(oEnv, shipment, "635302");

		addLine(oEnv, shipment, "448265");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1067", "");

		addLine(oEnv, shipment, "626175");

		addLine(oEnv, shipment, "448406");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1068", "");

		addLine(oEnv, shipment, "471208");

		addLine(oEnv, shipment, "448406");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1069", "");

		addLine(oEnv, shipment, "448457");

		addLine(oEnv, shipment, "632280");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1070", "");

		addLine(oEnv, shipment, "448799");

		addLine(oEnv, shipment, "463928");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1071", "");

		addLine(oEnv, shipment, "577262");

		addLine(oEnv, shipment, "448883");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1072", "");

		addLine(oEnv, shipment, "448934");

		addLine(oEnv, shipment, "502958");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1073", "");

		addLine(oEnv, shipment, "448964");

		addLine(oEnv, shipment, "630999");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1074", "");

		addLine(oEnv, shipment, "502732");

		addLine(oEnv, shipment, "449069");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1075", "");

		addLine(oEnv, shipment, "469118");

		addLine(oEnv, shipment, "449123");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1076", "");

		addLine(oEnv, shipment, "611472");

		addLine(oEnv, shipment, "449132");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1077", "");

		addLine(oEnv, shipment, "449267");

		addLine(oEnv, shipment, "670238");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1078", "");

		addLine(oEnv, shipment, "449360");

		addLine(oEnv, shipment, "DHP2169");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1079", "");

		addLine(oEnv, shipment, "503429");

		addLine(oEnv, shipment, "449582");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1080", "");

		addLine(oEnv, shipment, "466376");

		addLine(oEnv, shipment, "449630");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1081", "");

		addLine(oEnv, shipment, "629199");

		addLine(oEnv, shipment, "449630");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1082", "");

		addLine(oEnv, shipment, "655198");

		addLine(oEnv, shipment, "449885");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1083", "");

		addLine(oEnv, shipment, "640372");

		addLine(oEnv, shipment, "449885");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1084", "");

		addLine(oEnv, shipment, "624582");

		addLine(oEnv, shipment, "449918");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1085", "");

		addLine(oEnv, shipment, "640654");

		addLine(oEnv, shipment, "450080");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1086", "");

		addLine(oEnv, shipment, "455012");

		addLine(oEnv, shipment, "450080");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1087", "");

		addLine(oEnv, shipment, "513086");

		addLine(oEnv, shipment, "450149");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1088", "");

		addLine(oEnv, shipment, "450149");

		addLine(oEnv, shipment, "701011");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 450155 is common to SH-1089 through SH-1092.
		shipment = createShipment(oEnv, "SH-1089", "");

		addLine(oEnv, shipment, "450155");

		addLine(oEnv, shipment, "651019");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1090", "");

		addLine(oEnv, shipment, "503909");

		addLine(oEnv, shipment, "450155");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1091", "");

		addLine(oEnv, shipment, "450155");

		addLine(oEnv, shipment, "511865");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1092", "");

		addLine(oEnv, shipment, "450155");

		addLine(oEnv, shipment, "701713");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1093", "");

		addLine(oEnv, shipment, "466376");

		addLine(oEnv, shipment, "450623");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1094", "");

		addLine(oEnv, shipment, "DS20635U");

		addLine(oEnv, shipment, "450680");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1095", "");

		addLine(oEnv, shipment, "464315");

		addLine(oEnv, shipment, "451088");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1096", "");

		addLine(oEnv, shipment, "451118");

		addLine(oEnv, shipment, "637465");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1097", "");

		addLine(oEnv, shipment, "451121");

		addLine(oEnv, shipment, "503681");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		shipment = createShipment(oEnv, "SH-1098", "");

		addLine(oEnv, shipment, "451709");

		addLine(oEnv, shipment, "645172");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// Item 451709 is shared by SH-1098 and SH-1099.
		shipment = createShipment(oEnv, "SH-1099", "");

		addLine(oEnv, shipment, "451709");

		addLine(oEnv, shipment, "457673");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());

		// SH-1100 is the last shipment, bringing the list to 100 shipments of two lines each.
		shipment = createShipment(oEnv, "SH-1100", "");

		addLine(oEnv, shipment, "451934");

		addLine(oEnv, shipment, "466115");

		shipmentList.add(shipment);
		shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());



	  // Assign one case to each shipment.
	  Integer iNumCases = new Integer(1);
	  // Runs only after all 100 shipments are added, so each one gets the same immutable Integer
	  // of 1. The 100 shipments therefore total 100 cases.
	  Iterator it = shipmentList.iterator();
	  while (it.hasNext()) {
		  YFS_Shipment oShipment = (YFS_Shipment)it.next();
		  // The case count is stored through the generic setAttribute under the name NoOfCases,
		  // not through a typed setter.
		  oShipment.setAttribute("NoOfCases",iNumCases);
	  }

	  // Returns the list in insertion order, SH-1001 first; main passes it straight to
	  // createWaves.
	  return shipmentList;
  }
}
