/*
 * Uploads one fixed local path through CCUploader with every other argument null, and prints the
 * returned string.
 */
package com.quasator.upfile.main;

import com.quasator.upfile.util.JunitTestBase;

import org.junit.Test;

public class CCUploaderTest extends JunitTestBase {

    @Test
    public void uploadPrintsVideoId() {
        String result = CCUploader.upload("d://1.mp4", null, null, null, null);
        System.out.println("VID:" + result);
    }

}
