package com.pelmevel.wms.tools;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Element;

public class InventorySnapshot {
	private static YFCLogCategory cat = YFCLogCategory.instance(InventorySnapshot.class.getName());
	public final static String USER_ID = "invSnapShot";
	public final static String PROG_ID = "invSnapShot";
	private String shipNode = null;
	private String filePath = null;
	private String fileName = null;
	private String tempfileName = null;
	private String reasonCode = null;
	private String reasonText = null;
	private int maxCount = 0;
	private int itemFileCount = 20000;
	private boolean doLoop = true;
	private boolean isFirst = true;
	boolean iterate = true;
	private static File tempDir = null;

	/**
	 * method getInvSnapShot () implements the logic to create the XML String for
	 * the inventory snapshot from Database and writes in a temp file and later it
	 * will be moved to destination file filePath provided as input argument. This
	 * function does the following steps in a loop for handling all the records from
	 * the DB view YFS_Inv_SnapShot_VW a. Frame the Query b. Creates the
	 * ResultSet and Statement c. Calls the function prepareDoc() to construct the
	 * XML string d. calls the moveFile() method to move temp file to the
	 * destination file from temporary directory.
	 */
	private void getInvSnapShot() {
		cat.beginTimer("getInvSnapShot");
		YFSContext oEnv = null;
		FileWriter outFile = null;
		boolean completed = false;
		String partitionID = null;
		try {
			oEnv = new YCPContext(PROG_ID, USER_ID);
			// The partition is pushed only when a ship node is given, and it is popped in the
			// finally block only when partitionID was set.
			if (ColonyUtil.isEnabled()) {
				if (!YFCObject.isVoid(shipNode)) {
					partitionID = oEnv.getPoolResolver().pushPartition("InventorySnapshot.getInvSnapShot");
					oEnv.getPoolResolver().addFact("OrganizationCode", shipNode);
				}
			}
			Connection conn = oEnv.getConnectionForTableType("TRANSACTION");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			String query = getWhereForQuery(builder, shipNode);
			cat.sqldebug("Executing sql [" + query + "]");
			Statement stmt = null;
			ResultSet rs = null;
			// The two file names each take their own timestamp, so their numeric suffixes can
			// differ.
			tempfileName = tempDir.getAbsolutePath() + File.separator + shipNode + (new Date().getTime()) + "TEMP.xml";
			fileName = filePath + File.separator + shipNode + (new Date().getTime()) + ".xml";
			outFile = new FileWriter(tempfileName);
			outFile.write(getFileHeader());
			stmt = conn.createStatement();
			setFetchSize(stmt);
			rs = stmt.executeQuery(query);
			int fileCount = 1;
			while (doLoop) {
				// Stops before prepareDoc is called again on a cursor that a previous call found
				// exhausted.
				if (!iterate) {
					doLoop = false;
					break;

				}
				cat.debug("fileCount: " + fileCount);
				YFCDocument doc = null;
				doc = prepareDoc(rs);
				if (doc != null) {
					StringWriter swr = null;
					OutputFormat format = new OutputFormat();
					format.setIndenting(true);
					format.setOmitXMLDeclaration(true);
					XMLSerializer serializer = null;
					// Only the Items children are serialized, without the XML declaration, because
					// the header already wrote the declaration and the Inventory root. The
					// ItemGroup wrapper never reaches the file.
					Iterator i = doc.getDocumentElement().getChildren();
					while (i.hasNext()) {
						swr = new StringWriter();
						serializer = new XMLSerializer(swr, format);
						YFCElement itemsNode = (YFCElement) i.next();
						serializer.serialize((Element) itemsNode.getDOMNode());
						outFile.write(swr.toString());
					}
					// Each batch's document is dropped after writing, so memory holds at most
					// itemFileCount items at a time.
					doc = null;
					swr = null;
					format = null;
				}
				// prepareDoc clears doLoop once the result set runs out; the last partial batch is
				// still written above before the loop exits.
				if (!doLoop) {
					break;
				}
				fileCount++;
				isFirst = false;
			}
			outFile.write(getFiletrailer());
			completed = true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new YFCException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new YFCException(e);
		} catch (YFCException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		} finally {
			try {
				if (outFile != null) {
					outFile.close();
				}
				if (completed) {
					moveFile();
				}
			} catch (Exception e) {
				throw new YFCException(e);
			} finally {
				if (ColonyUtil.isEnabled()) {
					if (partitionID != null) {
						oEnv.getPoolResolver().popPartition(partitionID);
					}
				}
				if (oEnv != null) {
					oEnv.close();
				}
				cat.endTimer("getInvSnapShot");
			}
		}
	}

