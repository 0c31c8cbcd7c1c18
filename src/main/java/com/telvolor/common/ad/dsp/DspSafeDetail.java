/*
 * Holds the nested dune_safe_detail object of a DspDiversionAdModel, which Gson fills from the
 * same ad response, so the field names are its JSON keys. It has the outer ad's id, diversion
 * detail, scene, material and diversion type, but no reporting or limit fields.
 */
package com.telvolor.common.ad.dsp;

public class DspSafeDetail {
    private String id;

    private DiversionDetail diversion_detail;

    private String scene_name;

    /**
     * 安全物料
     */
    private Material material;

    /**
     * 安全广告类型
     */
    private int diversion_type;

    public DiversionDetail getDiversion_detail() {
        return diversion_detail;
    }

    /**
     * A plain int, so a response without the key reads as 0.
     */
    public int getDiversion_type() {
        return diversion_type;
    }

    public String getId() {
        return id;
    }

    public Material getMaterial() {
        return material;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setDiversion_detail(DiversionDetail diversion_detail) {
        this.diversion_detail = diversion_detail;
    }

    public void setDiversion_type(int diversion_type) {
        this.diversion_type = diversion_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }
}
