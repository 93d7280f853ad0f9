/*
 * Makes every task variable of one carton take the same batch. push registers the constraint for
 * value events on each of its variables. Each propagation then copies a bound batch number onto
 * all of them.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

/**
 * WMS BC Keep Carton Together Global Constraint
 *
 */
public class WMSBCKeepCartonTogether extends YCPSlvConstraintImpl
                               implements YCPSlvConstraint
{
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCKeepCartonTogether.class);
    private boolean keepVolume = false;
	
	private void processPropogate() 
	{

        // Remains -1 when nothing is bound; if several are bound, the last bound variable in list
        // order supplies the batch number.
        int batchNo = -1;

        for(Iterator i = getVariables().iterator(); i.hasNext();) {
            WMSBCTask task = (WMSBCTask)i.next();            
            
            if(task.isBound()) {                    
                batchNo = (int)task.getValue();                    
            }
        }            
        // With nothing bound there is nothing to propagate. Setting the value on already bound
        // tasks leaves it for the solver to reject a different number.
        if(batchNo > 0) 
        {    
            for(Iterator i = getVariables().iterator(); i.hasNext();) {
                WMSBCTask task = (WMSBCTask)i.next();
                task.setCurrentValue(batchNo);
            }
        }
	}
    
    /**
     * The being-propagated flag is cleared on success and on failure; on failure the fail count is
     * raised and the exception is rethrown to the solver.
     */
    public void propogate() {
        cat.debug("Starting Keep Carton Together Constraint Propogation");
        incrementCallCount();
        try
        {
            setBeingPropogated(true);
            processPropogate();
            setBeingPropogated(false);
        } catch(YCPSlvFailedException ex) {
            setBeingPropogated(false);
            incrementFailCount();
            throw(ex);
        }
        cat.debug("Ending Keep Carton Together Contraint Propogation");
    }

    /**
     * With no variables the constraint registers for nothing and never propagates.
     */
    public void push() {
		List colVar = getVariables();
		if(colVar == null || colVar.size() <= 0) return;
		
		for(int i = 0;i < colVar.size(); i++) {
		    YCPSlvVariable oVar = (YCPSlvVariable)colVar.get(i);
		    oVar.whenValue(this);
        }
	}
    public boolean isKeepVolume() {
        return keepVolume;
    }
    public void setKeepVolume(boolean b) {
        keepVolume = b;
    }
}
