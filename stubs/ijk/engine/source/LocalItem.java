// Stand-in for the vendor ijk engine's LocalItem (ijk.engine.source; no public artifact).
package ijk.engine.source;

public class LocalItem extends PlaybackItem {
}
