/*
 * Returns constant plain-HTTP endpoints for the Env contract. The two API base URLs carry a
 * trailing path segment while the two gateway URLs are bare hosts, and isOverseas reports false.
 */
package com.u17173.gamehub.data.env;

public class DevEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "http://gamehub-api.dev.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "http://gamehub-api.dev.backup.example/c";
  }

  @Override
  public String getGatewayBaseUrl() {
    return "http://navihub.dev.primary.example";
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return "http://navihub.dev.global.example";
  }

  @Override
  public boolean isOverseas() {
    return false;
  }
}
