package com.dalretra.breastfeedinglite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher. Its layout hosts HomeFragment, which opens RegisterActivity when no name is
 * stored and FirstActivity otherwise.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing happens only because this layout hosts HomeFragment; this method starts no
        // activity itself.
        setContentView(R.layout.activity_main)
    }
}
