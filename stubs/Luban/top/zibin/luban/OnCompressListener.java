// Stand-in for Luban (top.zibin.luban.OnCompressListener): told, on the main thread, when a
// compression starts and what it gave.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** The compressed file, or the image itself when it was already small enough. */
    void onSuccess(File file);

    void onError(Throwable e);
}
