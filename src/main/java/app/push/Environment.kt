/*
 * Says where the push API lives: each Environment gives a base URL, and a test and a production
 * instance are provided.
 */
package app.push

interface Environment {

    val baseUrl: String

    companion object {

        val TEST: Environment = object : Environment {
            override val baseUrl: String = "https://api.test.push.example/"
        }

        val PRODUCTION: Environment = object : Environment {
            override val baseUrl: String = "https://api.push.example/"
        }
    }

}
