/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.bct;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * A barcode translator. The input is a BarCode document (BarCodeData, BarCodeType, a
 * BarCodeTranslation child describing the translation source, a ContextualInfo child and other
 * contextual blocks); the output is a BarCode document with a Translations child holding one
 * Translation per match, or null when the barcode means nothing to this translator.
 */
public interface YCPBarcodeTranslator {
    YFCDocument translateBarcode(YFSContext ctx, YFCDocument inDoc);
}
