package com.u17173.easy.cybi.data;

/**
 * Each call carries one record, and type selects its destination.
 */
public interface LogOutputSteam {
    /**
     * 写日志
     *
     * @param type    日志类型
     * @param content 日志内容：一条完整的 log，末尾不要换行。
     */
    public void write(int type, String content);
}
