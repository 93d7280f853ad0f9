package com.pelmevel.wms.business.barcode;

/**
 * Serial number translator; behaves exactly as WMSSerialTranslator.
 */
public class WMSSerialNumberTranslator extends WMSSerialTranslator {

}
