/*
 * Defaults and renders one move request line tag as it is read from and written to XML. A new tag
 * with no lot manufacture date gets HIGH_DATE, and getXML drops that value from the output, so the
 * placeholder never shows.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

public class YFS_Move_Request_Line_TagImpl extends YFS_Move_Request_Line_Tag
{

	public YFS_Move_Request_Line_TagImpl()
	{
		super();
	}

	/**
	 * The template is adjusted before super.getXML uses it; the output is trimmed and adjusted
	 * afterwards.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		WMSLPNTypeHelper.getInstance().massageTemplateElement(getDBContext(),
				template);
		YFCElement outElement = super.getXML(doc, template, elementName);
		checkHighDate(outElement);
		WMSLPNTypeHelper.getInstance().massageOutputElement(getDBContext(),
				outElement);
		return outElement;
	}

	private void checkHighDate(YFCElement element) {
		if (getLot_Manufacture_Date().compareTo(YFCDate.HIGH_DATE) == 0)
			element.removeAttribute("LotManufactureDate");
	}

	/**
	 * Only new records get the default; existing tags keep their stored date.
	 */
	@Override
	public YFS_Move_Request_Line_Tag readXML(YFCElement element)
	{
		YFS_Move_Request_Line_Tag oMoveRequestLineTag = super.readXML(element);
		if(isNewRecord())
		{
			validateAndLoadTagAttributes(oMoveRequestLineTag );
		} 
		return oMoveRequestLineTag;
	}

	private void validateAndLoadTagAttributes(YFS_Move_Request_Line_Tag oMoveRequestLineTag ) 
	{
		loadLot_Manufacture_Date(oMoveRequestLineTag);
	}

	private void loadLot_Manufacture_Date(YFS_Move_Request_Line_Tag oMoveRequestLineTag) 
	{
		if (YFCObject.isVoid(oMoveRequestLineTag.getLot_Manufacture_Date())) {
			setLot_Manufacture_Date(YFCDate.HIGH_DATE);
		}
	}


}
