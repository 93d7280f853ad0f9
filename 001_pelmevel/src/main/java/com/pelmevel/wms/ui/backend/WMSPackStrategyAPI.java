/*
 * Master-data API for pack strategies. Its getDetail reports whether the inherited detail lookup
 * returned a record.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSPackStrategyAPI extends YCPGenericMasterData {

    /**
     *	Returns true when a detail record with a PackStrategyKey exists.
    **/
    public boolean getDetail(YFCElement eRoot) 
    {
      boolean shouldRead = false;
      YFCDocument outDoc = getDetailRecord(eRoot);
      // A null result or a void PackStrategyKey both count as no record, so the method returns
      // false.
      if ((outDoc != null) && (!(YFCObject.isVoid(outDoc.getDocumentElement().getAttribute("PackStrategyKey")))))
      {
	      shouldRead = true;
      }
      return shouldRead;
    }

}
