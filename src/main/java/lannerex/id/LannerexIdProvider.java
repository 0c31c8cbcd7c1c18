package lannerex.id;

/**
 * Supplies the lannerex id once assigned to LannerexIdHelper.provider.
 */
public interface LannerexIdProvider {

    public String getLannerexId();

}
