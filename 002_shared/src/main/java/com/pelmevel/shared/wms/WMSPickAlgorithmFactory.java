/*
 * Picks a pick algorithm class by its fully qualified name from the algorithm name, optimization
 * code and split-constraint flag, then creates it by reflection.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSPickAlgorithmFactory
{
  /**
   * Overwritten on every call and returned, so each call yields a fresh instance.
   */
  private WMSPickAlgorithm _AlgorithmImpl = null;
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSPickAlgorithmFactory.class);
  
  public WMSPickAlgorithm getPickAlgorithm(String sPickAlgorithm, String sPickOptimizationCode, boolean splitConstDefined)
  {
    try
    {
      cat.debug("Algorithm Property Set to:" + sPickAlgorithm);
      
      cat.debug("Split Constraints Defined:" + splitConstDefined);
      // PICK_SEQUENCE wins over any algorithm name. ConstraintSolver and GeneticAlgorithm are
      // chosen only when split constraints are defined; for example ConstraintSolver with no split
      // constraints and LEAST_TRIPS falls through to WMSSimpleLeastTrips. Any code other than
      // LEAST_TRIPS, null included, selects the pick-to-clean variant.
      if (YFCObject.equals(sPickOptimizationCode, "PICK_SEQUENCE")) {
        _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.simple.WMSSimplePickSequence").newInstance());
      } else if ((YFCObject.equals(sPickAlgorithm, "ConstraintSolver")) && (splitConstDefined)) {
        if (YFCObject.equals("LEAST_TRIPS", sPickOptimizationCode)) {
          _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.constraint.WMSLeastTripsConstraint").newInstance());
        } else {
          _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.constraint.WMSPickToCleanConstraint").newInstance());
        }
      } else if ((YFCObject.equals(sPickAlgorithm, "GeneticAlgorithm")) && (splitConstDefined)) {
        if (YFCObject.equals("LEAST_TRIPS", sPickOptimizationCode)) {
          _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.ga.WMSGALeastTrips").newInstance());
        } else {
          _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.ga.WMSGAPickToClean").newInstance());
        }
      } else if (YFCObject.equals("LEAST_TRIPS", sPickOptimizationCode)) {
        _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.simple.WMSSimpleLeastTrips").newInstance());
      } else {
        _AlgorithmImpl = ((WMSPickAlgorithm)Class.forName("com.pelmevel.wms.business.pickplanning.pickalgorithm.simple.WMSSimplePickToClean").newInstance());
      }
      cat.debug("Returning Instance of:" + _AlgorithmImpl.getClass().getName());
      return _AlgorithmImpl;
    }
    catch (Exception ex)
    {
      cat.debug("Exception caught.");
      // A missing class, failed instantiation or failed cast is rethrown as IllegalStateException
      // naming both inputs, with the cause kept.
      throw new IllegalStateException("Unable to create pick algorithm for:" + sPickAlgorithm + "/" + sPickOptimizationCode, ex);
    }
  }
}
