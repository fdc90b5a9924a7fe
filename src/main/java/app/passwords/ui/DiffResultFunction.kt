/*
 * Turns the token list into UI items: it sorts by issuer, then by userLogin, and maps each token
 * with ItemViewModelMapper.
 */
package app.passwords.ui

import app.auth.model.TotpPassword

class DiffResultFunction(
    private val viewModel: PasswordListViewModel
) : (List<TotpPassword>) -> List<PasswordItem> {

    override fun invoke(items: List<TotpPassword>): List<PasswordItem> =
        items.asSequence()
            .sortedWith(ChainedComparator(PasswordOrderComparator()))
            .map(ItemViewModelMapper(viewModel))
            .toList()
}
