/*
 * Stand-in for the Facebook SDK's app-events-logger companion, which callers only read.
 */
package fbsdk;

public final class LoggerCompanion {
}
