/*
 * Returns constant HTTPS endpoints for the Env contract with isOverseas true. The API base URLs
 * end in a path segment, the gateway URLs are bare hosts, and each primary has its own backup.
 */
package com.u17173.gamehub.data.env;

public class OverseasDemoEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "https://demo-gamehub-api.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "https://demo-gamelab-api.global.example/c";
  }

  @Override
  public String getGatewayBaseUrl() {
    return "https://demo-navihub.primary.example";
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return "https://demo-navihub.global.example";
  }

  @Override
  public boolean isOverseas() {
    return true;
  }
}
