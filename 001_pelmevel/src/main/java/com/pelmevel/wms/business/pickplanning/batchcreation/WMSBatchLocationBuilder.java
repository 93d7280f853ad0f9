package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.ycp.solver.YCPSlvDouble;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks one cart location: which references it holds, the volume and weight used, and whether it
 * is closed. Used amounts and the closed flag live in solver values created against the header.
 */
public class WMSBatchLocationBuilder{
	
	private static YFCLogCategory cat = YFCLogCategory.
		  instance(WMSBatchLocationBuilder.class);
	
	private YCPCapacity locationDim=null;	
	private YCPCapacity remainingDim=null;
	private long maxReferences=0;
	private List dimensions=new ArrayList();
	private List referenceList=new ArrayList();
	private YCPSlvSet referenceSet=null;		
	private YCPSlvString closed=null;
	private String location=null;
	private YCPSlvDouble volumeOccupied=null;	
	private YCPSlvDouble weightOccupied=null;
	private WMSBCHeader header=null;
		
	public WMSBatchLocationBuilder(YCPCapacity cap,long maxRefs,String loc,WMSBCHeader h){
		this.locationDim=cap;									//location dimension
		this.remainingDim=WMSCapacityUtil.getInstance().getCapacityImpl(cap);		//remaining dimension
		this.maxReferences=maxRefs;				//max number of references allowed for each location
		this.location=loc;	
		referenceSet=new YCPSlvSet(h);
		volumeOccupied=new YCPSlvDouble(h);
		weightOccupied=new YCPSlvDouble(h);
		closed=new YCPSlvString(h);
		this.header = h;
	}
	
	
	public long getMaxReferences(){
		return maxReferences;
	}
	
	public boolean isReferenceIncluded(String reference){
		return referenceSet.contains(reference);
	}
	
	
	/**
	 * If either the location or the task has no positive side, the volume, weight and fit checks
	 * are all skipped and the task is accepted.
	 */
	private boolean isDimensionTracked(YCPDimension dim){
		 YCPCapacity loc=locationDim;
		 //Dimensions are tracked only if the location and the given dimension
		 //each have at least one dimension attribute greater than zero
		 
		if(   (loc.getHeight()>0 || 
		  	loc.getWidth()>0 || 
		  	loc.getLength()>0) ){
		}else {
			cat.debug("dim 3");
			return false;
		}	
		if(   (dim.getHeight()>0 || 
			  	dim.getWidth()>0 || 
			  	dim.getLength()>0) ){
		}else {
			cat.debug("dim 2");
			return false;
		}
			
			 cat.debug("dim 1");
			return true;
		}
	
	public boolean canLocationAccomodateThisDimension(YCPDimension dim,String reference){
		cat.debug("can location accomadate.");		

		// With containers on cart locations, a reference already here is accepted without capacity
		// checks. addReference counts it only once.
		if(isReferenceIncluded(reference) && header.doesCartLocationsHaveContainers()){
			cat.debug("return 1");
			return true;
		}
		
		// A closed location still accepts references it already holds.
		if(isClosed() && !isReferenceIncluded(reference)) {
			cat.debug("return 2");
			return false;			
		}	
			 
		if(isDimensionTracked(dim)) {
			////If the volume of the task is greater than the volume of this container, return false 
			if( getRemainingVolume()<dim.getVolume()){
				cat.debug("return 3: Reject cart location as per volume constraint");
				return false;			
			}		

			////If the weight of the task is greater than the max weight of this container, return false 
			if( getRemainingWeight()<dim.getWeight()){
				cat.debug("return 3: Reject cart location as per weight constraint");
				return false;			
			}
			
			if(criticalDimensionCheck(dim)){
				cat.debug("return 4");
				return true;
			}else{
				cat.debug("return 5");
				return false;
			}
		}else{
			cat.debug("return 6");
			return true;
		}

	}
	
