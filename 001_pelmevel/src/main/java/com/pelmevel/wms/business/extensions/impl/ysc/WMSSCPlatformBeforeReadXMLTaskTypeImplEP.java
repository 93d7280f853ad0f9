/*
 * Validates the container settings of a task-type input element and throws YCP0196 for two
 * combinations. The first is an outbound case together with an inventory case. The second is an
 * outbound pallet together with any inventory container. contribute only casts the struct and
 * passes its input element to validateInput.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCInputElementValidationStruct;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class WMSSCPlatformBeforeReadXMLTaskTypeImplEP implements YCPExtension
{
  public void contribute(YFSContext oEnv, String extensionPoint, Object inputElementValidationStruct)
  {
    YSCInputElementValidationStruct oStruct = (YSCInputElementValidationStruct) inputElementValidationStruct;

    YFCElement inpElem = oStruct.getInpElem();
    

    validateInput(inpElem);
  }

  private void validateInput(YFCElement element)
  {
     // Examples: outbound "Case" with inventory "Case" is rejected, and outbound "Pallet" with
     // inventory "Case" is rejected. Outbound "Case" with inventory "Pallet" passes, and so does
     // outbound "Pallet" with a blank inventory container.
     if (YFCCommon.equals(element.getAttribute("PickIntoOutboundContainer"), "Case")
     && YFCCommon.equals(element.getAttribute("PickIntoInventoryContainer"), "Case"))
     {
         //An outbound case cannot be combined with an inventory case
         YFCException ex = new YFCException("YCP0196");
         throw ex;
     }
     else if (YFCCommon.equals(element.getAttribute("PickIntoOutboundContainer"), "Pallet")
     && !YFCCommon.isVoid(element.getAttribute("PickIntoInventoryContainer")))
     {
         //An outbound pallet cannot be combined with any inventory container
         YFCException ex = new YFCException("YCP0196");
         throw ex;
     }
  }
}
