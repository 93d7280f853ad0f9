/*
 * Adjusts location-preference records on read and insert. When no ZoneKey is given, readXML
 * resolves a nested Location (LocationId and Node) into a LocationKey, or throws WMS00037 if no
 * location is found. If a LocationKey is already given, it drops the nested Location. During a
 * copy-node insert, the zone key is remapped to the zone with the same id at the target node.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Location_PreferenceImpl extends YFS_Location_Preference {

	public YFS_Location_Preference readXML(YFCElement element) {
		// Location handling applies only when ZoneKey is void.
		if (YFCObject.isVoid(element.getAttribute("ZoneKey"))) {
			if (YFCObject.isVoid(element.getAttribute("LocationKey"))) {
				validateAndSetLocationKeyToElement(element);
			} else {
				removeLocationElem(element);
			}
		}
		return super.readXML(element);
	}

	private void validateAndSetLocationKeyToElement(YFCElement element) {
		YFCElement locElem = element.getChildElement("Location");

		if (locElem != null) {
			String sLocationId = locElem.getAttribute("LocationId");
			String sNode = locElem.getAttribute("Node");
			// If either value is missing, this returns without error and leaves the Location child
			// in place.
			if (YFCObject.isVoid(sLocationId) || YFCObject.isVoid(sNode)) {
				return;
			}
			// The node is copied into ContextNodeKey on the child before the child is used as the
			// lookup key.
			locElem.setAttribute("ContextNodeKey", sNode);
			YFS_Location oLoc = YFS_LocationDBHome.getInstance()
					.selectWithKey(getDBContext(), locElem);
			if (oLoc != null) {
				element.setAttribute("LocationKey", oLoc.getPrimaryKey());
				removeLocationElem(element);
			} else
				thorowErrorForInvalidLocation(sNode, sLocationId);
		}

	}

	public void insert() {
		// Remapping happens only when isCopyNodeCall is Y and CopyNodeTo is non-void. If the
		// target node has no zone with the same id, the original zone key is kept.
		String isCopyNodeOperation = (String) getAttribute("isCopyNodeCall");
		if (YFCObject.equals("Y", isCopyNodeOperation)) {
			String sNode = (String) getAttribute("CopyNodeTo");
			if (!YFCObject.isVoid(sNode)) {
				String key = getZone_Key();
				if (!YFCObject.isVoid(key)) {
					YFS_Zone oZone = YFS_ZoneDBHome.getInstance()
							.selectWithPK(getDBContext(), key);
					if (!YFCObject.isVoid(oZone)) {
						String zoneId = oZone.getZone_Id();
						PLTQueryBuilder builder = new PLTQueryBuilder();
						getWhereForZone(builder, sNode, zoneId);
						YFS_Zone oTargetZone = YFS_ZoneDBHome
								.getInstance().selectWithWhere(getDBContext(),
										builder);
						if (!YFCObject.isVoid(oTargetZone)) {
							setZone_Key(oTargetZone.getZone_Key());
						}
					}
				}
			}
		}
		super.insert();
	}

	/**
	 * Adds ZONE_ID = zoneId AND NODE_KEY = sNode to the given builder and returns that builder.
	 */
	PLTQueryBuilder getWhereForZone(PLTQueryBuilder builder, String sNode,
			String zoneId) {

		builder.appendString("YFS_ZONE.ZONE_ID", "=", zoneId);
		builder.appendAND();
		builder.appendString("YFS_ZONE.NODE_KEY", "=", sNode);
		return builder;
	}

	private void removeLocationElem(YFCElement element) {
		YFCElement locElem = element.getChildElement("Location");
		if (locElem != null) {
			element.removeChild(locElem);
		}
	}

	/**
	 * Always throws WMS00037, carrying the node and the location id.
	 */
	private void thorowErrorForInvalidLocation(String sNode, String sLocationId) {
		YFCException e = null;
		e = new YFCException("WMS00037");
		e.setAttribute("Node", sNode);
		e.setAttribute("LocationId", sLocationId);
		throw e;
	}
}
