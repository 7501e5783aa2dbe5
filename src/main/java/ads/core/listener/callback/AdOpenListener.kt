/*
 * Declares an empty listener interface with no callbacks to implement.
 */
package ads.core.listener.callback

interface AdOpenListener {
}
