package app.auth.usecase

import com.google.gson.Gson

/**
 * Wraps one Gson instance so it can be handed around as a single dependency.
 */
class GsonHolder(val gson: Gson)
