package com.pelmevel.wms.agent;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;
import org.w3c.dom.Document;

/** Runs agents as the launcher's agent command does; test data keys start with JA. */
abstract class AgentJobsSupport extends HostTestSupport {
    static final String A = "com.pelmevel.wms.agent.server.";

    /** The agent command commits each job: every test runs on a database of its own. */
    @BeforeEach
    void ownDatabase(TestInfo t) throws Exception {
        System.setProperty("wms.db.url", "jdbc:h2:mem:" + t.getTestClass().get().getSimpleName() + "-" + t.getDisplayName() + ";DB_CLOSE_DELAY=-1");
        try (Connection c = YFCDBContext.openConnection()) {
            YFCEntityDBHome.createTables(c);
        }
    }

    /** Loads an SQL file of src/test/resources/agents (its "--" comment lines left out). */
    void load(String name) throws Exception {
        String text = new String(getClass().getResourceAsStream("/agents/" + name).readAllBytes(), StandardCharsets.UTF_8);
        sql(text.replaceAll("(?m)^--.*$", ""));
    }

    /** Runs the agent class (relative to wms.agent.server) with the criteria; returns the number of jobs executed. */
    int agent(String cls, String criteria) throws Exception {
        Path f = Files.createTempFile("criteria", ".xml");
        try {
            Files.writeString(f, criteria);
            Document d = (Document) run("agent", A + cls, f.toString());
            return Integer.parseInt(d.getDocumentElement().getAttribute("Executed"));
        } finally {
            Files.delete(f);
        }
    }

    /** What the agent run logged of the jobs that failed (each rolled back alone, the run going on). */
    String failures(String cls, String criteria) throws Exception {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(log, true));
        try {
            agent(cls, criteria);
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    /** The values of the query's first column, as strings. */
    List<String> column(String select) throws Exception {
        List<String> out = new ArrayList<>();
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
        return out;
    }

    /** The JA keys of the table, sorted. */
    List<String> keys(String table, String keyColumn) throws Exception {
        return column("SELECT " + keyColumn + " FROM " + table + " WHERE " + keyColumn + " LIKE 'JA%' ORDER BY 1");
    }
}
