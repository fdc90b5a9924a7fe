/*
 * Shared AppCompat base for activities, adding no behavior.
 */
package app.ui.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
