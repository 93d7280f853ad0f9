/*
 * main opens a context, parses an XML input file, discards the parsed document and constructs an
 * instance. Any exception is printed rather than rethrown.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.io.FileReader;

public class WMSGetPickLocations {
	static private YFCLogCategory cat = YFCLogCategory.instance(WMSGetPickLocations.class);

	// Stand-alone harness: creates a context and parses a local PLA input file.
	public static void main(String[] args) {
		YFSContext oEnv = null;
		try {
			oEnv = new YCPContext("YFS","YFS");
			File x = new File("D:/pla.xml");
			// try-with-resources closes the reader even when parsing throws.
			try (FileReader xml = new FileReader (x)) {
				YFCDocument.parse(xml);
			}
			new WMSGetPickLocations();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
