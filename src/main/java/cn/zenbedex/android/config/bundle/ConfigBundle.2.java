package cn.zenbedex.android.config.bundle;

import cn.zenbedex.android.config.ConfigKey;

import java.io.Serializable;

/**
 * Each field is tagged with the numeric key it is matched against.
 */
public class  ConfigBundle implements Serializable {

    /**
     * Field names count up in declaration order, but the ids do not, so configValueN never means
     * id N. Go by the annotation id, not the name or position. Each id appears only once in this
     * class, so each key maps to exactly one field.
     */
    @ConfigKey(id = 27)
    public ConfigValue configValue1;
    @ConfigKey(id = 201)
    public ConfigValue configValue2;
    @ConfigKey(id = 83)
    public ConfigValue configValue3;
    @ConfigKey(id = 84)
    public ConfigValue configValue4;
    @ConfigKey(id = 213)
    public ConfigValue configValue5;
    @ConfigKey(id = 112)
    public ConfigValue configValue6;
    @ConfigKey(id = 21)
    public ConfigValue configValue7;
    @ConfigKey(id = 108)
    public ConfigValue configValue8;
    @ConfigKey(id = 28)
    public ConfigValue configValue9;
    @ConfigKey(id = 64)
    public ConfigValue configValue10;
    @ConfigKey(id = 80)
    public ConfigValue configValue11;
    /**
     * configValue12 has id 1, the lowest here. The ids run from 1 to 213 with gaps.
     */
    @ConfigKey(id = 1)
    public ConfigValue configValue12;

    @ConfigKey(id = 10)
    public ConfigValue configValue13;

    @ConfigKey(id = 52)
    public ConfigValue configValue14;

    @ConfigKey(id = 121)
    public ConfigValue configValue15;
    @ConfigKey(id = 58)
    public ConfigValue configValue16;

    @ConfigKey(id = 75)
    public ConfigValue configValue17;

    @ConfigKey(id = 110)
    public ConfigValue configValue18;

    @ConfigKey(id = 212)
    public ConfigValue configValue19;
    @ConfigKey(id = 57)
    public ConfigValue configValue20;

    @ConfigKey(id = 39)
    public ConfigValue configValue21;


    @ConfigKey(id = 134)
    public ConfigValue configValue22;

    @ConfigKey(id = 93)
    public ConfigValue configValue23;

    @ConfigKey(id = 138)
    public ConfigValue configValue24;

    @ConfigKey(id = 78)
    public ConfigValue configValue25;

    @ConfigKey(id = 107)
    public ConfigValue configValue26;
    @ConfigKey(id = 145)
    public ConfigValue configValue27;

}
