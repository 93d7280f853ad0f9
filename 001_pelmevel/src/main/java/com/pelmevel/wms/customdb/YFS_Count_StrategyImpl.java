/*
 * Reads a count strategy from XML and rejects it with WMS00274 when a location size code is given
 * while counting locations without inventory is set to Y.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Count_Strategy;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Count_StrategyImpl extends YFS_Count_Strategy  {

  public YFS_Count_StrategyImpl() {
  }

  public YFS_Count_Strategy readXML(YFCElement element) {

    // Cannot specify a non-null location size when mandating location
    // counting

    super.readXML(element);

    // The check runs after super.readXML, so it tests the values just read from the element.
    if(!isVoid(getLocation_Size_Code()) &&
        equals(getCount_Location_Even_If_No_Inventory(),"Y")) {
      YFCException ex = new YFCException("WMS00274");
      throw ex;
    }

    // This record is returned instead of the base class result.
    return this;
  }

}
