/*
 * After a record is read from XML, this blanks the location id on a global serial number that
 * carries an LPN number. Entities of any other type, and serials with no LPN number, are left as
 * read.
 */
package com.pelmevel.wms.business.extensions.impl.yim;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;

public class WMSInventoryGlobalSerialNumAfterReadXmlEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YFCEPReadXMLContent oStruct = (YFCEPReadXMLContent) context;
		afterReadXml(oEnv, oStruct);
	}

	private void afterReadXml(YFSContext oEnv, YFCEPReadXMLContent struct) {

		if ( struct.oldEntity instanceof YFS_Global_Serial_Num) {
			// Only the old entity on the struct is changed. A void LPN number keeps the location
			// id that was read.
			if ( !YFCObject.isVoid(((YFS_Global_Serial_Num) struct.oldEntity).getLPN_No())) {
				((YFS_Global_Serial_Num) struct.oldEntity).setLocation_Id("");
			}
		} 
		
	}
}
