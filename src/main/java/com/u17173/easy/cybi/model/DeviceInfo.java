/*
 * Declares an empty model type with no fields or behavior.
 */
package com.u17173.easy.cybi.model;

public class DeviceInfo {
}
