/*
 * Inflates the subclass's layout as the fragment's view without attaching it, because the fragment
 * manager adds the view to the container itself.
 */
package com.selterex.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment whose view is its layout. */
abstract class BaseFragment : Fragment() {
    abstract val layoutResourceId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResourceId, container, false)
}
