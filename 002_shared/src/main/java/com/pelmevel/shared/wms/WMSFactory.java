package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the warehouse module's implementations of the shared contracts. The implementations
 * live in the module's business packages, so they are named here by class name, the same way
 * WMSPickAlgorithmFactory names its algorithms. Managers and the inventory updater keep state for
 * one call, so each request gets a new instance; the transaction cache is the one the context
 * holds for the module key "WMS" (registered by WMSEntityInitializer).
 */
public class WMSFactory
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSFactory.class);

	/** Module key under which WMSEntityInitializer registers the transaction cache class. */
	public static final String TRANSACTION_CACHE_MODULE = "WMS";

	private static final String NODE_MANAGER = "com.pelmevel.wms.business.inv.WMSNodeManagerImpl";
	private static final String RECEIVING_MANAGER = "com.pelmevel.wms.business.rcv.WMSReceivingManagerImpl";
	private static final String WORK_ORDER_MANAGER = "com.pelmevel.wms.business.vas.WMSWorkOrderManagerImpl";
	private static final String INVENTORY_UPDATE = "com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl";
	private static final String SHIPMENT_MANAGER = "com.pelmevel.wms.business.picking.WMSShipmentManagerImpl";
	private static final String INVENTORY_LOOKUP = "com.pelmevel.wms.business.inv.WMSInventoryLookupImpl";
	private static final String WAVE_PACK = "com.pelmevel.wms.business.packing.WMSWavePackImpl";
	private static final String MOVE_REQUEST_CREATOR = "com.pelmevel.wms.business.move.WMSMoveRequestManager";
	private static final String NODE_ITEM_DETAILS = "com.pelmevel.wms.business.common.WMSGetNodeItemDetailsImpl";

	/**
	 * Barcode translation source -> translator class. These are the fifteen sources that
	 * WMSSCPlatformBeforeBarcodeTranslationEP routes through this factory.
	 */
	private static final Map TRANSLATORS = new HashMap();
	static {
		String pkg = "com.pelmevel.wms.business.barcode.";
		TRANSLATORS.put("CaseID", pkg + "WMSLPNTranslator");
		TRANSLATORS.put("PalletID", pkg + "WMSLPNTranslator");
		TRANSLATORS.put("LocationID", pkg + "WMSLocationTranslator");
		TRANSLATORS.put("LocationBarCode", pkg + "WMSLocationTranslator");
		TRANSLATORS.put("UCC128Code", pkg + "WMSNewContainerTranslator");
		TRANSLATORS.put("DummyCaseID", pkg + "WMSDummyCaseTranslator");
		TRANSLATORS.put("DummyPalletID", pkg + "WMSDummyPalletTranslator");
		TRANSLATORS.put("BatchNo", pkg + "WMSBatchTranslator");
		TRANSLATORS.put("WaveNo", pkg + "WMSWaveTranslator");
		TRANSLATORS.put("LocationInventory", pkg + "WMSLocationInventoryTranslator");
		TRANSLATORS.put("ExistingTote", pkg + "WMSToteTranslator");
		TRANSLATORS.put("NewTote", pkg + "WMSToteTranslator");
		TRANSLATORS.put("EquipmentId", pkg + "WMSEquipmentTranslator");
		TRANSLATORS.put("ZoneID", pkg + "WMSZoneTranslator");
		TRANSLATORS.put("CartLocation", pkg + "WMSCartLocationTranslator");
	}

	private static WMSFactory _oInstance = null;

	private WMSFactory()
	{
	}

	public static synchronized WMSFactory getInstance()
	{
		if (_oInstance == null)
			_oInstance = new WMSFactory();
		return _oInstance;
	}

	/**
	 * The context's WMS transaction cache: made at the first request of a context and handed out
	 * again for every later request with the same context.
	 */
	public WMSTransactionCache getCache(YFCDBContext oCtx)
	{
		return (WMSTransactionCache) YCPTransactionCacheManager.getTransactionCache(oCtx, TRANSACTION_CACHE_MODULE);
	}

	public YFS_Item getNodeItemDetails(YFSContext oEnv, String node, String enterpriseCode, String itemId,
			String uom, String globalItemId, String transactionalUOM)
	{
		return getNodeItemDetailsImpl().getNodeItemDetails(oEnv, node, enterpriseCode, itemId, uom,
				globalItemId, transactionalUOM);
	}

	public YFS_Item getNodeItemDetails(YFSContext oEnv, String node, String enterpriseCode, String itemId,
			String uom, String globalItemId, String transactionalUOM, boolean bCreateNewInstance)
	{
		return getNodeItemDetailsImpl().getNodeItemDetails(oEnv, node, enterpriseCode, itemId, uom,
				globalItemId, transactionalUOM, bCreateNewInstance);
	}

	public WMSNodeManager getWMSNodeManager()
	{
		return (WMSNodeManager) newInstance(NODE_MANAGER);
	}

	public WMSReceivingManager getWMSReceivingManager()
	{
		return (WMSReceivingManager) newInstance(RECEIVING_MANAGER);
	}

	public WMSWorkOrderManager getWMSWorkOrderManager()
	{
		return (WMSWorkOrderManager) newInstance(WORK_ORDER_MANAGER);
	}

	public WMSInventoryUpdate getWMSInventoryUpdate()
	{
		return (WMSInventoryUpdate) newInstance(INVENTORY_UPDATE);
	}

	public WMSShipmentManager getWMSShipmentManager()
	{
		return (WMSShipmentManager) newInstance(SHIPMENT_MANAGER);
	}

	public WMSInventoryLookup getWMSInventoryLookup()
	{
		return (WMSInventoryLookup) newInstance(INVENTORY_LOOKUP);
	}

	public WMSWavePack getWMSWavePack()
	{
		return (WMSWavePack) newInstance(WAVE_PACK);
	}

	/**
	 * The move request manager works for one context, which it is built with.
	 */
	public WMSMoveRequestCreator getMoveRequestCreator(YFSContext oEnv)
	{
		try {
			return (WMSMoveRequestCreator) Class.forName(MOVE_REQUEST_CREATOR)
					.getConstructor(new Class[] { YFSContext.class })
					.newInstance(new Object[] { oEnv });
		} catch (Exception ex) {
			throw instantiationFailure(MOVE_REQUEST_CREATOR, ex);
		}
	}

	/**
	 * A new translator for the barcode translation source. A source without a WMS translator
	 * gives null.
	 */
	public YCPBarcodeTranslator getTranslator(String sBarCodeTranslationSource)
	{
		String sClassName = (String) TRANSLATORS.get(sBarCodeTranslationSource);
		if (sClassName == null) {
			if (cat.isDebugEnabled())
				cat.debug("No WMS translator for barcode source " + sBarCodeTranslationSource);
			return null;
		}
		return (YCPBarcodeTranslator) newInstance(sClassName);
	}

	private WMSGetNodeItemDetails getNodeItemDetailsImpl()
	{
		return (WMSGetNodeItemDetails) newInstance(NODE_ITEM_DETAILS);
	}

	private Object newInstance(String sClassName)
	{
		try {
			return Class.forName(sClassName).getConstructor(new Class[0]).newInstance(new Object[0]);
		} catch (Exception ex) {
			throw instantiationFailure(sClassName, ex);
		}
	}

	private RuntimeException instantiationFailure(String sClassName, Exception ex)
	{
		cat.debug("Could not create " + sClassName);
		Throwable cause = ex instanceof java.lang.reflect.InvocationTargetException ? ex.getCause() : ex;
		if (cause instanceof RuntimeException)
			return (RuntimeException) cause;
		if (cause instanceof Error)
			throw (Error) cause;
		return new YFCException((Exception) cause);
	}
}
