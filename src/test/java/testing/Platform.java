package testing;

import org.junit.rules.ExternalResource;

import standin.PlatformServer;

/** The publisher-server stand-in for one test, with the proxy setting pointing at it. */
public class Platform extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.startAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
