package ru.selvotro.mobile;

import ru.selvotro.common.SerializedItem;

/**
 * The server's answer to JarData: where the built phone program can be downloaded.
 */
public class JarLocation extends SerializedItem {
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
