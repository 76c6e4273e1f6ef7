/*
 * Fragment that shows its layout through view binding and adds no further behaviour. The binding
 * lives only from onCreateView until onDestroyView. Touching binding outside that span throws,
 * because the getter unwraps a null reference.
 */
package com.dalretra.breastfeedinglite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalretra.breastfeedinglite.databinding.FragmentNotificationsBinding

class NotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here lets the destroyed views be collected while the fragment
        // object itself may remain, for example on the back stack.
        _binding = null
    }
}
