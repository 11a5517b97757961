package com.selnedor.nitian.screenrecorder;

/**
 * One settings row: the setting's name and the text of its chosen option.
 */
public class SettingItem {
    public String name;
    public String value;

    public SettingItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
