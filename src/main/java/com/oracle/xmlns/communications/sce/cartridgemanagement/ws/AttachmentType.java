package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.net.URI;

/**
 * Names a SOAP attachment: the swaRef is "cid:" followed by the MIME part's content id.
 */
public class AttachmentType implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The name is kept apart from the swaRef URI; nothing here ties one to the other or checks the
     * cid: form.
     */
    private String name;
    private URI swaRefMimeContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public URI getSwaRefMimeContent() {
        return swaRefMimeContent;
    }

    public void setSwaRefMimeContent(URI swaRefMimeContent) {
        this.swaRefMimeContent = swaRefMimeContent;
    }
}
