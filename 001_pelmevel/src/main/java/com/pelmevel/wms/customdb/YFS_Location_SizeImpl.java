/*
 * Location size record that checks and normalises incoming size XML before it is stored, and
 * reports derived values when it is written back out. readXML first defaults IsInfiniteCapacity
 * and converts the input dimensions and weight into the units of measure of the record's ship
 * node. Next it clears capacity data when capacity is infinite, validates the sizes and takes a
 * checkpoint, then hands the element to the base class. updateRecursive compares against that
 * checkpoint to raise a size change event after an existing record is saved. Every unit of
 * measure, read or written, comes from a node locale that is loaded lazily and cached per
 * instance.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.Iterator;
import java.util.List;

 public class YFS_Location_SizeImpl extends
 YFS_Location_Size
    {
    public YFS_Location_SizeImpl()
        {
        super();        
        }
    /**
     * One logger shared by all instances, registered under the base size class rather than this
     * subclass.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Location_Size.class);
    
    
    //---Infinite Capacity implementation---
    @Override
    public YFS_Location_Size readXML(YFCElement element) 
    {
        cat.debug("<<<<<-----In YFS_Location_SizeImpl.readXML:Begin----->>>>>");
        // Runs before any validation, so the checks below see IsInfiniteCapacity already defaulted
        // and the sizes already expressed in the node's units.
        setDefaultsForAttributes(element);

        // First thing, delete all existing Capacityrecords if infinite capacity is specified
        if(element.getBooleanAttribute("IsInfiniteCapacity"))
		{
			// The LocationCapacities child is removed from the input before super.readXML reads
			// it, and every capacity record already linked to this size is deleted.
			YFCElement oCapacityElem = element.getChildElement("LocationCapacities");
			if (oCapacityElem != null) {
				element.removeChild(oCapacityElem);
			}
			List oList = getLocation_CapacityList();
			Iterator oIter = oList.iterator();
			while(oIter.hasNext()){
				YFS_Location_Capacity oLocationCapacity = (YFS_Location_Capacity)oIter.next();
				
				oLocationCapacity.delete();
			}
        }		
	      
		// Input checks come before the checkpoint and the base read, so a rejected element throws
		// before anything is applied to the record.
		validateWeightAndVolume(element);
		chkNegativeDimension();// Validates negative dimension across DOM
		// Taken before super.readXML applies the input, so the checkpoint holds the previous
		// Length, Width, Height and MaxWeight that updateRecursive later compares against.
		createCheckPoint("CKPT_FOR_LOCN_DIMEN_CHNG");// for Dimension Change event trigger
        YFS_Location_Size old =	super.readXML(element);

		cat.debug("<<<<<-----In YFS_Location_SizeImpl.readXML:End----->>>>>");        
		return old;
        
    }
	
    private void validateWeightAndVolume(YFCElement element) {

        // Positive sizes are required only for finite capacity; an infinite capacity size may
        // carry zero or missing dimensions.
        boolean bInvalidSize = false;
        if (!element.getBooleanAttribute("IsInfiniteCapacity")) {

            bInvalidSize = bInvalidSize
                    || (element.getDoubleAttribute("Length") <= 0);
            bInvalidSize = bInvalidSize
                    || (element.getDoubleAttribute("Width") <= 0);
            bInvalidSize = bInvalidSize
                    || (element.getDoubleAttribute("Height") <= 0);
            bInvalidSize = bInvalidSize
                    || (element.getDoubleAttribute("MaxWeight") <= 0);
        }

        // For example, Length 10, Width 0, Height 5 and MaxWeight 20 with IsInfiniteCapacity N
        // fails on Width. WMS00270 carries all five input attributes so the caller can see every
        // value.
        if (bInvalidSize) {
            YFCException e = new YFCException("WMS00270");
            e.setAttribute("IsInfiniteCapacity", element
                    .getAttribute("IsInfiniteCapacity"));
            e.setAttribute("Length", element.getAttribute("Length"));
            e.setAttribute("Width", element.getAttribute("Width"));
            e.setAttribute("Height", element.getAttribute("Height"));
            e.setAttribute("MaxWeight", element.getAttribute("MaxWeight"));

            throw e;
        }

    }
    
    /**
     * Rejects a size record with a negative length, height or width.
     */
    private void chkNegativeDimension() {
        
        if ((getLength() < 0) || (getHeight() < 0) || (getWidth() < 0)) {
            // Checks the record's own getters, unlike validateWeightAndVolume, which reads the XML
            // element.
            YFCException e = new YFCException("WMS00073");
            throw e;
            }
        
    }

    /**
     * Adds Volume, CapacityTracked and the node's units of measure to the output.
     */
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {

        YFCElement outElem = super.getXML(doc, template, nodeName);

        
        //calculation of volume attribute; so need to process the XML template
        if(template == null || template.hasAttribute("Volume"))
        {        
            // An infinite capacity size reports Volume 0 and CapacityTracked N, whatever its
            // dimensions.
            if (YFCObject.equals(getIs_Infinite_Capacity(), "Y")) {
                outElem.setAttribute("Volume", (double) 0);

                // CapacityTracked is nested inside the Volume branch, so it appears only when
                // Volume is also requested.
                if (template == null || template.hasAttribute("CapacityTracked"))
                    outElem.setAttribute("CapacityTracked", "N");

            } else {
                // For example, Length 2, Width 3 and Height 4 give Volume 24 and CapacityTracked
                // Y.
                outElem.setAttribute("Volume", getVolume());
                
                if(template == null || template.hasAttribute("CapacityTracked"))
                    outElem.setAttribute("CapacityTracked", "Y");
            }
        }

        // The three units written out come from the node locale rather than the stored input,
        // which matches the units readXML converted the values into.
        if(template == null || template.hasAttribute("VolumeUom"))
        {   
            outElem.setAttribute("VolumeUom", getVolume_UOM());
        }

        if(template == null || template.hasAttribute("WeightUom"))
        {   
            outElem.setAttribute("WeightUom", getWeight_Uom());
        }

        if(template == null || template.hasAttribute("DimensionUom"))
        {   
            outElem.setAttribute("DimensionUom", getDimension_Uom());
        }
        
		return outElem;
        
    }

    /**
     * Sets the attribute to the default when it holds a value that is not allowed,
     * or when it is missing on a new record.
     */
    private void setDefaultAttribute(YFCElement _oElem,
            String _sElementName, String _sDefault, String[] _sAllowedValues) {
        // The value must match one of the allowed values; for the call in
        // setDefaultsForAttributes, an IsInfiniteCapacity of X is replaced by N.
        boolean is_Value_Allowed = false;
        if (_oElem.hasAttribute(_sElementName)) {
            String s_Value = _oElem.getAttribute(_sElementName);
            for (int i = 0; (!is_Value_Allowed) && (i < _sAllowedValues.length); i++) {
                is_Value_Allowed = YFCObject.equals(s_Value, _sAllowedValues[i]);
                if (is_Value_Allowed)
                    break;
            }
        } else if (!isNewRecord()){
            is_Value_Allowed = true;
        }
        if (!is_Value_Allowed) {
            _oElem.setAttribute(_sElementName, _sDefault);
        }
    }

    /**
     * Defaults IsInfiniteCapacity and converts the input dimensions and weight
     * to the units of measure of the node.
     * @param element
     */
    private void setDefaultsForAttributes(YFCElement element) {
        loadNodeLocale();
        setDefaultAttribute(element, "IsInfiniteCapacity", "N", new String[] { "Y", "N" });
        
        // The element's own DimensionUom and WeightUom attributes are left as given; only the
        // numeric values are rewritten.
        String sDimUOM = element.getAttribute("DimensionUom");
        String sWeightUOM = element.getAttribute("WeightUom");
        YFCUOMUtils oUOMUtil = new YFCUOMUtils();
        // Conversion runs only when the input names a unit that differs from the node's unit, so
        // input already in node units, or with no unit given, is kept as is.
        if (!YFCObject.isVoid(sDimUOM) && !YFCObject.equals(getDimension_Uom(), sDimUOM)) {
            element.setAttribute("Length", oUOMUtil.convertUOM(
                (YFSContext) getDBContext(),
                sDimUOM,
                getDimension_Uom(),
                element.getDoubleAttribute("Length"),
                "DEFAULT"));

            element.setAttribute("Width", oUOMUtil.convertUOM(
                (YFSContext) getDBContext(),
                sDimUOM,
                getDimension_Uom(),
                element.getDoubleAttribute("Width"),
                "DEFAULT"));
            element.setAttribute("Height", oUOMUtil.convertUOM(
                (YFSContext) getDBContext(),
                sDimUOM,
                getDimension_Uom(),
                element.getDoubleAttribute("Height"),
                "DEFAULT"));
        }
        // MaxWeight is converted on its own test, so the weight unit and the dimension unit can
        // differ from the node independently.
        if (!YFCObject.isVoid(sWeightUOM) && !YFCObject.equals(getWeight_Uom(), sWeightUOM)) {
            element.setAttribute("MaxWeight", oUOMUtil.convertUOM(
                (YFSContext) getDBContext(),
                sWeightUOM,
                getWeight_Uom(),
                element.getDoubleAttribute("MaxWeight"),
                "DEFAULT"));
        }
    }
    	
    private void validateChange(YFS_Location_Size old) {

        double deltaVolume = getVolume() - old.getVolume();
        double deltaWeight = getMax_Weight() - old.getMax_Weight();
        
        if (YFCLogUtil.isDebugEnabled()) {
            cat.debug("Delta Vol: " + deltaVolume + " Delta Wt :" + deltaWeight);
        }
        
        if (deltaVolume != 0 || deltaWeight != 0) {

            //Get the child Locations and modify their respective Tran Location Attrs.            
            List locationList = old.getSameSizedLocationList();
            
            if (YFCLogUtil.isDebugEnabled()) {
            cat.debug("No of Locations : " + locationList.size());
            }
            
            if (locationList.size() > 0) {

                Iterator i = locationList.iterator();
                while (i.hasNext()) {
                    YFS_Location oLoc = (YFS_Location) i.next();
                    YFS_Tran_Locn_Attrs oTran = oLoc.getTran_Locn_Attrs();
                    if (oTran != null) {
                        if(YFCObject.equals(getIs_Infinite_Capacity(),"Y")){
                        	oTran.setAvailable_Volume((double) 0);
							oTran.setAvailable_Weight((double) 0);
							oTran.setPend_In_Volume((double) 0);
							oTran.setPend_In_Weight((double) 0);
							oTran.setFill_Code("1");
                        }
                        else{
                            // If Location is empty, update ledger. Otherwise do nothing, event will adjust ledger
                            boolean bLocationHasInventory = (oLoc.getLocation_InventoryList().size() > 0)
                                    || (oLoc.getLPN_LocationList().size() > 0);

                            if (bLocationHasInventory) {
                                continue;
                            }

                            if (YFCLogUtil.isDebugEnabled()) {
                            cat.debug("<----Tran Location Attrs Before- Loc Key : " + oTran.getLocation_Key() + " Avl Vol. :" + oTran.getAvailable_Volume() + " Avl Wt. :" + oTran.getAvailable_Weight());
                            }

		                    // Adding to Tran Location Attrs and use that to set Fill Code
		                    oTran.setAvailable_Volume(Math.max(oTran.getAvailable_Volume() + deltaVolume ,0));
		                    oTran.setAvailable_Weight(Math.max(oTran.getAvailable_Weight() + deltaWeight ,0));
                            
                            if (YFCLogUtil.isDebugEnabled()) {
                            	cat.debug("<----Tran Location Attrs After- Loc Key : " + oTran.getLocation_Key() + " Avl Vol. :" + oTran.getAvailable_Volume() + " Avl Wt. :" + oTran.getAvailable_Weight());
                            }

					   		// Updating the Fill Code 
							// 	FillCode = 1 (Available): Implies that the available volume & Weight of tran_location_attrs is >0
							// 	FillCode = 2 (Full): Implies that the available volume or weight of tran_location_attrs is <=0
		                    if((oTran.getAvailable_Volume() <= 0) || (oTran.getAvailable_Weight() <= 0)){
								oTran.setFill_Code("2");
		                    }
		                    if(YFCObject.equals(oTran.getFill_Code(), "2")){
					            if(oTran.getAvailable_Volume() > 0 && oTran.getAvailable_Weight() > 0 ){
									oTran.setFill_Code("1");
					            }
		                    }                             
                        } 
	                    oTran.update();   //update the db
                    }
                }
            }
        }
    }
    

    
    /*****************************************
     * Returns Volume as length * width * height
     */
    @Override
    public double getVolume()
        {
        // Always derived from the current dimensions, for example 2 x 3 x 4 gives 24.
        return ((getLength() * getWidth()) * getHeight());
        }

    @Override
    public double getWeight()
        {
        return 0;
    }

    /**
     * Support to read Units of Measure from YFS_Ship_Node 
     */
    private YFCLocale oNodeLocale = null;
    
    private void loadNodeLocale() {
        // Later calls return at once, so the locale stays the one found on the first call.
        if(oNodeLocale != null)
            return;
       YFS_Ship_Node oNode = getShip_Node();
       if(oNode != null)
            oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
       // Falls back to the default locale when there is no ship node or its locale code gives no
       // locale, so the getters below always have a locale to read from.
       if(oNodeLocale == null)
            oNodeLocale = YFCLocale.getDefaultLocale();
    }
    
    @Override
    public String getDimension_Uom(){
        loadNodeLocale();
        return oNodeLocale.getDimensionUOM();
    }
    public String getVolume_UOM(){
        loadNodeLocale();
        return oNodeLocale.getVolumeUOM();
    }
    
    @Override
    public String getWeight_Uom(){
        loadNodeLocale();
        return oNodeLocale.getWeightUOM();
    }
    
    @Override
    public void deleteRecursive() {
        cat.beginTimer("deleteRecursive:" + getClass().getName());
        // A size still used by any location cannot be deleted and raises WMS00116 before the base
        // delete runs.
        if(hasLocations()){
            YFCException e = new YFCException("WMS00116");
            throw e;
            }
        super.deleteRecursive();
        cat.endTimer("deleteRecursive:" + getClass().getName());
        }
    
    public boolean hasLocations(){
        // True when at least one location uses this size.
        return getSameSizedLocationList().size()>0;
        }

    /**
     * Raises the location size change event when the dimensions or weight of an existing record changed.
     */
	@Override
	public void updateRecursive(){
		// The new record flag and the checkpoint comparisons are both read before
		// super.updateRecursive saves the record.
		boolean newRec= isNewRecord();
		boolean raiseEvent = false;
		// A change to any one of Length, Height, Width or MaxWeight since the readXML checkpoint
		// is enough to raise the event.
		if(hasAttributeChanged("CKPT_FOR_LOCN_DIMEN_CHNG", "Length") || hasAttributeChanged("CKPT_FOR_LOCN_DIMEN_CHNG", "Height")
			|| hasAttributeChanged("CKPT_FOR_LOCN_DIMEN_CHNG", "Width") || hasAttributeChanged("CKPT_FOR_LOCN_DIMEN_CHNG", "MaxWeight")){
			raiseEvent = true;
		}
    	super.updateRecursive();    
		// Newly created sizes never raise the event; only changes to an existing size do, keyed by
		// the record's node.
		if (raiseEvent && !newRec)
		{
			WMSEventBridge.raiseEntityEvent((YFSContext)getDBContext(), this,
				"LOCATION_SIZE_DEFINITION", "AFTER_LOCATION_SIZE_CHANGE",
				getNode_Key());
		}
    }
    }
