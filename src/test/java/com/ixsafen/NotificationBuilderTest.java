/*
 * Checks that NotificationBuilder and its static buildNotification copy a template Notification's
 * icon, time and flags into the result. It also checks that title, text, sub text, number,
 * progress, actions and style extras end up under the keys of Android's Notification extras. Every
 * test builds from a fresh template and, where it uses the constructor, from a fresh builder with
 * the same argument list.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final PendingIntent intent =
      PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

  /**
   * The template carries FLAG_ONGOING_EVENT, FLAG_AUTO_CANCEL and when = 1234. The tests look for
   * these values after build to show that the template's fields were kept.
   */
  private static Notification template() {
    Notification template = new Notification();
    template.icon = android.R.drawable.ic_dialog_info;
    template.when = 1234L;
    template.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
    return template;
  }

  /**
   * Of these arguments, the tests check that 3 becomes notification.number, 40 becomes
   * EXTRA_PROGRESS, "title" becomes EXTRA_TITLE and "sub" becomes EXTRA_SUB_TEXT. The constructor
   * decides what the other positions mean.
   */
  private NotificationBuilder builder() {
    return new NotificationBuilder(context, template(), "title", "text", "info", null, 3, intent,
        null, null, 100, 40, false, true, Notification.PRIORITY_HIGH, "sub");
  }

  @Test
  public void fullConstructorWithAnAction() {
    NotificationBuilder builder = builder();
    builder.addAction(android.R.drawable.ic_menu_send, "send", intent);
    Notification notification = builder.build();
    assertEquals("title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("sub", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
    assertEquals(1234L, notification.when);
    assertEquals(3, notification.number);
    assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    // Masking with three flags proves two things at once: both template flags survive and
    // FLAG_ONLY_ALERT_ONCE is not set. The masked value must equal exactly the OR of the two
    // template flags.
    assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL,
        notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL
            | Notification.FLAG_ONLY_ALERT_ONCE));
    assertEquals("send", notification.actions[0].title.toString());
  }

  @Test
  public void eachStyleSetsItsTitleAndSummaryOnlyWhenAsked() {
    NotificationBuilder picture = builder();
    // The true argument asks for the summary, so EXTRA_SUMMARY_TEXT is "summary" here. The
    // big-text style below passes false, and the key is absent there.
    picture.setBigPictureStyle("big picture", true, "summary",
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    Bundle extras = picture.build().extras;
    assertEquals("big picture", extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
    assertEquals("summary", extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

    NotificationBuilder text = builder();
    text.setBigTextStyle("big text", false, "summary", "long text");
    extras = text.build().extras;
    assertEquals("long text", extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    assertNull(extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));

    NotificationBuilder inbox = builder();
    // The inbox lines come back as EXTRA_TEXT_LINES in the order they were added, so
    // Arrays.toString gives "[one, two]".
    inbox.setInboxStyle("inbox", false, null, new ArrayList<CharSequence>(Arrays.asList("one", "two")));
    CharSequence[] lines = inbox.build().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
    assertEquals("[one, two]", Arrays.toString(lines));
  }

  @Test
  public void buildNotificationCopiesTheTemplate() {
    // The static form ends after the first boolean and lacks the constructor's last three
    // arguments. It has no sub-text argument, and the test checks that EXTRA_SUB_TEXT is never
    // put.
    Notification notification = NotificationBuilder.buildNotification(context, template(), "title",
        "text", "info", null, 2, intent, null, null, 0, 0, false);
    assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL,
        notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL
            | Notification.FLAG_ONLY_ALERT_ONCE));
    assertEquals(1234L, notification.when);
    assertEquals(android.R.drawable.ic_dialog_info, notification.icon);
    assertEquals("text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertFalse(notification.extras.containsKey(Notification.EXTRA_SUB_TEXT));
  }
}
