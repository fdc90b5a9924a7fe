/*
 * Holds an ApiService instance and has no behaviour of its own.
 */
package app.push.token

import app.api.ApiService

class ServiceHolder(val serviceApi: ApiService)
