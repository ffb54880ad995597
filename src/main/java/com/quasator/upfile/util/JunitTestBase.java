/*
 * Gives JUnit subclasses console logging before their tests when log4j has no appender configured.
 */
package com.quasator.upfile.util;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.LogManager;
import org.junit.BeforeClass;

/**
 * 测试的基类：没有日志配置时把日志输出到控制台
 */
public class JunitTestBase {

	@BeforeClass
	public static void configureLogging() {
		// Appenders that are already configured are kept; only a root logger without any gets the
		// console one.
		if (!LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
		}
	}
}