	/**
	 * 	Returns the dimension to add if this location can take it, otherwise null.
	 */
	
	
	public YCPDimension getOrientationToAdd(YCPDimension dim,String reference){		
		// Same checks as canLocationAccomodateThisDimension, but without the already-included
		// shortcut. The dimension is returned as given, never rotated.
		if(isClosed() && !isReferenceIncluded(reference)){
		    return null;			
		}	
			 
		if(isDimensionTracked(dim)) {
			////If the volume of the task is greater than the volume of this container, return null
			if( getRemainingVolume()<dim.getVolume()){
				return null;			
			}		

			////If the weight of the task is greater than the max weight of this container, return null
			if( getRemainingWeight()<dim.getWeight()){
				return null;			
			}
			
			if(criticalDimensionCheck(dim)){
				cat.debug("return 1");
				return dim;
			}else{
				return null;
			}
		}else{
			cat.debug("return 4");
			return dim;
		}
	}
	public void addReference(String obj,YCPDimension dim){
		//So that we do not add multiple times
		//because there are cases we wanted to add only once 
		if(header.doesCartLocationsHaveContainers() && isReferenceIncluded(obj))
		{
			return;
		}
			
		
		cat.debug("Inside addReference: before:" + referenceSet.size());		
		referenceSet.add(obj);	
		
		cat.debug("Inside addReference: after:" + referenceSet.size());
		dimensions.add(dim);															//add dimension to the list	
		setRemainingVolume(dim);														//Reduce the volume from the remaining
		setRemainingWeight(dim);														//Reduce the weight from the remaining		
		// maxReferences 0 means no limit. Example: with 3, adding the third distinct reference
		// closes the location.
		if(getMaxReferences()>0 && referenceSet.size()>=getMaxReferences())				//if the size of the reference set reaches the 'maxReferences'
				setClosed(true);	//close the location
	}	
			
	public boolean isClosed(){
		// Any value other than "Y" counts as open.
		if(closed.getValue().compareTo("Y")==0){
			return true;
		}
		return false;
	}
	
	public void setClosed(boolean b){
		if(b)
			closed.setValue("Y");
		else
			closed.setValue("N");
	}
	
	public List getDimensions(){
		return dimensions;
	}
	
	public YCPSlvSet getReferenceSet(){
		return referenceSet;
	}

	public List getReferenceList(){
		return referenceList;
	}

	public String getLocation(){
		return location;
	}

	public void setLocation(String string){
		location=string;
	}

	public YCPCapacity getLocationDim(){
		return this.locationDim;
	}

	public void setLocationDim(YCPCapacity locDim){
		this.locationDim = locDim;
	}

	public YCPCapacity getRemainingDim(){
		return this.remainingDim;
	}

	public void setRemainingDim(YCPCapacity remDim){
		this.remainingDim = remDim;
	}
	
	/**
	 * 
	 * 		Consider a 2-D fitting problem.
	 * 		e.g. 4*1 cart location and 2*1 task dimension
	 * 		Everything fits from the volume perspective, but NOT from the physical perspective.
	 * 		This method handles this using a simple mechanism.
	 * 		Compute individual dimensions of the cart and the task.
	 * 		Sort them in an ascending order.
	 * 		Those two sorted arrays can now be used to compare each task dimension against the cart dimension.
	 * 		If all corresponding locations are higher/same as the task dimension, we can include.
	 * 		E.g. 1*2*4 cart can accomodate a task of say 2*4*1.
	 * 		On similar lines, a 1*2*4 cart CANNOT accomodate a task of 1*4*4.*/
	private boolean criticalDimensionCheck(YCPDimension referenceDim){																		
		 // Example: a 4*1*1 location and a 2*2*1 task sort to 1,1,4 and 1,2,2. The volumes are
		 // equal, but 1 < 2 in the second position, so it does not fit.
		 double dim1[] = {locationDim.getLength(),locationDim.getWidth(),locationDim.getHeight()};//location
		 double dim2[] = {referenceDim.getLength(),referenceDim.getWidth(),referenceDim.getHeight()};//reference
		
		 Arrays.sort(dim1);
		 Arrays.sort(dim2);
		 
		 boolean canFit = true;
		 for(int i = 0; i < dim1.length && canFit; i++){
			 
			 cat.debug(dim1[i] +" " + dim2[i]);
			 // Equal sides count as a fit.
			 canFit = canFit && (dim1[i] >= dim2[i]);
		 }
		 return canFit;
	}
	
	/**
	 * Despite the name this adds to the occupied volume. The remaining volume is derived from it.
	 */
	public void setRemainingVolume(YCPDimension dim){
		double volume=dim.getVolume();
		volumeOccupied.setValue(volumeOccupied.getValue()+volume);		
	}
	
	public double getVolumeOccupied(){
		return volumeOccupied.getValue();	
	}
	
	public double getRemainingVolume(){
		return locationDim.getVolume() - volumeOccupied.getValue();
	}
	
	public void setRemainingWeight(YCPDimension dim){
		double weight=dim.getWeight();
		weightOccupied.setValue(weightOccupied.getValue()+weight);		
	}
	
	public double getWeightOccupied(){
		return weightOccupied.getValue();	
	}
	
	public double getRemainingWeight(){
		return locationDim.getMax_Weight() - weightOccupied.getValue() ;
	}
	
}
