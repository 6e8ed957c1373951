package com.calvotro.clover_app.ui.activity

import android.content.Intent
import android.os.Bundle
import com.calvotro.clover_app.R
import com.calvotro.myweather.BaseActivity

class CSPopupActivity : BaseActivity() {

    var link: String? = null

    /**
     * Hands the back press to the dispatcher, which closes the screen when no callback takes it.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cspopup)
        val intent: Intent? = intent
        intent?.let {
            // Stays null when the launching intent has no "PARAM_LINK" extra.
            link = it.getStringExtra("PARAM_LINK")
        }
    }

    override fun finish() {
        super.finish()
    }
}
