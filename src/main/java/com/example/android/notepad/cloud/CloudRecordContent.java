/*
 * Base holder whose fields NotesContent and TagContent both inherit, so the shared columns are
 * declared once and appear in each subclass's serialised form. Each property is a private field
 * with a plain getter and setter that store and return the value unchanged, without checks.
 */
package com.example.android.notepad.cloud;

/**
 * Columns that the cloud forms of notes and tags share: the extension fields, ten spare data
 * columns and the delete flag. Field names are the JSON keys.
 */
public class CloudRecordContent {
    /**
     * Kept as one opaque string; nothing here parses or validates it.
     */
    private String extend_fields;
    /**
     * data1 to data10 are free strings with no meaning fixed by this class; each stays null until
     * its setter is called.
     */
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String data8;
    private String data9;
    private String data10;
    /**
     * An int, so an unset flag reads 0 rather than null.
     */
    private int delete_flag;

    public String getExtend_fields() {
        return extend_fields;
    }

    public void setExtend_fields(String extend_fields) {
        this.extend_fields = extend_fields;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public String getData6() {
        return data6;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

    public String getData7() {
        return data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public String getData8() {
        return data8;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    public String getData9() {
        return data9;
    }

    public void setData9(String data9) {
        this.data9 = data9;
    }

    public String getData10() {
        return data10;
    }

    public void setData10(String data10) {
        this.data10 = data10;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    /**
     * Any int is accepted; no range is enforced here.
     */
    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }
}
