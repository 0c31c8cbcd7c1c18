// Test-only stand-in for android.app.wallpaper.WallpaperDescription (API 36), which the android-all
// jar of SDK 35 lacks: Robolectric 4.18's ShadowWallpaperManager names it in method signatures, so
// WallpaperManager cannot load under SDK 35 without it. Nothing calls it at SDK 35.
package android.app.wallpaper;

/**
 * Declares no members: only its name has to resolve for the shadow's method signatures to load.
 */
public final class WallpaperDescription {
}
