package app.push

/**
 * Credentials the push API may ask for; the app's calls need none.
 */
interface PushCredentials
