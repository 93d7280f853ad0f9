/*
 * Turns a shipment group and its shipments into a map of wave numbers to shipment keys. The outer
 * createWaves builds a WMSWCHeader problem and applies optional solver settings from system
 * properties. It then loads the group's wave size constraints and registers them on the header as
 * item or header constraints. The inner createWaves wraps each shipment as a solver variable,
 * attaches it to the constraints it matches and to ship-together groups by origin load, records
 * item statistics and case counts, and runs the solver manager. The header's best solution, keyed
 * by shipment key, is then regrouped by wave number and trimmed to the group's WavesToProcess.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbclasses.YFS_Wave_Size_ConstraintDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.solver.YCPSlvManager;
import com.pelmevel.ycp.solver.YCPSlvManagerDF;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the creation of the wave. It sets the shipments into
 * the WMSWCHeader and triggers the solver to solve the problem
 */
public class WMSWCEngine {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCEngine.class); 
    /**
     * Scanned by isShipmentAlreadyAdded, which matches entries by Shipment_Key.
     */
    List _shipmentsProcessed = new ArrayList();

    /**
     * Returns Integer wave number to List of shipment key strings. Constraints are built before
     * shipments are added, because addShipmentsToConstraint walks the header's item and header
     * constraint lists to attach each shipment variable.
     */
    public Map createWaves(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup, List shipmentList) 
    {
        WMSWCHeader header = new WMSWCHeader(oEnv);               
        setProperties(header);

        // The flag is true only when some header constraint sets a maximum number of cases; only
        // then are per-shipment case counts computed in the inner createWaves.
        boolean bCaseSizeConstraintDefined = createWaveSizeConstraints(oEnv, oShipmentGroup, header);
        createWaves(oEnv, header, shipmentList, bCaseSizeConstraintDefined);

        // Integer.MAX_VALUE keeps every wave when the group has no WavesToProcess. For example,
        // WavesToProcess 2 keeps waves 1 and 2, and a shipment the solver put in wave 3 is left
        // out of the result.
        int iWavesToProcess = Integer.MAX_VALUE;
        Integer wavesToProcess = (Integer)oShipmentGroup.getAttribute("WavesToProcess");
        if(!YFCObject.isVoid(wavesToProcess)) {
            iWavesToProcess = wavesToProcess.intValue();
        }        
        cat.debug("Waves being created for shipment group :"+oShipmentGroup.getShipment_Group_Id());
        cat.debug("Waves to process in this run for shipment group :"+iWavesToProcess);
        Map waveMap = new HashMap();
        // Read once so the per-shipment debug strings below are only built when debug logging is
        // on.
        boolean isDebugEnabled = cat.isDebugEnabled();
        
        // With no best solution, or a WavesToProcess of zero or less, the returned map is empty.
        if(header.getBestSolution() != null && iWavesToProcess > 0) {
        	cat.debug("-----------Solution generated is ---------");
            Iterator i = header.getBestSolution().keySet().iterator();
            while(i.hasNext()) {
                String key = (String)i.next();
                Integer waveNo = (Integer)header.getBestSolution().get(key);
                if (waveNo.intValue() > iWavesToProcess) {
                	if (isDebugEnabled) {
                		cat.debug("Ignoring ShipmentKey: " + key + "as it was assigned to higher Wave#: " + waveNo +
					 			  "(> " + iWavesToProcess + ")");
                	}
                	continue;
                } 
                // Each wave's list is created the first time a shipment for that wave number is
                // seen, so only waves holding at least one kept shipment appear as keys.
                List shipmentsInAWave = (List)waveMap.get(waveNo);
                if(shipmentsInAWave == null) {
                    shipmentsInAWave = new ArrayList();
                    waveMap.put(waveNo, shipmentsInAWave);
                }
                shipmentsInAWave.add(key);
                if (isDebugEnabled) {
            	  cat.debug("Shipment Key : " + key + " ; " + "Wave # :" + waveNo );
                }
            }
        }
        return waveMap;
    }

    /**
     * Sets the number of iterations, execution mode, percentage improvement
     *  and choice count for fast mode.
     * @param header
     */
    private void setProperties(WMSWCHeader header) {
      
        // Every property is optional and leaves the header default in place when void. A
        // non-numeric value for a numeric property makes Integer.parseInt throw
        // NumberFormatException, which propagates out of createWaves.
        String sProperty = YFSSystem.getProperty("yfs.solver.iterations.wavecreate");
        if(!YFCCommon.isVoid(sProperty)) {
        	cat.debug("Property value:"+sProperty);
            int iterations = Integer.parseInt(sProperty);
        	cat.debug("Setting solutions to:"+iterations);
            header.setMaxSolutions(iterations);
        }

        sProperty = YFSSystem.getProperty("solver.executeSpeed.wavecreate");
        if(!YFCCommon.isVoid(sProperty)) {
        	cat.debug("Property value of execute speed:"+sProperty);
            header.setExecuteMode(sProperty);
        }

        sProperty = YFSSystem.getProperty("solver.percentImprovement.wavecreate");
        if(!YFCCommon.isVoid(sProperty)) {
        	cat.debug("Percent Improvement Required:"+sProperty);
            int percent = Integer.parseInt(sProperty);
            header.setMinImprovementPercentage(percent);
        }

        sProperty = YFSSystem.getProperty("solver.countForFastSwitch.wavecreate");
        if(!YFCCommon.isVoid(sProperty)) {
        	cat.debug("Count for fast switch:"+sProperty);
            int num = Integer.parseInt(sProperty);
            header.setChoiceCountForSwitchToFastMode(num);
        }
        
    }

    /**
     * Runs the steps in a set order: shipment variables are built and set on the header, item
     * statistics are gathered from them, then global constraints are initialized. After that the
     * manager is attached, the variables are handed to the solver, and case counts are added
     * before solve runs.
     */
    public void createWaves(YFSContext oEnv, WMSWCHeader header, List dbShipmentList, boolean bCaseSizeConstraintDefined) {

        //Add all the shipments to solve in the header
        List shipments = addShipmentsToConstraint(oEnv, header, dbShipmentList);
        header.setShipments(shipments);
        collectItemStatsAndSetMinItemIdInShipments(header, shipments);
        header.initializeGlobalConstr();       
        
        YCPSlvManager slvManager = new YCPSlvManagerDF();
        header.setManager(slvManager);
        
        //add each shipment as a value
        header.addVariablesToSolve(header.getShipments());
        // setCases stores a NoOfCases Integer on every shipment. canShipmentBeAdded in the base
        // totals constraint reads that attribute whenever Max_No_Of_Cases is positive, so it has
        // to be filled in before solve.
        if(bCaseSizeConstraintDefined) {
            int minCases = setCases(oEnv, dbShipmentList);
        	cat.debug("Min cases in any shipments is "+minCases);
            header.setMinCases(minCases);
        }

        // The resulting assignment is read back by the caller through header.getBestSolution().
        slvManager.solve(header);
    }

    /**
     * This method will find the size constraint list for this shipment group. It will
     * also create new item constraints and header constraints and add them into the
     * master header.
     * 
     * @param oEnv
     * @param oShipmentGroup
     * @param oWaveHeader
     * @return true if a header constraint with a maximum number of cases was found
     */
    public boolean createWaveSizeConstraints(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup, WMSWCHeader oWaveHeader) {

        // Rows for the group's node whose group key is either blank or this group's key; see
        // getSizeConstraintListQuery.
        List masterConstraintList = getSizeConstraintList(oEnv, oShipmentGroup);
        boolean bCaseConstraintSpecified = false;
        
        Iterator i = masterConstraintList.iterator();
        while(i.hasNext()) {
            YFS_Wave_Size_Constraint oSizeConstraint = (YFS_Wave_Size_Constraint)i.next();
            
            // The item check comes first and ends with continue, so a row that qualifies as both
            // becomes only an item constraint. For example, Item_Classification_1 set,
            // Max_No_Of_Skus 10 and Max_No_Of_Cases 50 yields an item constraint and does not set
            // the case flag.
            if(itemConstraintsSpecified(oSizeConstraint)) {
                WMSWCItemConstraint oItemConstraint = new WMSWCItemConstraint(oSizeConstraint);
                oWaveHeader.getItemLevelConstraints().add(oItemConstraint);
                oWaveHeader.registerConstraint(oItemConstraint);
                continue;
            }
            
            if(headerConstraintsSpecified(oSizeConstraint)) {
                WMSWCHeaderConstraint oHeaderConstraint = new WMSWCHeaderConstraint(oSizeConstraint);
                // Only header constraints can raise the case flag, and any one of them with a
                // positive case limit is enough.
                if (oSizeConstraint.getMax_No_Of_Cases() > 0) {
                    bCaseConstraintSpecified = true;
                } 
                oWaveHeader.registerConstraint(oHeaderConstraint);
                oWaveHeader.getHeaderLevelConstraints().add(oHeaderConstraint);
                continue;
            }

        }
        
        return bCaseConstraintSpecified; 
    }

    private void dumpWaves(List shipmentList){
        int counter =0;
        Iterator i=shipmentList.iterator();
        while(i.hasNext()){
            YFS_Shipment oShipment = (YFS_Shipment)i.next();

            Iterator j=oShipment.getShipmentLineList().iterator();
            while(j.hasNext()){
                YFS_Shipment_Line line=(YFS_Shipment_Line)j.next();
            }
        } 
        // Writes each shipment and its lines to the debug log as statement-shaped lines, numbering
        // the shipments SH-1, SH-2 and so on in list order.
        Iterator shipmentIter=shipmentList.iterator();
        while(shipmentIter.hasNext()){
            YFS_Shipment oShipment = (YFS_Shipment)shipmentIter.next();
            counter++;
            cat.debug("shipment = createShipment(oEnv,\"SH-"+counter+"\",\""+oShipment.getScac()+"\");");
            Iterator j=oShipment.getShipmentLineList().iterator();
            while(j.hasNext()){
                YFS_Shipment_Line line=(YFS_Shipment_Line)j.next();
                cat.debug("addLine(oEnv,shipment,\""+line.getItem_Id()+"\");");
            }
            cat.debug("shipmentList.add(shipment);");
            cat.debug("shipment.setShipmentLineListForCreateWave(shipment.getShipmentLineList());");
        }
    }
    
    /**
     * Registers each shipment with the item and header constraints that apply to it
     * and groups shipments of the same origin load into ship together constraints.
     * 
     * @param header
     * @param shipmentList
     */
    private List addShipmentsToConstraint(YFSContext oEnv, WMSWCHeader header, List shipmentList) {
        // these will be the solver variables...
        List solverShipments = new ArrayList();
        // Groups shipment variables by OriginLoadKey so that shipments of one load can be tied
        // together after the loop.
        Map loadMap = new HashMap();
        	
        Iterator i = shipmentList.iterator();
        while(i.hasNext()) {
            YFS_Shipment oShipment = (YFS_Shipment)i.next();            
            WMSWCShipment shipmentVar = new WMSWCShipment(header);
            shipmentVar.setShipment(oShipment);
            // The variable's domain is the candidate wave numbers, starting at 1 to match the
            // 1-based getWave in the base totals constraint.
            shipmentVar.setInitialRange(1.0, 5000.0);
            shipmentVar.setName(oShipment.getShipment_Key());            
            solverShipments.add(shipmentVar);
            // Links the database shipment to its solver variable on the header.
            header.registerShipmentToVariableMapping(oShipment, shipmentVar);

            // /////////////////////////////////////////////
            // Register the shipments with the constraints.
            // /////////////////////////////////////////////

            Iterator item = header.getItemLevelConstraints().iterator();
            while(item.hasNext()) {
                WMSWCItemConstraint oItemConstraint = (WMSWCItemConstraint)item.next();
                // A shipment is added to every item constraint it matches, so it can count toward
                // several constraints' totals at once.
                if(WMSMatchConstraint.doesItemConstraintApply(oEnv, oShipment, oItemConstraint.getSizeConstraint()) == true) {
                    oItemConstraint.addVariable(shipmentVar);
                    continue;
                }
            }

            Iterator j = header.getHeaderLevelConstraints().iterator();
            while(j.hasNext()) { 
                WMSWCHeaderConstraint oHeaderConstraint = (WMSWCHeaderConstraint)j.next();
                // Header constraints are matched the same way, each one independently of the
                // others.
                if (WMSMatchConstraint.doesHeaderConstraintApply(oEnv, oShipment, oHeaderConstraint.getSizeConstraint())) {
                    oHeaderConstraint.addVariable(shipmentVar);
                }
            }
            
				// Shipments with a void OriginLoadKey join no ship-together group.
				String sOriginLoadKey = (String)oShipment.getAttribute("OriginLoadKey");
				if (!YFCCommon.isVoid(sOriginLoadKey)) {
					addToLoad(sOriginLoadKey, loadMap, shipmentVar);
				}
  
        	}
        	// Runs once after the loop, so each load's list already holds all of its shipments.
        	registerLoadConstraint(loadMap, header);
        
        return solverShipments;
    }
    
    private void addToLoad(String sLoadKey, Map loadMap, WMSWCShipment shipmentVar) {
    	List varList = (List) loadMap.get(sLoadKey);
    	if (varList == null) {
    		varList = new ArrayList();
    		loadMap.put(sLoadKey, varList);
    	}
    	varList.add(shipmentVar);
    }
    
    private void registerLoadConstraint(Map loadMap, WMSWCHeader header) {
    	Iterator itr = loadMap.entrySet().iterator();
    	while (itr.hasNext()) {
    		Map.Entry entry = (Map.Entry)itr.next();
    		List varList = (List) entry.getValue();
    		// A load with one shipment needs no tie. For example, load L1 with shipments A and B
    		// gets one constraint over both, while load L2 holding only C gets none.
    		if (varList.size() <= 1) {
    			continue;
    		} else {
    			WMSWCShipTogetherConstraint ShipTogetherConstraint = new WMSWCShipTogetherConstraint();
    			ShipTogetherConstraint.addVariable(varList);
    			header.registerConstraint(ShipTogetherConstraint);
    			header.getShipTogetherLevelConstraints().add(ShipTogetherConstraint);
    		}
		}
    }
    
    /**
     * Get the list of all constraints specified at this node for 
     * this shipment group
     */
    private List getSizeConstraintList(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup) {
    	PLTQueryBuilder builder = getSizeConstraintListQuery(oShipmentGroup);
    	// Integer.MAX_VALUE as the row limit means the query places no practical cap on the number
    	// of constraints read.
    	List masterConstraintList = YFS_Wave_Size_ConstraintDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

     	return masterConstraintList;
    }
    
    /*
     * Collects the where clause for the query to retrieve wave size constraints.
     */
    PLTQueryBuilder getSizeConstraintListQuery(YFS_Shipment_Group oShipmentGroup) {
    	//prepare the query
    	PLTQueryBuilder builder = new PLTQueryBuilder();
    	// Builds NODE_KEY = node AND (SHIPMENT_GROUP_KEY = ' ' OR SHIPMENT_GROUP_KEY = group key).
    	// This takes node-wide constraints stored with a blank group key together with those
    	// defined for this group.
    	builder.appendString("NODE_KEY", "=", oShipmentGroup.getNode_Key()).
    		    appendAND().
    		    appendOpenParenthesis();
    	builder.appendString("SHIPMENT_GROUP_KEY", "=", " ").
    		    appendOR().
    		    appendString("SHIPMENT_GROUP_KEY", "=", oShipmentGroup.getShipment_Group_Key()).
    		    appendCloseParenthesis(); 
    	    
    	cat.debug("Where to get size constraint:" + builder.getReadableWhereClause());
    	return builder;
    }

    /**
     * Check if item constraints were specified
     */
    private boolean itemConstraintsSpecified(YFS_Wave_Size_Constraint oSizeConstraint) {
        // An item constraint needs at least one item classification and a positive Max_No_Of_Skus;
        // anything else is treated as not an item constraint.
        if(YFCCommon.isVoid(oSizeConstraint.getItem_Classification_1()) &&
           YFCCommon.isVoid(oSizeConstraint.getItem_Classification_2()) &&
           YFCCommon.isVoid(oSizeConstraint.getItem_Classification_3()) ) {
            return false;
        }
                 
        // Currently only No Of Sku's work for an item constraint
        if(oSizeConstraint.getMax_No_Of_Skus() <= 0) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Check if any header level limit was specified
     */
    private boolean headerConstraintsSpecified(YFS_Wave_Size_Constraint oSizeConstraint) {
        // Returns true as soon as any single limit is positive or Do_Not_Mix_ProfileID is "Y"; a
        // row with none of these is skipped entirely.
        if(oSizeConstraint.getMax_No_Of_Loads() <= 0              &&
           oSizeConstraint.getMax_No_Of_Skus() <= 0               &&
           oSizeConstraint.getMax_No_Of_Shipments() <= 0          &&
           oSizeConstraint.getMax_No_Of_Shipment_Lines() <= 0     &&
           !(oSizeConstraint.getMax_Volume() > 0)                 &&
           oSizeConstraint.getMax_No_Of_Cases() <= 0               &&
           oSizeConstraint.getMax_Effort("MIN") <= 0   && 
           !YFCObject.equals(oSizeConstraint.getDo_Not_Mix_ProfileID(), "Y")) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Checks the list of processed shipments to see if we have processed
     * the shipment before
     *  
     * @param oShipment
     * @return
     */
    private boolean isShipmentAlreadyAdded(YFSContext oEnv, YFS_Shipment oShipment) {

        // Linear scan over processed shipments, comparing Shipment_Key values only.
        Iterator itr = this._shipmentsProcessed.iterator();
        while(itr.hasNext()) {
            YFS_Shipment temp = (YFS_Shipment)itr.next();
            if(YFCCommon.equals(temp.getShipment_Key(), oShipment.getShipment_Key())) {
                return true;
            }
        }        
        
        return false;
    }

    /**
     * This method sets the number of cases for each shipment
     * 
     * @param oEnv
     * @param dbShipmentList
     */
    private int setCases(YFSContext oEnv, List dbShipmentList) {

        // With an empty list the result stays Integer.MAX_VALUE.
        int minCases=Integer.MAX_VALUE;
        Iterator itr = dbShipmentList.iterator();
        while(itr.hasNext()) {
            YFS_Shipment oShipment = (YFS_Shipment)itr.next();
        
            int cases = WMSWaveUtils.getNumberOfCases(oEnv, oShipment, oShipment.getShipmentLineListForCreateWave()); 
            // Stored as an Integer because canShipmentBeAdded casts the NoOfCases attribute to
            // Integer.
            oShipment.setAttribute("NoOfCases", new Integer(cases));            
            
            if(minCases > cases) {
                minCases = cases;
            }
        }

        return minCases;        
    }
    
    /**
     * The first pass must finish over all shipments before the second pass begins, because the
     * second pass reads item appearance counts that the whole first pass builds up.
     */
    private void collectItemStatsAndSetMinItemIdInShipments(WMSWCHeader header, List shipments) {
        for(int i=0; i < shipments.size(); i++) {
            WMSWCShipment shipment = (WMSWCShipment) shipments.get(i);
            List lines = shipment.getShipment().getShipmentLineListForCreateWave(); 
            
            String minItemId = null;            
            for(int j=0; j < lines.size(); j++) {
                YFS_Shipment_Line line = (YFS_Shipment_Line) lines.get(j);
                header.addToItemAppreance(line.getItem_Id(), shipment.getName());
                // String comparison is lexicographic, so between "B12" and "A9" the minimum is
                // "A9". A shipment with no lines keeps a null minItemId.
                if(minItemId == null || line.getItem_Id().compareTo(minItemId) < 0) {
                    minItemId = line.getItem_Id();
                }
            }
            
            shipment.setMinItemId(minItemId);
        }

        for(int i=0; i < shipments.size(); i++) {
            WMSWCShipment shipment = (WMSWCShipment) shipments.get(i);
            List lines = shipment.getShipment().getShipmentLineListForCreateWave(); 
            
            int score = 0;
            int maxScore = 0;
            String maxScoreItem = null;

            for(int j=0; j < lines.size(); j++) {
                YFS_Shipment_Line line = (YFS_Shipment_Line) lines.get(j);
                WMSWCItemCounts counts = header.getItemCountObject(line.getItem_Id());
                // Each line adds its item's appearance count minus one. For example, lines for
                // item X with a count of 3 and item Y with a count of 1 give a score of 2 and a
                // maxScoreItem of X. Because the comparison is strict, the first line to reach a
                // maximum wins a tie, and when every count is 1 maxScoreItem stays null.
                score += (counts.getTotalAppearanceCount() - 1);
                if(counts.getTotalAppearanceCount() - 1 > maxScore) {
                    maxScore = counts.getTotalAppearanceCount() -1;
                    maxScoreItem = line.getItem_Id();
                }
            }
            
            // Replaces the first pass's lexicographic minimum with the highest-scoring item, or
            // with null as described above.
            shipment.setMinItemId(maxScoreItem);
            shipment.setItemScore(score);
        }

        // The item map is printed only when debug logging is on.
        if(cat.isDebugEnabled()) {
            header.printItemMap();
        }
    }
}
