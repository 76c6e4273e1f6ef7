package com.dalretra.breastfeedinglite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalretra.breastfeedinglite.databinding.FragmentHomeBinding

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null

    /**
     * Duplicates the GlobalData values; both copies must stay equal to read the same stored key.
     */
    companion object {
        const val MY_PREFERENCES = "MyPref"
        const val TEXT_DATA_KEY = "textData"
    }

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Private mode limits this preference file to this app.
        val sharedPref = requireActivity().getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE)

        // Read SharedPreferences to ask for a key
        val key: String? = sharedPref.getString(TEXT_DATA_KEY, null)

        // A null stored value sends the user to registration; any stored string, even empty,
        // counts as logged in.
        if(key == null) {
            // User has not logged - go to Registration
            startActivity(Intent(this@HomeFragment.requireActivity(), RegisterActivity::class.java))
        }
        else {
            // User has already logged - go to FirstActivity (Main)
            startActivity(Intent(this@HomeFragment.requireActivity(), FirstActivity::class.java))
        }

        // The root is still returned although an activity was started, so the fragment shows its
        // layout until the next screen appears.
        return root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
