package cn.zenbedex.android.binder;

// Tag type that selects the package's public constructors.
public class Marker {
}
