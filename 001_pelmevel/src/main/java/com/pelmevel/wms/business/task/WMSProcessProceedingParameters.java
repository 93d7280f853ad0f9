/*
 * Classifies a pick task from its available, pending-in and to-be-picked quantities: suggest it,
 * hold it, or send it to an alternate pick location. The outcome is stored in boolean flags that
 * the interface getters read. process only ever sets flags to true and never clears them, so
 * calling it again on one instance accumulates results. hasUniqueShipByDateInventory defaults to
 * true and changes only through its setter.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;

public class WMSProcessProceedingParameters implements
		WMSGetProceedingParametersForTask {
	
	public boolean suggestTask() {
		return suggestTask;
	}
	
	public boolean holdTask() {
		return holdTask;
	}
	
	public boolean isHasUniqueShipByDateInventory() {
		return hasUniqueShipByDateInventory;
	}
	
	public void setHasUniqueShipByDateInventory(boolean hasInventoryUniqueShipByDate) {
		hasUniqueShipByDateInventory = hasInventoryUniqueShipByDate;
	}
	
	public boolean suggestAlternatePickLocation() {
		return suggestAlternatePickLocation;
	}
	
	//Continuous replenishment off
	public void process(double availableQuantity, double pendInQuantity, double toBePickedQuantity) {
		process(availableQuantity, pendInQuantity, toBePickedQuantity, false);
	}
		
	
	/**
	 * Example with available 3, pending-in 4, needed 5: 3 is below 5 but above 0, and 3+4 >= 5, so
	 * holdTask unless replenishment is continuous. Available 0 with pending-in 0 gives
	 * suggestAlternatePickLocation. Available at least the needed quantity gives suggestTask.
	 */
	public void process(double availableQuantity, double pendInQuantity, double toBePickedQuantity, boolean isContinousReplenishment) {
				
		if (availableQuantity < toBePickedQuantity){
			if (availableQuantity > 0){		
				if (isContinousReplenishment || (availableQuantity + pendInQuantity < toBePickedQuantity) ){	
					suggestTask = true;		
				}else{
					holdTask = true;
				}	
			}else{
					if (pendInQuantity <= 0)
						suggestAlternatePickLocation = true;
					else 
						holdTask = true;			
			}
		}else {
			suggestTask = true;
		}
	}

	private boolean suggestTask = false;	
	private boolean holdTask = false;
	private boolean suggestAlternatePickLocation = false;
	private boolean hasUniqueShipByDateInventory = true;	
}
