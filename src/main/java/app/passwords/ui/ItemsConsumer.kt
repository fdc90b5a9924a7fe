/*
 * Passes each new item list to the view model's differ.
 */
package app.passwords.ui

import io.reactivex.functions.Consumer

class ItemsConsumer(
    private val viewModel: PasswordListViewModel
) : Consumer<List<PasswordItem>> {

    override fun accept(list: List<PasswordItem>) = viewModel.differ.setItems(list)
}
