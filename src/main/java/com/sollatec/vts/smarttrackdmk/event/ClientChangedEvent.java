package com.sollatec.vts.smarttrackdmk.event;

/**
 * Posted on the bus when the spadmin user selects another client.
 */
public class ClientChangedEvent {

    private String data;

    public ClientChangedEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
