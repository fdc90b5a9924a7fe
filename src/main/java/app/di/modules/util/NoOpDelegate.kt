/*
 * Empty implementation of PushCredentials, with no members of its own.
 */
package app.di.modules.util

import app.push.PushCredentials

class NoOpDelegate : PushCredentials
