/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

/**
 * A configured condition. Conditions are rows of table YFS_CONDITION (CONDITION_KEY,
 * CONDITION_VALUE); the value is an XPath expression that must be true for the document.
 */
public class YFSCondition {

    public YFSCondition() {
    }

    /**
     * Whether the document meets the condition with that key. The data buffer holds the keys of
     * the record the document was made from; the mode is not used. An unknown condition fails
     * with YFC0009.
     */
    public boolean checkMatch(YFSContext ctx, YFCDataBuf data, int mode, YFCDocument doc, String conditionKey) {
        String expr = conditionValue(ctx, conditionKey);
        if (expr == null) {
            YFCException ex = new YFCException("YFC0009", "Condition not found");
            ex.setAttribute("ConditionKey", conditionKey);
            throw ex;
        }
        if (doc == null || doc.getDocumentElement() == null) {
            return false;
        }
        try {
            Boolean b = (Boolean) XPathFactory.newInstance().newXPath().evaluate(expr, doc.getDocument(),
                    XPathConstants.BOOLEAN);
            return b != null && b.booleanValue();
        } catch (XPathExpressionException e) {
            YFCException ex = new YFCException(e, "YFC0010");
            ex.setAttribute("ConditionKey", conditionKey);
            ex.setAttribute("ConditionValue", expr);
            throw ex;
        }
    }

    private static String conditionValue(YFSContext ctx, String key) {
        if (ctx == null || key == null) {
            return null;
        }
        try {
            Connection con = ctx.getConnection();
            DatabaseMetaData md = con.getMetaData();
            try (ResultSet t = md.getTables(null, null, "YFS_CONDITION", null)) {
                if (!t.next()) {
                    return null;
                }
            }
            try (PreparedStatement ps = con.prepareStatement(
                    "SELECT CONDITION_VALUE FROM YFS_CONDITION WHERE CONDITION_KEY = ?")) {
                ps.setString(1, key.trim());
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
        } catch (SQLException e) {
            throw new YFCException(e);
        }
    }
}
