/*
 * Maps an integer environment code to a new Env instance on every call. Codes 0 to 3 yield classes
 * whose isOverseas is false, and adding 10 gives the matching overseas class, e.g. 2 gives DemoEnv
 * and 12 gives OverseasDemoEnv.
 */
package com.u17173.gamehub.data.env;

import com.u17173.gamehub.exception.UnknownEnvException;

public class EnvFactory {

  public static Env create(int env) throws UnknownEnvException {
    switch (env) {
      case 0:
        return new DevEnv();

      case 1:
        return new QAEnv();

      case 2:
        return new DemoEnv();

      case 3:
        return new ProductEnv();

      case 10:
        return new OverseasDevEnv();

      case 11:
        return new OverseasQaEnv();

      case 12:
        return new OverseasDemoEnv();

      case 13:
        return new OverseasProductEnv();

      // Any other code, including the gap 4 to 9, ends in UnknownEnvException.
      default:
        throw new UnknownEnvException("unknown env");
    }
  }

}
