// Stand-in for Kuguo's proxy setting (com.ralrorix.connection.ProxyConfig): the HTTP proxy a request goes through.
package com.ralrorix.connection;

public class ProxyConfig {
    private final String host;
    private final int port;

    public ProxyConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
