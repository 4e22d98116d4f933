/*
 * Carries the metadata loader used for the emoji font, fixed at construction.
 */
package emojicompat;

public final class FontRequestConfig {
    public final MetadataRepoLoader metadataLoader;

    public FontRequestConfig(MetadataRepoLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
