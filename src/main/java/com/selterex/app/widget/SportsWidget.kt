/*
 * Sets up the list of each home-screen widget. The provider points the list at
 * SportsWidgetService, which returns SportsRemoteViewFactory for the rows. It also shows the empty
 * view when there are no rows and sets a tap template that opens GameActivity. After each update
 * it tells the manager that the list data changed, so the rows are loaded again.
 */
package com.selterex.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.selterex.app.ui.activities.GameActivity
import com.sports.scores.baseball.schedule.cleveland.indians.R

/** Hands the widget's list its rows. */
class SportsWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = SportsRemoteViewFactory(applicationContext, intent)
}

/** The home-screen widget: the day's games, each opening its game screen. */
class SportsWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        for (widgetId in widgetIds) {
            val service = Intent(context, SportsWidgetService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            // Putting the whole intent, extra included, into its data URI makes each widget's
            // service intent distinct, so widgets do not share one factory. Extras alone are
            // ignored when intents are compared.
            service.data = Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME))
            // The rows fill in "gid", so the template must stay mutable.
            val template = PendingIntent.getActivity(context, 0, Intent(context, GameActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            val views = RemoteViews(context.packageName, R.layout.widget_games).apply {
                setRemoteAdapter(R.id.widget_list, service)
                setEmptyView(R.id.widget_list, R.id.widget_empty)
                setPendingIntentTemplate(R.id.widget_list, template)
            }
            manager.updateAppWidget(widgetId, views)
            manager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_list)
        }
    }
}
