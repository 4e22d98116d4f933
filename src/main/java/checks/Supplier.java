/*
 * Produces a value on demand as a plain object; the default encoder config resolver implements it.
 */
package checks;

public interface Supplier {
    Object get();
}
