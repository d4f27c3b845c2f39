/*
 * A callback that hands back one key string as its result.
 */
package unnamed;

interface ResultCallback {
    void onResult(String key);
}
