/*
 * Serializable name/value pair of strings; CartridgeManager.properties turns each Properties entry
 * into one of these by applying String.valueOf to both key and value.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * A named property value sent with a request.
 */
public class PropertyType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
