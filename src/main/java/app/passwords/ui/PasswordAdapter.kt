/*
 * Holds the observable list of password items and changes it by at most one removal or insertion
 * per call when the size changes. This lets bound views animate a single change.
 */
package app.passwords.ui

import androidx.databinding.ObservableArrayList

class PasswordAdapter : ObservableArrayList<PasswordItem>() {

    /**
     * Replaces the items when the list is empty or the sizes match,
     * otherwise removes or inserts the first item that differs.
     */
    fun setItems(items: List<PasswordItem>) {

        when {
            this.isEmpty() || this.size == items.size -> {
                this.clear()
                this.addAll(items)
            }
            // Removes only the first item whose id is missing: with [A,B,C] and a new list of
            // [A,C], B at index 1 is removed. It returns at once, so the loop never keeps going
            // over a changed list.
            this.size > items.size -> {
                val targetItemIds = items.associateBy { it.itemId }

                for ((index, item) in this.withIndex()) {
                    if (!targetItemIds.containsKey(item.itemId)) {
                        this.removeAt(index)
                        return
                    }
                }
            }
            // Inserts only the first new id at its target index: with [A,C] and a new list of
            // [A,B,C], B goes in at index 1.
            this.size < items.size -> {
                val initialItemIds = this.associateBy { it.itemId }

                for ((index, item) in items.withIndex()) {
                    if (!initialItemIds.containsKey(item.itemId)) {
                        this.add(index, item)
                        return
                    }
                }
            }
        }
    }
}
