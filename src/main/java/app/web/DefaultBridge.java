/*
 * Gives JsBridge a concrete final type that adds no members.
 */
package app.web;

public final class DefaultBridge extends JsBridge {
}
