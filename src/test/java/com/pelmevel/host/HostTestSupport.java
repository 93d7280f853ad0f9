package com.pelmevel.host;

import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Runs the module as the launcher does, on an in-memory H2 database: the module initializers run once
 * per test JVM, the tables once per test class; every test gets a fresh context that is rolled back
 * afterwards.
 */
public abstract class HostTestSupport {
    protected YCPContext ctx;

    /** Each test class gets a database of its own, so data one class commits is not seen by another. */
    @BeforeAll
    static void startHost(TestInfo info) throws Exception {
        System.setProperty("wms.db.url", "jdbc:h2:mem:" + info.getTestClass().get().getSimpleName() + ";DB_CLOSE_DELAY=-1");
        Start.startHost();
        try (Connection c = YFCDBContext.openConnection()) {
            YFCEntityDBHome.createTables(c);
            c.commit();
        }
    }

    @BeforeEach
    void openContext() {
        ctx = new YCPContext("tester", "HostTest");
    }

    @AfterEach
    void closeContext() throws Exception {
        ctx.rollback();
        ctx.close();
    }

    /**
     * Gives the test a new context whose user exit of that name is the implementation, run through the
     * module's proxy as the host's userexit setting would have it.
     */
    protected void useUserExit(String exitName, Object implementation) throws Exception {
        ctx.rollback();
        ctx.close();
        ctx = new YCPContext("tester", "HostTest") {
            @Override
            public Object getUserExit(String name) {
                if (!exitName.equals(name)) {
                    return super.getUserExit(name);
                }
                WMSUserExitProxy proxy = new WMSUserExitProxy();
                proxy.actualInstance = implementation;
                proxy.env = this;
                return proxy;
            }
        };
    }

    /** Runs SQL statements (separated by ';') in the test's context. */
    protected void sql(String statements) throws Exception {
        try (Statement s = ctx.getConnection().createStatement()) {
            for (String st : statements.split(";")) {
                if (!st.isBlank()) {
                    s.execute(st);
                }
            }
        }
    }

    protected static Document xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }

    /** Calls an API the way the launcher's api command does. */
    protected Document api(String name, String input) throws Exception {
        return Start.api(ctx, name, xml(input));
    }

    protected Object run(String... args) throws Exception {
        return Start.run(ctx, args);
    }
}
