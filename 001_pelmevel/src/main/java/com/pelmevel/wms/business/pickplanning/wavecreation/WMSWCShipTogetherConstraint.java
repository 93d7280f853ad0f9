package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class WMSWCShipTogetherConstraint extends WMSWCBaseTotalsConstrainst {
	
	private static YFCLogCategory cat = YFCLogCategory
		.instance(WMSWCShipTogetherConstraint.class);
	public WMSWCShipTogetherConstraint() {
		super();
	}

/**
 * Once any shipment is bound to a wave, that wave becomes the preferred wave
 * of all still unbound shipments.
 */
protected void processPropogate() {
   // If several shipments are bound, the last one in variable order decides the wave. A value of
   // -1 means none is bound.
   int waveNo = -1;
   Iterator iter = getVariables().iterator();
   while (iter.hasNext()) {
      WMSWCShipment task = (WMSWCShipment)iter.next();
      if (task.isBound()) {
         waveNo = (int)task.getValue();
      }
   }
   // Only positive wave numbers are propagated, so 0 or -1 leaves unbound shipments untouched.
   if (waveNo > 0) {
      Iterator unboundIter = getVariables().iterator();
      while (unboundIter.hasNext()) {
         WMSWCShipment task = (WMSWCShipment)unboundIter.next();
         if (!(task.isBound()))
        	 task.setPreferedWaveNo(waveNo);
      }
   }
}
	/**
	 * Blindly put in the method to be propogated for futhur processing
	 * once an object changed its state.
	 *
	 */
	public void propogate() {
		cat.debug("Starting Keep Task Together Constraint Propogation");
		incrementCallCount();
		try {
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			// The flag is also cleared on failure so the constraint is not left marked as
			// propagating. The fail count is updated before rethrowing.
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		cat.debug("Ending Keep Task Together Contraint Propogation");
	}
	

	/**
	 * Registers this constraint for value notifications of all its variables.
	 *
	 */
	public void push() {
		
		List colVar = getVariables();
		// With no variables, nothing is registered, and this constraint never receives value
		// notifications.
		if (colVar == null || colVar.size() <= 0) {
			return;
		}
		for (int i = 0; i < colVar.size(); i++) {
			YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
			oVar.whenValue(this);
		}
	}


}
