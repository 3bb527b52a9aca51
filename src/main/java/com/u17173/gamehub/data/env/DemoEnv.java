/*
 * Supplies fixed HTTPS endpoints for the Env contract: primary and backup API base URLs ending in
 * a path segment, primary and backup gateway hosts, and isOverseas false.
 */
package com.u17173.gamehub.data.env;

public class DemoEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "https://demo-gamelab-api.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "https://demo-gamelab-api.backup.example/c";
  }

  @Override
  public String getGatewayBaseUrl() {
    return "https://demo-navilab.primary.example";
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return "https://demo-navilab.backup.example";
  }

  @Override
  public boolean isOverseas() {
    return false;
  }
}
