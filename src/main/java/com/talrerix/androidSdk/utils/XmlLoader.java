package com.talrerix.androidSdk.utils;

import android.content.Context;

import com.mellanex.popstar.utils.Helper;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads tags of an XML entry of the app's package, such as "assets/GalrovelConfig.xml".
 */
public class XmlLoader {
	private Document _doc;

	public XmlLoader(Context context, String path) {
		InputStream is = Helper.readRawFile(context, path);
		try {
			// Any read or parse failure is only logged; _doc stays null, and every GetTagName call
			// then answers "".
			_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			is.close();
		} catch (Exception e) {
			Logger.Error("XmlLoader:" + path + " " + e.getMessage());
		}
	}

	/**
	 * Text of the first tag of that name, or "" when the file or the tag is absent.
	 */
	public String GetTagName(String tag) {
		if (_doc == null) {
			return "";
		}
		NodeList nodes = _doc.getElementsByTagName(tag);
		// The text is trimmed, so whitespace-only content counts as "", the same as an empty tag.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}
}
