/*
 * Share payload that Gson fills from JSON; prepare joins the title and the message with a CRLF.
 */
package evsarix.model;

import java.io.Serializable;

public class JsShareData implements Serializable {
    public String share_url;
    public String share_title;
    public String share_msg;
    public String share_img;

    public String prepare() {
        return share_title + "\r\n" + share_msg;
    }
}
