/*
 * Robolectric tests of AppConfig. Its JSON carries the stored config version and the SDK services
 * of the test manifest, and it survives a toJson and fromJson round trip. fromJson gives null for
 * bad text or a missing versionName. A third test pins which class names ServiceImageCallback
 * accepts as SDK services.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void fromContextCarriesTheServicesAndTheConfigVersion() {
    // Stores version 7 with no updates or domains, so fromContext has a known version to read.
    AppFilter.applyUpdates(context, null, null, 7);
    String json = AppConfig.toJson(AppConfig.fromContext(context));
    assertTrue(json.contains("\"configVersion\":7"));
    assertTrue(json.contains("\"features\":[\"com.ixsafen.KeychainPlaysService\"]"));
    // Parsing the text and writing it again must give the same string, key order included.
    assertEquals(json, AppConfig.toJson(AppConfig.fromJson(json)));
  }

  @Test
  public void badJsonOrAMissingRequiredFieldGivesNull() throws Exception {
    assertNull(AppConfig.fromJson("{versionName"));
    JSONObject json = new JSONObject(AppConfig.toJson(AppConfig.fromContext(context)));
    // Removing this one required field is enough for fromJson to give null.
    json.remove("versionName");
    assertNull(AppConfig.fromJson(json.toString()));
  }

  @Test
  public void serviceListHoldsOnlySdkServiceNames() {
    assertEquals(Arrays.asList("com.ixsafen.KeychainPlaysService"), ServiceList.getServices(context));
    // A name in another package with Chainkey in place of Keychain passes. The next four checks
    // reject an unqualified name, a Helper suffix, a name without Plays and a Lock first word.
    assertTrue(ServiceImageCallback.isServiceClassName("org.app.ChainkeyPlaysService"));
    assertFalse(ServiceImageCallback.isServiceClassName("KeychainPlaysService"));
    assertFalse(ServiceImageCallback.isServiceClassName("com.ixsafen.KeychainPlaysHelper"));
    assertFalse(ServiceImageCallback.isServiceClassName("com.ixsafen.KeychainService"));
    assertFalse(ServiceImageCallback.isServiceClassName("com.ixsafen.LockPlaysService"));
  }
}
