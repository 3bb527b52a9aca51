/*
 * Joins log fields into one line, each followed by the separator character 0x01; subclasses add a
 * fixed block of base fields.
 */
package com.u17173.easy.cybi.event;

public abstract class LogBuilder {

    private final char LOG_SPLIT_FLAG = 0x01;

    protected StringBuilder sb;

    public LogBuilder() {
        sb = new StringBuilder();
    }

    public LogBuilder appendField(String field) {
        // A null field is written as the text "null", and an empty field still keeps its column
        // between two separators.
        sb.append(field).append(LOG_SPLIT_FLAG);
        return this;
    }

    /**
     * Fill base log field for event.
     * @return LogBuilder
     */
    protected abstract LogBuilder fillBaseField();

    @Override
    public String toString() {
        if (sb.length() == 0) {
            return "";
        }

        // Removes only the trailing separator, so fields "a" and "b" give "a", 0x01, "b".
        return sb.substring(0, sb.length() - 1);
    }
}
