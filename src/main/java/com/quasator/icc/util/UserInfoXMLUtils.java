/*
 * Saves user credentials, tags and keys to XML files with dom4j, and loads XML documents back.
 * saveUserLogin and saveUserKey each build a fresh document with a customer root, write null
 * fields as empty text, and pass it to doc2XmlFile. doc2XmlFile creates the parent directories and
 * writes pretty-printed UTF-8, overwriting the file. load returns null when reading fails, so
 * callers must check for it.
 */
package com.quasator.icc.util;

import com.quasator.icc.bean.SystemInformation;
import com.quasator.icc.bean.UserLogin;
import com.quasator.icc.key.UserKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * doc2XmlFile(Document,String)将Document对象保存为一个xml文件到磁盘
 * load(String) 从磁盘中加载xml文档
 */
public class UserInfoXMLUtils{


	private static Logger logger = Logger.getLogger(UserInfoXMLUtils.class); 
	/**
	 * Both paths are resolved once, from SystemInformation, when the class loads.
	 */
	public static final String USERINFO_XML = SystemInformation.getUserInfoFilePath();
	public static final String USERSETTING_XML = SystemInformation.getUserSettingFilePath();

	
    /**
     * 将Document对象保存为一个xml文件到磁盘
     */
    private static boolean doc2XmlFile(Document document,String filename){
    	boolean flag = true;


		// Parent directories are created first so FileOutputStream does not fail on a missing
		// folder. The result of mkdirs is ignored because it is false when the folders already
		// exist.
		new File(filename).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(filename)) {
			OutputFormat format = OutputFormat.createPrettyPrint();  
			format.setEncoding("UTF-8"); 
		   	XMLWriter writer = new XMLWriter(out,format);
	    	writer.write(document);
	    	writer.close();
		} catch (IOException e) {
			// Failures are logged and reported only through the false return, which both save
			// methods ignore.
			flag = false;
			logger.error(e.getMessage(), e);
		}	    
	    /*执行成功,需返回true*/    
	    return flag;
    }
	
    
    
    /**
     * 从磁盘中加载xml文档
     */
    public synchronized static Document load(String filename){
    	
    	/*加载成功才能将其返回*/
        Document result = null;
    	
        SAXReader saxReader = new SAXReader();
        // reject DOCTYPE declarations to prevent external entity resolution
        try {
			// If the parser does not support the feature, the error is logged and loading
			// continues without it.
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			logger.error(e.getMessage(), e);
		}
        
        try {
			// A missing or malformed file is logged and leaves the result null.
			result = saxReader.read(new File(filename));
		} catch (DocumentException e) {
			logger.error(e.getMessage(), e);
		}
		return result;
    }

    
    
	/**添加user key*/
	public static void saveUserKey(UserKey userkey){
	    
	    Document doc = DocumentHelper.createDocument();
	   
	    Element root = doc.addElement("customer");
	    Element userId = root.addElement("userId");
	    // Null fields become empty elements, so the document always has the same elements.
	    userId.setText(userkey.getUserId() == null ? "" : userkey.getUserId());
	    Element userToken = root.addElement("userKey");
	    userToken.setText(userkey.getUserKey()==null ? "" : userkey.getUserKey());

	    /*保存到xml*/
		doc2XmlFile(doc,USERSETTING_XML);
	    
	}
	
	
	public static void saveUserLogin(UserLogin login){
	    
	    Document doc = DocumentHelper.createDocument();
	   
	    Element root = doc.addElement("customer");
	    Element username = root.addElement("username");
	    username.setText(login.getEmail() == null ? "" : login.getEmail());
	    Element password = root.addElement("password");
	    password.setText(login.getPassword()==null ? "" : login.getPassword());

	    Element tags = root.addElement("tags");
	    if(login.getTags() != null){
	    	for(String tag : login.getTags()){
	    		// Each tag becomes its own tag element under tags, in the order getTags returns
	    		// them.
	    		tags.addElement("tag").setText(tag);
	    	}
	    }
	    
	    /*保存到xml*/
		doc2XmlFile(doc,USERINFO_XML);
	    
	}
	
	
	
}
