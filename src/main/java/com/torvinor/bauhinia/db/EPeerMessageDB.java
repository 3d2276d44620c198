package com.torvinor.bauhinia.db;

/**
 * Secret peer messages: peer_message rows with secret = 1.
 */
public class EPeerMessageDB extends PeerMessageDB {
    private static EPeerMessageDB instance = new EPeerMessageDB();

    public static EPeerMessageDB getInstance() {
        return instance;
    }

    private EPeerMessageDB() {
        secret = 1;
    }
}
