package com.fenrarex.musicstation.network.netty;

/**
 * UDP client: MainActivity stops one when it holds one; nothing creates one yet.
 */
public class NettyUdpClient {

    public void stop() {
    }
}
