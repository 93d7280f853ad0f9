package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

abstract public class WMSBCBaseTotalsConstrainst extends YCPSlvConstraintImpl
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCBaseTotalsConstrainst.class);
    
   /*
    * Registers which variable events this constraint receives.
    * It is up to each specific All or None constraint to process these events
    * in the processPropogate routine. All subclasses are triggered by a
    * value set on their variables.
    * We use value set immediate to get any set that occur within the context of 
    * a constraint even if the value set result in a failure for this constraint
    *  if you wanted to write a constraint that only wanted the current failed value
    * and where the value set was not immediate you would use value set
    */

    public void push()
    {
  	   // A null or empty variable list registers nothing, so the constraint never gets events.
  	   List colVar = getVariables();
  	   YCPSlvVariable oVar;
  	   
  	   if(colVar != null && colVar.size() > 0)  	   
    	   	for(int i = 0; i < colVar.size(); i++)
    	   	{
				oVar = (YCPSlvVariable) colVar.get(i);
				// Each variable registers for both ordinary and immediate value events.
				oVar.whenValue(this);
		        oVar.whenValueImmediate(this);
    	   	}
    }


    
    /*
     * This is the main call in the base class which tracks the number of times it runs
     * and the number of times it has failed.
     * It also marks the constraint as being propagated while the subclass logic runs.
     * The actual logic for newly updated values is done in the subclass.
     */

    public void propogate()
    {
    	cat.debug("Starting All or None Constraint Propogation");
    	// The call is counted before processing, so a failed run counts as both a call and a
    	// failure.
    	incrementCallCount();
    	    	
    	try
    	{
    	    setBeingPropogated(true);
    	    processPropogate();
    	    setBeingPropogated(false);
    	}
    	catch(YCPSlvFailedException ex)
    	{
    	    // The flag is cleared before the failure is counted. The same exception is rethrown so
    	    // the solver still sees the failure.
    	    setBeingPropogated(false);
    	    incrementFailCount();
    	    throw ex;
    	}
    	cat.debug("Ending All or None Contraint Propogation");
    }


    /* Every child class has to implement this method to take the
     * updated values and reassign variable values in case of
     * constraint failure
     */
        
    abstract protected void processPropogate();
}
