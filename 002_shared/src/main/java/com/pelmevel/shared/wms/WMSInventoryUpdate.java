package com.pelmevel.shared.wms;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * The inventory operations behind the LPN and location inventory APIs. Each call takes the API's
 * input document; results are written to the database, not returned.
 */
public interface WMSInventoryUpdate
{
	public void setReasonCodeMandatory(boolean isMandatory);

	public void createLPN(YFSContext oEnv, YFCDocument inXMLDoc);

	public void deleteLPN(YFSContext oEnv, YFCDocument inXMLDoc);

	public void modifyLPN(YFSContext oEnv, YFCDocument inXMLDoc);

	public void adjustLocationInventory(YFSContext oEnv, YFCDocument inXMLDoc);

	public void changeLocationInventoryAttributes(YFSContext oEnv, YFCDocument inXMLDoc);

	public void moveLocationInventory(YFSContext oEnv, YFCDocument inXMLDoc);

	public void transferLocationInventoryOwnership(YFSContext oEnv, YFCDocument inXMLDoc);
}
