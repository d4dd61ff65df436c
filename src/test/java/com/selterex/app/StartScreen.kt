/*
 * Seeds a finished, a live and a scheduled game, launches TeamActivity, and checks the list count
 * and the title. It then renders the whole window in native graphics mode, where drawing into a
 * Bitmap yields real pixels.
 */
package com.selterex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.library.base.model.GameStatus
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app from its launcher with a few games in the store and writes its screen to target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun launcherListsTheTeamsGames() {
        // save clears the store, so the later games go through saveGame to be kept.
        TestGames.save(1, GameStatus.FINAL, DateTime.now().minusDays(1), homeScore = 5, awayScore = 3)
        GameRepo.saveGame(TestGames.game(2, GameStatus.LIVE, DateTime.now().minusHours(1), 2, 2))
        GameRepo.saveGame(TestGames.game(3, GameStatus.SCHEDULED, DateTime.now().plusDays(1)))
        val activity = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        // Idling lets queued main-thread work fill the list before the items are counted.
        shadowOf(activity.mainLooper).idle()
        val list = activity.findViewById<RecyclerView>(R.id.gamesList)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Cleveland Guardians", activity.supportActionBar!!.title)

        val root: View = activity.window.decorView
        // setup has already laid out the window, so its width and height are nonzero here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target must already exist. PNG is
        // lossless, so the quality of 100 has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
