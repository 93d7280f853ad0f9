/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.yfc.dom.YFCDocument;

/** translateBarCode API: hands the BarCode document to the platform's barcode translation. */
public class TranslateBarCode {
    public YFCDocument translateBarcode(YFSContext ctx, YFCDocument inDoc) {
        return new YCPTranslateBarCode().translateBarcode(ctx, inDoc);
    }
}
