package oracle.communications.platform.cartridgemanagement.client.domain;

/**
 * What the server has of a cartridge: none of its type, not this one, a lower, the same or a
 * higher version; or ERROR when the check failed.
 */
public enum CartridgeVersionCheckResult {
    /**
     * Ordinals follow this order, so reordering changes ordinal() and compareTo results.
     */
    ERROR, NO_CARTRIDGES, NOT_EXIST, LOWER_EXIST, SAME_EXIST, HIGHER_EXIST
}
