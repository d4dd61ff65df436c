/*
 * Sets each subclass's layout as the content inside onCreate, so subclasses can find their views
 * once super.onCreate returns.
 */
package com.selterex.app.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An activity whose content is its layout. */
abstract class BaseActivity : AppCompatActivity() {
    abstract val layoutResourceId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResourceId)
    }
}
