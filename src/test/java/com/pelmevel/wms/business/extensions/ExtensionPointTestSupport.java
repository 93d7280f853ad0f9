package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.host.Start;
import com.pelmevel.yfc.util.YFCException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Fires extension points the way the launcher's {@code ep POINT context.xml} command does (the
 * context built by ContextFactory, every class registered for the point called), on the shared
 * data of a folder (src/test/resources/ep/FOLDER.sql, loaded with MERGE so it can be loaded again).
 */
abstract class ExtensionPointTestSupport extends HostTestSupport {

    /** Loads src/test/resources/ep/NAME.sql. */
    protected void load(String name) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/ep/" + name + ".sql")) {
            sql(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
        }
    }

    /** Fires the point with the context XML; returns what the point left in the context (ContextFactory.describe). */
    protected Document ep(String point, String context) throws Exception {
        return (Document) Start.ep(ctx, point, xml(context));
    }

    /** Fires the point and expects the module's refusal; returns its error code. */
    protected String refused(String point, String context) {
        return assertThrows(YFCException.class, () -> ep(point, context)).getErrorCode();
    }

    /** An XPath value of the described context, e.g. value(d, "DispositionCode") for Value[@Name='DispositionCode']/@Value. */
    protected static String value(Document d, String name) throws Exception {
        return xpath(d, "/Context/Value[@Name='" + name + "']/@Value");
    }

    protected static String xpath(Document d, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(path, d);
    }

    /** A single value of a query, e.g. "select QUANTITY from YFS_LOCATION_INVENTORY where ...". */
    protected String query(String select) throws Exception {
        try (java.sql.Statement s = ctx.getConnection().createStatement(); java.sql.ResultSet r = s.executeQuery(select)) {
            return r.next() ? r.getString(1) : null;
        }
    }
}
