/*
 * Fragment that inflates its layout through view binding and returns the root view, with no
 * further logic. The binding is set in onCreateView and cleared in onDestroyView, so any view
 * access must fall between those two calls.
 */
package com.dalretra.breastfeedinglite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalretra.breastfeedinglite.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment() {

    private var _binding: FragmentDashboardBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, because a fragment on the back stack can
        // outlive its view and would otherwise hold a stale one.
        _binding = null
    }
}
