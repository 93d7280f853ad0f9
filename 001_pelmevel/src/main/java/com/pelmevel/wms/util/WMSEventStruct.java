package com.pelmevel.wms.util;

import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Hashtable;

/**
 * Holds the values taken by WMSEventBridge.raiseEntityEvent: the transaction, event, entity, ship
 * node and key data table. Setters store references directly, with no checks.
 */
public class WMSEventStruct {
	
	private String transactionId;
	private String eventId;
	private YFCEntity entity;
	private String shipNode;
	private Hashtable keyDataTable;
	/**
	 * @return Returns the entity.
	 */
	public YFCEntity getEntity() {
		return entity;
	}
	/**
	 * @param entity The entity to set.
	 */
	public void setEntity(YFCEntity entity) {
		this.entity = entity;
	}
	/**
	 * @return Returns the eventId.
	 */
	public String getEventId() {
		return eventId;
	}
	/**
	 * @param eventId The eventId to set.
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	/**
	 * @return Returns the keyDataTable.
	 */
	public Hashtable getKeyDataTable() {
		return keyDataTable;
	}
	/**
	 * @param keyDataTable The keyDataTable to set.
	 */
	public void setKeyDataTable(Hashtable keyDataTable) {
		this.keyDataTable = keyDataTable;
	}
	/**
	 * @return Returns the shipNode.
	 */
	public String getShipNode() {
		return shipNode;
	}
	/**
	 * @param shipNode The shipNode to set.
	 */
	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}
	/**
	 * @return Returns the transactionId.
	 */
	public String getTransactionId() {
		return transactionId;
	}
	/**
	 * @param transactionId The transactionId to set.
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