	String getWhereForQuery(PLTQueryBuilder builder, String sNode) {
		String query = "Select * from YFS_Inv_SnapShot_VW";
		// The ship node is placed in the SQL text as a literal, because the query runs through a
		// plain Statement with no parameters.
		builder.disablePreparedStatement();
		builder.appendString("SHIPNODE_KEY", "=", sNode);
		builder.appendOrderBy("ITEM_ID, PRODUCT_CLASS");
		query += builder.getWhereClause();
		return query;
	}

	/**
	 * method getFileHeader () implements the logic to create the XML String for the
	 * header in the File
	 *
	 * @return String:- returns the header String for the XML
	 */

	private String getFileHeader() {
		// The message group ID joins the ship node with the current time in milliseconds.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Inventory YantraMessageGroupID=\""
				+ escapeAttribute(shipNode + (new Date().getTime())) + "\" ApplyDifferences=\"Y\" ShipNode=\""
				+ escapeAttribute(shipNode) + "\" ReasonCode=\"" + escapeAttribute(reasonCode) + "\" ReasonText=\""
				+ escapeAttribute(reasonText) + "\" CompleteInventoryFlag=\"Y\">";
	}

	/**
	 * Escapes a value for use inside a double-quoted XML attribute; null is
	 * written as "null".
	 */
	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	/**
	 * method getFiletrailer () implements the logic to create the XML String for
	 * tailer in the File
	 *
	 * @return String:- returns the tailer String for the XML
	 */
	private String getFiletrailer() {
		return "</Inventory>";
	}

	/**
	 * method moveFile () renames the temp file to the given name of the output file
	 * path to the actual desired path
	 */

	private void moveFile() {
		File fromFile = new File(tempfileName);
		if (!fromFile.exists()) {
			cat.info("Could not able to locate the temp/build file" + tempfileName);
			return;
		}
		File workFile = new File(fileName);
		boolean moveDone = fromFile.renameTo(workFile);
		if (moveDone) {
			try {
				fromFile.delete();
				// This only succeeds when the directory is empty, i.e. once the temp file has been
				// renamed out of it.
				tempDir.delete();
				fromFile = null;
				tempDir = null;
			} catch (Exception e) {
				cat.info("Could not delete temp file/dir" + tempfileName);
			}
		} else {
			cat.info("Could not move the temp/build file: " + tempfileName + " to the destination file : " + fileName);
		}
	}

