/*
 * Empty class with no members or state, used only as a type.
 */
package app.di.modules.util

class PlaceholderHolder
