/*
 * Returns constant HTTPS endpoints for the Env contract with isOverseas true: primary and backup
 * API bases with a trailing path segment, plus primary and backup gateway hosts.
 */
package com.u17173.gamehub.data.env;

public class OverseasProductEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "https://gamehub-api.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "https://gamehub-api.global.example/c";
  }

  @Override
  public String getGatewayBaseUrl() {
    return "https://navihub.primary.example";
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return "https://navihub.global.example";
  }

  @Override
  public boolean isOverseas() {
    return true;
  }
}
