// Stand-in for Fabric (io.fabric.sdk.android), a crash-report service this machine lacks: a kit.
package io.fabric.sdk.android;

/**
 * The library's Kit also declares getVersion and getIdentifier for each kit to implement.
 */
public abstract class Kit {
}
