package com.vivo.secboxsdk.protocol;

/** The fixed fields of a packet's header: the sdk that made it, the protocol version and the cipher type. */
public class CryptoHeader {
    private final String sdkName;
    private final int version;
    private final int type;

    /**
     * PacketReader builds one from the first four bytes and the name field.
     */
    public CryptoHeader(String sdkName, int version, int type) {
        this.sdkName = sdkName;
        this.version = version;
        this.type = type;
    }

    public String getSdkName() {
        return sdkName;
    }

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }
}
