/*
 * Registers an IjkSetting service that hands out IjkMediaParser instances and answers metadata and
 * position queries through them.
 */
package player.ijk;

import app.player.service.ijk.IjkFeature;
import app.player.service.ijk.IjkSetting;

import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = IjkSetting.class)
public class IjkMediaService implements IjkSetting {
    public Class<? extends IjkFeature> getMediaParserClass() {
        return IjkMediaParser.class;
    }

    public IjkFeature getMediaParser() {
        return new IjkMediaParser();
    }

    /**
     * Opens a fresh parser per call and releases it in finally, even when setDataSource throws;
     * any exception yields null instead of propagating.
     */
    public String extractMetadata(String path, int type) {
        IjkMediaParser mp = null;
        String value = null;
        try {
            mp = new IjkMediaParser();
            mp.setDataSource(path);
            value = mp.extractMetadata(type);
        } catch (Exception e) {
            // 捕捉到异常
        } finally {
            if(mp != null){
                mp.release();
            }
        }
        return value;
    }

    /**
     * Delegates to the static IjkMediaParser method without creating a parser.
     */
    public long getPositionAt(String path, int type, int tp, boolean preview) {
        return IjkMediaParser.getPositionAt(path, type, tp, preview);
    }
}
