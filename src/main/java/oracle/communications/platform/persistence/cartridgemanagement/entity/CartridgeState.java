package oracle.communications.platform.persistence.cartridgemanagement.entity;

/**
 * Whether an installed cartridge is in use.
 */
public enum CartridgeState {
    /**
     * Searches bind these by name(), so a renamed constant stops matching values already stored
     * under the old name.
     */
    ACTIVE, INACTIVE
}
