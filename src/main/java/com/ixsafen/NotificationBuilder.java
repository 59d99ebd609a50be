/*
 * Wraps a platform Notification.Builder that the full constructor fills from an existing
 * Notification plus extra content fields. Callers can then attach actions and an expanded style
 * before calling build. Each style setter constructs a BigPicture, BigText or Inbox style bound to
 * the stored builder, so the style affects the next build without being kept here. A static helper
 * does the same copying in one step, but omits subtext, chronometer and priority and ends with
 * getNotification. The no-argument constructor leaves builder null until something assigns it.
 */
package com.ixsafen;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationBuilder {

  NotificationBuilder(){
  }

  /**
   * Returns a new Notification from everything set so far, including any style attached through
   * the setters below.
   */
  public Notification build() {
    return builder.build();
  }
  /**
   * Actions accumulate on the shared builder in the order of the calls.
   */
  public void addAction(int icon, CharSequence title, PendingIntent intent) {
    builder.addAction(icon, title, intent);
  }
  /**
   * Constructing the style with the builder attaches it, so the local style need not be stored.
   * Summary text is set only when hasSummaryText is true, so summaryText is ignored otherwise.
   */
  public void setBigPictureStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, Bitmap bigPicture) {
    Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder).setBigContentTitle(bigContentTitle).bigPicture(bigPicture);
    if (hasSummaryText) {
      style.setSummaryText(summaryText);
    }
  }
  public void setBigTextStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, CharSequence bigText) {
    Notification.BigTextStyle style = new Notification.BigTextStyle(builder).setBigContentTitle(bigContentTitle).bigText(bigText);
    if (hasSummaryText) {
      style.setSummaryText(summaryText);
    }
  }
  /**
   * Lines are added in list order. An empty list gives an inbox style with only the title and
   * optional summary.
   */
  public void setInboxStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, ArrayList<CharSequence> lines) {
    Notification.InboxStyle style = new Notification.InboxStyle(builder).setBigContentTitle(bigContentTitle);
    if (hasSummaryText) {
      style.setSummaryText(summaryText);
    }
    for (CharSequence line : lines) {
      style.addLine(line);
    }
  }
  public NotificationBuilder(Context context,
                             Notification notification,
                             CharSequence contentTitle,
                             CharSequence contentText,
                             CharSequence contentInfo,
                             RemoteViews tickerView,
                             int number,
                             PendingIntent intent,
                             PendingIntent fullScreenIntent,
                             Bitmap largeIcon,
                             int progressMax,
                             int progress,
                             boolean progressIndeterminate,
                             boolean useChronometer,
                             int priority,
                             CharSequence subText) {
      // Booleans come from masking notification.flags. For example, flags holding FLAG_AUTO_CANCEL
      // but not FLAG_ONGOING_EVENT give auto-cancel true and ongoing false. The high-priority
      // argument of the full-screen intent comes from FLAG_HIGH_PRIORITY in the same way.
      builder = new Notification.Builder(context)
            .setWhen(notification.when)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, tickerView)
            .setSound(notification.sound, notification.audioStreamType)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSubText(subText)
            .setContentInfo(contentInfo)
            .setContentIntent(intent)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
            .setLargeIcon(largeIcon)
            .setNumber(number)
            .setUsesChronometer(useChronometer)
            .setPriority(priority)
            .setProgress(progressMax, progress, progressIndeterminate);
  }



  /**
   * Copies the same fields as the constructor but without subtext, chronometer or priority. It
   * returns a Notification directly instead of keeping a builder for styles or actions.
   */
  static Notification buildNotification(Context context,
                                        Notification notification,
                                        CharSequence contentTitle,
                                        CharSequence contentText,
                                        CharSequence contentInfo,
                                        RemoteViews tickerView,
                                        int number,
                                        PendingIntent intent,
                                        PendingIntent fullScreenIntent,
                                        Bitmap largeIcon,
                                        int progressMax,
                                        int progress,
                                        boolean progressIndeterminate) {

    return new Notification.Builder(context)
            .setWhen(notification.when)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, tickerView)
            .setSound(notification.sound, notification.audioStreamType)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentInfo(contentInfo)
            .setContentIntent(intent)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
            .setLargeIcon(largeIcon)
            .setNumber(number)
            .setProgress(progressMax, progress, progressIndeterminate)
            .getNotification();

  }
  Notification.Builder builder;
}