	/**
	 * method prepareDoc (ResultSet rs) reads records from the result set and builds
	 * an ItemGroup document of Items/Item/Supplies/Supply elements, starting a new
	 * Items group every maxCount items, until itemFileCount items have been added
	 * or the result set is exhausted.
	 *
	 * @param rs ResultSet object containing the records available
	 * @return YFCDocument containing the ItemGroup built from the records
	 */
	private YFCDocument prepareDoc(ResultSet rs) throws SQLException {
		cat.beginTimer("prepareDoc");
		try {
			YFCDocument doc = YFCDocument.createDocument("ItemGroup");
			YFCElement itemgroup = doc.getDocumentElement();
			YFCElement items = itemgroup.createChild("Items");
			YFCElement oldItem = null;
			YFCElement oldSupplies = null;
			String oldItemId = "";
			String oldOrgCode = "";
			String oldUom = "";
			String oldProdClass = "";
			int itemCount = 0;
			int totalItemCount = 0;

			// The cursor is advanced only on the first call; later calls resume on the row the
			// previous call's final rs.next() left unread, so that row opens the next batch
			// instead of being skipped.
			if (isFirst) {
				iterate = rs.next();
			}
			do {
				if (!iterate) {
					return doc;
				}
				// With maxCount 0 this is always true, so every row gets its own Items element.
				if (itemCount >= maxCount) {
					items = itemgroup.createChild("Items");
					itemCount = 0;
				}
				String eta = rs.getString("ETA");
				String quantity = rs.getString("QUANTITY");
				String segment = rs.getString("SEGMENT");
				String segmentType = rs.getString("SEGMENT_TYPE");
				String shipByDate = rs.getString("SHIP_BY_DATE");
				String supplyType = rs.getString("SUPPLY_TYPE");
				String supplyRef = rs.getString("SUPPLY_REFERENCE");
				String supplyRefType = rs.getString("SUPPLY_REFERENCE_TYPE");
				String supplyLineRef = rs.getString("SUPPLY_LINE_REFERENCE");
				// wasNull() refers to the most recent getString, so each null check must follow
				// its own column's read directly.
				if (!rs.wasNull()) {
					supplyLineRef = supplyLineRef.trim();
				}
				String availType = rs.getString("AVAILABILITY_TYPE");
				if (!rs.wasNull()) {
					availType = availType.trim();
				}
				String orgCode = rs.getString("ORGANIZATION_CODE");
				if (!rs.wasNull()) {
					orgCode = orgCode.trim();
				}
				String itemId = rs.getString("ITEM_ID");
				if (!rs.wasNull()) {
					itemId = itemId.trim();
				}
				String uom = rs.getString("UOM");
				String prodClass = rs.getString("PRODUCT_CLASS");
				if (!rs.wasNull()) {
					prodClass = prodClass.trim();
				}
				String lotNum = rs.getString("LOT_NUMBER");
				String lotKeyRef = rs.getString("LOT_KEY_REFERENCE");
				if (!rs.wasNull()) {
					lotKeyRef = lotKeyRef.trim();
				}
				String lotManufDate = rs.getString("LOT_MANUFACTURE_DATE");
				String lotAttr1 = rs.getString("LOT_ATTRIBUTE1");
				if (!rs.wasNull()) {
					lotAttr1 = lotAttr1.trim();
				}
				String lotAttr2 = rs.getString("LOT_ATTRIBUTE2");
				if (!rs.wasNull()) {
					lotAttr2 = lotAttr2.trim();
				}
				String lotAttr3 = rs.getString("LOT_ATTRIBUTE3");
				if (!rs.wasNull()) {
					lotAttr3 = lotAttr3.trim();
				}
				String revNo = rs.getString("REVISION_NO");
				if (!rs.wasNull()) {
					revNo = revNo.trim();
				}
				String invTagKey = rs.getString("INVENTORY_TAG_KEY");
				String batchNo = rs.getString("BATCH_NO");
				if (!rs.wasNull()) {
					batchNo = batchNo.trim();
				}
				YFCElement item = null;
				YFCElement supplies = null;
				cat.verbose(oldItemId + " : : " + itemId + " : : " + oldOrgCode + " : : " + orgCode + " : : " + oldUom
						+ " : : " + uom + " : : " + oldProdClass + " : : " + prodClass);

				// Rows of one item must arrive consecutively, which the ORDER BY on ITEM_ID,
				// PRODUCT_CLASS provides. The old* keys start empty on every call, so an item
				// whose rows straddle two calls is written as two Item elements.
				if (oldItemId.equals(itemId) && oldOrgCode.equals(orgCode) && oldUom.equals(uom)
						&& oldProdClass.equals(prodClass)) {

					item = oldItem;
					supplies = oldSupplies;

				} else {
					cat.verbose(" :: " + itemId);
					cat.verbose("new item being created");
					item = items.createChild("Item");

					supplies = item.createChild("Supplies");

					item.setAttribute("InventoryOrganizationCode", orgCode);
					item.setAttribute("ItemID", itemId);
					item.setAttribute("ProductClass", prodClass);
					item.setAttribute("UnitOfMeasure", uom);
					itemCount++;
					totalItemCount++;
				}
				YFCElement supply = supplies.createChild("Supply");

				supply.setAttribute("ETA", eta);
				supply.setAttribute("Quantity", quantity);
				supply.setAttribute("Segment", segment);
				supply.setAttribute("SegmentType", segmentType);
				supply.setAttribute("ShipByDate", shipByDate);
				supply.setAttribute("SupplyType", supplyType);
				supply.setAttribute("SupplyReference", supplyRef);
				supply.setAttribute("SupplyReferenceType", supplyRefType);
				supply.setAttribute("SupplyLineReference", supplyLineRef);
				supply.setAttribute("AvailabilityType", availType);

				if (!YFCObject.isVoid(invTagKey)) {
					YFCElement tag = supply.createChild("Tag");
					tag.setAttribute("BatchNo", batchNo);
					tag.setAttribute("LotNumber", lotNum);
					tag.setAttribute("LotAttribute1", lotAttr1);
					tag.setAttribute("LotAttribute2", lotAttr2);
					tag.setAttribute("LotAttribute3", lotAttr3);
					tag.setAttribute("LotKeyReference", lotKeyRef);
					tag.setAttribute("ManufacturingDate", lotManufDate);
					tag.setAttribute("RevisionNo", revNo);
				}

				oldSupplies = supplies;
				oldItem = item;
				oldOrgCode = orgCode;
				oldUom = uom;
				oldProdClass = prodClass;
				oldItemId = itemId;
				iterate = rs.next();
			} while (totalItemCount < itemFileCount);
			if (!iterate) {
				doLoop = false;
			}
			return doc;
		} finally {
			cat.endTimer("prepareDoc");
		}
	}

