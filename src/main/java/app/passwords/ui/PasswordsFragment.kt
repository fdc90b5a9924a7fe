/*
 * Shows the password list screen. It binds the injected view model to the inflated layout and
 * draws every item with the same item layout. It also watches the view model's long-click and
 * delete-progress LiveData to show the delete prompt and the progress dialog.
 * DeleteProgressFunction creates, reuses and clears deleteProgressDialog. The empty-state views
 * fade and slide in once per fragment instance, 50 ms apart.
 */
package app.passwords.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import ru.brirolor.connect.BR
import ru.brirolor.connect.R
import app.client.core.views.PasswordListScreenBase
import app.ui.base.BaseFragment
import com.google.android.material.button.MaterialButton
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.OnItemBind
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordsFragment : BaseFragment() {

    val viewModel: PasswordListViewModel by viewModel()

    /**
     * DeleteProgressFunction sets and clears this, so that one dialog is reused while a deletion
     * runs.
     */
    var deleteProgressDialog: AlertDialog? = null

    /**
     * This flag lives on the fragment, not the view, so a recreated view skips the entry
     * animation.
     */
    private var animationPlayed = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(toolbar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: PasswordListScreenBase =
            DataBindingUtil.inflate(inflater, R.layout.fragment_passwords, container, false)
        binding.viewModel = viewModel
        binding.itemBinding = ItemBinding.of(OnItemBind<PasswordItem> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.view_item_password)
            itemBinding.bindExtra(BR.viewModel, viewModel)
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These observers are tied to viewLifecycleOwner, so LiveData removes them when the view
        // is destroyed.
        viewModel.longClickedItem.observe(viewLifecycleOwner, LiveDataObserver(DeletePromptFunction(this)))
        viewModel.deleteInProgress.observe(viewLifecycleOwner, LiveDataObserver(DeleteProgressFunction(this)))
        if (!animationPlayed) {
            val cardView = requireView().findViewById<CardView>(R.id.cvEmptyImage)
            fadeInView(cardView, 50)
            val title = requireView().findViewById<TextView>(R.id.tvEmptyTitle)
            fadeInView(title, 100)
            val hint = requireView().findViewById<TextView>(R.id.tvEmptyHint)
            fadeInView(hint, 150)
            val start = requireView().findViewById<MaterialButton>(R.id.tvEmptyStart)
            fadeInView(start, 200)
            animationPlayed = true
        }
    }

    /**
     * Runs a 200 ms fade-in together with a 400 ms slide up from 150 px below, both starting after
     * the delay. For example, with a delay of 200 the fade ends at 400 ms and the slide at 600 ms.
     */
    fun fadeInView(view: View, delay: Long) {
        val animationSet = AnimationSet(true)
        val fadeInAnimation: AlphaAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.duration = 200
        fadeInAnimation.startOffset = delay
        animationSet.addAnimation(fadeInAnimation)
        val translateAnimation: TranslateAnimation =
            TranslateAnimation(0.0f, 0.0f, 150.0f, 0.0f)
        translateAnimation.duration = 400
        translateAnimation.startOffset = delay
        animationSet.addAnimation(translateAnimation)
        view.startAnimation(animationSet)
    }
}
