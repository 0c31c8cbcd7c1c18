/*
 * Names the three resource kinds; unlike the other enums here, they carry no numeric values.
 */
package san.resource;

/**
 * Kinds of ad resources that are downloaded and cached.
 */
public enum ResourceType {
    APP,
    PIC,
    VIDEO
}
