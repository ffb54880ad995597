package testsupport;

import java.io.File;

import stubs.StubServers;

/** Starts the stand-in servers of stubs/ once for the whole test run, on the ports the build names. */
public class Stand {

    private static StubServers servers;

    public static synchronized StubServers servers() throws Exception {
        if (servers == null) {
            servers = new StubServers(new File("stubs/data.txt"), Integer.getInteger("stub.api.port"),
                    Integer.getInteger("stub.upload.port")).start();
        }
        return servers;
    }
}
