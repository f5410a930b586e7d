/*
 * Parses an XML string into an object tree; a new JAXB context is built from the given class on
 * every call, and parse errors surface as JAXBException.
 */
package com.lc.ibps.base.core.util;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBUtil {
	/**
	 * 按 ObjectFactory 所在的包解析 XML。
	 */
	public static Object unmarshall(String xml, Class<?> objectFactory) throws JAXBException {
		return JAXBContext.newInstance(objectFactory).createUnmarshaller().unmarshal(new StringReader(xml));
	}
}
