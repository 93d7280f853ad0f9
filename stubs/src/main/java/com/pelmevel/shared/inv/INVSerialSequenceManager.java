/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * Serial number ranges: a range FromSerialNo..ToSerialNo is the serials with the same prefix
 * whose numeric ends (same width) run from one to the other, e.g. SN008..SN011.
 */
public class INVSerialSequenceManager {

    /** The serial numbers of the range, in order. */
    static List<String> expand(String from, String to) {
        List<String> l = new ArrayList<String>();
        if (YSCEntityQuery.isVoid(from)) {
            return l;
        }
        if (YSCEntityQuery.isVoid(to) || from.equals(to)) {
            l.add(from);
            return l;
        }
        int i = from.length();
        while (i > 0 && Character.isDigit(from.charAt(i - 1))) {
            i--;
        }
        int j = to.length();
        while (j > 0 && Character.isDigit(to.charAt(j - 1))) {
            j--;
        }
        String prefix = from.substring(0, i);
        if (i == from.length() || j == to.length() || !prefix.equals(to.substring(0, j))) {
            YFCException e = new YFCException("INV80_050");
            e.setAttribute("FromSerialNo", from);
            e.setAttribute("ToSerialNo", to);
            throw e;
        }
        String a = from.substring(i);
        BigInteger start = new BigInteger(a);
        BigInteger end = new BigInteger(to.substring(j));
        int width = a.length();
        for (BigInteger n = start; n.compareTo(end) <= 0; n = n.add(BigInteger.ONE)) {
            String s = n.toString();
            while (s.length() < width) {
                s = "0" + s;
            }
            l.add(prefix + s);
        }
        return l;
    }

    /**
     * The serials of the range (attributes FromSerialNo, ToSerialNo of rangeElem) as a SerialList
     * element with one Serial child (SerialNo) per serial.
     */
    public YFCElement generateSerialNumbers(YFSContext ctx, YFCElement inElem, YFCElement rangeElem, String orgCode,
            String itemId, String uom) {
        YFCElement out = YFCDocument.createDocument("SerialList").getDocumentElement();
        for (String s : expand(rangeElem.getAttribute("FromSerialNo"), rangeElem.getAttribute("ToSerialNo"))) {
            out.createChild("Serial").setAttribute("SerialNo", s);
        }
        return out;
    }

    /**
     * The serials of the range that are recorded (YFS_GLOBAL_SERIAL_NUM) for the inventory item at
     * the node (at the element's LocationId when it has one), as a SerialList element with one
     * Serial child (SerialNo and the serial's columns) per serial. With throwError a serial of the
     * range that is not recorded is an error; otherwise it is left out.
     */
    public YFCElement getSerialNumbers(YFSContext ctx, YFCElement inElem, YFCElement rangeElem, String node,
            String inventoryItemKey, boolean throwError) {
        YFCDocument doc = YFCDocument.createDocument("SerialList");
        YFCElement out = doc.getDocumentElement();
        String location = inElem == null ? null : inElem.getAttribute("LocationId");
        for (String s : expand(rangeElem.getAttribute("FromSerialNo"), rangeElem.getAttribute("ToSerialNo"))) {
            YFS_Global_Serial_Num sn = YSCEntityQuery.first(YFS_Global_Serial_NumDBHome.getInstance(), ctx,
                    "SERIAL_NO", s, "INVENTORY_ITEM_KEY", inventoryItemKey, "SHIPNODE_KEY", node, "LOCATION_ID", location);
            if (sn == null) {
                if (throwError) {
                    YFCException e = new YFCException("INV80_051");
                    e.setAttribute("SerialNo", s);
                    throw e;
                }
                continue;
            }
            YFCElement se = out.createChild("Serial");
            se.setAttributes(sn.getXML(doc, null));
            se.setAttribute("SerialNo", s);
        }
        return out;
    }

    /** The key of the ship node (null when there is no such node). */
    public String getShipNodeKey(YFSContext ctx, String node) {
        if (YSCEntityQuery.isVoid(node)) {
            return null;
        }
        YFS_Ship_Node n = YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, node);
        if (n == null) {
            n = YSCEntityQuery.first(YFS_Ship_NodeDBHome.getInstance(), ctx, "SHIP_NODE", node);
        }
        return n == null ? null : String.valueOf(n.getPrimaryKey());
    }
}
