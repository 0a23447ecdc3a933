/*
 * Carries the property entries that a request passes along as one array; the getter and setter
 * share the same array reference, with no copy.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * The properties of a request.
 */
public class ArrayOfPropertiesType implements Serializable {

    private static final long serialVersionUID = 1L;
    private PropertyType[] property;

    public PropertyType[] getProperty() {
        return property;
    }

    public void setProperty(PropertyType[] property) {
        this.property = property;
    }
}
