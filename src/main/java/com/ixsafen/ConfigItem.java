package com.ixsafen;

/**
 * One item of a ConfigResponse; a bitmap is downloaded for it and handed to the service with it.
 */
public final class ConfigItem {
}
