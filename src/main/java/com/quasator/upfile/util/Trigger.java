/*
 * Fetches a URL with an HTTP GET through a new HttpWrapper and returns the body either as a string
 * or, via build, parsed into a dom4j Document. The shorter overloads only fill in a null parameter
 * map or a default timeout before reaching the three-argument stringTrigger.
 */
package com.quasator.upfile.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Trigger {
	private static Logger logger = Logger.getRootLogger();

	public static String singleThreadTrigger(String trigger) throws IOException {
		// Uses a fixed timeout of 5, in whatever unit HttpWrapper.retrieve expects for its timeout
		// argument.
		return stringTrigger(trigger, null, 5);
	}

	public static String stringTrigger(String trigger, int timeout) {
		return stringTrigger(trigger, null, timeout);
	}

	public static String stringTrigger(String trigger,
			HashMap<String, String> param, int timeout) {
		HttpWrapper httpWrapper = new HttpWrapper();
		return httpWrapper.retrieve(trigger, HttpWrapper.HttpMethod.GET, param, timeout);
	}

	public static Document xmlTrigger(String trigger, int timeout) {
		return xmlTrigger(trigger, null, timeout);
	}

	public static Document xmlTrigger(String trigger,
			HashMap<String, String> param, int timeout) {
		return build(stringTrigger(trigger, param, timeout));
	}

	public static Document build(String xmlString) {
		if (logger.isDebugEnabled())
			logger.debug("xmlString=" + xmlString);
		// A null body gives null, and a body that fails to parse is logged and also gives null, so
		// callers cannot tell the two cases apart.
		if (xmlString == null) {
			return null;
		}
		try {
			return DocumentHelper.parseText(xmlString);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return null;
	}

	public static void main(String[] args) {
		// Demo run: it expects a root element holding a result flag and server children, and
		// prints the serverDomain of the first server.
		String getUploadServerUrl = "http://encoder.example/servlet/getuploadserver";
		Document result = Trigger.xmlTrigger(getUploadServerUrl, 1);
		System.out.println(result.asXML());

		Element element = result.getRootElement().element("result");
		String flag = element.getText();
		System.out.println(flag);
		List<Element> servers = result.getRootElement()
				.elements("server");
		System.out.println(flag + " "
				+ servers.get(0).element("serverDomain").getText());
	}
}
