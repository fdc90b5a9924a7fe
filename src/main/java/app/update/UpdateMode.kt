/*
 * The two update modes, Auto and Manual, held in UpdateConfig.mode.
 */
package app.update

enum class UpdateMode {

    Auto,
    Manual
}
