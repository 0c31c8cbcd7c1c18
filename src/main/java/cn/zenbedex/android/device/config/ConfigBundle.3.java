package cn.zenbedex.android.device.config;

import cn.zenbedex.android.device.ConfigRoot;
import java.io.Serializable;

// Each field is tagged with the numeric key under which its value is stored.
public class ConfigBundle implements Serializable {

    /**
     * The stored key is the annotation index, not the declaration order or the field name, so
     * fields may stay unsorted. No two fields here share an index, and each name repeats its
     * index, so changing an index means renaming the field to match.
     */
    @ConfigRoot.ConfigField(index = 47)
    public ConfigValue configValue47;

    @ConfigRoot.ConfigField(index = 51)
    public ConfigValue configValue51;

    @ConfigRoot.ConfigField(index = 43)
    public ConfigValue configValue43;

    @ConfigRoot.ConfigField(index = 53)
    public ConfigValue configValue53;

    @ConfigRoot.ConfigField(index = 88)
    public ConfigValue configValue88;

    @ConfigRoot.ConfigField(index = 74)
    public ConfigValue configValue74;

    /**
     * Indices are sparse, running from 4 up to 200, so they cannot be read as positions in this
     * field list.
     */
    @ConfigRoot.ConfigField(index = 200)
    public ConfigValue configValue200;

    @ConfigRoot.ConfigField(index = 34)
    public ConfigValue configValue34;

    @ConfigRoot.ConfigField(index = 100)
    public ConfigValue configValue100;

    @ConfigRoot.ConfigField(index = 40)
    public ConfigValue configValue40;

    @ConfigRoot.ConfigField(index = 14)
    public ConfigValue configValue14;

    @ConfigRoot.ConfigField(index = 5)
    public ConfigValue configValue5;

    @ConfigRoot.ConfigField(index = 31)
    public ConfigValue configValue31;

    @ConfigRoot.ConfigField(index = 72)
    public ConfigValue configValue72;

    @ConfigRoot.ConfigField(index = 105)
    public ConfigValue configValue105;

    @ConfigRoot.ConfigField(index = 38)
    public ConfigValue configValue38;

    @ConfigRoot.ConfigField(index = 101)
    public ConfigValue configValue101;

    @ConfigRoot.ConfigField(index = 126)
    public ConfigValue configValue126;

    @ConfigRoot.ConfigField(index = 128)
    public ConfigValue configValue128;

    @ConfigRoot.ConfigField(index = 46)
    public ConfigValue configValue46;

    @ConfigRoot.ConfigField(index = 123)
    public ConfigValue configValue123;

    @ConfigRoot.ConfigField(index = 98)
    public ConfigValue configValue98;

    @ConfigRoot.ConfigField(index = 91)
    public ConfigValue configValue91;

    @ConfigRoot.ConfigField(index = 85)
    public ConfigValue configValue85;

    @ConfigRoot.ConfigField(index = 45)
    public ConfigValue configValue45;

    @ConfigRoot.ConfigField(index = 4)
    public ConfigValue configValue4;
}
