package com.quasator.upfile.util;

import org.apache.log4j.BasicConfigurator;
import org.junit.BeforeClass;

/**
 * 测试的基类：把日志输出到控制台
 */
public class JunitTestBase {

    @BeforeClass
    public static void configureLogging() {
        BasicConfigurator.resetConfiguration();
        BasicConfigurator.configure();
    }
}
