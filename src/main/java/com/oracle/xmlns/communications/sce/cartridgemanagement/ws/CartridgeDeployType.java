/*
 * Describes one cartridge handed to deployCartridge: its key, a build id, the attachment that
 * carries the archive, and properties scoped to this cartridge. All four fields are plain
 * references that stay null until set, and none is checked or copied here.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * A cartridge sent for deployment, its archive as an attachment.
 */
public class CartridgeDeployType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private String buildId;
    /**
     * Points at the archive through a swaRef to a MIME part of the same SOAP message, instead of
     * holding the bytes inline.
     */
    private AttachmentType attachment;
    private ArrayOfPropertiesType cartridgeProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public AttachmentType getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentType attachment) {
        this.attachment = attachment;
    }

    public ArrayOfPropertiesType getCartridgeProperties() {
        return cartridgeProperties;
    }

    public void setCartridgeProperties(ArrayOfPropertiesType cartridgeProperties) {
        this.cartridgeProperties = cartridgeProperties;
    }
}
