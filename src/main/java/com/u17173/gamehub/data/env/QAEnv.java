/*
 * Returns plain-HTTP API base URLs and reports isOverseas false. Both gateway getters return null,
 * so any caller reading them must cope with having no gateway.
 */
package com.u17173.gamehub.data.env;

public class QAEnv implements Env {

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
    return null;
  }

  @Override
  public String getGatewayBackupBaseUrl() {
    return null;
  }

  @Override
  public boolean isOverseas() {
    return false;
  }
}
