/*
 * The outcome of a version check: up to date, recommended version, or required update.
 */
package app.update

sealed class UpdateResult {

    object UpToDate : UpdateResult()
    class Postponed constructor(val version: Long) : UpdateResult()
    object UpdateRequired : UpdateResult()
}
