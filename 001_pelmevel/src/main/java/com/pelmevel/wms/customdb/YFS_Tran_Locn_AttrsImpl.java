/*
 * Extends transactional location attributes with node-dependent units and capacity bookkeeping.
 * Volume and weight UOMs are not stored; they come from the locale of the location's ship node,
 * loaded once per instance. getXML emits them, and readXML converts incoming available volume and
 * weight into those units before parsing. Each insert and update recomputes net available
 * capacity. An insertNoKeyGen flagged as a node copy first resets the record to the empty state of
 * the location size.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCLocale;

/**
 * Overrides get()/set()/readXML()/getXML()
 **/

public class YFS_Tran_Locn_AttrsImpl extends YFS_Tran_Locn_Attrs {

	@Override
	public YFCElement getXML( YFCDocument doc, YFCElement template, String elementName ) {
		YFCElement outElem = super.getXML( doc, template, elementName);
		
		// A null template emits both UOMs; otherwise each is emitted only if the template names
		// it.
		if ( template == null || template.hasAttribute("VolumeUom") ) {
			outElem.setAttribute("VolumeUom", getVolume_UOM());
		}
		
		if ( template == null || template.hasAttribute("WeightUom") ) {
			outElem.setAttribute("WeightUom", getWeight_Uom());
		}
		
		return outElem;
		
	}


	/**
	 * Set once by loadNodeLocale and reused for the life of this object.
	 */
	private YFCLocale oNodeLocale = null;
	
	private void loadNodeLocale() {

		if( oNodeLocale!=null ) {
			return;
		}
		
		YFS_Ship_Node oNode = getLocation().getShip_Node();
		if( oNode != null ) {
			oNodeLocale = YFCLocale.getYFCLocale( oNode.getLocalecode() );
		}
		
		// Falls back to the default locale when there is no ship node or no locale was found for
		// its code.
		if( oNodeLocale == null ) {
			oNodeLocale = YFCLocale.getDefaultLocale();
		}
		
	}
	
	public String getVolume_UOM() {
		loadNodeLocale();
		return oNodeLocale.getVolumeUOM();
	}

	public String getWeight_Uom() {
		loadNodeLocale();
		return oNodeLocale.getWeightUOM();
	}


	@Override
	public YFS_Tran_Locn_Attrs readXML(YFCElement element) {
		// Convert Volume - if Volume passed in is different than the current UOM
		String sVolUOM = element.getAttribute("VolumeUom");		
		String sWeightUOM = element.getAttribute("WeightUom");
		YFCUOMUtils oUOMUtil = new YFCUOMUtils();
		// Converts only when a UOM is given, differs from the node's, and a value is present; the
		// element itself is rewritten, so super.readXML stores the converted value.
		if ( !YFCObject.isVoid(sVolUOM) && !YFCObject.equals(getVolume_UOM(), sVolUOM) && element.hasAttribute("AvailableVolume") ) {
			element.setAttribute("AvailableVolume", oUOMUtil.convertUOM((YFSContext)getDBContext(),
					sVolUOM, getVolume_UOM(), element.getDoubleAttribute("AvailableVolume"), "DEFAULT"));
		}

		// Convert Weight if weight passed in is in different UOM than the current one
		if ( !YFCObject.isVoid(sWeightUOM) && !YFCObject.equals(getWeight_Uom(), sWeightUOM) && element.hasAttribute("AvailableWeight") ) {
			element.setAttribute("AvailableWeight", oUOMUtil.convertUOM((YFSContext)getDBContext(),
					sWeightUOM, getWeight_Uom(), element.getDoubleAttribute("AvailableWeight"), "DEFAULT"));
		}
		
		return super.readXML(element);
		
	}

	@Override
	public void update() {
		updateNet_Available_Capacity();
		super.update();
	}


	@Override
	public void insert() {
		updateNet_Available_Capacity();
		super.insert();	
	}


	private void updateNet_Available_Capacity() {
		
		// Net is available minus pending inbound: 100 available with 30 pending in gives 70.
		setNet_Available_Volume(getAvailable_Volume() - getPend_In_Volume());
		setNet_Available_Weight(getAvailable_Weight() - getPend_In_Weight());
	}
	

	@Override
	public void insertNoKeyGen() {
		
		// Only a copy-node call, marked by the attribute isCopyNodeCall = "Y", resets the copied
		// values before the insert.
		String isCopyNodeCall = (String)getAttribute("isCopyNodeCall");		
		if(YFCObject.equals(isCopyNodeCall, "Y")) 
		{
			resetTranLocationAttributes((YFSContext) getDBContext(), getNode_Key());	
		}
		
		super.insertNoKeyGen();
	}
	
	/**
	 * Resets all values in new record
	 */
	private void resetTranLocationAttributes( YFSContext ctx, String node ) 
	{
		YFS_Location_Size oSize = getLocation().getLocation_Size();		
		double dAvailableVolume = 0.0d;
		double dAvailableWeight = 0.0d;
	
		if( oSize != null ) 
		{
			// Infinite capacity leaves available volume and weight at zero with fill code 1; a
			// finite size makes its full volume and max weight available with fill code 0; with no
			// size, the values stay zero and the fill code stays as copied.
			if( YFCObject.equals( oSize.getIs_Infinite_Capacity(), "Y" ) ) 
			{
				setFill_Code("1");
			}
			else 
			{
				dAvailableVolume = oSize.getVolume();
				dAvailableWeight = oSize.getMax_Weight();
				setFill_Code("0");
			}
		}
		
		setPend_In_Volume( 0.0 );		
		setPend_In_Weight( 0.0 );
		
		setAvailable_Volume( dAvailableVolume );
		setNet_Available_Volume( dAvailableVolume );
		setAvailable_Weight( dAvailableWeight );
		setNet_Available_Weight( dAvailableWeight );
		setLast_Counted_Date( null );
		setLast_Manually_Put_On_Count( null );				
		// Assigns the record to the node passed in.
		setNode_Key( node );	
		
		setFreeze_Move_In("N");
		setFreeze_On_Variance("N");
	}
	
}
