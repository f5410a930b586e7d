/*
 * Serializes a dom4j document to indented XML text in memory and turns the checked IOException
 * into an unchecked IllegalStateException.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class Dom4jUtil {
	/**
	 * 文档转为格式化的 UTF-8 XML 文本。
	 */
	public static String docToString(Document document) {
		StringWriter writer = new StringWriter();
		try {
			XMLWriter xmlWriter = new XMLWriter(writer, OutputFormat.createPrettyPrint());
			xmlWriter.write(document);
			xmlWriter.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return writer.toString();
	}
}
