package cn.zenbedex.android.config.model;

import cn.zenbedex.android.config.FieldIndex;
import java.io.Serializable;

// Serializable bundle of config values; each field is tagged with its numeric slot index.
public class ConfigBundle implements Serializable {

	/**
	 * Fields are declared out of index order, so each field's slot is given by its annotation
	 * value, not its position. The name suffix repeats that value and has to be kept in step by
	 * hand if an index changes.
	 */
	@FieldIndex(index = 0)
	public ConfigValue configValueAt0;

	@FieldIndex(index = 11)
	public ConfigValue configValueAt11;

	@FieldIndex(index = 48)
	public ConfigValue configValueAt48;

	/**
	 * Indices run from 0 to 214 with gaps, and each value appears only once in this class, so a
	 * new field needs an unused index.
	 */
	@FieldIndex(index = 214)
	public ConfigValue configValueAt214;

	@FieldIndex(index = 106)
	public ConfigValue configValueAt106;

	@FieldIndex(index = 7)
	public ConfigValue configValueAt7;

	@FieldIndex(index = 13)
	public ConfigValue configValueAt13;

	@FieldIndex(index = 3)
	public ConfigValue configValueAt3;

	@FieldIndex(index = 206)
	public ConfigValue configValueAt206;

	@FieldIndex(index = 32)
	public ConfigValue configValueAt32;

	@FieldIndex(index = 24)
	public ConfigValue configValueAt24;

	@FieldIndex(index = 103)
	public ConfigValue configValueAt103;

	@FieldIndex(index = 67)
	public ConfigValue configValueAt67;

	@FieldIndex(index = 92)
	public ConfigValue configValueAt92;

	@FieldIndex(index = 132)
	public ConfigValue configValueAt132;

	@FieldIndex(index = 6)
	public ConfigValue configValueAt6;

	@FieldIndex(index = 79)
	public ConfigValue configValueAt79;

	@FieldIndex(index = 77)
	public ConfigValue configValueAt77;

	@FieldIndex(index = 129)
	public ConfigValue configValueAt129;

	@FieldIndex(index = 69)
	public ConfigValue configValueAt69;

	@FieldIndex(index = 54)
	public ConfigValue configValueAt54;

	@FieldIndex(index = 135)
	public ConfigValue configValueAt135;

	@FieldIndex(index = 30)
	public ConfigValue configValueAt30;

	@FieldIndex(index = 114)
	public ConfigValue configValueAt114;

	@FieldIndex(index = 76)
	public ConfigValue configValueAt76;

	@FieldIndex(index = 118)
	public ConfigValue configValueAt118;
}
