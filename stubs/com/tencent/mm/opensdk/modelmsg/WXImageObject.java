// Stand-in for the WeChat open SDK's WXImageObject (com.tencent.mm.opensdk.modelmsg): a shared
// image given by its file path.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
