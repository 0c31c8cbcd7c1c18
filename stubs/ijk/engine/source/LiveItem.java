// Stand-in for the vendor ijk engine's LiveItem (ijk.engine.source; no public artifact).
package ijk.engine.source;

public class LiveItem extends PlaybackItem {
}
