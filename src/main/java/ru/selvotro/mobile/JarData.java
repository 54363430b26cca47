/*
 * Serializable holder for a UID and jar content kept as a string. The byte methods convert through
 * helpers inherited from SerializedItem.
 */
package ru.selvotro.mobile;

import ru.selvotro.common.SerializedItem;

public class JarData extends SerializedItem {
    private String gbUID;

    public String getGbUID() {
        return gbUID;
    }

    public void setGbUID(String gbUID) {
        this.gbUID = gbUID;
    }

    public byte[] retrieveJarDataBytes() {
        return getbyteFromString(jarDataString);
    }


    private String jarDataString;

    public String getJarDataString() {
        return jarDataString;
    }

    /**
     * Stores only the string form; retrieveJarDataBytes converts it back to bytes on each call.
     */
    public void putJarDataBytes(byte[] jarDataBytes) {
        this.jarDataString = getStringFrombytes(jarDataBytes);
    }

    public void setJarDataString(String jarDataString) {
        this.jarDataString = jarDataString;
    }
}
