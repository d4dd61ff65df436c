package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import com.selterex.app.common.ThemeResolver
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.GameViewModel
import com.sports.scores.baseball.schedule.cleveland.indians.R

/**
 * A tab of the game screen: it shows its part of the game in the shared GameViewModel, or its
 * empty text when the game has none, and follows the game's updates.
 */
abstract class GameTabFragment(@StringRes private val emptyText: Int) : BaseFragment() {
    override val layoutResourceId: Int = R.layout.fragment_game_tab
    /**
     * The model is shared with the activity and its other tabs, so every tab shows the same game.
     */
    protected val model by activityViewModels<GameViewModel>()
    /**
     * This looks the view up on every use, so it works only between onCreateView and
     * onDestroyView.
     */
    protected val content: LinearLayout get() = requireView().findViewById(R.id.contentLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.emptyView).setText(emptyText)
        // A failed update leaves the last shown content as it is.
        model.gameObservable.observe(viewLifecycleOwner) { if (it.isSuccess) update() }
        // The tab draws once right away, so it is filled before the game first emits.
        update()
    }

    private fun update() {
        val shown = show(model.game)
        requireView().findViewById<TextView>(R.id.emptyView).visibility = if (shown) View.GONE else View.VISIBLE
        content.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /** Fills [content] from the game; false when the game has nothing for this tab. */
    protected abstract fun show(game: Game): Boolean

    /** The child of [content] at [index], inflated from [layout] when there is none yet. */
    protected fun <T : View> child(index: Int, @LayoutRes layout: Int): T {
        // An existing child at [index] is reused, so repeated updates refill the same views. The
        // cast assumes that child came from the same layout.
        @Suppress("UNCHECKED_CAST")
        return (content.getChildAt(index) ?: ThemeResolver.inflate(LayoutInflater.from(context), layout, content)) as T
    }
}
