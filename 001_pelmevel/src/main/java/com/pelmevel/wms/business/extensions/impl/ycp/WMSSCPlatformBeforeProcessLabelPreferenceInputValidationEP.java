/*
 * Checks that the equipment type named in the input exists and throws error WMS00239 when it does
 * not. contribute casts the struct, takes its root element and hands it to validateEquipmentType,
 * which does the lookup and the throw.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPEquipmentTypeValidationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class WMSSCPlatformBeforeProcessLabelPreferenceInputValidationEP implements YCPExtension {

	public void contribute(YFSContext oCtx, String extensionPoint, Object equipmentTypeValidationStruct) {
		YCPEquipmentTypeValidationStruct oStruct = (YCPEquipmentTypeValidationStruct)equipmentTypeValidationStruct;
		YFCElement root = oStruct.getRoot();
		validateEquipmentType(oCtx, root);
	}
	
	private void validateEquipmentType(YFSContext oEnv, YFCElement root){
	    // A new element named after the equipment type's XML name gets a copy of all root
	    // attributes, so selectWithKey reads the key fields straight from the input.
	    YFCElement elemEquipmentType = YFCDocument.createDocument(YFS_Equipment_TypeDBHome.getInstance().getXMLName()).getDocumentElement();
	    elemEquipmentType.setAttributes(root.getAttributes());
	    YFS_Equipment_Type oET = YFS_Equipment_TypeDBHome.getInstance().selectWithKey(oEnv, elemEquipmentType);
	    if(YFCObject.isVoid(oET)){
	    	// A lookup that finds no record raises the error, carrying the input's Node and
	    	// EquipmentType values.
	    	YFCException e = new YFCException("WMS00239");
	    	e.setAttribute("Node", root.getAttribute("Node"));
	    	e.setAttribute("EquipmentType", root.getAttribute("EquipmentType"));
	    	throw e;
	    }
	}

}
