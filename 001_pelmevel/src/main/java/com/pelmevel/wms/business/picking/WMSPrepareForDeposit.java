/*
 * Entry point for preparing tasks for deposit. It takes the root element of the input document,
 * has the LPN type helper adjust it, validates it, and then passes it to
 * WMSPrepareForDepositManager, which does the preparation. Validation requires a Loginid that
 * resolves to a user and a Node that exists as a ship node, and it checks EquipmentId only when
 * one is given. Each failure throws a YFCException carrying an error code and the offending
 * values.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

public class WMSPrepareForDeposit {
  private YFCLogCategory _cat = YFCLogCategory.instance(WMSPrepareForDeposit.class);

  /**
   * Holds the element from the latest call, so an instance keeps state between calls to
   * prepareForDeposit.
   */
  private YFCElement _inpElement = null;
  /**
   * Returns null once the manager finishes, so failures show up only as exceptions. The timer is
   * closed in finally so that it stops even when validation or the manager throws.
   */
  public YFCDocument prepareForDeposit(YFSContext ctx, YFCDocument inDoc) {

      _cat.beginTimer("<--- prepareForDeposit --->");
      try {
          _inpElement = getDocumentElement(ctx, inDoc);
          if (YFCLogUtil.isDebugEnabled())
              _cat.debug("inp XML is: \n" + _inpElement.getString());

          validateInputXML(ctx, _inpElement);

          WMSPrepareForDepositManager oMgr = new WMSPrepareForDepositManager(ctx, _inpElement);
          oMgr.prepareTasksForDeposit();

          return null;
      }

      finally {
          _cat.endTimer("<--- prepareForDeposit --->");
      }

  }

  /**
   * A null document and a document without a root element are rejected with different error codes.
   * The massage call runs before validation, so validation and the manager both see whatever it
   * changes on the element.
   */
  private YFCElement getDocumentElement(YFSContext ctx, YFCDocument inDoc) {
      _cat.beginTimer("<<<----- getDocumentElement ----->>>");
      try {
          if (inDoc == null)
              throw new YFCException("WMS00029");

          YFCElement element = inDoc.getDocumentElement();

          if (element == null)
              throw new YFCException("WMS00024");

          WMSLPNTypeHelper.getInstance().massageInputElement(ctx, element, false);
          return element;
      }
      finally {
          _cat.endTimer("<<<----- getDocumentElement ----->>>");
      }

  }

  /**
   * Checks run in a fixed order and stop at the first failure: login first, then equipment, then
   * node.
   */
  private void validateInputXML(YFSContext oEnv, YFCElement element) {

      _cat.beginTimer("<--- validateInputXML --->");

      try {
          // check for valid user
          if (YFCObject.isVoid(element.getAttribute("Loginid"))) {
              YFCException ex = new YFCException("YCP0149");
              ex.setAttribute("Loginid", element.getAttribute("Loginid"));
              throw ex;
          }
          if (!YFCObject.isVoid(element.getAttribute("Loginid"))) {
              YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, element.getAttribute("Loginid"), false);
              if (oUser == null) {
                  YFCException ex = new YFCException("WMS00002");
                  ex.setAttribute("TableName", YFS_User.getTableCode());
                  ex.setAttribute("Loginid", element.getAttribute("Loginid"));
                  throw ex;
              }
          }

          if (YFCLogUtil.isVerboseEnabled())
              _cat.verbose("vaildating invalid equipment");
          if (!YFCObject.isVoid(element.getAttribute("EquipmentId"))) {
              // The lookup takes the whole element, so its key values come from the input
              // attributes; when no record is found, the error reports both Node and EquipmentId.
              YFS_Equipment oEquip = YFS_EquipmentDBHome.getInstance().selectWithKey(oEnv, element);

              if (oEquip == null) {
                  YFCException ex = new YFCException("WMS00002");
                  ex.setAttribute("TableName", YFS_Equipment.getTableCode());
                  ex.setAttribute("Node", element.getAttribute("Node"));
                  ex.setAttribute("EquipmentId", element.getAttribute("EquipmentId"));
                  throw ex;
              }
          }

          if (YFCObject.isVoid(element.getAttribute("Node"))) {
              throw new YFCException("WMS00054");
          }
          if (!YFCObject.isVoid(element.getAttribute("Node"))) {
              YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, element.getAttribute("Node"));

              if (oShipNode == null) {
                  YFCException ex = new YFCException("WMS00002");
                  ex.setAttribute("TableName", YFS_Ship_Node.getTableCode());
                  ex.setAttribute("Node", element.getAttribute("Node"));
                  throw ex;
              }
          }

      }
      finally {
          _cat.endTimer("<--- validateInputXML --->");
      }

  }

}
