package oracle.communications.platform.persistence.cartridgemanagement.entity;

/**
 * How a cartridge is deployed: by the framework (DEFAULT), by the adapter (CUSTOM), or as the
 * deployables the adapter hands back (COMBINED).
 */
public enum DeployMode {
    /**
     * Stored in rows by constant name, so renaming a constant makes existing rows fail to read.
     */
    DEFAULT, CUSTOM, COMBINED
}
