/*
 * Returns constant HTTPS endpoints for the Env contract: primary and backup API bases with a
 * trailing path segment, primary and backup gateway hosts, and isOverseas false.
 */
package com.u17173.gamehub.data.env;

public class ProductEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "https://gamelab-api.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "https://gamelab-api.backup.example/c";
  }

  @Override
  public String getGatewayBaseUrl() {
    return "https://navilab.primary.example";
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return "https://navilab.backup.example";
  }

  @Override
  public boolean isOverseas() {
    return false;
  }
}
