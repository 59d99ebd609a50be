/*
 * Holds a config reply: items start as an empty list, version at zero, and domains and updates as
 * null.
 */
package com.ixsafen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigResponse {

  public ConfigResponse() {
    items = new ArrayList<>();
    version = 0L;
    domains = null;
    configUpdates = null;
  }

  public List<ConfigItem> items;
  public long version;
  public JSONArray domains;
  public JSONObject configUpdates;
}
