package cn.zenbedex.android.device.config;

import cn.zenbedex.android.device.core.reader.ConfigReader;

import java.io.Serializable;
import java.util.Map;

// Loaders that read individual settings from a ConfigReader into the bundle's fields.
// The fields (setting1 .. setting28) and the helpers readBundle, readMap, unwrapValue and
// convertValue are declared elsewhere in this class.
public class ConfigBundle implements Serializable {

    public void loadFirst(ConfigReader bundle) {
        setting1 = this.readBundle(bundle);
    }

    public void loadThreeValues(ConfigReader bundle) {
        Map values;
        // The map is looked up by boxed Integer keys 0 to 2, so an entry stored under another key
        // type reads as absent.
        values = this.readMap(bundle, 3);
        setting2 = this.convertValue((ConfigValue) values.get(0));
        setting3 = this.convertValue((ConfigValue) values.get(1));
        setting4 = this.convertValue((ConfigValue) values.get(2));
    }

    // Slot 5 of the twelve-entry map is not read.
    public void loadTwelveValues(ConfigReader bundle) {
        Map values;
        values = this.readMap(bundle, 12);
        setting5 = this.unwrapValue((ConfigValue) values.get(0));
        // An absent slot casts to null and leaves the field null, while an entry of another type
        // throws ClassCastException.
        setting6 = (ConfigValue) values.get(1);
        setting7 = (ConfigValue) values.get(2);
        setting8 = (ConfigValue) values.get(3);
        setting9 = (ConfigValue) values.get(4);
        // Since slot 5 is passed over, each field from here takes the slot one past its position:
        // setting10 is slot 6 and setting15 is slot 11.
        setting10 = (ConfigValue) values.get(6);
        setting11 = (ConfigValue) values.get(7);
        setting12 = (ConfigValue) values.get(8);
        setting13 = (ConfigValue) values.get(9);
        setting14 = (ConfigValue) values.get(10);
        setting15 = (ConfigValue) values.get(11);
    }

    public void loadFourth(ConfigReader bundle) {
        setting16 = this.readBundle(bundle);
    }

    public void loadFifth(ConfigReader bundle) {
        setting17 = this.readBundle(bundle);
    }

    public void loadTwoValues(ConfigReader bundle) {
        Map values;
        values = this.readMap(bundle, 2);
        setting18 = (ConfigValue) values.get(0);
        setting19 = (ConfigValue) values.get(1);
    }

    public void loadSeventh(ConfigReader bundle) {
        setting20 = this.readBundle(bundle);
    }

    public void loadEighth(ConfigReader bundle) {
        setting21 = this.readBundle(bundle);
    }

    public void loadNinth(ConfigReader bundle) {
        setting22 = this.readBundle(bundle);
    }

    public void loadTenth(ConfigReader bundle) {
        setting23 = this.readBundle(bundle);
    }

    public void loadEleventh(ConfigReader bundle) {
        setting24 = this.readBundle(bundle);
    }

    public void loadTwelfth(ConfigReader bundle) {
        setting25 = this.readBundle(bundle);
    }

    public void loadPair(ConfigReader bundle) {
        Map values;
        values = this.readMap(bundle, 2);
        setting26 = (ConfigValue) values.get(0);
        setting27 = (ConfigValue) values.get(1);
    }

    public int countEntries(ConfigReader bundle) {
        setting28 = this.readBundle(bundle);
        // The result is 0 whatever the bundle held.
        return 0;
    }
}
