/*
 * Robolectric tests for SettingsState equality and for PayloadEncoder. Each test builds states
 * with the state helper and then changes one field. They check that equals, sameAs and hashCode
 * treat JSON extras as equal regardless of key order. They also check that fresh states compare
 * without errors, that encoding then decoding gives back an equal state, and that bad text decodes
 * to null.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStateTest {

  /**
   * Fixes title, priority 2 and key k/v, so two states built here differ only in extras unless a
   * test changes a field afterwards.
   */
  private static SettingsState state(String extras) throws Exception {
    SettingsState state = new SettingsState();
    state.info.title = "t";
    state.info.priority = 2;
    state.key.name = "k";
    state.key.value = "v";
    state.extras = new JSONObject(extras);
    return state;
  }

  @Test
  public void extrasAreComparedByValueInAnyKeyOrder() throws Exception {
    SettingsState a = state("{\"a\":1,\"b\":{\"c\":[1,\"x\"]}}");
    // Same entries as a, in the other key order.
    SettingsState b = state("{\"b\":{\"c\":[1,\"x\"]},\"a\":1}");
    assertEquals(a, b);
    assertTrue(a.sameAs(b));
    assertEquals(a.hashCode(), b.hashCode());
  }

  @Test
  public void freshStatesWithNoKeyCompareWithoutThrowing() throws Exception {
    assertEquals(new SettingsState(), new SettingsState());
    assertTrue(new SettingsState().sameAs(new SettingsState()));
    // A default state must differ from one with filled fields, even when its extras are empty.
    assertFalse(new SettingsState().equals(state("{}")));
  }

  @Test
  public void statesThatDifferAreNotEqual() throws Exception {
    SettingsState a = state("{\"b\":{\"c\":[1,\"x\"]}}");
    // The array items swap places, from [1,"x"] to ["x",1], and the states must not be equal, so
    // arrays compare by position.
    SettingsState extras = state("{\"b\":{\"c\":[\"x\",1]}}");
    assertFalse(a.equals(extras));
    assertFalse(a.sameAs(extras));
    assertFalse(a.equals(state("{\"b\":{\"c\":[1,\"x\"]},\"d\":0}")));
    SettingsState priority = state("{\"b\":{\"c\":[1,\"x\"]}}");
    priority.info.priority = 3;
    assertFalse(a.equals(priority));
    SettingsState key = state("{\"b\":{\"c\":[1,\"x\"]}}");
    key.key.value = "w";
    assertFalse(a.sameAs(key));
    assertFalse(a.equals("not a state"));
  }

  @Test
  public void payloadEncoderRoundTripAndBadText() throws Exception {
    SettingsState a = state("{\"a\":[1,2]}");
    // Setting pinned makes the round trip cover a field the helper leaves at its default.
    a.info.pinned = true;
    assertEquals(a, PayloadEncoder.decode(PayloadEncoder.encode(a)));
    assertNull(PayloadEncoder.decode("not json"));
    // Valid JSON with only an empty info object still decodes to null.
    assertNull(PayloadEncoder.decode("{\"info\":{}}"));
  }
}
