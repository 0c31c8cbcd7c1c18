// Stand-in for Luban (top.zibin:Luban, the image compressor), which Maven Central does not
// serve: the listener of Luban.Builder.launch(), called on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
