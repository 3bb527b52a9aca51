package com.u17173.game.solib;

/**
 * 请求签名。
 */
public interface G173Lib {

    /**
     * @param env    环境，0 到 3
     * @param path   请求路径
     * @param params 按键排序后拼接的参数
     * @param secret 应用密钥
     * @return 十六进制的签名
     */
    String sign(int env, String path, String params, String secret);

    /**
     * @return User-Agent 的十六进制签名
     */
    String signUa(int env, String ua);

    void setDebug(boolean debug);
}
