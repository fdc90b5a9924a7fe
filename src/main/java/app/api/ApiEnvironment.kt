/*
 * Maps each API environment to the host its requests target.
 */
package app.api

@Suppress("unused")
enum class ApiEnvironment(val host: String) {

    Production("api.company.example"),

    Test("api.testcompany.example");

    companion object
}