	/**
	 * Applies the configured yfs.dblogin.dataFetchSize, if any, to the statement.
	 *
	 * @param stmt : statement to process the current data
	 * @throws SQLException
	 */

	private void setFetchSize(Statement stmt) throws SQLException {

		String sFetchSize = YFCConfigurator.getInstance().getProperty("yfs.dblogin.dataFetchSize");
		if (sFetchSize != null) {
			// A non-numeric property value throws NumberFormatException; a missing property leaves
			// the driver's default fetch size.
			int iFetchSize = Integer.parseInt(sFetchSize);
			stmt.setFetchSize(iFetchSize);
		}

	}

	public static void main(String[] args) {
		InventorySnapshot invSnapShot = new InventorySnapshot();
		ArgumentParser parser = new ArgumentParser(args);
		Map options = parser.getOptions();
		invSnapShot.shipNode = (String) options.get("ShipNode");
		invSnapShot.filePath = (String) options.get("FilePath");
		// ItemsPerGroup is required; a missing or non-numeric value makes parseInt throw before
		// anything is written.
		invSnapShot.maxCount = Integer.parseInt((String) options.get("ItemsPerGroup"));
		String argNoOfGroups = (String) options.get("NoOfGroups");

		/**
		 * If number of ItemGroups per file is not specified explicitly, the items per
		 * file default to 20000 rounded down to a multiple of the items per group.
		 */
		if (YFCObject.isVoid(argNoOfGroups)) {
			// Rounds the default down to whole groups, e.g. 20000 items with 300 per group gives
			// 20000 - 200 = 19800, or 66 groups.
			if (invSnapShot.maxCount != 0) {
				invSnapShot.itemFileCount = invSnapShot.itemFileCount
						- (invSnapShot.itemFileCount % invSnapShot.maxCount);
			}
		} else {
			// An explicit group count gives groups times items per group, e.g. 5 groups of 100
			// gives 500 items per batch.
			invSnapShot.itemFileCount = invSnapShot.maxCount * Integer.parseInt((String) options.get("NoOfGroups"));
		}
		invSnapShot.reasonCode = (String) options.get("ReasonCode");
		invSnapShot.reasonText = (String) options.get("ReasonText");
		try {
			// The temp directory sits under filePath so that renameTo in moveFile stays on the
			// same file system.
			tempDir = new File(invSnapShot.filePath + File.separator + "TEMP" + (new Date().getTime()));
			if (!tempDir.exists()) {

				boolean createDirSuccess = tempDir.mkdirs();

				if (!createDirSuccess) {
					cat.info("Direcory Creation Failed: " + invSnapShot.filePath + File.separator + "TEMP"
							+ (new Date().getTime()));
					return;
				}

			}
		} catch (Exception e) {
			throw new YFCException(e);
		}
		invSnapShot.getInvSnapShot();

	}

}
