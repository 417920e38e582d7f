// Stand-in for the Luban image compression SDK (not served by any registry): callbacks of
// Luban.launch(), all delivered on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
