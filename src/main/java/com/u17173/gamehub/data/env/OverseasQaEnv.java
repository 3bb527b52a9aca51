/*
 * Returns plain-HTTP endpoints with isOverseas true. Its two API base URLs match QAEnv's, but its
 * gateway getters return non-null URLs, the same ones DevEnv returns.
 */
package com.u17173.gamehub.data.env;

public class OverseasQaEnv implements Env {

  @Override
  public String getBaseUrl() {
    return "http://gamelab-api.test.primary.example/c";
  }

  @Override
  public String getBackupBaseUrl() {
    return "http://gamehub-api.test.backup.example/c";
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
