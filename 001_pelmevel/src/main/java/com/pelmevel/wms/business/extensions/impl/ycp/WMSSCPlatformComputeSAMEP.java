/*
 * Derives standard-time values for the variables named in a productivity type's SAM lists. Samples
 * are gathered per user: trips built from each user's tasks, plus stored productivity records.
 * Each sample becomes one equation, with one coefficient per variable taken from the sample's
 * metrics and a right-hand side equal to its elapsed minutes scaled by efficiency. The system is
 * solved and each value is written onto the productivity type, rounded to three decimals. An
 * unsolved variable raises an exception. Negative values are set to zero and dropped, and the
 * system is solved again with metric maps reused from a shared list.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPSamplesToComputeSAMStruct;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.ycp.solver.YCPLinearSystem;
import com.pelmevel.ycp.solver.YCPVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSCPlatformComputeSAMEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformComputeSAMEP.class);

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object samplesToComputeSAMStruct) {
		computeSAM(oEnv, (YCPSamplesToComputeSAMStruct)samplesToComputeSAMStruct);
	}
	
	private void computeSAM(YFSContext oEnv, YCPSamplesToComputeSAMStruct oStruct){
		WMSTripManager tripManager = new WMSTripManager(oEnv);
		HashMap userMap = oStruct.getUserMap();
		YFS_Productivity_Type prodType =oStruct.getProdType() ;
		List prodRefList = oStruct.getProdRefList();
		HashMap aisleSuffLocMap = oStruct.getAisleSuffLocMap();
		HashMap locMap = oStruct.getLocMap();
		YFCElement inpElem = oStruct.getInpElem();
		// Efficiency defaults to 100 percent. A ConsiderEfficiencyAs value that is not a number
		// makes parseDouble throw NumberFormatException.
		double efficiency = 100.0D;
		if (!YFCObject.isVoid(inpElem.getAttribute("ConsiderEfficiencyAs")))
		efficiency = Double.parseDouble(inpElem.getAttribute("ConsiderEfficiencyAs"));
		List samples = getSamples(oEnv, userMap, prodType, prodRefList, tripManager);
		cat.debug("Number of samples Obtained: " + samples.size());
		// With no samples, neither standard set is derived and the type is stored back without new
		// values.
		if (samples.size() > 0) {
			if (YFCObject.equals(inpElem.getAttribute("DeriveExecutionStandards"), "Y")){
				cat.debug("Deriving Execution Standards");
				// Each derivation starts with its own empty metric list, so execution and planning
				// compute their metric maps separately. A list is reused only across the re-solves
				// inside one derivation.
				solveForSAM(tripManager, samples, prodType, prodType.getApplicableSAMList(), efficiency, locMap, aisleSuffLocMap, new ArrayList());
			}
			if (YFCObject.equals(inpElem.getAttribute("DerivePlanningStandards"), "Y")){
				cat.debug("Deriving Planning Standards");
				solveForSAM(tripManager, samples, prodType, prodType.getApplicablePlanningSAMList(), efficiency, locMap, aisleSuffLocMap, new ArrayList());
			}
		}
		// The type object carries the values that processSolution wrote onto it.
		oStruct.setProdType(prodType);
	}

	/**
	 * Returns one flat list that mixes trips and productivity records, with each user's trips
	 * followed by that user's productivities. Each user entry must be a map holding TaskList and
	 * ProductivityList; a missing ProductivityList makes addAll throw NullPointerException.
	 */
	private List getSamples(YFSContext oCtx, Map UserMap,
			YFS_Productivity_Type oProdType, List lProdRef, WMSTripManager tripManager){
		
		List samples = new ArrayList();
		Iterator i = UserMap.keySet().iterator();
		while (i.hasNext()){
			String sUser = (String)i.next();
			HashMap aMap = (HashMap)UserMap.get(sUser);
			List tripsByUser = new ArrayList();
			tripsByUser = tripManager.getTrips(oCtx, (List)aMap.get("TaskList"), oProdType, lProdRef);
			List productivitiesByUser = (List)aMap.get("ProductivityList");
			samples.addAll(tripsByUser);
			samples.addAll(productivitiesByUser);
		}

		return samples;
	}

	/**
	 * Creates one variable per name in validSAMList, in list order, and adds one equation per
	 * sample. It then solves the system and hands off to processSolution, which may call back here
	 * with a shorter list.
	 */
	private void solveForSAM(WMSTripManager tripManager,
			List samples, YFS_Productivity_Type oProdType, List validSAMList,
			double efficiency, HashMap locMap, HashMap aisleSuffLocMap, List metricList){
		/**
		 * Sample Validity Criteria is not checked if task or productivitiy does not
		 * : has any locations information, either from and/or to 
		 * : has any metric associated
		 * : has time stamp information associated
		 */
		cat.beginTimer("solveForSAM");
		YCPVariable solution[];
		try{
			cat.debug("Number of samples obtained to solve : " + samples.size());
			HashMap metricMap = new HashMap();
			/*
			 * Populate the model into an array
			 */
			YCPVariable[] variableArray = new YCPVariable[validSAMList.size()];
			for (int check = 0; check < validSAMList.size(); check++){
				String var = (String)validSAMList.get(check);
				YCPVariable variable = new YCPVariable(var);
				cat.debug("Variable formed: " + variable.getname());
				variableArray[check] = variable;
			}
			cat.debug("Total number of variables: " + variableArray.length);
			// The variable order fixed here is the order of every coefficient array built below
			// and of the solution array.
			YCPLinearSystem oLinearSys = new YCPLinearSystem(variableArray);

		/**
		 * Metrics for each trip is computed here by passing the loaded
		 * metric as an argument to the getMetrics method.
		 */
		for (int num = 0; num < samples.size(); num++){
			/**
			 * Equation is added to the model using the actual time taken
			 * and factored with efficiency for this trip and from the location info as  given above 
			 * */
			Object sample = samples.get(num);
			YCPTripManager.Trip trip = null;
			YFS_Productivity oProductivity = null;
			if (sample instanceof YCPTripManager.Trip){
				trip = (YCPTripManager.Trip)samples.get(num);
			}
			else if (sample instanceof YFS_Productivity){
				oProductivity = (YFS_Productivity)samples.get(num);
			}
			if (sample instanceof YFS_Productivity){
				oProductivity = (YFS_Productivity)samples.get(num);
			}
			// On the first pass metricList is empty and gains one map per sample. On a re-solve
			// its size equals the sample count, so maps are read back by index instead of being
			// recomputed. This depends on the sample list keeping the same order between passes.
			if (metricList.size() != samples.size()){
				if (sample instanceof YFS_Productivity){
					cat.debug("Got Productivity as sample");
					metricMap = oProductivity.getMetricMap();
				}
				else if (sample instanceof YCPTripManager.Trip){
					cat.debug("Got Trip as sample");
					metricMap = tripManager.getMetrics(trip.getTasks(), oProdType, locMap, aisleSuffLocMap);
				}
				else if (sample.getClass().getName().equals("WMSTripManager.Trip")){
					cat.debug("Got Trip as sample");
				}

				metricList.add(metricMap);

			}
			else {
				metricMap = (HashMap)metricList.get(num);
			}
			// assert : metricMap is populated.
			double[] operator = new double[validSAMList.size()];
			double time = 0.0D;
			// A variable whose metric is absent from the map, or holds neither a Long nor a
			// Double, keeps the array's default coefficient of 0.
			for (int i = 0; i < validSAMList.size(); i++){
				String sSam = (String)validSAMList.get(i);
				if (YFCObject.equals(sSam, "AllowedMinsConstant")
					|| (YFCObject.equals(sSam, "PlannedMinsPerBatch")))
				{
				   // The constant and per-batch variables get coefficient 1 in every equation, so
				   // they act as fixed terms added to each sample's time.
				   operator[i] = 1D;
				}
				else {
					// Other variables take their associated metric's value; for example, a metric
					// value of 12 gives that variable coefficient 12.
					String sMetric = oProdType.getAssociatedMetric(sSam);
					Object o = metricMap.get(sMetric);
					if (o instanceof Long){
						operator[i] = ((Long)o).longValue();
					}
					else if (o instanceof Double){
						operator[i] = ((Double)o).doubleValue();
					}
				}
			}

			/**
			 * Factor with efficiency.
			 */

			double factor = efficiency / 100D;

			// For example, at efficiency 80 a sample spanning 50 minutes gives 50 * 0.8 = 40 as
			// the equation's right-hand side.
			if (sample instanceof YFS_Productivity){
				time = YFCDateUtils.diffInMinutes(oProductivity.getEarliest_Task_Start_Time_Stamp(), oProductivity.getLatest_Task_End_Time_Stamp()) * factor;
			}
			else if (sample instanceof YCPTripManager.Trip){
				time = YFCDateUtils.diffInMinutes(trip.getStart(), trip.getEnd()) * factor;
			}
			oLinearSys.addEquation(operator, time);
		}
		 // The solver returns the variables with their values; processSolution treats a null value
		 // as unsolved.
		 solution = oLinearSys.solve();
		processSolution(samples, solution, oProdType, validSAMList, efficiency, locMap, aisleSuffLocMap, metricList, tripManager);
		}
		finally {cat.endTimer("solveForSAM");}

	}
	
	/**
	 * Writes each solved value onto the productivity type under the variable's name, then reports
	 * unsolved variables or re-solves without the negative ones.
	 */
	private void processSolution(List trips, YCPVariable[] solution, YFS_Productivity_Type oProdType, List validSAMList, double efficiency, HashMap locMap, HashMap aisleSuffLocMap, List metricList, WMSTripManager tripManager){
		List unSolvableSams = new ArrayList();
		List negativeSams = new ArrayList();
		for (int i = 0; i < solution.length; i++){
			YCPVariable variable = solution[i];
			if (variable.getValue() == null){
				cat.debug("Found UnSolvable Sam: " + variable.getname());
				unSolvableSams.add(variable.getname());
			}
			else {
				Double oD = (Double)variable.getValue();
				cat.debug("Before Round off: " + oD.doubleValue());
				// The sign test below uses the rounded value, not the raw one.
				double d = YFCDoubleUtils.roundOff(oD, 3);
				cat.debug("After Round off: " + d);
				if (d < 0.0D){
					cat.debug("Found negative value for: " + variable.getname());
					negativeSams.add(variable.getname());
					oProdType.setAttrForXMLName(variable.getname(), new Double(0.0D));
				}
				else {
					cat.debug("Found positive value for: " + variable.getname());
					oProdType.setAttrForXMLName(variable.getname(), new Double(d));
				}
			}
		}
		cat.debug("Size of UnSolvableSams List: " + unSolvableSams.size());
		// Unsolved variables abort with error YCPLS80_003, listed as Variable1, Variable2 and so
		// on in the order found. Values already written for solved variables stay on the type.
		if (unSolvableSams.size() > 0){
			YFCException ex = new YFCException("YCPLS80_003");
			for (int j = 0; j < unSolvableSams.size(); j++){
				ex.setAttribute("Variable" + (j + 1) + "", (String)unSolvableSams.get(j));
			}
			throw ex;
		}
		cat.debug("Size of NegativeSams List: " + negativeSams.size());
		// Negative standards are dropped and the system is solved again without them
		if (negativeSams.size() > 0){
			// removeAll changes the list passed in by computeSAM. Each re-solve therefore has
			// strictly fewer variables, which bounds the recursion depth by the list's starting
			// size. Dropped variables keep the zero written above.
			validSAMList.removeAll(negativeSams);
			solveForSAM(tripManager, trips, oProdType, validSAMList, efficiency, locMap, aisleSuffLocMap, metricList);
		}
	}
}
