/*
 * Turns a SpanRecord into text of the form type:T,level:L,number:N and parses such text back into
 * a SpanRecord.
 */
package com.example.android.notepad.spanstore;

public final class SpanRecordSerializer {
    /**
     * Builds up across write calls, and toString returns everything written so far.
     */
    final StringBuilder buffer = new StringBuilder();

    public void write(final SpanRecord record) {
        if (record == null) {
            return;
        }
        appendField("type", record.mType).buffer.append(',');
        appendField("level", record.level).buffer.append(',');
        appendField("number", record.subLevel);
    }

    // appends "name:value"
    public SpanRecordSerializer appendField(final String fieldName, final int fieldValue) {
        buffer.append(fieldName).append(':').append(fieldValue);
        return this;
    }

    /**
     * Splits on commas, then splits each piece on a colon. Unknown keys are ignored and missing
     * ones stay 0, so level:2,type:5 gives SpanRecord(5, 2, 0). A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static SpanRecord parse(final String nodeString) {
        String[] splits = nodeString.split(",");
        if (splits.length == 0) {
            return null;
        }

        int type = 0;
        int level = 0;
        int number = 0;
        for (String split : splits) {
            String[] pair = split.split(":");
            String key = pair[0];
            int value = Integer.parseInt(pair[1]);
            if ("type".equals(key)) {
                type = value;
            }
            if ("level".equals(key)) {
                level = value;
            }
            if ("number".equals(key)) {
                number = value;
            }
        }
        return new SpanRecord(type, level, number);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
