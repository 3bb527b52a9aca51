/*
 * Returns exactly the same four plain-HTTP endpoint strings as DevEnv. Only isOverseas differs by
 * returning true, so choosing this class over DevEnv changes nothing but that flag.
 */
package com.u17173.gamehub.data.env;

public class OverseasDevEnv implements Env {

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
    return true;
  }
}
