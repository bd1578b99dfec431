package com.talrerix.androidSdk.plug;

/**
 * Kind of a plug; the config gives none, so no value is defined.
 */
public enum PlugType {
}
