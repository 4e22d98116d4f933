/*
 * Starts a load and reports its outcome through the given loader callback.
 */
package emojicompat;

public interface MetadataRepoLoader {
    void load(LoaderCallback callback);
}
