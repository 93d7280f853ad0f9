/*
 * Reads the shipments and pickable shipment lines of one node that can go into a wave, using one
 * joined SQL query. The readShipmentAndShipmentLines entry points first fetch the document types
 * and read and lock the node's open waves. executeQuery then builds the SELECT from
 * prepareSelectStatement, prepareWhereClause and prepareOrderByClause, runs it on a plain
 * Statement capped at maxRecords rows, and turns each row into a shipment and a line. Rows are
 * merged by key into shipmentMap and shipmentLineMap, which live as long as the reader.
 * loadEligibleHeadersAndLines then fills the eligible lists that callers read through the getters.
 * When the row cap is hit, the shipment of the last row is dropped and its key is exposed through
 * getTruncatedShipmentKey.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.wf.server.YCPDocumentTypeListManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WMSCreateWaveReader {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCreateWaveReader.class);

    /**
     * Holds the already-qualified key column that is selected instead of the full header when
     * shipments are locked. It is filled in the static block.
     */
    private static Set SHIPMENT_KEY_COLUMNS = new HashSet();
    /**
     * Holds attribute names, not column names: appendColumns maps them to columns, and
     * getObjectFromRS uses the set as the column list when it re-reads a locked shipment.
     */
    private static Set SHIPMENT_COLUMNS;
    /**
     * Holds attribute names of the line columns, always part of the select list and used for the
     * optional line re-read.
     */
    private static Set SHIPMENT_LINE_COLUMNS;
    private static Set SHIPMENT_LINE_KEY_COLUMNS;

    /**
     * Lists column names that get an HDR_ or LINE_ alias in the select list, so the same-named
     * columns of both tables can be told apart in populateDBHouseKeepingFields.
     */
    private static Set DB_HOUSE_KEEPING_COLOUMNS;

    /**
     * Maps shipments by key in sorted key order. It is never cleared, so rows from a later query
     * on the same reader merge into it.
     */
    private SortedMap shipmentMap = new TreeMap();
    /**
     * Maps lines by line key. It is used to skip repeated line rows, and its size shows whether
     * the row cap was reached.
     */
    private SortedMap shipmentLineMap = new TreeMap();

    /**
     * Holds the open waves of the node; once it is set, getOpenWaveList returns it without
     * querying again.
     */
    private List _openWaveList = null;

    /**
     * Filled by appending in loadEligibleHeadersAndLines, so the results of successive queries on
     * one reader accumulate here.
     */
    private List colEligibleShipments = new ArrayList();
    private List colEligibleShipmentLines = new ArrayList();

    public WMSCreateWaveReader() {
    }

    public List getEligibleShipmentLines() {
        return colEligibleShipmentLines;
    }

    public List getEligibleShipments() {
        return colEligibleShipments;
    }

    public void setEligibleShipments(List l) {
        colEligibleShipments = l;
    }

    public List getOpenWaveList() {
        return _openWaveList;
    }

    /**
     * Setting a list here beforehand skips the wave query and its per-wave re-read in
     * readShipmentAndShipmentLines.
     */
    public void setOpenWaveList(List openWaveList) {
        _openWaveList = openWaveList;
    }

    /**
     * Reads with locking, no group filter, the default ORDER BY, no paging key and no row cap.
     */
    public void readShipmentAndShipmentLines(YFSContext oEnv, String sNode) {
        readShipmentAndShipmentLines(oEnv, sNode, null, false, null, true);
    }

    /**
     * Takes a caller-given ORDER BY: null selects the default ordering, while an empty string
     * produces no ORDER BY at all.
     */
    public void readShipmentAndShipmentLines(YFSContext oEnv, String sNode, String sOrderBy) {
        readShipmentAndShipmentLines(oEnv, sNode, null, false, sOrderBy, true);
    }

    public void readShipmentAndShipmentLines(YFSContext oEnv, String sNode,
            Set shipmentGroupIdSet, boolean readShipmentLine, String sOrderBy,
            boolean lockShipment) {
        // Passes an empty paging key, Integer.MAX_VALUE rows (so truncation never happens) and an
        // empty item set (so there is no item filter).
        readShipmentAndShipmentLines(oEnv, sNode, shipmentGroupIdSet,
                readShipmentLine, sOrderBy, "", Integer.MAX_VALUE, lockShipment, new HashSet());
    }

    public void readShipmentAndShipmentLines(YFSContext oEnv, String sNode,
            Set shipmentGroupIdSet, boolean readShipmentLine, String sOrderBy,
            String lastShipmentKey, int numRecords, boolean lockShipment, Set itemIdSet) {
        cat.beginTimer("readShipmentAndShipmentLines");

        List docTypeList = getDocumentTypesToBeProcessed(oEnv);
        // The waves must be known before the query, because their wave numbers go into the WAVE_NO
        // filter and, with more than one wave, into the ordering. Assigning the field lets a
        // repeated call on this reader reuse the same waves.
        _openWaveList = getOpenWaveList(oEnv, sNode, shipmentGroupIdSet);

        executeQuery(oEnv, sNode, docTypeList, _openWaveList, shipmentGroupIdSet,
                readShipmentLine, sOrderBy, lastShipmentKey, numRecords, lockShipment, itemIdSet);

        cat.endTimer("readShipmentAndShipmentLines");
    }

    /**
     * Builds the SQL, runs it and converts the rows; any SQLException is rethrown wrapped in a
     * YFCException.
     */
    public void executeQuery(YFSContext oEnv, String sNode, List docTypeList,
            List openWaveList, Set shipmentGroupIdSet, boolean readShipmentLine,
            String sOrderBy, String lastShipmentKey, int maxRecords, boolean lockShipment, Set itemIdSet) {
        cat.beginTimer("executeQuery");

        String select = getShipmentAndLinesQuery(oEnv, sNode, docTypeList, openWaveList,
                shipmentGroupIdSet, sOrderBy, lastShipmentKey, lockShipment, itemIdSet);

        Statement stmt = null;
        // Database type 3 is the one this class treats as DB2, here and in
        // appendPerformanceEnhancerClauseForDB2.
        boolean isDB2 = (oEnv.getDBType() == 3);
        // Stays -1 unless the isolation level was changed, which tells the finally block whether
        // to restore it.
        int level = -1;
        try {
            //Read uncommitted on DB2 when the shipments are not locked
            if (!lockShipment && isDB2) {
                // The current level is saved first, so the finally block can put it back on the
                // same context.
                level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
                YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
            }

            // The row cap is applied on the statement, so the result set can end in the middle of
            // a shipment's lines; loadEligibleHeadersAndLines handles that case.
            stmt = createStatementForList(oEnv, maxRecords, YFS_ShipmentDBHome.getInstance());
            YFS_ShipmentDBHome.getInstance().sqlLog(select);
            cat.sqldebug("Executing sql [" + select + "]");

            //Get the ResultSet for the query
            cat.beginTimer("executeSelect");
            ResultSet rs = stmt.executeQuery(select);
            cat.endTimer("executeSelect");
            //Build the shipments and shipment lines from each row
            cat.beginTimer("executeQuery-getObjectFromRS");
            while (rs.next()) {
                // Each row is one shipment line joined to its shipment, so the same shipment
                // appears on several rows.
                getObjectFromRS(oEnv, rs, readShipmentLine, lockShipment);
            }
            cat.endTimer("executeQuery-getObjectFromRS");
            // This must run after every row is read, because it relies on lastReadShipmentKey
            // holding the shipment of the final row.
            loadEligibleHeadersAndLines(maxRecords);
            rs.close();
        } catch (SQLException sqlex) {
            YFCException.throwException(new YFCException(sqlex));
        } finally {
            cat.endTimer("executeQuery");
            closeStatement(stmt);
            // For database type 2, the shipment home's lock timeout is reset once the statement is
            // finished.
            if (oEnv.getDBType() == 2) {
                YFS_ShipmentDBHome.getInstance().resetLockTimeout(oEnv);
            }
            if (isDB2 && level != -1) {
                YFCEntityDBHome.resetIsolationLevel(oEnv, level);
            }
        }

    }

    String getShipmentAndLinesQuery(YFSContext oEnv, String sNode,
            List docTypeList, List openWaveList, Set shipmentGroupIdSet,
            String sOrderBy, String lastShipmentKey, boolean lockShipment, Set itemIdSet) {

        PLTQueryBuilder builder = prepareWhereClause(oEnv, sNode, docTypeList, openWaveList,
                shipmentGroupIdSet, lastShipmentKey, itemIdSet);
        // The query runs on a plain Statement with no bind parameters, so the builder has to
        // render the values into the where-clause text.
        builder.disablePreparedStatement();
        String select = prepareSelectStatement(oEnv, lockShipment) + builder.getWhereClause();

        // Only null selects the default ordering; a caller's empty string leaves the query
        // unordered.
        if (sOrderBy == null) {
            sOrderBy = prepareOrderByClause(shipmentGroupIdSet, docTypeList, openWaveList);
        }

        //append the ORDER BY clause
        select += sOrderBy;
        return select;
    }

    private void loadEligibleHeadersAndLines(int maxRecods) {
        cat.beginTimer("loadEligibleHeadersAndLines");

        if (cat.isDebugEnabled()) {
            cat.debug("Number of shipments: " + shipmentMap.size());
            cat.debug("Number of shipment lines: " + shipmentLineMap.size());
        }
        boolean truncateLastShipmentInfo = false;

        // Zero, negative and Integer.MAX_VALUE all mean there is no cap (createStatementForList
        // turns the first two into Integer.MAX_VALUE), so truncation only happens for a real cap
        // that the distinct line count has reached.
        if ((maxRecods > 0 && maxRecods != Integer.MAX_VALUE) && shipmentLineMap.size() >= maxRecods) {
            truncateLastShipmentInfo = true;
        }
        // The shipment of the last row read is dropped with all its lines, because its lines
        // are gathered from the shipment and not from shipmentLineMap. The stored value is the
        // key of that dropped shipment.
        if (truncateLastShipmentInfo) {
            // For example, with maxRecords 5 and rows S1-L1, S1-L2, S2-L3, S2-L4, S2-L5, there are
            // five line keys, which reaches the cap. S2 may have more lines past the cap, so it is
            // removed and truncatedShipmentKey becomes S2, leaving S1 with L1 and L2 as eligible.
            truncatedShipmentKey = lastReadShipmentKey;
            shipmentMap.remove(lastReadShipmentKey);
        }
        YFS_Shipment oShipment = null;
        // TreeMap iteration gives shipments in ascending key order rather than query order, and
        // the eligible lines follow that shipment order.
        Iterator iter = shipmentMap.keySet().iterator();
        while (iter.hasNext()) {
            oShipment = (YFS_Shipment) shipmentMap.get(iter.next());

            colEligibleShipments.add(oShipment);

            // Copies the create-wave line list that getObjectFromRS built for this shipment.
            colEligibleShipmentLines.addAll(oShipment.getShipmentLineListForCreateWave());
        }

        cat.endTimer("loadEligibleHeadersAndLines");
    }
    /**
     * Stays empty until a capped query is truncated, then holds the dropped shipment's key. A
     * later query that is not truncated does not reset it.
     */
    private String truncatedShipmentKey = "";

    /**
     * Shipment key of the most recently read result row.
     */
    private String lastReadShipmentKey = null;

    public String getTruncatedShipmentKey() {
        return truncatedShipmentKey;
    }

    /**
     * In lock mode only the shipment key is read from the header, because getObjectFromRS re-reads
     * each new shipment with SHIPMENT_COLUMNS; otherwise the header columns are read directly.
     * Line columns are always included. The two tables are listed in FROM without a join, and
     * prepareWhereClause adds the key equality.
     */
    private String prepareSelectStatement(YFSContext oEnv, boolean lockShipment) {
        String sWhere = "SELECT  " + YFSEntityDBHome.YANTRA_IDENTIFIER + " ";
        if (lockShipment) {
            sWhere += appendKeyColumns(SHIPMENT_KEY_COLUMNS);
        } else {
            sWhere += appendColumns(SHIPMENT_COLUMNS, YFS_Shipment.getTableCode(), lockShipment);
        }
        sWhere += ("," + appendColumns(SHIPMENT_LINE_COLUMNS, YFS_Shipment_Line.getTableCode(), lockShipment));
        sWhere += " FROM YFS_SHIPMENT YFS_SHIPMENT ";
        sWhere += ", YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE ";

        return sWhere;
    }

    /**
     * Joins the non-null entries with commas and removes the trailing comma. With an empty set or
     * only null entries, deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    private String appendKeyColumns(Set columns) {
        StringBuffer sbuf = new StringBuffer();
        Iterator iterator = columns.iterator();
        while (iterator.hasNext()) {
            String keyColumn = (String) iterator.next();
            if (keyColumn != null) {
                sbuf.append(keyColumn);
                sbuf.append(',');
            }
        }
        sbuf.deleteCharAt(sbuf.length() - 1);
        return sbuf.toString();
    }

    /**
     * Turns attribute names into table-qualified column names through the matching DB home. A
     * table code that matches neither table leaves the column name empty.
     */
    private String appendColumns(Set columns, String tableCode,
            boolean lockShipment) {
        StringBuffer sbuf = new StringBuffer();
        Iterator iterator = columns.iterator();
        while (iterator.hasNext()) {
            String attributeName = (String) iterator.next();
            if (attributeName != null) {
                String columnName = "";
                String aliasPrefix = "";
                if (YFS_Shipment.getTableCode().equals(tableCode)) {
                    columnName = YFS_ShipmentDBHome.getInstance().getColumnName(
                            attributeName);
                    aliasPrefix = getShipmentPrefix();

                } else if (YFS_Shipment_Line.getTableCode().equals(tableCode)) {
                    columnName = YFS_Shipment_LineDBHome.getInstance().getColumnName(
                            attributeName);
                    aliasPrefix = getShipmentLinePrefix();

                }
                sbuf.append(tableCode).append(".").append(columnName);

                // Aliases are added only when not locking, because only then does
                // populateDBHouseKeepingFields read the values back by alias. For example, if the
                // shipment's Lockid maps to LOCKID, the entry becomes the table code followed by
                // .LOCKID AS HDR_LOCKID.
                if (!lockShipment) {
                    if (DB_HOUSE_KEEPING_COLOUMNS.contains(columnName)) {
                        sbuf.append(" AS ").append(aliasPrefix).append("_").append(columnName);
                    }
                }
                sbuf.append(',');
            }
        }
        sbuf.deleteCharAt(sbuf.length() - 1);
        return sbuf.toString();
    }

    private String getShipmentLinePrefix() {
        // populateDBHouseKeepingFields matches aliases with startsWith on this same value, so the
        // alias and the check always agree.
        return "LINE";
    }

    private String getShipmentPrefix() {
        return "HDR";
    }

    /**
     * Adds these conditions, joined by AND: the node, optional group IDs, a header status matching
     * 1100.70%, the document types, an optional paging key, the header-line join, a positive line
     * quantity, pickable lines, an optional item filter, the open-wave filter, the hold exclusion
     * and, on type 3, the ship-node list.
     */
    public PLTQueryBuilder prepareWhereClause(YFSContext oEnv, String sNode,
            List docTypeList, List openWaveList, Set shipmentGroupIdSet,
            String lastShipmentKey, Set itemIdSet) {

        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);
        appendShipmentGroupClause(builder, shipmentGroupIdSet,
                YFS_Shipment.getTableCode());
        builder.appendAND().appendString("YFS_SHIPMENT.STATUS", "LIKE",
                "1100.70%");
        appendDocumentTypeClause(builder, docTypeList);
        // Paging keeps only shipments whose key is greater than lastShipmentKey; a void key, such
        // as the empty string the overloads pass, turns this off.
        if (!YFCObject.isVoid(lastShipmentKey)) {
            builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_KEY", ">", lastShipmentKey);
        }
        // The key equality turns the two FROM tables into one row per shipment line.
        builder.appendAND().append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
        builder.appendAND().appendInteger("YFS_SHIPMENT_LINE.QUANTITY", ">", 0);
        builder.appendAND().appendString("YFS_SHIPMENT_LINE.IS_PICKABLE", "=", "Y");

        appendItemIdClause(builder, itemIdSet);
        appendOpenWaveClause(builder, openWaveList);
        appendHoldTypeClause(oEnv, builder);
        appendPerformanceEnhancerClauseForDB2(oEnv, builder);

        return builder;
    }

    /**
     * On type 3 only, reads up to 1000 ship-node keys (just the ShipnodeKey column) and requires
     * the shipment's node to be in that list, in addition to the node equality. If no ship node is
     * found, 1=2 makes the query return no rows.
     */
    private PLTQueryBuilder appendPerformanceEnhancerClauseForDB2(YFSContext oEnv, PLTQueryBuilder builder) {

        if (oEnv.getDBType() == 3) {

            PLTQueryBuilder shipNodeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
            Set<String> columnSet = new HashSet<String>();
            columnSet.add("ShipnodeKey");

            List<YFS_Ship_Node> oShipNodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, shipNodeQryBuilder, 1000, columnSet);
            if (oShipNodeList.size() > 0) {
                List<String> oShipNodeKeys = new ArrayList<String>();
                Iterator<YFS_Ship_Node> iter = oShipNodeList.iterator();
                while (iter.hasNext()) {
                    oShipNodeKeys.add(iter.next().getShipnode_Key());
                }

                builder.appendAND().appendStringForIN("YFS_SHIPMENT.SHIPNODE_KEY", oShipNodeKeys.toArray(new String[oShipNodeKeys.size()]));
            } else {
                builder.appendAND().append(" (1=2) ");
            }
        }

        return builder;
    }

    public PLTQueryBuilder appendDocumentTypeClause(PLTQueryBuilder builder, List docTypeList) {
        // An empty list adds no filter; otherwise a single IN is built over each entry's document
        // type.
        if (docTypeList.size() > 0) {
            boolean first = true;
            ArrayList documentTypeList = new ArrayList();
            YFS_Module_Document_Type oModDocType;
            Iterator iterator = docTypeList.iterator();
            while (iterator.hasNext()) {
                oModDocType = (YFS_Module_Document_Type) iterator.next();
                documentTypeList.add(oModDocType.getDocument_Type());
                first = false;
            }
            builder.appendAND().appendStringForIN("YFS_SHIPMENT.DOCUMENT_TYPE", (String[]) documentTypeList.toArray(new String[documentTypeList.size()]));
        }
        return builder;
    }

    /**
     * The EXISTS checks any line of the shipment, not the joined line, so once one line carries a
     * listed item, all pickable lines of that shipment are returned. A null or empty set adds
     * nothing.
     */
    public PLTQueryBuilder appendItemIdClause(PLTQueryBuilder bulider, Set itemIdSet) {

        if (itemIdSet != null && itemIdSet.size() > 0) {
            int inClauseLimit = 1000;
            int counter = inClauseLimit;

            bulider.append(" AND EXISTS ( SELECT '1' FROM YFS_SHIPMENT_LINE B WHERE B.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY AND ( ");
            bulider.appendStringForIN("ITEM_ID", (String[]) itemIdSet.toArray(new String[itemIdSet.size()]));
            // The two parentheses close the one opened after AND and the EXISTS subquery.
            bulider.appendCloseParenthesis().appendCloseParenthesis();
             
        }

        return bulider;
    }

    /**
     * getOpenWaveListQuery shares this method and passes YFS_WAVE as the column qualifier. A null
     * or empty set adds nothing.
     */
    public PLTQueryBuilder appendShipmentGroupClause(PLTQueryBuilder builder,
            Set shipmentGroupIdSet, String sTableName) {
        if (shipmentGroupIdSet != null && shipmentGroupIdSet.size() > 0) {
            builder.appendAND().appendStringForIN(sTableName + ".SHIPMENT_GROUP_ID", (String[]) shipmentGroupIdSet.toArray(new String[shipmentGroupIdSet.size()]));
            int count = 1;
        }
        return builder;
    }

    /**
     * Keeps lines with a blank WAVE_NO or a wave number among the open waves; for example, waves
     * W1 and W2 give a blank test OR an IN over W1 and W2, all in one parenthesis. size() is
     * called on the list, so it must not be null.
     */
    public PLTQueryBuilder appendOpenWaveClause(PLTQueryBuilder builder, List openWaveList) {
        builder.appendAND().append("( WAVE_NO = ' '");
        {
            if (openWaveList.size() > 0) {
                builder.appendOR();
                ArrayList waveNoList = new ArrayList();
                YFS_Wave oWave;
                Iterator iterator = openWaveList.iterator();
                while (iterator.hasNext()) {
                    oWave = (YFS_Wave) iterator.next();
                    waveNoList.add(oWave.getWave_No());
                }

                builder.appendStringForIN("WAVE_NO", (String[]) waveNoList.toArray(new String[waveNoList.size()]));
            }
        }
        builder.appendCloseParenthesis();

        return builder;
    }

    /**
     * Group and document type become ordering keys only when more than one value is present, the
     * shipment key is always added, and WAVE_NO is added only with more than one open wave. For
     * example, two group IDs, one document type and no waves give ORDER BY
     * YFS_SHIPMENT.SHIPMENT_GROUP_ID , YFS_SHIPMENT.SHIPMENT_KEY. Sorting by shipment key keeps
     * each shipment's rows together within its group and document type, which is why only the
     * last-read shipment can be cut off.
     */
    private String prepareOrderByClause(Set shipmentGroupIdSet, List docTypeList, List openWaveList) {

        String sOrderByClause = "";
        String sCommaSeparator = " , ";

        if (shipmentGroupIdSet != null && shipmentGroupIdSet.size() > 1) {
            sOrderByClause += " YFS_SHIPMENT.SHIPMENT_GROUP_ID ";
        }
        if (docTypeList != null && docTypeList.size() > 1) {
            sOrderByClause += (!YFCObject.isVoid(sOrderByClause) ? sCommaSeparator + " YFS_SHIPMENT.DOCUMENT_TYPE " : " YFS_SHIPMENT.DOCUMENT_TYPE ");
        }

        sOrderByClause += (!YFCObject.isVoid(sOrderByClause) ? sCommaSeparator + " YFS_SHIPMENT.SHIPMENT_KEY " : " YFS_SHIPMENT.SHIPMENT_KEY ");

        if (openWaveList != null && openWaveList.size() > 1) {
            sOrderByClause += (!YFCObject.isVoid(sOrderByClause) ? sCommaSeparator + " WAVE_NO " : " WAVE_NO ");
        }

        // The shipment key is always added, so the clause is never empty at this point.
        sOrderByClause = (!YFCObject.isVoid(sOrderByClause) ? " ORDER BY " + sOrderByClause : sOrderByClause);
        return sOrderByClause;
    }

    /**
     * A null statement is ignored, and a close failure is rethrown as a YFCDBException.
     */
    public static void closeStatement(Statement stmt) throws YFCDBException {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ex) {
                throw new YFCDBException(ex);
            }
        }
    }

    /**
     * Gets the connection for the given entity home and sets the row cap on a new plain Statement.
     */
    protected Statement createStatementForList(YFSContext oEnv, int maxRecords,
            YFCEntityDBHome entityDBHome) throws SQLException {

        // Get a Statement
        Statement stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement();
        if (maxRecords > 0) {
            stmt.setMaxRows(maxRecords);
        } else {
            // if the max records is not input, assume Integer.MAX_VALUE
            stmt.setMaxRows(Integer.MAX_VALUE);
        }
        return stmt;
    }

    private void getObjectFromRS(YFSContext oEnv, ResultSet rs, boolean readShipmentLine, boolean lockShipment) {
        try {

            // The row is first read as a shipment; in lock mode it carries only the key selected
            // by prepareSelectStatement.
            YFS_Shipment oShipment = (YFS_Shipment) YFS_ShipmentDBHome.getInstance().getObjectFromRS(oEnv, rs);
            // Only the first row of a shipment creates its map entry; later rows reuse the stored
            // object, so all of its lines attach to one instance.
            if (!shipmentMap.containsKey(oShipment.getShipment_Key())) {
                if (lockShipment) {
                    PLTQueryBuilder builder = new PLTQueryBuilder();
                    getShipmentKeyQuery(oShipment, builder);
                    // Replaces the key-only object with one re-read by key with SHIPMENT_COLUMNS,
                    // which the following debug line reports with its lock id.
                    oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, builder, true, true, SHIPMENT_COLUMNS);
                    cat.debug("After locking Shipment: LockId" + oShipment.getLockid());
                }

                shipmentMap.put(oShipment.getShipment_Key(), oShipment);
            } else {
                oShipment = (YFS_Shipment) shipmentMap.get(oShipment.getShipment_Key());
            }
            // This is set for every row, so after the loop it holds the shipment of the last row,
            // the one loadEligibleHeadersAndLines drops when the cap is hit.
            lastReadShipmentKey = oShipment.getShipment_Key();

            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) YFS_Shipment_LineDBHome.getInstance().getObjectFromRS(oEnv, rs);
            // A repeated line key is not added again, so the size of shipmentLineMap counts
            // distinct lines.
            if (!shipmentLineMap.containsKey(oShipmentLine.getShipment_Line_Key())) {
                if (readShipmentLine) {

                    PLTQueryBuilder builder = new PLTQueryBuilder();
                    getShipmentLineKeyQuery(oShipmentLine, builder);
                    // When readShipmentLine is set, the line is re-read by key with
                    // SHIPMENT_LINE_COLUMNS.
                    oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithWhere(oEnv, builder, true, true, SHIPMENT_LINE_COLUMNS);
                }

                shipmentLineMap.put(oShipmentLine.getShipment_Line_Key(), oShipmentLine);
                //Link the line to its shipment
                oShipmentLine.setShipment(oShipment);

                // This is the list that loadEligibleHeadersAndLines copies into the eligible
                // lines.
                oShipment.getShipmentLineListForCreateWave().add(oShipmentLine);

                // The general line list is started with this line if it was never loaded;
                // otherwise the line is appended.
                if (!oShipment.isShipmentLineListLoaded()) {
                    List shipmentLineList = new ArrayList();
                    shipmentLineList.add(oShipmentLine);
                    oShipment.setShipmentLineList(shipmentLineList);
                } else {
                    oShipment.getShipmentLineList().add(oShipmentLine);
                }
            }

            // In lock mode the header was re-read and the select list has no aliases, so
            // house-keeping values are taken from the row only in the other mode.
            if (!lockShipment) {
                populateDBHouseKeepingFields(rs, oShipment, oShipmentLine);
            }
        } catch (SQLException sqlex) {
            YFCException.throwException(new YFCException(sqlex));
        }
    }

    PLTQueryBuilder getShipmentLineKeyQuery(YFS_Shipment_Line oShipmentLine, PLTQueryBuilder builder) {
        // Builds an unqualified key equality for the single-table re-read in getObjectFromRS.
        return builder.appendString("SHIPMENT_LINE_KEY", "=", oShipmentLine.getShipment_Line_Key());
    }

    PLTQueryBuilder getShipmentKeyQuery(YFS_Shipment oShipment, PLTQueryBuilder builder) {
        return builder.appendString("SHIPMENT_KEY", "=", oShipment.getShipment_Key());
    }

    /**
     * Marks both objects as loaded and copies the lock id, modify time, user and program from the
     * aliased columns of this row. Each column is routed by its suffix to a field and by its LINE
     * or HDR prefix to the line or the header.
     */
    private void populateDBHouseKeepingFields(ResultSet rs, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) throws SQLException {
        cat.debug("populateLockId");
        oShipmentLine.setLoadedFlags(true);
        oShipment.setLoadedFlags(true);
        ResultSetMetaData rsmd = rs.getMetaData();
        for (int columnIndex = 1; columnIndex <= rsmd.getColumnCount(); columnIndex++) {
            String colName = rsmd.getColumnName(columnIndex);
            if (colName.endsWith("LOCKID")) {
                if (colName.startsWith(getShipmentLinePrefix())) {
                    oShipmentLine.setLockid(rs.getLong(columnIndex));
                } else if (colName.startsWith(getShipmentPrefix())) {
                    oShipment.setLockid(rs.getLong(columnIndex));
                }
            } else if (colName.endsWith("MODIFYTS")) {
                if (colName.startsWith(getShipmentLinePrefix())) {
                    oShipmentLine.setModifyts(YTimestamp.newTimestamp(rs.getTimestamp(columnIndex)));
                } else if (colName.startsWith(getShipmentPrefix())) {
                    oShipment.setModifyts(YTimestamp.newTimestamp(rs.getTimestamp(columnIndex)));

                }
            } else if (colName.endsWith("MODIFYUSERID")) {
                if (colName.startsWith(getShipmentLinePrefix())) {
                    // User and program IDs are trimmed of surrounding blanks before they are
                    // stored.
                    oShipmentLine.setModifyuserid(rs.getString(columnIndex).trim());
                } else if (colName.startsWith(getShipmentPrefix())) {
                    oShipment.setModifyuserid(rs.getString(columnIndex).trim());
                }

            } else if (colName.endsWith("MODIFYPROGID")) {
                if (colName.startsWith(getShipmentLinePrefix())) {
                    oShipmentLine.setModifyprogid(rs.getString(columnIndex).trim());
                } else if (colName.startsWith(getShipmentPrefix())) {
                    oShipment.setModifyprogid(rs.getString(columnIndex).trim());
                }

            }
        }
    }

    static {
        // This entry is already qualified, so appendKeyColumns uses it as it is.
        SHIPMENT_KEY_COLUMNS.add("YFS_SHIPMENT.SHIPMENT_KEY");

        SHIPMENT_COLUMNS = new HashSet();
        SHIPMENT_COLUMNS.add("ShipmentKey");
        SHIPMENT_COLUMNS.add("ShipNode");
        SHIPMENT_COLUMNS.add("ShipmentNo");
        SHIPMENT_COLUMNS.add("BuyerOrganizationCode");
        SHIPMENT_COLUMNS.add("DocumentType");
        SHIPMENT_COLUMNS.add("DepartmentCode");
        SHIPMENT_COLUMNS.add("SCAC");
        SHIPMENT_COLUMNS.add("PackAndHold");
        SHIPMENT_COLUMNS.add("PipelineKey");
        SHIPMENT_COLUMNS.add("Status");
        SHIPMENT_COLUMNS.add("OrderType");

        SHIPMENT_COLUMNS.add("ExpectedShipmentDate");
        SHIPMENT_COLUMNS.add("CarrierType");
        SHIPMENT_COLUMNS.add("DeliveryMethod");
        SHIPMENT_COLUMNS.add("EnterpriseCode");
        SHIPMENT_COLUMNS.add("CarrierServiceCode");
        SHIPMENT_COLUMNS.add("TotalEstimatedCharge");
        SHIPMENT_COLUMNS.add("TotalVolume");
        SHIPMENT_COLUMNS.add("TotalVolumeUOM");
        SHIPMENT_COLUMNS.add("ExpectedDeliveryDate");
        SHIPMENT_COLUMNS.add("ShipmentType");
        SHIPMENT_COLUMNS.add("TotalWeight");
        SHIPMENT_COLUMNS.add("NumOfPallets");
        SHIPMENT_COLUMNS.add("NumOfCartons");
        SHIPMENT_COLUMNS.add("TotalWeightUOM");
        SHIPMENT_COLUMNS.add("DeliveryCode");
        // This is a second NumOfPallets entry; the set keeps only one copy.
        SHIPMENT_COLUMNS.add("NumOfPallets");
        SHIPMENT_COLUMNS.add("ToAddressKey");
        SHIPMENT_COLUMNS.add("ReceivingNode");
        SHIPMENT_COLUMNS.add("ShipMode");
        SHIPMENT_COLUMNS.add("PriorityCode");
        SHIPMENT_COLUMNS.add("ShipmentGroupId");
        SHIPMENT_COLUMNS.add("Lockid");
        SHIPMENT_COLUMNS.add("Createts");
        SHIPMENT_COLUMNS.add("Createuserid");
        SHIPMENT_COLUMNS.add("Modifyprogid");
        SHIPMENT_COLUMNS.add("Modifyts");
        SHIPMENT_COLUMNS.add("Modifyuserid");
        SHIPMENT_COLUMNS.add("RequestedCarrierServiceCode");
        SHIPMENT_COLUMNS.add("FromAddressKey");
        SHIPMENT_COLUMNS.add("FreightTerms");
        SHIPMENT_COLUMNS.add("Currency");
        SHIPMENT_COLUMNS.add("SellerOrganizationCode");
        SHIPMENT_COLUMNS.add("HazardousMaterialFlag");
        SHIPMENT_COLUMNS.add("ShipmentContainerizedFlag");
        SHIPMENT_COLUMNS.add("OrderHeaderKey");
        SHIPMENT_COLUMNS.add("OrderNo");
        SHIPMENT_COLUMNS.add("OrderReleaseKey");
        SHIPMENT_COLUMNS.add("ReleaseNo");
        SHIPMENT_COLUMNS.add("ManuallyEntered");
        SHIPMENT_COLUMNS.add("EspCheckRequired");
        SHIPMENT_COLUMNS.add("RoutingGuideMaintained");
        SHIPMENT_COLUMNS.add("TotalQuantity");
        SHIPMENT_COLUMNS.add("ShipmentClosedFlag");
        SHIPMENT_COLUMNS.add("InvoiceComplete");
        SHIPMENT_COLUMNS.add("ShipDate");
        SHIPMENT_COLUMNS.add("ExpectedPickDate");
        SHIPMENT_COLUMNS.add("HoldFlag");
        SHIPMENT_COLUMNS.add("ProfileID");

        SHIPMENT_LINE_COLUMNS = new HashSet();
        SHIPMENT_LINE_COLUMNS.add("ShipmentKey");
        SHIPMENT_LINE_COLUMNS.add("ShipmentLineKey");
        SHIPMENT_LINE_COLUMNS.add("ShipmentLineNo");
        SHIPMENT_LINE_COLUMNS.add("ItemID");
        SHIPMENT_LINE_COLUMNS.add("ProductClass");
        SHIPMENT_LINE_COLUMNS.add("UnitOfMeasure");
        SHIPMENT_LINE_COLUMNS.add("WaveNo");
        SHIPMENT_LINE_COLUMNS.add("Quantity");
        SHIPMENT_LINE_COLUMNS.add("Lockid");
        SHIPMENT_LINE_COLUMNS.add("Createts");
        SHIPMENT_LINE_COLUMNS.add("Createuserid");
        SHIPMENT_LINE_COLUMNS.add("Modifyprogid");
        SHIPMENT_LINE_COLUMNS.add("Modifyts");
        SHIPMENT_LINE_COLUMNS.add("Modifyuserid");
        SHIPMENT_LINE_COLUMNS.add("SegmentType");
        SHIPMENT_LINE_COLUMNS.add("Segment");
        SHIPMENT_LINE_COLUMNS.add("RequestedSerialNo");
        SHIPMENT_LINE_COLUMNS.add("RequestedTagNo");

		// Set for yfs_shipment_line columns

        SHIPMENT_LINE_KEY_COLUMNS = new HashSet();
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.SHIPMENT_LINE_NO");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.ITEM_ID");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.PRODUCT_CLASS");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.UOM");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.WAVE_NO");
        SHIPMENT_LINE_KEY_COLUMNS.add("YFS_SHIPMENT_LINE.QUANTITY");


        // appendColumns compares these with the mapped column names, so they are column names, not
        // attribute names.
        DB_HOUSE_KEEPING_COLOUMNS = new HashSet();
        DB_HOUSE_KEEPING_COLOUMNS.add("LOCKID");
        DB_HOUSE_KEEPING_COLOUMNS.add("MODIFYTS");
        DB_HOUSE_KEEPING_COLOUMNS.add("MODIFYUSERID");
        DB_HOUSE_KEEPING_COLOUMNS.add("MODIFYPROGID");
    }

    public List getDocumentTypesToBeProcessed(YFSContext oEnv) {
        // Returns the document type list for the module code passed here; appendDocumentTypeClause
        // casts its entries to YFS_Module_Document_Type.
        return YCPDocumentTypeListManager.getInstance().getDocumentTypeList(oEnv, "omd", null);
    }

    /**
     * Returns the cached field when it is set. Otherwise it lists the node's open waves and
     * returns each one re-read by primary key for update; this method does not store the result,
     * and readShipmentAndShipmentLines does.
     */
    public List getOpenWaveList(YFSContext oEnv, String sNode, Set shipmentGroupIdSet) {
        cat.beginTimer("getOpenWaveList");
        try {
            if (_openWaveList != null) {
                return _openWaveList;
            }

            cat.beginTimer("getValidWaveCollection");
            //read the open waves of the node

            PLTQueryBuilder builder = new PLTQueryBuilder();
            getOpenWaveListQuery(sNode, builder, shipmentGroupIdSet);

            cat.debug("WHERE to read wave:" + builder.getReadableWhereClause());
            List waveList = YFS_WaveDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
            cat.endTimer("getValidWaveCollection");
            //lock each open wave
            List lockedWaveList = new ArrayList();
            YFS_Wave oWave;
            Iterator itr = waveList.iterator();
            while (itr.hasNext()) {
                oWave = (YFS_Wave) itr.next();
                // The returned list holds the re-read objects, not the ones from the listing
                // query.
                oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oEnv, oWave.getWave_Key());
                lockedWaveList.add(oWave);
            }

            return lockedWaveList;
        } finally {
            cat.endTimer("getOpenWaveList");
        }
    }

    PLTQueryBuilder getOpenWaveListQuery(String sNode, PLTQueryBuilder builder, Set shipmentGroupIdSet) {
        // Selects waves at the node whose status compares, as text, below 1100.10 and not equal to
        // 9000, optionally narrowed to the shipment groups.
        builder.appendString("NODE_KEY", "=", sNode);
        builder.appendAND().append("WAVE_STATUS <'1100.10'");
        builder.appendAND().append("WAVE_STATUS <>'9000'");

        if (shipmentGroupIdSet != null && shipmentGroupIdSet.size() > 0) {
            appendShipmentGroupClause(builder, shipmentGroupIdSet, "YFS_WAVE");
        }
        return builder;
    }

    public String appendSerialClause(String sWhere) {
        // Requires a blank requested serial on the joined line, then adds the tag-serial
        // exclusion; it works on plain SQL text rather than the builder.
        sWhere += " AND (YFS_SHIPMENT_LINE.REQUESTED_SERIAL_NO  = ' ' )";
        sWhere = appendTagSerialSerialClause(sWhere);
        return sWhere;
    }

    public String appendTagSerialSerialClause(String sWhere) {
        // Excludes shipments where any line has a tag-serial record with a positive quantity and a
        // non-blank serial number.
        sWhere += " AND NOT EXISTS ( SELECT '1' FROM YFS_SHIPMENT_TAG_SERIAL A , YFS_SHIPMENT_LINE B ";
        sWhere += " WHERE B.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY AND   A.SHIPMENT_LINE_KEY = B.SHIPMENT_LINE_KEY ";
        sWhere += " AND A.QUANTITY > 0 AND A.SERIAL_NO <> ' ' )";
        return sWhere;
    }

    public PLTQueryBuilder appendHoldTypeClause(YFSContext oEnv, PLTQueryBuilder builder) {
        // Excludes shipments with a shipment hold row in status 1100 or 1200 whose hold type is
        // configured with modification type INCLUDE_IN_WAVE, level SHIPMENT and purpose PREVENT.
        // Up to 1000 such hold types are read, with only the HoldType column.
        builder.append(" AND NOT EXISTS ( SELECT '1' FROM YFS_SHIPMENT_HOLD_TYPE YFS_SHIPMENT_HOLD_TYPE ");
        builder.append(" WHERE YFS_SHIPMENT_HOLD_TYPE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY AND YFS_SHIPMENT_HOLD_TYPE.STATUS IN ('1100', '1200') ");

        PLTQueryBuilder holdTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
        holdTypeQryBuilder.append(" EXISTS(SELECT '1' FROM YFS_HOLD_TYPE_MOD_TYPE C WHERE C.HOLD_TYPE_KEY=YFS_HOLD_TYPE.HOLD_TYPE_KEY AND C.MODIFICATION_TYPE = 'INCLUDE_IN_WAVE' AND C.MODIFICATION_LEVEL = 'SHIPMENT' AND C.PURPOSE = 'PREVENT')");

        Set<String> columnSet = new HashSet<String>();
        columnSet.add("HoldType");
        List<YFS_Hold_Type> holdTypeList = YFS_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, holdTypeQryBuilder, 1000, columnSet);
        if (holdTypeList.size() > 0) {
            List<String> holdTypes = new ArrayList<String>();
            Iterator<YFS_Hold_Type> holdTypeItr = holdTypeList.iterator();
            while (holdTypeItr.hasNext()) {
                holdTypes.add(holdTypeItr.next().getHold_Type());
            }
            builder.appendAND().appendStringForIN("YFS_SHIPMENT_HOLD_TYPE.HOLD_TYPE",
                    holdTypes.toArray(new String[holdTypes.size()]));
        } else {
            // With no such hold type, 1=2 empties the subquery, so NOT EXISTS holds and no
            // shipment is excluded.
            builder.appendAND().append(" (1=2) ");
        }
        // Closes the NOT EXISTS opened at the top of this method.
        builder.appendCloseParenthesis();

        return builder;
    }
}
