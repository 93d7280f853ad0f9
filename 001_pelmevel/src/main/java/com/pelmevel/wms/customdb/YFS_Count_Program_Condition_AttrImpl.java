/*
 * Adds checks to the reading of a count program condition attribute from XML: the
 * CountProgramConditionKey is copied onto the record first, then the Value is routed to a check
 * chosen by AttrName (ProductClass or CountZone), and only after that does the base class read the
 * element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Count_Program_Condition_AttrImpl extends YFS_Count_Program_Condition_Attr
{
  public YFS_Count_Program_Condition_AttrImpl() {
  }

  /**
   * doValidations must run before super.readXML; the base class result is what is returned.
   */
  public YFS_Count_Program_Condition_Attr readXML(YFCElement element) {
    doValidations(element);
    return super.readXML(element);
  }

  private void doValidations(YFCElement element) {
    String attrName = element.getAttribute("AttrName");
    // The condition key is copied whatever AttrName holds; AttrNames other than the two below get
    // no value check.
    setCount_Program_Condition_Key(element.getAttribute(
                "CountProgramConditionKey"));
    String value = null;
    if (YFCObject.equals(attrName,"ProductClass")) {
      value = element.getAttribute("Value");
      validateProductClass(value);
    }
    else if (YFCObject.equals(attrName,"CountZone")) {
      value = element.getAttribute("Value");
      validateZone(value);
    }

  }

  private void validateZone( String sZoneId){
    if (YFCObject.isVoid(sZoneId)) return;
  }

  private void validateProductClass( String sProductClass){
    if (YFCObject.isVoid(sProductClass)) return;
  }
}
