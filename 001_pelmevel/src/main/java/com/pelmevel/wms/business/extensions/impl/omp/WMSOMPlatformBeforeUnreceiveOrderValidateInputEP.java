/*
 * Validates the unreceive-order input document and derives from it the container to unreceive.
 * contribute casts the context and passes the struct's document and container to validateInputXML
 * with the expected root name "Receipt". A null document, a missing root element, or a root with
 * another tag fails with YCP0042. Otherwise the LPN number and type are read from the root. The
 * struct's container is replaced by a fresh one when an LPN number is present, or set back to the
 * one passed in when not.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPUnreceiveOrderValidateInputStruct;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

/**
 * 
 * WMSOMPlatformBeforeUnreceiveOrderValidateInputEP<br>
 *
 */
public class WMSOMPlatformBeforeUnreceiveOrderValidateInputEP
    implements YCPExtension {

  public WMSOMPlatformBeforeUnreceiveOrderValidateInputEP() {

  }

  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformBeforeUnreceiveOrderValidateInputEP.class);

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {

    beforeUnreceiveOrderValidateInput(oCtx, (OMPUnreceiveOrderValidateInputStruct) context);

  }

  private void beforeUnreceiveOrderValidateInput(YFSContext oEnv,
      OMPUnreceiveOrderValidateInputStruct struct) {

    YFCDocument inDoc = struct.getInDoc();
    YFS_Shipment_Container container = struct.getContainer();
    validateInputXML(oEnv, inDoc, container, "Receipt", struct);
    struct.setInDoc(inDoc);
  }

  /**
   * oContainer is a parameter, so reassigning it does not change the caller's reference; the
   * result reaches the caller only through struct.setContainer. For example, a Receipt root on
   * which the helper finds an LPN number yields a new container carrying that number and the
   * helper's LPN type.
   */
  private void validateInputXML(YFSContext oCtx, YFCDocument inDoc,
      YFS_Shipment_Container oContainer, String rootNodeName, OMPUnreceiveOrderValidateInputStruct struct) {

    // Validate the input
    // It has to be a valid xml and the root node has to match the specified
    // name
    if ((null != inDoc) && (null != inDoc.getDocumentElement())) {

      if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
          rootNodeName)) {
        YFCException yex = new YFCException("YCP0042");
        yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"),
            rootNodeName);
        yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc
            .getDocumentElement().getTagName());

        throw yex;
      }

      WMSLPNTypeHelper oLPNTypeHelper = WMSLPNTypeHelper.getInstance();
      String sLPNNo = oLPNTypeHelper.getLPN(oCtx, inDoc.getDocumentElement());
      String sLPNType = oLPNTypeHelper.getLPNType(oCtx, inDoc.getDocumentElement());
      _cat.debug("LPNNo: " + sLPNNo + " LPNType: " + sLPNType);

      if (!YFCObject.isVoid(sLPNNo)) {
        oContainer = YFS_Shipment_Container.newInstance(oCtx);
        oContainer.setContainer_Scm(sLPNNo);
        oContainer.setContainer_Type(sLPNType);

      }
      struct.setContainer(oContainer);

    } else {
      throw new YFCException("YCP0042");
    }
  }
}
