/*
 * Checks adjustment location sequence input before the base record reads it: a location key takes
 * precedence over a zone key, and at least one of the two is required. readXML passes the element
 * through validateAttributes. That method blanks ZoneKey when both keys are given, throws WMS00244
 * when neither is, and strips any Location or Zone child element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Adjustment_Location_SequenceImpl extends
		YFS_Adjustment_Location_Sequence
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Adjustment_Location_Sequence.class);
	
	public YFS_Adjustment_Location_SequenceImpl()
	{
		super();
	}

	@Override
	public YFS_Adjustment_Location_Sequence readXML(YFCElement element)
	{
		cat.debug("<<<<<-----In YFS_Adjustment_Location_SequenceImpl.readXML----->>>>>");
		YFCElement oElem = validateAttributes(element);
		return super.readXML(oElem);
	}
	
	/**
	 * The element passed in is changed in place and then returned.
	 */
	private YFCElement validateAttributes(YFCElement element)
	{
		cat.debug("<<<<< Element pased >>>>>" + element);
		if	(	!YFCObject.isVoid(element.getAttribute("LocationKey")) 
				&&	!YFCObject.isVoid(element.getAttribute("ZoneKey"))
			)
		{
			cat.debug("Zone and Location passed. Blanking out Zone");			
			element.setAttribute("ZoneKey", "");			
		}
		else if(	YFCObject.isVoid(element.getAttribute("LocationKey")) 
				&&	YFCObject.isVoid(element.getAttribute("ZoneKey"))
				)
		{
			YFCException e = new YFCException("WMS00244");
			throw e;
		}
		
		// Child elements are removed whichever branch ran above, so the base class sees only
		// attributes.
		YFCElement oLocation = element.getChildElement("Location");
		if (oLocation != null)
			element.removeChild(oLocation);
		
		YFCElement oZone = element.getChildElement("Zone");
		if (oZone != null)
			element.removeChild(oZone);
		
		
		cat.debug("<<<<< Element returned >>>>>" + element);
		return element;
	}
}
