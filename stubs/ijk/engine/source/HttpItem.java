// Stand-in for the vendor ijk engine's HttpItem (ijk.engine.source; no public artifact).
package ijk.engine.source;

public class HttpItem extends PlaybackItem {
}
