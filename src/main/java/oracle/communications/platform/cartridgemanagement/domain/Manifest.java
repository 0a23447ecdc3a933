package oracle.communications.platform.cartridgemanagement.domain;

/**
 * The manifest of a cartridge archive.
 */
public interface Manifest {

    /**
     * The identification is the only thing this interface exposes.
     */
    ManifestIdentification getIdentification();
}
