/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

/**
 * The contextual information that comes with a barcode (the ContextualInfo element of the
 * translator input). Translators read it as an element through
 * YCPBarcodeTranslatorImpl.getContextualInfo().
 */
public class ContextualInfo {
}
