package com.u17173.gamehub.data.env;

/**
 * Each environment supplies a primary and a backup URL for both the API and the gateway.
 */
public interface Env {

  /**
   * baseUrl
   *
   * @return baseUrl
   */
  String getBaseUrl();

  /**
   * backupBaseUrl
   *
   * @return backupBaseUrl
   */
  String getBackupBaseUrl();

  /**
   * gatewayBaseUrl
   *
   * @return gatewayBaseUrl
   */
  String getGatewayBaseUrl();

  /**
   * gatewayBackupBaseUrl
   *
   * @return gatewayBackupBaseUrl
   */
  String getGatewayBackupBaseUrl();

  /**
   * 是否是海外
   */
  boolean isOverseas();
}
