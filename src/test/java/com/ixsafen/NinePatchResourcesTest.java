/*
 * Checks that NinePatchResources builds nine-patch drawables whose padding matches the art for
 * each name. It also checks that plain bitmaps come back only for icon names and that a name of
 * the wrong kind gives null from the other getter. The last lookup runs after the "dprf"
 * preference is set to a density with no art of its own, to exercise the fallback.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NinePatchResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** The paddings that the placeholder art marks, left, top, right, bottom. */
  @Test
  public void eachNinePatchHasThePaddingOfItsArt() {
    assertPadding("grad", new Rect(2, 3, 4, 5));
    assertPadding("fullscreen_border_yellow", new Rect(6, 6, 6, 6));
    assertPadding("popup_header", new Rect(8, 4, 8, 2));
    assertPadding("popup_footer", new Rect(8, 2, 8, 4));
    assertPadding("button", new Rect(10, 5, 10, 5));
    assertPadding("inside_popup", new Rect(3, 3, 3, 3));
    // a density without art of its own gets the hdpi art
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dprf", "xhdpi").commit();
    assertPadding("grad", new Rect(2, 3, 4, 5));
  }

  private void assertPadding(String name, Rect expected) {
    NinePatchDrawable drawable = NinePatchResources.getNinePatch(context, name);
    Rect padding = new Rect();
    // getPadding fills the passed Rect in place, and assertEquals then compares all four sides at
    // once.
    drawable.getPadding(padding);
    assertEquals(name, expected, padding);
  }

  @Test
  public void closeIconAndUnknownNames() {
    Bitmap close = NinePatchResources.getBitmap(context, "ic_fullscreen_close_yellow");
    assertEquals(32, close.getWidth());
    assertEquals(32, close.getHeight());
    // "grad" exists only as a nine-patch, so getBitmap gives null for it; the close icon likewise
    // has no nine-patch form.
    assertNull(NinePatchResources.getBitmap(context, "grad"));
    assertNull(NinePatchResources.getNinePatch(context, "ic_fullscreen_close_yellow"));
  }
}
