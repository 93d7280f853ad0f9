package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPUnreceiveContentlessLPNLineStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;

/**
 * <br>
 * This is used when the user tries to unreceive a contentless LPN. Check whether
 * the LPN received as content less and also retrieve the lpn hierarchy map
 *
 */
public class WMSOMPlatformBeforeUnreceiveCheckForContentlessLPNEP implements
    YCPExtension {

    private static YFCLogCategory _cat = YFCLogCategory
        .instance(WMSOMPlatformBeforeUnreceiveCheckForContentlessLPNEP.class);

    public void contribute(YFSContext oEnv, String extensionPoint,
        Object context) {
      // The context must be an OMPUnreceiveContentlessLPNLineStruct for this extension point; any
      // other type fails here with a ClassCastException.
      BeforeUnreceiveCheckForContentlessLPN(oEnv, (OMPUnreceiveContentlessLPNLineStruct) context);
    }

    /**
     * Get the LPN hierarchy map for the given LPN no and check whether the leaf
     * lpn is content less or not.
     * 
     * @param oCtx
     * @param oStruct
     **/

    private void  BeforeUnreceiveCheckForContentlessLPN(YFSContext oCtx, OMPUnreceiveContentlessLPNLineStruct oStruct) {
      
      YFS_Shipment_Container _oContainer = oStruct.getContainer();
      YFS_Receipt_Header oReceipt = oStruct.getReceipt();

      // obtain the lpn no hierarchy map of top most parent to bottom most child
      // this will be of size 1 when there is no parent lpn issue
      Map lpnMap = getLPNHierarchyForLPNNo(oCtx, oReceipt,_oContainer);
      // The hierarchy map is stored on the struct before the contentless check, so callers get it
      // whatever that check decides.
      oStruct.setLPNNoMap(lpnMap);

      // A map of size one means the LPN has no parent. Any larger hierarchy is reported as not
      // contentless without asking the receiving manager.
      boolean bIsContentless = (lpnMap.size() == 1);
      // when we dont have a parent lpn and if Distributed Content Management is
      // enabled
      if (bIsContentless) {
        // Check whether the received lpn is content less or not
        bIsContentless = isReceivedLPNContentLess(oCtx, oReceipt,
                                                  _oContainer);
      }
      // The flag is always written back, so a value already on the struct is overwritten.
      oStruct.setReceivedLPNContentLess(bIsContentless);
    }

    /**
     * Get the Hierarchy Map with key as the child lpn and value as the parent
     * lpn
     * 
     * @param oCtx
     * @param oReceipt
     * @param _oContainer
     */
    private Map getLPNHierarchyForLPNNo(YFSContext oCtx,
                                        YFS_Receipt_Header oReceipt,
                                        YFS_Shipment_Container _oContainer) {
      return WMSFactory.getInstance().getWMSReceivingManager().getLPNHierarchyMapForLPNNo(oCtx,
          oReceipt, _oContainer);

    }

    /**
     * Checks whether any leaf LPN is content less, only when the receiving node
     * is integrated with DCM.
     * 
     * @param oCtx
     * @param oReceipt
     * @param oContainer
     */
    private boolean isReceivedLPNContentLess(YFSContext oCtx,
                                             YFS_Receipt_Header oReceipt,
                                             YFS_Shipment_Container oContainer) {
      _cat.debug("<<<<<<------ In ep's isReceivedLPNContentLess ----->>>>>");      
      // The leaf LPN is reported contentless only for receiving nodes integrated with DCM. For
      // every other node this returns false, even when the LPN carries no content.
      if (WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx,oReceipt.getReceivingNode())) {
        return WMSFactory.getInstance().getWMSReceivingManager().isAnyLeafLPNContentLess(oCtx, oReceipt,
            oContainer);
      }
      return false;
    }
}
