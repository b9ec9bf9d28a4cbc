/*
 * Shows the splash layout, waits 2.5 seconds in a coroutine, then opens MainActivity and finishes
 * itself so Back does not return here.
 */
package pe.com.evbelor.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pe.com.evbelor.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The coroutine belongs to this activity's lifecycle, so leaving before the delay ends
        // cancels it and MainActivity is not started.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            mostrarSplash()
        }
    }

    suspend fun mostrarSplash() {
        delay(2500L)
        startActivity(Intent(this, MainActivity::class.java))
        // Removes the splash from the back stack.
        finish()
    }
}
