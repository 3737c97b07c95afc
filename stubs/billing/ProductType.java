/*
 * Stand-in for the Facebook SDK's in-app-purchase product types.
 */
package billing;

public enum ProductType {
    INAPP,
    SUBS
}
