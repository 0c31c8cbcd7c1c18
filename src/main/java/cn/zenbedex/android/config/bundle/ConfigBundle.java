package cn.zenbedex.android.config.bundle;

import cn.zenbedex.android.config.annotation.ConfigKey;

import java.io.Serializable;

public class ConfigBundle implements Serializable {
	
	@ConfigKey(36)
	public ConfigValue configValue36;

	@ConfigKey(37)
	public ConfigValue configValue37;

	@ConfigKey(97)
	public ConfigValue configValue97;

	@ConfigKey(102)
	public ConfigValue configValue102;

	@ConfigKey(146)
	public ConfigValue configValue146;
	
	@ConfigKey(207)
	public ConfigValue configValue207;
	
	@ConfigKey(42)
	public ConfigValue configValue42;

	@ConfigKey(25)
	public ConfigValue configValue25;

	@ConfigKey(66)
	public ConfigValue configValue66;

	@ConfigKey(44)
	public ConfigValue configValue44;

	@ConfigKey(8)
	public ConfigValue configValue8;

	@ConfigKey(86)
	public ConfigValue configValue86;

	@ConfigKey(90)
	public ConfigValue configValue90;

	@ConfigKey(73)
	public ConfigValue configValue73;

	@ConfigKey(50)
	public ConfigValue configValue50;


	@ConfigKey(63)
	public ConfigValue configValue63;

	@ConfigKey(127)
	public ConfigValue configValue127;

	@ConfigKey(23)
	public ConfigValue configValue23;

	@ConfigKey(111)
	public ConfigValue configValue111;

	@ConfigKey(20)
	public ConfigValue configValue20;

	@ConfigKey(96)
	public ConfigValue configValue96;

	@ConfigKey(62)
	public ConfigValue configValue62;

	@ConfigKey(12)
	public ConfigValue configValue12;
	@ConfigKey(104)
	public ConfigValue configValue104;

	@ConfigKey(113)
	public ConfigValue configValue113;

	@ConfigKey(55)
	public ConfigValue configValue55;
}
