/*
 * Keeps tasks that share a reference on one batch, either as a hard assignment or as a preference.
 * When any variable gets a value, processPropogate picks a target batch from the bound tasks and
 * applies it to the unbound ones. The hard form applies only when the header asks to keep
 * references together and needs cart locations, and the target batch already holds more than one
 * do-not-split reference. Otherwise the unbound tasks only get a preferred batch number.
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
 * WMS BC Keep References Together Global Constraint */
public class WMSBCKeepTasksTogether extends YCPSlvConstraintImpl
                               implements YCPSlvConstraint
{
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCKeepTasksTogether.class);
    private boolean keepVolume = false;
	
	private void processPropogate() 
	{
        int batchNo = -1;
        // Tracks the batch of the bound task being examined; batchNo keeps the choice so far.
        int preferedBatchNo = batchNo;
        
        WMSBCHeader header = (WMSBCHeader)getProblem();
        
        // Hard assignment is considered only when both header settings are true.
        boolean tryToKeepTogether = header.isTryToKeepReferenceTogether() && header.isCartLocationsRequired();

        for(Iterator i = getVariables().iterator(); i.hasNext();) {
            WMSBCTask task = (WMSBCTask)i.next();            
            
            if(task.isBound()) {                    
                preferedBatchNo = (int)task.getValue();  
                if(tryToKeepTogether)
                {
                    // A bound task whose batch already mixes more than one reference wins right
                    // away; otherwise the highest bound batch number is kept. Example: bound tasks
                    // in batches 2 and 5, neither mixed, give 5.
                    WMSBCBatch batch = header.getGlobalConstr().getBatchObject(preferedBatchNo);
                    if(batch.getTotalDoNotSplitReferenceCount() > 1)
                    {
                        batchNo = preferedBatchNo;
                        break;
                    }
                }
                if(preferedBatchNo > batchNo)
                    batchNo = preferedBatchNo;
            }
        }            
              
		// Apply the tryToKeepTogether feature only when the batch has more than one
		// reference; otherwise the tasks may be assigned to any possible batch.
         
        if(batchNo > 0) 
        {    
            WMSBCBatch batch = header.getGlobalConstr().getBatchObject(batchNo);
            for(Iterator i = getVariables().iterator(); i.hasNext();) {
                WMSBCTask task = (WMSBCTask)i.next();
                if(task.isBound())
            	continue;
                // The same check as in the loop, made again on the chosen batch, decides between
                // forcing the batch and only suggesting it.
                if(tryToKeepTogether && batch.getTotalDoNotSplitReferenceCount()>1)
                {
                		task.setCurrentValue(batchNo);
                }
                else
                {
                    task.setPreferedBatchNo(batchNo);
                }
            }
        }
	}
    
    /**
     * The flag and fail count follow the same pattern as in the carton constraint; the exception
     * reaches the solver unchanged.
     */
    public void propogate() {
        cat.debug("Starting Keep Task Together Constraint Propogation");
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
        cat.debug("Ending Keep Task Together Contraint Propogation");
    }

    /**
     * Registers for value events on every variable; an empty or null list leaves the constraint
     * inactive.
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
